/*
 * Frames tap packets for one command code: a bare query, and writes with sub-codes 0x01 to 0x0A.
 * Sub-codes 0x01, 0x02 and 0x04 carry one or two parameter bytes, 0x03 carries a variable-length
 * channel list, and 0x05 to 0x0A carry nothing else.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x7C}: 不带数据为查询; 其余命令以子码开头.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class TapCommand {
    private static final int CODE = GattConstants.CMD_7C;

    private TapCommand() {
    }

    public static byte[] build(byte value) {
        return PacketFramer.frame(CODE, new byte[]{0x01, value});
    }

    public static byte[] buildChannel(int channel) {
        return PacketFramer.frame(CODE, new byte[]{0x02, (byte) channel});
    }

    // 子码 3 + 每个通道一字节
    public static byte[] buildChannels(int[] channels) {
        // Each channel takes one byte after the sub-code, so {1, 2, 3} yields {0x03, 0x01, 0x02,
        // 0x03}. An empty array sends the sub-code alone, and a null array throws
        // NullPointerException here.
        byte[] payload = new byte[1 + channels.length];
        payload[0] = 0x03;
        for (int i = 0; i < channels.length; i++) {
            payload[1 + i] = (byte) channels[i];
        }
        return PacketFramer.frame(CODE, payload);
    }

    public static byte[] buildEnable(int channel, boolean enable) {
        return PacketFramer.frame(CODE, new byte[]{0x04, (byte) channel, (byte) (enable ? 0x01 : 0x00)});
    }

    public static byte[] check() {
        return PacketFramer.frame(CODE, new byte[]{0x05});
    }

    public static byte[] clear() {
        return PacketFramer.frame(CODE, new byte[]{0x06});
    }

    public static byte[] read() {
        return PacketFramer.frame(CODE, new byte[]{0x07});
    }

    public static byte[] reset() {
        return PacketFramer.frame(CODE, new byte[]{0x08});
    }

    public static byte[] start() {
        return PacketFramer.frame(CODE, new byte[]{0x09});
    }

    public static byte[] sync() {
        return PacketFramer.frame(CODE, new byte[]{0x0A});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
