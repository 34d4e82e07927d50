/*
 * Shows the conference's members and gives the host controls to answer them. Each
 * onCallStateUpdated rebuilds one text row per member from everyone(), refreshes the raised-hand
 * and unmute-request counters (hidden at zero), and shows the mute-all buttons only to the host.
 * The two dialogs list the current hand-up or applying members, and only the host gets a button
 * that answers them all through the session.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import callengine.CallSession;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.TextItemAdapter;
import cn.brimetec.chat.kit.voip.CallFragment;

/**
 * The conference's members, with who is host, who is me and who is muted; the raised hands and
 * the requests to speak; the host's 全体静音 and 取消全体静音.
 */
public class ConferenceParticipantListFragment extends CallFragment {
    RecyclerView recyclerView;
    TextView handupTextView;
    TextView applyingUnmuteTextView;
    Button muteAllButton;
    Button unmuteAllButton;

    private final TextItemAdapter adapter = new TextItemAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.av_conference_participant_list;
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCallStateUpdated(CallSession session) {
        // Tags are appended in the order me, host, muted; a local host who is muted gets all three
        // after the display name.
        List<String> rows = new ArrayList<>();
        for (String uid : everyone()) {
            StringBuilder row = new StringBuilder(displayName(uid));
            if (uid.equals(session.getSelfId())) {
                row.append(getString(R.string.conf_me));
            }
            if (uid.equals(session.getConferenceInfo().owner)) {
                row.append(getString(R.string.conf_host));
            }
            if (session.isMemberMuted(uid)) {
                row.append(getString(R.string.conf_muted));
            }
            rows.add(row.toString());
        }
        adapter.setItems(rows);
        int hands = session.getHandUpMembers().size();
        // The text is set even while hidden, so the count is already right when the label
        // reappears.
        handupTextView.setVisibility(hands > 0 ? View.VISIBLE : View.GONE);
        handupTextView.setText(getString(R.string.conf_hand_up_count, hands));
        int applying = session.getApplyingUnmuteMembers().size();
        applyingUnmuteTextView.setVisibility(applying > 0 ? View.VISIBLE : View.GONE);
        applyingUnmuteTextView.setText(getString(R.string.conf_applying_count, applying));
        // Uses the same owner-equals-self rule as the conference screen, so both screens agree on
        // who is host.
        boolean host = ConferenceFragment.isHost(session);
        muteAllButton.setVisibility(host ? View.VISIBLE : View.GONE);
        unmuteAllButton.setVisibility(host ? View.VISIBLE : View.GONE);
    }

    void showHandupDialog() {
        showMembers(R.string.conf_hand_up_title, session.getHandUpMembers(), R.string.conf_hand_down_all,
                () -> session.putAllHandDown());
    }

    void showApplyingUnmuteDialog() {
        showMembers(R.string.conf_applying_title, session.getApplyingUnmuteMembers(), R.string.conf_approve_all,
                () -> session.approveAllUnmute());
    }

    /**
     * Lists {@code members}; the host also gets the button that answers them all.
     */
    private void showMembers(int title, List<String> members, int hostAction, Runnable action) {
        // Names keep the order of the session's member list; an empty list gives a dialog with a
        // title and no items.
        CharSequence[] names = new CharSequence[members.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayName(members.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setItems(names, null);
        // A non-host sees only the names and Cancel; the answer-all action is attached only for
        // the host.
        if (ConferenceFragment.isHost(session)) {
            builder.setPositiveButton(hostAction, (d, w) -> action.run());
        }
        builder.setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Both buttons go through the session's muteAll, with true to mute everyone and false to lift
     * it.
     */
    void muteAll() {
        session.muteAll(true);
    }

    void unmuteAll() {
        session.muteAll(false);
    }
}
