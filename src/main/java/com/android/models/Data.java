package com.android.models;

/**
 * One entry of the image pickers: a photo, or a folder with its first photo. Not the poster_list
 * row, which is com.android.database.Data.
 */
public class Data {

    public String filepath;
    public String dataName;
    /**
     * The photo shown for the entry: the file itself, or a folder's first photo.
     */
    public String firstimgFile;
    public Object thumb;
    public boolean isFile;
    public boolean isDirectory;
    public boolean isSelected;
    /**
     * A file's size in bytes, or a folder's photo count.
     */
    public long size;
    public Object tag;

    public Data(String filepath, String dataName, String firstimgFile, Object thumb, boolean isFile,
                boolean isDirectory, boolean isSelected, long size, Object tag) {
        this.filepath = filepath;
        this.dataName = dataName;
        this.firstimgFile = firstimgFile;
        this.thumb = thumb;
        this.isFile = isFile;
        this.isDirectory = isDirectory;
        this.isSelected = isSelected;
        this.size = size;
        this.tag = tag;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getDataName() {
        return dataName;
    }

    public String getDataPath() {
        return filepath;
    }

    public String getfirstimgFile() {
        return firstimgFile;
    }
}
