/*
 * Tests the health screen, opened from the 发现 tab, through its JavaScript interface named Health,
 * called as the page would call it. The connection test performs the device list's steps itself:
 * it connects the band, stores it on MyApp and returns RESULT_OK. It then checks the sync commands
 * written to the band and feeds it framed heart-rate and blood-pressure packets. Stored rows are
 * read back through HeartRateRepository and the chart JSON. Other tests cover CSV export through
 * FileProvider and upload against StubServerRule, and after every test FileProvider's static cache
 * is cleared.
 */
package cn.brimetec.chat.app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.bluetooth.gatt.GattProtocol;
import app.connection.ShadowBand;
import app.device.command.DayRecordCommand;
import app.health.data.HeartRateRepository;
import app.protocol.command.PacketFramer;
import app.util.DayUtils;
import cn.brimetec.chat.app.MyApp;
import cn.yuntongyl.chat.ntt.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import stubserver.StubServerRule;

/**
 * The health screen from the 发现 tab: a band picked on the list, its readings stored and charted,
 * export and upload as its page calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthActivityTest {
    /**
     * The band's address, used for its shadow GATT, the recorded writes and the stored rows.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:21";
    /** An hour into today, so every reading lies in the day's window. */
    private static final long T = DayUtils.getDayStart(0) + 3_600_000L;

    /**
     * The stub keeps a value per path; the upload test seeds it with put and reads back what the
     * upload left with get.
     */
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** FileProvider keeps an authority's folders for the whole process: this test's go with it. */
    @After
    public void forgetProviderFolders() throws Exception {
        // sCache is a static field, so it is read with a null owner; without clearing it, a later
        // test would get folder roots cached from this one's app context.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The screen's WebView is the first child of the content root; its shadow gives the registered
     * JavaScript interfaces and the last evaluated script.
     */
    private static ShadowWebView page(Activity activity) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The band's 24-byte heart-rate record: start (its local clock, s), end, average. */
    private static void heartRate(byte[] out, int at, long timeMs, int average) {
        // The band counts seconds on local time, so the zone offset at that instant is added
        // before dividing; the four low bytes go out little-endian at at..at+3, bytes 4 to 7 stay
        // zero and byte 8 holds the average, so 70 gives out[at+8] = 70.
        long local = (timeMs + TimeZone.getDefault().getOffset(timeMs)) / 1000;
        for (int i = 0; i < 4; i++) {
            out[at + i] = (byte) (local >> (8 * i));
        }
        out[at + 8] = (byte) average;
    }

    @Test
    public void pickedBandConnectsAndItsReadingsAreStoredAndCharted() throws Exception {
        ShadowBand.adapter(true);
        // The real start is used so that MyApp holds the Bluetooth controller; the health item's
        // started intent is the one the activity is then built with.
        MainActivity main = MainActivityTest.launch();
        main.bottomNavigationView.findViewById(R.id.discovery).performClick();
        WebPages.drainStarted();
        main.findViewById(R.id.healthOptionItemView).performClick();
        Intent entry = WebPages.nextStarted();
        HealthActivity activity = Robolectric.buildActivity(HealthActivity.class, entry).setup().get();
        Object js = page(activity).getJavascriptInterface("Health");

        WebPages.call(js, "pickDevice");
        // pickDevice must start DeviceListActivity for a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());

        // what the list does with the tapped band: its link up, kept by MyApp, RESULT_OK
        GattProtocol band = MyApp.getInstance().getBluetoothController().getDeviceConnection(MAC).getProtocol();
        // Recording starts before accept so every write after connecting is captured.
        ByteArrayOutputStream written = ShadowBand.record(MAC);
        ShadowBand.accept(MAC);
        MyApp.getInstance().setDeviceConnection(band, "Band", MAC);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.deviceConnected);
        assertSame(band, activity.bleClient);
        // On connect the screen must write, in this order and byte for byte: today's record,
        // detail 0, day 1, detail 1.
        ByteArrayOutputStream sync = new ByteArrayOutputStream();
        sync.write(DayRecordCommand.buildToday());
        sync.write(DayRecordCommand.buildDetail((byte) 0));
        sync.write(DayRecordCommand.buildDay((byte) 1));
        sync.write(DayRecordCommand.buildDetail((byte) 1));
        assertArrayEquals(sync.toByteArray(), written.toByteArray());

        // Room for three 24-byte records; only two are filled, and the count of 2 below shows the
        // all-zero third slot is not stored.
        byte[] records = new byte[72];
        heartRate(records, 0, T, 70);
        heartRate(records, 24, T + 20_000, 80);
        // Frame type 0xB4 carries the heart-rate records and 0xB2 the blood pressure, here 120
        // over 80.
        ShadowBand.notify(MAC, PacketFramer.frame(0xB4, records));
        ShadowBand.notify(MAC, PacketFramer.frame(0xB2, new byte[]{0, 120, 80}));
        shadowOf(Looper.getMainLooper()).idle();

        HeartRateRepository repo = new HeartRateRepository(activity);
        assertEquals(2, repo.countHeartRate());
        assertEquals(MAC, repo.getRecentBloodPressure(1).get(0).mac);
        // The heart-rate buckets are read as text and parsed again as an array.
        JSONObject hr = new JSONArray(new JSONObject((String) WebPages.call(js, "chart", "heart_rate", "day"))
                .getString("buckets")).getJSONObject(0);
        // T lies on a whole minute, so T and T + 20 s fall in one bucket: average (70 + 80) / 2 =
        // 75 from 2 readings.
        assertEquals(T / 60_000 * 60_000, hr.getLong("t"));
        assertEquals(75, hr.getInt("avg"));
        assertEquals(2, hr.getInt("count"));
        JSONObject bp = new JSONObject((String) WebPages.call(js, "chart", "blood_pressure", "day"))
                .getJSONArray("buckets").getJSONObject(0);
        assertEquals(120, bp.getInt("avgSbp"));
        assertEquals(80, bp.getInt("avgDbp"));
        // After new readings the screen calls the page's onDataChanged().
        assertTrue(page(activity).getLastEvaluatedJavascript().contains("onDataChanged()"));
    }

    @Test
    public void exportSharesTheCsvThroughTheProviderAndRefusesAnEmptyMetric() throws Exception {
        HealthActivity activity = Robolectric.setupActivity(HealthActivity.class);
        Object js = page(activity).getJavascriptInterface("Health");
        HeartRateRepository repo = new HeartRateRepository(activity);
        repo.insertHeartRate("AA", 72, T);
        repo.insertSteps("AA", 8000, 250, 5600, T);

        // No spo2 rows: export returns false and shows a toast instead of sharing.
        assertEquals(false, WebPages.call(js, "export", "spo2", "day"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有可导出的数据", ShadowToast.getTextOfLatestToast());
        // sleep kept only from before the range has nothing to export either
        repo.insertSleep("AA", 420, 120, 200, 60, 40, T - 3 * 86_400_000L);
        assertEquals(false, WebPages.call(js, "export", "sleep", "day"));

        // all exports every metric with rows in range and starts a chooser around a text/csv
        // share.
        assertEquals(true, WebPages.call(js, "export", "all", "day"));
        Intent chooser = WebPages.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file sits in the cache folder under the provider's cache root, so its name is the
        // URI's last segment.
        assertTrue(uri.toString().startsWith("content://cn.yuntongyl.chat.ntt.fileprovider/cache/export_all_"));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(T));
        // Expected content: a UTF-8 byte order mark, the header, then one row per reading with its
        // table's id, steps carrying cal and dist in the extra column, and times in local
        // yyyy-MM-dd HH:mm:ss.
        assertEquals("\uFEFFmetric,id,mac,value,extra,measured_at\n"
                        + "heart_rate,1,AA,72,," + time + "\n"
                        + "steps,1,AA,8000,cal=250;dist=5600," + time + "\n",
                new String(Files.readAllBytes(new File(activity.getCacheDir(), uri.getLastPathSegment()).toPath()),
                        StandardCharsets.UTF_8));
    }

    @Test
    public void uploadMarksHeartRatesSyncedOnlyOnceTheServerStoredThem() throws Exception {
        HealthActivity activity = Robolectric.setupActivity(HealthActivity.class);
        ShadowWebView page = page(activity);
        Object js = page.getJavascriptInterface("Health");
        HeartRateRepository repo = new HeartRateRepository(activity);
        repo.insertHeartRate("AA", 70, T);
        repo.insertHeartRate("AA", 82, T + 60_000);

        // a stored list the server cannot read: it answers 400
        server.put("upload.example/api/heart-rate/batch", "not a list");
        WebPages.call(js, "upload");
        // await waits until the page has been told about the failed upload (-1); both readings
        // must still be unsynced.
        WebPages.await(() -> String.valueOf(page.getLastEvaluatedJavascript()).contains("onUploaded(-1,"));
        assertEquals(2, repo.countUnsyncedHeartRates());

        // Seeded with an empty list, the upload is accepted: 2 are reported, none stay unsynced,
        // and the stored list holds both in insert order, 82 second.
        server.put("upload.example/api/heart-rate/batch", "[]");
        WebPages.call(js, "upload");
        WebPages.await(() -> String.valueOf(page.getLastEvaluatedJavascript()).contains("onUploaded(2,"));
        assertEquals(0, repo.countUnsyncedHeartRates());
        JSONArray stored = new JSONArray(server.get("upload.example/api/heart-rate/batch"));
        assertEquals(2, stored.length());
        assertEquals(82, stored.getJSONObject(1).getInt("heart_rate"));
    }
}
