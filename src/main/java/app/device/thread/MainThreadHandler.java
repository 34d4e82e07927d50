/*
 * Posts work to a single Handler bound to the main Looper; post and postDelayed do the same thing,
 * and the delay counts from the moment of posting.
 */
package app.device.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread after a delay.
 */
public final class MainThreadHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadHandler() {
    }

    public static void post(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        post(runnable, delayMillis);
    }
}
