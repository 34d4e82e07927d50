package cn.brimetec.chat.kit.conversation.file;

import android.content.Intent;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity;

/**
 * The 文件 entry of 我: all files, or the signed-in user's own.
 */
public class FileRecordListActivity extends WfcBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.file_record_list_activity;
    }

    void allFiles() {
        startActivity(new Intent(this, FileRecordActivity.class));
    }

    void myFiles() {
        startActivity(new Intent(this, FileRecordActivity.class).putExtra("isMyFiles", true));
    }

    void convFiles() {
        // The tree names no conversation picker (README).
    }

    void userFiles() {
        // The tree names no user picker (README).
    }
}
