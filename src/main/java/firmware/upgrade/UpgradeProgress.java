/*
 * Plain holder for an upload's position: the file, a starting offset, a version string, a total
 * and a current position. It has getters and setters, no arithmetic between the fields, and int
 * fields that read 0 until set.
 */
package firmware.upgrade;

import java.io.File;

@SuppressWarnings("unused")
public class UpgradeProgress {

    private File file;
    private int offset;
    private String version;
    private int total;
    private int position;

    public int getPosition() {
        return position;
    }

    public File getFile() {
        return file;
    }

    public String getVersion() {
        return version;
    }

    public int getTotal() {
        return total;
    }

    public int getOffset() {
        return offset;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
