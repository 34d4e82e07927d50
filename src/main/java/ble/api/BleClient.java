/*
 * Gives the host app one entry point to a Bluetooth LE plugin. create starts BlePluginLoader.
 * Every scan or device call then fetches the plugin client from the loader and invokes a named
 * method on it through PluginProxies. When the loader has no client, these calls return false, do
 * nothing, or hand back a placeholder device rather than failing. The error and readiness queries
 * read loader state directly.
 */
package ble.api;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import bluetooth.callback.ScanListener;
import ble.api.model.BleDevice;
import bluetooth.scan.ScanResult;
import app.plugin.bridge.BlePluginLoader;
import app.plugin.bridge.PluginProxies;

public final class BleClient {
    /**
     * Holds the application context, so the client does not keep a shorter-lived Context such as
     * an Activity alive.
     */
    private final Context appContext;

    private BleClient(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Initialises the loader with the application context before returning. The other calls depend
     * on this, because getNativeManager asks the same loader for the client.
     */
    public static BleClient create(Context context) {
        BleClient client = new BleClient(context);
        BlePluginLoader.init(client.appContext);
        return client;
    }

    /**
     * Asks the loader again on every call instead of caching, so whatever the loader holds at call
     * time is used. A null result is treated as plugin not available.
     */
    private Object getNativeManager() {
        return BlePluginLoader.getClient(appContext);
    }

    public void stopScan() {
        Object nativeManager = getNativeManager();
        // Does nothing when there is no plugin client.
        if (nativeManager == null) {
            return;
        }
        PluginProxies.invokeHostMethod(nativeManager, BleClient.class, "cancelScan");
    }

    /**
     * Never returns null. A missing client and a null plugin result both fall back to NullDevice,
     * so callers check isConnected or getAddress rather than null.
     */
    public BleDevice getDevice(String mac) {
        Object nativeManager = getNativeManager();
        if (nativeManager != null) {
            Object result = PluginProxies.invokeHostMethod(nativeManager, BleClient.class, "getBleDevice", mac);
            if (result != null) {
                // Passes the plugin's result through convertValue with BleDevice as the target
                // type, then casts it to the public interface.
                return (BleDevice) PluginProxies.convertValue(result, BleDevice.class, BleDevice.class);
            }
        }
        return new NullDevice();
    }

    public String getRawError() {
        return BlePluginLoader.getError();
    }

    // Maps the raw plugin load error to a user-facing message.
    public String getErrorMessage() {
        String error = BlePluginLoader.getError();
        // A null or empty error means nothing failed, so there is no message.
        if (error == null || error.isEmpty()) return null;
        // The checks run top to bottom and the first substring match wins. For example,
        // "ConnectTimeoutException" contains both "imeout" and "Connect"; it gets the timeout
        // message because that test comes before the network test.
        if (error.contains("HTTP 403") || error.contains("DownloadForbidden")) return "插件服务器拒绝下载（HTTP 403）";
        if (error.contains("HTTP 404")) return "插件下载地址不存在（HTTP 404）";
        if (error.contains("SHA-256") || error.contains("校验")) return "插件包校验失败";
        if (error.contains("SocketTimeout") || error.contains("imeout")) return "插件下载超时";
        if (error.contains("UnknownHost") || error.contains("Connect") || error.contains("Network")) return "插件下载失败";
        if (error.contains("清单")) return "未找到插件清单";
        // Used for any non-empty error that matches none of the patterns above.
        return "插件加载失败";
    }

    public int getErrorCode() {
        return BlePluginLoader.getProgress();
    }

    public boolean isReady() {
        return BlePluginLoader.isReady();
    }

    public boolean isBusy() {
        // True only while the loader reports loading and is not yet ready. Once ready, this is
        // false whatever isLoading returns.
        return !BlePluginLoader.isReady() && BlePluginLoader.isLoading();
    }

    public boolean startScan(ScanListener callback, long timeoutMs) {
        Object nativeManager = getNativeManager();
        if (nativeManager == null) {
            return false;
        }
        // Returns true only when the plugin call returns Boolean true. No client, a null result or
        // any non-Boolean result all give false.
        Object result = PluginProxies.invokeHostMethod(nativeManager, BleClient.class, "scanDevice", callback, timeoutMs);
        return result instanceof Boolean && (Boolean) result;
    }

    /**
     * Placeholder returned by getDevice. Every getter yields null or false, and disconnect does
     * nothing.
     */
    private static final class NullDevice implements BleDevice {
        @Override public ScanResult getInfo() { return null; }
        @Override public BluetoothDevice getBluetoothDevice() { return null; }
        @Override public String getAddress() { return null; }
        @Override public void disconnect() {}
        @Override public String getName() { return null; }
        @Override public boolean isConnected() { return false; }
    }

}
