package cn.brimetec.chat.kit;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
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

    /**
     * Whether the screen runs in the night (dark) theme.
     */
    protected boolean isDarkTheme() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Colours the status bar with the colour the string resource holds ("#AARRGGBB"); a dark bar
     * gets light icons, a light one dark icons.
     */
    protected void setStatusBarTheme(@StringRes int colorRes, boolean dark) {
        getWindow().setStatusBarColor(Color.parseColor(getString(colorRes)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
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
