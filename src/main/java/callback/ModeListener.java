/*
 * Declares int modes 0 to 3 and one callback that reports a mode change as an int.
 */
package callback;

public interface ModeListener {
int MODE_0 = 0;
    int MODE_1 = 1;
    int MODE_2 = 2;
    int MODE_3 = 3;

    void onModeChanged(int mode);
}
