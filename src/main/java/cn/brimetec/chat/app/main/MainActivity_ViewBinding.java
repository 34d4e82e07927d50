/*
 * Binds the views of the MainActivity layout into its fields and clears them again, on top of the
 * base activity binding. The one-argument constructor uses the window's decor view as the root.
 * The two-argument constructor lets the superclass bind first and then fills the nine fields.
 * unbind clears those fields and then calls super.unbind.
 */
package cn.brimetec.chat.app.main;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;
import cn.brimetec.chat.kit.widget.ViewPagerFixed;
import cn.yuntongyl.chat.ntt.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import wendu.dsbridge.DWebView;

public class MainActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Searching from the decor view covers the whole window, so IDs anywhere in the content
        // view are found.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A null target means this binding was already cleared; a repeated unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.bottomNavigationView = null;
        target.contentViewPager = null;
        target.startingTextView = null;
        target.bt_go_home = null;
        target.pullScrollView = null;
        target.ll_two_view = null;
        target.ll_first_view = null;
        target.contentLinearLayout = null;
        target.webView = null;
        // The superclass is unbound last, after this class's fields, the reverse of the
        // construction order.
        super.unbind();
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        // The base binding runs first, so its views are set before these lookups; any missing ID
        // throws from findRequiredViewAsType.
        super(target, source);
        this.target = target;
        target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationView.class);
        target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'contentViewPager'", ViewPagerFixed.class);
        target.startingTextView = Utils.findRequiredViewAsType(source, R.id.startingTextView, "field 'startingTextView'", TextView.class);
        target.bt_go_home = Utils.findRequiredViewAsType(source, R.id.bt_go_home, "field 'bt_go_home'", Button.class);
        // The pull_scroll ID fills the pullScrollView field; the lookup also fails if that view is
        // not a PullScrollView.
        target.pullScrollView = Utils.findRequiredViewAsType(source, R.id.pull_scroll, "field 'pullScrollView'", PullScrollView.class);
        target.ll_two_view = Utils.findRequiredViewAsType(source, R.id.ll_two_view, "field 'll_two_view'", FrameLayout.class);
        target.ll_first_view = Utils.findRequiredViewAsType(source, R.id.ll_first_view, "field 'll_first_view'", FrameLayout.class);
        target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.contentLinearLayout, "field 'contentLinearLayout'", LinearLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", DWebView.class);
    }
}
