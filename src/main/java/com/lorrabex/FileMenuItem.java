/*
 * Holds one file-menu row as an icon resource id and its label text, both fixed when the item is
 * built.
 */
package com.lorrabex;

/**
 * 文件菜单的一项：图标和文字
 */
public class FileMenuItem {
    private final int iconResId;
    private final String text;

    public FileMenuItem(int iconResId, String text) {
        this.iconResId = iconResId;
        this.text = text;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getText() {
        return text;
    }
}
