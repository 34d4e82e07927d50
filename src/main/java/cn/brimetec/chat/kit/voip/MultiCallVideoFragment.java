/*
 * Shows a multi-party call either as a grid of tiles, one per user from everyone() with the local
 * user first, or as one user full screen. focusUserId selects the mode: a tile tap passes that
 * tile's user to focus, and a tap on the full-screen container passes null. Each update recomputes
 * every visibility from that field and refreshes the duration and the mute buttons.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import callengine.CallSession;
import cn.brimetec.chat.kit.R;

/**
 * A multi-party call: one tile per member; a tap on a tile shows that member full screen, a tap
 * there goes back to the tiles.
 */
public class MultiCallVideoFragment extends CallFragment {
    RelativeLayout rootLinearLayout;
    TextView durationTextView;
    TextView fullScreenDurationTextView;
    GridLayout participantGridView;
    FrameLayout focusVideoContainerFrameLayout;
    ImageView muteImageView;
    ImageView videoImageView;
    View topActionContainer;
    View callControlActionContainer;

    /**
     * Null means the grid is shown; otherwise this is the id of the user shown full screen.
     */
    private String focusUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.av_multi_video;
    }

    @Override
    protected void initView(View view) {
        focusVideoContainerFrameLayout.setOnClickListener(v -> focus(null));
    }

    @Override
    public void onCallStateUpdated(CallSession session) {
        // If the focused user has left the call, focus is dropped and the screen falls back to the
        // grid.
        if (focusUserId != null && !everyone().contains(focusUserId)) {
            focusUserId = null;
        }
        boolean focused = focusUserId != null;
        // The grid is refreshed even while hidden, so its tiles are current when focus clears;
        // showParticipants rebuilds tiles only when the user list changes.
        showParticipants(participantGridView, everyone(), this::focus);
        // When focused, the grid and both action bars are hidden and the full-screen container and
        // its duration label are shown; when not focused, the reverse.
        participantGridView.setVisibility(focused ? View.GONE : View.VISIBLE);
        topActionContainer.setVisibility(focused ? View.GONE : View.VISIBLE);
        callControlActionContainer.setVisibility(focused ? View.GONE : View.VISIBLE);
        focusVideoContainerFrameLayout.setVisibility(focused ? View.VISIBLE : View.GONE);
        fullScreenDurationTextView.setVisibility(focused ? View.VISIBLE : View.GONE);
        if (focused) {
            // The camera-off text is used only for the local user with muted video; anyone else is
            // shown by name.
            showVideo(focusVideoContainerFrameLayout, focusUserId,
                    focusUserId.equals(session.getSelfId()) && session.isVideoMuted());
        }
        // Both labels get the same text, for example 65000 ms gives "01:05".
        String duration = durationText(session.getDuration());
        durationTextView.setText(duration);
        fullScreenDurationTextView.setText(duration);
        muteImageView.setSelected(session.isAudioMuted());
        videoImageView.setSelected(session.isVideoMuted());
        // The video toggle is hidden in audio-only calls.
        videoImageView.setVisibility(session.isAudioOnly() ? View.GONE : View.VISIBLE);
    }

    private void focus(String userId) {
        focusUserId = userId;
        onCallStateUpdated(session);
    }

    void mute() {
        // Only asks the session to toggle; this method does not redraw the button.
        session.muteAudio(!session.isAudioMuted());
    }

    void video() {
        session.muteVideo(!session.isVideoMuted());
    }
}
