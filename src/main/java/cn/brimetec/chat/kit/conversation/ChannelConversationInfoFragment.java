/*
 * Channel info page. d0 builds it through withInfo. initView shows the channel's name and
 * description from ChatManager.getChannelInfo, keyed by the conversation's target. unsubscribe
 * drops the channel and closes the activity that hosts the page.
 */
package cn.brimetec.chat.kit.conversation;

import android.widget.ImageView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.ChannelInfo;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * Info of a channel: its name and description, unsubscribing, then the common rows.
 */
public class ChannelConversationInfoFragment extends BaseConversationInfoFragment {
    ImageView portraitImageView;
    OptionItemView channelNameOptionItemView;
    OptionItemView channelDescOptionItemView;

    public static ChannelConversationInfoFragment d0(ConversationInfo conversationInfo) {
        return withInfo(new ChannelConversationInfoFragment(), conversationInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.conversation_info_channel_fragment;
    }

    @Override
    protected void initView() {
        // The conversation's target serves as the channel id; the base class has already set
        // conversation before calling initView.
        ChannelInfo channelInfo = ChatManager.getInstance().getChannelInfo(conversation.target);
        channelNameOptionItemView.setDesc(channelInfo.name);
        channelDescOptionItemView.setDesc(channelInfo.desc);
    }

    void showChannelQRCode() {
        // The tree names no QR-code screen (README).
    }

    void unsubscribe() {
        ChatManager.getInstance().unsubscribeChannel(conversation.target);
        // Closes the whole hosting activity, not only this fragment, once the unsubscribe call
        // returns.
        requireActivity().finish();
    }
}
