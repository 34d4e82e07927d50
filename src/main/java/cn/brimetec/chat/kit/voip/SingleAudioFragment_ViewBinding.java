/*
 * Looks up each view that the fragment needs in a given root view, stores it in the fragment's
 * fields, and wires click listeners that call the fragment's mute, speaker, hangup, connect and
 * minimize methods. The constructor does all the binding in one pass, and unbind() reverses it: it
 * clears the fragment's view fields, removes every listener, and drops this object's own
 * references. The clickable views are kept in fields here so that unbind() can reach them later,
 * including those the fragment has no field for.
 */
package cn.brimetec.chat.kit.voip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class SingleAudioFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses null here as the sign that the
     * bindings were already released.
     */
    private SingleAudioFragment target;

    /**
     * Held only so unbind() can remove the listener; the anonymous listener captures the fragment,
     * so the view would otherwise keep it reachable.
     */
    private View muteView;

    private View speakerView;

    private View hangupView;

    private View hangupView2;

    private View connectView;

    private View minimizeView;

    /**
     * Runs on the UI thread; source must contain every id looked up below, or Utils fails with an
     * exception naming the field or method in the description string.
     */
    @UiThread
    public SingleAudioFragment_ViewBinding(final SingleAudioFragment target, View source) {
        this.target = target;

        View view;
        target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView.class);
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        // The view is fetched as a plain View first because it serves both a field and a click
        // method; castView then checks its type for the field.
        view = Utils.findRequiredView(source, R.id.muteImageView, "field 'muteImageView' and method 'mute'");
        target.muteImageView = Utils.castView(view, R.id.muteImageView, "field 'muteImageView'", ImageView.class);
        muteView = view;
        // The debouncing listener drops a repeat click that arrives right after one it has just
        // handled, so a quick double tap calls mute() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mute();
            }
        });
        view = Utils.findRequiredView(source, R.id.spearImageView, "field 'spearImageView' and method 'speakerClick'");
        target.spearImageView = Utils.castView(view, R.id.spearImageView, "field 'spearImageView'", ImageView.class);
        speakerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.speakerClick();
            }
        });
        target.incomingActionContainer = Utils.findRequiredViewAsType(source, R.id.incomingActionContainer, "field 'incomingActionContainer'", ViewGroup.class);
        target.outgoingActionContainer = Utils.findRequiredViewAsType(source, R.id.outgoingActionContainer, "field 'outgoingActionContainer'", ViewGroup.class);
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
        target.durationTextView = Utils.findRequiredViewAsType(source, R.id.durationTextView, "field 'durationTextView'", TextView.class);
        // The fragment has no field for this button, so only the listener is bound and hangupView
        // is the sole reference to it.
        view = Utils.findRequiredView(source, R.id.hangupButton, "method 'hangup'");
        hangupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hangup();
            }
        });
        // A second button routed to the same hangup() method; each needs its own listener and its
        // own field for unbind().
        view = Utils.findRequiredView(source, R.id.hangupButton2, "method 'hangup'");
        hangupView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hangup();
            }
        });
        view = Utils.findRequiredView(source, R.id.connectButton, "method 'onCallConnect'");
        connectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallConnect();
            }
        });
        view = Utils.findRequiredView(source, R.id.minimizeImageView, "method 'minimize'");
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
        // The field is copied to a local and then cleared before any other work, so a second
        // unbind() call throws instead of running twice.
        SingleAudioFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields lets the view tree be released while the fragment itself
        // lives on; fragment code that touches these fields afterwards will see null.
        target.backgroundImageView = null;
        target.portraitImageView = null;
        target.nameTextView = null;
        target.muteImageView = null;
        target.spearImageView = null;
        target.incomingActionContainer = null;
        target.outgoingActionContainer = null;
        target.descTextView = null;
        target.durationTextView = null;

        // Removing each listener breaks the view-to-fragment reference held by the anonymous
        // listener classes.
        this.muteView.setOnClickListener(null);
        this.muteView = null;
        this.speakerView.setOnClickListener(null);
        this.speakerView = null;
        this.hangupView.setOnClickListener(null);
        this.hangupView = null;
        this.hangupView2.setOnClickListener(null);
        this.hangupView2 = null;
        this.connectView.setOnClickListener(null);
        this.connectView = null;
        this.minimizeView.setOnClickListener(null);
        this.minimizeView = null;
    }
}
