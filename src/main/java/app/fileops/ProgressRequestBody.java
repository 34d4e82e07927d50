package app.fileops;

import java.io.IOException;

import l.a0;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class ProgressRequestBody extends RequestBody {
  private final RequestBody body;
  private final ProgressListener listener;

  ProgressRequestBody(RequestBody body, ProgressListener listener) {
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
  public void writeTo(l.n_2 sink) throws IOException {
    if (listener == null) {
      body.writeTo(sink);
      return;
    }
    l.n_2 progressSink = a0.c(a0.h(new ProgressOutputStream(sink.E0(), listener, contentLength())));
    body.writeTo(progressSink);
    progressSink.flush();
  }
}
