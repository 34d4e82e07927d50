/*
 * Holds a version reply and converts it into a VersionMetric. toModel accepts code 0 with at least
 * one VersionItem and turns each into a VersionMetric.Item from its index and name. The metric
 * uses the reply's version, and message is not read.
 */
package firmware.model;

import app.core.feature.ble.metric.VersionMetric;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class VersionResponse {
    private Integer version;
    private String message;
    private Integer code;
    private List<VersionItem> items;

    public Integer getCode() {
        return code;
    }

    public List<VersionItem> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Null for a non-zero code or for a null or empty items list. Otherwise it holds one metric
     * item per VersionItem, in input order.
     */
    public VersionMetric toModel() {
        if (getCode() != 0) {
            return null;
        }
        List<VersionItem> items = getItems();
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<VersionMetric.Item> list = new ArrayList<>();
        for (VersionItem item : items) {
            // The third argument is always an empty string here, while ItemResponse passes a hash
            // and UpgradeInfoResponse a path in that slot. length, start, end, url and size are
            // not carried over.
            VersionMetric.Item data = new VersionMetric.Item(item.getIndex(), item.getName(), "");
            list.add(data);
        }
        return new VersionMetric(getVersion(), list);
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setItems(List<VersionItem> items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * One entry of the reply. start, end, length and size are separate Integer fields with nothing
     * checking that they agree.
     */
    @SuppressWarnings("unused")
    public static class VersionItem {
        private Integer length;
        private Integer end;
        private String url;
        private Integer index;
        private String name;
        private Integer start;
        private Integer size;

        public Integer getLength() {
            return length;
        }

        public Integer getStart() {
            return start;
        }

        public Integer getEnd() {
            return end;
        }

        public Integer getIndex() {
            return index;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public Integer getSize() {
            return size;
        }

        public void setLength(Integer length) {
            this.length = length;
        }

        public void setStart(Integer start) {
            this.start = start;
        }

        public void setEnd(Integer end) {
            this.end = end;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(Integer size) {
            this.size = size;
        }
    }
}
