/*
 * Exposes BLE scanning and device lookup by forwarding calls through
 * PluginProxies.invokeHostMethod to a client object that BlePluginLoader supplies for the
 * application context. It also reports the loader's readiness, loading state, progress and error
 * text. getInstance builds a scanner and runs BlePluginLoader.init before returning it. stopScan,
 * getDevice and startScan each fetch the client again on every call. When the client is null,
 * stopScan does nothing, startScan returns false and getDevice returns an EmptyBleDevice.
 */
package cn.brimetec.chat.app.main.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import bluetooth.callback.ScanListener;
import app.health.ble.model.BleDevice;
import app.health.ble.model.DeviceInfo;
import app.plugin.bridge.BlePluginLoader;
import app.plugin.bridge.PluginProxies;

public final class BleScanner {
    /**
     * Application context taken in the constructor; init and getClient both receive this same
     * context.
     */
    private final Context appContext;

    private BleScanner(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Each call creates a new scanner rather than returning a shared one, and calls
     * BlePluginLoader.init with its context every time.
     */
    public static BleScanner getInstance(Context context) {
        BleScanner scanner = new BleScanner(context);
        BlePluginLoader.init(scanner.appContext);
        return scanner;
    }

    /**
     * Not cached: callers see a client as soon as the loader provides one, and treat null as not
     * available.
     */
    private Object getManager() {
        return BlePluginLoader.getClient(appContext);
    }

    /**
     * Does nothing when no client is available.
     */
    public void stopScan() {
        Object manager = getManager();
        if (manager == null) return;
        PluginProxies.invokeHostMethod(manager, BleScanner.class, "cancelScan");
    }

    public BleDevice getDevice(String mac) {
        Object manager = getManager();
        if (manager != null) {
            // The plugin returns its own device object, so convertValue adapts it to BleDevice
            // before the cast.
            Object device=PluginProxies.invokeHostMethod(manager, BleScanner.class, "getBleDevice", mac);
            if (device!=null) {
                return (BleDevice) PluginProxies.convertValue(device, BleDevice.class, BleDevice.class);
            }
        }
        // Returned instead of null when either the client or the device is missing, so callers get
        // an object whose getters return null and whose isConnected is false.
        return new EmptyBleDevice();
    }

    public boolean startScan(final ScanListener callback, long duration) {
        Object manager = getManager();
        if (manager == null) return false;
        Object result = PluginProxies.invokeHostMethod(manager, BleScanner.class, "scanDevice", callback, duration);
        // A null or non-Boolean reply counts as failure, so false covers both "no client" and
        // "scan not started".
        return result instanceof Boolean && ((Boolean) result);
    }

    public String getRawError() {
        return BlePluginLoader.getError();
    }

    /**
     * Tests run in a fixed order and the first match wins. For example, raw "HTTP 403 during
     * SHA-256 check" yields the 403 message because that test comes first. Null or empty raw text
     * returns null, and text that matches no test gets the generic load-failure message.
     */
    public String getErrorMessage() {
        String raw =  BlePluginLoader.getError();
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        if (raw.contains("HTTP 403") || raw.contains("DownloadForbidden")) {
            return "插件服务器拒绝下载（HTTP 403）";
        }
        if (raw.contains("HTTP 404")) {
            return "插件下载地址不存在（HTTP 404）";
        }
        if (raw.contains("SHA-256") || raw.contains("校验")) {
            return "插件包校验失败";
        }
        // The fragment "imeout" matches both "Timeout" and "timeout".
        if (raw.contains("SocketTimeout") || raw.contains("imeout")) {
            return "插件下载超时";
        }
        if (raw.contains("UnknownHost") || raw.contains("Connect") || raw.contains("Network")) {
            return "插件下载失败";
        }
        if (raw.contains("清单")) {
            return "未找到插件清单";
        }
        return "插件加载失败";
    }

    public boolean isAvailable() {
        return BlePluginLoader.isReady();
    }

    /**
     * True only while loading and not yet ready; once ready it is false whatever isLoading
     * reports.
     */
    public boolean isBusy() {
        return !BlePluginLoader.isReady() && BlePluginLoader.isLoading();
    }

    public int getSdkVersion() { return BlePluginLoader.getProgress(); }

    /**
     * Null-object device: getters return null, isConnected returns false and disconnect does
     * nothing.
     */
    private static final class EmptyBleDevice implements BleDevice {
        @Override
        public BluetoothDevice getBluetoothDevice() {
            return null;
        }

        @Override
        public String getAddress() {
            return null;
        }

        @Override
        public void disconnect() {

        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public DeviceInfo getInfo() {
            return null;
        }

    }
}
