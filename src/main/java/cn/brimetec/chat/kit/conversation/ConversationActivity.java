/*
 * Hosts one conversation. initView reads the Conversation from the "conversation" extra and wires
 * the info button. It adds a ConversationFragment to the container only when none is there yet.
 * Each time the screen resumes, onResume sets the title from the user, group or channel info for
 * that conversation.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;

/**
 * The conversation screen: the conversation handed in the "conversation" extra, under its title;
 * 聊天信息 opens its ConversationInfoActivity.
 */
public class ConversationActivity extends WfcBaseActivity {
    private Conversation conversation;

    @Override
    protected int getLayoutId() {
        return R.layout.conversation_activity;
    }

    @Override
    protected void initView() {
        // This must be set before onResume calls title(); onCreate, and so initView, always runs
        // before onResume.
        conversation = getIntent().getParcelableExtra("conversation");
        // The ConversationInfo is fetched when the button is clicked, so the info screen gets the
        // current top and silent flags.
        findViewById(R.id.infoButton).setOnClickListener(v -> startActivity(
                new Intent(this, ConversationInfoActivity.class).putExtra("conversationInfo",
                        ChatManager.getInstance().getConversationInfo(conversation))));
        // After recreation the fragment manager has already restored the earlier fragment, so this
        // check keeps a second ConversationFragment from being added on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ConversationFragment.newInstance(conversation))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title follows renames made on the info screen.
        ((TextView) findViewById(R.id.titleTextView)).setText(title());
    }

    private String title() {
        ChatManager chatManager = ChatManager.getInstance();
        // Single and SecretChat both show the other user's display name. Any type not listed falls
        // back to the raw target string.
        switch (conversation.type) {
            case Single:
            case SecretChat:
                return chatManager.getUserInfo(conversation.target, false).displayName;
            case Group:
                return chatManager.getGroupInfo(conversation.target).name;
            case Channel:
                return chatManager.getChannelInfo(conversation.target).name;
            default:
                return conversation.target;
        }
    }
}
