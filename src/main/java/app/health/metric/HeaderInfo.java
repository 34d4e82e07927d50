/*
 * Mutable holder for four header bytes, each stored by its own setter without checks; a byte whose
 * setter is never called stays 0.
 */
package app.health.metric;

/**
 * HeaderParser 解出的四个头字节.
 */
public class HeaderInfo {
    /**
     * Java bytes are signed, so a raw 0xFF is stored and read back as -1.
     */
    private byte firstByte;
    private byte secondByte;
    private byte thirdByte;
    private byte fourthByte;

    public void setFirstByte(byte firstByte) {
        this.firstByte = firstByte;
    }

    public void setSecondByte(byte secondByte) {
        this.secondByte = secondByte;
    }

    public void setThirdByte(byte thirdByte) {
        this.thirdByte = thirdByte;
    }

    public void setFourthByte(byte fourthByte) {
        this.fourthByte = fourthByte;
    }
}
