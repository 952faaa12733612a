/*
 * Row model and schema for the SQLite table poster_list, which DatabaseHelper creates and queries.
 * Each row holds an autoincrement id, a category string, a SubCatData object stored as serialized
 * bytes, a timestamp that SQLite fills when the row is inserted, and a text value the caller
 * supplies. A Data object mirrors one such row after its blob has been turned back into a
 * SubCatData.
 */
package com.android.database;

import com.android.models.subcat.SubCatData;

public class Data {

    public static final String TABLE_NAME = "poster_list";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CAT = "cat";
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    /**
     * The SQL column is named waterm, while the field and accessors use wmark; queries must use
     * this constant.
     */
    public static final String COLUMN_WM = "waterm";

    public int id;
    public String cat;
    public SubCatData data;
    public String timestamp;
    public String wmark;

    /**
     * Built from the column constants, so renaming a constant renames its column. When an insert
     * omits timestamp, SQLite stores CURRENT_TIMESTAMP as UTC text such as 2020-01-31 14:05:00.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME
                    + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_CAT + " TEXT,"
                    + COLUMN_DATA + " BLOB,"
                    + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP,"
                    + COLUMN_WM + " TEXT"
                    + ")";

    public Data() {
    }

    /**
     * cat_id fills the field cat, which getCatId returns; mark fills wmark.
     */
    public Data(int id, String cat_id, SubCatData data, String timestamp, String mark) {
        this.id = id;
        this.cat = cat_id;
        this.data = data;
        this.timestamp = timestamp;
        this.wmark = mark;
    }

    public int getId() {
        return id;
    }

    public SubCatData getData() {
        return data;
    }

    public void setData(SubCatData data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCatId() {
        return cat;
    }

    public void setCatId(String id) {
        this.cat = id;
    }

    public String getWmark() {
        return wmark;
    }

    public void setWmark(String mark) {
        this.wmark = mark;
    }
}
