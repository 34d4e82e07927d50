package app.util;

import android.graphics.Color;

/**
 * 颜色转换: 手环屏幕按 RGB565 (每像素 2 字节) 取色.
 */
public class ColorUtils {
    private ColorUtils() {
    }

    /**
     * ARGB 像素转为 RGB565, 透明度丢弃.
     */
    public static int convertPixel(int argb) {
        int red = (argb >> 16) & 0xFF;
        int green = (argb >> 8) & 0xFF;
        int blue = argb & 0xFF;
        return ((red >> 3) << 11) | ((green >> 2) << 5) | (blue >> 3);
    }

    /**
     * "#RRGGBB" 或颜色名转为 ARGB.
     */
    public static int toColorInt(String color) {
        return Color.parseColor(color);
    }
}
