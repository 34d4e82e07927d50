/*
 * A single callback returning a string result.
 */
package callback;

public interface StringListener {
    void onString(String result);

}
