/*
 * Robolectric tests of the live room player and of sharing: opening a room from the live list,
 * playback, chat, gifts, the room's product panel and share actions. openRoom drives MainActivity
 * to a room's row and captures the intent started for a result. It builds LivePlayerActivity_ from
 * that intent and keeps the intent, controller and activity in fields shared by the tests, the
 * helpers and closePlayer, which runs after each test. Server-side effects are checked in the test
 * server's log. otherViewerSays posts chat as another account, so polling has messages to pick up
 * that the app did not send itself.
 */
package cn.oblatix.walkinggem;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.oblatix.walkinggem.common.widget.media.IjkVideoView;
import cn.oblatix.walkinggem.player.LivePlayerActivity_;
import cn.oblatix.walkinggem.product.ProductFragment;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveRoomTest extends AppTest {
    /**
     * The streaming room's title, also used in openRoom as the anchor row for scrolling to other
     * rooms.
     */
    private static final String ROOM = "石头哥的翡翠直播间";

    /**
     * The intent MainActivity started for a result, needed to hand the player's result back.
     */
    private ShadowActivity.IntentForResult started;
    private ActivityController<LivePlayerActivity_> playerController;
    private LivePlayerActivity_ player;

    @After
    public void closePlayer() {
        // A player left open is torn down so its playback and timers stop; this is skipped when no
        // room was opened or the player is already destroyed.
        if (playerController != null && !player.isDestroyed()) playerController.pause().stop().destroy();
    }

    @Test
    public void streamingRoomShowsAnchorAndViewersAndLeaves() {
        openRoom(ROOM);
        waitForPlayerText("13人在线");
        assertTrue(texts(player.getWindow().getDecorView()).contains("石头哥"));
        assertTrue(video().isPlaying());
        // The player remembers the stream address in the "recent_media" preferences.
        assertEquals("rtmp://127.0.0.1/live/room1",
                player.getSharedPreferences("recent_media", Context.MODE_PRIVATE).getString("url", null));

        tap(R.id.iv_share);
        ShareAction share = ShareAction.getLastShare();
        assertEquals(ROOM, share.getTitle());
        // Sharing the room uses its title and a link to the room's article page.
        assertTrue(share.getTargetUrl().endsWith("/home/article/cms/name/live1"));

        tap(R.id.iv_close);
        confirmExactly("确定要退出直播间?");
        assertTrue(player.isFinishing());
        // Leaving the room is reported to the server.
        waitUntil("left", () -> SERVER.log().toString().contains("addOutChat/id/1 200"));
    }

    @Test
    public void roomNotStreamingStopsAndAlerts() {
        openRoom("和田玉鉴赏");
        // message returns "" when no dialog is showing, so the check simply waits.
        waitUntil("alert", () -> message(latestDialog()).contains("直播可能还未开始或已经结束"));
        assertFalse(video().isPlaying());
    }

    @Test
    public void chatMessageComesBackOnce() {
        startApp();
        login();
        clickTab(0);
        openRoom(ROOM);
        waitForPlayerText("这块料子种水不错");
        otherViewerSays("小玉来了"); // after the last poll, before the next
        // Open the chat input and send a line as the logged-in user.
        tap(R.id.iv_chat);
        ((EditText) player.findViewById(R.id.etInput)).setText("你好主播");
        tap(R.id.tv_send);
        waitForPlayerText("石头哥  你好主播");
        // Six simulated seconds let the timed chat polling run after the sent line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The poll that follows asks for messages after id 5.
        waitUntil("polled after it", () -> SERVER.log().toString().contains("getChat/live_room_id/1/id/5 200"));
        // Each line appears once, so the local echo and the poll must not duplicate it.
        assertEquals(1, Collections.frequency(texts(player.findViewById(R.id.rvChatList)), "小玉  小玉来了"));
        assertEquals(1, Collections.frequency(texts(player.findViewById(R.id.rvChatList)), "石头哥  你好主播"));
    }

    @Test
    public void playbackStartsOnGrantAndAgainOnReturn() {
        startApp();
        // A denied permission makes the player ask for it; openRoom then grants what was asked.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openRoom(ROOM); // the player asks for it, and it is granted
        waitForPlayerText("13人在线");
        assertTrue(video().isPlaying());
        playerController.pause().stop(); // home: background play is off, so the player is released
        assertFalse(video().isPlaying());
        // Returning to the player starts playback again.
        playerController.restart().start().resume();
        idle();
        assertTrue(video().isPlaying());
    }

    @Test
    public void giftAfterConfirmingIsAChatLine() {
        startApp();
        login();
        clickTab(0);
        openRoom(ROOM);
        waitForPlayerText("13人在线");
        tap(R.id.iv_gift);
        // A gift is sent only after the confirm prompt is accepted.
        confirmExactly("确定发送1元红包给主播?");
        waitForPlayerText("石头哥  送给主播1元红包");
        // The server logs a gift of 1.00 in room 1.
        assertTrue(SERVER.log().contains("gift 1 13800000000 1.00"));
    }

    @Test
    public void addToCartFromRoom() {
        openRoom(ROOM);
        tap(R.id.iv_product_master);
        waitForPlayerText("冰种翡翠手镯");
        // The product panel takes the chat list's place.
        assertEquals(View.GONE, player.findViewById(R.id.rvChatList).getVisibility());
        // The add button is tapped through its first clickable ancestor.
        tapInPlayer("+购物车");
        waitUntil("toast", () -> "商品加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SERVER.log().toString().contains("Cart/addProduct/product_id/1/quantity/1 200"));
    }

    @Test
    public void viewProductHandsIdBackAndMainShowsIt() {
        openRoom(ROOM);
        tap(R.id.iv_product_master);
        waitForPlayerText("冰种翡翠手镯");
        tapInPlayer("冰种翡翠手镯");
        // Viewing a product asks first, because it closes the live room.
        confirmExactly("查看详情将关闭当前直播，确认要继续?");
        assertTrue(player.isFinishing());
        // The player finishes with the product id in its result intent.
        assertEquals("1", shadowOf(player).getResultIntent().getStringExtra("productId"));
        // Passes the player's result code and intent to MainActivity as the result of the original
        // request, which then opens the detail.
        shadowOf(activity).receiveResult(started.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        waitUntil("product detail", () -> topFragment() instanceof ProductFragment);
        waitForText("冰透水润");
    }

    @Test
    public void shareFromProductDetail() {
        startApp();
        clickText("行走小店");
        waitForText("翡翠平安扣");
        clickText("翡翠平安扣");
        waitUntil("product detail", () -> topFragment() instanceof ProductFragment);
        waitForText("糯种飘花");
        topFragment().getView().findViewById(R.id.llShare).performClick();
        ShareAction share = ShareAction.getLastShare();
        assertEquals("翡翠平安扣", share.getTitle());
        assertEquals("糯种飘花", share.getText());
        // The shared image is served from the test server.
        assertTrue(share.getMedia().getImageUrl().startsWith("http://127.0.0.1"));
        // Only these two targets are offered, in this order.
        assertArrayEquals(new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}, share.getDisplayList());
        assertTrue(share.getTargetUrl().contains("/shitou/"));
    }

    /** From the start (if not started yet): home, 直播间, tap the room's row; then the player as Android starts it. */
    private void openRoom(String name) {
        // Starts the app only if no test has done so yet.
        if (activity == null) startApp();
        clickText("直播间");
        waitForText(ROOM);
        // If the wanted row is not on screen, scroll the live list down one height from the anchor
        // room's row and wait for it.
        if (findText(activity.getWindow().getDecorView(), name) == null) {
            View list = findText(activity.getWindow().getDecorView(), ROOM);
            while (!(list instanceof RecyclerView)) list = (View) list.getParent();
            list.scrollBy(0, list.getHeight());
            waitForText(name);
        }
        clickText(name);
        // Take the intent MainActivity started and build the player from it, as Android would
        // launch it.
        started = shadowOf(activity).getNextStartedActivityForResult();
        playerController = Robolectric.buildActivity(LivePlayerActivity_.class, started.intent).setup();
        player = playerController.get();
        // Grants whatever the player asked for during setup, then idles so the grant is handled.
        grantAskedPermissions(player);
        idle();
    }

    /** 小玉, in her own session, says something in the room through the server's API. */
    private static void otherViewerSays(String message) {
        try {
            HttpURLConnection chat = (HttpURLConnection) new URL(SERVER.host() + "/shitou/index.php?s=/api/Chat/addChat/").openConnection();
            // Uses the other account's server session so the line comes from another viewer.
            chat.setRequestProperty("Cookie", sessionOf("13900000000"));
            chat.setRequestMethod("POST");
            chat.setDoOutput(true);
            // The message goes into the JSON text as it is, so callers pass text without quotes or
            // backslashes.
            chat.getOutputStream().write(("{\"live_room_id\":\"1\",\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, chat.getResponseCode());
        } catch (java.io.IOException e) {
            // I/O failures become AssertionError so the test fails with the cause attached.
            throw new AssertionError(e);
        }
    }

    private IjkVideoView video() {
        return (IjkVideoView) player.findViewById(R.id.ijVideoView);
    }

    private void waitForPlayerText(final String text) {
        // Searches the player's window rather than the main activity's.
        waitUntil("player text " + text, () -> findText(player.getWindow().getDecorView(), text) != null);
    }

    private void tap(int id) {
        player.findViewById(id).performClick();
        // Idles after the tap so the handlers the tap posted run.
        idle();
    }

    private void tapInPlayer(String text) {
        View v = findText(player.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static String message(android.app.Dialog d) {
        // Returns "" when there is no dialog or no message view, so waits retry instead of
        // throwing.
        TextView m = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    private void confirmExactly(String question) {
        // Unlike a waiting check, the dialog must already be the latest one, and its message must
        // match exactly.
        AlertDialog d = (AlertDialog) latestDialog();
        assertEquals(question, message(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
