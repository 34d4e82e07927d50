/*
 * Percent progress updates and a completion callback.
 */
package callback;

public interface ProgressListener {
    void onProgress(int percent);

    void onComplete();

}
