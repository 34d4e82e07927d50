/*
 * Builds a 0x83 frame with no payload, and a 0x73 frame that carries four bytes from an RgbColor
 * in red, green, blue, white order.
 */
package app.protocol.command;

import app.protocol.model.core.metric.RgbColor;

public class RgbCommands {
    private RgbCommands() {
    }

    public static byte[] resetFrame() {
        return PacketFramer.frame((byte) 0x83, null);
    }

    public static byte[] rgbFrame(RgbColor color) {
        return PacketFramer.frame((byte) 0x73, new byte[]{
                color.getRed(),
                color.getGreen(),
                color.getBlue(),
                color.getWhite()
        });
    }
}
