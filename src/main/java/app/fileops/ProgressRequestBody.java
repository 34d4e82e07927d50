/*
 * Decorates an OkHttp request body so the bytes written while uploading are reported to a
 * listener. Length and media type come from the wrapped body.
 */
package app.fileops;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {
  private final RequestBody body;
  private final ProgressListener listener;

  public ProgressRequestBody(RequestBody body, ProgressListener listener) {
    this.body = body;
    this.listener = listener;
  }

  @Override
  public long contentLength() throws IOException {
    return body.contentLength();
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    if (listener == null) {
      body.writeTo(sink);
      return;
    }
    // A content length of -1 makes ProgressOutputStream send the unknown-size signal.
    BufferedSink progressSink = Okio.buffer(Okio.sink(new ProgressOutputStream(sink.outputStream(), listener, contentLength())));
    body.writeTo(progressSink);
    // The Okio buffer holds written bytes until flushed. Without the flush, the tail never reaches
    // the real sink or the listener.
    progressSink.flush();
  }
}
