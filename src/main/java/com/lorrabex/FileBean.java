package com.lorrabex;

/**
 * A file of the workspace index (FileNameDbHelper.getAllFiles).
 */
public class FileBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
