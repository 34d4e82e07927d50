/*
 * Enum of two chip brand constants with no attached code; their ordinals follow declaration order.
 */
package app.model.type;

public enum ChipBrand {
    TYHX,
    TI
}
