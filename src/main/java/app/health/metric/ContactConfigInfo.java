/*
 * Holds a support flag and four integers for contact configuration: a count, a width, a height and
 * a name length. There is no constructor, so a new instance starts with supported false and every
 * number 0 until the setters run.
 */
package app.health.metric;

public class ContactConfigInfo {
    private boolean supported;  // 是否支持联系人配置
    private int count;          // 数量
    private int width;          // 宽度
    private int height;         // 高度
    /**
     * No unit or limit is enforced; any int, including a negative one, is accepted.
     */
    private int nameLength;    // 名称长度

    public int getCount() {
        return count;
    }

    public int getHeight() {
        return height;
    }

    public int getNameLength() {
        return nameLength;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNameLength(int nameLength) {
        this.nameLength = nameLength;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "CRPContactConfigInfo{" +
                "supported=" + supported +
                ", count=" + count +
                ", width=" + width +
                ", height=" + height +
                ", nameLength=" + nameLength +
                '}';
    }
}
