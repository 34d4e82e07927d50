package app.device.batch;

import app.device.bluetooth.gatt.request.ResultInfo;
import app.device.dispatch.TaskQueue;
import app.protocol.command.PacketFramer;

/**
 * Queues a one-value request. The code is assigned here (the band's own is nowhere in the tree),
 * see README. The result info is kept for the reply.
 */
public class SingleSender {
    private static final int CODE = 0xA8;

    private final ResultInfo resultInfo;

    public SingleSender(ResultInfo resultInfo) {
        this.resultInfo = resultInfo;
    }

    /**
     * [value] as one byte.
     */
    public void send(int value) {
        TaskQueue.getInstance().enqueue(PacketFramer.frame(CODE, new byte[]{(byte) value}));
    }
}
