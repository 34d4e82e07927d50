/*
 * Applies one connection-state change on the UI thread. State 2 registers the device with the app
 * and the activity and then starts syncing. State 0 counts as a failure only while a search is
 * running.
 */
package cn.brimetec.chat.app.main;

class ConnectionStateTask implements Runnable {
    final ConnectionStateListener listener;
    final int state;

    ConnectionStateTask(final ConnectionStateListener listener, final int state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public void run() {
        int i = this.state;
        // state 2: the device is connected
        if (i == 2) {
            // Cancels the pending connect and clears the search flag first, so a later state 0 no
            // longer reaches handleConnectFailure.
            this.listener.activity.cancelPendingConnect();
            this.listener.activity.searchingDevice = false;
            ConnectionStateListener connectionStateListener = this.listener;
            connectionStateListener.app.setDeviceConnection(connectionStateListener.connection, connectionStateListener.finalName, connectionStateListener.mac);
            ConnectionStateListener connectionStateListener2 = this.listener;
            connectionStateListener2.activity.bleClient = connectionStateListener2.connection;
            this.listener.activity.deviceConnected = true;
            // Clears the last stored payload so data left from an earlier device is not shown
            // after this connection.
            this.listener.activity.lastDevicePayload = null;
            this.listener.activity.pushSyncing(false, null);
            this.listener.activity.pushDeviceState();
            this.listener.activity.registerMeasureListeners();
            this.listener.activity.syncAll();
        } else if (i == 0 && this.listener.activity.searchingDevice) {
            this.listener.activity.handleConnectFailure();
        }
    }
}
