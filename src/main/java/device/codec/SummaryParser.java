/*
 * Reads an ECG summary: a type byte followed by result values.
 */
package device.codec;

import app.health.metric.EcgSummary;
import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class SummaryParser {
    private SummaryParser() {
    }

    public static EcgSummary parseSummary(byte[] data) {
        // Requires at least 61 bytes. Every byte after the first becomes a result, widened with
        // sign, so bytes above 0x7F turn negative.
        if (ByteUtils.isEmpty(data) || data.length < MIN_LENGTH) {
            return null;
        }

        EcgSummary summary = new EcgSummary();
        int index = 0;
        summary.setType(data[index++]);
        List<Integer> ecgResults = new ArrayList<Integer>();
        for (int i = index; i < data.length; i++) {
            ecgResults.add((int)data[i]);
        }

        summary.setResults(ecgResults);
        return summary;
    }

    private static final int MIN_LENGTH = 61;
}
