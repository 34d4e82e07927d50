/*
 * A start signal plus a callback carrying an integer value.
 */
package callback;

public interface ControlListener {
    void onStart();
    void onValue(int value);
}
