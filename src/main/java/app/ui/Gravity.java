/*
 * Three alignments. Their declaration order gives ordinals 0, 1 and 2, which match the theme
 * values, so reordering the constants changes that mapping.
 */
package app.ui;

/**
 * 对齐方式（主题属性中依次为 0、1、2）。
 */
public enum Gravity {
    START,
    CENTER,
    END
}
