/*
 * Mutable holder that a parser fills, one setter per field, with a user's profile and feature
 * switches. The four plain switches and the extended one are booleans that stay false until set.
 * Gender, age, weight and height are single bytes, and the birthday is a Date that stays null
 * until set.
 */
package app.health.metric;

import java.util.Date;

/**
 * SettingsParser 解出的用户资料与四个 (另有一个扩展) 开关.
 */
public class UserSettings {
    private boolean firstSwitch;
    private boolean secondSwitch;
    private boolean thirdSwitch;
    private boolean fourthSwitch;
    private boolean extendedSwitch;
    private byte gender;
    /**
     * Signed byte, so only ages up to 127 can be stored; 128 would wrap to -128.
     */
    private byte age;
    private Date birthday;
    private byte weight;
    /**
     * Same range as age, -128..127, so a height above 127 cannot be stored as given.
     */
    private byte height;

    public void setFirstSwitch(boolean firstSwitch) {
        this.firstSwitch = firstSwitch;
    }

    public void setSecondSwitch(boolean secondSwitch) {
        this.secondSwitch = secondSwitch;
    }

    public void setThirdSwitch(boolean thirdSwitch) {
        this.thirdSwitch = thirdSwitch;
    }

    public void setFourthSwitch(boolean fourthSwitch) {
        this.fourthSwitch = fourthSwitch;
    }

    public void setExtendedSwitch(boolean extendedSwitch) {
        this.extendedSwitch = extendedSwitch;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public void setAge(byte age) {
        this.age = age;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setWeight(byte weight) {
        this.weight = weight;
    }

    public void setHeight(byte height) {
        this.height = height;
    }
}
