/*
 * Builds scan requests and reads their reply. Writes go under 20 (0x14) and the query under 36
 * (0x24); start and stop are writes of 1 and 0.
 */
package app.protocol.command;

import app.util.ByteUtils;

/**
 * {@code 0x14} 写 (1 字节); {@code 0x24} 查询.
 */
public class ScanCommand {
    private ScanCommand() {
    }

    public static byte[] buildScanSelect(int interval) {
        // Only the low 8 bits of interval are sent, e.g. 257 becomes 1.
        return PacketFramer.frame(20, new byte[]{(byte) interval});
    }

    // 开始 / 停止: 写入 1 / 0
    public static byte[] start() {
        return buildScanSelect(1);
    }

    public static byte[] stop() {
        return buildScanSelect(0);
    }

    public static int parseScanResult(byte[] payload) {
        // An empty reply gives -1. Otherwise the first byte comes back as a signed value from -128
        // to 127.
        if (ByteUtils.isEmpty(payload)) return -1;
        return payload[0];
    }

    public static byte[] buildScanQuery() {
        return PacketFramer.frame(36, null);
    }
}
