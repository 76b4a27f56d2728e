/*
 * Tests the my-stones list, a stone's trace screen and the cut, carve, ship-back and discard
 * flows, checking the shown cards and buttons as well as SERVER.log() entries. openList() logs in
 * and opens the list, and openTrace() opens one stone on top of it. row() scrolls a RecyclerView
 * position by position until a bound child shows the text, because only bound rows exist as child
 * views. buttons() and tapButton() work only with visible Buttons, so the lists of buttons each
 * state allows can be compared in on-screen order.
 */
package cn.oblatix.walkinggem;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.oblatix.walkinggem.common.MultiImageVIewFragment;
import cn.oblatix.walkinggem.mystone.CavingFragment;
import cn.oblatix.walkinggem.mystone.MyStoneItemView;
import cn.oblatix.walkinggem.mystone.MyStoneListFragment;
import cn.oblatix.walkinggem.mystone.MyStoneResourseFragment;
import cn.oblatix.walkinggem.mystone.WebConfirmFragment;
import cn.oblatix.walkinggem.player.LivePlayerActivity_;

import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: my stones, their trace, the paid services, ship back and discard. */
public class StoneTest extends AppTest {

    @Test
    public void listShowsTheButtonsEachStateAllows() {
        openList();
        // A stone still to be cut offers only cutting and shipping back, while the raw stones also
        // offer discard, scrap work and shaping or carving.
        assertEquals(Arrays.asList("切割", "寄回"), buttons(card("翡翠原石(开窗)")));
        assertEquals(Arrays.asList("丢弃", "废料加工", "整形", "寄回"), buttons(card("冰种翡翠料")));
        assertEquals(Arrays.asList("丢弃", "废料加工", "雕刻", "寄回"), buttons(card("和田玉籽料")));
        // The card shows the stone's state and its 1200.00 price.
        assertTrue(texts(card("翡翠原石(开窗)")).containsAll(Arrays.asList("待切割", "¥1200.00")));
        assertFalse(texts(topView()).contains("南红原料"));
    }

