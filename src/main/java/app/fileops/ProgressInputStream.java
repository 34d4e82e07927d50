/*
 * Wraps an input stream and reports each read to a ProgressListener as the running byte count, the
 * total and the fraction. A negative size means the total is unknown, and then every read,
 * including end of stream, reports -1 for all three values.
 */
package app.fileops;

import java.io.IOException;
import java.io.InputStream;

class ProgressInputStream extends InputStream {
  private long total;
  private long bytesRead;
  private final InputStream stream;
  private final ProgressListener listener;

  ProgressInputStream(InputStream inputStream, ProgressListener listener, long size) {
    stream = inputStream;
    this.listener = listener;
    total = size;
  }

  @Override
  public void close() throws IOException {
    if (stream != null) stream.close();
  }

  @Override
  public int read() throws IOException {
    int read = stream.read();
    if (total < 0) {
      listener.onProgress(-1, -1, -1F);
      return read;
    }
    if (read >= 0) {
      listener.onProgress(++bytesRead, total, (float) bytesRead * 1F / (float) total);
    }
    return read;
  }

  @Override
  public int read(byte[] buffer, int offset, int count) throws IOException {
    int read = stream.read(buffer, offset, count);
    if (total < 0) {
      listener.onProgress(-1, -1, -1F);
      return read;
    }
    // End of stream (-1) is neither counted nor reported. After 500 of 2000 bytes, the listener
    // gets 0.25.
    if (read >= 0) {
      listener.onProgress(bytesRead += read, total, (float) bytesRead * 1F / (float) total);
    }
    return read;
  }
}
