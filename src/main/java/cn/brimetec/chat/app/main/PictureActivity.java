package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The picture screen (the wallet page's command 11): a page of the wallet site in the browser of {@link ResourceActivity}.
 */
public class PictureActivity extends ResourceActivity {

    @Override
    protected String pageUrl() {
        return getString(R.string.page_picture);
    }
}
