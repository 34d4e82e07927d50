/*
 * Concatenates byte arrays in argument order into one new array, treating a null part as empty.
 */
package app.device.command;

/**
 * 命令负载拼接: 头部字节后接文本或原始数据.
 */
final class Payloads {
    private Payloads() {
    }

    static byte[] join(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            // Null parts count as zero length and are skipped again when copying, so join(header,
            // null) yields just the header bytes.
            length += part == null ? 0 : part.length;
        }
        byte[] payload = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            if (part != null) {
                System.arraycopy(part, 0, payload, offset, part.length);
                offset += part.length;
            }
        }
        return payload;
    }
}
