/*
 * Int flags FLAG_1 and FLAG_2, holding 1 and 2, which occupy distinct bits.
 */
package app.model.type;

public interface IntFlags {
    int FLAG_1 = 0x01;
    int FLAG_2 = 0x02;
}
