/*
 * Builds 0xB9 frames for messages: a delete by version, a share that carries a name and text, a
 * list of ids, and a query for one slot. Each payload starts with a prefix byte (0x02, or 0x12 for
 * the query) and two more header bytes. buildShare and buildList return null instead of a frame
 * when input is missing or too long, so callers must check the result.
 */
package app.protocol.command;

import android.text.TextUtils;

import app.device.bluetooth.gatt.model.ShareInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class MessageCommands {

    private static final byte PREFIX_A = 0x02;
    public static final byte TEXT_CODE = 0x12;
    private static final byte FLAG_ZERO = 0x0;
    private static final byte FLAG_NONE = 0x0;
    private static final byte FLAG_ONE = 0x1;
    public static final byte SLOT_TWO = 0x2;
    public static final byte SLOT_THREE = 0x3;
    private static final byte SLOT_FOUR = 0x4;

    private MessageCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0xB9, new byte[]{});
    }

    public static byte[] buildDelete(int version){
        return PacketFramer.frame((byte) 0xB9, new byte[]{
                        PREFIX_A,
                        FLAG_ZERO,
                        FLAG_ONE,
                        (byte) version
                }
        );
    }

    public static byte[] buildShare(ShareInfo pair) {
        String text = pair.getName();
        String content = pair.getText();

        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(content)) {
            return null;
        }

        // Lengths are counted in UTF-8 bytes, not characters, so text with multi-byte letters can
        // pass the 255 limit even with fewer than 255 characters.
        Charset charset = StandardCharsets.UTF_8;
        byte[] nameData = text.getBytes(charset);
        byte[] textData = content.getBytes(charset);

        // each part carries a one-byte length prefix
        if (0xFF < nameData.length || 0xFF < textData.length) {
            return null;
        }

        // There are five bytes before the name (prefix, two flags, code, name length) and one
        // length byte before the text. For example, a 2-byte name and an 8-byte text give 16
        // bytes.
        int count = 5 + 1 + nameData.length + textData.length;

        byte[] data = new byte[count];

        int index = 0;
        data[index++] = PREFIX_A;
        data[index++] = FLAG_NONE;
        data[index++] = FLAG_NONE;
        data[index++] = (byte) pair.getCode();
        data[index++] = (byte) nameData.length;
        System.arraycopy(nameData, 0, data, index, nameData.length);
        index = index + nameData.length;
        data[index++] = (byte) textData.length;
        System.arraycopy(textData, 0, data, index, textData.length);

        return PacketFramer.frame((byte) 0xB9, data);

    }

    public static byte[] buildList(List<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }

        // Three header bytes come first, then one byte per id.
        byte[] data = new byte[3 + ids.size()];
        data[0] = PREFIX_A;
        data[1] = FLAG_NONE;
        data[2] = SLOT_FOUR;

        byte[] array = new byte[ids.size()];

        for (int i = 0; i < ids.size(); i++) {
            // Each id keeps only its low eight bits, so 258 is sent as 2.
            array[i] = (byte) (int) ids.get(i);
        }

        System.arraycopy(array, 0, data, 3, array.length);

        return PacketFramer.frame((byte) 0xB9, data);
    }

    public static byte[] buildQuery(int slot) {
        return PacketFramer.frame((byte) 0xB9, new byte[]{
                        TEXT_CODE,
                        FLAG_NONE,
                        SLOT_THREE,
                        (byte) slot
                }
        );
    }
}
