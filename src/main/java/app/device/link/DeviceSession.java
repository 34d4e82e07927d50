package app.device.link;

import app.connection.DeviceConnection;
import app.device.bluetooth.gatt.callback.DeviceListener;
import app.device.bluetooth.gatt.request.SyncItem;
import app.device.dispatch.BleCommandDispatcher;
import callback.ValueListener;

/**
 * One per connection: owns the dispatcher and the command sender, and attaches the sender to
 * itself, so the sender reaches the connection and the dispatcher through it.
 */
public class DeviceSession {
    private final DeviceConnection connection;
    private final BleCommandDispatcher dispatcher = new BleCommandDispatcher();
    private final DeviceCommandSender sender = new DeviceCommandSender();
    private ValueListener valueListener;
    private SyncItem syncItem;
    private DeviceListener deviceListener;

    public DeviceSession(DeviceConnection connection) {
        this.connection = connection;
        sender.attach(this);
    }

    public DeviceConnection getConnection() {
        return connection;
    }

    public BleCommandDispatcher getDispatcher() {
        return dispatcher;
    }

    public DeviceCommandSender getSender() {
        return sender;
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public void setSyncItem(SyncItem syncItem) {
        this.syncItem = syncItem;
    }

    public void setDeviceListener(DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }
}
