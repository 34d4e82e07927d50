/*
 * Fetches a URL on a new thread named firmware-download and copies a 200 response body over the
 * callback's target file. Success or error is then posted to the main looper, and the connection
 * is disconnected on every path out.
 */
package app.core.download;

import android.os.Handler;
import android.os.Looper;

import app.core.http.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads a URL into the callback's target on a background thread; the callback runs on the
 * main thread.
 */
public final class Downloader {
    private static final int TIMEOUT_MS = 15_000;

    private Downloader() {
    }

    public static void download(String url, DownloadCallback callback) {
        // The handler is bound to the main looper, so callbacks run on the main thread even when
        // download is called from a background thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File target = callback.getTarget();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    // Any final status other than 200 is reported with that code, and the body is
                    // never written to the target.
                    main.post(() -> callback.onError(code, "HTTP " + code + ": " + url));
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                main.post(() -> callback.onSuccess(target));
            } catch (IOException e) {
                // Code 0 marks a failure with no HTTP status, such as a connect or read timeout
                // after 15 seconds or a failed write to the target.
                main.post(() -> callback.onError(0, "download failed: " + url + " (" + e + ")"));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "firmware-download").start();
    }
}
