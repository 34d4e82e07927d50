/*
 * Int codes from 17 to 23 sit beside text and float callbacks keyed by an int code, plus start,
 * stop, pause, resume and result callbacks.
 */
package callback;

public interface NotificationListener {
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_21 = 21;
    int CODE_23 = 23;

    void onText(int code, String text);
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onValue(int code, float value);
    void onResult(boolean isSuccess);
}
