/*
 * Callback that receives an integer mode. The three byte constants widen to int when passed, so
 * MODE_FULL arrives as 2.
 */
package ble.api.model.mode;

public interface ModeCallback {
    void setMode(int mode);

    byte MODE_OFF = 0;
    byte MODE_HALF = 1;
    byte MODE_FULL = 2;
}
