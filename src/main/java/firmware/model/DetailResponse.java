/*
 * Holds a detail reply (code, message and a nested DetailInfo) and converts it into a
 * DetailMetric. toModel accepts only code 0 with non-null data. It copies the eight scalar fields
 * of DetailInfo one for one and rebuilds each DetailFile as a DetailMetric.File. message is never
 * read by the conversion.
 */
package firmware.model;

import app.core.feature.ble.metric.DetailMetric;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class DetailResponse {
    /**
     * 0 is the only code that toModel treats as success.
     */
    private Integer code;
    private DetailInfo data;
    private String message;

    public Integer getCode() {
        return code;
    }

    public DetailInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns null when the code is non-zero or the data is absent. Otherwise setFiles always
     * receives a list, never null.
     */
    public DetailMetric toModel() {
        // Any non-zero code, for example 1 or -1, yields null before the data is looked at.
        if (getCode() != 0) {
            return null;
        }
        DetailInfo info = getData();
        if (info == null) {
            return null;
        }
        // Each getter's value goes straight to the matching DetailMetric setter, with no defaults
        // or checks applied.
        DetailMetric metric = new DetailMetric();
        metric.setId(info.getId());
        metric.setVersion(info.getVersion());
        metric.setName(info.getName());
        metric.setTitle(info.getTitle());
        metric.setUrl(info.getUrl());
        metric.setSize(info.getSize());
        metric.setMd5(info.getMd5());
        metric.setChecksum(info.getChecksum());

        List<DetailInfo.DetailFile> files = info.getFiles();
        List<DetailMetric.File> list = new ArrayList<>();
        // A null or empty files list leaves an empty list rather than null.
        if (files != null && !files.isEmpty()) {
            for (DetailInfo.DetailFile file : files) {
                // Each entry keeps its index, path, hash and length, and input order is preserved,
                // so a two-entry list gives two files in the same order.
                DetailMetric.File data = new DetailMetric.File();
                data.setIndex(file.getIndex());
                data.setPath(file.getPath());
                data.setHash(file.getHash());
                data.setLength(file.getLength());
                list.add(data);
            }
        }

        metric.setFiles(list);
        return metric;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(DetailInfo data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Payload of the reply. version, id and size are Integer, so any of them stays null until set.
     */
    @SuppressWarnings("unused")
    public static class DetailInfo {
        private Integer version;
        private List<DetailFile> files;
        private String name;
        private Integer id;
        private String title;
        private String url;
        private String md5;
        private String checksum;
        private Integer size;

        public Integer getVersion() {
            return version;
        }

        public List<DetailFile> getFiles() {
            return files;
        }

        public String getName() {
            return name;
        }

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }

        public String getChecksum() {
            return checksum;
        }

        public Integer getSize() {
            return size;
        }

        public void setVersion(Integer version) {
            this.version = version;
        }

        public void setFiles(List<DetailFile> files) {
            this.files = files;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }

        public void setSize(Integer size) {
            this.size = size;
        }

        /**
         * One file entry of DetailInfo; toModel copies all four of its fields into a
         * DetailMetric.File.
         */
        @SuppressWarnings("unused")
        public static class DetailFile {
            private Integer index;
            private String path;
            private Integer length;
            private String hash;

            public Integer getIndex() {
                return index;
            }

            public String getPath() {
                return path;
            }

            public String getHash() {
                return hash;
            }

            public Integer getLength() {
                return length;
            }

            public void setIndex(Integer index) {
                this.index = index;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public void setLength(Integer length) {
                this.length = length;
            }
        }
    }
}
