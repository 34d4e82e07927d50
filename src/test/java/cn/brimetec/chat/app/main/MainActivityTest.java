/*
 * Tests the start screen, launched the way the system launches the app. launch resolves the
 * launcher intent from the package manager, builds that activity and checks that MyApp is the
 * running application; HealthActivityTest reuses it. The other tests lay out and draw the window
 * at 720 by 1280 pixels to list the texts actually on screen and save a PNG, switch tabs from the
 * bottom navigation, and drag the pull view open with synthetic touch events.
 */
package cn.brimetec.chat.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brimetec.chat.app.MyApp;
import cn.yuntongyl.chat.ntt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program start as the README runs it: the manifest's launcher, through MyApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    /**
     * The launcher class comes from the manifest, not from a constant, and the cast at the end
     * fails if it is not MainActivity.
     */
    static MainActivity launch() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(app, MyApp.getInstance());
        return (MainActivity) activity;
    }

    /** Drawn on the screen: shown, and not moved off it (pager pages, the closed panel). */
    private static boolean onScreen(View v) {
        // getGlobalVisibleRect is false for a view laid out wholly outside the window, which
        // isShown alone does not catch.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /**
     * Walks depth first in child order, skipping any subtree that is off screen, and collects
     * every non-empty TextView text.
     */
    private static void visibleTexts(View v, List<String> out) {
        if (!onScreen(v)) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                visibleTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startShowsTheShellWithThreeTabs() throws Exception {
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels equals the configured 360 by 640 dp at xhdpi, which is 2 pixels per
        // dp.
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // Measured and laid out by hand so the visible rectangles checked in visibleTexts are
        // real.
        root.layout(0, 0, w, h);
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        System.out.println("visible texts: " + texts);
        // Drawing real pixels needs the NATIVE graphics mode set on the class; the PNG goes under
        // target/screenshots.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("screenshot: " + out.getAbsolutePath());

        assertEquals(3, activity.contentViewPager.getAdapter().getCount());
        // Only the three tab labels may be visible at start, in this order.
        assertEquals(List.of("钱包", "发现", "我"), texts);
        assertEquals(R.id.wallet, activity.bottomNavigationView.getSelectedItemId());
    }

    @Test
    public void bottomNavigationClickSwitchesThePage() throws Exception {
        MainActivity activity = launch();
        assertEquals(0, activity.contentViewPager.getCurrentItem());

        activity.bottomNavigationView.findViewById(R.id.me).performClick();
        // The pager's page change is allowed 100 ms to settle before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(2, activity.contentViewPager.getCurrentItem());
        assertEquals(R.id.me, activity.bottomNavigationView.getSelectedItemId());
        assertTrue(onScreen(activity.findViewById(R.id.settintOptionItemView)));
        // The Me page shows the ChatManager user id as the name.
        assertEquals(cn.wildfirechat.remote.ChatManager.getInstance().getUserId(),
                ((TextView) activity.findViewById(R.id.nameTextView)).getText().toString());
    }

    @Test
    public void pullDownOpensTheSecondPanel() throws Exception {
        MainActivity activity = launch();
        PullScrollView pull = activity.pullScrollView;
        assertFalse(pull.isTwoViewOpened());

        // A drag from the top of the tabs down a third of the screen, then release.
        long t = SystemClock.uptimeMillis();
        // Ten moves of 50 px each carry the finger from y 200 to 700, 500 px down, before it is
        // lifted at t + 120 ms.
        float x = 100, y = 200;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + 50 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 500, 0));
        // 400 ms lets the panel finish opening after the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertTrue(pull.isTwoViewOpened());
        // When opened, the second panel's top margin is 0.
        assertEquals(0, ((LinearLayout.LayoutParams) activity.ll_two_view.getLayoutParams()).topMargin);

        // A scroll reports its progress, and going past half way, to a registered listener.
        float[] progress = {-1};
        Boolean[] pastHalf = {null};
        pull.setScrollStateListener(new PullScrollView.ScrollStateListener() {
            @Override
            public void onScrollPastHalf(boolean fromPast) {
                pastHalf[0] = fromPast;
            }

            @Override
            public void onScrollProgress(float p) {
                progress[0] = p;
            }
        });
        // A scroll of 100000 is beyond any real range: the reported progress is expected to be
        // exactly 1 and the past-half callback to get false.
        pull.onScrollChanged(0, 100000, 0, 0);
        assertEquals(1f, progress[0], 0f);
        assertEquals(false, pastHalf[0]);
    }
}
