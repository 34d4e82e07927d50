package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The transaction screen (the wallet page's command 6): a page of the wallet site in the browser of {@link ResourceActivity}.
 */
public class TransactionActivity extends ResourceActivity {

    @Override
    protected String pageUrl() {
        return getString(R.string.page_transaction);
    }
}
