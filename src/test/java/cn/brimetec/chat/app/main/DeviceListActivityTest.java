/*
 * Tests the band list, with ShadowBand setting the Bluetooth adapter's state and producing scan
 * sightings and connections. open sets the adapter, grants runtime permissions, starts the
 * activity and presses scan. scanAndTap then feeds three results to the LE scanner's registered
 * callback, Band A twice with a stronger second signal, and taps the first row. The tests check
 * the deduplicated rows, the connection kept on MyApp (read by reflection), the enable request
 * when Bluetooth is off, and the retry state after a disconnect.
 */
package cn.brimetec.chat.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.bluetooth.gatt.GattProtocol;
import app.connection.ShadowBand;
import cn.brimetec.chat.app.MyApp;
import cn.yuntongyl.chat.ntt.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pairing a band from the device list, with Robolectric's Bluetooth shadows as the band.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    private static final String MAC_A = "AA:BB:CC:DD:EE:01";
    private static final String MAC_B = "AA:BB:CC:DD:EE:02";

    private DeviceListActivity open(boolean bluetoothOn) throws Exception {
        // Set before the activity is created, so the scan press already sees the adapter on or
        // off.
        ShadowBand.adapter(bluetoothOn);
        // With the scan, connect and location permissions granted, pressing scan goes straight on
        // without asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        DeviceListActivity activity = Robolectric.setupActivity(DeviceListActivity.class);
        activity.findViewById(R.id.btn_scan).performClick();
        return activity;
    }

    /** Scans and taps the first row (Band A). */
    private DeviceListActivity scanAndTap() throws Exception {
        DeviceListActivity activity = open(true);
        // The scan press registered a callback with the shadow LE scanner; the first registered
        // one is taken.
        ScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .getScanCallbacks().iterator().next();
        scan.onScanResult(0, ShadowBand.sighting(MAC_A, "Band A", -60));
        scan.onScanResult(0, ShadowBand.sighting(MAC_B, "Band B", -70));
        // A repeat sighting of Band A at -55 must update its row, so the list keeps 2 rows and A
        // shows -55, not -60.
        scan.onScanResult(0, ShadowBand.sighting(MAC_A, "Band A", -55));
        // Lets list updates posted to the main looper reach the adapter before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_devices);
        list.performItemClick(list, 0, 0);
        return activity;
    }

    @Test
    public void scanListsEachBandOnceWithItsLatestSignal() throws Exception {
        DeviceListActivity activity = scanAndTap();
        ListView list = activity.findViewById(R.id.lv_devices);
        assertEquals(2, list.getAdapter().getCount());
        // Row text is the name, two spaces, 信号:, the signal with dBm, a newline, then the MAC.
        assertEquals("Band A  信号:-55dBm\n" + MAC_A, list.getAdapter().getItem(0));
        assertEquals("Band B  信号:-70dBm\n" + MAC_B, list.getAdapter().getItem(1));
    }

    @Test
    public void tappedBandConnectsAndIsKeptByMyApp() throws Exception {
        DeviceListActivity activity = scanAndTap();
        // The shadow band completes the connection for MAC_A; the idle lets the activity set
        // RESULT_OK and finish.
        ShadowBand.accept(MAC_A);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        MyApp app = MyApp.getInstance();
        // Looked up by type: MyApp is expected to hold a GattProtocol once the band connects.
        assertNotNull(field(app, GattProtocol.class));
        assertEquals(MAC_A, field(app, "deviceMac"));
        assertEquals("Band A", field(app, "deviceName"));
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() throws Exception {
        DeviceListActivity activity = open(false);
        // With the adapter off, the next started activity is the system request to turn Bluetooth
        // on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void lostConnectionOffersRetry() throws Exception {
        DeviceListActivity activity = scanAndTap();
        // The shadow GATT for the tapped band reports a connect and then a disconnect, which
        // should leave the status text and a visible retry button.
        shadowOf(ShadowBand.gatt(MAC_A)).notifyConnection(MAC_A);
        shadowOf(ShadowBand.gatt(MAC_A)).notifyDisconnection(MAC_A);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("连接断开，请重试",
                ((TextView) activity.findViewById(R.id.tv_connect_status)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_retry).getVisibility());
    }

    /**
     * Returns the first field declared on the owner's own class, not its superclasses, whose name
     * equals a String argument or whose type equals a Class argument; no match throws
     * NoSuchFieldException.
     */
    private static Object field(Object owner, Object nameOrType) throws Exception {
        for (Field f : owner.getClass().getDeclaredFields()) {
            if (f.getName().equals(nameOrType) || f.getType().equals(nameOrType)) {
                f.setAccessible(true);
                return f.get(owner);
            }
        }
        throw new NoSuchFieldException(String.valueOf(nameOrType));
    }
}
