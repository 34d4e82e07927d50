/*
 * Lets the signed-in user set a new password with a code sent by the chat client. initView
 * disables the confirm button. Each of the three text handlers calls updateConfirmButton, which
 * enables it again only when every box has text. requestAuthCode asks ChatManager for a code and
 * locks its own button for a minute. resetPassword checks that the two password boxes match, then
 * passes the code and new password to ChatManager.resetPassword, and closes the screen only when
 * that returns true.
 */
package cn.brimetec.chat.app.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.remote.ChatManager;
import cn.yuntongyl.chat.ntt.R;

/**
 * 重置密码: the signed-in user asks for a code, then sets a new password with it.
 */
public class ResetPasswordActivity extends WfcBaseActivity {
    Button confirmButton;
    EditText authCodeEditText;
    EditText newPasswordEditText;
    EditText confirmPasswordEditText;
    TextView requestAuthCodeButton;
    FrameLayout authCodeFrameLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_reset_password_activity;
    }

    @Override
    protected void initView() {
        // The button starts disabled so an empty form cannot be submitted before
        // updateConfirmButton has run.
        confirmButton.setEnabled(false);
    }

    void authCode(Editable editable) {
        // All three handlers funnel into one check, so an edit in any box re-tests all three
        // boxes.
        updateConfirmButton();
    }

    void newPassword(Editable editable) {
        updateConfirmButton();
    }

    void confirmPassword(Editable editable) {
        updateConfirmButton();
    }

    /**
     * The button is usable once the code and both passwords are filled in.
     */
    private void updateConfirmButton() {
        // TextUtils.isEmpty treats null and zero-length text as empty, so a box holding only a
        // space counts as filled; whether the passwords match is left to resetPassword.
        confirmButton.setEnabled(!TextUtils.isEmpty(authCodeEditText.getText())
                && !TextUtils.isEmpty(newPasswordEditText.getText())
                && !TextUtils.isEmpty(confirmPasswordEditText.getText()));
    }

    /**
     * Has the chat client send a code; the button waits a minute before it can ask again.
     */
    void requestAuthCode() {
        // The request goes out before the button is locked; repeat taps are blocked only by the
        // disabled state until the delayed restore runs.
        ChatManager.getInstance().requestAuthCode();
        requestAuthCodeButton.setEnabled(false);
        requestAuthCodeButton.setText(R.string.reset_password_code_sent);
        // postDelayed runs the restore on the UI thread after 60_000 ms and puts back both the
        // enabled state and the original label.
        requestAuthCodeButton.postDelayed(() -> {
            requestAuthCodeButton.setEnabled(true);
            requestAuthCodeButton.setText(R.string.reset_password_request_code);
        }, 60_000);
    }

    void resetPassword() {
        String password = newPasswordEditText.getText().toString();
        // The comparison is exact, with no trimming: "abc" and "abc " differ, so the mismatch
        // toast shows and nothing is sent.
        if (!password.equals(confirmPasswordEditText.getText().toString())) {
            Toast.makeText(this, R.string.reset_password_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }
        // A false return keeps the screen open with every box still filled, so the user can retype
        // only the code.
        if (!ChatManager.getInstance().resetPassword(authCodeEditText.getText().toString(), password)) {
            Toast.makeText(this, R.string.reset_password_wrong_code, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, R.string.reset_password_done, Toast.LENGTH_SHORT).show();
        // The screen closes only on the success path; both failure branches return before this
        // point.
        finish();
    }
}
