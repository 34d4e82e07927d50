/*
 * Attaches a conversation fragment's layout to its fields. The constructor finds each required
 * view and assigns nine of them into the fragment. It routes touch events from the message list
 * and from a separate touch area to the fragment's single onTouch method, and adds a debounced
 * click on the unread-count label. Views that carry listeners are kept in this binding so unbind
 * can detach them. Unbind clears the fragment's fields and these listeners and may be called only
 * once.
 */
package cn.brimetec.chat.kit.conversation;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.widget.InputAwareLayout;

public class ConversationFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private ConversationFragment target;

  private View recyclerTouchView;

  private View unreadCountView;

  private View touchAreaView;

  /**
   * The lint check for touch listeners that bypass performClick is suppressed for the two
   * setOnTouchListener calls below.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ConversationFragment_ViewBinding(final ConversationFragment target, View source) {
    this.target = target;

    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", InputAwareLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The recycler is looked up once as a View and then cast to RecyclerView for the field, so the
    // same instance carries both the field and the touch listener.
    recyclerTouchView = Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView' and method 'onTouch'");
    target.recyclerView = Utils.castView(recyclerTouchView, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // This is a plain OnTouchListener, not a debounced one, so every MotionEvent is passed
    // through. The fragment's return value decides consumption: when onTouch returns true, the
    // view's own onTouchEvent is skipped for that event.
    recyclerTouchView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.ongoingCallRecyclerView = Utils.findRequiredViewAsType(source, R.id.ongoingCallRecyclerView, "field 'ongoingCallRecyclerView'", RecyclerView.class);
    target.inputPanel = Utils.findRequiredViewAsType(source, R.id.inputPanel, "field 'inputPanel'", ConversationInputPanel.class);
    target.multiMessageActionContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.multiMessageActionContainerLinearLayout, "field 'multiMessageActionContainerLinearLayout'", LinearLayout.class);
    target.unreadCountLinearLayout = Utils.findRequiredViewAsType(source, R.id.unreadCountLinearLayout, "field 'unreadCountLinearLayout'", LinearLayout.class);
    // The unread-count label is both a field and a click target. Clicks are debounced, so rapid
    // taps trigger onUnreadCountTextViewClick once.
    unreadCountView = Utils.findRequiredView(source, R.id.unreadCountTextView, "field 'unreadCountTextView' and method 'onUnreadCountTextViewClick'");
    target.unreadCountTextView = Utils.castView(unreadCountView, R.id.unreadCountTextView, "field 'unreadCountTextView'", TextView.class);
    unreadCountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnreadCountTextViewClick();
      }
    });
    target.unreadMentionCountTextView = Utils.findRequiredViewAsType(source, R.id.unreadMentionCountTextView, "field 'unreadMentionCountTextView'", TextView.class);
    // touchAreaView shares the fragment's onTouch with the recycler; the View argument p0 is the
    // only thing that tells the two sources apart.
    touchAreaView = Utils.findRequiredView(source, R.id.touchAreaView, "method 'onTouch'");
    touchAreaView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  /**
   * Call once, on the UI thread; overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Checks for null and then clears target, so a second call throws IllegalStateException.
    ConversationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLinearLayout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.ongoingCallRecyclerView = null;
    target.inputPanel = null;
    target.multiMessageActionContainerLinearLayout = null;
    target.unreadCountLinearLayout = null;
    target.unreadCountTextView = null;
    target.unreadMentionCountTextView = null;

    // Detaching the touch and click listeners breaks the references from these views back to the
    // fragment through the anonymous listeners.
    recyclerTouchView.setOnTouchListener(null);
    recyclerTouchView = null;
    unreadCountView.setOnClickListener(null);
    unreadCountView = null;
    touchAreaView.setOnTouchListener(null);
    touchAreaView = null;
  }
}
