package app.protocol.command;

public class RouteCommand {
    private RouteCommand() {
    }

    public static byte[] buildRoute(byte route) {
        return PacketFramer.frame(84, new byte[]{route});
    }
}
