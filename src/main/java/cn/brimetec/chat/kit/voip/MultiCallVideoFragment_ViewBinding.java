/*
 * Binds a MultiCallVideoFragment to its inflated layout. The constructor resolves each required
 * view by id and stores the root layout, duration labels, participant grid, focus frame and action
 * containers in the fragment's fields. It also attaches debounced click listeners that forward to
 * the fragment's mute, video, minimize, addParticipant, switchCamera, hangup and shareScreen
 * methods. unbind clears those fields and listeners and may run only once, after which the
 * fragment's bound view fields are null. Construction must happen on the UI thread, with a layout
 * that contains every referenced id.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class MultiCallVideoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private MultiCallVideoFragment target;

  /**
   * Views that have click handlers are kept so unbind can detach them. Mute and video are also
   * stored in the fragment's fields; the other five are held only here.
   */
  private View minimizeView;

  private View addParticipantView;

  private View muteView;

  private View videoView;

  private View switchCameraView;

  private View hangupView;

  private View shareScreenView;

  @UiThread
  public MultiCallVideoFragment_ViewBinding(final MultiCallVideoFragment target, View source) {
    this.target = target;

    View view;
    // Typed lookups throw if the id is missing or the view is not of the given class. For example,
    // a rootLinearLayout id that inflates to a LinearLayout fails here, because RelativeLayout is
    // expected.
    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", RelativeLayout.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.durationTextView, "field 'durationTextView'", TextView.class);
    target.fullScreenDurationTextView = Utils.findRequiredViewAsType(source, R.id.fullScreenDurationTextView, "field 'fullScreenDurationTextView'", TextView.class);
    target.participantGridView = Utils.findRequiredViewAsType(source, R.id.participantGridView, "field 'participantGridView'", GridLayout.class);
    target.focusVideoContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.focusVideoContainerFrameLayout, "field 'focusVideoContainerFrameLayout'", FrameLayout.class);
    // A single lookup serves both the field and the click handler, so muteImageView and the mute
    // listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.muteImageView, "field 'muteImageView' and method 'mute'");
    target.muteImageView = Utils.castView(view, R.id.muteImageView, "field 'muteImageView'", ImageView.class);
    muteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mute();
      }
    });
    view = Utils.findRequiredView(source, R.id.videoImageView, "field 'videoImageView' and method 'video'");
    target.videoImageView = Utils.castView(view, R.id.videoImageView, "field 'videoImageView'", ImageView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.video();
      }
    });
    // These two containers are stored as plain View, so a view of any type under these ids is
    // accepted.
    target.topActionContainer = Utils.findRequiredView(source, R.id.topActionContainer, "field 'topActionContainer'");
    target.callControlActionContainer = Utils.findRequiredView(source, R.id.callControlActionContainer, "field 'callControlActionContainer'");
    // minimize, addParticipant, switchCamera, hangup and shareScreen bind only a click method; the
    // fragment has no fields for these views.
    view = Utils.findRequiredView(source, R.id.minimizeView, "method 'minimize'");
    minimizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.minimize();
      }
    });
    view = Utils.findRequiredView(source, R.id.addParticipantView, "method 'addParticipant'");
    addParticipantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addParticipant();
      }
    });
    view = Utils.findRequiredView(source, R.id.switchCameraView, "method 'switchCamera'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.hangupView, "method 'hangup'");
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hangup();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareScreenView, "method 'shareScreen'");
    shareScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiCallVideoFragment target = this.target;
    // this.target is nulled before the fields are cleared, so a repeated unbind throws here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLinearLayout = null;
    target.durationTextView = null;
    target.fullScreenDurationTextView = null;
    target.participantGridView = null;
    target.focusVideoContainerFrameLayout = null;
    target.muteImageView = null;
    target.videoImageView = null;
    target.topActionContainer = null;
    target.callControlActionContainer = null;

    // Detaching each listener drops its captured reference to the fragment. Each stored view is
    // then nulled, so the binding itself holds no views.
    muteView.setOnClickListener(null);
    muteView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    minimizeView.setOnClickListener(null);
    minimizeView = null;
    addParticipantView.setOnClickListener(null);
    addParticipantView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
    shareScreenView.setOnClickListener(null);
    shareScreenView = null;
  }
}
