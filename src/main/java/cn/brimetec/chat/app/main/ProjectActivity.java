package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The project screen (the wallet page's command 5): a page of the wallet site in the browser of {@link ResourceActivity}.
 */
public class ProjectActivity extends ResourceActivity {

    @Override
    protected String pageUrl() {
        return getString(R.string.page_project);
    }
}
