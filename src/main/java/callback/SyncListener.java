/*
 * Callbacks for start, int array data, completion, a date and cancel.
 */
package callback;

import java.util.Date;

public interface SyncListener {
    void onStart();

    void onData(int[] bytes);

    void onComplete();

    void onDate(Date date);
    void onCancel();
}
