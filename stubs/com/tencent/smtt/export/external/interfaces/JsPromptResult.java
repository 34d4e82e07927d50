// Stand-in for the Tencent X5 (TBS) web engine SDK, which is not served here: the answer to a
// JavaScript prompt, passed on to android.webkit's JsPromptResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
