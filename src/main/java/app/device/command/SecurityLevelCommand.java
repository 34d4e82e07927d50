/*
 * Frames a query with no payload, or a one-byte write holding the level's code; a null level
 * throws NullPointerException when getCode() is called.
 */
package app.device.command;

import app.model.type.SecurityLevel;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * {@code 0x6E}: 不带数据为查询, 带一个值为写入.
 * 命令码是分配值 (原协议的值在树中无处可见), 见 README.
 */
public class SecurityLevelCommand {
    private static final int CODE = GattConstants.CMD_6E;

    private SecurityLevelCommand() {
    }

    public static byte[] build(SecurityLevel level) {
        return PacketFramer.frame(CODE, new byte[]{level.getCode()});
    }

    public static byte[] query() {
        return PacketFramer.frame(CODE, null);
    }
}
