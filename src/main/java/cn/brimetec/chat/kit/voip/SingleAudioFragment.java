/*
 * Shows a voice call with one user, and each update sets every view from the session state.
 * Incoming shows the answer controls and the invitation text. Every other state shows the outgoing
 * controls, and a waiting text until Connected, when the running duration replaces it.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import callengine.CallSession;
import cn.brimetec.chat.kit.R;

/**
 * A voice call with one user: calling out, being called, or talking (with the time).
 */
public class SingleAudioFragment extends CallFragment {
    ImageView backgroundImageView;
    ImageView portraitImageView;
    TextView nameTextView;
    ImageView muteImageView;
    ImageView spearImageView;
    ViewGroup incomingActionContainer;
    ViewGroup outgoingActionContainer;
    TextView descTextView;
    TextView durationTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.av_single_audio;
    }

    @Override
    public void onCallStateUpdated(CallSession session) {
        CallSession.CallState state = session.getState();
        // The peer is the first participant; get(0) throws if the participant list is empty.
        nameTextView.setText(displayName(session.getParticipantIds().get(0)));
        incomingActionContainer.setVisibility(state == CallSession.CallState.Incoming ? View.VISIBLE : View.GONE);
        // The outgoing controls show in every state except Incoming, so they stay visible while
        // connected.
        outgoingActionContainer.setVisibility(state == CallSession.CallState.Incoming ? View.GONE : View.VISIBLE);
        muteImageView.setSelected(session.isAudioMuted());
        spearImageView.setSelected(session.isSpeakerOn());
        descTextView.setVisibility(state == CallSession.CallState.Connected ? View.GONE : View.VISIBLE);
        // Any state that is neither Incoming nor Connected shows the waiting text; the view is
        // hidden when Connected.
        descTextView.setText(state == CallSession.CallState.Incoming ? R.string.av_audio_invite : R.string.av_waiting);
        durationTextView.setVisibility(state == CallSession.CallState.Connected ? View.VISIBLE : View.GONE);
        // The duration is set even while hidden, so it is already current the moment it appears.
        durationTextView.setText(durationText(session.getDuration()));
    }

    void mute() {
        session.muteAudio(!session.isAudioMuted());
    }

    void speakerClick() {
        session.setSpeakerOn(!session.isSpeakerOn());
    }

    void onCallConnect() {
        // true answers audio-only.
        session.answerCall(true);
    }
}
