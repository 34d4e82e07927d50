/*
 * Int level constants 1 to 4, declared beside start, stop, level and value callbacks.
 */
package callback;

public interface BaseListener {
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;

    void onLevel(int level);
    void onStart();
    void onStop();
    void onValue(int value);
}
