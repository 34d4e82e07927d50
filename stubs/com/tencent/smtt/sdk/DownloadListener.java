// Stand-in for the Tencent X5 (TBS) web engine SDK, which is not served here: told of a link the
// engine does not show but would download.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
