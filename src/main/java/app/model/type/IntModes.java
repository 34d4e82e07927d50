/*
 * Int modes MODE_0 to MODE_3, holding the values 0 to 3.
 */
package app.model.type;

public interface IntModes {
    int MODE_0 = 0x00;
    int MODE_1 = 0x01;
    int MODE_2 = 0x02;
    int MODE_3 = 0x03;
}
