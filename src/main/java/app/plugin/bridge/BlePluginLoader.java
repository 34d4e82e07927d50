package app.plugin.bridge;

import android.content.Context;

import app.reflect.PluginCallback;
import app.reflect.PluginException;
import app.reflect.PluginHandle;
import app.reflect.PluginManager;
import ble.api.BleConfig;

/**
 * Loads the BLE plugin through {@link PluginManager} and hands out its manager object. The plugin
 * is registered from the manifest the app carries in its assets unless it is registered already;
 * its entry class gives the manager through a static getInstance(Context).
 */
public final class BlePluginLoader {
    static final String PLUGIN_ID = "ble";
    static final String MANIFEST_ASSET = "plugin_manifest.json";
    static final String ENTRY_CLASS = BleConfig.LIB_PACKAGE + ".BleManager";

    private static volatile boolean loading;
    private static volatile String error;
    private static volatile Object client;

    private BlePluginLoader() {
    }

    /**
     * Starts the download and load unless the plugin is ready or loading; after a failed load each
     * call tries again. The error of the last attempt stays readable until the next result.
     */
    public static synchronized void init(Context context) {
        PluginManager manager = PluginManager.getInstance();
        manager.init(context);
        if (loading || manager.isReady(PLUGIN_ID)) {
            return;
        }
        if (manager.getInfo(PLUGIN_ID) == null) {
            try {
                manager.loadManifestFromAssets(MANIFEST_ASSET);
            } catch (PluginException e) {
                error = e.getMessage();
            }
        }
        loading = true;
        manager.load(PLUGIN_ID, new PluginCallback() {
            @Override
            public void onLoaded(PluginHandle handle) {
                error = null;
                loading = false;
            }

            @Override
            public void onError(PluginException e) {
                error = e.getMessage();
                loading = false;
            }
        });
    }

    /**
     * The plugin's manager, or null while the plugin is not loaded or its entry class fails (the
     * failure becomes the error).
     */
    public static Object getClient(Context context) {
        PluginHandle handle = PluginManager.getInstance().getLoaded(PLUGIN_ID);
        if (handle == null) {
            return null;
        }
        if (client == null) {
            try {
                client = handle.invokeStaticMethod(ENTRY_CLASS, "getInstance", context.getApplicationContext());
            } catch (PluginException e) {
                error = e.getMessage();
            }
        }
        return client;
    }

    public static String getError() {
        return error;
    }

    public static boolean isReady() {
        return PluginManager.getInstance().isReady(PLUGIN_ID);
    }

    public static boolean isLoading() {
        return loading;
    }

    /** 0..100 while downloading, -1 before any download. */
    public static int getProgress() {
        return PluginManager.getInstance().getProgress(PLUGIN_ID);
    }
}
