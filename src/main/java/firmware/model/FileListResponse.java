/*
 * Holds a list reply of file groups and converts it into FileGroupMetric objects. toModelList
 * accepts only code 0 and needs at least one group. Each FileGroup becomes one metric, in input
 * order, built from its index, its name and its converted items. message is not used by the
 * conversion.
 */
package firmware.model;

import app.core.feature.ble.metric.FileGroupMetric;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FileListResponse {
    /**
     * 0 is the only code that toModelList treats as success.
     */
    private Integer code;
    private List<FileGroup> items;
    private String message;

    public Integer getCode() {
        return code;
    }

    public List<FileGroup> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Unlike DetailResponse, a null or empty group list returns null here rather than an empty
     * list. A group with no files still yields a metric, with an empty item list.
     */
    public List<FileGroupMetric> toModelList() {
        if (getCode() != 0) {
            return null;
        }

        List<FileGroup> list = getItems();
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<FileGroupMetric> metrics = new ArrayList<>();
        // Example: two groups, the first with three files and the second with none, give two
        // metrics holding three items and zero items.
        for (FileGroup group : list) {
            List<FileGroup.FileGroupItem> files = group.getFiles();
            List<FileGroupMetric.Item> items = new ArrayList<>();
            if (files != null && !files.isEmpty()) {
                for (FileGroup.FileGroupItem item : files) {
                    // All five item fields (size, flags, hash, extra and offset) are copied as
                    // they are; nothing is validated or defaulted.
                    FileGroupMetric.Item file = new FileGroupMetric.Item();
                    file.setSize(item.getSize());
                    file.setFlags(item.getFlags());
                    file.setHash(item.getHash());
                    file.setExtra(item.getExtra());
                    file.setOffset(item.getOffset());
                    items.add(file);
                }
            }
            // index and name come straight from the group. The items passed are the freshly built
            // list, not the group's own list.
            FileGroupMetric metric = new FileGroupMetric(group.getIndex(), group.getName(), items);
            metrics.add(metric);
        }
        return metrics;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setItems(List<FileGroup> items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * One group of the reply: an index, a name and its file entries.
     */
    @SuppressWarnings("unused")
    public static class FileGroup {
        private Integer index;
        private String name;
        private List<FileGroupItem> files;

        public List<FileGroupItem> getFiles() {
            return files;
        }

        public Integer getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public void setFiles(List<FileGroupItem> files) {
            this.files = files;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * One file of a group. Every field is boxed or a String, so an unset field stays null.
         */
        @SuppressWarnings("unused")
        public static class FileGroupItem {
            private Integer size;
            private Integer flags;
            private String hash;
            private String extra;
            private Integer offset;

            public Integer getFlags() {
                return flags;
            }

            public Integer getSize() {
                return size;
            }

            public String getHash() {
                return hash;
            }

            public String getExtra() {
                return extra;
            }

            public Integer getOffset() {
                return offset;
            }

            public void setFlags(Integer flags) {
                this.flags = flags;
            }

            public void setSize(Integer size) {
                this.size = size;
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
}
