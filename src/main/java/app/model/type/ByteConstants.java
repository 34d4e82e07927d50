/*
 * Two byte constants, VALUE_32 and VALUE_16, whose names state their decimal values.
 */
package app.model.type;

public interface ByteConstants {
    byte VALUE_32 = 32;
    byte VALUE_16 = 16;
}
