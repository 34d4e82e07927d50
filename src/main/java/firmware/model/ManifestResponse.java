/*
 * Plain holder for a manifest reply: status, title, name, url, a count and a list of ManifestItem,
 * with getters and setters and no conversion logic. All numeric fields are primitive int, so an
 * unset status, count, id or size reads as 0 rather than null. That differs from the Integer
 * fields of the code-based responses.
 */
package firmware.model;

import java.util.List;

@SuppressWarnings("unused")
public class ManifestResponse {
    private int status;
    private String title;
    private String name;
    private String url;
    /**
     * count is stored separately and is not derived from items, so the two can disagree.
     */
    private int count;
    private List<ManifestItem> items;

    public int getStatus() {
        return status;
    }

    public String getName() {
        return this.name;
    }

    public List<ManifestItem> getItems() {
        return items;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public int getCount() {
        return this.count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<ManifestItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * One manifest entry: an id, a name, a path, a size and a list of chunk numbers. The chunk
     * list stays null if never set.
     */
    @SuppressWarnings("unused")
    public static class ManifestItem {
        private int id;
        private List<Integer> chunks;
        private String name;
        private String path;
        private int size;

        public String getPath() {
            return path;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSize() {
            return size;
        }

        public List<Integer> getChunks() {
            return chunks;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setChunks(List<Integer> chunks) {
            this.chunks = chunks;
        }
    }
}
