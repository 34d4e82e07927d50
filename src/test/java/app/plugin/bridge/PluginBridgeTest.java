/*
 * Checks the bridge between plugin-side objects and host types, which share no classes. Wrappers
 * read a plugin record through its methods and return host values. PluginProxies calls a plugin
 * manager's methods by name, converting host arguments into the plugin's shapes and converting
 * results back. The nested classes have the plugin's shapes, while the ble.api types and
 * ScanListener are the host's. Methods a plugin object lacks come back as 0 or null rather than as
 * errors.
 */
package app.plugin.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.health.types.RelativeDay;
import ble.api.BleClient;
import ble.api.model.BleDevice;
import ble.api.model.record.BloodOxygenRecord;
import ble.api.model.record.HeartRateDayRecord;
import ble.api.model.record.HeartRateRecord;
import ble.api.model.record.TemperatureRecord;
import bluetooth.callback.ScanListener;
import bluetooth.scan.ScanResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plain objects in the shapes a plugin hands over, read and called by method name. */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {

    /**
     * Only the constant names match the host's RelativeDay; the enum type itself is unrelated.
     */
    public enum Day { TODAY, YESTERDAY }

    public static class HeartRateDay {
        public List<Integer> getHeartRateList() { return Arrays.asList(60, 72); }
        public Day getHistoryDay() { return Day.YESTERDAY; }
        public long getStartTime() { return 1_700_000_000_000L; }
        public boolean isAllDay() { return true; }
    }

    public static class Oxygen {
        /**
         * The getter is named getBo while the host reads getBloodOxygen, so the wrapper maps
         * between different names.
         */
        public int getBo() { return 97; }
        public long getDate() { return 1000L; }
    }

    public static class Temperature {
        public float[] getTempList() { return new float[]{36.5f, 36.8f}; }
    }

    @Test
    public void wrappersReadThePluginObjectByMethodName() {
        HeartRateDayRecord day = HeartRateDayRecord.wrap(new HeartRateDay());
        assertEquals(Arrays.asList(60, 72), day.getHeartRateList());
        // The plugin's enum constant comes back as the host constant with the same name.
        assertSame(RelativeDay.YESTERDAY, day.getHistoryDay());
        assertEquals(1_700_000_000_000L, day.getStartTime());
        assertTrue(day.isAllDay());

        BloodOxygenRecord oxygen = BloodOxygenRecord.wrap(new Oxygen());
        assertEquals(97, oxygen.getBloodOxygen());
        // The plugin's long of milliseconds becomes a Date.
        assertEquals(1000L, oxygen.getDate().getTime());
        // The float array comes back as a list of boxed floats.
        assertEquals(Arrays.asList(36.5f, 36.8f), TemperatureRecord.wrap(new Temperature()).getTempList());

        // An object without any of the record's methods yields 0 and null.
        HeartRateRecord missing = HeartRateRecord.wrap(new Object());
        assertEquals(0, missing.getHeartRate());
        assertNull(missing.getDate());
    }

    public interface PluginScanCallback {
        void onScanResult(Found result);

        void onScanResults(List<Found> results);
    }

    public static class Found {
        public String getName() { return "Band"; }
        public int getRssi() { return -60; }
    }

    public static class Device {
        public String getAddress() { return "AA:BB"; }
        public boolean isConnected() { return true; }
        public Found getInfo() { return new Found(); }
    }

    public static class Manager {
        /**
         * Returns true only for 5000, so the test can see the host's long argument arrive as an
         * int.
         */
        public boolean scanDevice(PluginScanCallback callback, int timeoutMs) {
            callback.onScanResult(new Found());
            callback.onScanResults(Arrays.asList(new Found(), new Found()));
            return timeoutMs == 5000;
        }

        public Device getBleDevice(String mac) { return new Device(); }
    }

    @Test
    public void hostListenerAndPluginDeviceCrossOver() {
        final List<ScanResult> seen = new ArrayList<>();
        ScanListener listener = new ScanListener() {
            @Override public void onScanResults(List<ScanResult> results) { seen.addAll(results); }
            @Override public void onScanResult(ScanResult result) { seen.add(result); }
        };
        Manager manager = new Manager();

        // The host listener reaches the plugin as a PluginScanCallback; one single result plus two
        // listed results gives 3 ScanResults.
        assertEquals(true, PluginProxies.invokeHostMethod(manager, BleClient.class, "scanDevice", listener, 5000L));
        assertEquals(3, seen.size());
        // The rssi of the plugin's Found object is carried across into the host ScanResult.
        assertEquals(-60, seen.get(2).getRssi());

        Object device = PluginProxies.invokeHostMethod(manager, BleClient.class, "getBleDevice", "AA:BB");
        // Converts the plugin Device into a host BleDevice; the Found object its getInfo returns
        // is converted as well.
        BleDevice host = (BleDevice) PluginProxies.convertValue(device, BleDevice.class, BleDevice.class);
        assertEquals("AA:BB", host.getAddress());
        assertTrue(host.isConnected());
        assertEquals("Band", host.getInfo().getName());
        // The plugin Device has no method for a Bluetooth device, so the host getter gives null.
        assertNull(host.getBluetoothDevice());
        // Manager has no cancelScan, and the call returns null.
        assertNull(PluginProxies.invokeHostMethod(manager, BleClient.class, "cancelScan"));
    }
}
