/*
 * Boolean callbacks for the enable, sync and ready states, plus a location name string.
 */
package callback;

public interface FlagListener {
    void onEnable(boolean isEnabled);
    void onSync(boolean status);
    void onName(String locationName);
    void onReady(boolean status);
}
