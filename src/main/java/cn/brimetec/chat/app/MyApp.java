package cn.brimetec.chat.app;

import android.app.Application;

import app.bluetooth.BluetoothController;
import app.bluetooth.gatt.GattProtocol;
import callengine.CallEngine;
import cn.brimetec.chat.kit.voip.CallActivity;

/**
 * The Application named in the manifest. Screens that are not handed a Context reach it through
 * {@link #getInstance()}.
 */
public class MyApp extends Application {
    private static MyApp instance;
    // the paired band: its command API, name and address
    private GattProtocol deviceConnection;
    private String deviceName;
    private String deviceMac;

    /**
     * Null until the system has created the Application, which it does before any activity.
     */
    public static MyApp getInstance() {
        return instance;
    }

    public BluetoothController getBluetoothController() {
        return BluetoothController.getInstance(this);
    }

    /**
     * Remembers the band that was paired last.
     */
    public void setDeviceConnection(GattProtocol connection, String name, String mac) {
        this.deviceConnection = connection;
        this.deviceName = name;
        this.deviceMac = mac;
    }

    /**
     * The paired band's command API, null before a band was paired.
     */
    public GattProtocol getDeviceConnection() {
        return deviceConnection;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // An invitation the call engine receives opens the call screen.
        CallEngine.getInstance().setOnReceiveCallListener(session -> CallActivity.open(this));
    }
}
