package app.device.image;

import app.protocol.image.BitmapCommand;

/**
 * An image upload on one of the band's image channels: start() sends the bitmap set on it, or
 * its raw image when no bitmap is set, on that channel.
 */
public class ImageRequest extends BitmapCommand {
    private byte channel;

    public ImageRequest(byte channel) {
        this.channel = channel;
    }

    protected void setChannel(byte channel) {
        this.channel = channel;
    }

    @Override
    public void start() {
        sendBitmap(channel, getBitmap());
    }
}
