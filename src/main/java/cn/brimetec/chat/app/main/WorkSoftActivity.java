package cn.brimetec.chat.app.main;

import cn.yuntongyl.chat.ntt.R;

/**
 * The work screen: a page of the wallet site in the browser of {@link ResourceActivity}, whose
 * {@code OperateInfoBridge} (the page's JSUserInfoInterface) it shares with the wallet page. It keeps
 * the device's last location, which the wallet page's location updates write and the pages read.
 */
public class WorkSoftActivity extends ResourceActivity {
    public static Double latitude, longitude;

    /**
     * The text with each character beyond Latin-1 written as a \\u escape (for logs of page input).
     */
    public static String escapeNonLatin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(c < 0x100 ? String.valueOf(c) : WebViewFragment3.toUnicodeEscape(String.valueOf(c)));
        }
        return sb.toString();
    }

    @Override
    protected String pageUrl() {
        return getString(R.string.page_work_soft);
    }

    /** The work order on the work page, reported by the data bridge's hello (nothing in the tree sets it yet). */
    public static String orderId, orderUser, price;

    /** The server of the work pages, which their calls go to. */
    public static String getApiBaseUrl() {
        return "https://wallet.example/";
    }
}
