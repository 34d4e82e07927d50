/*
 * Enum of hardware versions V1 to V3 with no attached codes.
 */
package app.model.type;

public enum HardwareVersion {
    V1,
    V2,
    V3
}
