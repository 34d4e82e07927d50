/*
 * Pairs a SummaryData value named summary with a MadhhabType value named detail. The empty
 * constructor leaves both null until the setters run, and nothing checks either for null.
 */
package app.health.metric;

import app.model.type.MadhhabType;
import app.model.type.SummaryData;

public class RecordPair {
    private SummaryData summary;
    private MadhhabType detail;

    public RecordPair() {
    }

    public RecordPair(SummaryData summary, MadhhabType detail) {
        this.summary = summary;
        this.detail = detail;
    }

    public MadhhabType getDetail() {
        return detail;
    }

    public SummaryData getSummary() {
        return summary;
    }

    public void setDetail(MadhhabType detail) {
        this.detail = detail;
    }

    public void setSummary(SummaryData summary) {
        this.summary = summary;
    }
}
