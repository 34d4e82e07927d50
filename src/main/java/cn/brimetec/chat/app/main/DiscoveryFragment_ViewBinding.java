/*
 * Wires the six option views of a DiscoveryFragment layout to its click handlers and releases them
 * again. The constructor looks up each view by ID and assigns the two fields the fragment holds.
 * It attaches a debouncing listener to each view that calls the matching fragment method. The
 * other four views are kept only here so their listeners can be removed. unbind runs once after
 * construction and clears the fragment's fields and every listener.
 */
package cn.brimetec.chat.app.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.yuntongyl.chat.ntt.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {
    private DiscoveryFragment target;
    /**
     * Views kept so unbind can detach their listeners; the chatRoom, robot, channel and cookbook
     * views are stored only here, not on the fragment.
     */
    private View chatRoomView;
    private View conferenceView;
    private View momentView;
    private View robotView;
    private View cookbookView;
    private View channelView;

    @UiThread
    public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
        this.target = target;
        // findRequiredView throws if the ID is missing from source; the description string names
        // the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.momentOptionItemView, "field 'momentOptionItemView' and method 'moment'");
        target.momentOptionItemView = Utils.castView(view, R.id.momentOptionItemView, "field 'momentOptionItemView'", OptionItemView.class);
        this.momentView = view;
        // DebouncingOnClickListener drops clicks that come too soon after a handled one, so a
        // double tap calls moment only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.moment();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.conferenceOptionItemView, "field 'conferenceOptionItemView' and method 'conference'");
        target.conferenceOptionItemView = Utils.castView(view2, R.id.conferenceOptionItemView, "field 'conferenceOptionItemView'", OptionItemView.class);
        this.conferenceView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.conference();
            }
        });
        // Only a click handler is bound here; the fragment has no field for this view, so the
        // description names the method alone.
        View view3 = Utils.findRequiredView(source, R.id.chatRoomOptionItemView, "method 'chatRoom'");
        this.chatRoomView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chatRoom();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.robotOptionItemView, "method 'robot'");
        this.robotView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.robot();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.channelOptionItemView, "method 'channel'");
        this.channelView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.channel();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.cookbookOptionItemView, "method 'cookbook'");
        this.cookbookView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cookbook();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryFragment target = this.target;
        // A null target means unbind already ran; a second call fails instead of touching released
        // views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first marks the binding as released before the views are detached.
        this.target = null;
        target.momentOptionItemView = null;
        target.conferenceOptionItemView = null;
        this.momentView.setOnClickListener(null);
        this.momentView = null;
        this.conferenceView.setOnClickListener(null);
        this.conferenceView = null;
        this.chatRoomView.setOnClickListener(null);
        this.chatRoomView = null;
        this.robotView.setOnClickListener(null);
        this.robotView = null;
        this.channelView.setOnClickListener(null);
        this.channelView = null;
        this.cookbookView.setOnClickListener(null);
        this.cookbookView = null;
    }
}
