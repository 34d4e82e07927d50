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
 * One row of an option list (发现, 我): its title comes from the layout's {@code app:title}, its
 * value at the end from {@link #setDesc(String)}.
 */
public class OptionItemView extends LinearLayout {
    private final TextView descTextView;

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionItemView);
        TextView titleTextView = new TextView(context);
        titleTextView.setText(a.getString(R.styleable.OptionItemView_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        a.recycle();
        addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        descTextView = new TextView(context);
        addView(descTextView);
    }

    public void setDesc(String desc) {
        descTextView.setText(desc);
    }
}
