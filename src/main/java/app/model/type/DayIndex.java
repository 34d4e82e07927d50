/*
 * Links TODAY and YESTERDAY to indexes 0 and 1; fromIndex maps an int back to a constant, and
 * getValue narrows the stored index to a byte.
 */
package app.model.type;

public enum DayIndex {
    TODAY(0x00),
    YESTERDAY(0x01);


    private int minutes;

    DayIndex(int index) {
        this.minutes = index;
    }

    /**
     * Any index other than 0 or 1, for example 2 or -1, returns null.
     */
    public static DayIndex fromIndex(int index) {
        switch (index){
            case 0x00:
                return TODAY;
            case 0x01:
                return YESTERDAY;
            default:
                return null;
        }
    }
    public byte getValue() {
        return (byte) minutes;
    }
}
