/*
 * Run-length encodes a bitmap in row-major order. Every pixel passes through
 * ColorUtils.convertPixel and is kept in scan order. With compression on, equal neighbours also
 * collapse into parallel lists of run colors and run lengths. All three lists, plus the width and
 * height, go into an EncodedBitmap, which picks the output form when it is serialized.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.util.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class BitmapEncoder {
    // max run length a byte can store
    private static final int MAX_RUN_LENGTH = 255;

    private BitmapEncoder() { }

    /**
     * Run length encode a bitmap
     *
     * @param bm bitmap to encode
     * @param compressed true if compression is used, otherwise false
     * @return encoded bitmap
     */
    public static EncodedBitmap encode(Bitmap bm, boolean compressed) {
        List<Integer> values = new ArrayList<>();
        int height = bm.getHeight();
        int width = bm.getWidth();
        List<Integer> pixels = new ArrayList<>();
        List<Integer> runLengths = new ArrayList<>();
        int counter = 0;
        int prevColor = -1;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                int color = ColorUtils.convertPixel(bm.getPixel(x, y));

                pixels.add(color);

                // Only seeds the first run. The closing step sits in the else branch, so a 1x1
                // bitmap leaves both run lists empty.
                if (x == 0 && y == 0) {
                    // init
                    prevColor = color;
                    counter++;
                } else {
                    if (compressed) {
                        // A run is flushed on a color change or once it reaches 255, so each
                        // length fits one byte: 300 equal pixels give runs 255 and 45.
                        if (color != prevColor || counter == MAX_RUN_LENGTH) {
                            values.add(prevColor);
                            runLengths.add(counter);
                            counter = 0;
                        }
                        counter++;

                        // last pixel closes the current run
                        if (y == height - 1 && x == width - 1) {
                            // For pixels A,A,B in one row, B flushes (A,2) and then this adds
                            // (B,1).
                            values.add(color);
                            runLengths.add(counter);
                        }
                    }

                    prevColor = color;
                }
            }
        }

        EncodedBitmap result = new EncodedBitmap(values, runLengths, pixels);
        result.setWidth(width);
        result.setHeight(height);
        return result;
    }

}
