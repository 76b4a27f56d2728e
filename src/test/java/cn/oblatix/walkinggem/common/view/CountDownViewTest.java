/*
 * Checks CountDownView's end report and per-view five-second loop, driving Robolectric's main
 * looper just as the CountDownItemView tests do.
 */
package cn.oblatix.walkinggem.common.view;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import cn.oblatix.walkinggem.AppRunner;
import cn.oblatix.walkinggem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRunner.class)
public class CountDownViewTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Counts onLoopSecond in calls[0] and onEndTime in calls[1]. */
    private CountDownView running(long start, long end, final int[] calls) {
        CountDownView view = new CountDownView(context);
        view.updateTime(start, end);
        view.setmTimeListener(new CountDownView.onTimeListener() {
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
    public void endTimeIsReportedOnce() {
        int[] calls = new int[2];
        // Start and end 0 are already past; across 3 s of ticks onEndTime must be counted once.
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
        // 11 ticks from 0 to 10 s report on the 1st, 6th and 11th, so each of the two views counts
        // 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, first[0]);
        assertEquals(3, second[0]);
    }
}
