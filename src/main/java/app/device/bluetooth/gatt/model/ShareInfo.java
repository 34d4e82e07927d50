/*
 * Holds a name, a text and a type code exactly as given; the 255-byte UTF-8 limit is not checked
 * here, so overlong strings are stored untrimmed.
 */
package app.device.bluetooth.gatt.model;

/**
 * 分享内容: 名称与正文 (各不超过 255 字节 UTF-8) 及类型码.
 */
public class ShareInfo {
    private String name;
    private String text;
    private int code;

    public ShareInfo(String name, String text, int code) {
        this.name = name;
        this.text = text;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }
}
