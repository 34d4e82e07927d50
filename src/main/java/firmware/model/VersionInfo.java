/*
 * Plain holder for version data: a numeric code, a name, a channel, a description and a priority,
 * with getters and setters only.
 */
package firmware.model;

public class VersionInfo {
    private int versionCode;
    private String versionName;
    private String channel;
    private String description;
    /**
     * priority is an int and reads 0 until set; nothing here orders or compares by it.
     */
    private int priority;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }

    public void setVersionCode(int code) {
        this.versionCode = code;
    }

    public void setVersionName(String version) {
        this.versionName = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
