package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The second agreement screen (the wallet page's command 31): a page of the wallet site in the browser of {@link ResourceActivity}.
 */
public class AgrProActivity extends ResourceActivity {

    @Override
    protected String pageUrl() {
        return getString(R.string.page_agr_pro);
    }
}
