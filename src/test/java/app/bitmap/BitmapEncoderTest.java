/*
 * Checks that BitmapEncoder writes a one-row image as a header followed by colour runs, with a run
 * longer than 255 pixels split in two.
 */
package app.bitmap;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapEncoderTest {

    @Test
    public void runsOfRgb565ColoursAreCutAt255() {
        Bitmap bitmap = Bitmap.createBitmap(301, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Red is 0xF800 in RGB565, written as 0 and -8. Its 300 pixels split into runs of 255
        // (byte -1) and 45. The blue pixel is 0x001F, written as 0x1F and 0 with a run of 1.
        bitmap.setPixel(300, 0, Color.BLUE);
        // header 8, 33; then colour (2 bytes, little-endian) and run length per run
        assertArrayEquals(new byte[]{8, 33, 0, -8, -1, 0, -8, 45, 0x1F, 0, 1},
                BitmapEncoder.encode(bitmap, true).toBytes());
    }
}
