package app.device.event;

/**
 * An event for the connection: a type and its bytes (type 5 carries an MTU as int bytes).
 */
public class PacketEvent {
    private final int type;
    private final byte[] value;

    public PacketEvent(int type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public byte[] getValue() {
        return value;
    }
}
