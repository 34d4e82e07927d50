/*
 * Binds a conference participant list fragment's views. The constructor looks up a recycler view,
 * two text views and two buttons in the given root view and stores them in the fragment's fields.
 * It also attaches click listeners that call the fragment's dialog, mute-all and unmute-all
 * methods. The constructor must run before the fragment reads these fields, and unbind clears them
 * and may run only once.
 */
package cn.brimetec.chat.kit.voip.conference;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.R;

public class ConferenceParticipantListFragment_ViewBinding implements Unbinder {
    /**
     * This is the fragment whose fields get filled; unbind nulls it, which is how a repeated
     * unbind is detected.
     */
    private ConferenceParticipantListFragment target;

    /**
     * These four views are kept only so unbind can detach their click listeners.
     */
    private View handupView;
    private View applyingUnmuteView;
    private View muteAllView;
    private View unmuteAllView;

    @UiThread
    public ConferenceParticipantListFragment_ViewBinding(final ConferenceParticipantListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, so each of these views must
        // exist in the inflated layout.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.handupTextView, "field 'handupTextView' and method 'showHandupDialog'");
        target.handupTextView = Utils.castView(view, R.id.handupTextView, "field 'handupTextView'", TextView.class);
        handupView = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap opens the
        // dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showHandupDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.applyingUnmuteTextView, "field 'applyingUnmuteTextView' and method 'showApplyingUnmuteDialog'");
        target.applyingUnmuteTextView = Utils.castView(view, R.id.applyingUnmuteTextView, "field 'applyingUnmuteTextView'", TextView.class);
        applyingUnmuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showApplyingUnmuteDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.muteAllButton, "field 'muteAllButton' and method 'muteAll'");
        target.muteAllButton = Utils.castView(view, R.id.muteAllButton, "field 'muteAllButton'", Button.class);
        muteAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.muteAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.unmuteAllButton, "field 'unmuteAllButton' and method 'unmuteAll'");
        target.unmuteAllButton = Utils.castView(view, R.id.unmuteAllButton, "field 'unmuteAllButton'", Button.class);
        unmuteAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unmuteAll();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConferenceParticipantListFragment target = this.target;
        // A second call fails here instead of clearing fields and listeners that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to views that belong to the released
        // layout.
        target.recyclerView = null;
        target.handupTextView = null;
        target.applyingUnmuteTextView = null;
        target.muteAllButton = null;
        target.unmuteAllButton = null;

        // The listeners capture the fragment, so removing them stops a late click from calling
        // into a fragment whose fields are now null.
        handupView.setOnClickListener(null);
        handupView = null;
        applyingUnmuteView.setOnClickListener(null);
        applyingUnmuteView = null;
        muteAllView.setOnClickListener(null);
        muteAllView = null;
        unmuteAllView.setOnClickListener(null);
        unmuteAllView = null;
    }
}
