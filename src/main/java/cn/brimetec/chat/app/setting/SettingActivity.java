package cn.brimetec.chat.app.setting;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import cn.brimetec.chat.app.main.MainActivity;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.remote.ChatManager;
import cn.yuntongyl.chat.ntt.R;

/**
 * 设置, opened from 我: connection check, sign-out, battery optimisation and about.
 */
public class SettingActivity extends WfcBaseActivity {
    OptionItemView diagnoseOptionItemView;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

    /**
     * Checks the chat client's connection and shows the result at the end of the row.
     */
    void diagnose() {
        diagnoseOptionItemView.setDesc(getString(ChatManager.getInstance().isConnected()
                ? R.string.setting_diagnose_connected : R.string.setting_diagnose_disconnected));
    }

    /**
     * Signs out and goes back to the start, leaving no screen of the session behind.
     */
    void exit() {
        ChatManager.getInstance().signOut();
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    void privacySetting() {
        // The tree names no privacy-settings screen yet (README).
    }

    void uploadLog() {
        // The tree names no log server yet (README).
    }

    /**
     * Opens the system's list of apps exempt from battery optimisation (Android 6 and later).
     */
    void batteryOptimize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        }
    }

    void about() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_about)
                .setMessage(getString(R.string.app_name))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
