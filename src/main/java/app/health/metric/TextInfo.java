/*
 * Immutable message that pairs a text with where and when it was made. It holds a type byte, a
 * timestamp in seconds, latitude and longitude as doubles, and an int id, all set in the
 * constructor.
 */
package app.health.metric;

/**
 * 带位置的文本消息: 类型, 时间戳 (秒), 纬度, 经度, 编号与文本.
 */
public class TextInfo {
    private byte type;
    /**
     * Seconds, not milliseconds: multiply by 1000 before passing the value to java.util.Date, so
     * that 60 becomes 60000 ms.
     */
    private long timestamp;
    private double latitude;
    private double longitude;
    private int id;
    private String text;

    public TextInfo(byte type, long timestamp, double latitude, double longitude, int id, String text) {
        this.type = type;
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
        this.text = text;
    }

    public byte getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
