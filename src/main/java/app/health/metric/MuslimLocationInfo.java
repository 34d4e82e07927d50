/*
 * Holds a latitude, a longitude and an integer time zone, set by the constructor and changeable
 * through setters. No range check applies: latitudes outside -90 to 90 or longitudes outside -180
 * to 180 are stored as given.
 */
package app.health.metric;

public class MuslimLocationInfo {
    private double latitude;
    private double longitude;
    /**
     * Held as an int with no unit stated in this class, so fractional values cannot be represented
     * and callers must agree on the unit elsewhere.
     */
    private int timezone;

    /**
     * 构造方法
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param timezone  时区
     */
    public MuslimLocationInfo(double latitude, double longitude, int timezone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
    }

    /**
     * 获取纬度
     *
     * @return 纬度
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * 获取经度
     *
     * @return 经度
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * 获取时区
     *
     * @return 时区
     */
    public int getTimezone() {
        return timezone;
    }

    /**
     * 设置纬度
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * 设置经度
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * 设置时区
     */
    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        return "CRPMuslimLocationInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", timezone=" + timezone +
                '}';
    }
}
