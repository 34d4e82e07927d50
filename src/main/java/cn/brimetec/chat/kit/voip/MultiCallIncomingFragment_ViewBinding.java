/*
 * Binds a MultiCallIncomingFragment to its inflated layout. The constructor looks up required
 * views by id, writes them into the fragment's fields, and attaches click listeners that forward
 * to the fragment's accept and hangup methods. unbind reverses this by clearing those fields and
 * listeners, and it may run only once per binding. Construction must happen on the UI thread, with
 * a layout that contains every referenced id.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class MultiCallIncomingFragment_ViewBinding implements Unbinder {
  /**
   * Set only until unbind; a null value marks the binding as already cleared.
   */
  private MultiCallIncomingFragment target;

  /**
   * Kept so unbind can detach the listener; it is the same view that is stored in
   * target.acceptImageView.
   */
  private View acceptView;

  private View hangupView;

  @UiThread
  public MultiCallIncomingFragment_ViewBinding(final MultiCallIncomingFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, so a layout missing any of
    // these views fails here rather than later through a null field.
    target.invitorImageView = Utils.findRequiredViewAsType(source, R.id.invitorImageView, "field 'invitorImageView'", ImageView.class);
    target.invitorTextView = Utils.findRequiredViewAsType(source, R.id.invitorTextView, "field 'invitorTextView'", TextView.class);
    target.participantRecyclerView = Utils.findRequiredViewAsType(source, R.id.participantRecyclerView, "field 'participantRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.acceptImageView, "field 'acceptImageView' and method 'accept'");
    target.acceptImageView = Utils.castView(view, R.id.acceptImageView, "field 'acceptImageView'", ImageView.class);
    acceptView = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap leads to a single
    // accept call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accept();
      }
    });
    // The hangup view is bound only for its click, so the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.hangupView, "method 'hangup'");
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hangup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiCallIncomingFragment target = this.target;
    // Because this.target is nulled right after this check, a second unbind call reaches it and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.invitorImageView = null;
    target.invitorTextView = null;
    target.participantRecyclerView = null;
    target.acceptImageView = null;

    // Removing the listeners drops the anonymous classes' captured references to the fragment, so
    // the views no longer keep it reachable.
    acceptView.setOnClickListener(null);
    acceptView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
  }
}
