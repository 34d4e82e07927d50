/*
 * Butter Knife-style binding for MeFragment. The constructor looks up each required view under
 * `source`, stores some of them in the fragment's fields, and attaches debounced click listeners
 * that call the fragment's handler methods. It keeps each clicked view in a field of its own so
 * that `unbind` can detach those listeners. `unbind` must follow the constructor and may run only
 * once: it nulls the fragment reference first, so a second call throws.
 */
package cn.brimetec.chat.app.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.yuntongyl.chat.ntt.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until `unbind`; a null value here marks the bindings as already
     * cleared.
     */
    private MeFragment fragment;

    /**
     * Each View field below records a view that got a click listener, so `unbind` can remove that
     * listener later.
     */
    private View meLinearLayoutView;
    private View notificationOptionItemView;
    private View settingOptionItemView;
    private View fileRecordOptionItemView;
    private View favOptionItemView;
    private View accountOptionItemView;
    private View walletOptionItemView;
    private View wallet1OptionItemView;
    private View videoOptionItemView;
    private View themeOptionItemView;
    private View gpsView;

    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.fragment = target;

        View view;
        view = Utils.findRequiredView(source, R.id.meLinearLayout, "field 'meLinearLayout' and method 'showMyInfo'");
        // `castView` checks that the found view is a LinearLayout before assigning it, and throws
        // on a type mismatch.
        target.meLinearLayout = Utils.castView(view, R.id.meLinearLayout, "field 'meLinearLayout'", LinearLayout.class);
        meLinearLayoutView = view;
        // The debouncing listener drops extra taps that arrive before the first click finishes
        // posting, so a quick double tap calls `showMyInfo` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showMyInfo();
            }
        });
        // These three views are field-only with no click handler, so no View reference is kept and
        // `unbind` only nulls the fragment fields.
        target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.accountTextView = Utils.findRequiredViewAsType(source, R.id.accountTextView, "field 'accountTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.notificationOptionItemView, "field 'notificationOptionItem' and method 'msgNotifySetting'");
        target.notificationOptionItem = Utils.castView(view, R.id.notificationOptionItemView, "field 'notificationOptionItem'", OptionItemView.class);
        notificationOptionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.msgNotifySetting();
            }
        });
        // The layout id is spelled `settintOptionItemView` but is bound to the `settingOptionItem`
        // field and the `setting` handler.
        view = Utils.findRequiredView(source, R.id.settintOptionItemView, "field 'settingOptionItem' and method 'setting'");
        target.settingOptionItem = Utils.castView(view, R.id.settintOptionItemView, "field 'settingOptionItem'", OptionItemView.class);
        settingOptionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setting();
            }
        });
        view = Utils.findRequiredView(source, R.id.fileRecordOptionItemView, "field 'fileRecordOptionItem' and method 'files'");
        target.fileRecordOptionItem = Utils.castView(view, R.id.fileRecordOptionItemView, "field 'fileRecordOptionItem'", OptionItemView.class);
        fileRecordOptionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.files();
            }
        });
        // From here on, views bind only a click method and set no fragment field, so `unbind` just
        // detaches their listeners.
        view = Utils.findRequiredView(source, R.id.favOptionItemView, "method 'fav'");
        favOptionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fav();
            }
        });
        view = Utils.findRequiredView(source, R.id.accountOptionItemView, "method 'account'");
        accountOptionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.account();
            }
        });
        // The id `settintOptionItemView1` drives `wallet()`, and `settintOptionItemView2` below
        // drives `wallet1()`.
        view = Utils.findRequiredView(source, R.id.settintOptionItemView1, "method 'wallet'");
        walletOptionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.wallet();
            }
        });

        view = Utils.findRequiredView(source, R.id.settintOptionItemView2, "method 'wallet1'");
        wallet1OptionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.wallet1();
            }
        });

        view = Utils.findRequiredView(source, R.id.videoOptionItemView, "method 'videoNumber'");
        videoOptionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.videoNumber();
            }
        });


        view = Utils.findRequiredView(source, R.id.themeOptionItemView, "method 'theme'");
        themeOptionItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.theme();
            }
        });


        // The id `gpsview` is wired to the `togpsactivity` handler.
        view = Utils.findRequiredView(source, R.id.gpsview, "method 'togpsactivity'");
        gpsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.togpsactivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the rest of the teardown, so a repeat call hits the exception above.
        this.fragment = null;

        // Only the seven views that were assigned to fragment fields are nulled here; the
        // click-only views never touched the fragment.
        target.meLinearLayout = null;
        target.portraitImageView = null;
        target.nameTextView = null;
        target.accountTextView = null;
        target.notificationOptionItem = null;
        target.settingOptionItem = null;
        target.fileRecordOptionItem = null;

        // Each anonymous listener captures `target`, so it is removed before the reference is
        // dropped; otherwise a view that outlives the binding would keep the fragment reachable.
        meLinearLayoutView.setOnClickListener(null);
        meLinearLayoutView = null;
        notificationOptionItemView.setOnClickListener(null);
        notificationOptionItemView = null;
        settingOptionItemView.setOnClickListener(null);
        settingOptionItemView = null;
        fileRecordOptionItemView.setOnClickListener(null);
        fileRecordOptionItemView = null;
        favOptionItemView.setOnClickListener(null);
        favOptionItemView = null;
        accountOptionItemView.setOnClickListener(null);
        accountOptionItemView = null;
        walletOptionItemView.setOnClickListener(null);
        walletOptionItemView = null;
        wallet1OptionItemView.setOnClickListener(null);
        wallet1OptionItemView = null;

        videoOptionItemView.setOnClickListener(null);
        videoOptionItemView = null;
        themeOptionItemView.setOnClickListener(null);
        themeOptionItemView = null;

        gpsView.setOnClickListener(null);
        gpsView = null;
    }
}
