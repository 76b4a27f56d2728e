/*
 * Drives the shopping screens end to end under Robolectric: each test starts the app, moves
 * through it by tapping visible text, and checks both what the top screen shows and which requests
 * SERVER.log() recorded. The private helpers locate views by text. top() picks the root to search,
 * row() climbs from a text to the container that holds a given id, tap() and press() click and
 * then idle the main looper, and waitShown() and toast() poll until a screen or toast appears.
 * cartWith() must run first in each cart flow, and toPayScreen() builds on it, so a test can begin
 * at the cart or at the pay screen.
 */
package cn.oblatix.walkinggem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.oblatix.walkinggem.address.AddressListFragment;
import cn.oblatix.walkinggem.order.CartListFragment;
import cn.oblatix.walkinggem.order.OrderListFragment;
import cn.oblatix.walkinggem.pay.OrderInitFragment;
import cn.oblatix.walkinggem.pay.OrderPayFragment;
import cn.oblatix.walkinggem.pay.PaySuccessFragment;
import cn.oblatix.walkinggem.product.ProductFragment;
import cn.oblatix.walkinggem.product.ProductListFragment;

import com.alipay.sdk.app.PayTask;
import com.readystatesoftware.viewbadger.BadgeView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Shopping: store products, detail, cart, checkout, payment, my orders. A tall screen shows whole lists. */
@Config(qualifiers = "w400dp-h1600dp")
public class ShopTest extends AppTest {

