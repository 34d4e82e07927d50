/*
 * One callback that delivers a boolean result.
 */
package callback;

public interface BooleanListener {
    void onResult(boolean result);
}
