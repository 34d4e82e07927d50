/*
 * Each test installs a reflective proxy as a listener on the protocol and pushes hand-built reply
 * frames through ShadowBand. It then checks the one recorded call, given as the method name
 * followed by its arguments. Short or truncated payloads are pushed as well, to check that no call
 * results. The set-up order is: enable the adapter, get the connection, attach the write recorder,
 * then accept. Because of that order, request frames the protocol sends back, such as requests for
 * the next page, can be checked in written.
 */
package app.device.dispatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.bluetooth.BluetoothController;
import app.bluetooth.gatt.GattProtocol;
import app.connection.ShadowBand;
import app.health.device.sdk.metric.HeartRateItem;
import app.health.device.sdk.metric.PairingInfo;
import app.health.device.sdk.metric.RecordInfo;
import app.health.metric.BloodPressureInfo;
import app.health.metric.BreathRateInfo;
import app.health.metric.CaloriesCategoryInfo;
import app.health.metric.HistoryHrvInfo;
import app.health.metric.HistoryStressInfo;
import app.health.metric.RecordPair;
import app.model.type.BreathHistoryDay;
import app.model.type.DayPeriod;
import app.model.type.MadhhabType;
import app.protocol.command.TimestampConverter;
import callback.ActivityListener;
import callback.AlarmListener;
import callback.DeviceInfoListener;
import callback.ExerciseListener;
import callback.HealthDataListener;
import callback.PairingListener;
import callback.RecordListener;
import callback.SettingsListener;
import callback.SleepListener;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Replies the band notifies, as bytes on the shadow GATT, reach the listeners set on the
 * GattProtocol a paired connection hands out, decoded; a reply its parser refuses reaches no one.
 */
@RunWith(RobolectricTestRunner.class)
public class BleCommandDispatcherTest {
    private static final String MAC = "AA:BB:CC:DD:EE:11";

    private GattProtocol band;
    private ByteArrayOutputStream written;
    /** Each call a listener got: the method name, then the arguments. */
    private final List<Object[]> calls = new ArrayList<>();

