/*
 * Connects a SingleConversationInfoFragment to views found under a source view. The constructor
 * stores the member list, two switches and the file-record row in the fragment's fields, and
 * attaches click listeners that call fileRecord, clearMessage and searchGroupMessage on the
 * fragment. It keeps the three clickable views so that unbind can later detach their listeners.
 * unbind then clears those fields and listeners, and it can run only once.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.OptionItemView;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class SingleConversationInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null means the bindings are already cleared.
   */
  private SingleConversationInfoFragment target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View fileRecordView;

  private View clearMessageView;

  private View searchMessageView;

  @UiThread
  public SingleConversationInfoFragment_ViewBinding(
      final SingleConversationInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent under source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.memberReclerView = Utils.findRequiredViewAsType(source, R.id.memberRecyclerView, "field 'memberReclerView'", RecyclerView.class);
    target.stickTopSwitchButton = Utils.findRequiredViewAsType(source, R.id.stickTopSwitchButton, "field 'stickTopSwitchButton'", SwitchMaterial.class);
    target.silentSwitchButton = Utils.findRequiredViewAsType(source, R.id.silentSwitchButton, "field 'silentSwitchButton'", SwitchMaterial.class);
    // This row is both a field and a click target, so it is looked up once and then cast on the
    // next line.
    view = Utils.findRequiredView(source, R.id.fileRecordOptionItem, "field 'fileRecordOptionItem' and method 'fileRecord'");
    target.fileRecordOptionItem = Utils.castView(view, R.id.fileRecordOptionItem, "field 'fileRecordOptionItem'", OptionItemView.class);
    fileRecordView = view;
    // The debouncing listener drops a repeat click that comes before the main thread runs again,
    // so a double tap calls fileRecord once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fileRecord();
      }
    });
    // Only a click listener is bound here, because the fragment has no field for this row.
    view = Utils.findRequiredView(source, R.id.clearMessageItem, "method 'clearMessage'");
    clearMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchMessageItem, "method 'searchGroupMessage'");
    searchMessageView = view;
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
    SingleConversationInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before its fields are cleared, so a second unbind fails at the guard
    // above.
    this.target = null;

    target.memberReclerView = null;
    target.stickTopSwitchButton = null;
    target.silentSwitchButton = null;
    target.fileRecordOptionItem = null;

    fileRecordView.setOnClickListener(null);
    fileRecordView = null;
    clearMessageView.setOnClickListener(null);
    clearMessageView = null;
    searchMessageView.setOnClickListener(null);
    searchMessageView = null;
  }
}
