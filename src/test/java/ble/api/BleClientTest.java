/*
 * Drives BleClient's plugin loading end to end against the stub server. The manifest registered
 * with PluginManager names the download URL and SHA-256. The client then downloads, checks, stores
 * and indexes the package, and reports either readiness or an error with raw text and a user
 * message. Each test starts from a reset manager and loader, so an earlier load's client, error or
 * index cannot leak in. awaitLoad idles the main looper while loading runs.
 */
package ble.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.reflect.PluginManager;
import app.reflect.PluginManagerTest;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class BleClientTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshLoader() throws Exception {
        PluginManagerTest.reset();
    }

    /** Serves {@code served} where the manifest entry points, registered with {@code sha256}. */
    private BleClient createWith(byte[] served, String sha256) throws Exception {
        // The stub serves files found under its data root at the URL's host plus path.
        Files.createDirectories(server.data().resolve("app.example/plugins/ble"));
        Files.write(server.data().resolve("app.example/plugins/ble/plugin.apk"), served);
        PluginManager.getInstance().init(context);
        // Version 2.0 decides the storage directory, plugins/ble/2.0.
        PluginManager.getInstance().loadManifest("{\"plugins\":[{\"id\":\"ble\",\"version\":\"2.0\","
                + "\"url\":\"https://app.example/plugins/ble/plugin.apk\",\"sha256\":\"" + sha256 + "\"}]}");
        return awaitLoad(BleClient.create(context));
    }

    private static BleClient awaitLoad(BleClient client) throws InterruptedException {
        // Up to 2400 rounds of 25 ms, about 60 s, stopping at the first error or readiness; it
        // returns either way, and each test checks the state.
        for (int i = 0; i < 2400 && client.getRawError() == null && !client.isReady(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return client;
    }

    private String index() throws Exception {
        return new String(Files.readAllBytes(new File(context.getFilesDir(), "plugins/index.json").toPath()), "UTF-8");
    }

    /** Unregistered, the plugin comes from the manifest in the app's assets: app.example, here with nothing stored. */
    @Test
    public void appManifestNamesThePluginOnAppExample() throws Exception {
        BleClient client = awaitLoad(BleClient.create(context));

        // The URL carries version 1.0 from the asset manifest; the raw error holds the status and
        // URL, and the user message is the shorter text.
        assertTrue(client.getRawError(), client.getRawError().contains("HTTP 404（https://app.example/plugins/ble/1.0/plugin.apk）"));
        assertEquals("插件下载地址不存在（HTTP 404）", client.getErrorMessage());
    }

    @Test
    public void downloadWithOtherBytesThanTheChecksumIsRefused() throws Exception {
        // The served bytes are apk("x") but the registered checksum is that of apk("y").
        BleClient client = createWith(PluginManagerTest.apk("x"), PluginManagerTest.sha256(PluginManagerTest.apk("y")));

        assertTrue(client.getRawError(), client.getRawError().contains("SHA-256 不匹配"));
        assertEquals("插件包校验失败", client.getErrorMessage());
        assertFalse(client.isReady());
        // A failed client refuses to scan and returns a device object with a null address rather
        // than null.
        assertFalse(client.startScan(null, 1000));
        assertNull(client.getDevice("AA:BB:CC:DD:EE:FF").getAddress());
    }

    /** The dex step: a JVM can't run the plugin's code, so its entry class is not found. */
    @Test
    public void goodDownloadIsStoredAndIndexedTheEntryClassFailsAndUninstallRemovesIt() throws Exception {
        byte[] apk = PluginManagerTest.apk("classes");
        BleClient client = createWith(apk, PluginManagerTest.sha256(apk));

        File stored = new File(context.getFilesDir(), "plugins/ble/2.0/plugin.apk");
        // The client is ready once the download is checked and stored, before any plugin class has
        // been loaded.
        assertTrue(client.getRawError(), client.isReady());
        assertEquals(PluginManagerTest.sha256(apk), PluginManagerTest.sha256(Files.readAllBytes(stored.toPath())));
        // The index maps the plugin id to the stored package's absolute path.
        assertEquals(stored.getAbsolutePath(), new JSONObject(index()).getJSONObject("ble").getString("apk"));
        // The first call that needs plugin code is where the entry class is looked up and fails.
        assertFalse(client.startScan(null, 1000));
        assertTrue(client.getRawError(), client.getRawError().contains("ClassNotFoundException"));
        assertEquals("插件加载失败", client.getErrorMessage());

        PluginManager.getInstance().uninstall("ble");
        assertFalse(client.isReady());
        assertFalse(new File(context.getFilesDir(), "plugins/ble").exists());
        // Uninstalling empties the index to an empty JSON object.
        assertEquals("{}", index());
    }
}
