/*
 * Receives Firebase Cloud Messaging callbacks. Incoming messages are only logged, while each newly
 * issued token is handed to ChatManager with the Google push type so that pushes can be routed to
 * this device.
 */
package cn.wildfirechat.push.firebase;

import android.util.Log;

import androidx.annotation.NonNull;

import cn.wildfirechat.push.PushService;
import cn.wildfirechat.remote.ChatManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d("FCM", "receiveMessage");
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        // The enum ordinal is sent as the type code, so reordering the PushServiceType constants
        // would change the value the server receives.
        ChatManager.getInstance().setDeviceToken(s, PushService.PushServiceType.Google.ordinal());
    }
}
