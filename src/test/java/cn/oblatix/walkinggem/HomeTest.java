/*
 * Robolectric tests of the main screen: startup permissions, the splash, the home tab's list and
 * carousel, the live and store lists, the want menu, broadcasting, push routing, the update check
 * and leaving. Most tests start through startApp and then inspect MainActivity's fragments. The
 * fragment tagged "home" holds a ViewPager whose pages are child fragments, each with an rvList
 * RecyclerView. The helpers splash, pager, list, wantButtons and badge locate these views. The
 * test server's log confirms which API calls were made and with what status, such as "api GET
 * /api/Store/getDetail/id/1 200".
 */
package cn.oblatix.walkinggem;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.config.MySharePref;
import cn.oblatix.walkinggem.home.HomeListFragment;
import cn.oblatix.walkinggem.live.LiveListFragment;
import cn.oblatix.walkinggem.player.LivePlayerActivity_;
import cn.oblatix.walkinggem.product.ProductFragment;
import cn.oblatix.walkinggem.product.ProductListFragment;
import cn.oblatix.walkinggem.record.RecordActivity;
import cn.oblatix.walkinggem.service.framework.RSBaseService;
import cn.oblatix.walkinggem.splash.SplashFragment;
import cn.oblatix.walkinggem.store.StoreListFragment;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mx.jalvovia.common.dialog.ButtonDialog;
import com.mx.jalvovia.common.widget.MyViewPager;
import com.readystatesoftware.viewbadger.BadgeView;
import com.streampush.StreamPusher;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: start, splash, home, live list, stores, want menu, broadcast, push routing, update check, leaving. */
public class HomeTest extends AppTest {
    /**
     * The permissions the app asks for at start, in the order the request must list them; one test
     * grants them all beforehand to skip the request.
     */
    private static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    @Test
    public void startAsksPermissionsBuildsTabsOnceAndSavesVersion() {
        startApp();
        // The last request must list exactly these permissions, in this order.
        assertEquals(Arrays.asList(PERMS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Startup stores the app version in shared preferences.
        assertEquals("1.0", new MySharePref(activity).versionName().get());
        assertTrue(SERVER.log().contains("api GET /api/HomePage/getStartPage 200"));
        assertEquals(Arrays.asList("首页", "我要", "我的"), texts(activity.tabHost.getTabWidget()));
        // Cycling through stop and restart must neither add tabs nor push another fragment, which
        // shows that setup runs once per activity.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(3, activity.tabHost.getTabWidget().getTabCount());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount()); // the splash is not added again
    }

    @Test
    public void startWithPermissionsGrantedChecksForUpdate() {
        // A one-element array lets the lambda count calls.
        final int[] answers = {0};
        UmengUpdateAgent.setUpdateListener((status, info) -> answers[0]++);
        try {
            // With every permission already granted, no request is made and the update check runs.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
            startApp();
            assertNull(shadowOf(activity).getLastRequestedPermission());
            // The update listener is answered exactly once.
            assertEquals(1, answers[0]);
        } finally {
            // The listener is static, so it is cleared even on failure to keep it out of later
            // tests.
            UmengUpdateAgent.setUpdateListener(null);
        }
    }

    @Test
    public void splashShowsServerImageAndClosesOnTap() {
        Application app = RuntimeEnvironment.getApplication();
        // Bind RSBaseService to a service instance built by Robolectric, so the activity's
        // bindService receives a real binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RSBaseService.class),
                Robolectric.setupService(RSBaseService.class).onBind(new Intent(app, RSBaseService.class)));
        // Built from the package's launch intent without the other tests' helpers, so the splash
        // can be checked while still on screen.
        controller = Robolectric.buildActivity(MainActivity_.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        activity = controller.get();
        final View splash = splash().getView();
        // Waits for the image to finish loading, as judged by loaded.
        waitUntil("splash image", () -> loaded(((ImageView) splash.findViewById(R.id.ivHeader)).getDrawable()));
        splash.findViewById(R.id.ivFeet).performClick();
        // One simulated second lets the splash's delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(splash());
    }

    @Test
    public void homeListAndCarouselShowServerBannersAndRoute() {
        startApp();
        RecyclerView list = list(HomeListFragment.class);
        // Five rows, the first being the banner carousel.
        assertEquals(5, list.getAdapter().getItemCount());
        MyViewPager carousel = (MyViewPager) list.getChildAt(0);
        assertEquals(3, carousel.getAdapter().getCount());
        // The second row opens its product's detail page.
        list.getChildAt(1).performClick();
        waitForText("冰种翡翠手镯");
        assertTrue(topFragment() instanceof ProductFragment);
        activity.onBackPressed();
        idle();
        // Back pops the detail, leaving no fragment on top.
        assertNull(topFragment());
        // A ViewPager keeps neighbouring pages as children too, so the page on screen is the child
        // whose left edge equals the current scroll offset.
        carousel.setCurrentItem(1, false);
        idle();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (carousel.getChildAt(i).getLeft() == carousel.getScrollX()) carousel.getChildAt(i).performClick();
        }
        waitUntil("store page", () -> topFragment() instanceof ProductListFragment);
        // The second banner routes to store 1's product list.
        waitUntil("store 1 asked", () -> SERVER.log().contains("api GET /api/Store/getDetail/id/1 200"));
    }

    @Test
    public void carouselSwipedAwayBeforeItsImageLoadsKeepsOnlyItsPages() {
        startApp();
        MyViewPager carousel = (MyViewPager) list(HomeListFragment.class).getChildAt(0);
        carousel.setCurrentItem(2, false);
        carousel.setCurrentItem(0, false); // before page 2's image arrives
        for (int i = 0; i < 20; i++) idle(); // time for page 2's image to arrive
        // Showing page 0 keeps it and its neighbour 1; the late image for page 2 must not bring
        // that page back.
        assertEquals(2, carousel.getChildCount()); // pages 0 and 1
    }

    @Test
    public void liveListOpensPlayerForResult() {
        startApp();
        clickText("直播间");
        // The live link switches the home pager to page 1.
        assertEquals(1, pager().getCurrentItem());
        RecyclerView list = list(LiveListFragment.class);
        assertEquals(2, list.getAdapter().getItemCount());
        // The row's second text is its live status.
        assertEquals("直播中", texts(list.getChildAt(0)).get(1));
        clickText("石头哥的翡翠直播间");
        // The player is started for a result, with room id 1 and LIVE_REQUEST as the request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LivePlayerActivity_.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("1", started.intent.getStringExtra("liveID"));
        assertEquals(Configuration.LIVE_REQUEST, started.requestCode);
    }

    @Test
    public void storeListShowsProductsAndCartBadge() {
        startApp();
        clickText("行走小店");
        assertEquals(2, pager().getCurrentItem());
        assertEquals(3, list(StoreListFragment.class).getAdapter().getItemCount());
        // The cart badge is found by a tree search and stays hidden while the cart is empty.
        BadgeView badge = badge(activity.getWindow().getDecorView());
        assertFalse(badge.isShown());
        View store = list(StoreListFragment.class).getChildAt(0);
        // In a store row, text 1 is the store name, and texts 3 to 5 are the first product's name,
        // price and add button.
        assertEquals("瑞丽翡翠坊", texts(store).get(1));
        assertEquals(Arrays.asList("冰种翡翠手镯", "¥1280.00", "+购物车"), texts(store).subList(3, 6));
        clickText("+购物车");
        // After one add, the badge shows 1.
        waitUntil("badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));
        assertTrue(SERVER.log().contains("api GET /api/Cart/addProduct/product_id/1/quantity/1 200"));
    }

    @Test
    public void wantMenuWithoutStreamPrefsWatchesAndBuys() {
        startApp();
        clickTab(1);
        assertEquals(3, wantButtons()); // watch, buy, cancel
        // Menu buttons carry ids 1 to n in display order; here id 2, buy, switches the home pager
        // to the stores page.
        latestDialog().findViewById(2).performClick();
        idle();
        assertEquals(2, pager().getCurrentItem());
        clickTab(1);
        // Id 1, watch, returns to the home tab on the live page.
        latestDialog().findViewById(1).performClick();
        idle();
        assertEquals(0, activity.tabHost.getCurrentTab());
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void wantMenuWithStreamPrefsStartsBroadcast() throws Exception {
        startApp();
        login();
        clickTab(1);
        assertEquals(4, wantButtons()); // record, watch, buy, cancel
        // Once logged in, with stream settings present, id 1 is the record entry.
        latestDialog().findViewById(1).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("1", record.getStringExtra("liveID"));
        // The recorder is built from the started intent, and its private mPusher field is read by
        // reflection to check push state.
        ActivityController<RecordActivity> recording = Robolectric.buildActivity(RecordActivity.class, record).setup();
        Field field = RecordActivity.class.getDeclaredField("mPusher");
        field.setAccessible(true);
        StreamPusher pusher = (StreamPusher) field.get(recording.get());
        assertTrue(pusher.isPushing());
        // The push URL combines the room's stream address with its key.
        assertEquals("rtmp://127.0.0.1/live/room1?key=stub", pusher.getUrl());
        recording.get().findViewById(R.id.btn_stop).performClick();
        assertTrue(recording.get().isFinishing());
        recording.pause().stop().destroy();
        // Destroying the recorder must also stop the pusher.
        assertFalse(pusher.isPushing());
    }

    @Test
    public void pushRoutesTargetsAndIgnoresLoginOnlyOnesWhenLoggedOut() {
        startApp();
        // Target 7 with an empty id is ignored while logged out.
        push("7", "");
        assertNull(topFragment());
        // Target 1 with id 1 opens product 1's detail.
        push("1", "1");
        waitForText("冰种翡翠手镯");
        assertTrue(topFragment() instanceof ProductFragment);
        UMessage bare = new UMessage(); // no custom content, no extras: it just opens the app
        bare.extra = null;
        PushAgent.getInstance(activity).clickNotification(bare);
        assertEquals(MainActivity_.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushThatStartsTheAppOpensItsPageOnceAcrossRecreation() {
        UMessage msg = new UMessage();
        msg.custom = "x";
        msg.extra.put("target", "1");
        msg.extra.put("target_id", "1");
        // Clicking before the app runs only queues a start intent, which is then used to launch
        // the app.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).clickNotification(msg);
        startApp(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(topFragment() instanceof ProductFragment); // still open when the splash's time is up
        // The detail is fetched exactly once at start.
        assertEquals(1, Collections.frequency(SERVER.log(), "api GET /api/Product/getDetail/id/1 200"));
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        // After recreation and the splash's time, the push's intent must not be handled a second
        // time.
        assertEquals(1, Collections.frequency(SERVER.log(), "api GET /api/Product/getDetail/id/1 200"));
    }

    @Test
    public void backAtRootAsksToLeave() {
        startApp();
        // At the root, back asks before leaving.
        activity.onBackPressed();
        assertEquals("是否退出应用?", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining keeps the activity; accepting below finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    private Fragment splash() {
        // Returns the SplashFragment among the activity's fragments, or null once it is gone.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SplashFragment) return f;
        }
        return null;
    }

    private static boolean loaded(Drawable d) {
        // A crossfade wraps the image in a TransitionDrawable whose layer 1 is the loaded image;
        // otherwise the drawable itself must be a GlideBitmapDrawable.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideBitmapDrawable;
    }

    private ViewPager pager() {
        // The home pager inside the fragment tagged "home".
        return (ViewPager) activity.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.viewPager);
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        // Finds the pager page of the given class among home's child fragments and returns its
        // list, or null if none matches.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("home").getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.rvList);
        }
        return null;
    }

    /** The want menu's buttons, cancel included. */
    private static int wantButtons() {
        // Asserts that the menu dialog is showing, then counts the children of its button
        // container.
        assertTrue(latestDialog() instanceof ButtonDialog && latestDialog().isShowing());
        return ((ViewGroup) latestDialog().findViewById(R.id.rlBackground)).getChildCount();
    }

    private static BadgeView badge(View v) {
        // A depth-first search that checks children before the view itself and returns the first
        // BadgeView, or null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BadgeView found = badge(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return v instanceof BadgeView ? (BadgeView) v : null;
    }
}
