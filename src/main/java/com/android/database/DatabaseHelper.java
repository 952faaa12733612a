/*
 * SQLite cache that stores SubCatData objects by category in the table that Data defines.
 * insertData serializes an object with Java serialization and writes it with its category and a
 * text value. getData returns the first row whose category matches, with the object deserialized.
 * is_available reports whether any row matches. The schema is version 1, and any upgrade drops and
 * recreates the table, so stored rows are lost.
 */
package com.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.models.subcat.SubCatData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "poster_db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Data.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An SQLException from the drop is swallowed so that onCreate still runs and recreates the
        // table.
        try {
            db.execSQL("DROP TABLE IF EXISTS " + Data.TABLE_NAME);
        } catch (SQLException ignored) {
        }
        onCreate(db);
    }

    /**
     * Each call adds a new row, so inserting the same cat twice leaves two rows, and getData
     * returns whichever the query yields first.
     */
    public void insertData(SubCatData o,String cat,String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // makebyte returns null when serialization fails, which stores SQL NULL in the data
        // column.
        values.put(Data.COLUMN_DATA, makebyte(o));
        values.put(Data.COLUMN_CAT, cat);
        // The id argument goes into the waterm column, not into the autoincrement row id.
        values.put(Data.COLUMN_WM, id);

        db.insert(Data.TABLE_NAME, null, values);

        db.close();
    }

    /**
     * Matches on the cat column, not the row id. With no matching row, moveToFirst returns false
     * and the first getInt throws CursorIndexOutOfBoundsException.
     */
    public Data getData(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(Data.TABLE_NAME,
                new String[] { Data.COLUMN_ID , Data.COLUMN_CAT,Data.COLUMN_DATA, Data.COLUMN_TIMESTAMP,Data.COLUMN_WM },
                Data.COLUMN_CAT + "=?",
                new String[] { id }, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // read turns the blob back into SubCatData; a NULL blob or a failed decode leaves data
        // null.
        Data data = new Data(
                cursor.getInt(cursor.getColumnIndex(Data.COLUMN_ID)),
                cursor.getString(cursor.getColumnIndex(Data.COLUMN_CAT)),
                read(cursor.getBlob(cursor.getColumnIndex(Data.COLUMN_DATA))),
                cursor.getString(cursor.getColumnIndex(Data.COLUMN_TIMESTAMP)),
                cursor.getString(cursor.getColumnIndex(Data.COLUMN_WM)));

        // close the db connection
        cursor.close();
        db.close();

        return data;
    }

    /**
     * Returns true when at least one row has cat equal to id, using only the row count; the blob
     * is never deserialized here.
     */
    public Boolean is_available(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(Data.TABLE_NAME,
                new String[] { Data.COLUMN_ID , Data.COLUMN_CAT,Data.COLUMN_DATA, Data.COLUMN_TIMESTAMP,Data.COLUMN_WM },
                Data.COLUMN_CAT + "=?",
                new String[] { id }, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {

            cursor.close();
            return true;
        }

        cursor.close();
        db.close();
        return false;
    }

    /**
     * Uses Java object serialization, so SubCatData and everything it references must be
     * Serializable. Otherwise the exception is printed and null is returned.
     */
    public byte[] makebyte(SubCatData obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.flush();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses makebyte. A null array, bytes that do not decode, or an object that is not a
     * SubCatData is caught, printed, and gives null.
     */
    public SubCatData read(byte[] byt) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(byt);
            ObjectInput in = new ObjectInputStream(bis);
            SubCatData obje = (SubCatData) in.readObject();
            return obje;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
