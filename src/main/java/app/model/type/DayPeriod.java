/*
 * Two-constant day enum with no attached values; only their name and ordinal tell them apart.
 */
package app.model.type;

public enum DayPeriod {
    TODAY, YESTERDAY;
}
