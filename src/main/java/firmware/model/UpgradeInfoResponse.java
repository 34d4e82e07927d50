/*
 * Holds an upgrade-info reply and converts it into a VersionMetric. toModel accepts code 0 with at
 * least one item and maps each UpgradeInfoItem to a VersionMetric.Item built from index, extra and
 * path. The reply's top-level version becomes the metric's first argument. title, description and
 * message are carried but not read.
 */
package firmware.model;

import app.core.feature.ble.metric.VersionMetric;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class UpgradeInfoResponse {
    private Integer version;
    private String description;
    private String message;
    private Integer code;
    private String title;
    private List<UpgradeInfoItem> items;

    public Integer getCode() {
        return code;
    }

    public List<UpgradeInfoItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Returns null for a non-zero code and also for a null or empty item list, so a successful
     * reply with no items gives null rather than an empty metric.
     */
    public VersionMetric toModel() {
        if (getCode() != 0) {
            return null;
        }
        List<UpgradeInfoItem> items = getItems();
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<VersionMetric.Item> list = new ArrayList<>();
        for (UpgradeInfoItem item : items) {
            // Only index, extra and path are passed, in that order; name, hash, label, size, flags
            // and chunks are left out. ItemResponse fills the same constructor with size, name and
            // hash instead.
            VersionMetric.Item data = new VersionMetric.Item(item.getIndex(), item.getExtra(), item.getPath());
            list.add(data);
        }
        // The version comes from the reply, not from any item, so three items under version 7 give
        // one metric for version 7 with three items.
        return new VersionMetric(getVersion(), list);
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setItems(List<UpgradeInfoItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * One upgradeable part of the reply; of its nine fields, only three reach the metric.
     */
    @SuppressWarnings("unused")
    public static class UpgradeInfoItem {
        private Integer index;
        private String extra;
        private String path;
        private String name;
        private String hash;
        private String label;
        private Integer size;
        private Integer flags;
        private List<Integer> chunks;

        public String getPath() {
            return path;
        }

        public Integer getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getExtra() {
            return extra;
        }

        public String getHash() {
            return hash;
        }

        public String getLabel() {
            return label;
        }

        public Integer getSize() {
            return size;
        }

        public Integer getFlags() {
            return flags;
        }

        public List<Integer> getChunks() {
            return chunks;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setFlags(Integer flags) {
            this.flags = flags;
        }

        public void setChunks(List<Integer> chunks) {
            this.chunks = chunks;
        }
    }
}
