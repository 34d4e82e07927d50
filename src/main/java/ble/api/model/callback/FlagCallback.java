/*
 * Listener that receives a boolean flag update and a separate integer value.
 */
package ble.api.model.callback;

public interface FlagCallback {
    void onFlagUpdate(boolean flag);

    void onValue(int value);
}
