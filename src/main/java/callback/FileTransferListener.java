/*
 * Declares the same vendor, start, data, finish and cancel callbacks as OtaListener without
 * extending it, and adds styled text info and a transfer result.
 */
package callback;

import app.health.metric.StyledTextInfo;
import app.health.device.sdk.metric.TransferInfo;
import app.model.type.ChipVendor;

public interface FileTransferListener {

    void onVendor(ChipVendor vendor);

    void onStart();

    void onData(byte[] data);

    void onFinish();

    void onInfo(StyledTextInfo info);

    void onResult(TransferInfo result);

    void onCancel();
}
