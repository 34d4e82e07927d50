/*
 * Enum of three chip types, with DEFAULT declared first at ordinal zero.
 */
package app.model.type;

public enum ChipType {

    DEFAULT,
    SIFLI,
    JIELI
}
