package cn.oblatix.walkinggem.user

import cn.oblatix.walkinggem.base.FragmentBaseKt
import cn.oblatix.walkinggem.base.ViewControllerBase

import com.mx.jalvovia.base.FragmentBase

import org.jetbrains.anko.AnkoComponent

class UserCenterFragment : FragmentBaseKt() {
    /**
     * Each call of getUi or getController builds a new instance; nothing is cached between accesses.
     */
    override fun getUi(): AnkoComponent<FragmentBase> = UserCenterUi()
    override fun getController(): ViewControllerBase = UserCenterController()

    override fun isShowAction(): Boolean {
        return false
    }
}
