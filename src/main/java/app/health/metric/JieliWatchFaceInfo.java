package app.health.metric;

/**
 * Both fields can be replaced after construction through the setters.
 */
public class JieliWatchFaceInfo {
    /**
     * Both fields are signed bytes. To read one as 0 to 255, mask it: (byte) 0xF0 is -16, and -16
     * & 0xFF is 240.
     */
    private byte apiVersion;
    private byte feature;

    /**
     * 构造方法
     *
     * @param apiVersion API 版本
     * @param feature    拓展API用到的feature
     */
    public JieliWatchFaceInfo(byte apiVersion, byte feature) {
        this.apiVersion = apiVersion;
        this.feature = feature;
    }

    /**
     * 获取API 版本
     *
     * @return API 版本
     */
    public byte getApiVersion() {
        return apiVersion;
    }

    /**
     * 获取拓展API 使用的feature值
     *
     * @return 拓展API 使用的feature值
     */
    public byte getFeature() {
        return feature;
    }

    /**
     * 设置API版本
     */
    public void setApiVersion(byte apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * 设置拓展API 使用的feature值
     */
    public void setFeature(byte feature) {
        this.feature = feature;
    }

    @Override
    public String toString() {
        return "CRPJieliWatchFaceInfo{" +
                "apiVersion=" + apiVersion +
                ", feature=" + feature +
                '}';
    }
}
