/*
 * Group info page. initView loads the GroupInfo for the conversation's target and shows its name,
 * remark, notice and the user's alias. Each update handler opens edit with the current value and a
 * callback that calls the matching ChatManager setter. After a confirmed edit, initView runs
 * again, so the rows show the group info as ChatManager now returns it. quitGroup leaves the group
 * and closes the hosting activity.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * Info of a group: its name, notice, the user's remark and alias in it (each edited in a dialog),
 * leaving it, then the common rows.
 */
public class GroupConversationInfoFragment extends BaseConversationInfoFragment {
    ProgressBar progressBar;
    NestedScrollView contentNestedScrollView;
    LinearLayout groupLinearLayout_0;
    OptionItemView groupNameOptionItemView;
    OptionItemView groupPortraitOptionItemView;
    OptionItemView groupRemarkOptionItemView;
    OptionItemView groupQRCodeOptionItemView;
    LinearLayout noticeLinearLayout;
    TextView noticeTextView;
    OptionItemView groupManageOptionItemView;
    View groupManageDividerLine;
    Button showAllGroupMemberButton;
    LinearLayout groupLinearLayout_1;
    OptionItemView myGroupNickNameOptionItemView;
    SwitchMaterial showGroupMemberNickNameSwitchButton;
    TextView quitGroupButton;
    LinearLayout markGroupLinearLayout;
    SwitchMaterial markGroupSwitchButton;
    RecyclerView memberReclerView;

    /**
     * Fetched once, when the fragment object is created, and reused by every handler.
     */
    private final ChatManager chatManager = ChatManager.getInstance();
    /**
     * Set in initView; the update handlers read the values from the most recent load.
     */
    private GroupInfo groupInfo;

    /**
     * Saves what was typed in an edit dialog.
     */
    private interface OnEdited {
        /**
         * Receives the dialog's text after trimming.
         */
        void save(String value);
    }

    public static GroupConversationInfoFragment A0(ConversationInfo conversationInfo) {
        return withInfo(new GroupConversationInfoFragment(), conversationInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.conversation_info_group_fragment;
    }

    @Override
    protected void initView() {
        // Re-read on every call, so a refresh after an edit picks up the saved value.
        groupInfo = chatManager.getGroupInfo(conversation.target);
        groupNameOptionItemView.setDesc(groupInfo.name);
        groupRemarkOptionItemView.setDesc(groupInfo.remark);
        noticeTextView.setText(groupInfo.notice);
        myGroupNickNameOptionItemView.setDesc(groupInfo.myAlias);
    }

    private void edit(@StringRes int title, String value, OnEdited onEdited) {
        // The box is pre-filled with the current value, so confirming without a change saves it
        // unchanged.
        EditText editText = new EditText(requireContext());
        editText.setText(value);
        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Trimmed before saving: "  team " is saved as "team", and an empty result is
                    // still passed to the setter. Cancel saves nothing.
                    onEdited.save(editText.getText().toString().trim());
                    // Refreshes every row, not only the one just edited.
                    initView();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    void updateGroupName() {
        // groupInfo.target is the group id passed to each setter.
        edit(R.string.group_name, groupInfo.name, value -> chatManager.setGroupName(groupInfo.target, value));
    }

    void updateGroupNotice() {
        edit(R.string.group_notice, groupInfo.notice, value -> chatManager.setGroupNotice(groupInfo.target, value));
    }

    void updateGroupRemark() {
        edit(R.string.group_remark, groupInfo.remark, value -> chatManager.setGroupRemark(groupInfo.target, value));
    }

    void updateMyGroupAlias() {
        edit(R.string.group_my_alias, groupInfo.myAlias, value -> chatManager.setMyGroupAlias(groupInfo.target, value));
    }

    void updateGroupPortrait() {
        // The tree names no image picker (README).
    }

    void showGroupQRCode() {
        // The tree names no QR-code screen (README).
    }

    void manageGroup() {
        // The tree names no group-management screen (README).
    }

    void showAllGroupMember() {
        // The tree names no member-list screen (README).
    }

    void quitGroup() {
        chatManager.quitGroup(conversation.target);
        // Closes the hosting activity, not only this fragment, once quitGroup returns.
        requireActivity().finish();
    }
}
