/*
 * Drives the in-conference screen from a CallSession. Each onCallStateUpdated rewrites the title,
 * elapsed time, member count, participant grid, and the selected state of the audio, video,
 * screen-share and speaker buttons. The action methods only flip session state (mute, video,
 * speaker, raised hand) and never touch the views, so the screen changes only in the next
 * onCallStateUpdated. The manage label swaps this fragment for the member list, and isHost is
 * shared with that list.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.gridlayout.widget.GridLayout;

import callengine.CallSession;
import callengine.ConferenceInfo;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.voip.CallFragment;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * The conference going on: its members' tiles, the title and time on top, the local microphone,
 * camera, speaker and screen-share switches below, the member list behind 管理.
 */
public class ConferenceFragment extends CallFragment {
    FrameLayout rootFrameLayout;
    LinearLayout topBarView;
    FrameLayout bottomPanel;
    TextView titleTextView;
    TextView durationTextView;
    TextView manageParticipantTextView;
    ImageView muteAudioImageView;
    ImageView muteVideoImageView;
    ImageView shareScreenImageView;
    ImageView speakerImageView;
    LinearLayout micLinearLayout;
    MicImageView micImageView;
    WormDotsIndicator dotsIndicator;

    @Override
    protected int getLayoutId() {
        return R.layout.av_conference;
    }

    @Override
    protected void initView(View view) {
        // Replacing inside this fragment's own container (getId()) and adding to the back stack
        // lets Back return to the conference screen.
        manageParticipantTextView.setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(getId(), new ConferenceParticipantListFragment())
                .addToBackStack(null)
                .commit());
    }

    @Override
    public void onCallStateUpdated(CallSession session) {
        titleTextView.setText(session.getConferenceInfo().title);
        durationTextView.setText(durationText(session.getDuration()));
        // The manage label's count is the size of everyone(), the same collection the grid below
        // is drawn from.
        manageParticipantTextView.setText(getString(R.string.conf_manage, everyone().size()));
        showParticipants((GridLayout) rootFrameLayout.findViewById(R.id.participantGridView), everyone(), null);
        // The bottom button and the separate MicImageView both mirror the one mute flag, so they
        // cannot show different states after an update.
        muteAudioImageView.setSelected(session.isAudioMuted());
        micImageView.setMuted(session.isAudioMuted());
        muteVideoImageView.setSelected(session.isVideoMuted());
        shareScreenImageView.setSelected(session.isScreenSharing());
        speakerImageView.setSelected(session.isSpeakerOn());
    }

    /**
     * Host means the local id equals the conference owner; equals is called on getSelfId(), so
     * that id must not be null.
     */
    static boolean isHost(CallSession session) {
        return session.getSelfId().equals(session.getConferenceInfo().owner);
    }

    void switchSpeaker() {
        session.setSpeakerOn(!session.isSpeakerOn());
    }

    /**
     * In an audience conference that does not let members switch, a muted member asks the host.
     */
    void muteAudio() {
        ConferenceInfo info = session.getConferenceInfo();
        // All four conditions must hold for a request instead of a toggle. For example, a muted
        // non-host member in an audience conference without allowSwitchMode sends applyUnmute and
        // sees a toast. In the same conference a muted host unmutes directly, and any unmuted
        // member can mute at once.
        if (session.isAudioMuted() && info.audience && !info.allowSwitchMode && !isHost(session)) {
            session.applyUnmute();
            Toast.makeText(getContext(), R.string.conf_unmute_applied, Toast.LENGTH_SHORT).show();
        } else {
            session.muteAudio(!session.isAudioMuted());
        }
    }

    void muteVideo() {
        session.muteVideo(!session.isVideoMuted());
    }

    void showConferenceInfoDialog() {
        ConferenceInfo info = session.getConferenceInfo();
        // An empty password is shown as the no-password text rather than a blank field.
        String password = info.password.isEmpty() ? getString(R.string.conf_no_password) : info.password;
        new AlertDialog.Builder(requireContext())
                .setTitle(info.title)
                .setMessage(getString(R.string.conf_info, info.conferenceId,
                        displayName(info.owner), password,
                        DateFormat.format("yyyy-MM-dd HH:mm", info.endTime)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * More actions: raise or put down the local user's hand.
     */
    void showMoreActionDialog() {
        // The raised state is read once when the dialog opens; both the item label and the action
        // use that snapshot, so the single item lowers a raised hand and raises a lowered one.
        boolean up = session.getHandUpMembers().contains(session.getSelfId());
        new AlertDialog.Builder(requireContext())
                .setItems(new CharSequence[]{getString(up ? R.string.conf_hand_down : R.string.conf_hand_up)},
                        (d, which) -> session.handUp(!up))
                .show();
    }
}
