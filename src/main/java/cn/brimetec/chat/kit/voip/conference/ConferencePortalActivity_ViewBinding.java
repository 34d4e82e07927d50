/*
 * Binds a ConferencePortalActivity to its layout using ButterKnife. The constructor stores the
 * list view and the empty-state view on the activity. It also forwards clicks on four views to the
 * activity's start, join, order and history methods. The binding keeps its own references to those
 * clicked views so that unbind can detach their listeners.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

public class ConferencePortalActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  /**
   * Set at construction and cleared by unbind, so it also records whether this binding is still
   * active.
   */
  private ConferencePortalActivity activity;

  private View startConferenceButton;

  private View joinConferenceButton;

  private View orderConferenceButton;

  private View showHistoryButton;

  @UiThread
  public ConferencePortalActivity_ViewBinding(ConferencePortalActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    ConferencePortalActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any views are released, so a second unbind call fails at the check above
    // instead of running again.
    activity = null;

    target.recyclerView = null;
    target.emptyLinearLayout = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a
    // callback that captures the activity.
    startConferenceButton.setOnClickListener(null);
    startConferenceButton = null;
    joinConferenceButton.setOnClickListener(null);
    joinConferenceButton = null;
    orderConferenceButton.setOnClickListener(null);
    orderConferenceButton = null;
    showHistoryButton.setOnClickListener(null);
    showHistoryButton = null;

    super.unbind();
  }

  @UiThread
  public ConferencePortalActivity_ViewBinding(final ConferencePortalActivity activity, View source) {
    super(activity, source);
    this.activity = activity;

    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.emptyLinearLayout = Utils.findRequiredViewAsType(source, R.id.emptyLinearLayout, "field 'emptyLinearLayout'", LinearLayout.class);
    View view;
    // Each lookup throws if the id is missing from the layout, and the label names the target in
    // that error; each click listener is debounced so that a rapid double tap runs its method
    // once.
    view = Utils.findRequiredView(source, R.id.startConferenceView, "method 'startConference'");
    startConferenceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.startConference();
      }
    });
    view = Utils.findRequiredView(source, R.id.joinConferenceView, "method 'joinConference'");
    joinConferenceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.joinConference();
      }
    });
    view = Utils.findRequiredView(source, R.id.orderConferenceView, "method 'orderConference'");
    orderConferenceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.orderConference();
      }
    });
    view = Utils.findRequiredView(source, R.id.conferenceHistoryView, "method 'showConferenceHistory'");
    showHistoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.showConferenceHistory();
      }
    });
  }
}
