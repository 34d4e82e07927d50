package com.lqr.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for LQREmoji's emoji panel (served only from JitPack, which this build does not reach).
 * The conversation input panel only holds it as a field and shows or hides its container, so a
 * plain, empty view stands here.
 */
public class EmotionLayout extends FrameLayout {

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
