package app.picker.util;

import com.google.gson.Gson;

public class JsonUtils {

    /**
     * 将obj转成json字符串
     */
    public static String toJson(Object obj) {
        // A new Gson is made on every call, so no instance is shared between callers.
        Gson g = new Gson();
        return g.toJson(obj);
    }
}
