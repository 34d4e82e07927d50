/*
 * A plain bean filled through its setters with one firmware's details and a list of nested File
 * entries. Only the version, download URL, MD5 and file list have getters, so the other fields are
 * stored but never read back through this class.
 */
package app.core.feature.ble.metric;

import java.util.List;

/**
 * A firmware's details from the firmware server: where to download it, its MD5 and checksum, and
 * its files.
 */
public class DetailMetric {
    /**
     * Boxed Integers stay null when no value was set, where an int would read as 0.
     */
    private Integer id;
    private Integer version;
    private String name;
    private String title;
    private String url;
    private Integer size;
    private String md5;
    private String checksum;
    /**
     * The elements are the nested File class below, not java.io.File, and the getter returns the
     * list that was set, not a copy.
     */
    private List<File> files;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    /**
     * One entry of the firmware's file list, and only its path and length can be read back.
     */
    public static class File {
        private Integer index;
        private String path;
        private String hash;
        private Integer length;

        public void setIndex(Integer index) {
            this.index = index;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public Integer getLength() {
            return length;
        }

        public void setLength(Integer length) {
            this.length = length;
        }
    }
}
