/*
 * Builds 0xB9 calendar-entry frames and one 0x11 update frame, and all of them take their date
 * part from dateBytes, which packs a CommonInfo into eight bytes. buildAdd puts two header bytes
 * before those eight bytes. buildUpdate sends the eight bytes alone. buildSection sends the low
 * byte of a year after a two-byte header. read and clear both send an empty 0xB9 payload.
 */
package app.protocol.command;

import androidx.annotation.NonNull;

import app.device.bluetooth.gatt.model.CommonInfo;
import app.util.ByteUtils;

import java.util.Calendar;

public class CalendarCommands {
    public static final int BASE_YEAR = 2015;
    private static final byte HEADER_A = 0x05;
    public static final byte CODE_DATE = 0x15;
    private static final byte ZERO_SUB = 0x00;
    private static final byte SUB_TWO = 0x02;
    private static final byte SUB_THREE = 0x03;
    private static final byte SUB_FOUR = 0x04;

    private CalendarCommands() {
    }

    public static byte[] query() {
        return PacketFramer.frame((byte) 0x21, null);
    }

    public static byte[] buildSection(int year) {
        return PacketFramer.frame((byte) 0xB9, new byte[]{
                        HEADER_A,
                        SUB_TWO,
                        (byte) year
                }
        );
    }

    public static byte[] buildAdd(CommonInfo info) {
        // Two header bytes plus the eight bytes from dateBytes fill exactly ten bytes.
        byte[] data = new byte[10];

        int index = 0;
        data[index++] = HEADER_A;
        data[index++] = ZERO_SUB;

        byte[] uDate = dateBytes(info);
        System.arraycopy(uDate, 0, data, index, uDate.length);

        return PacketFramer.frame((byte) 0xB9, data);
    }

    public static byte[] read() {
        return PacketFramer.frame((byte) 0xB9, new byte[]{});
    }

    public static byte[] buildUpdate(CommonInfo info) {
        byte[] tDate = dateBytes(info);

        return PacketFramer.frame((byte) 0x11, tDate);
    }

    public static byte[] clear() {
        return PacketFramer.frame((byte) 0xB9, new byte[]{});
    }

    @NonNull
    private static byte[] dateBytes(CommonInfo info) {
        byte[] tDate = new byte[8];

        tDate[0] = (byte) info.getType();
        tDate[1] = (byte) (info.isRecurring() ? 1 : 0);

        int uInterval = 0;
        int uDay = 0;

        int repeatFlag = info.getRepeat();
        // A repeat flag of zero means a one-off entry that carries a packed date. Any nonzero flag
        // sends an interval of zero and a day code of 1 for 0x7F, or 2 for any other value.
        if (repeatFlag == 0) {
            uDay = 0;

            // When no date is set, the current date is packed instead.
            Calendar calendar = Calendar.getInstance();

            if (info.getDate() != null) {
                calendar.setTime(info.getDate());
            }

            // packed date: years since BASE_YEAR in bits 12+, month in bits 8-11, day in the low byte
            int year = calendar.get(Calendar.YEAR) - BASE_YEAR;
            // Calendar months count from zero, so one is added to get 1 to 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            // For 15 March 2024 the values are year 9, month 3 and day 15, giving 15 | 0x300 |
            // 0x9000 = 0x930F.
            uInterval = day;
            uInterval |= (month << 8);
            uInterval |= (year << 12);
        } else {
            uInterval = 0;

            if (repeatFlag == 0x7F) {
                uDay = 0x1;
            } else {
                uDay = 0x2;
            }
        }

        tDate[2] = (byte) uDay;
        tDate[3] = (byte) info.getDay();
        tDate[4] = (byte) info.getMonth();
        // Only the first two bytes of the interval are copied, into positions five and six.
        System.arraycopy(ByteUtils.toBytes2Little(uInterval), 0, tDate, 5, 2);
        tDate[7] = (byte) repeatFlag;
        return tDate;
    }
}
