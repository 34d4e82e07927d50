package app.device.bluetooth.event.services;

import android.content.Context;

/**
 * Told when the band's event service is there although the full set-up failed.
 */
public interface ServiceCallback {
    void onGattReady(Context context);
}
