/*
 * Decorates an OkHttp response body so the bytes read from it are reported to a listener. Length
 * and media type come from the wrapped body.
 */
package app.fileops;

import okio.BufferedSource;
import okio.Okio;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class ProgressResponseBody extends ResponseBody {
  private BufferedSource bufferedSource;
  private final ResponseBody body;
  private final ProgressListener listener;

  public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
    body = responseBody;
    this.listener = listener;
  }

  @Override public void close() {
    if (bufferedSource != null) {
      try {
        bufferedSource.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    body.close();
  }

  @Override
  public long contentLength() {
    return body.contentLength();
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public BufferedSource source() {
    if (listener == null) return body.source();
    // The wrapper is cached, so repeated source calls share one stream and one running count.
    if (bufferedSource != null) return bufferedSource;
    BufferedSource source = body.source();
    return bufferedSource = Okio.buffer(Okio.source(new ProgressInputStream(source.inputStream(), listener, contentLength())));
  }
}
