/*
 * A single callback, onAction, with no arguments and no result.
 */
package callback;

public interface ActionListener {
    void onAction();
}
