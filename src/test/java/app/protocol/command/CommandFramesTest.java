/*
 * Checks the byte frames the command builders produce and what a connected band is sent. Each
 * frame has five bytes before the payload. Bytes 2 and 3 depend on the frame's size and on the
 * protocol code held in the ConfigManager singleton, and the payload runs from index 5. The last
 * test goes through BluetoothController and ShadowBand, which records the bytes written to a
 * device.
 */
package app.protocol.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bluetooth.BluetoothController;
import app.bluetooth.gatt.GattProtocol;
import app.connection.ShadowBand;
import app.device.bluetooth.gatt.model.OrderInfo;
import app.device.config.ConfigManager;
import app.health.metric.AlarmInfo;
import app.health.metric.StyledTextInfo;

@RunWith(RobolectricTestRunner.class)
public class CommandFramesTest {

    @After
    public void resetProtocol() {
        // The protocol code lives in a process-wide singleton, so resetting it keeps one test's
        // code out of the next test.
        ConfigManager.getInstance().setProtocolCode(0);
    }

    @Test
    public void frameCarriesHeaderLengthCodeAndPayload() {
        // The frame length is 6, made of 5 prefix bytes and 1 payload byte, and byte 3 holds it.
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xEA, 0x20, 6, 0x62, 0x01}, ToggleCommands.build(true));

        byte[] big = PacketFramer.frame(0x3C, new byte[300]);
        assertEquals(0x21, big[2]);
        // 300 + 5 = 305 = 0x131: byte 3 holds its low byte 0x31, and byte 2 reads 0x21 where the
        // short frame had 0x20.
        assertEquals((byte) 305, big[3]);

        ConfigManager.getInstance().setProtocolCode(0x14);
        // With protocol code 0x14, byte 2 of the same frame becomes 0x10.
        assertEquals(0x10, PacketFramer.frame(0x3C, new byte[300])[2]);
    }

    @Test
    public void alarmFieldsAreFourBytesLittleEndian() {
        byte[] frame = AlarmCommand.buildAdd(new AlarmInfo(0x01020304L, 0x0A0B0C0DL, 60));
        byte[] payload = Arrays.copyOfRange(frame, 5, frame.length);
        assertEquals(22, payload.length);
        // Each 32-bit value is written lowest byte first: 0x01020304 sits at payload 3 to 6 as
        // 4,3,2,1 and 0x0A0B0C0D sits at 8 to 11, with 60 at index 13.
        assertArrayEquals(new byte[]{0, 0, 1, 4, 3, 2, 1, 2, 0x0D, 0x0C, 0x0B, 0x0A, 4, 60, 0, 0, 0},
                Arrays.copyOf(payload, 17));
    }

    @Test
    public void textKeepsItsLastCharacterAndLongTextIsCut() {
        OrderInfo order = new OrderInfo("n", null, "abc", 1, 2, 0, 0, 0, 0, 0);
        byte[] content = TextCommands.buildOrderContent(order);
        // The text begins 9 bytes into the payload, and all three characters are present.
        assertEquals("abc", new String(content, 5 + 9, 3));

        String longText = "0123456789012345678901234567890123456789";
        byte[] colored = ColoredTextCommand.build(new StyledTextInfo(1, 2, 3, "#FF0000", longText));
        // The 40-character text is cut, so the payload is 37 bytes.
        assertEquals(5 + 37, colored.length);
        assertArrayEquals(new byte[]{0x00, (byte) 0xF8}, Arrays.copyOfRange(colored, 8, 10));
        // The text starts 5 bytes into the payload. Text index 31 is '1', the 32nd input
        // character, so 32 characters are kept and the last kept one is not dropped.
        assertEquals('1', colored[5 + 5 + 31]);
    }

    @Test
    public void flagsReachThePayload() {
        assertEquals(1, StateCommand.build(true)[5]);
        assertEquals(0, StateCommand.build(false)[5]);
        // The payload begins with 0x02, then the id 7, then 1 for true.
        assertArrayEquals(new byte[]{0x02, 7, 1}, Arrays.copyOfRange(MessageCommand.build((byte) 7, true), 5, 8));
    }

    @Test
    public void batchSendersUseCodesNoOtherBuilderSends() throws Exception {
        String mac = "AA:BB:CC:DD:EE:11";
        ShadowBand.adapter(true);
        GattProtocol band = BluetoothController.getInstance(RuntimeEnvironment.getApplication())
                .getDeviceConnection(mac).getProtocol();
        ByteArrayOutputStream written = ShadowBand.record(mac);
        ShadowBand.accept(mac);

        band.sendSingle(1, null);
        // Byte 4, the last one before the payload, must differ from the one in the query frame
        // that ChannelCommands builds.
        assertNotEquals(ChannelCommands.query()[4], written.toByteArray()[4]);
        // Clearing the recorder makes the next comparison see only what sendList writes.
        written.reset();
        band.sendList(Collections.singletonList(1), "n", 0, 0, null);
        assertNotEquals(LockCommands.query()[4], written.toByteArray()[4]);
    }
}
