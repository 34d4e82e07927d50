package cn.wildfirechat.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the chat client SDK's push message (the SDK is not served): the JSON body a push
 * notification carries. Only the member the receivers call.
 */
public class AndroidPushMessage {
    private final JSONObject body;

    private AndroidPushMessage(JSONObject body) {
        this.body = body;
    }

    /**
     * Reads a push body; throws when {@code json} is not a JSON object.
     */
    public static AndroidPushMessage fromJson(String json) throws JSONException {
        return new AndroidPushMessage(new JSONObject(json));
    }
}
