/*
 * Shows an invitation to a multi-party call. The base CallFragment calls onCallStateUpdated once
 * after initView and again on later session changes. Each update sets the header text, choosing
 * audio or video wording and naming the inviter, and refills the list with the other participants'
 * names. accept answers in the call's own mode.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import callengine.CallSession;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.TextItemAdapter;

/**
 * An invitation to a multi-party call: who invites, and who else is in it.
 */
public class MultiCallIncomingFragment extends CallFragment {
    ImageView invitorImageView;
    TextView invitorTextView;
    RecyclerView participantRecyclerView;
    ImageView acceptImageView;

    /**
     * Created with the fragment and attached in initView, before the first update fills it.
     */
    private final TextItemAdapter adapter = new TextItemAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.av_multi_incoming;
    }

    @Override
    protected void initView(View view) {
        participantRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        participantRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onCallStateUpdated(CallSession session) {
        invitorTextView.setText(getString(session.isAudioOnly() ? R.string.av_multi_audio_invite : R.string.av_multi_video_invite,
                displayName(session.getInviter())));
        List<String> others = new ArrayList<>();
        for (String uid : session.getParticipantIds()) {
            // The inviter is left out because the header already names them, and all names are
            // looked up again on each update.
            if (!uid.equals(session.getInviter())) {
                others.add(displayName(uid));
            }
        }
        adapter.setItems(others);
    }

    void accept() {
        // Passing the session's own audio-only flag means an audio invitation is answered
        // audio-only and a video invitation with video.
        session.answerCall(session.isAudioOnly());
    }
}
