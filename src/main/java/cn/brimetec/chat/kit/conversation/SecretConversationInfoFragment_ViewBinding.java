/*
 * Binds the switches, option items and action views of the secret conversation info screen to a
 * SecretConversationInfoFragment, wires their click handlers, and loads two resource arrays into
 * the fragment. Views that carry handlers are also kept here so that unbind can remove their
 * listeners and clear the fragment's view fields.
 */
package cn.brimetec.chat.kit.conversation;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.OptionItemView;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * target is non-null from construction until unbind, which relies on that to reject a second call.
 */
public class SecretConversationInfoFragment_ViewBinding implements Unbinder {
  private SecretConversationInfoFragment target;

  private View fileRecordView;

  private View burnView;

  private View clearMessageView;

  private View searchGroupMessageView;

  private View destroySecretChatView;

  /**
   * Each lookup throws when an id is missing or the view has another type, so the layout must
   * contain every id used here; resources are read only after all views are bound.
   */
  @UiThread
  public SecretConversationInfoFragment_ViewBinding(final SecretConversationInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.stickTopSwitchButton = Utils.findRequiredViewAsType(source, R.id.stickTopSwitchButton, "field 'stickTopSwitchButton'", SwitchMaterial.class);
    target.silentSwitchButton = Utils.findRequiredViewAsType(source, R.id.silentSwitchButton, "field 'silentSwitchButton'", SwitchMaterial.class);
    view = Utils.findRequiredView(source, R.id.fileRecordOptionItem, "field 'fileRecordOptionItem' and method 'fileRecord'");
    target.fileRecordOptionItem = Utils.castView(view, R.id.fileRecordOptionItem, "field 'fileRecordOptionItem'", OptionItemView.class);
    fileRecordView = view;
    // The debouncing listener drops rapid repeat taps, and the handler uses the captured
    // constructor parameter rather than this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.burnOptionItemView, "field 'burnOptionItemView' and method 'setSecretChatBurnTime'");
    target.burnOptionItemView = Utils.castView(view, R.id.burnOptionItemView, "field 'burnOptionItemView'", OptionItemView.class);
    burnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSecretChatBurnTime();
      }
    });
    // This view and the two that follow have no fragment field; only their click listeners are
    // set.
    view = Utils.findRequiredView(source, R.id.clearMessageView, "method 'clearMessage'");
    clearMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchGroupMessageView, "method 'searchGroupMessage'");
    searchGroupMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchGroupMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.destroySecretChatView, "method 'destroySecretChat'");
    destroySecretChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.destroySecretChat();
      }
    });

    // Both arrays come from the Resources of the source view's context; they are read once here,
    // and unbind does not clear them on the fragment.
    Resources res = source.getContext().getResources();
    target.messageBurnTimeDesc = res.getStringArray(R.array.messageBurnTimeDesc);
    target.messageBurnTime = res.getIntArray(R.array.messageBurnTime);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first means a repeated unbind finds null and throws; the local copy is
    // used to null the four view fields.
    SecretConversationInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickTopSwitchButton = null;
    target.silentSwitchButton = null;
    target.fileRecordOptionItem = null;
    target.burnOptionItemView = null;

    // Removing the listeners drops the references from the views to the fragment that the handlers
    // captured.
    fileRecordView.setOnClickListener(null);
    fileRecordView = null;
    burnView.setOnClickListener(null);
    burnView = null;
    clearMessageView.setOnClickListener(null);
    clearMessageView = null;
    searchGroupMessageView.setOnClickListener(null);
    searchGroupMessageView = null;
    destroySecretChatView.setOnClickListener(null);
    destroySecretChatView = null;
  }
}
