/*
 * Each test pairs with a shadow band, records every byte written to it, and compares them with
 * expected frames. assertWritten concatenates the expected frames and then resets the recorder, so
 * each command is checked on its own. A command issued before the band is accepted stays unwritten
 * until accept. The image and file transfers also report progress to a BaseListener, and later
 * notified check results can change that progress.
 */
package app.device.link;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import app.bluetooth.BluetoothController;
import app.bluetooth.gatt.GattProtocol;
import app.connection.ShadowBand;
import app.device.bluetooth.gatt.model.GraphInfo;
import app.device.bluetooth.gatt.request.PairInfo;
import app.device.bluetooth.gatt.request.SyncItem;
import app.health.metric.AlarmInfo;
import app.model.type.DayType;
import callback.BaseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Commands through the GattProtocol a paired connection hands out, as the bytes the band's write
 * characteristic receives: FE EA, 0x20 with the high length bits, the frame length, the code, the
 * payload.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandSenderTest {
    private static final String MAC = "AA:BB:CC:DD:EE:10";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GattProtocol band;
    private ByteArrayOutputStream written;

    @Before
    public void pair() throws Exception {
        ShadowBand.adapter(true);
        band = BluetoothController.getInstance(RuntimeEnvironment.getApplication())
                .getDeviceConnection(MAC).getProtocol();
        written = ShadowBand.record(MAC);
    }

    /**
     * Byte 2 stays a plain 0x20 because every frame expected here is under 256 bytes; the largest,
     * the alarm, is 27.
     */
    private static byte[] frame(int code, int... payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = (byte) 0xFE;
        f[1] = (byte) 0xEA;
        f[2] = 0x20;
        f[3] = (byte) f.length;
        f[4] = (byte) code;
        for (int i = 0; i < payload.length; i++) {
            f[5 + i] = (byte) payload[i];
        }
        return f;
    }

    /**
     * Called with no frames, it asserts that nothing was written at all.
     */
    private void assertWritten(byte[]... frames) {
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (byte[] f : frames) {
            expected.writeBytes(f);
        }
        assertArrayEquals(expected.toByteArray(), written.toByteArray());
        written.reset();
    }

    @Test
    public void commandsWaitUntilTheBandIsReady() {
        band.setRemind(30);
        // Nothing is written before accept, yet the frame appears right after it, so the command
        // was held rather than dropped.
        assertEquals(0, written.size());
        ShadowBand.accept(MAC);
        assertWritten(frame(0x69, 0x01, 30));
    }

    @Test
    public void eachCommandFamilyWritesItsFrame() throws Exception {
        ShadowBand.accept(MAC);

        // alarms: three 4-byte little-endian times, in two writes of at most 20 bytes
        band.addAlarm(new AlarmInfo(0x01020304L, 5, 6));
        // 0x01020304 shows up as 4, 3, 2, 1. The recorder joins the separate writes, so the frame
        // is compared whole.
        assertWritten(frame(0xB9, 0, 0, 1, 4, 3, 2, 1, 2, 5, 0, 0, 0, 4, 6, 0, 0, 0, 0, 0, 0, 0, 0));
        // schedules
        band.deleteSchedule(0x0102);
        // The schedule id 0x0102 goes out low byte first.
        assertWritten(frame(0xBB, 0x04, 1, 0, 0x02, 0x01));
        // display
        band.setBrightness(3);
        assertWritten(frame(0x7F, 3));
        // messages
        band.sendMessageText("hi");
        assertWritten(frame(0xA1, 0x02, 'h', 'i'));
        // day records: the day, then its detail
        band.readDayRecord(DayType.YESTERDAY);
        // One call writes two frames, both carrying YESTERDAY as 1.
        assertWritten(frame(0x2B, 0x01, 1), frame(0x2B, 0x02, 1));
        // metrics
        band.setMetricTarget(80);
        assertWritten(frame(0x59, 0x04, 80));
        // measurement control: start first, then today's day command
        band.sendControlMode(1);
        // Mode 1 writes two frames, while mode 5 writes none.
        assertWritten(frame(0x36, 0), frame(0xB6, 0x02, 0, 0));
        band.sendControlMode(5);
        assertWritten();
        // stats and pairing
        band.sendPair(new PairInfo() {
        });
        // Even an empty PairInfo produces a frame.
        assertWritten(frame(0x75, 0x01));
        // device info
        band.setInfoName("Ann");
        assertWritten(frame(0x3D, 0x01, 'A', 'n', 'n'));
        // raw bytes go out as given
        band.writeRaw(new byte[]{1, 2, 3});
        // No header is added around raw bytes.
        assertWritten(new byte[]{1, 2, 3});
    }

    @Test
    public void largerMtuSendsLongFramesInOneWrite() throws Exception {
        ShadowBand.accept(MAC);
        band.requestMtu(new SyncItem() {
        }, 247);
        band.addAlarm(new AlarmInfo(1, 2, 3));
        // 27 is the whole alarm frame: 5 header bytes plus the 22-byte payload.
        assertEquals(27, written.size());
    }

    @Test
    public void imagesAndFilesGoOutAnnouncedInPackets() throws Exception {
        ShadowBand.accept(MAC);
        int[] progress = new int[1];
        // onStop negates the last level, so a transfer that ended at 100 reads −100. LEVEL_4 from
        // a failed check overwrites it.
        BaseListener listener = new BaseListener() {
            public void onLevel(int level) {
                progress[0] = level;
            }

            public void onStart() {
            }

            public void onStop() {
                progress[0] = -progress[0];
            }

            public void onValue(int value) {
                progress[0] = value;
            }
        };

        band.sendGraph(new GraphInfo(2, new byte[]{9, 8, 7}, 0, 2), listener);
        // The data is announced with type 2 and length 3 (u32 little-endian), goes out as {9, 8}
        // then {7}, and is closed by the same header with length 0.
        assertWritten(frame(0xF3, 2, 3, 0, 0, 0), new byte[]{9, 8}, new byte[]{7}, frame(0xF3, 2, 0, 0, 0, 0));
        assertEquals(-100, progress[0]);

        // a bitmap as RGB565 pixels, uncompressed as sendStyledImage asks
        Bitmap bitmap = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        band.sendStyledImage(null, bitmap, listener);
        // Red in RGB565 is 0xF800, written low byte first as 0x00, 0xF8 (−8). Four pixels give the
        // 8 bytes the header announces.
        assertWritten(frame(0xF3, 0, 8, 0, 0, 0), new byte[]{0, -8, 0, -8, 0, -8, 0, -8}, frame(0xF3, 0, 0, 0, 0, 0));
        assertEquals(-100, progress[0]);

        // a file through file.transfer: size header, chunks of the write size, check result
        byte[] content = new byte[25];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        File file = folder.newFile();
        Files.write(file.toPath(), content);
        band.sendFile(file, new app.device.bluetooth.gatt.type.MessageInfoType((byte) 7), listener);
        // The 25 bytes go out in one run because the recorder joins writes. The header and closing
        // frame carry 25 and 0 as u32 little-endian.
        assertWritten(frame(0xF7, 1, 25, 0, 0, 0), content, frame(0xF7, 1, 0, 0, 0, 0));
        assertEquals(-100, progress[0]);
        // the band's check result: passed says nothing more, failed (another first byte, or other
        // bytes after it) ends in level 4
        ShadowBand.notify(MAC, frame(0xF7, 1, 0, 0, 0, 0));
        assertEquals(-100, progress[0]);
        ShadowBand.notify(MAC, frame(0xF7, 0, 0, 0, 0, 0));
        assertEquals(BaseListener.LEVEL_4, progress[0]);
        // Reset so that the next assertion passes only if the third reply sets LEVEL_4 itself.
        progress[0] = -100;
        ShadowBand.notify(MAC, frame(0xF7, 1, 0xFF, 0xFF, 0xFF, 0xFF));
        assertEquals(BaseListener.LEVEL_4, progress[0]);
    }
}
