/*
 * Bundles a display item's name, override name and content with its placement, colour and effect,
 * all set once by the constructor and read through getters. No field is validated, trimmed or
 * checked for null here.
 */
package app.device.bluetooth.gatt.model;

/**
 * 标题与内容: 名称 (或替代名称, 最多 4 字符) 与内容文本, 及位置 (行, 列, 页), 颜色和效果.
 */
public class OrderInfo {
    private String name;
    /**
     * The override name is stored as given, so its length and whether it is null are not checked
     * in this class.
     */
    private String overrideName;
    private String content;
    /**
     * Row, column and page are plain ints with no range check.
     */
    private int row;
    private int column;
    private int page;
    /**
     * Colour is kept as three separate int channels, so values below 0 or above 255 are stored
     * unchanged rather than clamped.
     */
    private int colorR;
    private int colorG;
    private int colorB;
    private int effect;

    public OrderInfo(String name, String overrideName, String content, int row, int column, int page,
                     int colorR, int colorG, int colorB, int effect) {
        this.name = name;
        this.overrideName = overrideName;
        this.content = content;
        this.row = row;
        this.column = column;
        this.page = page;
        this.colorR = colorR;
        this.colorG = colorG;
        this.colorB = colorB;
        this.effect = effect;
    }

    public String getName() {
        return name;
    }

    public String getOverrideName() {
        return overrideName;
    }

    public String getContent() {
        return content;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getPage() {
        return page;
    }

    public int getColorR() {
        return colorR;
    }

    public int getColorG() {
        return colorG;
    }

    public int getColorB() {
        return colorB;
    }

    public int getEffect() {
        return effect;
    }
}
