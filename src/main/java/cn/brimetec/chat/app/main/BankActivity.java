package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The bank screen (the wallet page's command 9): a page of the wallet site in the browser of {@link ResourceActivity}.
 */
public class BankActivity extends ResourceActivity {

    @Override
    protected String pageUrl() {
        return getString(R.string.page_bank);
    }
}
