// Stand-in for the Tencent X5 (TBS) web engine SDK, which is not served here: the page's answer
// to a JavaScript alert/confirm/beforeunload dialog, passed on to android.webkit's JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
