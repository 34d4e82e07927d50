/*
 * Immutable pair of a type byte and a value held as a long; a long can hold every unsigned 32-bit
 * value without going negative.
 */
package app.health.metric;

/**
 * DeviceInfoParser.parseSamples 解出的一项: 类型与 4 字节数值.
 */
public class SampleRecord {
    private byte type;
    private long offset;

    public SampleRecord(byte type, long offset) {
        this.type = type;
        this.offset = offset;
    }
}
