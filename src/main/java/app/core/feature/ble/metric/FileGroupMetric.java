package app.core.feature.ble.metric;

import java.util.List;

/**
 * A group of files from the firmware server.
 */
public class FileGroupMetric {
    private final Integer index;
    private final String name;
    private final List<Item> items;

    public FileGroupMetric(Integer index, String name, List<Item> items) {
        this.index = index;
        this.name = name;
        this.items = items;
    }

    public Integer getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private Integer size;
        private Integer flags;
        private String hash;
        private String extra;
        private Integer offset;

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        public Integer getFlags() {
            return flags;
        }

        public void setFlags(Integer flags) {
            this.flags = flags;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public Integer getOffset() {
            return offset;
        }

        public void setOffset(Integer offset) {
            this.offset = offset;
        }
    }
}
