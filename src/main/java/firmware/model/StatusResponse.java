/*
 * Plain holder for a status reply: a status, a name, a count, an offset and a length, plus a list
 * of StatusItem entries. Nothing here computes or checks these values, and the int fields read as
 * 0 until set.
 */
package firmware.model;

import java.util.List;

@SuppressWarnings("unused")
public class StatusResponse {
    private int status;
    private int length;
    private String name;
    /**
     * items stays null if never set. getItems returns the stored list itself, so changes made
     * through it show up here.
     */
    private List<StatusItem> items;
    /**
     * count and offset are independent fields; neither is derived from items or from length.
     */
    private int count;
    private int offset;

    public int getStatus() {
        return status;
    }

    public List<StatusItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setItems(List<StatusItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * One entry with an id, title, path and url; id defaults to 0 and the strings to null.
     */
    @SuppressWarnings("unused")
    public static class StatusItem {
        private String url;
        private int id;
        private String path;
        private String title;

        public String getPath() {
            return path;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
