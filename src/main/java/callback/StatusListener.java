/*
 * Int statuses 1 to 4, with status, start, stop and error callbacks.
 */
package callback;

public interface StatusListener {
    int STATUS_1 = 1;
    int STATUS_2 = 2;
    int STATUS_3 = 3;
    int STATUS_4 = 4;

    void onStatus(int status);
    void onStart();
    void onStop();
    void onError(int error);
}
