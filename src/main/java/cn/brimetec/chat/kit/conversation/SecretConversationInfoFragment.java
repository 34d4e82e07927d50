/*
 * Shows a secret chat's burn time for read messages and lets the user change it or destroy the
 * chat. initView asks ChatManager for the current burn time of conversation.target and finds its
 * label by index in the two parallel arrays. setSecretChatBurnTime shows the labels in a dialog,
 * stores the value at the tapped index, then reruns initView so the row shows the new label.
 * destroySecretChat ends the chat and closes the host activity.
 */
package cn.brimetec.chat.kit.conversation;

import androidx.appcompat.app.AlertDialog;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * Info of a secret chat: how long read messages live (picked from messageBurnTimeDesc, kept as
 * the matching messageBurnTime), destroying the chat, then the common rows.
 */
public class SecretConversationInfoFragment extends BaseConversationInfoFragment {
    OptionItemView burnOptionItemView;
    /**
     * Picker labels, where entry i describes messageBurnTime[i], so both arrays must keep the same
     * length and order.
     */
    String[] messageBurnTimeDesc;
    int[] messageBurnTime;

    public static SecretConversationInfoFragment a0(ConversationInfo conversationInfo) {
        return withInfo(new SecretConversationInfoFragment(), conversationInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.conversation_info_secret_fragment;
    }

    @Override
    protected void initView() {
        int burnTime = ChatManager.getInstance().getSecretChatBurnTime(conversation.target);
        // The loop never stops early, so with duplicate values the last matching label wins; if no
        // value matches, the row keeps whatever description it had.
        for (int i = 0; i < messageBurnTime.length; i++) {
            if (messageBurnTime[i] == burnTime) {
                burnOptionItemView.setDesc(messageBurnTimeDesc[i]);
            }
        }
    }

    void setSecretChatBurnTime() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.secret_burn_time)
                .setItems(messageBurnTimeDesc, (dialog, which) -> {
                    // which is the tapped label's index, used directly as the index into
                    // messageBurnTime.
                    ChatManager.getInstance().setSecretChatBurnTime(conversation.target, messageBurnTime[which]);
                    initView();
                })
                .show();
    }

    void destroySecretChat() {
        ChatManager.getInstance().destroySecretChat(conversation.target);
        // The host activity finishes right after the request, without waiting for any result.
        requireActivity().finish();
    }
}
