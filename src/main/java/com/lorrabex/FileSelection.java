package com.lorrabex;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder's listing as FileListAdapter3 shows it: the entries, the positions picked in
 * multi-select mode and the folder's path.
 */
public class FileSelection {
    public List<FileListAdapter3.FileInfo> fileInfos;
    public List<Integer> selectedIds;
    public String path;

    public FileSelection(ArrayList<FileListAdapter3.FileInfo> fileInfos, List<Integer> selectedIds, String path) {
        this.fileInfos = fileInfos;
        this.selectedIds = selectedIds != null ? selectedIds : new ArrayList<Integer>();
        this.path = path;
    }
}
