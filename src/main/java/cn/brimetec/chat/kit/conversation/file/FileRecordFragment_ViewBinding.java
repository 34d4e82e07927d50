/*
 * Fills three fields of a FileRecordFragment from views found under a source view: the container
 * layout, the record list and the tip text. unbind nulls those same fields and throws if it is
 * called a second time.
 */
package cn.brimetec.chat.kit.conversation.file;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class FileRecordFragment_ViewBinding implements Unbinder {
  private FileRecordFragment target;

  @UiThread
  public FileRecordFragment_ViewBinding(FileRecordFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has the wrong type, so the layout must
    // contain all three views.
    target.fileRecordLinearLayout = Utils.findRequiredViewAsType(source, R.id.fileRecordLinearLayout, "field 'fileRecordLinearLayout'", LinearLayout.class);
    target.fileRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.fileRecordRecyclerView, "field 'fileRecordRecyclerView'", RecyclerView.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.tipTextView, "field 'tipTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileRecordFragment target = this.target;
    // target becomes null after the first unbind, so this check makes any further call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileRecordLinearLayout = null;
    target.fileRecordRecyclerView = null;
    target.tipTextView = null;
  }
}
