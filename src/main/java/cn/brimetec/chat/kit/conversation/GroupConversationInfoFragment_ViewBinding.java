/*
 * Connects the views of the group conversation info screen to the fields and click handlers of a
 * GroupConversationInfoFragment, and later disconnects them. The constructor looks up each view by
 * resource id inside the given root and casts it to the field's type. It stores the view on the
 * fragment, and for clickable views it installs a debouncing listener that calls the matching
 * fragment method. Each clickable view is also kept in a private field here so that unbind can
 * detach its listener. The constructor runs once on the UI thread, and unbind may then be called
 * only once.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.OptionItemView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Holds the bound fragment and every view that received a click listener; target is non-null from
 * construction until unbind, which uses null to detect a repeated call.
 */
public class GroupConversationInfoFragment_ViewBinding implements Unbinder {
  private GroupConversationInfoFragment target;

  /**
   * This field and the other private View fields below exist only so unbind can detach click
   * listeners; each is set by the constructor and stays non-null until unbind.
   */
  private View groupNameView;

  private View groupPortraitView;

  private View groupRemarkView;

  private View groupQRCodeView;

  private View noticeView;

  private View groupManageView;

  private View showAllGroupMemberView;

  private View myGroupNickNameView;

  private View quitGroupView;

  private View fileRecordView;

  private View clearMessageView;

  private View searchGroupMessageView;

