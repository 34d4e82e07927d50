/*
 * Holds an item-list reply and converts it into a VersionMetric. toModel needs code 0 and non-null
 * data, then builds the metric from the list's total and one VersionMetric.Item per ItemFile. The
 * top-level version and message are carried but not read by the conversion.
 */
package firmware.model;

import app.core.feature.ble.metric.VersionMetric;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ItemResponse {
    private Integer version;
    private Integer code;
    private ItemList data;
    private String message;

    public Integer getCode() {
        return code;
    }

    public ItemList getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Returns null only for a non-zero code or missing data. A null or empty items list still
     * yields a VersionMetric with the given total and an empty item list.
     */
    public VersionMetric toModel() {
        if (getCode() != 0) {
            return null;
        }
        ItemList itemList = getData();
        if (itemList == null) {
            return null;
        }

        List<VersionMetric.Item> list = new ArrayList<>();
        List<ItemList.ItemFile> items = itemList.getItems();
        if (items != null && !items.isEmpty()) {
            for (ItemList.ItemFile item : items) {
                // Only size, name and hash reach the metric item, in that argument order; index,
                // path, url, md5 and extra are dropped. UpgradeInfoResponse fills the same three
                // constructor slots with index, extra and path instead.
                VersionMetric.Item model = new VersionMetric.Item(item.getSize(), item.getName(), item.getHash());
                list.add(model);
            }
        }
        // total is taken from the reply as sent, not counted from the list, so a total of 5 with
        // two items gives a metric saying 5 over two items.
        return new VersionMetric(itemList.getTotal(), list);
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(ItemList data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Data section of the reply: a declared total plus the file entries.
     */
    @SuppressWarnings("unused")
    public static class ItemList {
        private Integer total;
        private List<ItemFile> items;

        public Integer getTotal() {
            return total;
        }

        public List<ItemFile> getItems() {
            return items;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public void setItems(List<ItemFile> items) {
            this.items = items;
        }

        /**
         * One listed item. extra is typed Object, so its shape depends on whatever was set into
         * it.
         */
        @SuppressWarnings("unused")
        public static class ItemFile {
            private Integer index;
            private String name;
            private Integer size;
            private String path;
            private String hash;
            private String url;
            private String md5;
            private Object extra;

            public Integer getIndex() {
                return index;
            }

            public String getHash() {
                return hash;
            }

            public Integer getSize() {
                return size;
            }

            public String getPath() {
                return path;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getMd5() {
                return md5;
            }

            public Object getExtra() {
                return extra;
            }

            public void setIndex(Integer index) {
                this.index = index;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public void setSize(Integer size) {
                this.size = size;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setMd5(String md5) {
                this.md5 = md5;
            }

            public void setExtra(Object extra) {
                this.extra = extra;
            }
        }
    }
}
