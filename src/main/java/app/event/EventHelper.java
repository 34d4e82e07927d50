/*
 * Has no members; the private constructor blocks creating instances.
 */
package app.event;

public final class EventHelper {

    private EventHelper() {
    }
}
