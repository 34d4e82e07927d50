package app.device.bluetooth.gatt.model;

/**
 * A scene to upload: the type picks the scene transfer, the content is what it sends.
 */
public class SlotInfo {
    private final int type;
    private final byte[] content;

    public SlotInfo(int type, byte[] content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public byte[] getContent() {
        return content;
    }
}
