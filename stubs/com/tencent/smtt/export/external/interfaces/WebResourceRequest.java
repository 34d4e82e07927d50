// Stand-in for the Tencent X5 (TBS) web engine SDK, which is not served here: a request the page
// makes, read from android.webkit's WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();
}
