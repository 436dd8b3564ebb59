/*
 * Exposes the community database as one process-wide instance with thin wrappers over
 * SQLiteDatabase query, insert, update and delete. getInstance builds the helper lazily on the
 * application from YubaApplication, using double-checked locking. Because sInstance is volatile,
 * other threads see the object only after it is fully built. Each call opens the readable or
 * writable database through the inherited helper methods.
 */
package com.evmeto.yuba.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evmeto.yuba.YubaApplication;

/**
 * Reads and writes the community database (yuba.db). Values always go in as parameters.
 */
public class DBCrudHelper extends DBTableHelper {
    public static final String DB_NAME = "yuba.db";
    private static volatile DBCrudHelper sInstance;

    protected DBCrudHelper(Context context, String dbName) {
        super(context, dbName);
    }

    public static DBCrudHelper getInstance() {
        if (sInstance == null) {
            synchronized (DBCrudHelper.class) {
                if (sInstance == null) {
                    sInstance = new DBCrudHelper(YubaApplication.getInstance().getApplication(), DB_NAME);
                }
            }
        }
        return sInstance;
    }

    public Cursor query(String table, String selection, String[] selectionArgs, String orderBy, String limit) {
        // Passing null for columns selects every column; no grouping or having clause is applied.
        return getReadableDatabase().query(table, null, selection, selectionArgs, null, null, orderBy, limit);
    }

    public long insert(String table, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, String selection, String[] selectionArgs, ContentValues values) {
        return getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        return getWritableDatabase().delete(table, selection, selectionArgs);
    }

    public int deleteAll(String table) {
        // A null where clause removes every row of the table.
        return getWritableDatabase().delete(table, null, null);
    }
}
