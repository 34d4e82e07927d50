/*
 * Lists the three priorities that the Event factories attach to events.
 */
package app.event;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST;
}
