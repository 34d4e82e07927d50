/*
 * Runs a firmware update through DfuSender against a band that each test builds on the shadow
 * GATT. serve adds the serial characteristic, hooks reassemble in as the write recorder, connects,
 * and advances the main looper through the sender's timed set-up steps. reply feeds the band's
 * answers straight into the sender's GATT callback, and each answer lets the sender write its next
 * message. Tests check the command codes, the bytes of chosen messages, and what the listener
 * heard.
 */
package app.dfu.sender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import app.connection.ShadowBand;
import ble.gatt.GattConstants;
import callback.NotificationListener;
import com.crrepa.ble.sifli.dfu.DFUImagePath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A firmware update through DfuSender to a band on the shadow GATT: the messages it writes to the
 * serial characteristic (reassembled from the transport frames) and what its listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public class DfuSenderTest {
    private static final String MAC = "AA:BB:CC:DD:EE:20";
    private static final UUID SERIAL = UUID.fromString("00000000-0000-0200-6473-5f696c666973");
    /**
     * The properties the serial characteristic needs. The refusal test drops NOTIFY.
     */
    private static final int NOTIFY_WRITE = BluetoothGattCharacteristic.PROPERTY_NOTIFY
            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> heard = new ArrayList<>();
    /**
     * Records text as "code text", stop as "stop", and progress as the first argument of onValue.
     */
    private final NotificationListener listener = new NotificationListener() {
        public void onText(int code, String text) {
            heard.add(code + " " + text);
        }

        public void onStart() {
        }

        public void onStop() {
            heard.add("stop");
        }

        public void onPause() {
        }

        public void onResume() {
        }

        public void onValue(int code, float value) {
            heard.add("progress " + code);
        }

        public void onResult(boolean isSuccess) {
        }
    };
    private final List<byte[]> messages = new ArrayList<>();
    private ByteArrayOutputStream pending;
    private BluetoothGattCallback sender;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic serial;
    private byte[] init;
    private byte[] image;
    private ArrayList<DFUImagePath> paths;
    private DfuSender dfu;

    @Before
    public void firmware() throws Exception {
        ShadowBand.adapter(true);
        init = new byte[]{7, 7, 7};
        image = new byte[600];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        // The image is listed before the init data, yet command 32 carries the init bytes 7, 7, 7
        // first.
        paths = new ArrayList<>(Arrays.asList(path(image, 1), path(init, -1)));
        dfu = new DfuSender(RuntimeEnvironment.getApplication());
        // start reports true before any link exists; the band only appears once serve runs.
        assertTrue(dfu.start(MAC, paths, 2, listener));
    }

    private DFUImagePath path(byte[] data, int id) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), data);
        return new DFUImagePath(file.getPath(), id);
    }

    /**
     * Moves the main looper's clock on so the sender's delayed steps run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The band comes up on the link the sender opened last, with the serial characteristic (after
     * another one when serialFirst is false), and the sender's set-up steps run.
     */
    private void serve(int properties, boolean serialFirst) {
        // Fetched after start opened the link, so in the reconnect test it is the newest link.
        gatt = ShadowBand.gatt(MAC);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (!serialFirst) {
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                    BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        }
        serial = new BluetoothGattCharacteristic(SERIAL, properties, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // The client config descriptor is what enabling notifications writes to; without NOTIFY in
        // the properties that step fails.
        serial.addDescriptor(new BluetoothGattDescriptor(GattConstants.clientConfigUuid,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(serial);
        sender = shadowOf(gatt).getGattCallback();
        // Recording starts before the connection is announced, so the first message the sender
        // writes is captured.
        ShadowBand.record(MAC, this::reassemble);
        shadowOf(gatt).notifyConnection(MAC);
        idle(1000); // MTU
        idle(3000); // refresh, services, notifications
        idle(2000); // the transfer starts
    }

    /**
     * Transport frames: [1][0] whole and [1][1] start carry a u16 length, [1][2] continue and
     * [1][3] end only the payload.
     */
    private void reassemble(byte[] frame) {
        // Whole (0) and start (1) frames open a new message and skip 4 header bytes: the type
        // bytes and the u16 length. Continue (2) and end (3) frames skip only 2.
        if (frame[1] == 0 || frame[1] == 1) {
            pending = new ByteArrayOutputStream();
            pending.write(frame, 4, frame.length - 4);
        } else {
            pending.write(frame, 2, frame.length - 2);
        }
        // A message is complete on a whole or an end frame; a start or continue frame keeps adding
        // to pending.
        if (frame[1] == 0 || frame[1] == 3) {
            messages.add(pending.toByteArray());
        }
    }

    /** A reply from the band: u16 cmd, u16 body length, body, in one whole frame. */
    private void reply(int cmd, int... body) {
        // Only the low bytes of the lengths and cmd are set, which holds for the short bodies used
        // here. For example, reply(9, 0) is 1, 0, 5, 0, 9, 0, 1, 0, 0.
        byte[] frame = new byte[8 + body.length];
        frame[0] = 1;
        frame[2] = (byte) (4 + body.length);
        frame[4] = (byte) cmd;
        frame[6] = (byte) body.length;
        for (int i = 0; i < body.length; i++) {
            frame[8 + i] = (byte) body[i];
        }
        // The value is set on the characteristic and also passed in, so the sender sees the bytes
        // whichever one it reads.
        serial.setValue(frame);
        sender.onCharacteristicChanged(gatt, serial, frame);
    }

    private List<Integer> commands() {
        List<Integer> commands = new ArrayList<>();
        for (byte[] m : messages) {
            // The command is the low byte of the little-endian u16 cmd.
            commands.add(m[0] & 0xFF);
        }
        return commands;
    }

    @Test
    public void initThenImageInPacketsThenEnd() throws Exception {
        serve(NOTIFY_WRITE, true);
        // After set-up only the init request has gone out; the rest waits for replies.
        assertEquals(Arrays.asList(32), commands());
        // u16 cmd 32, u16 length 3, then the init bytes.
        assertArrayEquals(new byte[]{32, 0, 3, 0, 7, 7, 7}, messages.get(0));

        reply(33, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1); // init accepted, boot mode 0
        reply(7, 0, 0, 0, 0);                          // image start accepted, no skip
        reply(11, 0, 0);                               // last packet received
        reply(9, 0);                                   // image end accepted
        idle(3000);

        // After 32 and 34, 6 starts the image, the two 10s are the image packets, and 8 ends it
        // before 12.
        assertEquals(Arrays.asList(32, 34, 6, 10, 10, 8, 12), commands());
        // image start: u32 length 600, u32 two packets of 548, 0, id 1
        assertArrayEquals(new byte[]{6, 0, 10, 0, 0x58, 2, 0, 0, 2, 0, 0, 0, 0, 1}, messages.get(2));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Messages 3 and 4 are the packets: byte 6 carries the sequence number, and the image
        // bytes start at offset 10.
        for (int i = 3; i <= 4; i++) {
            byte[] m = messages.get(i);
            assertEquals(i - 2, m[6]); // sequence numbers from 1
            sent.write(m, 10, m.length - 10);
        }
        // Joined, the packet payloads equal the 600-byte image, so nothing was dropped or
        // reordered.
        assertArrayEquals(image, sent.toByteArray());
        assertEquals("stop", heard.get(heard.size() - 1));
        assertTrue(heard.contains("progress 50"));
    }

    @Test
    public void aLinkWithoutNotifyIsRefusedAndAReconnectFindsTheNewCharacteristic() {
        serve(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, true);
        // Without NOTIFY the descriptor write fails: the listener hears code 23 with that text,
        // and no message is written.
        assertEquals(Arrays.asList("23 writeDescriptor error!"), heard);
        assertEquals(0, messages.size());

        heard.clear();
        // The same DfuSender is started again on the same paths.
        dfu.start(MAC, paths, 2, listener);
        serve(NOTIFY_WRITE, true);
        // The link drops after set-up, and the idle gives the sender time to open a new one.
        shadowOf(gatt).notifyDisconnection(MAC);
        idle(3000); // the sender reconnects
        // Messages from the first link are cleared, so only the new link's are counted.
        messages.clear();
        // Here the serial characteristic is the second one in the service. The sender still finds
        // it on the new link and sends the init request.
        serve(NOTIFY_WRITE, false);
        assertEquals(Arrays.asList(32), commands());
        // Nothing, not even a stop or error, was reported across the reconnect.
        assertEquals(0, heard.size());
        dfu.disconnect();
    }
}
