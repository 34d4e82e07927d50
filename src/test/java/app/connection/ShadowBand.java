package app.connection;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import app.bluetooth.BluetoothController;
import ble.gatt.GattConstants;

import java.lang.reflect.Field;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

/**
 * A band on Robolectric's Bluetooth shadows: the adapter, a sighting of it, and the GATT link the
 * app opens to it, with the write (ff02) and notify (ff03) characteristics it serves.
 */
public final class ShadowBand {
    private ShadowBand() {
    }

    /**
     * Bluetooth on or off, and a controller made afresh (it is a process-wide singleton that
     * would keep the adapter of an earlier test).
     */
    public static BluetoothAdapter adapter(boolean enabled) throws Exception {
        Field instance = BluetoothController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(enabled);
        return adapter;
    }

    public static ScanResult sighting(String mac, String name, int rssi) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return new ScanResult(device, null, rssi, 0L);
    }

    /**
     * The last GATT the app opened to mac.
     */
    public static BluetoothGatt gatt(String mac) {
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac))
                .getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /**
     * The band's link comes up and, after the 500 ms the app waits, its services are found.
     */
    public static void accept(String mac) {
        BluetoothGatt gatt = gatt(mac);
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000feea-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(GattConstants.writeCharUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(GattConstants.notifyCharUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(GattConstants.clientConfigUuid,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(mac);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Everything the app writes to the band's characteristics from now on, in order, as one
     * stream (a frame longer than a write goes out in several).
     */
    public static ByteArrayOutputStream record(String mac) {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        BluetoothGatt gatt = gatt(mac);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.writeBytes(c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }
        });
        return written;
    }
}
