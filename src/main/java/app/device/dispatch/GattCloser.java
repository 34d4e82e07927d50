package app.device.dispatch;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;

/**
 * Ends a GATT link: disconnect, then close. A null GATT is ignored.
 */
public final class GattCloser {
    private GattCloser() {
    }

    @SuppressLint("MissingPermission")
    public static void close(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        gatt.disconnect();
        gatt.close();
    }
}
