package cn.brimetec.chat.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.Conversation;
import cn.yuntongyl.chat.ntt.R;

/**
 * The 发现 tab: a list of entries, each opening its screen.
 */
public class DiscoveryFragment extends Fragment {
    OptionItemView momentOptionItemView;
    OptionItemView conferenceOptionItemView;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_discovery, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The health entry is not among the tree's bound views: its click is set here.
        view.findViewById(R.id.healthOptionItemView).setOnClickListener(v -> health());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    void moment() {
        // The tree names no moments screen yet (README).
    }

    void conference() {
        startActivity(new Intent().setClassName(requireContext(), "cn.brimetec.chat.kit.voip.conference.ConferencePortalActivity"));
    }

    /**
     * The chat room, the robot and the channel are conversations, opened on the conversation screen.
     */
    private void openConversation(Conversation.ConversationType type, String target) {
        startActivity(new Intent(requireContext(), ConversationActivity.class)
                .putExtra("conversation", new Conversation(type, target)));
    }

    void chatRoom() {
        openConversation(Conversation.ConversationType.ChatRoom, "chatroom");
    }

    void robot() {
        openConversation(Conversation.ConversationType.Single, "robot");
    }

    void channel() {
        openConversation(Conversation.ConversationType.Channel, "channel");
    }

    void cookbook() {
        // The tree names no cookbook screen yet (README).
    }

    /**
     * The health screen: the band's readings, charts, export and upload.
     */
    void health() {
        startActivity(new Intent(requireContext(), HealthActivity.class));
    }
}
