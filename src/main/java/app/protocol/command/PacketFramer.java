/*
 * Wraps a command payload in a five-byte header. Each command class in this package builds its
 * frames through frame. The header's third byte depends on the protocol code that ConfigManager
 * returns on each call, so the same payload can be framed differently after that setting changes.
 */
package app.protocol.command;

import app.device.config.ConfigManager;

public class PacketFramer {
    private static final int MASK_BYTE = 0xFF;

    private PacketFramer() {
    }

    public static int protocolVersion() {
        return ConfigManager.getInstance().getProtocolCode();
    }

    // header: two magic bytes, version/high length bits, low length byte, command code
    public static byte[] frame(int code, byte[] payload) {
        int uLength = payload != null ? payload.length : 0;

        int uVersion = protocolVersion();

        byte[] resultData = new byte[5 + uLength];

        resultData[0] = (byte) 0xFE;
        resultData[1] = (byte) 0xEA;


        // For version 0x14 this byte is fixed at 0x10 and holds no high length bits, so only byte
        // three carries the length.
        if (uVersion == 0x14) {
            resultData[2] = 0x10;
        } else if (0xff < resultData.length) {
            // The length includes the header. For example, a 300-byte payload gives a total of 305
            // = 0x131, so byte two is 0x21 and byte three is 0x31.
            resultData[2] = (byte) (0x20 + (resultData.length >> 8));
        } else {
            resultData[2] = 0x20;
        }

        resultData[3] = (byte) resultData.length;
        resultData[4] = (byte) code;

        if (uLength > 0)
            System.arraycopy(payload, 0, resultData, 5, payload.length);

        return resultData;
    }
}
