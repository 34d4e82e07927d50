/*
 * Binds FileRecordListActivity on top of the bindings made by WfcBaseActivity_ViewBinding. Four
 * option rows each get a debouncing click listener that calls allFiles, myFiles, convFiles or
 * userFiles on the activity. unbind removes those listeners first and then hands off to the base
 * class's unbind.
 */
package cn.brimetec.chat.kit.conversation.file;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

public class FileRecordListActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private FileRecordListActivity target;

  private View allFilesView;

  private View myFilesView;

  private View convFilesView;

  private View userFilesView;

  @UiThread
  public FileRecordListActivity_ViewBinding(FileRecordListActivity target) {
    // With no source given, the window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileRecordListActivity_ViewBinding(final FileRecordListActivity target, View source) {
    // The base bindings are set up before this class's own, so the base part is ready when the
    // rows are wired.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.allFilesItem, "method 'allFiles'");
    allFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allFiles();
      }
    });
    view = Utils.findRequiredView(source, R.id.myFilesItem, "method 'myFiles'");
    myFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myFiles();
      }
    });
    view = Utils.findRequiredView(source, R.id.convFilesItem, "method 'convFiles'");
    convFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.convFiles();
      }
    });
    view = Utils.findRequiredView(source, R.id.userFilesItem, "method 'userFiles'");
    userFilesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userFiles();
      }
    });
  }

  @Override
  public void unbind() {
    // This guard reads this class's own target field, which is separate from the base class's
    // field, so a repeated call fails here before the base is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    allFilesView.setOnClickListener(null);
    allFilesView = null;
    myFilesView.setOnClickListener(null);
    myFilesView = null;
    convFilesView.setOnClickListener(null);
    convFilesView = null;
    userFilesView.setOnClickListener(null);
    userFilesView = null;

    // The base bindings are cleared last, after this class has released its own views.
    super.unbind();
  }
}
