package app.fileops;

/**
 * The debug object a browser host registers for its page under the JS name "Android". Each host
 * adds its own {@code @JavascriptInterface} calls (openDebugX5) in an anonymous subclass and
 * answers {@link #onMessage(String)}, the hook for a debug tag.
 */
public abstract class DebugJsInterface {

    public abstract void onMessage(String tag);
}
