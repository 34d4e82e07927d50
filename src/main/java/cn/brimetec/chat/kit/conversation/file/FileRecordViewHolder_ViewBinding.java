/*
 * Fills the five views of a FileRecordViewHolder from its item view: the name, size, source and
 * time texts and the file icon. unbind nulls those fields and rejects a second call.
 */
package cn.brimetec.chat.kit.conversation.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class FileRecordViewHolder_ViewBinding implements Unbinder {
  private FileRecordViewHolder target;

  @UiThread
  public FileRecordViewHolder_ViewBinding(FileRecordViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent under source or the view is not of the stated class.
    target.fileNameTextView = Utils.findRequiredViewAsType(source, R.id.fileNameTextView, "field 'fileNameTextView'", TextView.class);
    target.fileSizeTextView = Utils.findRequiredViewAsType(source, R.id.fileSizeTextView, "field 'fileSizeTextView'", TextView.class);
    target.fileIconImageView = Utils.findRequiredViewAsType(source, R.id.fileIconImageView, "field 'fileIconImageView'", ImageView.class);
    target.fileFromTextView = Utils.findRequiredViewAsType(source, R.id.fileFromTextView, "field 'fileFromTextView'", TextView.class);
    target.fileTimeTextView = Utils.findRequiredViewAsType(source, R.id.fileTimeTextView, "field 'fileTimeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileRecordViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw at the check above.
    this.target = null;

    target.fileNameTextView = null;
    target.fileSizeTextView = null;
    target.fileIconImageView = null;
    target.fileFromTextView = null;
    target.fileTimeTextView = null;
  }
}
