/*
 * Checks that PluginManager reads a plugin manifest in JSON, registering each entry that has a url
 * and skipping one without. It also checks that an unparseable manifest raises PluginException.
 * The static helpers are shared with BleClientTest: reset clears process-wide state through
 * reflection, apk builds small zip plugin packages, and sha256 gives the checksum a manifest entry
 * carries.
 */
package app.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The manager and the BLE loader are process-wide; each test starts them afresh on its own files. */
    public static void reset() throws Exception {
        set(PluginManager.class, "instance", null);
        // The loader's static fields loading, error and client go back to empty, so a load from an
        // earlier test does not carry over.
        Class<?> loader = Class.forName("app.plugin.bridge.BlePluginLoader");
        set(loader, "loading", false);
        set(loader, "error", null);
        set(loader, "client", null);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        // The receiver is null because every field set here is static.
        f.set(null, value);
    }

    /** A plugin package: a zip with one entry. */
    public static byte[] apk(String entry) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The entry is the name plus ".dex" and its content is the name's UTF-8 bytes, so
            // different names give different packages and checksums.
            zip.putNextEntry(new ZipEntry(entry + ".dex"));
            zip.write(entry.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    public static String sha256(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            // Two lowercase hex digits per byte give the 64-character form.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Before
    public void fresh() throws Exception {
        // Resetting before init gives each test a new manager instance.
        reset();
        PluginManager.getInstance().init(context);
    }

    @Test
    public void manifestRegistersEachGoodEntryAndSkipsABadOne() throws Exception {
        PluginManager pm = PluginManager.getInstance();
        pm.loadManifest("{\"plugins\":[{\"id\":\"a\",\"version\":\"1\",\"url\":\"https://app.example/a.apk\"},"
                + "{\"id\":\"bad\",\"version\":\"1\"},"
                + "{\"id\":\"b\",\"version\":\"2\",\"url\":\"https://app.example/b.apk\",\"urls\":[\"https://data.example/b.apk\"]}]}");

        assertNotNull(pm.getInfo("a"));
        // "bad" has no url and is skipped, while the entries on either side of it are kept.
        assertNull(pm.getInfo("bad"));
        // The single url and the urls list are combined.
        assertEquals(2, pm.getInfo("b").getAllUrls().size());
        try {
            pm.loadManifest("{plugins:");
            // Reached only if loadManifest returned without throwing.
            throw new AssertionError("bad JSON accepted");
        } catch (PluginException e) {
            assertEquals("解析插件清单失败", e.getMessage());
        }
    }
}
