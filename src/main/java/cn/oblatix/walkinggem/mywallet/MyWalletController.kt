/*
 * Drives the wallet screen. It attaches recharge and deposit navigation to two rows of the layout,
 * then requests the member's wallet and shows the balances. Both methods do nothing unless the
 * layout is a MyWalletUi.
 */
package cn.oblatix.walkinggem.mywallet

import android.os.Bundle
import cn.oblatix.walkinggem.RouteTo
import cn.oblatix.walkinggem.base.ViewControllerBase
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase
import cn.oblatix.walkinggem.service.models.MyWalletResponse
import cn.oblatix.walkinggem.service.request.MemberService
import com.mx.jalvovia.base.FragmentBase
import com.mx.jalvovia.service.WebRestService
import com.mx.jalvovia.utils.ToolUtils
import org.jetbrains.anko.AnkoComponent

class MyWalletController : ViewControllerBase() {
    override fun bindView(view: AnkoComponent<FragmentBase>, fragment: FragmentBase) {
        if (view is MyWalletUi<*>) {
            view.kvlReCharge?.setOnClickListener { RouteTo.charge(fragment) }
            view.kvlDeposit?.setOnClickListener { RouteTo.deposit(fragment) }
        }
    }

    override fun init(view: AnkoComponent<FragmentBase>, fragment: FragmentBase) {
        if (view is MyWalletUi<*>) {
            // The listener gets the fragment's activity, and the views are filled only in
            // onSuccessResult.
            WebRestService.postReq(MemberService.getWallet(), object : RSRequestListenerBase<MyWalletResponse>(fragment.activity) {
                override fun onSuccessResult(response: MyWalletResponse) {
                    val bundle = Bundle()
                    // The fallback is 0.0, so a balance that cannot be parsed, for example "abc",
                    // is stored as 0.0 under "wallet" before the bundle goes to setBirthMsg.
                    bundle.putDouble("wallet", ToolUtils.parseDouble(response.info.use_balance,0.0))
                    fragment.setBirthMsg(bundle)
                    view.tvMoney?.text = response.info.use_balance
                    // The tips line shows the available and frozen balances as the server's
                    // strings, without parsing.
                    view.tvTips?.text = "其中可用余额${response.info.use_balance}元,冻结余额${response.info.frozen_balance}元"
                }
            })
        }
    }
}
