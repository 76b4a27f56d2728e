/*
 * Robolectric tests that drive the app through bidding: the bid dialog from the store list, a
 * product page reached by scrolling the stores, the user's auctions reached from a push
 * notification, and paying for a won lot. Each test starts the app with the AppTest helpers and
 * clicks through screens. It then waits on UI text, toasts or the shared test server's log, whose
 * lines such as "bid <product> <user> <price>" record what the server accepted. The private
 * helpers cover repeated steps. raise steps a bid up to a target price. confirmExactly checks and
 * accepts a confirm dialog. rivalBid makes a competing bid directly over HTTP in another account's
 * session, so the competing bid can land while the app's own confirm dialog is still open.
 */
package cn.oblatix.walkinggem;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.oblatix.walkinggem.address.AddressListFragment;
import cn.oblatix.walkinggem.mywallet.ChargeFragment;
import cn.oblatix.walkinggem.order.BidDialog;
import cn.oblatix.walkinggem.order.BidListFragment;
import cn.oblatix.walkinggem.product.ProductFragment;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: bidding from the product views and the user's own auctions. */
public class AuctionTest extends AppTest {

    @Test
    public void bidInDialogShowsNewLastPrice() {
        startApp();
        login();
        clickTab(0);
        clickText("行走小店");
        waitForText("+出价");
        clickText("+出价"); // 老坑翡翠原石 at 500, step 50
        BidDialog dialog = (BidDialog) latestDialog();
        // The entry starts one step above the current price: 500 + 50 = 550.00.
        assertEquals("550.00", number(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btnBuy).performClick();
        // The confirm text must carry the entered price with two decimals, or the message check
        // fails.
        confirmExactly("是否确认出价550.00");
        waitUntil("出价成功", () -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SERVER.log().contains("bid 3 13800000000 550.00"));
        // Each check idles the main looper one simulated second so delayed posts, such as the
        // dialog's price refresh, get their turn.
        waitUntil("new last price polled", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return findText(dialog.getWindow().getDecorView(), "¥550.00") != null;
        });
        // With 550 now the last price, the next minimum is 550 + 50 = 600.00, so the entry moves
        // up on its own.
        assertEquals("600.00", number(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btnCancel).performClick();
        // Closing the dialog must refresh the store list behind it to the new price.
        waitForText("¥550.00"); // the store list reloaded
    }

    @Test
    public void bidBelowMinimumShowsServerMessage() {
        startApp();
        login("13900000000", "123456");
        clickTab(0);
        clickText("行走小店");
        waitForText("瑞丽翡翠坊");
        // Climb from the store title's text view to its enclosing RecyclerView, so the list can be
        // scrolled to a row that is not yet bound.
        View stores = findText(activity.getWindow().getDecorView(), "瑞丽翡翠坊");
        while (!(stores instanceof RecyclerView)) stores = (View) stores.getParent();
        ((RecyclerView) stores).scrollToPosition(2); // down to 南红玛瑙工作室
        waitForText("南红原石");
        clickText("南红原石"); // leads at 150, step 10
        waitUntil("detail", () -> topFragment() instanceof ProductFragment && findText(topFragment().getView(), "+出价") != null);
        // The page's entry starts at the lead 150 plus the step 10.
        assertEquals("160.00", number(topFragment().getView()));
        topFragment().getView().findViewById(R.id.btnBuy).performClick();
        // The rival's 170 raises the minimum while the app's confirm is open, so the 160 sent next
        // is refused; the server's message names 180.00, that is 170 + 10.
        rivalBid("8", "170"); // someone outbids while the confirm is open
        confirmExactly("是否确认出价160.00");
        waitUntil("refusal", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && findText(latestDialog().getWindow().getDecorView(), "出价不能低于¥180.00") != null);
        // The refused bid must not appear among the accepted bids in the server log.
        assertFalse(SERVER.log().contains("bid 8 13900000000 160.00"));
    }

    @Test
    public void raiseFromPushThenBeyondBalanceOffersTopUp() {
        startApp();
        login("13900000000", "123456"); // usable 10 + own lead 150
        // The custom content and the target make the click route to a screen, here the bid list,
        // rather than just opening the app.
        UMessage msg = new UMessage();
        msg.custom = "x";
        msg.extra.put("target", "6");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // none pending
        PushAgent.getInstance(activity).clickNotification(msg);
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Hand the push's intent to the already running activity through onNewIntent.
        controller.newIntent(push);
        waitForText("竞拍中, 您的出价领先");
        assertTrue(topFragment() instanceof BidListFragment);
        // First raise: the lead 150 plus one step of 10 gives 160.00, which the balance covers.
        BidDialog dialog = raise("160.00");
        waitUntil("出价成功", () -> "出价成功".equals(ShadowToast.getTextOfLatestToast()));
        dialog.findViewById(R.id.btnCancel).performClick();
        waitForText("¥160.00");
        assertTrue(SERVER.log().contains("bid 8 13900000000 160.00"));

        // 170 is beyond what the account can cover, so the server answers 410 and the app swaps
        // the bid dialog for a top-up offer.
        dialog = raise("170.00");
        waitUntil("top-up offer", () -> latestDialog() instanceof AlertDialog
                && findText(latestDialog().getWindow().getDecorView(), "去充值") != null);
        assertTrue(findText(latestDialog().getWindow().getDecorView(), "请先充值") != null);
        // The bid dialog is closed before the top-up offer appears.
        assertFalse(dialog.isShowing());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("charge screen", () -> topFragment() instanceof ChargeFragment);
        // The refused offer call is logged with status 410.
        assertTrue(SERVER.log().contains("api GET /api/Auction/offer/id/8 410"));
    }

    @Test
    public void myAuctionsHistoryAddressAndPay() {
        startApp();
        login();
        clickText("我的拍卖");
        waitForText("已拍得, 请选择收货地址");
        // The won lot's row shows the item, the winning price and the link to pick an address.
        assertTrue(texts(topFragment().getView()).containsAll(Arrays.asList("和田玉原石", "¥240.00", "选择收货地址 >")));
        // The info icon opens the lot's bid history dialog.
        topFragment().getView().findViewById(R.id.ivInfo).performClick();
        waitUntil("history", () -> latestDialog() != null && latestDialog().isShowing()
                && findText(latestDialog().getWindow().getDecorView(), "小玉") != null);
        List<String> history = texts(latestDialog().getWindow().getDecorView());
        // The first argument puts every text of the dialog into the failure message.
        assertTrue(history.toString(), history.containsAll(Arrays.asList("石头哥", "¥240.00", "¥200.00"))
                && history.indexOf("石头哥") < history.indexOf("小玉")); // latest first
        latestDialog().findViewById(R.id.tvClose).performClick();
        // Let the dialog's dismissal run before the next click looks for text on the screen.
        idle();

        clickText("去支付");
        // Paying without a bound address asks first, and confirming opens the address picker.
        confirmExactly("支付前请先添加收货地址");
        waitUntil("address picker", () -> topFragment() instanceof AddressListFragment && findText(topFragment().getView(), "天河路100号") != null);
        clickText("天河路100号");
        confirmExactly("确认绑定地址: 天河路100号");
        waitForText("收货人: 张石 13800000000");
        // Binding calls the API with address id 1 and order 1003.
        assertTrue(SERVER.log().contains("api GET /api/Order/orderAddress/id/1/order_id/1003 200"));

        clickText("去支付");
        // The second payment attempt reaches the payment step, which ends in a failure toast here.
        waitUntil("支付失败", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SERVER.log().contains("pay O1003-1 240.00"));
        // After the failed payment, the row still reads as won and awaiting payment.
        assertTrue(findText(topFragment().getView(), "已拍得, 待付款") != null);
    }

    /** Taps "继续出价" in my auctions, steps the entry to the given price, bids and confirms. */
    private BidDialog raise(String price) {
        clickText("继续出价");
        waitUntil("bid dialog", () -> latestDialog() instanceof BidDialog && latestDialog().isShowing());
        BidDialog dialog = (BidDialog) latestDialog();
        while (!price.equals(number(dialog.getWindow().getDecorView()))) dialog.findViewById(R.id.btnPlus).performClick();
        dialog.findViewById(R.id.btnBuy).performClick();
        confirmExactly("是否确认出价" + price);
        // The dialog is returned so callers can close it or check that it closed.
        return dialog;
    }

    private void confirmExactly(String message) {
        // Wait for an AlertDialog to show, assert that one of its texts equals the message, accept
        // it, then let the main looper run the result.
        waitUntil(message, () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(message));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String number(View root) {
        // Reads the bid entry field; both the bid dialog and the product page hold one under this
        // id.
        return ((TextView) root.findViewById(R.id.tvNumber)).getText().toString();
    }

    /** Another bidder (石头哥, in his own session) bids through the server's API. */
    private static void rivalBid(String product, String price) {
        try {
            // Reuse the other account's server session so the bid counts as another user's.
            String cookie = sessionOf("13800000000");
            HttpURLConnection bid = (HttpURLConnection) new URL(SERVER.host() + "/shitou/index.php?s=/api/Auction/offer/id/" + product + "&price=" + price).openConnection();
            bid.setRequestProperty("Cookie", cookie);
            // getResponseCode sends the GET, with the product in the path and the price in the
            // query.
            assertEquals(200, bid.getResponseCode());
        } catch (java.io.IOException e) {
            // I/O failures are rethrown as AssertionError so the test fails with the cause
            // attached.
            throw new AssertionError(e);
        }
    }
}
