package app.device.image;

import app.device.factory.ImageFactory;
import app.health.metric.StyledTextInfo;
import app.protocol.base.BasePacketCommand;

/**
 * Image requests for a channel. A request made here becomes ImageFactory's current one, so
 * cancelImage and stopAll reach it.
 */
public final class ImageRequests {
    private ImageRequests() {
    }

    /**
     * A styled image goes on the channel of its display mode (the mode's position).
     */
    public static byte resolveType(StyledTextInfo.Mode mode) {
        return mode != null ? (byte) mode.ordinal() : 0;
    }

    /**
     * A graph goes on the channel its target names.
     */
    public static byte resolveType(int target) {
        return (byte) target;
    }

    /**
     * Styled or not, the request is the same upload; the caller sets whether it is compressed.
     */
    public static BasePacketCommand create(byte channel, boolean styled) {
        return ImageFactory.track(new ImageRequest(channel));
    }
}
