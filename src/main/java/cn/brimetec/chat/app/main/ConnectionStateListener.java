/*
 * Passes connection-mode callbacks from a GATT connection to the health screen. Each callback
 * becomes a task on the activity's UI thread, carrying the connection, device name and MAC
 * captured here.
 */
package cn.brimetec.chat.app.main;

import cn.brimetec.chat.app.MyApp;

import app.bluetooth.gatt.GattProtocol;
import callback.ModeListener;

class ConnectionStateListener implements ModeListener {
    final HealthActivity activity;
    final MyApp app;
    final GattProtocol connection;
    final String finalName;
    final String mac;

    ConnectionStateListener(final HealthActivity healthActivity, final MyApp app, final GattProtocol connection, final String finalName, final String mac) {
        this.activity = healthActivity;
        this.app = app;
        this.connection = connection;
        this.finalName = finalName;
        this.mac = mac;
    }

    @Override
    public void onModeChanged(int state) {
        // The callback thread is not assumed to be the UI thread, so the activity state is changed
        // only inside the posted task.
        this.activity.runOnUiThread(new ConnectionStateTask(this, state));
    }
}
