/*
 * Start and stop callbacks only.
 */
package callback;

public interface LifecycleListener {
    void onStart();
    void onStop();
}
