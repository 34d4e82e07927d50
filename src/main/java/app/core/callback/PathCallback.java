package app.core.callback;

/**
 * Hands over the path of a file made ready, e.g. a downloaded firmware.
 */
public interface PathCallback {
    void onResult(String path);
}
