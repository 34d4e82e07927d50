package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;

/**
 * One row of an option list (发现, 我): its title comes from the layout's {@code app:title}.
 */
public class OptionItemView extends LinearLayout {

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionItemView);
        TextView titleTextView = new TextView(context);
        titleTextView.setText(a.getString(R.styleable.OptionItemView_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        a.recycle();
        addView(titleTextView);
    }
}
