/*
 * A pair of callbacks, one for connected and one for disconnected.
 */
package callback;

public interface ConnectionListener {

    void onConnected();

    void onDisconnected();
}
