/*
 * Shows FileRecordFragment in this activity's fragmentContainer. It reads the conversation,
 * fromUser and isMyFiles extras from the launching intent and passes them to the fragment's
 * factory.
 */
package cn.brimetec.chat.kit.conversation.file;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.Conversation;

public class FileRecordActivity extends WfcBaseActivity {
    @Override
    protected int getLayoutId() { return R.layout.file_record_activity;}

    @Override
    protected void initView() {
        // The status bar theme is applied only when the dark theme is not active.
        if (!isDarkTheme()) {
            setStatusBarTheme(R.string.statusBarTheme, false);
        }
        // A missing conversation or fromUser extra comes back null and is passed on unchanged, and
        // a missing isMyFiles defaults to false.
        Conversation conversation = getIntent().getParcelableExtra("conversation");
        boolean isMyFiles = getIntent().getBooleanExtra("isMyFiles", false);
        String fromUser = getIntent().getStringExtra("fromUser");
        // Show the file record fragment in the container
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, FileRecordFragment.newInstance(conversation, fromUser, isMyFiles))
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
