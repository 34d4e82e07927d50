/*
 * Builds device configuration and schedule payloads for several command codes, which are passed to
 * PacketFramer as raw ints. Most builders fill a fixed-size array whose first three bytes are
 * HEADER_SUB, an operation byte and a selector byte, then append fields cast to bytes; two-byte
 * values come from ByteUtils.shortToBytes. buildList filters and packs a variable number of
 * schedule entries, and several builders send an empty payload.
 */
package app.device.command;

import app.health.metric.ProfileInfo;
import app.health.metric.ScheduleItem;
import app.health.metric.ScheduleItem.ScheduleType;
import app.health.metric.SettingsInfo;
import app.protocol.command.PacketFramer;
import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备配置命令构造器.
 */
public class ScheduleCommand {

    /**
     * Many of these sub-code constants share a byte value such as 0x00 or 0x01, so two names with
     * the same value produce identical bytes on the wire.
     */
    public static final byte HEARTBEAT_SUB = (byte) 0x01;
    public static final byte HEADER_SUB = (byte) 0x04;
    public static final byte PROFILE_SUB = (byte) 0x06;
    public static final byte STOP_SUB = (byte) 0x00;
    public static final byte START_SUB = (byte) 0x01;
    public static final byte BASE_SUB = (byte) 0x00;
    public static final byte SCHEDULE_SUB = (byte) 0x00;
    public static final byte SETTINGS_SUB = (byte) 0x01;
    public static final byte LIST_SUB = (byte) 0x01;
    public static final byte PRIORITY_SUB = (byte) 0x00;
    public static final byte QUERY_SUB = (byte) 0x01;
    public static final byte CLEAR_SUB = (byte) 0x02;
    public static final byte DISABLE_SUB = (byte) 0x00;
    public static final byte ENABLE_SUB = (byte) 0x01;
    public static final byte TIMEOUT_SUB = (byte) 0x03;
    public static final byte NONE_SUB = (byte) 0x00;
    public static final byte OFF_SUB = (byte) 0x01;
    public static final byte SLOT_SUB = (byte) 0x04;
    public static final byte ACK_SUB = (byte) 0x00;
    public static final byte REQ_SUB = (byte) 0x01;
    public static final byte PAIR_SUB = (byte) 0x05;
    public static final byte RESET_SUB = (byte) 0x00;
    public static final byte ON_SUB = (byte) 0x01;
    public static final byte SEND_SUB = (byte) 0x01;
    public static final byte IDLE_SUB = (byte) 0x00;

    /**
     * With this cap, buildList's count always fits its single count byte, and its payload is at
     * most 4 + 32 × 5 = 164 bytes.
     */
    private static final int MAX_ENTRIES = 32;             // 最大时间表条目数

    private ScheduleCommand() {
    }

    // tt=0x87, 空数据
    public static byte[] query() {
        return PacketFramer.frame(-121, new byte[0]);
    }

    // tt=0xBB, [4, 0, 0] + 2 字节值
    public static byte[] buildSelect(int seconds) {
        // Three header bytes are followed by the shortToBytes result at offsets 3 and 4. The array
        // has room for only two value bytes, so arraycopy would throw if shortToBytes returned
        // more.
        byte[] payload = new byte[5];
        payload[0] = HEADER_SUB;
        payload[1] = BASE_SUB;
        payload[2] = NONE_SUB;
        byte[] value = ByteUtils.shortToBytes(seconds);
        System.arraycopy(value, 0, payload, 3, value.length);
        return PacketFramer.frame(-69, payload);
    }

    // tt=0x77, sub=0x01, 开关 + 5 个参数字节
    public static byte[] buildSettings(SettingsInfo info) {
        // After the sub-code and flag, fields are written in getter order, and each cast keeps
        // only the low eight bits.
        byte[] payload = new byte[7];
        payload[0] = SETTINGS_SUB;
        payload[1] = info.isEnabled() ? (byte) 0x01 : (byte) 0x00;
        payload[2] = (byte) info.getStartHour();
        payload[3] = (byte) info.getStartMinute();
        payload[4] = (byte) info.getEndHour();
        payload[5] = (byte) info.getEndMinute();
        payload[6] = (byte) info.getInterval();
        return PacketFramer.frame(119, payload);
    }

    // tt=0xBB, [4, 6, 0] + 开关 + 4 字节
    public static byte[] buildProfile(ProfileInfo info) {
        // Same header shape as buildSelect, but PROFILE_SUB is the operation byte; the flag sits
        // at offset 3 and the start/end hour and minute at offsets 4 to 7.
        byte[] payload = new byte[8];
        payload[0] = HEADER_SUB;
        payload[1] = PROFILE_SUB;
        payload[2] = NONE_SUB;
        payload[3] = info.isEnabled() ? (byte) 0x01 : (byte) 0x00;
        payload[4] = (byte) info.getStartHour();
        payload[5] = (byte) info.getStartMinute();
        payload[6] = (byte) info.getEndHour();
        payload[7] = (byte) info.getEndMinute();
        return PacketFramer.frame(-69, payload);
    }

