/*
 * Checks three personal record stores, each built on the application context: account profile
 * fields with detail notes, one walking-carbon row per day, and a pre-purchase wish list. Each
 * test writes only through the store's own methods and then reads everything back, so write and
 * read must agree on the same stored file.
 */
package cn.wildfirechat.remote.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The personal record files under the external 00MetaDataWallet folder, on a fresh device (the
 * folder is not there yet).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDatabasesTest {
    /**
     * Each test builds its own store on this Robolectric application context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void accountKeepsOnlyProfileFieldsAndDetailNotes() {
        AccountDatabase db = new AccountDatabase(app);
        Map<String, String> fields = new HashMap<>();
        fields.put(AccountDatabase.COLUMN_NAME, "张三");
        fields.put(AccountDatabase.COLUMN_BLOOD_TYPE, "A");
        // The username is written like the other fields but read back as an empty string, so
        // updateFields keeps only profile columns while the key still appears in the result.
        fields.put(AccountDatabase.COLUMN_USERNAME, "zhangsan");
        db.updateFields(fields);
        // Detail notes have their own setter and come back verbatim as a JSON string under
        // COLUMN_DETAIL_NOTES.
        db.updateDetailNotes("{\"diet\":\"少盐\"}");

        Map<String, String> back = db.getAccountFields();
        assertEquals("张三", back.get(AccountDatabase.COLUMN_NAME));
        assertEquals("A", back.get(AccountDatabase.COLUMN_BLOOD_TYPE));
        assertEquals("", back.get(AccountDatabase.COLUMN_USERNAME));
        assertEquals("{\"diet\":\"少盐\"}", back.get(AccountDatabase.COLUMN_DETAIL_NOTES));
    }

    @Test
    public void carbonKeepsOneWalkRowPerDayNewestDayFirst() {
        CarbonRecordDatabase db = new CarbonRecordDatabase(app);
        // One day is 24 × 3600 × 1000 = 86,400,000 ms, and t lies 20,000 whole days after the
        // epoch, so t and t + 60000 share a day while t + day falls on the next.
        long day = 24L * 3600 * 1000;
        long t = 20000 * day;
        db.insertWalkRecord(t, "AA:BB", 1000, 0, 40);
        db.insertWalkRecord(t + day, "AA:BB", 2000, 1500, 80);
        // This insert comes one minute after the first, on the same day, so it replaces that day's
        // row instead of adding one, which leaves two rows.
        db.insertWalkRecord(t + 60000, "AA:BB", 3000, 0, 120);

        List<CarbonRecordDatabase.CarbonRecord> rows = db.getAllRecords();
        assertEquals(2, rows.size());
        // The later day is listed first, matched through the store's own day formatting.
        assertEquals(CarbonRecordDatabase.formatDay(t + day), rows.get(0).recordDay);
        assertEquals(0.3, rows.get(0).carbon, 1e-9);
        // The surviving row for day t holds the later insert's 3000 steps and its carbon value of
        // 0.42.
        assertEquals(3000, rows.get(1).steps);
        assertEquals(0.42, rows.get(1).carbon, 1e-9);
    }

    @Test
    public void prePurchaseListsNewestFirstWithEdits() {
        PrePurchaseDatabase db = new PrePurchaseDatabase(app);
        long first = db.addRecord("耳机", 199, "店A", "牌A", "https://shop.example/1", "1.png", 5000, 1000, "", "数码");
        db.addRecord("茶叶", 88, "店B", "牌B", "https://shop.example/2", "2.png", 6000, 2000, "送人", "食品");
        // Edits the first record by the id addRecord returned; updateRecord has no counterpart to
        // addRecord's last long argument.
        db.updateRecord(first, "耳机", 159, "店A", "牌A", "https://shop.example/1", "1.png", 5000, "降价", "数码");

        List<PrePurchaseDatabase.PrePurchaseRecord> rows = db.listRecords();
        assertEquals(2, rows.size());
        // The record added second is listed first, even after the first one was edited.
        assertEquals("茶叶", rows.get(0).productName);
        assertEquals(159, rows.get(1).expectedPrice, 1e-9);
        assertEquals("降价", rows.get(1).notes);
    }
}
