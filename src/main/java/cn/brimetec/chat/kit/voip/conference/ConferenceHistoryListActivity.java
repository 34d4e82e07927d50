/*
 * Shows the conference history list by placing a ConferenceHistoryFragment into the container of
 * the av_conf_history layout when the view is set up.
 */
package cn.brimetec.chat.kit.voip.conference;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.R;

public class ConferenceHistoryListActivity extends WfcBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.av_conf_history;
    }

    @Override
    protected void initView() {
        Fragment fragment = new ConferenceHistoryFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container; commit schedules the change
        // rather than applying it immediately.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }
}
