package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import vivo.push.client.model.NotificationMessage;

/**
 * Stand-in for the vivo push SDK's receiver base (the SDK is a vendor download, not served). The
 * push service's broadcast ({@code com.vivo.pushclient.action.RECEIVE}) carries either the
 * device's registration id (extra {@code regId}) or the tapped notification (extra
 * {@code message}); each goes to its callback.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra("regId");
        Serializable message = intent.getSerializableExtra("message");
        if (regId != null) {
            onReceiveRegId(context, regId);
        } else if (message instanceof NotificationMessage) {
            onNotificationMessageClicked(context, (NotificationMessage) message);
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, NotificationMessage message) {
    }
}
