/*
 * Turns raw progress events into throttled callbacks. onStart fires on the first event, onUpdate
 * fires at most every 100 ms or at completion, and onComplete fires on any event whose count
 * reaches the total.
 */
package app.fileops;

public abstract class ThrottledProgressListener implements ProgressListener {
  boolean started;
  long lastUpdateTime = 0, lastBytes = 0;
  int minIntervalMs = 100;

  @Override
  public final void onProgress(long bytesRead, long contentLength, float progress) {
    if (!started) {
      onStart(contentLength);
      started = true;
    }
    // The all -1 signal for an unknown size is forwarded as it is and skips throttling and
    // completion.
    if (bytesRead == -1 && contentLength == -1 && progress == -1) {
      onUpdate(-1, -1, -1, -1);
      return;
    }
    long curTime = System.currentTimeMillis();
    if (curTime - lastUpdateTime >= minIntervalMs || bytesRead == contentLength || progress >= 1F) {
      long timeDiff = curTime - lastUpdateTime;
      // Avoid dividing by zero.
      if (timeDiff == 0) timeDiff++;
      // Bytes per millisecond.
      float bps = (float) (bytesRead - lastBytes) / timeDiff;
      onUpdate(bytesRead, contentLength, progress, bps);
      lastUpdateTime = System.currentTimeMillis();
      lastBytes = bytesRead;
    }
    if (bytesRead == contentLength || progress >= 1F) onComplete();
  }

  public void onStart(long contentLength) {
  }

  public abstract void onUpdate(long bytesRead, long contentLength, float progress, float bps);

  public void onComplete() {
  }
}
