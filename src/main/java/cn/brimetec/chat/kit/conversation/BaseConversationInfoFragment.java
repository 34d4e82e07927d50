/*
 * Base of the conversation info pages. onCreateView inflates the subclass's layout and binds it.
 * It then reads the Conversation out of the ConversationInfo argument that withInfo stored. It
 * loads the current top and silent flags from ChatManager into the two switches, attaches their
 * listeners, and only then calls the subclass's initView. The protected conversation field is
 * shared with subclasses and with the file-record and clear-message handlers.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.switchmaterial.SwitchMaterial;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.conversation.file.FileRecordActivity;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * What the four conversation info screens share: the conversation handed in, its top and silent
 * switches, its file records, clearing its messages.
 */
public abstract class BaseConversationInfoFragment extends Fragment {
    SwitchMaterial stickTopSwitchButton;
    SwitchMaterial silentSwitchButton;
    OptionItemView fileRecordOptionItem;

    protected Conversation conversation;
    private Unbinder unbinder;

    /**
     * Stores the info under "conversationInfo", the same key onCreateView reads back. Returning
     * the fragment as T lets each subclass factory hand back its own type in one call.
     */
    static <T extends BaseConversationInfoFragment> T withInfo(T fragment, ConversationInfo conversationInfo) {
        Bundle args = new Bundle();
        args.putParcelable("conversationInfo", conversationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Runs once the layout is bound: the subclass shows its own rows here.
     */
    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // requireArguments throws if the fragment was made without withInfo. Only the Conversation
        // is kept; the flags are read again from ChatManager below.
        conversation = ((ConversationInfo) requireArguments().getParcelable("conversationInfo")).conversation;
        ChatManager chatManager = ChatManager.getInstance();
        // Re-reading the info here makes the switches show the stored state now, not the state at
        // the time the fragment was created.
        ConversationInfo info = chatManager.getConversationInfo(conversation);
        // setChecked runs before the listener is attached, so showing the stored flag does not
        // write it back through setConversationTop.
        stickTopSwitchButton.setChecked(info.isTop);
        stickTopSwitchButton.setOnCheckedChangeListener((b, checked) -> chatManager.setConversationTop(conversation, checked));
        silentSwitchButton.setChecked(info.isSilent);
        silentSwitchButton.setOnCheckedChangeListener((b, checked) -> chatManager.setConversationSilent(conversation, checked));
        // Called last, so the subclass can rely on conversation being set and on the views being
        // bound.
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are released every time the view is destroyed; onCreateView binds them
        // again for the next view.
        unbinder.unbind();
    }

    void fileRecord() {
        // The conversation travels under the "conversation" extra.
        startActivity(new Intent(getActivity(), FileRecordActivity.class).putExtra("conversation", conversation));
    }

    void clearMessage() {
        // The toast shows right after clearMessages returns, without checking the result.
        ChatManager.getInstance().clearMessages(conversation);
        Toast.makeText(getContext(), R.string.conversation_message_cleared, Toast.LENGTH_SHORT).show();
    }

    void searchGroupMessage() {
        // The tree names no message-search screen (README).
    }
}
