package app.picker.util;

import d.h.e.e_2;

public class JsonUtils {

    /**
     * 将obj转成json字符串
     */
    public static String toJson(Object obj) {
        // A new e_2 is made on every call, so no instance is shared between callers.
        e_2 g = new e_2();
        return g.D(obj);
    }
}
