/*
 * Builds three kinds of frame. A 0x42 band frame holds up to seven hour/minute/level slots. A 0xB5
 * content frame holds position, page, colour and effect, followed by UTF-8 text limited to 25
 * bytes by ByteUtils.encodeFixed. A 0x43 title frame holds a four-character name and text limited
 * to 8 bytes, both in UTF-16 big-endian without a byte-order mark. encodeName cuts the name to
 * four characters and padText pads it back to four.
 */
package app.protocol.command;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.device.bluetooth.gatt.model.BandInfo;
import app.device.bluetooth.gatt.model.OrderInfo;
import app.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.List;

public class TextCommands {

    private static final int NAME_LENGTH = 4;
    private static final int TEXT_LENGTH = 8;
    private static final int MAX_TEXT_BYTES = 25;
    private static final String CHARSET_NAME = "unicodebigunmarked";
    private static final String EMPTY_STRING = "";

    private TextCommands() {
    }

    // left-pads the text with spaces up to the given length
    private static String padText(String text, int length) {
        StringBuilder builder = new StringBuilder();

        int index = 0;

        if (!TextUtils.isEmpty(text)) {
            index = text.length();
        }

        // Text that is already at or beyond the length gets no padding and is never cut; for
        // example, ab with length 4 gives two spaces followed by ab.
        for (int i = index; i < length; i++) {
            builder.append(" ");
        }

        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }

        return builder.toString();
    }

    public static byte[] buildBand(BandInfo times) {
        if (times == null || times.getSlots() == null) {
            return null;
        }

        List<BandInfo.Slot> slots = times.getSlots();
        // The payload is a fixed 21 bytes, three per slot, so at most seven slots fit. Unused
        // trailing slots stay zero, and any slots after the seventh are dropped.
        byte[] data = new byte[21];
        int index = 0;
        for (int i = 0; i < slots.size() && index < 21; i++) {
            BandInfo.Slot slot = slots.get(i);

            int minute = slot.getMinute();
            int level = slot.getLevel();
            int hour = slot.getHour();

            data[index++] = (byte) hour;
            data[index++] = (byte) minute;
            data[index++] = (byte) level;
        }

        return PacketFramer.frame((byte) 0x42, data);
    }

    public static byte[] buildOrderContent(OrderInfo info) {
        byte[] text = encodeTrimmed(info.getContent(),MAX_TEXT_BYTES,StandardCharsets.UTF_8);

        // Nine header bytes come first: zero, row, column, two page bytes, red, green, blue and
        // effect. The text follows them; when encoding returns null the payload stays nine bytes.
        final int index = 9;
        byte[] data = new byte[text == null ? index : index + text.length];

        data[0] = 0x00;

        data[1] = (byte) info.getRow();
        data[2] = (byte) info.getColumn();

        byte[] bytes = ByteUtils.toBytes2Little(info.getPage());

        // The two page bytes are written in the reverse of the order toBytes2Little returns them.
        data[3] = bytes[1];
        data[4] = bytes[0];

        data[5] = (byte) info.getColorR();
        data[6] = (byte) info.getColorG();
        data[7] = (byte) info.getColorB();
        data[8] = (byte) info.getEffect();

        if (text != null) {
            System.arraycopy(text, 0, data, index, text.length);
        }

        return PacketFramer.frame((byte) 0xB5, data);
    }

    private static byte[] encodeTrimmed(String text, int maxLength, Charset charset) {
        return ByteUtils.encodeFixed(text, maxLength, charset);

    }

    private static byte[] encodeName(String text, String name) {
        // A non-empty name replaces the key text.
        if (!TextUtils.isEmpty(name)) {
            text = name;
        }

        // The text is cut to four characters and then padded back to four, so the UTF-16 result is
        // eight bytes.
        if (!TextUtils.isEmpty(text) && text.length() > NAME_LENGTH) {
            text = text.substring(0, NAME_LENGTH);
        }

        text = padText(text, NAME_LENGTH);
        byte[] bytes = null;
        // If the charset is unavailable, the stack trace is printed and null is returned, and the
        // title is then built without a name.
        try {
            bytes = text.getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * The payload is a flag byte, row, column, then name and text. When the page is zero or less,
     * name and text start at offset 3; otherwise the page bytes take offsets 3 and 4 and name and
     * text start at 5. For page 0, an 8-byte name and 6 bytes of text give 3 + 14 = 17 bytes.
     */
    @NonNull
    public static byte[] buildOrderTitle(OrderInfo info) {
        String name = info.getOverrideName();
        String nameKey = info.getName();

        int location = info.getPage();

        int column = info.getColumn();

        byte isAlignLeft = (byte) info.getRow();

        byte[] nameData = encodeName(nameKey, name);
        byte[] textData = null;

        try {
            Charset charset = Charset.forName(CHARSET_NAME);
            textData = encodeTrimmed(info.getContent(),TEXT_LENGTH,charset);
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }

        byte[] data;

        int count = 0;
        if (nameData != null) {
            count += nameData.length;
        }

        if (textData != null) {
            count += textData.length;
        }

        int textOffset = 3;
        // A page of zero or below gives flag 0 and leaves out the page bytes.
        if (location <= 0) {
            data = new byte[3 + count];
            data[0] = 0;

        } else {
            data = new byte[5 + count];
            data[0] = 0x01;
            // Here the page bytes are copied in the order toBytes2Little returns them, whereas
            // buildOrderContent swaps them.
            byte[] location_bytes = ByteUtils.toBytes2Little(location);

            System.arraycopy(location_bytes, 0, data, 3, 2);

            textOffset += 2;
        }

        data[1] = isAlignLeft;
        data[2] = (byte) column;

        int nameOffset = textOffset;
        if (nameData != null) {
            System.arraycopy(nameData, 0, data, nameOffset, nameData.length);
            nameOffset += nameData.length;
        }


        if (textData != null) {
            System.arraycopy(textData, 0, data, nameOffset, textData.length);
        }

        return PacketFramer.frame((byte) 0x43, data);
    }
}
