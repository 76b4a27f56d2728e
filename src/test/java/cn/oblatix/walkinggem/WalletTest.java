/*
 * Tests the wallet: balances loaded from the server, a top-up that stays unpaid, and a withdrawal
 * that either succeeds or is refused by the screen or by the server. Each test logs in, opens the
 * wallet from the user center and checks on-screen text, toasts and SERVER.log() entries.
 * reopenWallet() backs out of every stacked screen and opens the wallet again so the balances
 * reload after a change.
 */
package cn.oblatix.walkinggem;

import android.view.View;
import android.widget.EditText;

import cn.oblatix.walkinggem.mywallet.ChargeFragment;
import cn.oblatix.walkinggem.mywallet.DepositFragment;
import cn.oblatix.walkinggem.mywallet.MyWalletFragment;

import com.mx.jalvovia.common.widget.KeyValueLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 10: the wallet's balances, top-up and withdrawal. */
public class WalletTest extends AppTest {

    @Test
    public void walletShowsServerBalances() {
        startApp();
        login("13900000000", "123456");
        openWallet();
        // This account has 10.00 available and 150.00 frozen.
        waitForText("其中可用余额10.00元,冻结余额150.00元");
        assertTrue(texts(topFragment().getView()).contains("10.00"));
        assertTrue(SERVER.log().contains("api GET /api/Wallet/getWallet 200"));
    }

    @Test
    public void topUpAnsweredUnpaidLeavesBalance() {
        startApp();
        login();
        openWallet();
        clickText("充值");
        waitUntil("charge screen", () -> topFragment() instanceof ChargeFragment);
        EditText et = topFragment().getView().findViewById(R.id.et);
        et.setText("100");
        topFragment().getView().findViewById(R.id.btnSave).performClick();
        waitUntil("支付失败", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The default login is 13800000000, and the amount is sent as 100.00.
        assertTrue(SERVER.log().contains("recharge 13800000000 100.00"));
        assertEquals("100", et.getText().toString()); // cleared only when paid
        reopenWallet();
        // An unpaid top-up leaves this account at 5000.00 available and 240.00 frozen.
        waitForText("其中可用余额5000.00元,冻结余额240.00元");
    }

    @Test
    public void withdrawLowersBalance() {
        startApp();
        login();
        View deposit = openDeposit();
        View all = deposit.findViewById(R.id.tvBtnDeopsitAll);
        // The "withdraw all" control shows the available balance, and clicking it fills the amount
        // field with 5000.00.
        assertEquals("可用余额5000.00元", ((android.widget.TextView) all).getText().toString());
        all.performClick();
        EditText et = deposit.findViewById(R.id.et);
        assertEquals("5000.00", et.getText().toString());
        et.setText("1200.50");
        fill(deposit, "alice@example.com", "石头哥");
        deposit.findViewById(R.id.btnSave).performClick();
        confirm("您要提现的金额1200.50将于3-5个工作日退回");
        waitUntil("提现成功", () -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SERVER.log().contains("withdraw 13800000000 1200.50 alice@example.com 石头哥"));
        reopenWallet();
        // 5000.00 − 1200.50 = 3799.50 available; the frozen 240.00 is unchanged.
        waitForText("其中可用余额3799.50元,冻结余额240.00元");
    }

    @Test
    public void withdrawRefusedByScreenAndByServer() {
        startApp();
        login();
        View deposit = openDeposit();
        ((EditText) deposit.findViewById(R.id.et)).setText("100");
        fill(deposit, "", "石头哥");
        deposit.findViewById(R.id.btnSave).performClick();
        // No polling is used here, so the looper is idled before the toast is read.
        idle();
        assertEquals("请填写提现账号", ShadowToast.getTextOfLatestToast());
        // An empty account is refused on the screen, and no withdrawal request is sent.
        assertFalse(SERVER.log().toString().contains("walletAbstract"));

        ((EditText) deposit.findViewById(R.id.et)).setText("5000.01");
        fill(deposit, "alice@example.com", "石头哥");
        deposit.findViewById(R.id.btnSave).performClick();
        confirm("您要提现的金额5000.01");
        // The server's refusal, logged with status 400, is shown in a dialog, and no withdrawal is
        // recorded.
        waitUntil("refusal", () -> latestDialog().isShowing()
                && findText(latestDialog().getWindow().getDecorView(), "提现金额超过可用余额") != null);
        assertFalse(SERVER.log().toString().contains("withdraw 13800000000"));
        assertTrue(SERVER.log().toString().contains("walletAbstract/total/5000.01/account/alice@example.com/name/石头哥 400"));
    }

    private void openWallet() {
        clickText("我的钱包");
        waitUntil("wallet", () -> topFragment() instanceof MyWalletFragment);
    }

    /** Back to the user center and into the wallet again, which loads it anew. */
    private void reopenWallet() {
        // Idles after each back press so the pop completes before topFragment() is checked again.
        while (topFragment() != null) {
            activity.onBackPressed();
            idle();
        }
        openWallet();
    }

    private View openDeposit() {
        openWallet();
        waitForText("其中可用余额");
        clickText("提现");
        waitUntil("deposit screen", () -> topFragment() instanceof DepositFragment);
        // Waits for the balance line first, so the wallet has loaded before the withdraw screen
        // opens.
        return topFragment().getView();
    }

    /**
     * Fills the account and name fields of the withdraw screen through their KeyValueLayout
     * inputs.
     */
    private static void fill(View deposit, String account, String name) {
        ((KeyValueLayout) deposit.findViewById(R.id.kvlAlipayAccount)).setEtInputText(account);
        ((KeyValueLayout) deposit.findViewById(R.id.kvlName)).setEtInputText(name);
    }
}
