package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the dots indicator library's page dots (an AAR this build does not carry). The
 * conference screen only holds it as a field, so a plain, empty view stands here.
 */
public class WormDotsIndicator extends View {

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
