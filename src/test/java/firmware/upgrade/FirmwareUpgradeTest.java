/*
 * Tests firmware upgrades on a connected band under Robolectric, recording the bytes written to
 * the band and the order of listener callbacks. Setup writes 30 bytes to the local file server's
 * data folder, where the download URL resolves, and registers a listener that appends each
 * callback to a list. A downloaded firmware must match its MD5 and needs the band's
 * acknowledgement before its body goes out. A missing acknowledgement ends in a timeout. A file on
 * the phone is sent at once, starting at the given offset.
 */
package firmware.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.bluetooth.BluetoothController;
import app.bluetooth.gatt.GattProtocol;
import app.connection.ShadowBand;
import app.core.ota.UpgradeManager;
import app.device.bluetooth.gatt.request.UpgradeType;
import app.util.HexUtils;
import callback.StatusListener;
import com.crrepa.ble.trans.upgrade.a.a_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServerRule;

/**
 * Firmware upgrades through the band's startUpgrade, reporting to the listener UpgradeStarter
 * handed over: a firmware downloaded from the stand-in server and streamed once the band
 * acknowledges its header, and a file on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    private static final String MAC = "AA:BB:CC:DD:EE:30";
    /**
     * The host and path match where setup writes the firmware, since the server's data folder is
     * laid out as host/path.
     */
    private static final String URL = "https://app.example/firmware/fw.bin";

    @Rule
    public final StubServerRule server = new StubServerRule();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each callback lands here as text, so tests can compare the whole sequence in order.
     */
    private final List<String> heard = new ArrayList<>();
    private GattProtocol band;
    private ByteArrayOutputStream written;
    private byte[] firmware;

    @Before
    public void connectedBand() throws Exception {
        ShadowBand.adapter(true);
        band = BluetoothController.getInstance(RuntimeEnvironment.getApplication())
                .getDeviceConnection(MAC).getProtocol();
        // Collects every byte written to the band; tests reset it to compare the header and the
        // body apart.
        written = ShadowBand.record(MAC);
        ShadowBand.accept(MAC);
        // The bytes 0 to 29 make a 30-byte firmware, so the size field in the expected headers is
        // 30.
        firmware = new byte[30];
        for (int i = 0; i < firmware.length; i++) {
            firmware[i] = (byte) i;
        }
        Path served = server.data().resolve("app.example/firmware/fw.bin");
        Files.createDirectories(served.getParent());
        Files.write(served, firmware);
        // an empty version only hands the listener over
        new UpgradeStarter().start("", new StatusListener() {
            // Each callback records a distinct string, so the assertions show which callbacks came
            // and in what order.
            public void onStatus(int progress) {
                heard.add("progress " + progress);
            }

            public void onStart() {
                heard.add("start");
            }

            public void onStop() {
                heard.add("stop");
            }

            public void onError(int status) {
                heard.add("status " + status);
            }
        });
    }

    private void upgrade(String md5) throws Exception {
        // The upgrade info carries the URL, the expected MD5 and 0x01020304. The test header shows
        // 0x01020304 sent as 4, 3, 2, 1.
        UpgradeManager.getInstance().setUpgradeInfo(new a_2(URL, md5, 0x01020304));
        band.startUpgrade(UpgradeType.FIRMWARE, "V1.0.2", 0);
        // Polls for up to 400 rounds of 25 ms, about ten seconds. Each round idles the main looper
        // so posted callbacks run, and polling stops once the listener has heard anything.
        for (int i = 0; i < 400 && heard.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static byte[] header(int length, int... fields) {
        // The frame starts with the bytes FE EA 20, then the total length and the command 6C. For
        // header(12, ...) the length byte is 17 and the array is 17 bytes long.
        byte[] frame = new byte[]{(byte) 0xFE, (byte) 0xEA, 0x20, (byte) (5 + length), 0x6C};
        // copyOf pads with zeros, so any field not given stays 0. header(4) is five bytes plus a
        // zero revision.
        byte[] out = Arrays.copyOf(frame, 5 + length);
        for (int i = 0; i < fields.length; i++) {
            out[5 + i] = (byte) fields[i];
        }
        return out;
    }

    @Test
    public void aDownloadedFirmwareGoesOutAfterTheBandsAck() throws Exception {
        upgrade(HexUtils.toHex(MessageDigest.getInstance("MD5").digest(firmware)));
        // size (8 bytes) and checksum (4), then nothing until the band acknowledges
        assertArrayEquals(header(12, 30, 0, 0, 0, 0, 0, 0, 0, 4, 3, 2, 1), written.toByteArray());
        written.reset();
        // the band's acknowledgement: a 0x6C reply with a u32 revision
        ShadowBand.notify(MAC, header(4));
        assertArrayEquals(firmware, written.toByteArray());
        // Only two progress values appear for the 30 bytes, ending at 100 before stop.
        assertEquals(Arrays.asList("start", "progress 66", "progress 100", "stop"), heard);
    }

    @Test
    public void aFirmwareWithAnotherHashIsRefusedAndAMissingAckTimesOut() throws Exception {
        upgrade("00000000000000000000000000000000");
        // With an all-zero hash, the listener gets status 3 without start, and nothing reaches the
        // band.
        assertEquals(Arrays.asList("status 3"), heard);
        assertEquals(0, written.size());

        heard.clear();
        upgrade(HexUtils.toHex(MessageDigest.getInstance("MD5").digest(firmware)));
        // Ten seconds of looper time pass without an acknowledgement, so start is followed by
        // status 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("start", "status 4"), heard);
    }

    @Test
    public void aFileOnThePhoneGoesOutFromItsOffset() throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), firmware);
        band.startUpgrade(UpgradeType.FILE, file.getPath(), 20);
        // size (8 bytes) and revision (4), then the body from offset 20
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Only the size field is set here, so the revision bytes stay zero.
        expected.write(header(12, 30));
        // Offset 20 leaves the last 10 of the 30 bytes, sent as one body and reported as progress
        // 100.
        expected.write(firmware, 20, 10);
        assertArrayEquals(expected.toByteArray(), written.toByteArray());
        assertEquals(Arrays.asList("start", "progress 100", "stop"), heard);
    }
}
