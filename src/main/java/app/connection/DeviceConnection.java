package app.connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.bluetooth.gatt.BluetoothConnection;
import app.bluetooth.gatt.GattProtocol;
import app.bluetooth.link.model.ConnectionLink;
import app.config.DeviceConfig;
import app.device.bluetooth.gatt.request.PairInfo;
import app.device.bluetooth.gatt.request.SportInfo;
import app.device.config.ConfigManager;
import app.device.dispatch.GattCloser;
import app.device.dispatch.TaskQueue;
import app.device.event.EventBus;
import app.device.event.PacketEvent;
import app.device.link.DeviceSession;
import app.device.store.PairStore;
import app.device.store.SportStore;
import app.util.ByteUtils;
import ble.gatt.GattConstants;
import ble.manager.GattManager;
import callback.ModeListener;
import callback.RecordListener;

/**
 * The GATT link to one band. getProtocol() opens the link on first use and hands out the
 * session's command sender. The mode listener hears 2 once the band's services are set up and
 * its notifications are on, and 0 when the link goes down. While the link is up it owns the
 * shared GATT state: ConfigManager's GATT and chunk size, GattManager's services and the
 * TaskQueue.
 */
public class DeviceConnection implements BluetoothConnection, EventBus.Subscriber {
    private static final int ATT_HEADER = 3;
    private static final int EVENT_MTU = 5;

    private final Context context;
    private final BluetoothDevice device;
    private final ConnectionLink link = new ConnectionLink();
    private final DeviceConfig config = new DeviceConfig();
    private DeviceSession session;
    private BluetoothGatt gatt;
    private ModeListener modeListener;
    private RecordListener recordListener;
    private PairInfo pairInfo;
    private SportInfo sportInfo;
    private volatile boolean connected;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g != gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                ConfigManager.getInstance().setGatt(g);
                GattManager.getInstance().discoverServicesDelayed(g);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                linkDown(g);
            }
        }

        @Override
        @SuppressLint("MissingPermission")
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (g != gatt) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS
                    || !GattManager.getInstance().initServices(g.getServices())) {
                GattCloser.close(g);
                linkDown(g);
                return;
            }
            BluetoothGattCharacteristic notify =
                    GattManager.getInstance().getServices().getNotifyCharacteristic();
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor cccd = notify.getDescriptor(GattConstants.clientConfigUuid);
            if (cccd == null) {
                ready();
                return;
            }
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!g.writeDescriptor(cccd)) {
                ready();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (g == gatt && !connected) {
                ready();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (g == gatt) {
                TaskQueue.getInstance().onWritten();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (g == gatt && status == BluetoothGatt.GATT_SUCCESS) {
                ConfigManager.getInstance().setChunkSize(mtu - ATT_HEADER);
            }
        }
    };

    public DeviceConnection(Context context, BluetoothDevice device, BluetoothManager manager) {
        this.context = context;
        this.device = device;
    }

    @Override
    @SuppressLint("MissingPermission")
    public String getName() {
        return device.getName();
    }

    @Override
    public String getAddress() {
        return device.getAddress();
    }

    /**
     * The first call builds the session and opens the link; later calls hand out the same sender.
     */
    @Override
    public synchronized GattProtocol getProtocol() {
        if (session == null) {
            session = new DeviceSession(this);
            open();
        }
        return session.getSender();
    }

    @Override
    public ConnectionLink getLink() {
        return link;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public DeviceConfig getConfig() {
        return config;
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    /**
     * Takes the pair request DeviceCommandSender stored last as this connection's.
     */
    public void applyPairInfo() {
        pairInfo = PairStore.getInstance().getPairInfo();
    }

    /**
     * Takes the sport request DeviceCommandSender stored last as this connection's.
     */
    public void applySportInfo() {
        sportInfo = SportStore.getInstance().getSportInfo();
    }

    /**
     * Ends the link for good: nothing more is written and no more events are taken.
     */
    public void release() {
        EventBus.getInstance().unregister(this);
        BluetoothGatt g = gatt;
        gatt = null;
        GattCloser.close(g);
        linkDown(g);
    }

    /**
     * Closes the link and opens a new one to the same band.
     */
    public void restart() {
        BluetoothGatt g = gatt;
        gatt = null;
        GattCloser.close(g);
        linkDown(g);
        open();
    }

    /**
     * Type 5 asks for an MTU (its bytes hold the value). Other types have no meaning for the
     * link and are ignored.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onEvent(PacketEvent event) {
        if (event.getType() == EVENT_MTU && gatt != null) {
            gatt.requestMtu(ByteUtils.bytesToInt(event.getValue()));
        }
    }

    @SuppressLint("MissingPermission")
    private void open() {
        TaskQueue.getInstance().clear();
        GattManager.getInstance().clearServices();
        ConfigManager.getInstance().setChunkSize(ConfigManager.DEFAULT_CHUNK_SIZE);
        gatt = device.connectGatt(context, false, gattCallback);
    }

    private void ready() {
        connected = true;
        TaskQueue.getInstance().resume();
        notifyMode(ModeListener.MODE_2);
    }

    /**
     * Drops what waits and the shared GATT state, unless another link holds it by now, then
     * tells the listener.
     */
    private void linkDown(BluetoothGatt down) {
        connected = false;
        BluetoothGatt shared = ConfigManager.getInstance().getGatt();
        if (shared == null || shared == down) {
            TaskQueue.getInstance().clear();
            GattManager.getInstance().clearServices();
            ConfigManager.getInstance().setGatt(null);
        }
        notifyMode(ModeListener.MODE_0);
    }

    private void notifyMode(int mode) {
        ModeListener listener = modeListener;
        if (listener != null) {
            listener.onModeChanged(mode);
        }
    }
}
