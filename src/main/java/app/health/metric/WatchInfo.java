/*
 * Serves two uses with separate fields. The four-argument constructor builds a timing setting
 * (type, mode, seconds, option) that ProfileCommand reads through getters. The no-argument
 * constructor plus setters hold a band's reply: a device type, a name, four version bytes and a
 * firmware number. Neither path fills the other's fields, so those keep their defaults of null or
 * 0.
 */
package app.health.metric;

import app.model.type.WatchType;

/**
 * 计时设置 (类型, 模式, 秒数, 选项), 供 ProfileCommand 写出; 手环信息回包
 * (DeviceInfoParser) 也用它带回型号, 名称, 版本与固件号.
 */
public class WatchInfo {
    /**
     * Null when the object is built with the no-argument constructor.
     */
    private WatchType type;
    private byte mode;
    private int seconds;
    private int option;

    private byte deviceType;
    private String watchName;
    private byte majorVersion;
    private byte minorVersion;
    private byte patchVersion;
    private byte buildVersion;
    /**
     * A long, so firmware values beyond the int range still fit.
     */
    private long firmware;

    public WatchInfo() {
    }

    public WatchInfo(WatchType type, byte mode, int seconds, int option) {
        this.type = type;
        this.mode = mode;
        this.seconds = seconds;
        this.option = option;
    }

    public WatchType getType() {
        return type;
    }

    public byte getMode() {
        return mode;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getOption() {
        return option;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }

    public void setMajorVersion(byte majorVersion) {
        this.majorVersion = majorVersion;
    }

    public void setMinorVersion(byte minorVersion) {
        this.minorVersion = minorVersion;
    }

    public void setPatchVersion(byte patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setBuildVersion(byte buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setFirmware(long firmware) {
        this.firmware = firmware;
    }
}
