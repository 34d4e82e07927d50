package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The privacy screen (the wallet page's command 10): a page of the wallet site in the browser of {@link ResourceActivity}.
 */
public class PrivacyActivity extends ResourceActivity {

    @Override
    protected String pageUrl() {
        return getString(R.string.page_privacy);
    }
}
