/*
 * Turns a vertical scroll container into a pull-down opener for a second panel that sits above the
 * content. The panel is a FrameLayout whose top margin slides between minus the display height
 * (hidden) and zero (covering). A downward drag at scroll position zero moves that margin at half
 * the finger's speed, and a release past a tenth of the display height animates the panel fully
 * open. While the panel is not fully open, a full-size overlay inside it swallows its touches.
 * Separately, the scroll offset is reported to a listener as a fraction of the first child's
 * height, with an extra callback whenever it crosses one half.
 */
package cn.brimetec.chat.app.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class PullScrollView extends NestedScrollView {

    /**
     * Share of the display height the finger must travel before a release opens the panel; on a
     * 2000-pixel display that is more than 200 pixels.
     */
    private static final float TRIGGER_RATIO = 0.1f;
    /**
     * Finger travel to margin change: 200 pixels of drag lowers the panel by 100, so revealing it
     * fully by dragging alone needs twice the display height.
     */
    private static final float PULL_RATIO = 0.5f;

    private boolean pullEnabled = true;
    /**
     * Zero doubles as "no anchor yet", so a move event can set the anchor when no usable
     * ACTION_DOWN was seen.
     */
    private float pullStartY = 0;
    /**
     * Kept from the last move so ACTION_UP can decide between opening and snapping back.
     */
    private float pullDistance = 0;
    private boolean pulling = false;
    private boolean twoViewOpened = false;
    /**
     * Armed while the drag is under the threshold and cleared after one buzz, so each crossing of
     * the threshold vibrates once.
     */
    private boolean isVibration = true;//为了进行震动效果添加的
    private FrameLayout twoView;
    /**
     * Created lazily and reused for every margin change, replacing whatever params the panel had
     * before.
     */
    private LinearLayout.LayoutParams twoViewParams;
    /**
     * Display height in pixels, filled in by setfirstview or setTwoView; zero until one of them
     * runs.
     */
    private int screenHeight;
    private TwoViewListener twoViewListener;
    private View contentView;//可滚动的View
    private ScrollStateListener scrollStateListener;
    private TouchBlockView touchBlockView;//不响应的页面

    private float bannerHeight;
    private float touchDownY;

    /**
     * When set, a drag is taken over as a pull only if this list cannot scroll further up.
     */
    public RecyclerView recyclerView;

    public PullScrollView(Context context) {
        this(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableOverScroll();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Its measured height is the denominator of the scroll progress.
        contentView = getChildAt(0);
    }

    private void disableOverScroll() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }


    /**
     * Runs for 250 ms from the current margin to the target, pushing each frame through
     * setTwoViewTopMargin. The final frame has fraction 1 and lands exactly on the target, which
     * is what triggers the opened or closed branch there.
     */
    private void animateTwoView(boolean close) {
        if (twoView != null) {
            final int startValue = ((LinearLayout.LayoutParams) twoView.getLayoutParams()).topMargin;
            final int endValue = close ? -screenHeight : 0;
            ValueAnimator twoViewAnim = ValueAnimator.ofInt(1);
            twoViewAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator mAnim) {
                    float fraction = mAnim.getAnimatedFraction();
                    Integer value = interpolate(fraction, startValue, endValue);
                    setTwoViewTopMargin(value);
                }
            });
            twoViewAnim.setDuration(250);
            twoViewAnim.start();
        }
    }


    /**
     * Linear blend truncated toward zero: start -1920, end 0, fraction 0.3 gives -1920 + 576 =
     * -1344.
     */
    public Integer interpolate(float fraction, Integer startValue,
                               Integer endValue) {
        int startInt = startValue;
        return (int) (startInt + fraction * (endValue - startInt));
    }

    private void setTwoViewTopMargin(int topMargin) {
        if (twoViewParams == null) {
            twoViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenHeight);
        }
        // Only an exact -screenHeight counts as closed and only an exact 0 as open; any margin in
        // between just shows the panel and leaves twoViewOpened unchanged.
        if (topMargin == -screenHeight) {
            twoViewOpened = false;
            twoViewParams.height = screenHeight;
            if (twoViewListener != null) twoViewListener.onTwoViewVisibilityChanged(false);
            // Removing first keeps the overlay from being added twice, because adding a view that
            // already has a parent throws.
            twoView.removeView(touchBlockView);
            twoView.addView(touchBlockView);
            if (twoViewListener != null) {
                twoViewListener.onTwoViewClosed();
            }
        } else if (topMargin == 0) {
            twoViewOpened = true;
            // Once open, the panel fills its parent, and removing the overlay lets its children
            // receive touches.
            twoViewParams.height = LayoutParams.MATCH_PARENT;
            twoView.removeView(touchBlockView);
            if (twoViewListener != null) twoViewListener.onTwoViewVisibilityChanged(true);
            if (twoViewListener != null) {
                twoViewListener.onTwoViewOpened();

            }
        } else {
            twoViewParams.height = screenHeight;
            if (twoViewListener != null) twoViewListener.onTwoViewVisibilityChanged(true);

        }
        twoViewParams.topMargin = topMargin;
        twoView.setLayoutParams(twoViewParams);
        twoView.requestLayout();
    }


    /**
     * True while the last progress was at most 0.5; starting true makes the first rise above one
     * half report onScrollPastHalf(false).
     */
    private boolean aboveHalf = true;


    //获得铺满
    public void setfirstview(FrameLayout fistview) {
        // Sizes the given view to the display's width and height in pixels and records that height
        // for the panel math.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels);
        fistview.setLayoutParams(mLayoutParams);
    }

    public void closeTwoView() {
        if (twoView != null) {
            animateTwoView(true);
        }
    }

    public boolean isTwoViewOpened() {
        return twoViewOpened;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                interceptingPull = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (interceptingPull) {
                    return true;
                }
                int diff = (int) (event.getY() - touchDownY);
                // Only a downward drag with the list already at its top becomes a pull; without a
                // list set, any downward drag does.
                if (diff > ViewConfiguration.get(getContext()).getScaledTouchSlop() && (recyclerView == null || !recyclerView.canScrollVertically(-1))) {
                    interceptingPull = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean interceptingPull = false;

    public void openTwoView() {
        if (twoView != null) {
            animateTwoView(false);
        }

    }

    public void setScrollTwoViewListener(TwoViewListener mScrollTwoViewListener) {
        this.twoViewListener = mScrollTwoViewListener;
    }

    public void setScrollStateListener(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    /**
     * Needed before any pull works: records the display height, puts a full-size touch-swallowing
     * overlay in the panel and parks it at -screenHeight, which already fires the closed callbacks
     * if a listener is set.
     */
    public void setTwoView(FrameLayout twoView) {
        this.twoView = twoView;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        touchBlockView = new TouchBlockView(getContext());
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        touchBlockView.setLayoutParams(mLayoutParams);
        twoView.removeView(touchBlockView);

        twoView.addView(touchBlockView);
        setTwoViewTopMargin(-screenHeight);

        System.out.println("ms" + -screenHeight);
    }

    /**
     * On close, visibility(false) comes before onTwoViewClosed; on open, visibility(true) comes
     * before onTwoViewOpened; every in-between margin reports visibility(true) again.
     */
    public interface TwoViewListener {
        void onTwoViewVisibilityChanged(boolean visible);

        void onTwoViewOpened();

        void onTwoViewClosed();
    }


    /**
     * onScrollPastHalf receives false when progress rises above 0.5 and true when it falls back to
     * 0.5 or less.
     */
    public interface ScrollStateListener {
        void onScrollPastHalf(boolean fromPast);

        void onScrollProgress(float progress);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        float progress = 0;
        if (contentView != null) {
            int contentHeight = contentView.getMeasuredHeight();
            // With a child 3000 pixels tall, offset 900 gives 0.3; a zero height with a positive
            // offset falls to the last branch and gives 1, avoiding division by zero.
            if (t <= 0) {
                progress = 0;
            } else if (t <= contentHeight) {
                progress = ((float) t) / ((float) contentHeight);
            } else {
                progress = 1;
            }
            if (scrollStateListener != null) {
                scrollStateListener.onScrollProgress(progress);
                if (progress > 0.5) {

                    if (aboveHalf) {
                        scrollStateListener.onScrollPastHalf(false);
                    }

                    aboveHalf = false;
                } else {

                    if (!aboveHalf) {
                        scrollStateListener.onScrollPastHalf(true);
                    }

                    aboveHalf = true;

                }
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled) {
            return super.onTouchEvent(event);
        }
        // Pull handling only runs once setTwoView has given a panel.
        if (twoView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getScrollY() == 0) pullStartY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        float evY = event.getY();
                        // When the gesture was taken over by onInterceptTouchEvent, this view
                        // never saw ACTION_DOWN, so the anchor is set at the first move it does
                        // see.
                        if (pullStartY == 0) pullStartY = evY;
                        pullDistance = evY - pullStartY;
                        // Display 2000, drag 600 gives -2000 + 300 = -1700; an upward drag goes
                        // below -2000 and a drag over 4000 goes above 0, so both fall outside the
                        // check and the content scrolls as usual.
                        int topMargin = -screenHeight + (int) (pullDistance * PULL_RATIO);
                        if (topMargin >= -screenHeight && topMargin <= 0) {
                            pulling = true;
                            setTwoViewTopMargin(topMargin);
                            if (pullDistance / screenHeight > TRIGGER_RATIO && pullDistance > 0) {
                                if (isVibration) {
                                    vibrate2();
                                    isVibration = false;
                                }
                            } else {
                                isVibration = true;
                            }

                            // Consuming the move stops the content from scrolling while the panel
                            // follows the finger.
                            return true;
                        }
                    } else if (pulling) {
                        // The content has left the top mid-pull, so the panel snaps back to hidden
                        // without animation.
                        pulling = false;
                        pullStartY = 0;
                        setTwoViewTopMargin(-screenHeight);

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Display 2000, release after 250 pixels: 0.125 beats 0.1, so the panel
                    // animates open from about -1875.
                    if (pullDistance / screenHeight > TRIGGER_RATIO) {
                        pullStartY = 0;
                        pullDistance = 0;
                        pulling = false;
                        openTwoView();//打开新界面
                        return true;
                    } else {
                        pullStartY = 0;
                        pullDistance = 0;
                        pulling = false;
                        setTwoViewTopMargin(-screenHeight);
                    }
                    break;
                default:
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Buzzes for 80 ms; any exception from getting or using the vibrator service is caught and
     * printed instead of breaking the touch handling.
     */
    private void vibrate2() {
        try {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(80);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off only the pull logic in onTouchEvent; interception in onInterceptTouchEvent is not
     * affected.
     */
    public void setPullEnabled(boolean pullEnabled) {
        this.pullEnabled = pullEnabled;
    }


    /**
     * Claims every touch that reaches it, so views beneath it in the panel get none while it is
     * attached.
     */
    private class TouchBlockView extends View {
        public TouchBlockView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

}
