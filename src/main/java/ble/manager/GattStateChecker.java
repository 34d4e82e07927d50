/*
 * Static readiness queries over GattManager's services; both return false when none are stored, so
 * before discovery nothing is ready and nothing counts as missing.
 */
package ble.manager;

public class GattStateChecker {
    private GattStateChecker() {
    }

    public static boolean isReady() {
        GattServices services = GattManager.getInstance().getServices();
        if (services == null) {
            return false;
        }
        return services.isReady();
    }

    public static boolean hasNoServices() {
        GattServices services = GattManager.getInstance().getServices();
        if (services == null) {
            return false;
        }
        return services.getFileService() == null;
    }
}
