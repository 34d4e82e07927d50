/*
 * Drives a four-level picker popup shown in one list view. First-level items are local, the next
 * two levels are fetched from the stub server's JSON, and the fourth level is local again. Each
 * pick replaces the list's content with the level below. A pick with nothing below ends the
 * selection and gives the listener the picked texts joined without a separator. Server answers
 * arrive on the main looper, so waitFor idles it between checks.
 */
package app.picker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.picker.AppResources;
import app.picker.data.PickerData;
import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class PickerPopupTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    /** Runs the main looper until the server's answer has been posted to it (counted, not timed). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds; the assertion after the loop fails if
        // the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void pick(ListView list, String text) {
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // There is no break, so the last matching row wins; if nothing matches, -1 is clicked.
            if (text.equals(list.getAdapter().getItem(i))) position = i;
        }
        list.performItemClick(null, position, position);
    }

    @Test
    public void eachLevelsPickEndsInTheCombinedText() throws Exception {
        // The nesting is first-level key, then a map of second-level keys, then arrays of
        // third-level items; the empty "食品" list and the empty "服务业" map have nothing below them.
        server.put("data.example/dbapi/ApiWallet/categories.json",
                "{\"制造业\":{\"汽车制造\":[\"整车\",\"零部件\"],\"食品\":[]},\"服务业\":{}}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PickerData data = new PickerData();
        data.setFirstDatas(Arrays.asList("制造业", "服务业"));
        // a map for a level says the pick goes on there; its items come from the server
        data.getSecondDatas().put("制造业", new ArrayList<>());
        data.getThirdDatas().put("汽车制造", new ArrayList<>());
        // the fourth level's items are local
        data.getFourthDatas().put("整车", Arrays.asList("SUV", "轿车"));
        List<String> picked = new ArrayList<>();
        PickerPopup popup = new PickerPopup(activity, data);
        popup.setOnSelectListener(d -> picked.add(d.getCombinedText()));
        popup.show();
        popup.showAt(activity.getWindow().getDecorView());
        ListView list = popup.getContentView().findViewById(AppResources.IdRes.lv_items);

        pick(list, "制造业");
        // The second level comes from the server's keys under 制造业, in the JSON's order.
        waitFor(() -> list.getAdapter().getCount() == 2 && "汽车制造".equals(list.getAdapter().getItem(0)));
        pick(list, "汽车制造");
        waitFor(() -> "零部件".equals(list.getAdapter().getItem(1)));
        // 零部件 has no fourth-level data, so picking it ends the selection with three texts.
        pick(list, "零部件");
        assertEquals(Arrays.asList("制造业汽车制造零部件"), picked);
        // a third-level pick with local items below shows them, and the next pick is the fourth
        pick(list, "整车");
        assertEquals("SUV", list.getAdapter().getItem(0));
        pick(list, "SUV");
        // The fourth-level pick appends SUV to the three third-level texts.
        assertEquals("制造业汽车制造整车SUV", picked.get(picked.size() - 1));

        popup.getContentView().findViewById(AppResources.IdRes.tv_cancel).performClick();
        // The cancel view dismisses the popup.
        assertFalse(popup.isShowing());
    }
}
