package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The asset screen (the wallet page's command 8): a page of the wallet site in the browser of {@link ResourceActivity}.
 */
public class AssetActivity extends ResourceActivity {

    @Override
    protected String pageUrl() {
        return getString(R.string.page_asset);
    }
}
