package app.device.bluetooth.gatt.type;

/**
 * Kind of file DeviceCommandSender.sendFile uploads, as the band's raw code.
 */
public class MessageInfoType {
    private final byte code;

    public MessageInfoType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
