/*
 * Frames four kinds of writes under one command code, each headed by a sub-code from 0x01 to 0x04
 * and followed by the flag, command and raw data bytes that method needs. Payloads.join appends
 * the caller's data after the header, so a null data array leaves only the header.
 */
package app.device.command;

import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x3C}: 子码开头, 原始数据放在最后.
 * 命令码与子码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class FrameCommand {
    private static final int CODE = GattConstants.CMD_3C;

    private FrameCommand() {
    }

    public static byte[] buildFlag(boolean enable) {
        return PacketFramer.frame(CODE, new byte[]{0x01, (byte) (enable ? 0x01 : 0x00)});
    }

    public static byte[] buildFrame(byte[] data, boolean enable, int command) {
        return PacketFramer.frame(CODE, Payloads.join(new byte[]{0x02, (byte) (enable ? 0x01 : 0x00), (byte) command}, data));
    }

    public static byte[] buildPacket(boolean enable, byte[] data) {
        return PacketFramer.frame(CODE, Payloads.join(new byte[]{0x03, (byte) (enable ? 0x01 : 0x00)}, data));
    }

    public static byte[] buildVersion(byte[] data) {
        return PacketFramer.frame(CODE, Payloads.join(new byte[]{0x04}, data));
    }
}
