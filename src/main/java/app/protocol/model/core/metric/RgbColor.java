/*
 * A value holder for four one-byte colour channels. The constructor sets every channel, and the
 * getters only read them back.
 */
package app.protocol.model.core.metric;

/**
 * 红, 绿, 蓝, 白四个通道, 各一字节.
 */
public class RgbColor {
    /**
     * Java bytes are signed, so a channel above 127 reads back negative; mask it with 0xFF to get
     * 0..255.
     */
    private byte red;
    private byte green;
    private byte blue;
    private byte white;

    public RgbColor(byte red, byte green, byte blue, byte white) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.white = white;
    }

    public byte getRed() {
        return red;
    }

    public byte getGreen() {
        return green;
    }

    public byte getBlue() {
        return blue;
    }

    public byte getWhite() {
        return white;
    }
}
