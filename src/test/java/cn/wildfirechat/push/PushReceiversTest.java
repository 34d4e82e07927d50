/*
 * Sends the broadcasts the manifest routes to the push receivers. It then checks the chat client's
 * private deviceToken and pushType fields through reflection, and which activity a tapped
 * notification starts. broadcast addresses each intent to this package and idles the main looper,
 * so the receiver has run before any assertion. pushType is stored as an int and mapped back
 * through PushServiceType's ordinal, so reordering that enum changes what these assertions
 * compare.
 */
package cn.wildfirechat.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.brimetec.chat.app.main.MainActivity;
import cn.wildfirechat.push.PushService.PushServiceType;
import cn.wildfirechat.push.firebase.MyFirebaseMessagingService;
import cn.wildfirechat.remote.ChatManager;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import vivo.push.client.model.NotificationMessage;

/**
 * The push channels as the manifest declares them: the vendor broadcasts reach the receivers, the
 * Firebase service gets its token as the library hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action, String extra, Serializable value) {
        // setPackage limits delivery to this app's receivers. The extra is Serializable so that a
        // whole message object can travel in it.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(extra, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToken(String token, PushServiceType type) {
        ChatManager chat = ChatManager.getInstance();
        assertEquals(token, ReflectionHelpers.getField(chat, "deviceToken"));
        assertEquals(type, PushServiceType.values()[(Integer) ReflectionHelpers.getField(chat, "pushType")]);
    }

    @Test
    public void eachChannelsTokenReachesTheChatClientWithItsType() {
        broadcast("com.vivo.pushclient.action.RECEIVE", "regId", "vivo-token");
        assertToken("vivo-token", PushServiceType.VIVO);

        broadcast("com.xiaomi.mipush.RECEIVE_MESSAGE", "key_message",
                new MiPushCommandMessage("register", Collections.singletonList("mi-token"), 0L));
        assertToken("mi-token", PushServiceType.Xiaomi);
        // a failed registration leaves the token as it was
        broadcast("com.xiaomi.mipush.RECEIVE_MESSAGE", "key_message",
                new MiPushCommandMessage("register", Collections.singletonList("mi-bad"), 70000001L));
        assertToken("mi-token", PushServiceType.Xiaomi);

        // The Firebase channel has no broadcast here: the service is created and onNewToken is
        // called directly.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token");
        assertToken("fcm-token", PushServiceType.Google);
    }

    @Test
    public void tappedNotificationsOpenTheAppUnlessTheBodyIsNotJson() {
        // Even an empty notification message opens MainActivity.
        broadcast("com.vivo.pushclient.action.RECEIVE", "message", new NotificationMessage());
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        broadcast("com.xiaomi.mipush.RECEIVE_MESSAGE", "key_message",
                new MiPushMessage("{\"sender\":\"u1\"}", null, "me", null, true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        broadcast("com.xiaomi.mipush.RECEIVE_MESSAGE", "key_message",
                new MiPushMessage("not json", null, "me", null, true));
        // A body that is not JSON starts nothing. The earlier reads emptied the queue, so null
        // here means this broadcast started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
