/*
 * Delivers raw byte arrays through onData and a boolean status through onResult.
 */
package callback;

public interface ByteDataListener {
    void onData(byte[] data);
    void onResult(boolean status);
}
