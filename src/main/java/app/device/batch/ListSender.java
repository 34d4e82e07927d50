package app.device.batch;

import app.device.bluetooth.gatt.request.RequestCallback;
import app.device.dispatch.TaskQueue;
import app.protocol.command.PacketFramer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Queues a list request or a single-item request. The code and layout are assigned here (the
 * band's own are nowhere in the tree), see README. The callback is kept for the reply.
 */
public class ListSender {
    private static final int CODE = 0xA7;
    private static final int NAME_MAX = 32;

    private final RequestCallback callback;

    public ListSender(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * [0x01, n, n ids, a, b, name length, UTF-8 name (at most 32 bytes)].
     */
    public void sendList(List<Integer> ids, String name, int a, int b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x01);
        int n = ids != null ? ids.size() : 0;
        out.write(n);
        for (int i = 0; i < n; i++) {
            out.write(ids.get(i));
        }
        out.write(a);
        out.write(b);
        writeName(out, name);
        TaskQueue.getInstance().enqueue(PacketFramer.frame(CODE, out.toByteArray()));
    }

    /**
     * [0x02, id, a, b, c, name length, UTF-8 name (at most 32 bytes)].
     */
    public void sendItem(int id, String name, int a, int b, int c) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02);
        out.write(id);
        out.write(a);
        out.write(b);
        out.write(c);
        writeName(out, name);
        TaskQueue.getInstance().enqueue(PacketFramer.frame(CODE, out.toByteArray()));
    }

    private static void writeName(ByteArrayOutputStream out, String name) {
        byte[] bytes = name != null ? name.getBytes(StandardCharsets.UTF_8) : new byte[0];
        int length = Math.min(bytes.length, NAME_MAX);
        while (length > 0 && length < bytes.length && (bytes[length] & 0xC0) == 0x80) {
            length--;
        }
        out.write(length);
        out.write(bytes, 0, length);
    }
}
