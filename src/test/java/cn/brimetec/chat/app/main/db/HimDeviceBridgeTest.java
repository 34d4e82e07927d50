/*
 * Tests the device bridge the wallet page registers: it syncs devices and readings from the stub
 * server into a local SQLite cache, then serves local list, history and view queries from that
 * cache. setUp closes and clears HimDeviceDB's static sInstance by reflection, so each test starts
 * from a fresh helper, then takes the bridge from a WalletPage harness. Sync reports back
 * asynchronously, so the sync helper waits for the page callback __himDeviceSynced with a payload
 * containing "phase":"done" and parses its first argument.
 */
package cn.brimetec.chat.app.main.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServerRule;

/** The bridge as the wallet page registers it ("HimDeviceBridge", with the page's WebView). */
@RunWith(RobolectricTestRunner.class)
public class HimDeviceBridgeTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private WalletPage page;
    private HimDeviceBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Without this reset, the singleton opened by an earlier test would carry its data into
        // this one.
        Field db = HimDeviceDB.class.getDeclaredField("sInstance");
        db.setAccessible(true);
        if (db.get(null) != null) ((SQLiteOpenHelper) db.get(null)).close();
        db.set(null, null);
        page = new WalletPage();
        bridge = (HimDeviceBridge) page.bridge("HimDeviceBridge");
    }

    /**
     * Builds a three-part token whose middle part is unpadded base64url JSON {"sub": sub}; with
     * sub 42, only the device whose owner is 42 is kept.
     */
    private static String token(String sub) {
        String payload = "{\"sub\":\"" + sub + "\"}";
        return "h." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".s";
    }

    private JSONObject sync(String token) throws Exception {
        return new JSONObject(page.await("__himDeviceSynced", "\"phase\":\"done\"",
                () -> bridge.syncDeviceHistory(token, "7d")).getString(0));
    }

    /** The owner's devices and 7 days of points come from the server; a second sync adds only the new point. */
    @Test
    public void syncCachesTheOwnersDevicesAndReadingsForTheLocalQueriesAndViews() throws Exception {
        long now = System.currentTimeMillis();
        // Device 6 belongs to owner 7, so the sync below counts one device.
        server.put("service.example/api/device/devices.json", "[{\"id\":5,\"owner\":42,\"code\":\"water_meter\","
                + "\"name\":\"水表\",\"room\":\"厨房\",\"online\":true,\"metrics\":[{\"key\":\"flow\",\"label\":\"流量\","
                + "\"unit\":\"L\",\"type\":\"num\",\"decimals\":1}]},"
                + "{\"id\":6,\"owner\":7,\"code\":\"lock\",\"name\":\"别家的锁\",\"metrics\":[{\"key\":\"state\"}]}]");
        // Points at 2 hours, 1 hour and 10 days ago; the 7-day window keeps the first two, giving
        // points 2. The array is left unclosed so the second response can append a point.
        String points = "{\"flow\":[{\"t\":" + (now - 7_200_000) + ",\"v\":1.5},{\"t\":" + (now - 3_600_000) + ",\"v\":2.5},"
                + "{\"t\":" + (now - 10 * 86_400_000L) + ",\"v\":9}";
        server.put("service.example/api/device/5/points.json", points + "]}");
        String token = token("42");

        JSONObject first = sync(token);
        assertEquals(1, first.getInt("devices"));
        assertEquals(2, first.getInt("points"));
        JSONObject list = new JSONObject(bridge.deviceListLocal(token));
        assertEquals(1, list.getJSONArray("data").length());
        assertEquals("水表", list.getJSONArray("data").getJSONObject(0).getString("name"));

        server.put("service.example/api/device/5/points.json", points + ",{\"t\":" + (now - 1_800_000) + ",\"v\":4}]}");
        // The second sync stores only the point from 30 minutes ago.
        assertEquals(1, sync(token).getInt("points"));

        JSONObject summary = new JSONObject(bridge.deviceHistoryLocal("5", "flow", "24h", null))
                .getJSONObject("data").getJSONObject("summary");
        // The 24-hour window holds 1.5, 2.5 and 4: count 3, max 4. Their mean is 2.666…, and it is
        // asserted as exactly 2.7, so the average comes back rounded to one decimal.
        assertEquals(3, summary.getInt("count"));
        assertEquals(4.0, summary.getDouble("max"), 0);
        assertEquals(2.7, summary.getDouble("avg"), 0);
        try (Cursor c = HimDeviceDB.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM v_device_water_meter WHERE device_name = ?", new String[]{"水表"})) {
            c.moveToFirst();
            assertEquals(3, c.getInt(0));
        }
    }

    @Test
    public void historyForABadDeviceIdIsRefused() throws Exception {
        // A non-numeric device id is answered with code 400.
        assertEquals(400, new JSONObject(bridge.deviceHistoryLocal("abc", "flow", "24h", null)).getInt("code"));
    }
}
