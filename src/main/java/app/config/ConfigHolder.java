/*
 * Keeps process-wide static settings: a ClientConfig that stays null until setConfig is called,
 * and an enabled flag that starts true. setDebugMode passes its flag to u5.t.
 */
package app.config;

import com.loc.u5;

public class ConfigHolder {
    private static ClientConfig config;
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static ClientConfig getConfig() {
        return config;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static void setDebugMode(boolean d) {
        u5.t(d);
    }

    public static void setConfig(ClientConfig config) {
        ConfigHolder.config = config;
    }
}
