/*
 * Drives the app's address screens, an auction's address choice and a settings web page through
 * their real views against the shared stub server, and checks both what the screens show and the
 * server's request log. Each test starts the app through AppTest, logs in and then taps and fills
 * views as a user would. The private helpers wait for each screen: the address list once the
 * server has answered it, the form once it is on top, the region picker once it is shown and has
 * loaded its level. fill writes into a form row's input field. alertMessage reads the latest alert
 * and dismisses it, so that the next alert can be waited for.
 */
package cn.oblatix.walkinggem;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatix.walkinggem.address.AddressDialog;
import cn.oblatix.walkinggem.address.AddressEditFragment;
import cn.oblatix.walkinggem.address.AddressListFragment;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.order.BidListFragment;
import cn.oblatix.walkinggem.user.SettingFragment;

import com.mx.jalvovia.base.WebFragment;
import com.mx.jalvovia.common.widget.KeyValueLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTest {

    @Test
    public void createAddressThroughFormAndRegionPicker() {
        // The list counts as open only once the log shows the address request answered, so it does
        // not depend on which rows this user already has.
        openAddresses("13900000000");
        openForm("新建地址");
        fill(R.id.kvlName, "小玉");
        fill(R.id.kvlTel, "13900000000");
        fill(R.id.kvlAddress, "姐告路1号");
        form().findViewById(R.id.kvlZone).performClick();
        // picker() stays null until an AddressDialog is shown, so this wait also keeps the back
        // press below from failing on a null.
        waitUntil("zones", () -> picker() != null && findText(picker().getWindow().getDecorView(), "云南省") != null);
        picker().onBackPressed(); // back on the first level closes the picker
        assertFalse(picker().isShowing());
        // The back press closed the picker, so pickZone opens it again and takes the three levels
        // in order; its own check shows the last level closes it.
        pickZone("云南省", "德宏州", "瑞丽市");
        // The zone row joins the three chosen names with single spaces.
        assertEquals("云南省 德宏州 瑞丽市", ((KeyValueLayout) form().findViewById(R.id.kvlZone)).getValueText());
        // The test expects the next request to this path to fail and the app to show the failure
        // text as an alert, which alertMessage reads and dismisses.
        SERVER.failNext("/api/Address/addAddress");
        clickText("保存");
        assertEquals("Bad Gateway", alertMessage());
        // The check that no editAddress request was logged proves the retry is still sent as a
        // create.
        clickText("保存"); // tried again after the failure: still a create
        // The row text is the zone followed by the detail address, and it appearing means the form
        // returned to the list after success.
        waitForText("云南省 德宏州 瑞丽市 姐告路1号");
        assertTrue(topFragment() instanceof AddressListFragment);
        assertTrue(SERVER.log().toString().contains("Address/addAddress 200"));
        assertFalse(SERVER.log().toString().contains("editAddress"));
    }

    @Test
    public void formWithRequiredFieldEmptyIsRefused() {
        openAddresses("13900000000");
        openForm("新建地址");
        clickText("保存");
        assertEquals("请输入收件人", alertMessage());
        fill(R.id.kvlName, "小玉");
        clickText("保存");
        assertEquals("请输入联系方式", alertMessage());
        fill(R.id.kvlTel, "13900000000");
        clickText("保存");
        assertEquals("请选择所在地区", alertMessage());
        // The zone is set through the picker and not through fill, because the zone row gets its
        // value from the picker.
        pickZone("北京市", "北京市", "海淀区");
        clickText("保存");
        assertEquals("请输入详细地址", alertMessage());
        assertTrue(topFragment() instanceof AddressEditFragment);
        assertFalse(SERVER.log().toString().contains("addAddress"));
    }

    @Test
    public void editWithDefaultSwitchThenDelete() {
        openAddresses("13800000000");
        // row() climbs from the text to its list item, where the default tag is a child view.
        assertEquals(View.VISIBLE, row("天河路100号").findViewById(R.id.tvDefault).getVisibility());
        row("姐告玉城8号").performClick();
        openedForm();
        // The same form opened from an existing row shows the edit title, and the name field holds
        // that row's saved value.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("修改地址"));
        assertEquals("张石", ((KeyValueLayout) form().findViewById(R.id.kvlName)).getEtInputText());
        fill(R.id.kvlAddress, "姐告玉城9号");
        form().findViewById(R.id.kvlZone).performClick();
        // A first level is picked and then the pick is dropped: two taps on the close icon are
        // needed before the picker stops showing. The saved zone stays the old one, as the row
        // checked after saving shows.
        pickRegion("广东省"); // a new first level, then the picker is closed before the last
        waitUntil("cities", () -> findText(picker().getWindow().getDecorView(), "广州市") != null);
        picker().findViewById(R.id.ivClose).performClick();
        picker().findViewById(R.id.ivClose).performClick();
        assertFalse(picker().isShowing());
        ((KeyValueLayout) form().findViewById(R.id.kvlIsDefaultAddress)).getSwitcher().setChecked(true);
        clickText("保存");
        waitForText("云南省 德宏州 瑞丽市 姐告玉城9号");
        // The new default address takes the tag and the old one loses it, so one row at a time
        // shows it.
        assertEquals(View.VISIBLE, row("姐告玉城9号").findViewById(R.id.tvDefault).getVisibility());
        assertEquals(View.GONE, row("天河路100号").findViewById(R.id.tvDefault).getVisibility());
        assertTrue(SERVER.log().toString().contains("Address/editAddress 200"));

        row("姐告玉城9号").performClick();
        openedForm();
        clickText("删除");
        // findText skips views that are not visible, so the wait ends once the list is on top and
        // no visible row holds the deleted text.
        waitUntil("deleted row gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topFragment() instanceof AddressListFragment && findText(list(), "姐告玉城9号") == null;
            }
        });
        // The logged delete path carries the id of the deleted address.
        assertTrue(SERVER.log().toString().contains("deleteAddress/id/2 200"));
        waitForText("天河路100号");
    }

    @Test
    public void pickerHandsAddressBack() {
        // The address list is opened from an auction here, so tapping a row must hand the address
        // back to the bid list instead of opening the form.
        startApp();
        login();
        clickText("我的拍卖");
        waitForText("选择收货地址 >");
        clickText("选择收货地址 >");
        waitUntil("address list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topFragment() instanceof AddressListFragment && findText(list(), "姐告玉城8号") != null;
            }
        });
        row("姐告玉城8号").performClick();
        assertTrue(topFragment() instanceof BidListFragment);
        assertEquals("确认绑定地址: 姐告玉城8号", alertMessage());
        ((android.support.v7.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText("收货地址: 云南省 德宏州 姐告玉城8号");
        // The logged request carries both the address id and the order id.
        assertTrue(SERVER.log().toString().contains("orderAddress/id/2/order_id/1003 200"));
    }

    @Test
    public void webPageFromSettingsAndBackWalksHistory() throws Exception {
        startApp();
        clickTab(2);
        // The settings icon has no text, so it is found by the drawable resource it was made from.
        settingIcon(activity.getWindow().getDecorView()).performClick();
        idle();
        assertTrue(topFragment() instanceof SettingFragment);
        clickText("关于我们");
        assertTrue(topFragment() instanceof WebFragment);
        WebView web = (WebView) topFragment().getView().findViewById(com.mx.jalvovia_lib.R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        String first = Configuration.ABOUT_US_URL;
        assertEquals(first, shadow.getLastLoadedUrl());
        String html = fetch(first);
        assertTrue(html, html.contains("<title>关于我们</title>"));
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        // A relative href is resolved against the first page's URL, as a browser would resolve it.
        String second = new URL(new URL(first), link.group(1)).toString();
        assertTrue(fetch(second).contains("关于我们 (第2页)"));
        // What a real WebView does: the page shows, and a tap on its link goes to the app's client.
        shadow.pushEntryToHistory(first);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, second);
        assertEquals(second, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(second);

        // The first back press must step back in the web history (one goBack) and keep the web
        // fragment; only the second press leaves it for settings.
        activity.onBackPressed();
        idle();
        assertTrue(topFragment() instanceof WebFragment);
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(first, web.getUrl());
        activity.onBackPressed();
        idle();
        assertTrue(topFragment() instanceof SettingFragment);
        waitForText("检查更新");
    }

    private void openAddresses(String phone) {
        startApp();
        login(phone, "123456");
        clickText("我的地址");
        waitUntil("address list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topFragment() instanceof AddressListFragment && SERVER.log().toString().contains("getAddresses 200");
            }
        });
    }

    /**
     * Opening the form is split in two, because a row tap also opens it and only needs the wait.
     */
    private void openForm(String action) {
        clickText(action);
        openedForm();
    }

    private void openedForm() {
        waitUntil("address form", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topFragment() instanceof AddressEditFragment;
            }
        });
    }

    /**
     * form() and list() return the same view; the name only says which fragment the caller expects
     * on top.
     */
    private View form() {
        return topFragment().getView();
    }

    private View list() {
        return topFragment().getView();
    }

    /**
     * The text is set on the row's input field without typing.
     */
    private void fill(int id, String text) {
        ((KeyValueLayout) form().findViewById(id)).setEtInputText(text);
    }

    /** Opens the region picker from the form and takes a zone, a city and an area. */
    private void pickZone(String... names) {
        form().findViewById(R.id.kvlZone).performClick();
        for (String name : names) pickRegion(name);
        assertFalse(picker().isShowing());
    }

    /** Waits for the region in the picker's list and taps it. */
    private void pickRegion(final String name) {
        waitUntil("region " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker() != null && picker().isShowing() && findText(picker().getWindow().getDecorView(), name) != null;
            }
        });
        // The matched text view need not be the click target, so the loop climbs to the nearest
        // clickable parent.
        View v = findText(picker().getWindow().getDecorView(), name);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Idling lets the picker load and show the next level before the next name is looked for.
        idle();
    }

    private static Dialog picker() {
        // The first shown AddressDialog wins; alerts and other dialogs are skipped, and null means
        // no picker is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AddressDialog) return d;
        return null;
    }

    /** The list row showing this text. */
    private View row(String text) {
        View v = findText(list(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private String alertMessage() {
        // The latest dialog must be a showing AlertDialog; an earlier alert that was not dismissed
        // would make this wait pass at once.
        waitUntil("alert", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() instanceof android.support.v7.app.AlertDialog && latestDialog().isShowing();
            }
        });
        Dialog d = latestDialog();
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        // Dismissing here lets the next call wait for a fresh alert rather than read this one
        // again.
        d.dismiss();
        idle();
        return message;
    }

    private static View settingIcon(View v) {
        // The search is depth first and returns the first ImageView whose drawable came from the
        // settings icon, or null.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.setting_icon_white) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = settingIcon(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter matches only the start of input, so next() returns the whole body
            // as one token; an empty body makes next() throw.
            return s.useDelimiter("\\A").next();
        }
    }
}
