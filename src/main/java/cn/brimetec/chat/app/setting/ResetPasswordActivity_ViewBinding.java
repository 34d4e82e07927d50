/*
 * Connects ResetPasswordActivity's layout to the activity. The constructor looks up each required
 * view by id and stores a typed reference in the activity's fields. It also routes taps on the
 * confirm and request-code buttons, and every edit in the three input boxes, to activity methods.
 * The binding keeps its own references to the listened-to views and the three TextWatcher objects,
 * because unbind must detach those exact instances. A binding is used once: built in the
 * constructor, then unbind called at most once, since a second call throws.
 */
package cn.brimetec.chat.app.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;
import cn.yuntongyl.chat.ntt.R;

public class ResetPasswordActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how unbind detects that
     * it was already called.
     */
    private ResetPasswordActivity target;

    /**
     * These views and watchers are held only for unbind, which must pass the same watcher instance
     * to removeTextChangedListener; a newly built watcher would leave the old one attached.
     */
    private View viewNewPassword;
    private TextWatcher newPasswordTextWatcher;
    private View viewAuthCode;
    private TextWatcher authCodeTextWatcher;
    private View viewConfirmPassword;
    private TextWatcher confirmPasswordTextWatcher;
    private View viewRequestAuthCode;
    private View viewConfirmButton;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Uses the window's decor view as the search root, so ids are found anywhere in the
        // activity's window; the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target,
                                             View source) {
        // The base class binds its own views before this class looks up its fields.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException built from this description string when
        // the id is absent from the layout, so a layout mismatch fails here rather than as a later
        // null field.
        view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'resetPassword'");
        target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
        viewConfirmButton = view;
        // The debouncing listener ignores a click that arrives before the previous click's reset
        // has run on the main thread, so a quick double tap calls resetPassword once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.authCodeEditText, "field 'authCodeEditText' and method 'authCode'");
        target.authCodeEditText = Utils.castView(view, R.id.authCodeEditText, "field 'authCodeEditText'", EditText.class);
        viewAuthCode = view;
        // Only afterTextChanged forwards, passing the live Editable, so authCode sees the full
        // text after every change, including programmatic setText and deletion down to an empty
        // string.
        authCodeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.authCode(s);
            }
        };
        ((TextView) view).addTextChangedListener(authCodeTextWatcher);
        view = Utils.findRequiredView(source, R.id.newPasswordEditText, "field 'newPasswordEditText' and method 'newPassword'");
        target.newPasswordEditText = Utils.castView(view, R.id.newPasswordEditText, "field 'newPasswordEditText'", EditText.class);
        viewNewPassword = view;
        newPasswordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.newPassword(s);
            }
        };
        ((TextView) view).addTextChangedListener(newPasswordTextWatcher);
        view = Utils.findRequiredView(source, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText' and method 'confirmPassword'");
        target.confirmPasswordEditText = Utils.castView(view, R.id.confirmPasswordEditText, "field 'confirmPasswordEditText'", EditText.class);
        viewConfirmPassword = view;
        confirmPasswordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.confirmPassword(s);
            }
        };
        ((TextView) view).addTextChangedListener(confirmPasswordTextWatcher);
        // This view is cast to TextView rather than Button, so the activity's
        // requestAuthCodeButton field must accept a TextView.
        view = Utils.findRequiredView(source, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton' and method 'requestAuthCode'");
        target.requestAuthCodeButton = Utils.castView(view, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton'", TextView.class);
        viewRequestAuthCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.requestAuthCode();
            }
        });
        // This layout gets no listener, so it is found and cast in one step and nothing is kept
        // for unbind.
        target.authCodeFrameLayout = Utils.findRequiredViewAsType(source, R.id.authCodeFrameLayout, "field 'authCodeFrameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a repeated unbind fails the check above.
        this.target = null;

        // Releases the activity's view references; any activity code that reads these fields after
        // unbind gets null.
        target.confirmButton = null;
        target.authCodeEditText = null;
        target.newPasswordEditText = null;
        target.confirmPasswordEditText = null;
        target.requestAuthCodeButton = null;
        target.authCodeFrameLayout = null;

        // Detaching the listeners stops the views from calling into the activity that the
        // anonymous listeners captured.
        viewConfirmButton.setOnClickListener(null);
        viewConfirmButton = null;
        ((TextView) viewAuthCode).removeTextChangedListener(authCodeTextWatcher);
        authCodeTextWatcher = null;
        viewAuthCode = null;
        ((TextView) viewNewPassword).removeTextChangedListener(newPasswordTextWatcher);
        newPasswordTextWatcher = null;
        viewNewPassword = null;
        ((TextView) viewConfirmPassword).removeTextChangedListener(confirmPasswordTextWatcher);
        confirmPasswordTextWatcher = null;
        viewConfirmPassword = null;
        viewRequestAuthCode.setOnClickListener(null);
        viewRequestAuthCode = null;

        // The base binding is released last, after this class's own views.
        super.unbind();
    }
}
