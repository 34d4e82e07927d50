/*
 * Int states 0 to 2, declared beside a single state callback.
 */
package callback;

public interface StateListener {
    int STATE_0 = 0;
    int STATE_1 = 1;
    int STATE_2 = 2;

    void onState(int state);
}