    /** Test-only: the Alipay stand-in answers paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public String pay(String orderInfo, boolean showLoading) {
            return "resultStatus={9000};memo={};result={}";
        }
    }

    @Test
    public void fixedPriceDetailAndAddToCartFromStoreListAndDetail() {
        startApp();
        clickText("行走小店");
        waitForText("翡翠平安扣");
        // badge() yields null when no visible BadgeView exists, so the cart starts with nothing
        // added.
        assertNull(badge());
        press("翡翠平安扣", R.id.btnBuy);
        toast("商品加入成功");
        waitUntil("home badge", () -> "1".equals(badge()));
        // toast() matches only the latest toast's text, so the earlier identical "added" toast
        // would satisfy the next check at once; clearing it makes that check wait for a new one.
        ShadowToast.reset();
        clickText("瑞丽翡翠坊");
        waitShown(ProductListFragment.class, "店铺详情");
        tap("冰种翡翠手镯");
        waitShown(ProductFragment.class, "冰透水润");
        List<String> shown = texts(top());
        // A fixed-price product shows its price, shop, size and certificate lines and no auction
        // start-price label.
        assertTrue(shown.containsAll(Arrays.asList("¥1280.00", "瑞丽翡翠坊", "56mm", "有证书", "分享后有机会获得返利")));
        assertFalse(shown.contains("起拍价"));
        tap("购物车");
        toast("商品加入成功");
        waitUntil("badge 2", () -> "2".equals(badge()));
        // The detail page's add went to product 1, the bracelet; the store-list add earlier was
        // the pendant, and the badge counts both, giving 2.
        assertTrue(SERVER.log().contains("api GET /api/Cart/addProduct/product_id/1/quantity/1 200"));
    }

    @Test
    public void pushedMissingProductThenAuctionDetailFromPushedStore() {
        startApp();
        // Per the test name, this push names a product that doesn't exist, and the app answers
        // with a dialog and closes back to the tabs.
        push("1", "99");
        confirm("商品不存在");
        waitUntil("closed", () -> topFragment() == null);
        // Per the test name, this push opens a store, whose list shows the auction product with a
        // current-price label.
        push("3", "1");
        waitShown(ProductListFragment.class, "老坑翡翠原石");
        assertTrue(texts(top()).containsAll(Arrays.asList("瑞丽翡翠坊", "当前价")));
        tap("老坑翡翠原石");
        waitShown(ProductFragment.class, "老坑开窗料");
        List<String> shown = texts(top());
        // An auction product shows the bid button, start price 500.00, step 50.00 and a cap of
        // 550.00 instead of the fixed-price layout.
        assertTrue(shown.containsAll(Arrays.asList("+出价", "起拍价", "¥500.00", "加价幅度", "¥50.00", "封顶价", "550.00")));
    }

    @Test
    public void cartQuantityAndSelectAllShowServerTotal() {
        cartWith(null, "翡翠平安扣", "冰种翡翠手镯");
        // Totals come from the server: pendant 368.00 plus bracelet 1280.00 gives 1648.00 for 2
        // selected items.
        assertTrue(texts(top()).containsAll(Arrays.asList("瑞丽翡翠坊", "去结算(2)", "¥1648.00")));
        press("翡翠平安扣", R.id.btnPlus);
        // Raising the pendant to 2 gives 2 × 368.00 + 1280.00 = 2016.00.
        waitUntil("quantity 2", () -> findText(top(), "¥2016.00") != null);
        // row() returns the enclosing row, and findViewById narrows it to that row's quantity
        // field.
        assertEquals("2", ((TextView) row("翡翠平安扣", R.id.tvNumber).findViewById(R.id.tvNumber)).getText().toString());
        press("冰种翡翠手镯", R.id.cbCheckBox);
        // Unselecting the bracelet leaves 2 × 368.00 = 736.00 and a count of 1, and the select-all
        // box clears.
        waitUntil("one selected", () -> findText(top(), "¥736.00") != null && findText(top(), "去结算(1)") != null);
        CheckBox all = (CheckBox) top().findViewById(R.id.cbTotalCheckBox);
        assertFalse(all.isChecked());
        all.performClick();
        // Select-all brings back both items, 2016.00.
        waitUntil("all selected", () -> findText(top(), "¥2016.00") != null && all.isChecked());
        assertTrue(SERVER.log().containsAll(Arrays.asList("api GET /api/Cart/change/product_id/2/quantity/2 200",
                "api GET /api/Cart/select/product_id/1 200", "api GET /api/Cart/selectAllTrue/ 200")));
    }

    @Test
    public void deleteAfterConfirmLeavesEmptyCart() {
        cartWith(null, "翡翠平安扣");
        press("翡翠平安扣", R.id.ivCross);
        confirm("确认删除商品 翡翠平安扣?");
        waitShown(CartListFragment.class, "您的购物车是空的哟");
        // An empty cart disables the checkout button.
        assertFalse(top().findViewById(R.id.btnSubmit).isEnabled());
        assertTrue(SERVER.log().contains("api GET /api/Cart/delete/product_id/2 200"));
    }

    @Test
    public void checkoutWithPickedAddressThenUnpaidStaysAndBackAsks() {
        // The order reaches the pay screen as 1004 with the pendant at 368.00 and an unpaid
        // status.
        toPayScreen();
        assertTrue(texts(top()).containsAll(Arrays.asList("1004", "待付款", "翡翠平安扣", "¥368.00")));
        tap("立即支付");
        // Without the shadow, payment answers failure and the pay screen stays on top.
        toast("支付失败");
        assertTrue(topFragment() instanceof OrderPayFragment);
        // Backing out of an unpaid order asks for confirmation before returning to the tabs.
        activity.onBackPressed();
        confirm("确定暂时退出支付吗?");
        waitUntil("home", () -> topFragment() == null);
        clickTab(2);
        clickText("我的订单");
        waitShown(OrderListFragment.class, "1004");
        // Cleared so that the second failure toast is a new one, not the earlier one.
        ShadowToast.reset();
        // The unpaid order can be paid again from its row in the order list.
        press("1004", R.id.btnPay);
        toast("支付失败");
        assertTrue(SERVER.log().contains("api GET /api/Pay/order/order_id/1004 200"));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidReachesSuccess() {
        toPayScreen();
        tap("立即支付");
        waitShown(PaySuccessFragment.class, "支付成功");
    }

    @Test
    public void checkoutWithoutAddressRefused() {
        // This account's checkout opens without an address.
        cartWith("13900000000", "翡翠平安扣");
        tap("去结算");
        waitShown(OrderInitFragment.class, "请选择收货地址");
        tap("提交订单");
        toast("请选择地址后, 提交订单");
        assertTrue(topFragment() instanceof OrderInitFragment);
        // Submitting without an address is refused on the screen, so no confirm request reaches
        // the server.
        assertFalse(SERVER.log().toString().contains("Cart/confirm"));
    }

    @Test
    public void ordersFinishedAndCancelledByTheirFlags() {
        startApp();
        login();
        clickText("我的订单");
        waitShown(OrderListFragment.class, "1002");
        // The shipped order 1001 offers both cancel and finish.
        assertEquals("[取消订单, 完成订单]", buttons("1001")); // shipped
        assertEquals("[取消订单]", buttons("1003")); // won at auction, no address yet
        assertEquals("[]", buttons("1002")); // finished
        // Each action first asks for confirmation; the row's status text then changes, and the
        // matching request is logged.
        press("1001", R.id.btnFinish);
        confirm("确定完成订单吗?");
        waitUntil("finished", () -> findText(row("1001", R.id.tvStatus), "已完成") != null);
        press("1003", R.id.btnCancel);
        confirm("确定取消订单吗?");
        waitUntil("cancelled", () -> findText(row("1003", R.id.tvStatus), "已取消") != null);
        assertTrue(SERVER.log().containsAll(Arrays.asList("api GET /api/Order/finishOrder/order_id/1001 200",
                "api GET /api/Order/returnOrder/order_id/1003 200")));
    }

    /** The buttons an order's row shows. */
    private String buttons(String order) {
        // row() stops at the order's container, and findViewById then limits texts() to its button
        // panel; List.toString gives the "[a, b]" form the assertions compare.
        return texts(row(order, R.id.llButtonPanel).findViewById(R.id.llButtonPanel)).toString();
    }

