package app.util;

import android.content.Context;

/**
 * Holds the application context for the BLE layer. BluetoothController sets it once; the GATT
 * side reads it back when it builds connections or reports a ready GATT.
 */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    /**
     * Keeps the application context, so no activity is held here.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context get() {
        return context;
    }
}
