package app.device.store;

import app.device.bluetooth.gatt.request.SportInfo;

/**
 * Keeps the last sport request DeviceCommandSender was handed; the connection takes it from here
 * when it applies it.
 */
public final class SportStore {
    private static final SportStore INSTANCE = new SportStore();

    private SportInfo sportInfo;

    private SportStore() {
    }

    public static SportStore getInstance() {
        return INSTANCE;
    }

    public SportInfo getSportInfo() {
        return sportInfo;
    }

    public void setSportInfo(SportInfo sportInfo) {
        this.sportInfo = sportInfo;
    }
}
