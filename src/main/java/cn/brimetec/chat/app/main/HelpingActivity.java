package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The help screen (the wallet page's commands 15, 17 and 18): the wallet site's help page with
 * {@link #pageParams} after it, in the browser of {@link ResourceActivity}.
 */
public class HelpingActivity extends ResourceActivity {
    public static String pageParams = "";

    @Override
    protected String pageUrl() {
        return getString(R.string.page_helping) + pageParams;
    }
}
