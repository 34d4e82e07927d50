package app.device.store;

import app.device.bluetooth.gatt.request.PageCtrl;
import app.device.bluetooth.gatt.request.PairInfo;

/**
 * Keeps the last pair request and page control DeviceCommandSender was handed; the connection
 * takes the pair info from here when it applies it.
 */
public final class PairStore {
    private static final PairStore INSTANCE = new PairStore();

    private PairInfo pairInfo;
    private PageCtrl pageCtrl;

    private PairStore() {
    }

    public static PairStore getInstance() {
        return INSTANCE;
    }

    public PairInfo getPairInfo() {
        return pairInfo;
    }

    public void setPairInfo(PairInfo pairInfo) {
        this.pairInfo = pairInfo;
    }

    public void setPageCtrl(PageCtrl pageCtrl) {
        this.pageCtrl = pageCtrl;
    }
}
