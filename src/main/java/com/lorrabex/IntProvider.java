package com.lorrabex;

/**
 * The three resource ids a file list hands out: FileListAdapter3 answers the name view
 * (min), the row layout (max) and the icon view (default).
 */
public interface IntProvider {
    int getMinValue();

    int getMaxValue();

    int getDefaultValue();
}
