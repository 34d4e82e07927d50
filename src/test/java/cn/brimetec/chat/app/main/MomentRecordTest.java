/*
 * Tests that moment broadcasts land in their record databases. Each broadcast carries a Moment
 * extra and is delivered on the idled main looper. A MainActivity is set up first, since the
 * receiver hands the moment to the shown MainActivity. The see and purchase actions must each add
 * one row to their own database, while an unknown action sent straight to the receiver adds
 * nothing.
 */
package cn.brimetec.chat.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.wildfirechat.remote.database.MemorableMomentsDatabase;
import cn.wildfirechat.remote.database.WatchRecordDatabase;
import cn.wildfirechat.remote.moment.Moment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A moment broadcast as MomentBroadcaster sends it (its actions, its extra name) reaches the
 * manifest's MyBroadcastReceiver, which hands it to the shown MainActivity for its record file.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentRecordTest {

    /**
     * The Moment goes under the extra name MomentBroadcaster uses, and the idle delivers the
     * broadcast before the caller reads the databases.
     */
    private static void broadcast(Context context, Intent intent, Moment moment) {
        context.sendBroadcast(intent.putExtra("AccessFilePerimissonRequest", moment));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seeAndPurchaseLandInTheirRecordsAndOtherActionsAreIgnored() {
        Context app = RuntimeEnvironment.getApplication();
        // Set up first, so the receiver has a shown MainActivity to hand the moment to.
        Robolectric.buildActivity(MainActivity.class).setup();
        // setPackage keeps the broadcast to this app's receivers.
        broadcast(app, new Intent("accessmanagefilepermissonsee").setPackage(app.getPackageName()), new Moment("https://shop.example/a", "a.png", "看过", 1000L, "牌A", "店A"));
        broadcast(app, new Intent("accessmanagefilepermissonpurchase").setPackage(app.getPackageName()), new Moment("https://shop.example/b", "b.png", "买过", 2000L, "牌B", "店B"));
        // addressed to the receiver itself, as MomentBroadcaster does, an unknown action is ignored
        broadcast(app, new Intent("accessmanagefilepermissonother").setClass(app, MyBroadcastReceiver.class), new Moment("https://shop.example/c", "c.png", "别的", 3000L, "牌C", "店C"));

        // One row in each database shows the third, unknown action reached neither of them.
        List<Moment> seen = new WatchRecordDatabase(app).listMoments();
        List<Moment> bought = new MemorableMomentsDatabase(app).listMoments();
        assertEquals(1, seen.size());
        assertEquals("https://shop.example/a", seen.get(0).getWebLink());
        assertEquals("牌A", seen.get(0).getBrand());
        assertEquals("店A", seen.get(0).getShop());
        assertEquals(1, bought.size());
        assertEquals("买过", bought.get(0).getCaption());
        assertEquals(2000L, bought.get(0).getTimestamp());
    }
}
