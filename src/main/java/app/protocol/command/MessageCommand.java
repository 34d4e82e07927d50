/*
 * Builds message setting requests. build frames three bytes under 119 (0x77), sending the switch
 * as SEND_SUB or NONE_SUB. query frames an empty payload under -121 (0x87).
 */
package app.protocol.command;

public class MessageCommand {

    public static final byte MESSAGE_SUB = (byte) 0x02;
    public static final byte SEND_SUB = (byte) 0x01;
    public static final byte NONE_SUB = (byte) 0x00;


    private MessageCommand() {
    }

    // tt=0x77, [MESSAGE_SUB, item, 开关]
    public static byte[] build(byte item, boolean enable) {
        // For example, build((byte) 5, true) yields 02 05 01.
        byte[] payload = new byte[]{MESSAGE_SUB, item, enable ? SEND_SUB : NONE_SUB};
        return PacketFramer.frame(119, payload);
    }

    // tt=0x87, 空 payload
    public static byte[] query() {
        byte[] payload = new byte[]{};
        return PacketFramer.frame(-121, payload);
    }

}
