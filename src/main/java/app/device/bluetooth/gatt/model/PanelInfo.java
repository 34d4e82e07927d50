package app.device.bluetooth.gatt.model;

import app.health.metric.MuslimLocationInfo;

/**
 * 面板位置: 与 MuslimLocationInfo 同形 (纬度, 经度, 时区).
 */
public class PanelInfo extends MuslimLocationInfo {
    public PanelInfo(double latitude, double longitude, int timezone) {
        super(latitude, longitude, timezone);
    }
}
