/*
 * Tests the SscDataBridge object the wallet page registers, which stores families, per-category
 * records, permissions and a cached area tree in a local SQLite database and exposes them as JSON
 * strings. setUp closes and clears FamilyDataHelper's static instance by reflection, so each test
 * starts from a fresh helper, then takes the bridge from a WalletPage harness. Saving a family
 * makes it current, and record and permission calls then act on that current family. Calls that
 * reach the network report back through page callbacks such as __sscAreaSynced and __sscHttpDone,
 * which the harness awaits.
 */
package cn.brimetec.chat.app.main.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;

import cn.brimetec.chat.app.main.ToolActivity;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServerRule;

/** The bridge as the wallet page registers it ("SscDataBridge", with the page's WebView). */
@RunWith(RobolectricTestRunner.class)
public class SscDataBridgeTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application context = RuntimeEnvironment.getApplication();
    private WalletPage page;
    private SscDataBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Without this reset, data from a previous test would leak into the next one through the
        // shared helper.
        Field db = FamilyDataHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) ((SQLiteOpenHelper) db.get(null)).close();
        db.set(null, null);
        page = new WalletPage();
        bridge = (SscDataBridge) page.bridge("SscDataBridge");
    }

    /**
     * saveFamily answers with JSON whose local_id is the row id of the saved family.
     */
    private long newFamily(String json) throws Exception {
        return new JSONObject(bridge.saveFamily(json)).getLong("local_id");
    }

    /** A new family becomes the current one; a remote copy with its code fills only what is empty locally. */
    @Test
    public void familiesAreSavedSelectedMergedAndSearched() throws Exception {
        // The new family becomes current and gets a generated code beginning with L.
        long id = newFamily("{\"family_name\":\"李先生\",\"community\":\"幸福里\"}");
        JSONObject current = new JSONObject(bridge.getCurrentFamily()).getJSONObject("family");
        assertEquals(id, current.getLong("local_id"));
        String code = current.getString("family_code");
        assertTrue(code.startsWith("L"));

        // A remote copy with the same family_code merges into the same local row: family_name,
        // already set locally, is kept, while the empty contact_phone is filled in.
        JSONObject merged = new JSONObject(bridge.upsertRemoteFamily(
                "{\"family_code\":\"" + code + "\",\"family_name\":\"别名\",\"contact_phone\":\"138\"}")).getJSONObject("family");
        assertEquals(id, merged.getLong("local_id"));
        assertEquals("李先生", merged.getString("family_name"));
        assertEquals("138", merged.getString("contact_phone"));

        // A partial community name finds the one saved family.
        assertEquals(1, new JSONObject(bridge.searchFamilies("幸福")).getJSONArray("list").length());
        // an edit that names neither code nor status keeps both
        newFamily("{\"local_id\":" + id + ",\"room\":\"101\",\"status\":\"0\"}");
        // This edit leaves out status and code, and both keep their earlier values.
        newFamily("{\"local_id\":" + id + ",\"room\":\"102\"}");
        current = new JSONObject(bridge.getCurrentFamily()).getJSONObject("family");
        assertEquals(code, current.getString("family_code"));
        assertEquals("0", current.getString("status"));
        // After clearing, the current family is JSON null.
        bridge.clearCurrentFamily();
        assertTrue(new JSONObject(bridge.getCurrentFamily()).isNull("family"));
    }

    /** Records go to the current family's category table; access records are masked; history and counts see them. */
    @Test
    public void categoryRecordsAreStoredForTheCurrentFamily() throws Exception {
        long id = newFamily("{\"family_name\":\"王家\"}");
        // The record is tied to the current family, whose id comes back as family_local_id.
        JSONObject saved = new JSONObject(bridge.saveRecord("access", "{\"person_name\":\"王小明\",\"access_location\":\"东门\"}"));
        assertEquals(0, saved.getInt("code"));
        assertEquals(id, saved.getLong("family_local_id"));
        JSONObject row = new JSONObject(bridge.queryRecords("access", 10)).getJSONArray("list").getJSONObject(0);
        // A three-character name is masked to its first character followed by two stars.
        assertEquals("王**", row.getString("person_name_masked"));
        assertEquals("安卓本地填报", row.getString("source_system"));
        // The history title joins the category label and the masked name.
        assertEquals("通行记录 · 王**", new JSONObject(bridge.queryHistory(10)).getJSONArray("list").getJSONObject(0).getString("title"));
        assertEquals(1, new JSONObject(bridge.counts()).getInt("access"));
    }

    /** What the page uploaded is marked synced; a failed upload stays unsynced (not deleted) for the next try. */
    @Test
    public void syncBookkeepingKeepsFailedRowsDirty() throws Exception {
        // The account id stored in the "config" preferences is what hello reports.
        context.getSharedPreferences("config", 0).edit().putString("account_id", "A100").commit();
        newFamily("{\"family_name\":\"张家\"}");
        long repair = new JSONObject(bridge.saveRecord("service", "{\"interaction_type\":\"repair\"}")).getLong("local_id");
        long meter = new JSONObject(bridge.saveRecord("iot", "{\"device_name\":\"水表\"}")).getLong("local_id");
        // Three unsynced rows: the new family and the two records.
        assertEquals(3, new JSONObject(bridge.unsyncedCounts()).getInt("total"));

        // markSynced takes the remote id 900; a failed mark leaves the iot row in place, ready for
        // the next try.
        assertEquals(1, new JSONObject(bridge.markSynced("service", repair, 900)).getInt("unsynced"));
        assertEquals(1, new JSONObject(bridge.markSyncFailed("iot", meter)).getInt("unsynced"));
        JSONObject again = new JSONObject(bridge.queryUnsynced("iot", 10)).getJSONArray("list").getJSONObject(0);
        assertEquals(meter, again.getLong("local_id"));
        // The failed row is back at sync_state 0, while the synced service row no longer appears
        // in queryUnsynced.
        assertEquals(0, again.getInt("sync_state"));
        assertEquals(0, new JSONObject(bridge.queryUnsynced("service", 10)).getJSONArray("list").length());

        // hello reports one remaining unsynced row and the stored account.
        JSONObject hello = new JSONObject(bridge.hello());
        assertEquals(1, hello.getInt("unsynced"));
        assertEquals("A100", hello.getString("account"));
    }

    /** The area tree the server joins from its stored areas and buildings is cached and queried locally. */
    @Test
    public void syncAreasCachesTheServersAreaTree() throws Exception {
        server.put("ssc.appservice.example/mobile/api_area/token", "YOUR_API_TOKEN");
        server.put("ssc.appservice.example/mobile/api_area/areas.json", "[{\"id\":11,\"area_name\":\"幸福里\","
                + "\"province\":\"广东\",\"city\":\"深圳\",\"district\":\"南山\"},{\"id\":12,\"area_name\":\"和平苑\","
                + "\"province\":\"广东\",\"city\":\"深圳\",\"district\":\"福田\"}]");
        server.put("ssc.appservice.example/mobile/api_area/buildings.json", "[{\"id\":101,\"area_id\":11,"
                + "\"building_name\":\"2栋\",\"sort_order\":2},{\"id\":100,\"area_id\":11,\"building_name\":\"1栋\","
                + "\"sort_order\":1},{\"id\":120,\"area_id\":12,\"building_name\":\"A座\"}]");

        // An empty expected marker means any __sscAreaSynced callback ends the wait.
        JSONObject synced = new JSONObject(page.await("__sscAreaSynced", "", () -> bridge.syncAreas(true)).getString(0));
        assertEquals(0, synced.getInt("code"));
        // All three buildings are reported as synced.
        assertEquals(3, synced.getInt("building"));

        // Filtering by province, city and district with an empty fourth argument matches only area
        // 11.
        JSONArray areas = new JSONObject(bridge.queryAreas("广东", "深圳", "南山", "")).getJSONArray("list");
        assertEquals(1, areas.length());
        // Area 11 has two buildings.
        assertEquals(2, areas.getJSONObject(0).getInt("building_cnt"));
        JSONArray buildings = new JSONObject(bridge.queryBuildings(11)).getJSONArray("list");
        // Buildings come ordered by sort_order, so 1栋 (order 1) comes first even though the server
        // listed it second.
        assertEquals("1栋", buildings.getJSONObject(0).getString("building_name"));
        assertEquals("A座", new JSONObject(bridge.getBuilding(120)).getJSONObject("building").getString("building_name"));
    }

    @Test
    public void permissionsAreKeptPerFamilyUntilSynced() throws Exception {
        newFamily("{\"family_name\":\"赵家\"}");
        // The entry with a recognised level is saved and the one with level "bogus" is not, giving
        // count 1.
        assertEquals(1, new JSONObject(bridge.savePermissions(
                "{\"health\":{\"level\":\"private\",\"desc\":\"不公开\"},\"iot\":{\"level\":\"bogus\"}}")).getInt("count"));
        JSONArray perms = new JSONObject(bridge.getPermissions()).getJSONArray("list");
        // The list has six entries: the first carries the saved private level and the sixth the
        // level consent.
        assertEquals(6, perms.length());
        assertEquals("private", perms.getJSONObject(0).getString("level"));
        assertEquals("consent", perms.getJSONObject(5).getString("level"));
        // One saved permission stays pending until markPermissionsSynced clears it.
        assertEquals(1, new JSONObject(bridge.permissionPending()).getInt("pending"));
        assertEquals(0, new JSONObject(bridge.markPermissionsSynced()).getInt("unsynced_perm"));
    }

    /** The page's form goes to its URL as x-www-form-urlencoded; the reply comes back through __sscHttpDone. */
    @Test
    public void httpPostSendsTheFormAndHandsTheReplyToThePage() throws Exception {
        // The JSON object is posted as a form: non-ASCII is UTF-8 percent-encoded, the space
        // becomes "+" and the number 3 is sent as text; callback argument 1 holds the body.
        JSONArray done = page.await("__sscHttpDone", "cb7",
                () -> bridge.httpPost("cb7", "https://wallet.example/api/family", "{\"name\":\"李 四\",\"n\":3}"));
        assertEquals("name=%E6%9D%8E+%E5%9B%9B&n=3", done.getString(1));
        // The server received exactly the same body.
        assertEquals("name=%E6%9D%8E+%E5%9B%9B&n=3", server.get("wallet.example/api/family"));
    }

    @Test
    public void openHimStartsTheToolScreenOnTheHimPage() {
        // openHim starts ToolActivity and sets its static homeUrl to the target page.
        bridge.openHim();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(ToolActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://him.appservice.example/", ToolActivity.homeUrl);
    }

    @Test
    public void recordsNeedACurrentFamilyAndAKnownCategory() throws Exception {
        // Without a current family the answer is 401; once one exists, an unknown category is
        // answered with 400.
        assertEquals(401, new JSONObject(bridge.saveRecord("health", "{}")).getInt("code"));
        newFamily("{\"family_name\":\"孙家\"}");
        assertEquals(400, new JSONObject(bridge.saveRecord("nosuch", "{}")).getInt("code"));
    }
}
