package app.fileops;

import l.a0;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

class ProgressResponseBody extends ResponseBody {
  private l.o_2 bufferedSource;
  private final ResponseBody body;
  private final ProgressListener listener;

  ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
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
  public l.o_2 source() {
    if (listener == null) return body.source();
    l.o_2 source = body.source();
    return bufferedSource = a0.d(a0.m(new ProgressInputStream(source.G0(), listener, contentLength())));
  }
}
