package cn.brimetec.chat.kit;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the kit's and the app's screens: it sets the subclass's layout, binds the subclass's
 * ButterKnife binding (X_ViewBinding) and then hands over to {@link #initView()}.
 */
public abstract class WfcBaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // A subclass without a binding gets Unbinder.EMPTY.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    /**
     * The layout set as content view; it holds every id the subclass's binding looks up.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Runs once the layout is set and bound: the subclass fills its views here.
     */
    protected void initView() {
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
