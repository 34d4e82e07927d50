package app.core.http;

import java.io.File;

/**
 * Result of a download into dir/fileName: onSuccess with the File, or onError with the HTTP code
 * (0 when there was no answer) and a message.
 */
public abstract class DownloadCallback {
    private final File target;

    public DownloadCallback(String dir, String fileName) {
        this.target = new File(dir, fileName);
    }

    public File getTarget() {
        return target;
    }

    public abstract void onError(int code, String message);

    public abstract void onSuccess(Object result);
}
