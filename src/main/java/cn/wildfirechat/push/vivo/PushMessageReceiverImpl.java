/*
 * Handles vivo push callbacks. A tapped notification is passed to PushService.handleNotification.
 * A received registration id is logged and then registered with ChatManager as the device token
 * under the VIVO push type.
 */
package cn.wildfirechat.push.vivo;

import android.content.Context;
import android.util.Log;

import cn.wildfirechat.push.PushService;
import cn.wildfirechat.remote.ChatManager;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import vivo.push.client.model.NotificationMessage;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = PushMessageReceiverImpl.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, NotificationMessage vivoPushMessage) {
        PushService.handleNotification(context);
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        String log = "onReceiveRegId regId = " + s;
        Log.d(TAG, log);
        // As with the other push receivers, the enum ordinal is the type code sent along with the
        // token.
        ChatManager.getInstance().setDeviceToken(s, PushService.PushServiceType.VIVO.ordinal());
    }
}
