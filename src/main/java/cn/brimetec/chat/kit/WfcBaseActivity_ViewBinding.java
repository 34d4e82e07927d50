package cn.brimetec.chat.kit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

/**
 * Base of the bindings of WfcBaseActivity's subclasses. The base activity binds no view of its
 * own, so this only guards against a second unbind.
 */
public class WfcBaseActivity_ViewBinding implements Unbinder {
    private WfcBaseActivity target;

    @UiThread
    public WfcBaseActivity_ViewBinding(WfcBaseActivity target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
