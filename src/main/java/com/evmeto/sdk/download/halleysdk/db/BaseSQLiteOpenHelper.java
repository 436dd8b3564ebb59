/*
 * Base helper for a single-table SQLite database whose subclasses supply the create statement,
 * table name and schema version. Creation runs the subclass's create SQL. Any version change, up
 * or down, drops the table and recreates it, discarding stored rows. onOpen repeats the version
 * comparison so the same rebuild happens when the opened file's version differs from getDbVersion.
 */
package com.evmeto.sdk.download.halleysdk.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

    public BaseSQLiteOpenHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, dbName, factory, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        try {
            int oldVersion = db.getVersion();
            // A stored version of 0 is left alone; only a nonzero version that differs from
            // getDbVersion triggers the rebuild.
            if (oldVersion != 0) {
                if (oldVersion < getDbVersion()) {
                    onUpgrade(db, oldVersion, getDbVersion());
                }
                if (oldVersion > getDbVersion()) {
                    onDowngrade(db, oldVersion, getDbVersion());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            dropTable(sqLiteDatabase);
            createTable(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            dropTable(sqLiteDatabase);
            createTable(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dropTable(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + getTableName());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike in dropTable, a failure here is rethrown, so onCreate fails visibly. onUpgrade and
     * onDowngrade still catch it and only print it.
     */
    private void createTable(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(getCreateTableSql());
        } catch (SQLException e) {
            throw e;
        }
    }

    public abstract String getCreateTableSql();

    public abstract String getTableName();

    public abstract int getDbVersion();
}
