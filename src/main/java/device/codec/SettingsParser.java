/*
 * Decodes a user-settings payload of feature switches, body data and a birthday into one settings
 * object.
 */
package device.codec;

import app.health.metric.UserSettings;

import java.util.Calendar;
import java.util.Date;

public class SettingsParser {
    private SettingsParser() {
    }

    public static UserSettings parseSettings(byte[] data) {
        if (data == null || data.length < 14) {
            return null;
        }

        UserSettings settings = new UserSettings();
        int index = 0;
        // Bits 0–3 of byte 0 set four switches; a clear bit leaves that switch at the object's
        // default.
        if ((data[index] & 1) == 1) {
            settings.setFirstSwitch(true);
        }

        if ((data[index] & 2) == 2) {
            settings.setSecondSwitch(true);
        }

        if ((data[index] & 4) == 4) {
            settings.setThirdSwitch(true);
        }

        if ((data[index] & 8) == 8) {
            settings.setFourthSwitch(true);
	        }
        // Byte 1 is skipped; bytes 2–7 then carry gender, age, month, day, weight and height.
        index += 2;
        settings.setGender(data[index++]);
        settings.setAge(data[index++]);
        Calendar cal = Calendar.getInstance();
        int month = data[index++];
        // Fields 2 and 5 are Calendar.MONTH and DAY_OF_MONTH. The year and time of day stay those
        // of now, and Calendar months count from zero.
        cal.set(2, month);
        int day = data[index++];
        cal.set(5, day);
        Date birthday = cal.getTime();
        settings.setBirthday(birthday);
        byte weight = data[index++];
        settings.setWeight(weight);
        byte height = data[index++];
        settings.setHeight(height);
        // Byte 14 exists only in payloads longer than 14 bytes; any positive value turns the extra
        // switch on.
        if (14 < data.length) {
            settings.setExtendedSwitch(data[14] > 0);
        }
        return settings;
    }
}
