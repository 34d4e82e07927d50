/*
 * A single callback carrying an int value.
 */
package callback;

public interface IntListener {
    void onValue(int value);
}
