package cn.brimetec.chat.app.main;

/**
 * The tool screen (the wallet page's command 12, the data bridge's openHim): the page its opener
 * sets in {@link #homeUrl}, in the browser of {@link ResourceActivity}.
 */
public class ToolActivity extends ResourceActivity {
    public static String homeUrl;

    @Override
    protected String pageUrl() {
        return homeUrl;
    }
}
