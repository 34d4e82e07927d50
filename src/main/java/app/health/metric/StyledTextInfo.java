/*
 * Immutable settings for one piece of scrolling coloured text: style, speed and brightness as
 * ints, the colour as a "#RRGGBB" string, and the text itself. All values are given to the
 * constructor and read back through getters.
 */
package app.health.metric;

/**
 * 彩色滚动文本: 样式, 速度, 亮度, 颜色 ("#RRGGBB") 与文本 (最多 32 字符).
 */
public class StyledTextInfo {
    private int style;
    private int speed;
    private int brightness;
    private String color;
    private String text;

    /**
     * Stores every value as passed; neither the 32-character limit nor the colour format is
     * checked here.
     */
    public StyledTextInfo(int style, int speed, int brightness, String color, String text) {
        this.style = style;
        this.speed = speed;
        this.brightness = brightness;
        this.color = color;
        this.text = text;
    }

    public int getStyle() {
        return style;
    }

    public int getSpeed() {
        return speed;
    }

    public int getBrightness() {
        return brightness;
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    /**
     * 图片文本的显示方式 (sendStyledImage); 取值由图片传输一方定义.
     */
    public enum Mode {
    }
}
