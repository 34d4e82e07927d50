/*
 * Adds onExtended to BaseListener, so implementors handle five callbacks and inherit its level
 * constants.
 */
package callback;

public interface ExtendedListener extends BaseListener {
    void onExtended(boolean isExtended);
}
