/*
 * Builds a 0xB9 frame that lists the items of a SequenceInfo, or returns null when the info is
 * null or has no items.
 */
package app.protocol.command;

import app.protocol.model.core.metric.SequenceInfo;

import java.util.List;

public class SequenceCommands {
    private static final byte HEADER_CODE = 0x03;

    private SequenceCommands() {
    }

    public static byte[] sequenceFrame(SequenceInfo info) {
        if (info == null) {
            return null;
        }

        List<SequenceInfo.Item> items = info.getItems();

        if (items == null || items.isEmpty()) {
            return null;
        }

        byte[] data = new byte[3 + items.size()];

        int index = 0;
        data[index++] = HEADER_CODE;
        data[index++] = (byte) info.getType().getCode();
        // The count byte comes from getCount as given, independent of how many item bytes follow.
        data[index++] = (byte) info.getCount(); // count

        for (int i = 0; i < items.size(); i++) {
            SequenceInfo.Item item = items.get(i);

            // Each item becomes one byte holding base plus offset; sums above 255 keep only the
            // low eight bits.
            data[index++]=(byte) (item.getKind().getBase()+item.getOffset());
        }

        return PacketFramer.frame((byte) 0xB9, data);
    }
}
