/*
 * Makes ids from the time elapsed since EPOCH, shifted left 22 bits, together with a worker number
 * and a 12-bit sequence. nextId is synchronized, and its state carries over from one call to the
 * next.
 */
package app.util;

/**
 * 雪花算法id：41位时间戳（自 2020-01-01 起的毫秒）+ 10位机器号 + 12位同毫秒序号
 */
public class SnowflakeIdWorker {

    private static final long EPOCH = 1577836800000L;
    private static final long SEQUENCE_MASK = (1L << 12) - 1;
    /**
     * The shared instance uses worker 0, so its worker bits are always zero.
     */
    private static final SnowflakeIdWorker INSTANCE = new SnowflakeIdWorker(0L);

    private final long workerId;
    private long sequence = 0L;
    private long lastTimestamp = -1L;

    private SnowflakeIdWorker(long workerId) {
        this.workerId = workerId;
    }

    public static SnowflakeIdWorker getInstance() {
        return INSTANCE;
    }

    /**
     * 下一个id，单调递增；时钟回拨时等到追上上次的时间
     */
    public synchronized long nextId() {
        long timestamp = Clock.now();
        if (timestamp == lastTimestamp) {
            // The mask wraps the sequence from 4095 back to 0, which means this millisecond's 4096
            // ids are used up.
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                // 同一毫秒序号用尽，等下一毫秒
                while (timestamp <= lastTimestamp) {
                    timestamp = Clock.now();
                }
            }
        } else if (timestamp > lastTimestamp) {
            sequence = 0L;
        } else {
            // When the clock has gone back, it spins until the clock reaches the last timestamp,
            // then runs the whole logic again.
            while (timestamp < lastTimestamp) {
                timestamp = Clock.now();
            }
            return nextId();
        }
        lastTimestamp = timestamp;
        // For example, 5 ms after EPOCH with sequence 3 and worker 0 gives 5 × 4194304 + 3 =
        // 20971523.
        return ((timestamp - EPOCH) << 22) | (workerId << 12) | sequence;
    }
}
