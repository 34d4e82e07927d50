package com.crrepa.ble.trans.upgrade.a;

/**
 * Stand-in for the watch vendor's upgrade description (its SDK is not served by any registry),
 * with the members FirmwareFetcher and FirmwareUpgrader call: where the firmware is downloaded
 * from, its hash and its checksum. Whoever asks the firmware server makes one and hands it to
 * app.core.ota.UpgradeManager.
 */
public class a_2 {
    private final String url;
    private final String hash;
    private final int checksum;

    public a_2(String url, String hash, int checksum) {
        this.url = url;
        this.hash = hash;
        this.checksum = checksum;
    }

    /** The hash of the file (MD5, hex). */
    public String k() {
        return hash;
    }

    /** The checksum the band checks the file against. */
    public int l() {
        return checksum;
    }

    /** The download URL. */
    public String m() {
        return url;
    }
}
