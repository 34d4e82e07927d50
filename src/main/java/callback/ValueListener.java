/*
 * A single callback carrying an int value.
 */
package callback;

public interface ValueListener {
    void onValue(int value);
}