    /** Cart -> checkout with the default address -> the picker's other address -> submit -> pay screen. */
    private void toPayScreen() {
        // This account has a default address, shown first on checkout.
        cartWith("13800000000", "翡翠平安扣");
        tap("去结算");
        waitShown(OrderInitFragment.class, "天河路100号");
        tap("收货地址");
        waitShown(AddressListFragment.class, "姐告玉城8号");
        tap("姐告玉城8号");
        // After picking in the address list, checkout shows the picked address in full.
        waitShown(OrderInitFragment.class, "云南省 德宏州 瑞丽市 姐告玉城8号");
        tap("提交订单");
        waitShown(OrderPayFragment.class, "1004");
        // The server log records the order id, the buyer's phone and the total 368.00.
        assertTrue(SERVER.log().contains("order 1004 13800000000 368.00"));
    }

    /** Store 1's card -> "+购物车" on each product -> the trolley with the badge -> the cart. */
    private void cartWith(String phone, String... names) {
        startApp();
        // A null phone skips login, so the cart is built as a guest; otherwise it switches to tab
        // 0 before looking for the store entry.
        if (phone != null) {
            login(phone, "123456");
            clickTab(0);
        }
        clickText("行走小店");
        waitForText("瑞丽翡翠坊");
        clickText("瑞丽翡翠坊");
        waitShown(ProductListFragment.class, "店铺详情");
        // Each name must be a distinct product in store 1's list; each press adds one line, so the
        // badge should reach names.length, for example "2" for two names.
        for (String name : names) press(name, R.id.btnBuy);
        waitUntil("badge", () -> String.valueOf(names.length).equals(badge()));
        ((ViewGroup) badge(decor()).getParent()).getChildAt(0).performClick();
        // names must not be empty, since the cart is recognised by the first name.
        waitShown(CartListFragment.class, names[0]);
    }

    /** The top screen, or the tabs when nothing is stacked. */
    private View top() {
        // When no fragment is stacked, the search root is the whole window.
        return topFragment() == null ? decor() : topFragment().getView();
    }

    private void waitShown(Class<?> screen, String text) {
        // The text is searched in the whole window, not only in the fragment's view, and both
        // conditions must hold at once.
        waitUntil(screen.getSimpleName() + " " + text, () -> screen.isInstance(topFragment())
                && findText(decor(), text) != null);
    }

    private void tap(String text) {
        // The text must be under top(); the error lists what is shown instead.
        View v = findText(top(), text);
        if (v == null) throw new AssertionError(text + " not in " + texts(top()));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The nearest parent of the shown text that holds a view with the given id. */
    private View row(String text, int id) {
        // The text must be shown and some ancestor must hold the id; otherwise the climb fails
        // with an exception instead of an assertion.
        View v = findText(top(), text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v;
    }

    private void press(String text, int id) {
        row(text, id).findViewById(id).performClick();
        idle();
    }

    private void toast(String text) {
        // Polls until the most recent toast has this exact text.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The shown cart badge's text, or null. */
    private String badge() {
        BadgeView b = badge(decor());
        // Returns the badge's shown number as text, for example "1" after one add.
        return b == null ? null : b.getText().toString();
    }

    private static BadgeView badge(View v) {
        // An invisible view hides its whole subtree, so a hidden badge counts as none.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof BadgeView) return (BadgeView) v;
        // Searches depth-first in child order and returns the first visible BadgeView it finds.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BadgeView found = badge(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private View decor() {
        // Covers the whole window, including the tabs and any stacked fragment.
        return activity.getWindow().getDecorView();
    }
}
