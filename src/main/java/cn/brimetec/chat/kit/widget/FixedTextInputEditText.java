package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The kit's text field for forms (the conference title).
 */
public class FixedTextInputEditText extends TextInputEditText {

    public FixedTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
