/*
 * Carries one message: an id, its text, an integer type, a version code and two flags, one of
 * which marks small-screen style. Fields come either from the five-argument constructor or from
 * setters after the empty constructor. Neither path validates values.
 */
package app.health.metric;

public class MessageInfo {
    /**
     * The five-argument constructor takes no id, so messageId stays 0 until setMessageId is
     * called.
     */
    private int messageId;              // 消息ID
    /**
     * Null after the empty constructor; toString then prints message='null'.
     */
    private String message;             // 消息内容
    private int type;                   // 消息类型

    private int versionCode;            // 版本码

    private boolean isHs;
    private boolean isSmallScreen;      // 是否为小屏样式

    public MessageInfo() {

    }
    public MessageInfo(String message, int type, int versionCode, boolean isHs, boolean isSmallScreen) {
        this.message = message;
        this.type = type;
        this.versionCode = versionCode;
        this.isHs = isHs;
        this.isSmallScreen = isSmallScreen;
    }

    /**
     * 获取消息ID
     *
     * @return 消息ID
     */
    public int getMessageId() {
        return messageId;
    }

    /**
     * 获取消息内容
     *
     * @return 消息内容
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取消息类型
     *
     * @return 消息类型
     */
    public int getType() {
        return type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isHs() {
        return isHs;
    }

    public boolean isSmallScreen() {
        return isSmallScreen;
    }

    /**
     * 设置isHs标志
     * @param hs isHs标志
     */
    public void setHs(boolean hs) {
        // The parameter is named hs, so the field can be assigned without this. A parameter named
        // isHs would shadow the field, and the assignment would then change nothing.
        isHs = hs;
    }

    /**
     * 设置消息ID
     * @param messageId 消息ID
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * 设置消息内容
     * @param message 消息内容
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置是否为小屏
     * @param smallScreen 是否为小屏
     */
    public void setSmallScreen(boolean smallScreen) {
        isSmallScreen = smallScreen;
    }

    /**
     * 设置消息类型
     * @param type 消息类型
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // messageId is left out of the output, so two messages differing only by id print alike.
        return "CRPMessageInfo{" +
                "message='" + message + '\'' +
                ", type=" + type +
                ", versionCode=" + versionCode +
                ", isHs=" + isHs +
                ", isSmallScreen=" + isSmallScreen +
                '}';
    }
}
