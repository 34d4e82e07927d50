/*
 * An int value callback plus a success flag.
 */
package callback;

public interface ToggleListener {

    void onValue(int value);

    void onResult(boolean isSuccess);
}
