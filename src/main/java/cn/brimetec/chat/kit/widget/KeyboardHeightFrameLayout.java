package cn.brimetec.chat.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of a panel shown in the soft keyboard's place (emotions, extensions); its height is the
 * layout's keyboard height.
 */
public class KeyboardHeightFrameLayout extends FrameLayout {

    public KeyboardHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
