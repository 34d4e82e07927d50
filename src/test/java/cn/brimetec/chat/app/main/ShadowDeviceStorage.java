package cn.brimetec.chat.app.main;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A device always has its shared storage, which Robolectric lists only once a test adds a folder
 * for it: until then this gives the external storage folder, so that the start (the wallet page
 * asks Environment.isExternalStorageManager()) runs in every test. Named in robolectric.properties.
 */
@Implements(className = "android.os.Environment$UserEnvironment", isInAndroidSdk = false)
public class ShadowDeviceStorage extends ShadowEnvironment.ShadowUserEnvironment {

    @Implementation
    @Override
    protected File[] getExternalDirs() {
        File[] dirs = super.getExternalDirs();
        return dirs.length > 0 ? dirs : new File[]{Environment.getExternalStorageDirectory()};
    }
}
