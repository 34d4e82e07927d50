/*
 * Shows a one-to-one video call, and each update redraws every view from the session state plus
 * two local flags, swapped and controlsHidden. setSwappedFeeds and toggleCallControlVisibility
 * flip a flag and redraw at once. The mute, answer and audio-only handlers only call the session
 * and wait for its next update. Before connection the full-screen container shows the local user
 * and the small window is hidden.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import callengine.CallSession;
import cn.brimetec.chat.kit.R;

/**
 * A video call with one user. Calling out or being called, the invitee's picture shows over the
 * local camera; once connected the other user fills the screen and the local camera sits in the
 * small window (a tap on it swaps them), and a tap on the screen hides or shows the controls.
 */
public class SingleVideoFragment extends CallFragment {
    FrameLayout pipVideoContainer;
    FrameLayout fullscreenVideoContainer;
    ViewGroup outgoingActionContainer;
    ViewGroup incomingActionContainer;
    ViewGroup connectedActionContainer;
    ViewGroup inviteeInfoContainer;
    ImageView portraitImageView;
    ImageView muteAudioImageView;
    TextView nameTextView;
    TextView descTextView;
    TextView durationTextView;
    TextView shareScreenTextView;

    /**
     * Takes effect only once connected; before that the full screen always shows the local user.
     */
    private boolean swapped;
    /**
     * Hides only the connected controls and the duration, not the outgoing or incoming controls.
     */
    private boolean controlsHidden;

    @Override
    protected int getLayoutId() {
        return R.layout.av_single_video;
    }

    @Override
    public void onCallStateUpdated(CallSession session) {
        CallSession.CallState state = session.getState();
        boolean connected = state == CallSession.CallState.Connected;
        String self = session.getSelfId();
        String peer = session.getParticipantIds().get(0);
        // Each of these two containers shows only in its own state, so in any other state before
        // connection neither one shows.
        outgoingActionContainer.setVisibility(state == CallSession.CallState.Outgoing ? View.VISIBLE : View.GONE);
        incomingActionContainer.setVisibility(state == CallSession.CallState.Incoming ? View.VISIBLE : View.GONE);
        connectedActionContainer.setVisibility(connected && !controlsHidden ? View.VISIBLE : View.GONE);
        inviteeInfoContainer.setVisibility(connected ? View.GONE : View.VISIBLE);
        nameTextView.setText(displayName(peer));
        descTextView.setText(state == CallSession.CallState.Incoming ? R.string.av_video_invite : R.string.av_waiting);
        durationTextView.setVisibility(connected && !controlsHidden ? View.VISIBLE : View.GONE);
        durationTextView.setText(durationText(session.getDuration()));
        muteAudioImageView.setSelected(session.isAudioMuted());
        shareScreenTextView.setText(session.isScreenSharing() ? R.string.av_share_screen_stop : R.string.av_share_screen);
        pipVideoContainer.setVisibility(connected ? View.VISIBLE : View.GONE);
        // For example, connected and not swapped puts the peer full screen and the local user in
        // the small window; connected and swapped is the reverse; not connected shows the local
        // user full screen and the peer in the hidden small window.
        String full = connected && !swapped ? peer : self;
        // Only the local side can show the camera-off text, and only when its video is muted.
        showVideo(fullscreenVideoContainer, full, full.equals(self) && session.isVideoMuted());
        String pip = full.equals(self) ? peer : self;
        showVideo(pipVideoContainer, pip, pip.equals(self) && session.isVideoMuted());
    }

    void setSwappedFeeds() {
        swapped = !swapped;
        onCallStateUpdated(session);
    }

    void toggleCallControlVisibility() {
        controlsHidden = !controlsHidden;
        onCallStateUpdated(session);
    }

    void muteAudio() {
        session.muteAudio(!session.isAudioMuted());
    }

    void accept() {
        session.answerCall(false);
    }

    void audioAccept() {
        // Answers this video call as audio-only.
        session.answerCall(true);
    }

    void audioCall() {
        // Only switches the session to audio-only. On a later update, CallActivity's fragmentClass
        // picks SingleAudioFragment and replaces this screen.
        session.setAudioOnly(true);
    }

    void hangUp() {
        session.endCall();
    }

}
