package cn.oblatix.walkinggem.user

import cn.oblatix.walkinggem.base.FragmentBaseKt
import cn.oblatix.walkinggem.base.ViewControllerBase

import com.mx.jalvovia.base.FragmentBase

import org.jetbrains.anko.AnkoComponent

class UserCenterFragment : FragmentBaseKt() {
    /**
     * Each read of ui or controller builds a new instance; nothing is cached between accesses.
     */
    override val ui: AnkoComponent<FragmentBase>
        get() = UserCenterUi()
    override val controller: ViewControllerBase
        get() = UserCenterController()

    override fun isShowAction(): Boolean {
        return false
    }
}