  /**
   * source is the root that is searched; a missing id or a view of another type makes the lookup
   * throw, so the layout must contain every id used here, and on such a failure the fragment keeps
   * whichever fields were already assigned.
   */
  @UiThread
  public GroupConversationInfoFragment_ViewBinding(final GroupConversationInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // The quoted text is only the description put in the exception message when the view is
    // missing or has the wrong type; it plays no part in the lookup.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.contentNestedScrollView = Utils.findRequiredViewAsType(source, R.id.contentNestedScrollView, "field 'contentNestedScrollView'", NestedScrollView.class);
    target.groupLinearLayout_0 = Utils.findRequiredViewAsType(source, R.id.groupLinearLayout_0, "field 'groupLinearLayout_0'", LinearLayout.class);
    // For a view that is both a field and a click target, the view is found once as a plain View,
    // cast for the fragment field, and the same reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.groupNameOptionItemView, "field 'groupNameOptionItemView' and method 'updateGroupName'");
    target.groupNameOptionItemView = Utils.castView(view, R.id.groupNameOptionItemView, "field 'groupNameOptionItemView'", OptionItemView.class);
    groupNameView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls updateGroupName once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler uses the final constructor parameter, not this.target, so it still reaches
        // the fragment after unbind clears this.target; this is why unbind must also remove the
        // listeners.
        target.updateGroupName();
      }
    });
    view = Utils.findRequiredView(source, R.id.groupPortraitOptionItemView, "field 'groupPortraitOptionItemView' and method 'updateGroupPortrait'");
    target.groupPortraitOptionItemView = Utils.castView(view, R.id.groupPortraitOptionItemView, "field 'groupPortraitOptionItemView'", OptionItemView.class);
    groupPortraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateGroupPortrait();
      }
    });
    view = Utils.findRequiredView(source, R.id.groupRemarkOptionItemView, "field 'groupRemarkOptionItemView' and method 'updateGroupRemark'");
    target.groupRemarkOptionItemView = Utils.castView(view, R.id.groupRemarkOptionItemView, "field 'groupRemarkOptionItemView'", OptionItemView.class);
    groupRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateGroupRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.groupQRCodeOptionItemView, "field 'groupQRCodeOptionItemView' and method 'showGroupQRCode'");
    target.groupQRCodeOptionItemView = Utils.castView(view, R.id.groupQRCodeOptionItemView, "field 'groupQRCodeOptionItemView'", OptionItemView.class);
    groupQRCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGroupQRCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.noticeLinearLayout, "field 'noticeLinearLayout' and method 'updateGroupNotice'");
    target.noticeLinearLayout = Utils.castView(view, R.id.noticeLinearLayout, "field 'noticeLinearLayout'", LinearLayout.class);
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateGroupNotice();
      }
    });
    target.noticeTextView = Utils.findRequiredViewAsType(source, R.id.noticeTextView, "field 'noticeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.groupManageOptionItemView, "field 'groupManageOptionItemView' and method 'manageGroup'");
    target.groupManageOptionItemView = Utils.castView(view, R.id.groupManageOptionItemView, "field 'groupManageOptionItemView'", OptionItemView.class);
    groupManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageGroup();
      }
    });
    // The divider is stored as a plain View, so no cast or type check is made for it.
    target.groupManageDividerLine = Utils.findRequiredView(source, R.id.groupManageDividerLine, "field 'groupManageDividerLine'");
    view = Utils.findRequiredView(source, R.id.showAllGroupMemberButton, "field 'showAllGroupMemberButton' and method 'showAllGroupMember'");
    target.showAllGroupMemberButton = Utils.castView(view, R.id.showAllGroupMemberButton, "field 'showAllGroupMemberButton'", Button.class);
    showAllGroupMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllGroupMember();
      }
    });
    // Fields without a click handler are found and cast in one call, and this binding keeps no
    // reference to them.
    target.groupLinearLayout_1 = Utils.findRequiredViewAsType(source, R.id.groupLinearLayout_1, "field 'groupLinearLayout_1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.myGroupNickNameOptionItemView, "field 'myGroupNickNameOptionItemView' and method 'updateMyGroupAlias'");
    target.myGroupNickNameOptionItemView = Utils.castView(view, R.id.myGroupNickNameOptionItemView, "field 'myGroupNickNameOptionItemView'", OptionItemView.class);
    myGroupNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateMyGroupAlias();
      }
    });
    target.showGroupMemberNickNameSwitchButton = Utils.findRequiredViewAsType(source, R.id.showGroupMemberNickNameSwitchButton, "field 'showGroupMemberNickNameSwitchButton'", SwitchMaterial.class);
    view = Utils.findRequiredView(source, R.id.quitGroupButton, "field 'quitGroupButton' and method 'quitGroup'");
    target.quitGroupButton = Utils.castView(view, R.id.quitGroupButton, "field 'quitGroupButton'", TextView.class);
    quitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitGroup();
      }
    });
    target.markGroupLinearLayout = Utils.findRequiredViewAsType(source, R.id.markGroupLinearLayout, "field 'markGroupLinearLayout'", LinearLayout.class);
    target.markGroupSwitchButton = Utils.findRequiredViewAsType(source, R.id.markGroupSwitchButton, "field 'markGroupSwitchButton'", SwitchMaterial.class);
    target.memberReclerView = Utils.findRequiredViewAsType(source, R.id.memberReclerView, "field 'memberReclerView'", RecyclerView.class);
    target.stickTopSwitchButton = Utils.findRequiredViewAsType(source, R.id.stickTopSwitchButton, "field 'stickTopSwitchButton'", SwitchMaterial.class);
    target.silentSwitchButton = Utils.findRequiredViewAsType(source, R.id.silentSwitchButton, "field 'silentSwitchButton'", SwitchMaterial.class);
    view = Utils.findRequiredView(source, R.id.fileRecordOptionItem, "field 'fileRecordOptionItem' and method 'fileRecord'");
    target.fileRecordOptionItem = Utils.castView(view, R.id.fileRecordOptionItem, "field 'fileRecordOptionItem'", OptionItemView.class);
    fileRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileRecord();
      }
    });
    // clearMessageView has no fragment field: it is found only to attach the clearMessage handler,
    // so its description names just the method.
    view = Utils.findRequiredView(source, R.id.clearMessageView, "method 'clearMessage'");
    clearMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearMessage();
      }
    });
    // Like clearMessageView, this view only carries a handler, here searchGroupMessage.
    view = Utils.findRequiredView(source, R.id.searchGroupMessageView, "method 'searchGroupMessage'");
    searchGroupMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchGroupMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target cleared before any field is touched, so a
    // second call finds null and throws instead of clearing twice.
    GroupConversationInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field keeps the fragment from holding views of a layout it no longer
    // shows.
    target.progressBar = null;
    target.contentNestedScrollView = null;
    target.groupLinearLayout_0 = null;
    target.groupNameOptionItemView = null;
    target.groupPortraitOptionItemView = null;
    target.groupRemarkOptionItemView = null;
    target.groupQRCodeOptionItemView = null;
    target.noticeLinearLayout = null;
    target.noticeTextView = null;
    target.groupManageOptionItemView = null;
    target.groupManageDividerLine = null;
    target.showAllGroupMemberButton = null;
    target.groupLinearLayout_1 = null;
    target.myGroupNickNameOptionItemView = null;
    target.showGroupMemberNickNameSwitchButton = null;
    target.quitGroupButton = null;
    target.markGroupLinearLayout = null;
    target.markGroupSwitchButton = null;
    target.memberReclerView = null;
    target.stickTopSwitchButton = null;
    target.silentSwitchButton = null;
    target.fileRecordOptionItem = null;

    // Each handler captures the fragment, so removing listeners stops the views from keeping it
    // reachable; these calls rely on the constructor having set every saved view.
    groupNameView.setOnClickListener(null);
    groupNameView = null;
    groupPortraitView.setOnClickListener(null);
    groupPortraitView = null;
    groupRemarkView.setOnClickListener(null);
    groupRemarkView = null;
    groupQRCodeView.setOnClickListener(null);
    groupQRCodeView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    groupManageView.setOnClickListener(null);
    groupManageView = null;
    showAllGroupMemberView.setOnClickListener(null);
    showAllGroupMemberView = null;
    myGroupNickNameView.setOnClickListener(null);
    myGroupNickNameView = null;
    quitGroupView.setOnClickListener(null);
    quitGroupView = null;
    fileRecordView.setOnClickListener(null);
    fileRecordView = null;
    clearMessageView.setOnClickListener(null);
    clearMessageView = null;
    searchGroupMessageView.setOnClickListener(null);
    searchGroupMessageView = null;
  }
}
