/*
 * Wraps the lists built by BitmapEncoder.encode and serializes them in toBytes. toBytes prefers a
 * run form of two header bytes followed by three bytes per run, and otherwise falls back to two
 * bytes per pixel. Width and height come only through the setters and should be set before
 * toBytes, because bufferSize reads them to bound the run form.
 */
package app.bitmap;

import app.util.ByteUtils;

import java.util.List;

/**
 * Bitmap wrapper for encoded bytes
 */
public class EncodedBitmap {
    // buffer size used when width or height is not set
    private static final int DEFAULT_BUFFER_SIZE = 115200;
    // run record size
    private static final int RUN_RECORD_SIZE = 3;
    // color pair size
    private static final int PAIR_SIZE = 2;

    /**
     * These are parallel lists, and runBytes reads runLengths at each index of runValues.
     */
    private List<Integer> runValues;
    private List<Integer> runLengths;
    private List<Integer> pixels;
    private int height;
    private int width;

    public EncodedBitmap(List<Integer> values, List<Integer> counter, List<Integer> pixels) {
        this.runValues = values;
        this.runLengths = counter;
        this.pixels = pixels;
    }

    /**
     * A 100x50 bitmap allows 10000 bytes. A product of zero or less, as with unset dimensions,
     * uses DEFAULT_BUFFER_SIZE instead.
     */
    private int bufferSize() {
        int screenBufferSize = getHeight() * getWidth() * PAIR_SIZE;

        if (screenBufferSize <= 0) {
            return DEFAULT_BUFFER_SIZE;
        }

        return screenBufferSize;
    }

    /**
     * Each pixel takes two bytes, the first two of ByteUtils.intToBytes, in the same scan order
     * the list was filled.
     */
    private byte[] pixelBytes() {
        byte[] encoded = new byte[pixels.size() * PAIR_SIZE];
        for (int i = 0; i < pixels.size(); i++) {
            byte[] color = ByteUtils.intToBytes(pixels.get(i));
            encoded[i * PAIR_SIZE] = color[0];
            encoded[i * PAIR_SIZE + 1] = color[1];
        }
        return encoded;
    }

    private byte[] runBytes() {
        if (runValues == null  || runValues.isEmpty()) {
            return null;
        }

        // Two runs give 2 + 2*3 = 8 bytes.
        int runValueLength = runValues.size() * RUN_RECORD_SIZE + PAIR_SIZE;
        byte[] encoded = new byte[runValueLength];
        encoded[0] = (byte) 8;
        encoded[1] = (byte) 33;
        int counterOffset = PAIR_SIZE;
        for (int i = 0; i < runValues.size(); i++) {
            byte[] colorValue = ByteUtils.intToBytes(runValues.get(i));
            encoded[counterOffset + i * RUN_RECORD_SIZE] = colorValue[0];
            encoded[counterOffset + i * RUN_RECORD_SIZE + 1] = colorValue[1];
            // The encoder caps runs at 255, and this cast stores that length as the bit pattern
            // 0xFF.
            encoded[counterOffset + i * RUN_RECORD_SIZE + 2] = (byte) runLengths.get(i).intValue();
        }
        return encoded;
    }


    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public byte[] toBytes() {
        byte[] encoded = runBytes();
        if (encoded == null) {
            return pixelBytes();
        }

        // A 10x10 bitmap allows 200 bytes: 66 runs make exactly 200 and are kept, while 67 runs
        // make 203 and the raw pixels are returned instead.
        if (bufferSize() < encoded.length) {
            return pixelBytes();
        }

        return encoded;
    }

}
