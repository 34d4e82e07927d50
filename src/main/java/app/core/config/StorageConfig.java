package app.core.config;

import app.util.AppContext;

import java.io.File;

/**
 * Where downloaded files are kept: the firmware under the app's files folder. AppContext is set
 * by BluetoothController, which holds the band the firmware goes to.
 */
public final class StorageConfig {
    public static String firmwareDir = new File(AppContext.get().getFilesDir(), "firmware").getPath();

    private StorageConfig() {
    }
}
