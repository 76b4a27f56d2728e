/*
 * Robolectric tests of the account flows against the fake SERVER: registering with an SMS code,
 * login refusals, password reset and change, profile editing with avatar upload and tags, the
 * camera permission, logout and settings. They drive the UI by view ids, then wait on the top
 * fragment, dialogs, toasts or server log lines. activity, controller, SERVER and helpers such as
 * startApp, login, waitUntil and idle are inherited from AppTest. The private helpers at the end
 * find fragments, fill KeyValueLayout inputs and read SMS codes from the log.
 */
package cn.oblatix.walkinggem;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.config.MySharePref;
import cn.oblatix.walkinggem.user.ChangePasswordFragment;
import cn.oblatix.walkinggem.user.ForgetPasswordFragment;
import cn.oblatix.walkinggem.user.LoginFragment;
import cn.oblatix.walkinggem.user.RegisterFragment;
import cn.oblatix.walkinggem.user.SettingFragment;
import cn.oblatix.walkinggem.user.TagItemView;
import cn.oblatix.walkinggem.user.UserCenterController;
import cn.oblatix.walkinggem.user.UserCenterFragment;
import cn.oblatix.walkinggem.user.UserCenterUi;
import cn.oblatix.walkinggem.user.UserInfoFragment;

import com.mx.jalvovia.base.WebFragment;
import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.mx.jalvovia.photo.PhotoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void registerWithSentCodeThenLogIn() {
        openLogin().findViewById(R.id.btnRegister).performClick();
        View form = waitTop(RegisterFragment.class);
        // The agreement link opens a web page at USER_URL, and going back returns to the form.
        form.findViewById(R.id.enterAgreement).performClick();
        assertEquals(Configuration.USER_URL, webUrl());
        activity.onBackPressed();
        idle();
        fill(form, R.id.kvlTel, "13712345678");
        TextView codeButton = form.findViewById(R.id.tvBtnVersioncode);
        codeButton.performClick();
        idle();
        // After a code is requested, the button shows a countdown ending in this suffix.
        assertTrue(codeButton.getText().toString().endsWith("s后可重试"));
        fill(form, R.id.kvlVersioncode, smsCode("13712345678"));
        fill(form, R.id.kvlPassword, "abc123");
        ((android.widget.CheckBox) form.findViewById(R.id.cbAgree)).setChecked(true);
        form.findViewById(R.id.btnRegister).performClick();
        // A new account is named after the last four digits of its phone number. For example,
        // 13712345678 gives 5678.
        waitForText("用户5678");
        assertTrue(SERVER.log().contains("register 13712345678"));
        assertTrue(SERVER.log().contains("login 13712345678"));
        MySharePref pref = new MySharePref(activity);
        assertTrue(pref.isLoginIn().get());
        assertEquals("13712345678", pref.accountName().get());
        // Advances the main looper by 61 seconds so the countdown finishes and the button label
        // comes back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", codeButton.getText().toString());
    }

    @Test
    public void loginRefusalsShown() {
        View login = openLogin();
        // An empty phone number is rejected locally. The next check proves no login request
        // reached the server.
        fill(login, R.id.kvlName, "");
        fill(login, R.id.kvlPassword, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        assertEquals("请输入手机号", dialogMessage());
        // log() is searched as text here, because a substring has to match inside a line.
        assertFalse(SERVER.log().toString().contains("user/login"));
        fill(login, R.id.kvlName, "13800000000");
        fill(login, R.id.kvlPassword, "wrong1");
        login.findViewById(R.id.btnLogin).performClick();
        // The server's refusal arrives asynchronously, so the test polls until the dialog shows
        // it.
        waitUntil("server refusal", () -> "手机号或密码错误".equals(dialogMessage()));
        assertTrue(topFragment() instanceof LoginFragment);
        assertFalse(new MySharePref(activity).isLoginIn().get());
        SERVER.failNext("/api/user/login"); // a gateway's error page instead of the server's JSON
        fill(login, R.id.kvlPassword, "123456");
        login.findViewById(R.id.btnLogin).performClick();
        // failNext makes the call fail with 502, as the getTagList 502 log check below shows. The
        // dialog then shows that status text.
        waitUntil("gateway refusal", () -> "Bad Gateway".equals(dialogMessage()));
        assertTrue(topFragment() instanceof LoginFragment);
    }

    @Test
    public void resetThenChangePassword() {
        openLogin().findViewById(R.id.tvForgetPassword).performClick();
        View form = waitTop(ForgetPasswordFragment.class);
        fill(form, R.id.kvlTel, "13900000000");
        form.findViewById(R.id.tvBtnVersioncode).performClick();
        fill(form, R.id.kvlVersioncode, smsCode("13900000000"));
        fill(form, R.id.kvlPassword, "654321");
        form.findViewById(R.id.btnRegister).performClick();
        waitForText("小玉");
        // A successful reset logs the user in, so the hub shows the profile name.
        assertTrue(SERVER.log().contains("login 13900000000"));

        hubUi().getIvSetting().performClick();
        waitTop(SettingFragment.class).findViewById(R.id.kvlPassword).performClick();
        View change = waitTop(ChangePasswordFragment.class);
        fill(change, R.id.kvlOriginPassword, "654321");
        fill(change, R.id.kvlPassword, "111111");
        fill(change, R.id.kvlConfirmPassword, "111111");
        change.findViewById(R.id.btnChangePassword).performClick();
        // A successful change returns to SettingFragment.
        waitUntil("changed", () -> topFragment() instanceof SettingFragment);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        logout();
        // Logging back in with the new password proves the change took effect on the server.
        login("13900000000", "111111");
        waitForText("小玉");
    }

    @Test
    public void profileSaveWithAvatarAndTagsShowsInHub() throws Exception {
        startApp();
        login();
        clickText("基本信息");
        View form = waitTop(UserInfoFragment.class);
        GridView grid = form.findViewById(R.id.gvTag);
        // The server's tag list has 8 entries.
        waitUntil("tags", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);

        pick(form.findViewById(R.id.civAvatar), "从手机相册选择");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The picker activity is built from the intent the app started, to check that it asks the
        // system for content.
        Activity picker = Robolectric.buildActivity(PhotoViewActivity.class, started).setup().get();
        Intent get = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        File picked = new File(activity.getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 1600×1200 JPEG is written as the picked image.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil("upload", () -> SERVER.log().contains("api POST /api/util/uploadImage 200"));

        fill(form, R.id.kvlNick, "石头弟");
        tag(grid, "南红").performClick();
        tag(grid, "原石").performClick();
        form.findViewById(R.id.btnSave).performClick();
        waitForText("石头弟");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        UserCenterController hub = (UserCenterController) hub().getViewController();
        // The avatar URL comes from the upload response, whose path ends in /Uploads/upload/1.jpg.
        waitUntil("new avatar", () -> hub.getMyUserInfo().getInfo().getAvatar().endsWith("/Uploads/upload/1.jpg"));
        // The profile starts with [翡翠, 原石], as the test below shows. Clicking 南红 adds it and
        // clicking 原石 removes it, so tags toggle.
        assertEquals(Arrays.asList("翡翠", "南红"), hub.getMyUserInfo().getInfo().getTag());
        try (InputStream in = new URL(hub.getMyUserInfo().getInfo().getAvatar()).openStream()) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored avatar is a real JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void profileCameraOpensOnceItsPermissionIsGranted() {
        startApp();
        login();
        shadowOf(activity.getApplication()).denyPermissions(android.Manifest.permission.CAMERA); // taken back since the start
        clickText("基本信息");
        pick(waitTop(UserInfoFragment.class).findViewById(R.id.civAvatar), "拍照");
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the permission request
        // The loop above drains the permission request, so the next started activity checked is
        // the camera itself.
        grantAskedPermissions(activity);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The camera intent is recognised by its "key" extra being "photo".
        assertEquals("photo", camera == null ? null : camera.getStringExtra("key"));
    }

    @Test
    public void profileSavedWithoutTagListKeepsTags() {
        startApp();
        login();
        // The tag list fails to load, yet saving must keep the profile's existing tags.
        SERVER.failNext("/api/user/getTagList");
        clickText("基本信息");
        View form = waitTop(UserInfoFragment.class);
        waitUntil("tag list failed", () -> SERVER.log().toString().contains("getTagList 502"));
        fill(form, R.id.kvlNick, "石头弟");
        form.findViewById(R.id.btnSave).performClick();
        waitForText("石头弟");
        assertEquals(Arrays.asList("翡翠", "原石"), ((UserCenterController) hub().getViewController()).getMyUserInfo().getInfo().getTag());
    }

    @Test
    public void profileRecreatedStillListsTags() {
        startApp();
        login();
        clickText("基本信息");
        waitTop(UserInfoFragment.class);
        // The field is reassigned so that later helpers use the recreated activity.
        activity = controller.recreate().get();
        GridView grid = waitTop(UserInfoFragment.class).findViewById(R.id.gvTag);
        waitUntil("tags", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
    }

    @Test
    public void logoutClearsPrefsAndHub() {
        startApp();
        login();
        MySharePref pref = new MySharePref(activity);
        // Logging in stores a streaming room and an rtmp URL. The asserts below check that logout
        // resets both to "".
        assertEquals("1", pref.streamingRoomId().get());
        assertTrue(pref.streamingUrl().get().startsWith("rtmp://"));
        logout();
        assertTrue(SERVER.log().contains("api POST /api/user/logout 200"));
        assertFalse(pref.isLoginIn().get());
        assertEquals("", pref.streamingUrl().get());
        assertEquals("", pref.streamingRoomId().get());
        assertEquals(View.GONE, hubUi().getBtnLogout().getVisibility());
        clickText("我的钱包");
        // After logout, opening the wallet requires logging in again.
        waitTop(LoginFragment.class);
    }

    @Test
    public void settingsShowVersionAndCheckUpdate() {
        startApp();
        clickTab(2);
        hubUi().getIvSetting().performClick();
        View settings = waitTop(SettingFragment.class);
        // The version shown must be "1.0", and tapping it checks for updates.
        assertEquals("1.0", ((KeyValueLayout) settings.findViewById(R.id.kvlVersioncode)).getValueText());
        settings.findViewById(R.id.kvlVersioncode).performClick();
        idle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.kvlAboutUs).performClick();
        assertEquals(Configuration.ABOUT_US_URL, webUrl());
        waitForText("关于我们");
    }

    private View openLogin() {
        startApp();
        // Tab index 2 is the user hub, which shows the 注册 | 登录 entry while logged out.
        clickTab(2);
        clickText("注册 | 登录");
        return waitTop(LoginFragment.class);
    }

    private void logout() {
        // The logout button opens a confirm dialog, and its positive button completes the logout.
        clickText("退出登录");
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText("注册 | 登录");
    }

    private UserCenterFragment hub() {
        // Returns the first UserCenterFragment. get() throws if none is attached.
        return (UserCenterFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserCenterFragment).findFirst().get();
    }

    private UserCenterUi<?> hubUi() {
        return (UserCenterUi<?>) hub().getFragmentView();
    }

    private View waitTop(Class<?> type) {
        // Waits both for the fragment to be on top and for its view to exist, since findViewById
        // needs the view.
        waitUntil(type.getSimpleName(), () -> type.isInstance(topFragment()) && topFragment().getView() != null);
        return topFragment().getView();
    }

    /** The address the web page on top has loaded. */
    private String webUrl() {
        // The WebView id comes from the library's R, not from the app's.
        View web = waitTop(WebFragment.class).findViewById(com.mx.jalvovia_lib.R.id.webView);
        return shadowOf((android.webkit.WebView) web).getLastLoadedUrl();
    }

    private static void fill(View root, int id, String text) {
        ((KeyValueLayout) root.findViewById(id)).setEtInputText(text);
    }

    /** The code the server last sent to this phone, from its log. */
    private static String smsCode(final String phone) {
        // A one-element array lets the lambda store its result. Lines look like "sms <phone>
        // <code>", so field 2 is the code, and the loop overwrites it so the latest line wins.
        final String[] code = new String[1];
        waitUntil("sms to " + phone, () -> {
            for (String line : SERVER.log()) if (line.startsWith("sms " + phone + " ")) code[0] = line.split(" ")[2];
            return code[0] != null;
        });
        return code[0];
    }

    private static String dialogMessage() {
        // Returns null when there is no dialog, no message view, or the dialog is no longer
        // showing.
        TextView m = latestDialog() == null ? null : latestDialog().findViewById(android.R.id.message);
        return m == null || !latestDialog().isShowing() ? null : m.getText().toString();
    }

    /** Taps the view, then the item with this text in the list dialog it opens. */
    private static void pick(View trigger, String item) {
        trigger.performClick();
        idle();
        android.widget.ListView list = ((AlertDialog) latestDialog()).getListView();
        // Clicks the list position whose item equals the text. If nothing matches, nothing is
        // clicked.
        for (int i = 0; i < list.getCount(); i++) if (item.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        idle();
    }

    private static TagItemView tag(GridView grid, String name) {
        // Measures and lays out the grid on a 1080×1920 surface so it creates its children, then
        // searches only those. A missing tag raises AssertionError.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TagItemView v = (TagItemView) grid.getChildAt(i);
            if (v.getItem().name.equals(name)) return v;
        }
        throw new AssertionError("no tag " + name);
    }
}
