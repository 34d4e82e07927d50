/*
 * Int constants VALUE_0 and VALUE_1, holding 0 and 1.
 */
package app.model.type;

public interface IntConstants {

    int VALUE_0 = 0x00;
    int VALUE_1 = 0x01;

}
