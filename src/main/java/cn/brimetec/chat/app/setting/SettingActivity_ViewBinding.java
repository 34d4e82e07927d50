/*
 * Connects SettingActivity's six option rows to activity methods. Each row is looked up by id and
 * given a debounced click listener, but only the diagnose row is also stored in an activity field.
 * The binding keeps every row view so that unbind can clear its listener. unbind nulls the target
 * first, so calling it a second time throws.
 */
package cn.brimetec.chat.app.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;
import cn.brimetec.chat.kit.widget.OptionItemView;
import cn.yuntongyl.chat.ntt.R;

public class SettingActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private SettingActivity target;

    private View viewDiagnose;
    private View viewExit;
    private View viewPrivacySetting;
    private View viewUploadLog;
    private View viewBattery;
    private View viewAbout;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Searches the window's decor view, so the content view must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.diagnoseOptionItemView, "field 'diagnoseOptionItemView' and method 'diagnose'");
        // castView throws if the view found for this id is not an OptionItemView.
        target.diagnoseOptionItemView = Utils.castView(view, R.id.diagnoseOptionItemView, "field 'diagnoseOptionItemView'", OptionItemView.class);
        viewDiagnose = view;
        // The debounce drops a second tap that arrives before the first tap's reset runs, so a
        // double tap calls diagnose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.diagnose();
            }
        });
        // From this row on, views are required only for their click method: the description names
        // just the method, and no activity field is written.
        view = Utils.findRequiredView(source, R.id.exitOptionItemView, "method 'exit'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exit();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacySettingOptionItemView, "method 'privacySetting'");
        viewPrivacySetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.privacySetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.uploadLogOptionItemView, "method 'uploadLog'");
        viewUploadLog = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.uploadLog();
            }
        });
        view = Utils.findRequiredView(source, R.id.batteryOptionItemView, "method 'batteryOptimize'");
        viewBattery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.batteryOptimize();
            }
        });
        view = Utils.findRequiredView(source, R.id.aboutOptionItemView, "method 'about'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.about();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled up front so a repeated unbind hits the exception above.
        this.target = null;

        // diagnoseOptionItemView is the only activity field this binding sets, so it is the only
        // one reset.
        target.diagnoseOptionItemView = null;

        // Clearing each listener drops the listener's captured reference to the activity, so the
        // views stop calling it.
        viewDiagnose.setOnClickListener(null);
        viewDiagnose = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
        viewPrivacySetting.setOnClickListener(null);
        viewPrivacySetting = null;
        viewUploadLog.setOnClickListener(null);
        viewUploadLog = null;
        viewBattery.setOnClickListener(null);
        viewBattery = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;

        // The base class clears its own bindings after this class's listeners are gone.
        super.unbind();
    }
}
