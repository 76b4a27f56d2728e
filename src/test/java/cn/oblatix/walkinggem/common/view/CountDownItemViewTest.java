/*
 * Checks CountDownItemView's timing under Robolectric's controlled main looper. running() builds a
 * view with start and end times, attaches a listener that counts each callback into a two-slot
 * array and starts refreshing. The tests then advance the looper by set durations and compare the
 * counts. A last test checks that text size and color given in XML reach the view's text fields.
 */
package cn.oblatix.walkinggem.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import cn.oblatix.walkinggem.AppRunner;
import cn.oblatix.walkinggem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class CountDownItemViewTest {

    /**
     * A themed context, so the views can resolve the app's theme attributes.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Counts onLoopSecond in calls[0] and onEndTime in calls[1]. */
    private CountDownItemView running(long start, long end, final int[] calls) {
        CountDownItemView view = new CountDownItemView(context);
        view.updateTime(start, end);
        view.setmTimeListener(new CountDownItemView.onTimeListener() {
            @Override
            public void onLoopSecond(long time) {
                calls[0]++;
            }

            @Override
            public void onEndTime() {
                calls[1]++;
            }
        });
        view.startRefresh();
        return view;
    }

    @Test
    public void restartWithinASecondKeepsOneLoop() {
        long now = System.currentTimeMillis();
        int[] calls = new int[2];
        CountDownItemView view = running(now, now + 3600000, calls);
        // Runs the tick that is already due before the loop is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        view.stopRefresh();
        // Stopping and restarting in the same instant must leave one loop; if the old one stayed
        // scheduled, both would report and the count would exceed 3.
        view.startRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ticks at 0 s, then 0 to 10 s after the restart: reports on the 1st, 6th and 11th.
        assertEquals(3, calls[0]);
    }

    @Test
    public void endTimeIsReportedOnce() {
        int[] calls = new int[2];
        // Start and end both 0 lie in the past, so the view has already ended; 3 s of ticks must
        // still give exactly one end report.
        running(0, 0, calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, calls[1]);
    }

    @Test
    public void viewsRunningTogetherEachReportEveryFiveSeconds() {
        long now = System.currentTimeMillis();
        int[] first = new int[2];
        int[] second = new int[2];
        running(now, now + 3600000, first);
        running(now, now + 3600000, second);
        // In 10 s each view ticks at 0 through 10 s, 11 ticks, and reports on the 1st, 6th and
        // 11th, so 3 each; one view's loop doesn't take the other's reports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, first[0]);
        assertEquals(3, second[0]);
    }

    @Test
    public void textSizeAndColorFromXmlAreApplied() {
        CountDownItemView view = new CountDownItemView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textSize, "20px")
                .addAttribute(android.R.attr.textColor, "#ff0000")
                .build());
        // 20px needs no density scaling, so both fields report 20; the color attribute is checked
        // on the seconds field.
        assertEquals(20f, view.tvTitle.getTextSize(), 0f);
        assertEquals(20f, view.tvSeconds.getTextSize(), 0f);
        assertEquals(Color.RED, view.tvSeconds.getCurrentTextColor());
    }
}
