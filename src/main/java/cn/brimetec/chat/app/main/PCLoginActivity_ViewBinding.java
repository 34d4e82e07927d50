/*
 * Binding for PCLoginActivity, layered on the base activity binding. The constructor runs the base
 * bindings first, then binds the confirm button as a field with a debounced click to
 * `confirmPCLogin`, the description text as a field only, and the cancel button as a click only.
 * `unbind` clears this class's bindings and then delegates to the base class.
 */
package cn.brimetec.chat.app.main;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;
import cn.yuntongyl.chat.ntt.R;

public class PCLoginActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private PCLoginActivity target;

    private View confirmButtonView;

    private View cancelButtonView;

    @UiThread
    public PCLoginActivity_ViewBinding(PCLoginActivity target) {
        // Uses the window's decor view as the search root, so the lookups cover the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        PCLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled first, so a second `unbind` throws before touching any views.
        this.target = null;

        target.confirmButton = null;
        target.descTextView = null;

        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;

        // The base teardown runs last, after this class has released its own fields and listeners.
        super.unbind();
    }
    @UiThread
    public PCLoginActivity_ViewBinding(final PCLoginActivity target, View source) {
        // The base binding is set up before this class binds its own views.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.confirmButton, "field 'confirmButton' and method 'confirmPCLogin'");
        target.confirmButton = Utils.castView(view, R.id.confirmButton, "field 'confirmButton'", Button.class);
        confirmButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.confirmPCLogin();
            }
        });
        target.descTextView = Utils.findRequiredViewAsType(source, R.id.descTextView, "field 'descTextView'", TextView.class);
        // The cancel button is bound only for its click; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.cancelButton, "method 'cancelPCLogin'");
        cancelButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancelPCLogin();
            }
        });
    }
}
