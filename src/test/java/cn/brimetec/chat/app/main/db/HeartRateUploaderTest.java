package cn.brimetec.chat.app.main.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.health.data.HeartRateRepository;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class HeartRateUploaderTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    /** upload.example reached by name through the hosts-file setting, over https with the stub's certificate. */
    @Test
    public void uploadsUnsyncedRecordsToTheServerAndMarksTheConfirmedOnes() throws Exception {
        server.put("upload.example/api/heart-rate/batch",
                "[{\"id\":99,\"mac\":\"CC:DD\",\"heart_rate\":60,\"measured_at\":1}]");
        Context context = RuntimeEnvironment.getApplication();
        HeartRateRepository repo = new HeartRateRepository(context);
        repo.insertHeartRate("AA:BB", 70, 1_700_000_000_000L);
        repo.insertHeartRate("AA:BB", 82, 1_700_000_060_000L);

        final Object[] result = new Object[2];
        new HeartRateUploader(context).uploadInBackground((count, message) -> {
            result[0] = count;
            result[1] = message;
        });
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("成功上传 2 条", result[1]);
        assertEquals(0, repo.countUnsyncedHeartRates());
        JSONArray stored = new JSONArray(server.get("upload.example/api/heart-rate/batch"));
        assertEquals(3, stored.length());
        assertEquals(99, stored.getJSONObject(0).getInt("id"));
        assertEquals(82, stored.getJSONObject(2).getInt("heart_rate"));
    }
}
