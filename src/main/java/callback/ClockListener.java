/*
 * Callbacks for the time and format results, completion, and an int error code.
 */
package callback;

public interface ClockListener {
    void onTimeSet(int result);
    void onFormatSet(int format);

    void onComplete();
    void onError(int errorCode);
}
