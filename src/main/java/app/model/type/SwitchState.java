/*
 * Three-value switch state enum, with a NONE constant beside ENABLE and DISABLE.
 */
package app.model.type;

public enum SwitchState {
    ENABLE,
    DISABLE,
    NONE
}
