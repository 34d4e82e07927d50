/*
 * Callbacks for the chip vendor, start, byte data, finish and cancel.
 */
package callback;

import app.model.type.ChipVendor;

public interface OtaListener {

    void onVendor(ChipVendor vendor);

    void onStart();

    void onData(byte[] data);

    void onFinish();

    void onCancel();
}
