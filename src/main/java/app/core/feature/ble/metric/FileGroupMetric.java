/*
 * An immutable group of file items set once through the constructor, with no getters for its
 * fields. The nested Item is filled through setters and exposes nothing to read.
 */
package app.core.feature.ble.metric;

import java.util.List;

/**
 * A group of files from the firmware server.
 */
public class FileGroupMetric {
    private final Integer index;
    private final String name;
    /**
     * This holds the caller's own list, so later changes to that list show here.
     */
    private final List<Item> items;

    public FileGroupMetric(Integer index, String name, List<Item> items) {
        this.index = index;
        this.name = name;
        this.items = items;
    }

    public static class Item {
        private Integer size;
        private Integer flags;
        private String hash;
        private String extra;
        private Integer offset;

        public void setSize(Integer size) {
            this.size = size;
        }

        public void setFlags(Integer flags) {
            this.flags = flags;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setOffset(Integer offset) {
            this.offset = offset;
        }
    }
}
