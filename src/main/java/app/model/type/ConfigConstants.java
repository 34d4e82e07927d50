/*
 * Groups a key string constant with int action codes 0x00 to 0x01 and state codes 0x00 to 0x04.
 */
package app.model.type;

public interface ConfigConstants {
    String ZERO_KEY = "00000000000000000000000000000000";

    int ACTION_0 = 0x00;
    int ACTION_1 = 0x01;

    int STATE_0 = 0x00;
    int STATE_1 = 0x01;
    int STATE_2 = 0x02;
    int STATE_3 = 0x03;
    int STATE_4 = 0x04;
}
