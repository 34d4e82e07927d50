/*
 * Stores heart-rate and blood-oxygen readings for one device through the repository on a
 * Robolectric application context. It then reads them back as a newest-first list, a time range
 * and per-minute chart buckets.
 */
package app.health.data;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartRateRepositoryTest {

    @Test
    public void storesTwoKindsAndReadsThemBack() throws Exception {
        HeartRateRepository repo = new HeartRateRepository(RuntimeEnvironment.getApplication());
        // This value is a multiple of 60,000 ms, so it starts a minute bucket: 70 and 81 fall into
        // it, and 90 falls into the next.
        long minute = 1_700_000_040_000L;
        repo.insertHeartRate("AA:BB", 70, minute);
        repo.insertHeartRate("AA:BB", 81, minute + 20_000);
        repo.insertHeartRate("AA:BB", 90, minute + 60_000);
        repo.insertBloodOxygen("AA:BB", 97, minute);

        List<HeartRateRepository.HeartRateRecord> recent = repo.getRecentHeartRates(2);
        assertEquals(2, recent.size());
        // The list is newest first, so of three readings the two latest come back, led by 90.
        assertEquals(90, recent.get(0).heartRate);

        // The reading at exactly minute + 60,000 is left out, so the range's end is exclusive.
        assertEquals(2, repo.getHeartRatesBetween(minute, minute + 60_000, 0).size());
        assertEquals(97, repo.getRecentBloodOxygen(10).get(0).spo2);

        JSONObject chart = repo.heartRateChartJson("day", minute, minute + 120_000);
        assertEquals("minute", chart.getString("bucket"));
        JSONArray buckets = chart.getJSONArray("buckets");
        assertEquals(2, buckets.length());
        JSONObject first = buckets.getJSONObject(0);
        assertEquals(minute, first.getLong("t"));
        // (70 + 81) / 2 = 75.5, which the chart reports as 76.
        assertEquals(76, first.getLong("avg"));
        assertEquals(70, first.getLong("min"));
        assertEquals(81, first.getLong("max"));
        assertEquals(2, first.getLong("count"));
    }
}
