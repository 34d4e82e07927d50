/*
 * Connects a channel conversation-info fragment to its inflated layout. The constructor looks up
 * each required view in source, stores five of them into the fragment's fields, and attaches
 * debounced click listeners that forward taps on five rows to fragment methods. The binding keeps
 * its own references to the clicked views so that unbind can detach those listeners later. Binding
 * must happen after the layout exists, and unbind must run at most once: a second call throws
 * because the first one clears the target reference.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.OptionItemView;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class ChannelConversationInfoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null value marks the bindings as already released.
   */
  private ChannelConversationInfoFragment target;

  /**
   * Held separately from the fragment's field so unbind can still remove its click listener after
   * that field is nulled.
   */
  private View fileRecordView;

  private View searchGroupMessageView;

  private View clearMessageView;

  private View channelQRCodeView;

  private View unsubscribeView;

  /**
   * Runs on the UI thread against a view tree that is already inflated. Each required lookup
   * throws, naming the field or method from its description string, when its id is missing, so a
   * layout lacking any of these ids cannot be bound.
   */
  @UiThread
  public ChannelConversationInfoFragment_ViewBinding(final ChannelConversationInfoFragment target,
      View source) {
    this.target = target;

    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
    target.stickTopSwitchButton = Utils.findRequiredViewAsType(source, R.id.stickTopSwitchButton, "field 'stickTopSwitchButton'", SwitchMaterial.class);
    target.silentSwitchButton = Utils.findRequiredViewAsType(source, R.id.silentSwitchButton, "field 'silentSwitchButton'", SwitchMaterial.class);
    target.channelNameOptionItemView = Utils.findRequiredViewAsType(source, R.id.channelNameOptionItemView, "field 'channelNameOptionItemView'", OptionItemView.class);
    target.channelDescOptionItemView = Utils.findRequiredViewAsType(source, R.id.channelDescOptionItemView, "field 'channelDescOptionItemView'", OptionItemView.class);
    // The file-record row is both a field and a click target. It is found once as a plain View and
    // then cast to OptionItemView, so one lookup serves both uses.
    fileRecordView = Utils.findRequiredView(source, R.id.fileRecordOptionItem, "field 'fileRecordOptionItem' and method 'fileRecord'");
    target.fileRecordOptionItem = Utils.castView(fileRecordView, R.id.fileRecordOptionItem, "field 'fileRecordOptionItem'", OptionItemView.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls fileRecord only once.
    fileRecordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileRecord();
      }
    });
    // The remaining four rows only take clicks: they get no fragment field, and this binding's
    // reference is the only handle for removing their listeners.
    searchGroupMessageView = Utils.findRequiredView(source, R.id.searchGroupMessageView, "method 'searchGroupMessage'");
    searchGroupMessageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchGroupMessage();
      }
    });
    clearMessageView = Utils.findRequiredView(source, R.id.clearMessageView, "method 'clearMessage'");
    clearMessageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearMessage();
      }
    });
    channelQRCodeView = Utils.findRequiredView(source, R.id.channelQRCodeView, "method 'showChannelQRCode'");
    channelQRCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChannelQRCode();
      }
    });
    unsubscribeView = Utils.findRequiredView(source, R.id.unsubscribeView, "method 'unsubscribe'");
    unsubscribeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unsubscribe();
      }
    });
  }

  /**
   * Call at most once, on the UI thread; subclasses that override it must call super, as CallSuper
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Target is read into a local and the field is nulled first, so a second unbind fails fast
    // with IllegalStateException instead of touching released views.
    ChannelConversationInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it does not keep the old view hierarchy alive after its
    // view is gone.
    target.portraitImageView = null;
    target.stickTopSwitchButton = null;
    target.silentSwitchButton = null;
    target.channelNameOptionItemView = null;
    target.channelDescOptionItemView = null;
    target.fileRecordOptionItem = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // anonymous listeners that still point at the fragment.
    fileRecordView.setOnClickListener(null);
    fileRecordView = null;
    searchGroupMessageView.setOnClickListener(null);
    searchGroupMessageView = null;
    clearMessageView.setOnClickListener(null);
    clearMessageView = null;
    channelQRCodeView.setOnClickListener(null);
    channelQRCodeView = null;
    unsubscribeView.setOnClickListener(null);
    unsubscribeView = null;
  }
}