    @Test
    public void traceShowsTimelineOpensImagesAndLiveRoom() {
        openTrace("翡翠原石(开窗)");
        waitTopText("等待切割");
        assertTrue(texts(topView()).contains("待切割"));
        // The trace screen's bottom panel offers the same buttons as the list card for this state.
        assertEquals(Arrays.asList("切割", "寄回"), buttons(topView().findViewById(R.id.llBottonPanel)));
        // The current step has no next arrow, while a step with pictures shows one and opens them.
        assertEquals(View.GONE, row(R.id.rvNestList, "等待切割").findViewById(R.id.ivlNext).getVisibility());

        View images = row(R.id.rvNestList, "原石入库");
        assertEquals(View.VISIBLE, images.findViewById(R.id.ivlNext).getVisibility());
        images.performClick();
        waitTop(MultiImageVIewFragment.class);
        // The pager is the first child of the image container, and it holds this step's two
        // images.
        ViewPager pager = (ViewPager) ((ViewGroup) topView().findViewById(R.id.simpleViewPager)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        topView().findViewById(R.id.ibtnReturn).performClick();
        waitTop(MyStoneResourseFragment.class);

        row(R.id.rvNestList, "直播鉴定").performClick();
        // Tapping the live step starts the player activity with liveID "1"; it does not push a
        // fragment.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LivePlayerActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("liveID"));
    }

    @Test
    public void servicePricedAndPaidShowsUnpaid() {
        openList();
        tapButton(card("翡翠原石(开窗)"), "切割");
        waitTop(WebConfirmFragment.class);
        // The confirm button's text carries the service price, 80.00.
        waitTopText("确认切割服务(¥80.00)");
        tapButton(topView(), "确认切割服务(¥80.00)");
        waitUntil("unpaid tip", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The log records stone 1 and the cutting service; since payment fails, the confirm screen
        // stays on top.
        assertTrue(SERVER.log().contains("service 1 cutting"));
        assertTrue(topFragment() instanceof WebConfirmFragment);
    }

    @Test
    public void carvingTierAndNoteReachTheServer() {
        openList();
        tapButton(card("和田玉籽料"), "雕刻");
        waitTop(CavingFragment.class);
        // The carving screen lists three tiers, and its button starts on the first tier at 300.00.
        waitTopText("大师雕 ¥3000.00");
        assertTrue(texts(topView()).containsAll(Arrays.asList("随形雕 ¥300.00", "定制雕 ¥800.00", "确定随形雕服务(¥300.00)")));
        // Picking a tier changes the button text to that tier's price, 800.00.
        tap(topView(), "定制雕 ¥800.00");
        ((EditText) topView().findViewById(R.id.etInputField)).setText("观音挂件");
        tapButton(topView(), "确定定制雕服务(¥800.00)");
        waitUntil("unpaid tip", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The server receives stone 3, the chosen tier and the typed note.
        assertTrue(SERVER.log().contains("service 3 carving_dingzhi 观音挂件"));
    }

    @Test
    public void shipBackFromTraceSendsTheStoneId() {
        openTrace("冰种翡翠料");
        tapButton(topView().findViewById(R.id.llBottonPanel), "寄回");
        waitTop(WebConfirmFragment.class);
        // Ship-back shows the account's name, phone and address before confirming.
        waitTopText("张石  13800000000");
        assertTrue(texts(topView()).contains("广东省 广州市 天河区 天河路100号"));
        tapButton(topView(), "确认寄回服务");
        confirm("确认选择寄回吗?");
        waitTop(MyStoneResourseFragment.class);
        // After the confirmation dialog the app returns to the trace screen, which shows the
        // shipping state.
        waitTopText("寄回中");
        assertTrue(SERVER.log().contains("stone 2 ship"));
        // row() throws when the text is absent, so this call alone asserts that the new step
        // appears.
        row(R.id.rvNestList, "已申请寄回");
        // Once shipping is requested, the bottom panel is hidden.
        assertEquals(View.GONE, topView().findViewById(R.id.llBottonPanel).getVisibility());
    }

    @Test
    public void discardChangesTheState() {
        openList();
        tapButton(card("冰种翡翠料"), "丢弃");
        confirm("确认要丢弃冰种翡翠料吗?");
        waitUntil("discarded card", () -> texts(card("冰种翡翠料")).contains("已丢弃"));
        assertTrue(SERVER.log().contains("stone 2 discard"));
        // A discarded stone's card shows no buttons at all.
        assertEquals(new ArrayList<String>(), buttons(card("冰种翡翠料")));
    }

    @Test
    public void reloadAfterDiscardPagesAgain() {
        startApp();
        // This account has more stones than one page: the list first holds 10, and scrolling to
        // the end loads up to 12.
        login("13600000000", "123456");
        clickText("我的宝石");
        waitTop(MyStoneListFragment.class);
        waitTopText("原石01");
        scrollToEnd(12);
        tapButton(card("原石11"), "丢弃");
        confirm("确认要丢弃原石11吗?");
        // After discarding, the list reloads from its first page of 10, so the scroll must be
        // repeated to reach the changed card.
        waitUntil("first page again", () -> stones().getAdapterItemCount() == 10);
        scrollToEnd(12);
        assertTrue(texts(card("原石11")).contains("已丢弃"));
    }

    private void openList() {
        startApp();
        login();
        clickText("我的宝石");
        waitTop(MyStoneListFragment.class);
        waitTopText("翡翠原石(开窗)");
    }

    private void openTrace(String name) {
        openList();
        card(name).performClick();
        waitTop(MyStoneResourseFragment.class);
        waitTopText(name);
    }

    private View topView() {
        return topFragment().getView();
    }

    private void waitTop(final Class<?> type) {
        // The fragment's view must exist too, because it can be on top before its view is created.
        waitUntil(type.getSimpleName(), () -> type.isInstance(topFragment()) && topView() != null);
    }

    private void waitTopText(final String text) {
        try {
            // On timeout the error adds the top fragment, its texts and the server log to show
            // where the flow stopped.
            waitUntil("text " + text, () -> topView() != null && findText(topView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + topFragment() + " " + texts(topView()) + " " + SERVER.log());
        }
    }

    /** Taps the shown view with this text under root, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no text " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private MyRecycleViewAdapter stones() {
        // The list's adapter must be a MyRecycleViewAdapter; getAdapterItemCount() is the count
        // the tests compare against numbers of stones.
        return (MyRecycleViewAdapter) ((RecyclerView) topView().findViewById(R.id.rvList)).getAdapter();
    }

    /** Scrolls the shown list to its last row, as a user would, until it holds this many stones. */
    private void scrollToEnd(final int count) {
        waitUntil(count + " stones", () -> {
            ((RecyclerView) topView().findViewById(R.id.rvList)).scrollToPosition(stones().getItemCount() - 1);
            return stones().getAdapterItemCount() == count;
        });
    }

    /** The card of the stone with this name in the shown list. */
    private MyStoneItemView card(String name) {
        // The row root found for the name must be a MyStoneItemView or the cast fails.
        return (MyStoneItemView) row(R.id.rvList, name);
    }

    /** The row of the shown list with this text, scrolled to as a user would. */
    private View row(int listId, String text) {
        RecyclerView list = (RecyclerView) topView().findViewById(listId);
        // Each pass checks the bound children, then scrolls to the next position and runs 100 ms
        // of the main looper so the list binds new rows. With 12 items it tries positions 0 to 11
        // and fails on the next pass; the item count is reread each pass.
        for (int p = 0; ; p++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
            }
            if (p >= list.getAdapter().getItemCount()) throw new AssertionError("no row " + text + " in " + texts(list));
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps the shown button with exactly this text under root. */
    private static void tapButton(View root, String text) {
        // Checks only touchable, shown Buttons, matches the full text exactly and taps the first
        // match.
        for (View b : root.getTouchables()) {
            if (b instanceof Button && b.isShown() && ((Button) b).getText().toString().equals(text)) {
                b.performClick();
                idle();
                return;
            }
        }
        // The error lists the shown buttons under root.
        throw new AssertionError("no button " + text + " in " + buttons(root));
    }

    /** The texts of the shown buttons under root. */
    private static List<String> buttons(View root) {
        List<String> out = new ArrayList<>();
        // A root that isn't VISIBLE gives an empty list, and hidden subtrees are skipped.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof Button) out.add(((Button) root).getText().toString());
        if (root instanceof ViewGroup) {
            // Depth-first, so the order follows the layout, for example the bottom panel's buttons
            // from left to right.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(buttons(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }
}
