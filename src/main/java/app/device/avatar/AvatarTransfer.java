package app.device.avatar;

import android.graphics.Bitmap;

import app.device.image.ImageRequest;

/**
 * An avatar upload: the byte given with the bitmap picks the channel it goes on.
 */
public class AvatarTransfer extends ImageRequest {

    public AvatarTransfer() {
        super((byte) 0);
    }

    public void setAvatar(byte channel, Bitmap bitmap) {
        setChannel(channel);
        setBitmap(bitmap);
    }
}
