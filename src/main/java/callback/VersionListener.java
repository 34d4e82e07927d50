/*
 * Separate callbacks for the major and minor version numbers.
 */
package callback;

public interface VersionListener {
    void onMajor(int major);
    void onMinor(int minor);
}
