/*
 * Wires a ConferenceFragment to its inflated view tree: the constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches click listeners that forward to
 * fragment methods, and unbind reverses all of this. The ten View fields hold the clickable views
 * only so that unbind can detach their listeners. Call unbind once, before the views are
 * discarded; a second call throws.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public class ConferenceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind sets it to null and uses that as its
   * already-unbound marker.
   */
  private ConferenceFragment target;

  private View speakerView;

  private View micView;

  private View addParticipantView;

  private View muteAudioView;

  private View muteVideoView;

  private View switchCameraView;

  private View hangupView;

  private View shareScreenView;

  private View conferenceInfoView;

  private View moreActionView;

  @UiThread
  public ConferenceFragment_ViewBinding(final ConferenceFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a lookup and a click listener.
    View view;
    target.rootFrameLayout = Utils.findRequiredViewAsType(source, R.id.rootFrameLayout, "field 'rootFrameLayout'", FrameLayout.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.topBarView, "field 'topBarView'", LinearLayout.class);
    target.bottomPanel = Utils.findRequiredViewAsType(source, R.id.bottomPanel, "field 'bottomPanel'", FrameLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.durationTextView, "field 'durationTextView'", TextView.class);
    target.manageParticipantTextView = Utils.findRequiredViewAsType(source, R.id.manageParticipantTextView, "field 'manageParticipantTextView'", TextView.class);
    target.muteAudioImageView = Utils.findRequiredViewAsType(source, R.id.muteAudioImageView, "field 'muteAudioImageView'", ImageView.class);
    target.muteVideoImageView = Utils.findRequiredViewAsType(source, R.id.muteVideoImageView, "field 'muteVideoImageView'", ImageView.class);
    target.shareScreenImageView = Utils.findRequiredViewAsType(source, R.id.shareScreenImageView, "field 'shareScreenImageView'", ImageView.class);
    // The speaker icon is both a fragment field and a click target, so it is found untyped first,
    // then cast, and the raw view is kept in speakerView for unbind.
    view = Utils.findRequiredView(source, R.id.speakerImageView, "field 'speakerImageView' and method 'switchSpeaker'");
    target.speakerImageView = Utils.castView(view, R.id.speakerImageView, "field 'speakerImageView'", ImageView.class);
    speakerView = view;
    // DebouncingOnClickListener ignores a click that follows too quickly after a previous one, so
    // a double tap calls switchSpeaker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSpeaker();
      }
    });
    // Both this layout and msuteAudioLinearLayout below call muteAudio, so changing muteAudio
    // changes what both buttons do.
    view = Utils.findRequiredView(source, R.id.micLinearLayout, "field 'micLinearLayout' and method 'muteAudio'");
    target.micLinearLayout = Utils.castView(view, R.id.micLinearLayout, "field 'micLinearLayout'", LinearLayout.class);
    micView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muteAudio();
      }
    });
    target.micImageView = Utils.findRequiredViewAsType(source, R.id.micImageView, "field 'micImageView'", MicImageView.class);
    target.dotsIndicator = Utils.findRequiredViewAsType(source, R.id.dotsIndicator, "field 'dotsIndicator'", WormDotsIndicator.class);
    // Views bound only for clicks get no field in the fragment; the View reference kept here
    // exists so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.addParticipantLinearLayout, "method 'addParticipant'");
    addParticipantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addParticipant();
      }
    });
    view = Utils.findRequiredView(source, R.id.msuteAudioLinearLayout, "method 'muteAudio'");
    muteAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muteAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.muteVideoLinearLayout, "method 'muteVideo'");
    muteVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muteVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.switchCameraLinearLayout, "method 'switchCamera'");
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.hangupLinearLayout, "method 'hangup'");
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hangup();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareScreenLinearLayout, "method 'shareScreen'");
    shareScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.conferenceInfoImageView, "method 'showConferenceInfoDialog'");
    conferenceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showConferenceInfoDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.moreActionImageView, "method 'showMoreActionDialog'");
    moreActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreActionDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before clearing, so a second unbind call hits
    // the null check and throws instead of running again.
    ConferenceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any access to these fields in the fragment gets null rather than a view from a
    // discarded layout.
    target.rootFrameLayout = null;
    target.topBarView = null;
    target.bottomPanel = null;
    target.titleTextView = null;
    target.durationTextView = null;
    target.manageParticipantTextView = null;
    target.muteAudioImageView = null;
    target.muteVideoImageView = null;
    target.shareScreenImageView = null;
    target.speakerImageView = null;
    target.micLinearLayout = null;
    target.micImageView = null;
    target.dotsIndicator = null;

    // Each anonymous listener captures target, so removing the listeners drops the views'
    // references to the fragment, and nulling the stored views releases them from this object.
    speakerView.setOnClickListener(null);
    speakerView = null;
    micView.setOnClickListener(null);
    micView = null;
    addParticipantView.setOnClickListener(null);
    addParticipantView = null;
    muteAudioView.setOnClickListener(null);
    muteAudioView = null;
    muteVideoView.setOnClickListener(null);
    muteVideoView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
    shareScreenView.setOnClickListener(null);
    shareScreenView = null;
    conferenceInfoView.setOnClickListener(null);
    conferenceInfoView = null;
    moreActionView.setOnClickListener(null);
    moreActionView = null;
  }
}
