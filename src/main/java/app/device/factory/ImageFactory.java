package app.device.factory;

import app.device.avatar.AvatarTransfer;
import app.device.image.ImageRequest;
import app.protocol.base.BasePacketCommand;

/**
 * The image upload under way, one at a time: a new one cancels the last.
 */
public final class ImageFactory {
    private static BasePacketCommand current;

    private ImageFactory() {
    }

    public enum Kind {
        AVATAR,
        IMAGE
    }

    /**
     * An avatar upload, or an image upload on channel 0.
     */
    public static BasePacketCommand create(Kind kind) {
        return track(kind == Kind.AVATAR ? new AvatarTransfer() : new ImageRequest((byte) 0));
    }

    /**
     * Every graph target is an image; an avatar is only asked for by name.
     */
    public static Kind resolveKind(int target) {
        return Kind.IMAGE;
    }

    public static synchronized BasePacketCommand getCurrent() {
        return current;
    }

    public static synchronized void stopAll() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    /**
     * Makes the request the current one, cancelling the one before.
     */
    public static synchronized BasePacketCommand track(BasePacketCommand request) {
        stopAll();
        current = request;
        return current;
    }
}
