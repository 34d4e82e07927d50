/*
 * Mutable holder filled through two setters: a type byte and the list of result values that follow
 * it.
 */
package app.health.metric;

import java.util.List;

/**
 * SummaryParser 解出的汇总: 类型与其后的各项结果.
 */
public class EcgSummary {
    private byte type;
    private List<Integer> results;

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setResults(List<Integer> results) {
        this.results = results;
    }
}
