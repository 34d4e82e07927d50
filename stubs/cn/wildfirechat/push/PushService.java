package cn.wildfirechat.push;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the chat client SDK's push hand-off (the SDK is not served). The vendor push
 * receivers hand it what the user tapped or what arrived; here that brings the app to the front.
 * Only the members the receivers call.
 */
public class PushService {

    /**
     * The push channels a device token can come from. Its ordinal goes to the chat client with the
     * token ({@code ChatManager.setDeviceToken(token, type.ordinal())}), so the order is fixed:
     * new channels go at the end.
     */
    public enum PushServiceType {
        VIVO,
        Xiaomi,
        Google
    }

    /**
     * A push arrived or was tapped: opens the app at its launcher screen.
     */
    public static void handleNotification(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A notification of {@code type} carrying {@code message} was tapped: opens the app.
     */
    public static void handlePushMessage(Context context, AndroidPushMessage message, PushServiceType type) {
        handleNotification(context);
    }
}
