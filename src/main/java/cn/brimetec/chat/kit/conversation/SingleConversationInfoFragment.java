/*
 * Lists the one-to-one conversation's other user as a single row: initView looks up
 * conversation.target's user info and hands its display name to a new TextItemAdapter as a
 * one-item list.
 */
package cn.brimetec.chat.kit.conversation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import cn.brimetec.chat.kit.R;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * Info of a one-to-one conversation: the other user, then the common rows.
 */
public class SingleConversationInfoFragment extends BaseConversationInfoFragment {
    /**
     * Holds exactly one row, the other user's name.
     */
    RecyclerView memberReclerView;

    public static SingleConversationInfoFragment c0(ConversationInfo conversationInfo) {
        return withInfo(new SingleConversationInfoFragment(), conversationInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.conversation_info_single_fragment;
    }

    @Override
    protected void initView() {
        TextItemAdapter adapter = new TextItemAdapter();
        memberReclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        memberReclerView.setAdapter(adapter);
        // The singleton list is immutable, but setItems copies it into the adapter's own list, so
        // that causes no problem.
        adapter.setItems(Collections.singletonList(
                ChatManager.getInstance().getUserInfo(conversation.target, false).displayName));
    }
}
