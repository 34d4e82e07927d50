/*
 * Lists the conferences from CallEngine's history and rejoins one when it is tapped. onResume
 * reloads the list and the adapter rows together, so a row's position always indexes the matching
 * ConferenceInfo. Rows are formatted by ConferencePortalActivity.describe, and the empty view
 * shows only while the history is empty.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import callengine.CallEngine;
import callengine.ConferenceInfo;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.TextItemAdapter;
import cn.brimetec.chat.kit.voip.CallActivity;

/**
 * The conferences the user joined, last joined first; a tap joins one again while it lasts.
 */
public class ConferenceHistoryFragment extends Fragment {
    private final TextItemAdapter adapter = new TextItemAdapter();
    /**
     * Starts as an empty list so the click handler and onResume never see null before the first
     * load.
     */
    private List<ConferenceInfo> conferences = new ArrayList<>();
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.av_conf_history_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The position indexes conferences, which stays aligned with the adapter because both come
        // from the same list in onResume; the conference's own audience flag decides the join
        // mode.
        adapter.setOnItemClickListener(position -> CallActivity.joinConference(requireContext(),
                conferences.get(position), conferences.get(position).audience));
        emptyView = view.findViewById(R.id.emptyTextView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so conferences joined while this screen was hidden appear when
        // it returns.
        conferences = CallEngine.getInstance().getConferenceHistory();
        adapter.setItems(ConferencePortalActivity.describe(requireContext(), conferences));
        emptyView.setVisibility(conferences.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
