/*
 * Receives Xiaomi MiPush callbacks and caches the last values it saw in instance fields. A
 * successful register result stores the registration id and passes it to ChatManager as the Xiaomi
 * device token; other command results only update the cached alias, topic or accept-time fields.
 * Pass-through messages trigger PushService.handleNotification. A clicked notification's content
 * is parsed as JSON into an AndroidPushMessage and forwarded to PushService.handlePushMessage.
 */
package cn.wildfirechat.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import cn.wildfirechat.client.NotInitException;
import cn.wildfirechat.push.AndroidPushMessage;
import cn.wildfirechat.push.PushService;
import cn.wildfirechat.remote.ChatManager;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;

public class MiMessageReceiver extends PushMessageReceiver {
    private String regId;
    private String alias;
    private String topic;
    private String userAccount;
    private String acceptStartTime;
    private String acceptEndTime;
    private long messageId = -1L;
    private String content;
    private String command;

    private String extraData;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or too-short argument list yields null here instead of an
        // IndexOutOfBoundsException, so a result with no arguments gives a null cmdArg1.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a result code of 0 is treated as success; any other code leaves regId unchanged
            // and sends nothing.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                // A NotInitException from ChatManager is caught and printed, so a token that
                // arrives before the chat client is initialised is not retried here.
                try {
                    ChatManager.getInstance().setDeviceToken(regId, PushService.PushServiceType.Xiaomi.ordinal());
                } catch (NotInitException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Unlike onReceiveRegisterResult, a register result here only caches regId and does not
        // send the token to ChatManager.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Set and unset both store the argument, so alias holds the last alias acted on,
                // not necessarily one that is still set.
                alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time carries two arguments, stored as the start and end of the window.
                acceptStartTime = cmdArg1;
                acceptEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushService.handleNotification(context);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        content = message.getContent();

        // If the content is not valid JSON, the JSONException is printed and nothing is forwarded;
        // the topic, alias and account bookkeeping below still runs.
        try {
            PushService.handlePushMessage(context, AndroidPushMessage.fromJson(content), PushService.PushServiceType.Xiaomi);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the first non-empty value of topic, alias and user account is recorded, checked in
        // that order.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // An arrived notification only caches its content and target fields; nothing is forwarded
        // to PushService until the user taps it.
        content = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            userAccount = message.getUserAccount();
        }
    }
}
