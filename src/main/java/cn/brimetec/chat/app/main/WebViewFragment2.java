package cn.brimetec.chat.app.main;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;

/**
 * A page in a fragment, as WebViewFragment3's factories make it: the argument "url" loaded, or
 * the argument "htmlContent" shown as the page.
 */
public class WebViewFragment2 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        BridgeWebView webView = new BridgeWebView(requireContext());
        Bundle args = requireArguments();
        if (args.getString("url") != null) {
            webView.loadUrl(args.getString("url"));
        } else {
            byte[] html = String.valueOf(args.getString("htmlContent")).getBytes(StandardCharsets.UTF_8);
            webView.loadUrl("data:text/html;charset=utf-8;base64," + Base64.encodeToString(html, Base64.NO_WRAP));
        }
        return webView;
    }
}
