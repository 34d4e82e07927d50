/*
 * Lets the user scan for nearby Bluetooth devices, pick one from a list, and hand the resulting
 * paired connection to the application before closing with RESULT_OK. The scan button first checks
 * runtime permissions and whether Bluetooth is on. Either check may go through a system result
 * callback before startScan runs. Scan results arrive on a listener, are moved onto the UI thread
 * and merged by address into two collections that back the list adapter. Tapping a row switches to
 * the connect panel, stops scanning and waits on the protocol's mode listener for the paired or
 * disconnected mode.
 */
package cn.brimetec.chat.app.main;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.brimetec.chat.app.MyApp;
import cn.yuntongyl.chat.ntt.R;

import app.bluetooth.BluetoothController;
import app.bluetooth.gatt.BluetoothConnection;
import app.bluetooth.gatt.GattProtocol;
import callback.ModeListener;
import bluetooth.scan.ScanResult;
import device.listener.DeviceListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceListActivity extends Activity {

    private static final int REQUEST_PERMISSION_CODE = 1001;
    private static final int REQUEST_ENABLE_BLUETOOTH_CODE = 1002;
    /**
     * Scan duration passed to submitRequest: 10 000 ms, that is 10 seconds.
     */
    private static final long SCAN_PERIOD_MS = 10_000L;

    /**
     * Taken from the application in onCreate; startScan falls back to the controller's getInstance
     * only when that value is null.
     */
    private BluetoothController bluetoothManager;

    private TextView statusText;
    private TextView connectStatusText;
    private View scanPanel;
    private View connectPanel;
    private Button retryButton;
    private ArrayAdapter<String> deviceAdapter;

    /**
     * Labels shown by the adapter; entry n always belongs to the n-th key of deviceMap, so list
     * positions are resolved through the map's key order.
     */
    private final List<String> deviceLabels = new ArrayList<>();
    /**
     * A LinkedHashMap keyed by address keeps insertion order, and re-putting an existing key keeps
     * its position, which keeps it aligned with deviceLabels.
     */
    private final Map<String, ScanResult> deviceMap = new LinkedHashMap<>();

    /**
     * Kept so the retry button can repeat the attempt on the same device.
     */
    private ScanResult pendingDevice;
    /**
     * Blocks a second pairing from list taps while one is running, and limits the disconnect
     * message to an attempt still in progress.
     */
    private boolean connecting = false;
    /**
     * Held so onDestroy can detach the mode listener if the activity closes before pairing
     * completes.
     */
    private GattProtocol pairingProtocol;

    /**
     * Both callbacks post to the UI thread before touching the collections and adapter, since they
     * need not be called on it.
     */
    private final DeviceListener scanCallback = new DeviceListener() {
        @Override
        public void onDevicesFound(List<ScanResult> devices) {
            runOnUiThread(() -> {
                if (devices != null) {
                    for (ScanResult d : devices) addDevice(d);
                }
                // The count is of distinct addresses, because repeated results were merged.
                statusText.setText("扫描完成，共 " + deviceMap.size() + " 个设备");
            });
        }

        @Override
        public void onDeviceFound(ScanResult device) {
            runOnUiThread(() -> addDevice(device));
        }
    };


    private void addDevice(ScanResult device) {
        // Results without a device or address are dropped, because the address is the merge key.
        if (device == null || device.getBluetoothDevice() == null) {
            return;
        }
        String address = device.getBluetoothDevice().getAddress();
        if (address == null) {
            return;
        }
        // The name falls back from the scan result to the system device name, then to a
        // placeholder; blank names count as missing.
        String name = device.getName();
        if (name == null || name.trim().isEmpty()) {
            BluetoothDevice b = device.getBluetoothDevice();
            name = b != null ? b.getName() : null;
        }
        if (name == null || name.trim().isEmpty()) {
            name = "未知设备";
        }
        String label = name + "  信号:" + device.getRssi() + "dBm\n" + address;

        // A known address rewrites its label in place: with keys [A, B, C], a new result for B
        // replaces label 1, refreshing the signal value without reordering the list.
        if (deviceMap.containsKey(address)) {
            int idx = new ArrayList<>(deviceMap.keySet()).indexOf(address);
            if (idx >= 0 && idx < deviceLabels.size()) {
                deviceLabels.set(idx, label);
            }
        } else {
            deviceLabels.add(label);
        }
        // For a new address this appends at the same index the label was just added at.
        deviceMap.put(address, device);
        // The adapter wraps deviceLabels directly, so notifying it is enough to redraw.
        deviceAdapter.notifyDataSetChanged();
    }

    private void startPairing(ScanResult device) {
        pendingDevice = device;
        connecting = true;

        BluetoothDevice btDevice = device.getBluetoothDevice();
        String address = btDevice.getAddress();
        String name = device.getName();
        if (name == null || name.trim().isEmpty()) {
            name = btDevice.getName();
        }
        if (name == null || name.trim().isEmpty()) {
            name = "未知设备";
        }

        // Shows the connect panel and hides retry before any failure path can show it again.
        showConnecting("正在与 " + name + " 建立配对");

        if (bluetoothManager != null) {
            bluetoothManager.stopScan();
        }

        // If either lookup fails, the connect panel stays up with retry visible and connecting
        // cleared, so the user can retry or go back.
        BluetoothConnection connection = bluetoothManager.getDeviceConnection(address);
        if (connection == null) {
            connectStatusText.setText("获取设备失败，请重试");
            retryButton.setVisibility(View.VISIBLE);
            connecting = false;
            return;
        }
        GattProtocol protocol = connection.getProtocol();
        if (protocol == null) {
            connectStatusText.setText("连接失败，请重试");
            retryButton.setVisibility(View.VISIBLE);
            connecting = false;
            return;
        }

        // name was reassigned above, so the lambda needs an effectively final copy.
        final String finalName = name;

        pairingProtocol = protocol;
        protocol.setModeListener(new ModeListener() {
            @Override
            public void onModeChanged(int mode) {
                runOnUiThread(() -> {
                    // 2: paired, 0: disconnected
                    if (mode == 2) {
                        // The listener is detached and the field cleared before finishing, so
                        // onDestroy leaves alone the protocol now stored in the application.
                        protocol.setModeListener(null);
                        pairingProtocol = null;
                        MyApp.getInstance().setDeviceConnection(protocol, finalName, address);
                        setResult(RESULT_OK);
                        connecting = false;
                        finish();
                    } else if (mode == 0) {
                        // A disconnect is reported only while still connecting; one arriving after
                        // the user went back, which clears the flag, is ignored. Other mode values
                        // do nothing.
                        if (connecting) {
                            connectStatusText.setText("连接断开，请重试");
                            retryButton.setVisibility(View.VISIBLE);
                            connecting = false;
                        }
                    }
                });
            }
        });
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onScanClicked(View v) {
        requestBluetoothPermissions();
    }

    private void onBackClicked(View v) {
        // Clearing connecting there lets a list tap start a new pairing.
        showScanPanel();
    }

    private void onRetryClicked(View v) {
        // Nothing happens if no device has been chosen yet.
        if (pendingDevice != null) {
            startPairing(pendingDevice);
        }
    }

    private void onDeviceItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is mapped to an address through the map's key order, which mirrors
        // the label order; taps are ignored while connecting.
        if (position >= 0 && position < deviceLabels.size()) {
            List<String> addresses = new ArrayList<>(deviceMap.keySet());
            String address = addresses.get(position);
            ScanResult device = deviceMap.get(address);
            if (device != null && !connecting) {
                startPairing(device);
            }
        }
    }

    /**
     * Only still-missing permissions are requested: scan and connect on Android 12+, fine location
     * on 6 to 11. Below Android 6 nothing is added, and when nothing is missing the scan starts
     * without a dialog.
     */
    private void requestBluetoothPermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        if (permissions.isEmpty()) {
            startScan();
        } else {
            ActivityCompat.requestPermissions(this,
                    permissions.toArray(new String[0]), REQUEST_PERMISSION_CODE);
        }
    }

    private void showConnecting(String message) {
        scanPanel.setVisibility(View.GONE);
        connectPanel.setVisibility(View.VISIBLE);
        connectStatusText.setText(message);
        retryButton.setVisibility(View.GONE);
    }

    private void showScanPanel() {
        scanPanel.setVisibility(View.VISIBLE);
        connectPanel.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        connecting = false;
    }

    /**
     * Called again from onActivityResult once Bluetooth is on and from onRequestPermissionsResult
     * once permissions are granted.
     */
    private void startScan() {
        if (bluetoothManager == null) {
            bluetoothManager = BluetoothController.getInstance(getApplicationContext());
        }
        if (!bluetoothManager.isBluetoothEnabled()) {
            // Bluetooth is off — ask the user to enable it before scanning.
            try {
                // If the enable request cannot be launched, a toast is shown instead; a successful
                // enable re-enters startScan through onActivityResult.
                startActivityForResult(
                        new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                        REQUEST_ENABLE_BLUETOOTH_CODE);
            } catch (Exception e) {
                Toast.makeText(this, "请先开启蓝牙", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Old results are cleared so each scan starts from an empty list.
        deviceMap.clear();
        deviceLabels.clear();
        deviceAdapter.notifyDataSetChanged();
        boolean started = bluetoothManager.submitRequest(scanCallback, SCAN_PERIOD_MS);
        // The status text reflects whether submitRequest accepted the scan.
        statusText.setText(started ? "正在扫描…" : "扫描启动失败，请检查蓝牙/定位");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BLUETOOTH_CODE) {
            if (resultCode == RESULT_OK) {
                startScan();
            } else {
                Toast.makeText(this, "请先开启蓝牙", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        bluetoothManager = MyApp.getInstance().getBluetoothController();

        statusText = findViewById(R.id.tv_status);
        connectStatusText = findViewById(R.id.tv_connect_status);
        scanPanel = findViewById(R.id.panel_scan);
        connectPanel = findViewById(R.id.panel_connect);
        retryButton = findViewById(R.id.btn_retry);
        ListView listView = findViewById(R.id.lv_devices);

        deviceAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, deviceLabels);
        listView.setAdapter(deviceAdapter);

        findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClicked(v));
        findViewById(R.id.btn_scan).setOnClickListener(v -> onScanClicked(v));
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClicked(v));
        findViewById(R.id.btn_retry).setOnClickListener(v -> onRetryClicked(v));
        listView.setOnItemClickListener((parent, view, position, id) ->
                onDeviceItemClicked(parent, view, position, id));
    }

    @Override
    protected void onDestroy() {
        // Stops scanning and detaches the pairing listener so neither keeps calling into a
        // destroyed activity.
        if (bluetoothManager != null) {
            bluetoothManager.stopScan();
        }
        if (pairingProtocol != null) {
            pairingProtocol.setModeListener(null);
            pairingProtocol = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean allGranted = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                // Start the BLE scan right after the user grants permission.
                startScan();
            } else {
                Toast.makeText(this, "缺少蓝牙/定位权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
