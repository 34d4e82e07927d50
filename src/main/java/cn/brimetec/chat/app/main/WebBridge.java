/*
 * Lets page script trigger sharing: hello passes the message to the handler's thread, where a
 * ShareImageHelper bound to the activity sends it on.
 */
package cn.brimetec.chat.app.main;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

public class WebBridge {
    Activity activity;
    Handler handler;

    WebBridge(Activity activity, Handler mainHandler){
        this.activity=activity;
        handler=mainHandler;

    }

    @JavascriptInterface
    public void hello(final String msg){

        // The background thread only posts to the handler, so the sharing itself runs on the
        // handler's looper, which the constructor receives as the main handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ShareImageHelper sh = new ShareImageHelper();
                        sh.setContext(activity);
                        System.out.println(msg+"1112");
                        // A three-character prefix selects sharing to QQ; everything else goes to WeChat
                        if (msg.startsWith("%\uffe5#")){
                            // substring(3) strips the prefix so only the remaining payload is
                            // shared.
                            sh.shareToQq(new String[]{msg.substring(3)});
                        }else {
                            sh.shareToWeChat(new String[]{msg});
                        }

                    }
                });
            }
        }).start();
    }

}
