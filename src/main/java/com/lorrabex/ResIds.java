/*
 * Copies the generated R ids of the file list into nested holder classes grouped as view, layout
 * and drawable ids. FileListAdapter3 refers to the resources through these names.
 */
package com.lorrabex;

/**
 * The file list's resource ids under the names FileListAdapter3 uses.
 */
final class ResIds {
    /**
     * Private, so the holder is never instantiated; only its static fields are used.
     */
    private ResIds() {
    }

    static final class ViewIds {
        static final int file_name = R.id.file_name;
        static final int file_size = R.id.file_size;
        static final int file_date = R.id.file_date;
        static final int file_icon = R.id.file_icon;
    }

    static final class LayoutIds {
        static final int file_item = R.layout.file_item;
    }

    static final class DrawableIds {
        static final int ic_folder = R.drawable.ic_folder;
        static final int ic_text = R.drawable.ic_text;
        static final int ic_document = R.drawable.ic_document;
        static final int ic_audio = R.drawable.ic_audio;
        static final int ic_video = R.drawable.ic_video;
        static final int ic_image = R.drawable.ic_image;
        static final int ic_apk = R.drawable.ic_apk;
        static final int ic_archive = R.drawable.ic_archive;
        static final int ic_other = R.drawable.ic_other;
    }
}
