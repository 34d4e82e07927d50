/*
 * Derives its byte value from the ordinal, so TODAY gives 0 and YESTERDAY gives 1; reordering the
 * constants changes these values.
 */
package app.model.type;

public enum DayType {
    TODAY, YESTERDAY;

    public byte getValue() {
        return (byte) ordinal();
    }
}