    /**
     * Recording starts before accept, so any frame the protocol writes once the band is accepted
     * lands in written.
     */
    @Before
    public void pair() throws Exception {
        ShadowBand.adapter(true);
        band = BluetoothController.getInstance(RuntimeEnvironment.getApplication())
                .getDeviceConnection(MAC).getProtocol();
        written = ShadowBand.record(MAC);
        ShadowBand.accept(MAC);
    }

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            Object[] call = new Object[1 + args.length];
            call[0] = method.getName();
            System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            return null;
        });
    }

    /**
     * Builds the band's reply framing: FE EA, then 0x20 plus the high byte of the total length,
     * then the low byte, with the length counting the 5 header bytes. For example, frame(0x64, 1)
     * is FE EA 20 06 64 01, and a 145-byte payload gives a length of 150 in byte 3.
     */
    private static byte[] frame(int code, int... payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = (byte) 0xFE;
        f[1] = (byte) 0xEA;
        f[2] = (byte) (0x20 + (f.length >> 8));
        f[3] = (byte) f.length;
        f[4] = (byte) code;
        for (int i = 0; i < payload.length; i++) {
            f[5 + i] = (byte) payload[i];
        }
        return f;
    }

    /** The band notifies a reply frame; it returns the one listener call it caused, or null. */
    private Object[] push(int code, int... payload) {
        // Cleared first, so only the calls caused by this one notification are seen.
        calls.clear();
        ShadowBand.notify(MAC, frame(code, payload));
        // A reply that fired two listener calls would fail here instead of being half-checked.
        assertTrue(calls.size() <= 1);
        return calls.isEmpty() ? null : calls.get(0);
    }

    /** value as n little-endian bytes, placed in out from index at. */
    private static void put(int[] out, int at, long value, int n) {
        for (int i = 0; i < n; i++) {
            out[at + i] = (int) (value >> (8 * i)) & 0xFF;
        }
    }

    @Test
    public void bloodPressureReadingsAndDayPages() {
        band.setAlarmListener(listener(AlarmListener.class));

        // The leading 0 comes before the systolic and diastolic values, and a full reading becomes
        // onRange with both numbers.
        assertArrayEquals(new Object[]{"onRange", 120, 80}, push(0xB2, 0, 120, 80));
        // Without the diastolic byte the reply is refused and no listener is called.
        assertNull(push(0xB2, 0, 120));

        // 20 pages of 72 (systolic, diastolic) pairs: one a minute; each asks for the next
        calls.clear();
        // Each page is its index followed by 144 bytes of pairs, and each page's values are 100 +
        // page and 60 + page. The last page is therefore 119/79.
        for (int page = 0; page < 20; page++) {
            int[] payload = new int[1 + 144];
            payload[0] = page;
            for (int i = 1; i < payload.length; i += 2) {
                payload[i] = 100 + page;
                payload[i + 1] = 60 + page;
            }
            ShadowBand.notify(MAC, frame(0x64, payload));
            // Only page 0 is checked, because written keeps growing and only the first request,
            // for page 1, is compared exactly.
            if (page == 0) {
                assertArrayEquals(frame(0x64, 1), written.toByteArray());
            }
        }
        // All 20 pages together yield just two calls: a full TODAY list, then a YESTERDAY list
        // whose final entry carries page 19's values.
        assertEquals(2, calls.size());
        BloodPressureInfo today = (BloodPressureInfo) calls.get(0)[1];
        BloodPressureInfo yesterday = (BloodPressureInfo) calls.get(1)[1];
        assertEquals(BloodPressureInfo.PressureDayType.TODAY, today.getType());
        assertEquals(1440, today.getPressureList().size());
        assertEquals(BloodPressureInfo.PressureDayType.YESTERDAY, yesterday.getType());
        BloodPressureInfo.PressureValue last = yesterday.getPressureList().get(1439);
        assertEquals(119, last.getSystolic());
        assertEquals(79, last.getDiastolic());
    }

    @Test
    public void caloriesArriveOnceTheDaysLastPageIsIn() {
        band.setExerciseListener(listener(ExerciseListener.class));
        // Page 2 of the calories history holds 123 × 10000. The listener gets values divided by
        // 10000, and page 2 only leads to a request for page 3.
        int[] first = new int[5];
        first[0] = 2;
        put(first, 1, 123 * 10000, 4);
        assertNull(push(0x26, first));
        assertArrayEquals(frame(0x26, 3), written.toByteArray());

        int[] last = new int[5];
        last[0] = 3;
        put(last, 1, 45 * 10000, 4);
        // Page 3 completes the day: one call carries both pages' values, 123 then 45, tagged
        // YESTERDAY.
        CaloriesCategoryInfo info = (CaloriesCategoryInfo) push(0x26, last)[1];
        assertEquals(DayPeriod.YESTERDAY, info.getHistoryDay());
        assertEquals(Arrays.asList(123, 45), info.getCaloriesList());
    }

    @Test
    public void stepsAndSleep() {
        band.setRecordListener(listener(RecordListener.class));
        // Layout: steps, calories × 10000, distance × 100, then floors, each a 4-byte
        // little-endian count. RecordInfo gives back 8000, 5600, 250 and 3.
        int[] counts = new int[16];
        put(counts, 0, 8000, 4);
        put(counts, 4, 250 * 10000, 4);
        put(counts, 8, 5600 * 100, 4);
        put(counts, 12, 3, 4);
        RecordInfo now = (RecordInfo) push(0xB7, counts)[1];
        assertEquals(Arrays.asList(8000, 5600, 250, 3),
                Arrays.asList(now.getSteps(), now.getDistance(), now.getCalories(), now.getFloors()));
        // fewer than three counts: refused, not read past the end
        assertNull(push(0xB7, Arrays.copyOf(counts, 8)));

        // Day byte 1 is read as YESTERDAY, then 3-byte little-endian counts follow at offsets 1, 4
        // and 7. The first two are checked as steps 9000 and distance 6100.
        int[] day = new int[10];
        day[0] = 1;
        put(day, 1, 9000, 3);
        put(day, 4, 6100, 3);
        put(day, 7, 300, 3);
        Object[] call = push(0xB8, day);
        assertEquals(BreathHistoryDay.YESTERDAY, call[1]);
        assertEquals(9000, ((RecordInfo) call[2]).getSteps());
        assertEquals(6100, ((RecordInfo) call[2]).getDistance());

        band.setPairingListener(listener(PairingListener.class));
        // light at 23:00, deep at 23:30, awake at 01:00 (state | hour << 4 | minute << 10)
        int[] entries = new int[6];
        // For example, 2 | 23 << 4 | 30 << 10 is 31090, sent as two little-endian bytes. Deep from
        // 23:30 to the awake entry at 01:00 counts 90 minutes, so spans wrap past midnight.
        put(entries, 0, 1 | 23 << 4, 2);
        put(entries, 2, 2 | 23 << 4 | 30 << 10, 2);
        put(entries, 4, 1 << 4, 2);
        PairingInfo sleep = (PairingInfo) push(0xBA, entries)[1];
        assertEquals(30, sleep.getLightMinutes());
        assertEquals(90, sleep.getDeepMinutes());
        assertEquals(120, sleep.getTotalMinutes());
        // A one-byte payload with no entries is not refused; it yields a sleep total of 0.
        assertEquals(0, ((PairingInfo) push(0xBA, 1)[1]).getTotalMinutes());

        // yesterday, 3-byte entries: REM from 05:00 to 05:45, still in REM at the end
        call = push(0xBC, 1, 3, 5, 0, 3, 5, 45);
        assertEquals(BreathHistoryDay.YESTERDAY, call[1]);
        assertEquals(45, ((PairingInfo) call[2]).getRemMinutes());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void heartRatesAndHistories() {
        band.setHealthDataListener(listener(HealthDataListener.class));
        // Three 24-byte heart-rate records. In the first, start 1000 and 2000 are 4-byte values,
        // the average is 72 as 2 bytes, byte 11 is 55, 130 and 50 are 4 bytes each, and the
        // resting rate is 60 as 2 bytes.
        int[] records = new int[72];
        put(records, 0, 1000, 4);
        put(records, 4, 2000, 4);
        put(records, 8, 72, 2);
        records[11] = 55;
        put(records, 12, 130, 4);
        put(records, 16, 50, 4);
        put(records, 20, 60, 2);
        List<HeartRateItem> list = (List<HeartRateItem>) push(0xB4, records)[1];
        assertEquals(3, list.size());
        HeartRateItem first = list.get(0);
        // The 1000 in the record is seconds, converted as 1000 × 1000 ms through
        // TimestampConverter.
        assertEquals(TimestampConverter.toLocal(1000 * 1000L), first.getStartTime());
        assertEquals(Arrays.asList(72, 55, 130, 50, 60), Arrays.asList(first.getAverageHeartRate(),
                first.getMinimalHeartRate(), first.getMaximalHr(), first.getMinimalHr(), first.getRestingHeartRate()));
        // One byte short of three whole records: the reply is refused.
        assertNull(push(0xB4, Arrays.copyOf(records, 71)));

        // Both listeners record into calls, so the test does not pin down which one receives the
        // stress and HRV lists.
        band.setDeviceInfoListener(listener(DeviceInfoListener.class));
        band.setSleepListener(listener(SleepListener.class));
        // Byte 3 holds the value 30 and bytes 4 to 7 the time in seconds. The same bytes are read
        // as stress under 0x8C and as HRV under 0x8D.
        int[] history = {0, 0, 0, 30, 0, 0, 0, 0};
        put(history, 4, 1000, 4);
        HistoryStressInfo stress = ((List<HistoryStressInfo>) push(0x8C, history)[1]).get(0);
        assertEquals(30, stress.getStress());
        assertEquals(TimestampConverter.toLocal(1000 * 1000L), stress.getDate().getTime());
        assertEquals(30, ((List<HistoryHrvInfo>) push(0x8D, history)[1]).get(0).getHrv());
        assertNull(push(0x8C, Arrays.copyOf(history, 7)));

        band.setActivityListener(listener(ActivityListener.class));
        // Byte 2 set to 1 gives YESTERDAY and byte 3 is the first breath rate. At 47 bytes the
        // reply is refused.
        int[] breath = new int[48];
        breath[2] = 1;
        breath[3] = 16;
        BreathRateInfo rates = (BreathRateInfo) push(0x8F, breath)[1];
        assertEquals(BreathHistoryDay.YESTERDAY, rates.getHistoryDay());
        assertEquals(Integer.valueOf(16), rates.getBreathRateList().get(0));
        assertNull(push(0x8F, Arrays.copyOf(breath, 47)));

        band.setSettingsListener(listener(SettingsListener.class));
        // Byte 3 becomes the summary code and byte 4 the detail, with 1 read as HANAFI. Three
        // bytes alone are refused.
        RecordPair pair = (RecordPair) push(0xF2, 0, 0, 0, 5, 1)[1];
        assertEquals(5, pair.getSummary().getCode());
        assertEquals(MadhhabType.HANAFI, pair.getDetail());
        assertNull(push(0xF2, 0, 0, 0));
    }
}
