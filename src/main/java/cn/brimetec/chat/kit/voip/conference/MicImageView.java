/*
 * Image view whose icon and accessibility description both follow one muted flag; it starts
 * unmuted and ConferenceFragment updates it from the session.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.brimetec.chat.kit.R;

/**
 * The conference screen's microphone sign: on, or struck out while muted.
 */
public class MicImageView extends AppCompatImageView {

    public MicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMuted(false);
    }

    public void setMuted(boolean muted) {
        setImageResource(muted ? R.drawable.av_mic_off : R.drawable.av_mic_on);
        // The description changes with the icon so a screen reader announces the same state that
        // is drawn.
        setContentDescription(getContext().getString(muted ? R.string.conf_mic_off : R.string.conf_mic_on));
    }
}
