/*
 * Keeps one process-wide record of the GATT services on the current link and starts service
 * discovery. Each init method takes a service list, builds a checker, keeps it for its getter and
 * logs or reports when the check fails. GattStateChecker reads the stored services to decide
 * readiness.
 */
package ble.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import app.device.dispatch.ErrorReporter;
import app.device.bluetooth.event.services.ServiceListChecker;
import app.device.bluetooth.event.services.ServiceCallback;
import app.device.bluetooth.event.services.CallbackRegistry;
import app.device.bluetooth.event.services.ServiceLogger;
import app.device.fileservice.GattServiceChecker;
import app.device.fileservice.GattLogger;
import app.device.thread.MainThreadHandler;
import app.util.DfuLog;
import app.util.AppContext;

import java.util.List;

public class GattManager {
    private GattServices services;
    private GattServiceChecker fileService;
    private ServiceListChecker eventService;

    /**
     * The holder class loads only on first call, so the JVM creates the instance lazily and just
     * once, even across threads.
     */
    public static GattManager getInstance() {
        return GattManagerHolder.instance;
    }

    public GattServices getServices() {
        return services;
    }

    /**
     * Forgets the services of a link that went down, so nothing counts as ready until the next
     * discovery.
     */
    public void clearServices() {
        this.services = null;
    }

    /**
     * Returns at once; discovery is requested on the main thread 500 ms later. A null gatt or a
     * false discoverServices result goes to ErrorReporter, with no retry.
     */
    public void discoverServicesDelayed(final BluetoothGatt bluetoothGatt) {
        MainThreadHandler.post(new Runnable() {
            @Override
            @SuppressLint({"MissingPermission"})
            public void run() {
                boolean started = false;
                if (bluetoothGatt != null) {
                    started = bluetoothGatt.discoverServices();
                }
                DfuLog.log("discoverServices: " + started);
                if (!started) {
                    ErrorReporter.report();
                }
            }
        }, 500L);
    }

    /**
     * A null list keeps the earlier checker and returns false; a non-null list always replaces it,
     * even when invalid.
     */
    public boolean initFileService(List<BluetoothGattService> list) {
        boolean valid = false;
        if (list != null) {
            this.fileService = new GattServiceChecker(list);
            valid = this.fileService.isValid();
        }
        if (!valid) {
            GattLogger.log();
        }
        return valid;
    }

    public GattServiceChecker getFileService() {
        return this.fileService;
    }

    public boolean initEventService(List<BluetoothGattService> list) {
        boolean valid = false;
        if (list != null) {
            this.eventService = new ServiceListChecker(list);
            valid = this.eventService.isValid();
        }
        if (!valid) {
            ServiceLogger.log();
        }
        return valid;
    }

    public boolean initServices(List<BluetoothGattService> list) {
        // services is overwritten only for a non-null list, so a null list keeps the previous
        // link's services.
        boolean initialize = list != null ? (this.services = new GattServices(list)).initialize() : false;
        // If the services fail but the list passes the event check, the registered callback hears
        // the GATT is ready, yet the method still reports an error and returns false.
        if (!initialize && new ServiceListChecker(list).isValid()) {
            ServiceCallback callback = CallbackRegistry.getInstance().getCallback();
            if (callback != null) {
                callback.onGattReady(AppContext.get());
            }
        }
        if (!initialize) {
            ErrorReporter.report();
        }
        return initialize;
    }

    public ServiceListChecker getEventService() {
        return this.eventService;
    }

    private static class GattManagerHolder {
        private static final GattManager instance = new GattManager();
    }
}
