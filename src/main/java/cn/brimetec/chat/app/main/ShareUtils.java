package cn.brimetec.chat.app.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Helpers for sharing images to other apps: whether the target app is installed, and an image
 * fetched from the web into the app's cache.
 */
public class ShareUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fetches url into a new file in the cache folder; null when it can't be fetched.
     */
    public static File downloadFile(Context context, String url) {
        try {
            File file = File.createTempFile("share_", ".img", context.getCacheDir());
            try (Source in = Okio.source(new URL(url).openStream()); BufferedSink out = Okio.buffer(Okio.sink(file))) {
                out.writeAll(in);
            }
            return file;
        } catch (IOException e) {
            Log.e("ShareUtils", "download failed: " + url, e);
            return null;
        }
    }
}
