/*
 * Stores download records in one SQLite table, keyed in practice by the gameid column, and maps
 * rows to and from DownloaderTaskRecord. The database file takes the table's name and schema
 * version 1; the base class drops and recreates the table when that version changes. Writes upsert
 * by gameid. Reads return one record, all records, or null on failure, and deletes remove every
 * row for a gameid. Every method catches all Throwables and only prints them, so callers see
 * failures only as null results or missing rows.
 */
package com.evmeto.sdk.download.halleysdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskDb extends BaseSQLiteOpenHelper {
    private static final String TAG = "DownloadTaskDb";
    // 包含建表语句
    private static final String CREATE_TBL = "CREATE TABLE IF NOT EXISTS download_task_table (id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "gameid TEXT," +
            "url TEXT," +
            "totalLen INTEGER," +
            "rcvLen INTEGER," +
            "pencent INTEGER," +
            "status INTEGER, " +
            "filepath TEXT, " +
            "imageurl TEXT, " +
            "apkpackage TEXT, " +
            "title TEXT, " +
            "lastdate INTEGER, " +
            "dottype TEXT, " +
            "bustype TEXT);";
    private static final String TBL_NAME = "download_task_table";
    // 数据库版本号
    private static final int DB_VERSION = 1;
    /**
     * Column names used in ContentValues and cursor lookups. Each must match a column in
     * CREATE_TBL, since getColumnIndex returns -1 for a name the table lacks.
     */
    private static final String C_ID = "id";
    private static final String C_GAME_ID = "gameid";
    private static final String C_URL = "url";
    private static final String C_TOTAL_LEN = "totalLen";
    private static final String C_RCV_LEN = "rcvLen";
    private static final String C_PENCENT = "pencent";
    private static final String C_STATUS = "status";
    private static final String C_FILEPATH = "filepath";
    private static final String C_IMAGEURL = "imageurl";
    private static final String C_APKPACKAGE = "apkpackage";
    private static final String C_TITLE = "title";
    private static final String C_LASTDATE = "lastdate";
    private static final String C_DOTTYPE = "dottype";
    private static final String C_BUSTYPE = "bustype";

    public DownloadTaskDb(Context context) {
        // The table name doubles as the database file name. The cursor factory is null, so the
        // default cursor is used.
        super(context, TBL_NAME, null, DB_VERSION);
    }

    @Override
    public String getCreateTableSql() {
        return CREATE_TBL;
    }

    @Override
    public String getTableName() {
        return TBL_NAME;
    }

    @Override
    public int getDbVersion() {
        return DB_VERSION;
    }

    /**
     * Tries an UPDATE on rows with this gameid first and INSERTs only when none changed, so a
     * record saved twice stays one row. gameid has no unique constraint; within this class, this
     * check is what keeps it to one row. Example: the first save of a game updates 0 rows and
     * inserts, and the next save updates 1 row.
     */
    public void addOrUpdateRecord(DownloaderTaskRecord record) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(C_GAME_ID, record.gameId);
            cv.put(C_URL, record.url);
            cv.put(C_TOTAL_LEN, record.totalLen);
            cv.put(C_RCV_LEN, record.rcvLen);
            cv.put(C_PENCENT, record.percent);
            cv.put(C_STATUS, record.status);
            cv.put(C_FILEPATH, record.filepath);
            cv.put(C_IMAGEURL, record.imageurl);
            cv.put(C_APKPACKAGE, record.apkpackage);
            cv.put(C_TITLE, record.title);
            cv.put(C_LASTDATE, record.lastdate);
            cv.put(C_DOTTYPE, record.dottype);
            cv.put(C_BUSTYPE, record.bustype);
            int updateRet = db.update(TBL_NAME, cv, "gameid=?", new String[]{record.gameId});
            Log.d(TAG, "updateRet:" + updateRet);
            if (updateRet <= 0) {
                long row = db.insert(TBL_NAME, null, cv);
                Log.d(TAG, "insertRet:" + row);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row matching taskKey, or null when none matches or the query throws.
     * gameId is filled from the argument rather than read back from the row.
     */
    public DownloaderTaskRecord getRecord(String taskKey) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + TBL_NAME + " WHERE gameid=?", new String[]{taskKey});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloaderTaskRecord record = new DownloaderTaskRecord();
                    record.gameId = taskKey;
                    record.url = cursor.getString(cursor.getColumnIndex(C_URL));
                    record.totalLen = cursor.getLong(cursor.getColumnIndex(C_TOTAL_LEN));
                    record.rcvLen = cursor.getLong(cursor.getColumnIndex(C_RCV_LEN));
                    record.percent = cursor.getInt(cursor.getColumnIndex(C_PENCENT));
                    record.status = cursor.getInt(cursor.getColumnIndex(C_STATUS));
                    record.filepath = cursor.getString(cursor.getColumnIndex(C_FILEPATH));
                    record.imageurl = cursor.getString(cursor.getColumnIndex(C_IMAGEURL));
                    record.apkpackage = cursor.getString(cursor.getColumnIndex(C_APKPACKAGE));
                    record.title = cursor.getString(cursor.getColumnIndex(C_TITLE));
                    record.lastdate = cursor.getLong(cursor.getColumnIndex(C_LASTDATE));
                    record.dottype = cursor.getString(cursor.getColumnIndex(C_DOTTYPE));
                    record.bustype = cursor.getString(cursor.getColumnIndex(C_BUSTYPE));
                    // Returning inside the loop still runs the finally block, so the cursor is
                    // closed.
                    return record;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns every row in table order, or an empty list for an empty table. It returns null when
     * the query or a column read throws.
     */
    public List<DownloaderTaskRecord> getAllRecords() {
        Cursor cursor = null;
        List<DownloaderTaskRecord> records = new ArrayList<>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + TBL_NAME, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DownloaderTaskRecord record = new DownloaderTaskRecord();
                    record.gameId = cursor.getString(cursor.getColumnIndex(C_GAME_ID));
                    record.url = cursor.getString(cursor.getColumnIndex(C_URL));
                    record.totalLen = cursor.getLong(cursor.getColumnIndex(C_TOTAL_LEN));
                    record.rcvLen = cursor.getLong(cursor.getColumnIndex(C_RCV_LEN));
                    record.percent = cursor.getInt(cursor.getColumnIndex(C_PENCENT));
                    record.status = cursor.getInt(cursor.getColumnIndex(C_STATUS));
                    record.filepath = cursor.getString(cursor.getColumnIndex(C_FILEPATH));
                    record.imageurl = cursor.getString(cursor.getColumnIndex(C_IMAGEURL));
                    record.apkpackage = cursor.getString(cursor.getColumnIndex(C_APKPACKAGE));
                    record.title = cursor.getString(cursor.getColumnIndex(C_TITLE));
                    record.lastdate = cursor.getLong(cursor.getColumnIndex(C_LASTDATE));
                    record.dottype = cursor.getString(cursor.getColumnIndex(C_DOTTYPE));
                    record.bustype = cursor.getString(cursor.getColumnIndex(C_BUSTYPE));
                    records.add(record);
                }
                return records;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Deletes every row with this gameid; a gameid with no rows changes nothing.
     */
    public void deleteRecord(String gameid) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TBL_NAME, "gameid = ?", new String[]{gameid});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
