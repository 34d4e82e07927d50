package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The chain screen (the wallet page's command 13): a page of the wallet site in the browser of {@link ResourceActivity}.
 */
public class ChainActivity extends ResourceActivity {

    @Override
    protected String pageUrl() {
        return getString(R.string.page_chain);
    }
}
