package cn.brimetec.chat.app.main;

import android.widget.Button;
import android.widget.TextView;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.remote.ChatManager;
import cn.yuntongyl.chat.ntt.R;

/**
 * Asks the signed-in user to let a PC in. The PC's login session comes as the extra "token"; the
 * screen finishes with RESULT_OK when confirmed, RESULT_CANCELED when refused.
 */
public class PCLoginActivity extends WfcBaseActivity {
    Button confirmButton;
    TextView descTextView;
    private String token;

    @Override
    protected int getLayoutId() {
        return R.layout.pc_login_activity;
    }

    @Override
    protected void initView() {
        token = getIntent().getStringExtra("token");
        String name = ChatManager.getInstance().getUserInfo(ChatManager.getInstance().getUserId(), false).displayName;
        descTextView.setText(getString(R.string.pc_login_desc, name));
    }

    void confirmPCLogin() {
        confirmButton.setEnabled(false);
        ChatManager.getInstance().confirmPCLogin(token);
        setResult(RESULT_OK);
        finish();
    }

    void cancelPCLogin() {
        ChatManager.getInstance().cancelPCLogin(token);
        setResult(RESULT_CANCELED);
        finish();
    }
}
