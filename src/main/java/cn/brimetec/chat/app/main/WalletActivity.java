package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The wallet screen (the wallet page's command 14, and 钱包 on the 我 tab): a page of the wallet site in the browser of {@link ResourceActivity}.
 */
public class WalletActivity extends ResourceActivity {

    @Override
    protected String pageUrl() {
        return getString(R.string.page_wallet);
    }
}
