/*
 * Connects a SingleVideoFragment to the views of its layout. The constructor looks up each view by
 * id under source, stores the typed ones in the fragment's own fields, and attaches click
 * listeners that forward to fragment methods. Views that only carry a listener are kept in this
 * object's fields so unbind can detach them later. Binding must run on the UI thread before the
 * fragment reads any of those fields, and unbind reverses all of it exactly once; a second call
 * throws.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

/**
 * Implements Unbinder so the fragment can release every view reference and listener through the
 * single unbind call.
 */
public class SingleVideoFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: unbind sets it to null, and a null value there makes a repeated
     * unbind fail.
     */
    private SingleVideoFragment target;

    /**
     * Each of these fields holds a view that received a click listener, so unbind can clear that
     * listener; views bound without a listener need no entry here.
     */
    private View pipVideoContainerView;

    private View fullscreenVideoContainerView;

    private View muteAudioView;

    private View acceptView;

    private View incomingAudioAcceptView;

    private View outgoingAudioCallView;

    private View connectedAudioCallView;

    private View connectedHangUpView;

    private View outgoingHangUpView;

    private View incomingHangUpView;

    private View switchCameraView;

    private View shareScreenView;

    private View minimizeView;

    /**
     * Each required lookup throws if source has no view with the id, and the quoted description
     * names the field or method so the error points at what needs that view.
     */
    @UiThread
    public SingleVideoFragment_ViewBinding(final SingleVideoFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pipVideoContainer, "field 'pipVideoContainer' and method 'setSwappedFeeds'");
        // castView checks the view against FrameLayout and throws on a mismatch, so a layout
        // change to another view type fails here instead of at first use.
        target.pipVideoContainer = Utils.castView(view, R.id.pipVideoContainer, "field 'pipVideoContainer'", FrameLayout.class);
        pipVideoContainerView = view;
        // The debouncing listener drops a click that arrives right after another accepted click,
        // so a fast double tap runs the fragment method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Tapping the small picture-in-picture container calls setSwappedFeeds on the
                // fragment.
                target.setSwappedFeeds();
            }
        });
        view = Utils.findRequiredView(source, R.id.fullscreenVideoContainer, "field 'fullscreenVideoContainer' and method 'toggleCallControlVisibility'");
        target.fullscreenVideoContainer = Utils.castView(view, R.id.fullscreenVideoContainer, "field 'fullscreenVideoContainer'", FrameLayout.class);
        fullscreenVideoContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Tapping the full-screen video calls toggleCallControlVisibility rather than an
                // action of its own.
                target.toggleCallControlVisibility();
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one step; these containers get no
        // listener, so no reference is kept here.
        target.outgoingActionContainer = Utils.findRequiredViewAsType(source, R.id.outgoingActionContainer, "field 'outgoingActionContainer'", ViewGroup.class);
        target.incomingActionContainer = Utils.findRequiredViewAsType(source, R.id.incomingActionContainer, "field 'incomingActionContainer'", ViewGroup.class);
        target.connectedActionContainer = Utils.findRequiredViewAsType(source, R.id.connectedActionContainer, "field 'connectedActionContainer'", ViewGroup.class);
        target.inviteeInfoContainer = Utils.findRequiredViewAsType(source, R.id.inviteeInfoContainer, "field 'inviteeInfoContainer'", ViewGroup.class);
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.muteAudioImageView, "field 'muteAudioImageView' and method 'muteAudio'");
        target.muteAudioImageView = Utils.castView(view, R.id.muteAudioImageView, "field 'muteAudioImageView'", ImageView.class);
        muteAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.muteAudio();
            }
        });
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.durationTextView, "field 'durationTextView'", TextView.class);
        target.shareScreenTextView = Utils.findRequiredViewAsType(source, R.id.shareScreenTextView, "field 'shareScreenTextView'", TextView.class);
        // The accept button has no field in the fragment; this object's acceptView is its only
        // reference, kept so the listener can be cleared.
        view = Utils.findRequiredView(source, R.id.acceptView, "method 'accept'");
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.accept();
            }
        });
        view = Utils.findRequiredView(source, R.id.incomingAudioAcceptView, "method 'audioAccept'");
        incomingAudioAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.audioAccept();
            }
        });
        // The outgoing and connected audio-call views are two separate views that both call
        // audioCall, so each needs its own listener and field.
        view = Utils.findRequiredView(source, R.id.outgoingAudioCallView, "method 'audioCall'");
        outgoingAudioCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.audioCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.connectedAudioCallView, "method 'audioCall'");
        connectedAudioCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.audioCall();
            }
        });
        // Three hang-up views, one per call state container, all call the same hangUp method and
        // are tracked separately for unbind.
        view = Utils.findRequiredView(source, R.id.connectedHangUpView, "method 'hangUp'");
        connectedHangUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hangUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.outgoingHangUpView, "method 'hangUp'");
        outgoingHangUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hangUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.incomingHangUpView, "method 'hangUp'");
        incomingHangUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hangUp();
            }
        });
        // The camera, screen-share and minimize buttons are bound the same way, with listeners
        // only and no fragment field.
        view = Utils.findRequiredView(source, R.id.switchCameraView, "method 'switchCamera'");
        switchCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.shareScreenView, "method 'shareScreen'");
        shareScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.minimizeView, "method 'minimize'");
        minimizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.minimize();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, because the fragment's view
        // fields still have to be nulled through it.
        SingleVideoFragment target = this.target;
        // A second unbind, or one after the target is already gone, throws IllegalStateException
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before any other step, so even if a later line throws, a repeated
        // call still reports that bindings were cleared.
        this.target = null;

        // The fragment's view fields are nulled so it no longer holds views from the layout that
        // was bound.
        target.pipVideoContainer = null;
        target.fullscreenVideoContainer = null;
        target.outgoingActionContainer = null;
        target.incomingActionContainer = null;
        target.connectedActionContainer = null;
        target.inviteeInfoContainer = null;
        target.portraitImageView = null;
        target.muteAudioImageView = null;
        target.nameTextView = null;
        target.descTextView = null;
        target.durationTextView = null;
        target.shareScreenTextView = null;

        // Each anonymous listener captures the target, so removing it from its view drops the
        // view's reference to the fragment; the view field is nulled afterwards.
        pipVideoContainerView.setOnClickListener(null);
        pipVideoContainerView = null;

        fullscreenVideoContainerView.setOnClickListener(null);
        fullscreenVideoContainerView = null;

        muteAudioView.setOnClickListener(null);
        muteAudioView = null;

        acceptView.setOnClickListener(null);
        acceptView = null;

        incomingAudioAcceptView.setOnClickListener(null);
        incomingAudioAcceptView = null;

        outgoingAudioCallView.setOnClickListener(null);
        outgoingAudioCallView = null;

        connectedAudioCallView.setOnClickListener(null);
        connectedAudioCallView = null;

        connectedHangUpView.setOnClickListener(null);
        connectedHangUpView = null;

        outgoingHangUpView.setOnClickListener(null);
        outgoingHangUpView = null;

        incomingHangUpView.setOnClickListener(null);
        incomingHangUpView = null;

        switchCameraView.setOnClickListener(null);
        switchCameraView = null;

        shareScreenView.setOnClickListener(null);
        shareScreenView = null;

        // Clearing the minimize listener completes the teardown; every tracked view field is now
        // null along with the target.
        minimizeView.setOnClickListener(null);
        minimizeView = null;
    }
}
