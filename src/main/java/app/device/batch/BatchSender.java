package app.device.batch;

import app.device.bluetooth.gatt.model.MessageBuilderInfo;
import app.device.bluetooth.gatt.model.ReadingInfo;
import app.device.bluetooth.gatt.request.BatchResultCallback;
import app.device.bluetooth.gatt.request.RequestCallback;
import app.device.bluetooth.gatt.request.ResultInfo;
import app.device.dispatch.TaskQueue;
import app.protocol.command.PacketFramer;
import ble.gatt.GattConstants;

/**
 * Queues reading and message requests under one code with a sub-code first. The request data
 * carry nothing the tree reads, so the frames hold only the sub-code (and the version where one is
 * given). The code is assigned here, see README; the callbacks come into play with the replies.
 */
public class BatchSender {
    private static final int CODE = GattConstants.CMD_A6;

    public void sendReading(ReadingInfo readingInfo, BatchResultCallback resultCallback) {
        send(new byte[]{0x01});
    }

    public void sendReadingAt(ReadingInfo readingInfo, int version, RequestCallback requestCallback) {
        send(new byte[]{0x02, (byte) version});
    }

    public void sendMessage(MessageBuilderInfo messageBuilderInfo, ResultInfo resultInfo) {
        send(new byte[]{0x03});
    }

    private void send(byte[] payload) {
        TaskQueue.getInstance().enqueue(PacketFramer.frame(CODE, payload));
    }
}
