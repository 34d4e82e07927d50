/*
 * Listener that receives one integer result code, with four named constants for the possible
 * codes.
 */
package ble.api.model.callback;

public interface ResultCodeCallback {
    void onResultCode(int code);

    int RESULT_SUCCESS = 0;
    int RESULT_FAIL = 1;
    int RESULT_TIMEOUT = 2;
    int RESULT_BUSY = 3;
}
