/*
 * Wallet fragment that pairs MyWalletUi with MyWalletController, so FragmentBaseKt builds the
 * wallet layout and runs its controller; the action bar title is fixed.
 */
package cn.oblatix.walkinggem.mywallet

import cn.oblatix.walkinggem.base.FragmentBaseKt
import cn.oblatix.walkinggem.base.ViewControllerBase
import com.mx.jalvovia.base.FragmentBase
import org.jetbrains.anko.AnkoComponent

class MyWalletFragment : FragmentBaseKt() {
    override fun getUi(): AnkoComponent<FragmentBase> {
        return MyWalletUi()
    }

    override fun getController(): ViewControllerBase {
        return MyWalletController()
    }

    override fun getActionTitle(): String {
        return "我的钱包"

    }
}
