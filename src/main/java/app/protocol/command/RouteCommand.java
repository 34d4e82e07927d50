/*
 * Frames route requests under command code 84 (0x54): one route byte to write, no payload to
 * query.
 */
package app.protocol.command;

public class RouteCommand {
    private RouteCommand() {
    }

    public static byte[] buildRoute(byte route) {
        return PacketFramer.frame(84, new byte[]{route});
    }

    // 同一命令码不带数据为查询
    public static byte[] query() {
        return PacketFramer.frame(84, null);
    }
}
