/*
 * Records which urls were saved to which paths, in a single SQLite table keyed by url.
 * DownloadTaskRunner writes a row after each successful download, and DownloadTask checks for one.
 * Both reach the helper through the static instance, which stays null until init() is called.
 */
package cn.com.norvarex.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of finished downloads: one row per url with the file it was saved to. init() makes
 * this helper the one DownloadTask uses.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "norvarex_download.db";
    private static final String TABLE = "download";
    /**
     * Volatile so a helper set by init() on one thread is seen by the download thread.
     */
    private static volatile DownloadDbHelper instance;

    public DownloadDbHelper(Context context) {
        // The application context avoids holding the caller's context.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    public static DownloadDbHelper getInstance() {
        return instance;
    }

    public void init() {
        instance = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The url is the primary key, so a url has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, path TEXT NOT NULL, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, so every download record is forgotten.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void saveDownloaded(String url, String path) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("path", path);
        values.put("time", System.currentTimeMillis());
        // Saving a url again replaces its row, with the new path and time.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isDownloaded(String url, String path) {
        // The path must match too, so a url recorded under another path counts as not downloaded.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"path"}, "url = ? AND path = ?",
                new String[]{url, path}, null, null, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void delete(String url) {
        getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
    }
}
