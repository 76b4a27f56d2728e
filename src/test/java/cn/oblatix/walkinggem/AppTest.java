package cn.oblatix.walkinggem;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.oblatix.walkinggem.service.framework.RSBaseService;
import cn.oblatix.walkinggem.user.LoginFragment;

import com.mx.jalvovia.common.widget.KeyValueLayout;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would against the server's replacement: MyApplication from the manifest, RSBaseService
 * bound for RoboSpice, MainActivity_ from its launcher intent, the permissions it asks for granted, the main looper run.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {
    protected static final StubServer SERVER = StubServer.shared();

    protected ActivityController<MainActivity_> controller;
    protected MainActivity_ activity;

    @Before
    public void resetServer() {
        SERVER.reset();
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
    }

    /** Starts the app from its launcher intent and waits out the splash. */
    protected MainActivity_ startApp() {
        Application app = RuntimeEnvironment.getApplication();
        return startApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app from this intent (a tapped push, say) and waits out the splash. */
    protected MainActivity_ startApp(Intent launch) {
        if (System.getenv("SHOW_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        RSBaseService service = Robolectric.setupService(RSBaseService.class);
        Intent bind = new Intent(app, RSBaseService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RSBaseService.class), service.onBind(bind));
        controller = Robolectric.buildActivity(MainActivity_.class, launch).setup();
        activity = controller.get();
        grantAskedPermissions(activity);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idle();
        return activity;
    }

    /** What the host does when an activity asks for permissions: grants them and reports the result. */
    protected static void grantAskedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        try { // Android takes one request at a time and is free for the next once it answers
            Field asking = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            asking.setAccessible(true);
            asking.setBoolean(activity, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** Runs the main looper, letting replies from RoboSpice's threads arrive, until nothing is pending for a moment. */
    protected static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idle();
                sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        idle();
    }

    protected void waitForText(final String text) {
        waitUntil("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** The first shown TextView whose text contains the given text. */
    protected static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Every shown text under the view, in drawing order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps a bottom tab: 0 home, 1 want, 2 user. */
    protected void clickTab(int index) {
        activity.tabHost.getTabWidget().getChildAt(index).performClick();
        idle();
    }

    /** Taps the shown view with this text (or its nearest clickable parent). */
    protected void clickText(String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) fail("no text " + text + " in " + texts(activity.getWindow().getDecorView()));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Logs in through the user tab and the login screen, as a user would. */
    protected void login(String phone, String password) {
        clickTab(2);
        clickText("注册 | 登录");
        waitUntil("login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topFragment() instanceof LoginFragment;
            }
        });
        View login = topFragment().getView();
        ((KeyValueLayout) login.findViewById(R.id.kvlName)).setEtInputText(phone);
        ((KeyValueLayout) login.findViewById(R.id.kvlPassword)).setEtInputText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitUntil("logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(topFragment() instanceof LoginFragment) && findText(activity.getWindow().getDecorView(), "注册 | 登录") == null;
            }
        });
    }

    /** The seeded user who may broadcast, with addresses and a wallet. */
    protected void login() {
        login("13800000000", "123456");
    }

    /** Waits for the confirm dialog that says the message and answers its positive button. */
    protected static void confirm(final String message) {
        waitUntil("dialog " + message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                        && findText(latestDialog().getWindow().getDecorView(), message) != null;
            }
        });
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a push notification through the push stand-in and hands the started MainActivity_ its intent, as Android would. */
    protected void push(String target, String targetId) {
        UMessage msg = new UMessage();
        msg.custom = "x";
        msg.extra.put("target", target);
        msg.extra.put("target_id", targetId);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the permission request
        PushAgent.getInstance(activity).clickNotification(msg);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), started.getComponent().getClassName());
        controller.newIntent(started);
        idle();
    }

    /** Another seeded user (password 123456) logs in through the server's API from their own phone: their session cookie. */
    protected static String sessionOf(String phone) throws IOException {
        HttpURLConnection login = (HttpURLConnection) new URL(SERVER.host() + "/shitou/index.php?s=/api/User/login").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.getOutputStream().write(("{\"phone\":\"" + phone + "\",\"password\":\"123456\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, login.getResponseCode());
        return login.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** The fragment on top of R.id.container, or null. */
    protected Fragment topFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
