/*
 * Delivers a list of integer ids and a count.
 */
package callback;

import java.util.List;

public interface ListListener {
    void onIds(List<Integer> byteList);
    void onCount(int count);
}
