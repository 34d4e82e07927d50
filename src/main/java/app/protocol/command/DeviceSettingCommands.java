/*
 * Builds frames for command 0xBB. Each payload starts with 0x1 and then a sub-code byte that
 * selects the setting: 0x1 location, 0x5 record pair, 0x0 style, 0x2 enabled list, 0x4 switches
 * and 0x3 order list. Each builder fills a fixed-size or list-sized array in order and passes it
 * to PacketFramer.frame. The two list builders return null instead of a frame for a null or empty
 * list, so callers must check the result. query, clear, read, reset and sync all send an empty
 * 0xBB payload.
 */
package app.protocol.command;

import app.health.metric.MuslimLocationInfo;
import app.health.metric.RecordPair;
import app.device.bluetooth.gatt.model.StyleInfo;
import app.device.bluetooth.gatt.type.SwitchKey;
import app.util.ByteUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceSettingCommands {

    public static final byte ALARM_ON = 0x1;
    public static final byte ALARM_OFF = 0x0;
    public static final byte REPEAT_ON = 0x1;
    public static final byte REPEAT_WEEKLY = 0x2;
    public static final byte REPEAT_MONTHLY = 0x3;
    public static final byte REPEAT_YEARLY = 0x4;
    public static final byte REPEAT_CUSTOM = 0x5;
    public static final byte DAY_NONE = 0x0;
    public static final byte DAY_SET = 0x1;
    public static final byte SCENE_OFF = 0x0;
    public static final byte SCENE_ON = 0x1;
    public static final byte SCENE_DIM = 0x2;
    public static final byte LEVEL_OFF = 0x0;
    public static final byte LEVEL_ON = 0x1;
    public static final byte LEVEL_HIGH = 0x2;
    public static final byte MODE_OFF = 0x0;
    public static final byte MODE_ON = 0x1;
    public static final byte MODE_AUTO = 0x2;
    public static final byte STATE_OFF = 0x0;
    public static final byte STATE_ON = 0x1;

    private DeviceSettingCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0xBB, new byte[]{});
    }


    public static byte[] buildPanel(MuslimLocationInfo locationInfo) {
        // The layout is two header bytes, longitude at 2 to 5, latitude at 6 to 9 and the timezone
        // from 10 on; any bytes after the timezone stay zero.
        byte[] data = new byte[14];

        data[0] = 0x1;
        data[1] = 0x1;

        // coordinates are sent as micro-degrees
        byte[] longitude = ByteUtils.toBytes4((int) (locationInfo.getLongitude() * 1E6));
        System.arraycopy(longitude, 0, data, 2, longitude.length);

        // For example, a latitude of 51.5 becomes 51500000, and the int cast drops any remaining
        // fraction toward zero.
        byte[] latitude = ByteUtils.toBytes4((int) (locationInfo.getLatitude() * 1E6));
        System.arraycopy(latitude, 0, data, 6, latitude.length);

        byte[] timezone = ByteUtils.toBytesSigned(locationInfo.getTimezone());
        System.arraycopy(timezone, 0, data, 10, timezone.length);

        return PacketFramer.frame((byte) 0xBB, data);
    }

    public static byte[] buildRecord(RecordPair pair) {
        int length = 0;

        // The record is four bytes long, or five when a detail is present, in which case the
        // detail's code is added last.
        if (pair.getDetail() != null) {
            length = 5;
        } else {
            length = 4;
        }

        byte[] data = new byte[length];
        int offset = 0;

        data[offset++] = 0x1;
        data[offset++] = 0x5;
        data[offset++] = 0x0;
        data[offset++] = pair.getSummary().getCode();
        if (offset < length) {
            data[offset++] = pair.getDetail().getCode();
        }

        return PacketFramer.frame((byte) 0xBB, data);
    }

    public static byte[] buildStyle(StyleInfo entry) {
        // The ten bytes are: header 1 and 0, a zero, the enabled flag, hour, minute, and then the
        // four values in order.
        byte[] data = new byte[10];
        int index=0;
        data[index++] = 0x1;
        data[index++] = 0x0;
        data[index++] = 0x0;
        data[index++] = (byte) (entry.isEnabled() ? 0x1 : 0x0);
        data[index++] = entry.getHour();
        data[index++] = entry.getMinute();
        data[index++] = entry.getFirst();
        data[index++] = entry.getSecond();
        data[index++] = entry.getThird();
        data[index++] = entry.getFourth();
        return PacketFramer.frame((byte) 0xBB, data);
    }

    public static byte[] buildEnabledList(boolean enabled, List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            // Four header bytes come first, then one byte per list entry, each keeping only its
            // low eight bits.
            byte[] data = new byte[4 + list.size()];

            int index = 0;
            data[index++] = 0x1;
            data[index++] = 0x2;
            data[index++] = REPEAT_ON;
            // This flag is inverted: enabled as true writes 0x0, and false writes 0x1.
            data[index++] = (byte) (enabled ? 0x0 : 0x1);

            for (int i = 0; i < list.size(); i++) {
                data[index + i] = (byte) (list.get(i) & 0xFF);
            }

            return PacketFramer.frame((byte) 0xBB, data);
        }
    }

    public static byte[] buildSwitches(boolean enabled, Map<SwitchKey, Boolean> map) {

        // The four header bytes leave six slots. Each key's getIndex must be between 0 and 5 to
        // stay inside the array, and slots for keys not in the map stay 0.
        byte[] data = new byte[10];
        int index = 0;
        data[index++] = 0x1;
        data[index++] = 0x4;
        data[index++] = 0x1;
        data[index++] = (byte) (enabled ? 0x1 : 0x0);
        // A null map sends the header followed by six zero slots.
        if (map != null) {
            Set<Map.Entry<SwitchKey, Boolean>> entries = map.entrySet();
            for (Map.Entry<SwitchKey, Boolean> entry : entries) {
                data[index + entry.getKey().getIndex()] = (byte) (entry.getValue() ? 0x1 : 0x0);
            }
        }

        return PacketFramer.frame((byte) 0xBB, data);
    }

    public static byte[] clear() {
        return PacketFramer.frame((byte) 0xBB, new byte[]{});
    }

    public static byte[] buildOrderList(boolean enabled, List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            // Each entry takes two bytes, so three entries give 4 + 6 = 10 bytes.
            int length = 4 + 2 * list.size();
            byte[] data = new byte[length];

            int index = 0;
            data[index++] = 0x1;
            data[index++] = 0x3;
            data[index++] = REPEAT_ON;
            data[index++] = (byte) (enabled ? 0x0 : 0x1);

            for (int i = 0; i < list.size(); i++) {
                byte[] bytes = ByteUtils.toBytes2Big(list.get(i));

                // Entry i is placed at 4 + 2i, in the byte order that ByteUtils.toBytes2Big
                // returns.
                System.arraycopy(bytes, 0, data, index + i * 2, bytes.length);
            }

            return PacketFramer.frame((byte) 0xBB, data);
        }

    }

    public static byte[] read() {
        return PacketFramer.frame((byte) 0xBB, new byte[]{});
    }

    public static byte[] reset() {
        return PacketFramer.frame((byte) 0xBB, new byte[]{});
    }

    public static byte[] sync() {
        return PacketFramer.frame((byte) 0xBB, new byte[]{});
    }
}
