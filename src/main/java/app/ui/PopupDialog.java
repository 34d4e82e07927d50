/*
 * A Dialog that puts the given view on screen as soon as it is built. It can also hold an optional
 * input field. DialogHost only supplies a Context for reaching system services.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

/**
 * 带内容视图、可带一个输入框的对话框；ThemeUtils 据此显示或收起软键盘。
 */
public class PopupDialog extends Dialog {

    /**
     * 对话框的宿主，提供取系统服务用的上下文。
     */
    public interface DialogHost {
        Context getContext();
    }

    private final View contentView;
    private final EditText inputView;

    public PopupDialog(Context context, View contentView, @Nullable EditText inputView) {
        super(context);
        this.contentView = contentView;
        this.inputView = inputView;
        // Called in the constructor, so the content is in place before the dialog can be shown.
        setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    @Nullable
    public EditText getInputView() {
        // Null when the dialog was built without an input field; callers must check before using
        // it.
        return inputView;
    }
}