    // tt=0xBB, [4, 4, 0] + 类型码 + 值
    public static byte[] buildSlot(ScheduleItem.SlotCommandInfo type, int value) {
        byte[] payload = new byte[5];
        payload[0] = HEADER_SUB;
        payload[1] = SLOT_SUB;
        payload[2] = NONE_SUB;
        // The type's code fills offset 3, and the value, cast to a byte, fills offset 4.
        payload[3] = type.getCode();
        payload[4] = (byte) value;
        return PacketFramer.frame(-69, payload);
    }

    // ---- 时间表 ----

    // tt=0xBB, [4, 2, 0] + 3 字节 + 2 字节值
    public static byte[] buildAdd(ScheduleItem item) {
        // Hour, minute and repeat take offsets 3 to 5 and the duration's two bytes take offsets 6
        // and 7, the same five-byte entry layout that buildList uses for each item.
        byte[] payload = new byte[8];
        payload[0] = HEADER_SUB;
        payload[1] = 2;
        payload[2] = NONE_SUB;
        payload[3] = (byte) item.getHour();
        payload[4] = (byte) item.getMinute();
        payload[5] = (byte) item.getRepeat();
        byte[] value = ByteUtils.shortToBytes(item.getDuration());
        System.arraycopy(value, 0, payload, 6, value.length);
        return PacketFramer.frame(-69, payload);
    }

    // tt=0xBB, [4, 5, 1, count] + 每条 5 字节 (最多 32 条)
    public static byte[] buildList(List<ScheduleItem> items) {
        // 筛选 PHONE 类型的时间表, 上限32条
        List<ScheduleItem> filtered = new ArrayList<>();
        int count = 0;
        if (items != null && !items.isEmpty()) {
            for (ScheduleItem item : items) {
                // Only PHONE items are kept, and any after the first 32 of them are skipped. A
                // null list is guarded above, but each element must be non-null because getType()
                // is called on it.
                if (item.getType() == ScheduleType.PHONE && filtered.size() < MAX_ENTRIES) {
                    filtered.add(item);
                }
            }
            count = filtered.size();
        }
        // Each entry takes five bytes after a four-byte header. For 3 PHONE items the payload is 4
        // + 15 = 19 bytes; for none, it is just the header with count 0.
        int fixedLen = (count > 0) ? (count * 5) : 0;
        byte[] payload = new byte[4 + fixedLen];
        payload[0] = HEADER_SUB;
        payload[1] = (byte) 0x05;
        payload[2] = LIST_SUB;
        payload[3] = (byte) count;
        if (count > 0) {
            for (int i = 0; i < filtered.size(); i++) {
                ScheduleItem item = (ScheduleItem) filtered.get(i);
                // Entry i starts at 4 + 5i, so the second entry (i = 1) fills bytes 9 to 13, with
                // its duration at 12 and 13.
                int base = 4 + (i * 5);
                payload[base + 0] = (byte) item.getHour();
                payload[base + 1] = (byte) item.getMinute();
                payload[base + 2] = (byte) item.getRepeat();
                byte[] value = ByteUtils.shortToBytes(item.getDuration());
                System.arraycopy(value, 0, payload, base + 3, value.length);
            }
        }
        return PacketFramer.frame(-69, payload);
    }

    // tt=0xBB, 空数据
    public static byte[] clear() {
        return PacketFramer.frame(-69, new byte[0]);
    }

    // tt=0xBB, [4, 1, 0] + 2 字节值
    public static byte[] buildDelete(int timeout) {
        // Same layout as buildSelect except that the operation byte is 1; the timeout goes into
        // offsets 3 and 4 via shortToBytes.
        byte[] payload = new byte[5];
        payload[0] = HEADER_SUB;
        payload[1] = 1;
        payload[2] = NONE_SUB;
        byte[] value = ByteUtils.shortToBytes(timeout);
        System.arraycopy(value, 0, payload, 3, value.length);
        return PacketFramer.frame(-69, payload);
    }

    // tt=0xBB, [4, 3, 0] + 类型码 + 3 字节 + 2 字节值
    public static byte[] buildUpdate(ScheduleItem item) {
        // Unlike buildAdd, this writes the item's type code at offset 3, which shifts hour, minute
        // and repeat to offsets 4 to 6 and the duration to 7 and 8; that is why the array holds
        // nine bytes.
        byte[] payload = new byte[9];
        payload[0] = HEADER_SUB;
        payload[1] = 3;
        payload[2] = NONE_SUB;
        payload[3] = item.getType().getCode();
        payload[4] = (byte) item.getHour();
        payload[5] = (byte) item.getMinute();
        payload[6] = (byte) item.getRepeat();
        byte[] value = ByteUtils.shortToBytes(item.getDuration());
        System.arraycopy(value, 0, payload, 7, value.length);
        return PacketFramer.frame(-69, payload);
    }

    // tt=0xBB, 空数据
    public static byte[] read() {
        return PacketFramer.frame(-69, new byte[0]);
    }

    // tt=0xBB, 空数据
    public static byte[] reset() {
        return PacketFramer.frame(-69, new byte[0]);
    }

    // tt=0xBB, 空数据
    public static byte[] sync() {
        return PacketFramer.frame(-69, new byte[0]);
    }

}
