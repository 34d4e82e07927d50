package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK's receiver base (the SDK is a vendor download, not served). The
 * push service's broadcast carries, as extra {@code key_message}, a command result (a "register"
 * result also goes to onReceiveRegisterResult) or a message: with action
 * {@code com.xiaomi.mipush.MESSAGE_ARRIVED} a notification was shown, otherwise a shown
 * notification was tapped or a pass-through message came.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable extra = intent.getSerializableExtra("key_message");
        if (extra instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) extra;
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        } else if (extra instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) extra;
            if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
                onNotificationMessageArrived(context, message);
            } else if (message.isNotified()) {
                onNotificationMessageClicked(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }
}
