/*
 * Starts the app once against the stub server through AppTest's startApp, then reports what the
 * first screen holds and saves a picture of it. It prints the texts of views that are at least
 * partly on screen, the current bottom tab and home sub-tab, how many banners and carousel pages
 * there are, and the server's request log. The window is then drawn twice into a bitmap, one
 * simulated second apart, and written to target/start.png. main runs this class through JUnitCore
 * and sets the exit code from the result.
 */
package cn.oblatix.walkinggem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mx.jalvovia.common.widget.MyViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the host's part only. Starts the server's replacement and the app as AppTest does,
 * prints what the first screen shows after the splash and saves a screenshot to target/start.png. Not a surefire test
 * (its name matches none of surefire's patterns); run by its main through JUnitCore.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart extends AppTest {

    /**
     * The process exits with 0 only if the run succeeded; each failure's trace is printed first.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        startApp();
        View decor = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        onScreen(decor, shown);
        System.out.println("Server: " + SERVER.host());
        System.out.println("First screen texts: " + shown);
        // The carousel is the last shown MyViewPager found, and the list is the first RecyclerView
        // with any part on screen.
        RecyclerView list = null;
        MyViewPager carousel = null;
        List<View> views = all(decor);
        for (View v : views) {
            if (v instanceof MyViewPager && v.isShown()) carousel = (MyViewPager) v;
            if (v instanceof RecyclerView && list == null && v.getGlobalVisibleRect(new Rect())) list = (RecyclerView) v;
        }
        // MyViewPager is excluded so that the carousel is not taken for the sub-tab pager; without
        // a pager a dash is printed.
        ViewPager pages = (ViewPager) views.stream().filter(v -> v instanceof ViewPager && !(v instanceof MyViewPager)).findFirst().orElse(null);
        System.out.println("Bottom tab: " + activity.tabHost.getCurrentTabTag() + ", home sub-tab: " + (pages == null ? "-" : pages.getAdapter().getPageTitle(pages.getCurrentItem())));
        // The banner count is the list's item count minus one, e.g. five items print four; with no
        // list it prints 0.
        System.out.println("Home banners in the list: " + (list == null ? 0 : list.getAdapter().getItemCount() - 1)
                + ", carousel pages: " + (carousel == null || carousel.getAdapter() == null ? 0 : carousel.getAdapter().getCount()));
        System.out.println("Requests: " + SERVER.log());

        // The bitmap takes the laid-out window's size, and native graphics mode makes draw() paint
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas); // the first frame starts the images' fade-in, a second later it has ended
        // The looper is advanced one simulated second between the two draws, so the second frame
        // shows the images once their fade-in has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(canvas);
        File png = new File("target/start.png");
        // mkdirs creates the target directory if it is missing.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + decor.getWidth() + "x" + decor.getHeight() + ": " + png.getAbsolutePath());
    }

    /** The texts of the views that are at least partly on screen, in drawing order. */
    private static void onScreen(View v, List<String> out) {
        // Unlike AppTest.texts, a view counts only if it is shown and has a visible rectangle on
        // screen; otherwise its whole subtree is skipped.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) onScreen(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * The list holds the view itself first, then every descendant in depth-first order.
     */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
