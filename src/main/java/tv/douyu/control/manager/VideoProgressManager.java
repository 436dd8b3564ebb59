/*
 * Stores a playback position for each video in the "video_progress" SQLite table, reached through
 * SQLHelper, keyed by video_id and stamped with a wall-clock last_time. saveProgressAsync posts
 * saveProgressRecord to a Handler; that method updates an existing row, or inserts a new one after
 * evicting the row with the smallest last_time once 30 rows exist. getProgressTime reads
 * synchronously. Each helper opens its own database handle and closes it in finally, so a save
 * reopens the database for every step it chains.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;

import com.evmeto.lib.db.SQLHelper;

public class VideoProgressManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static VideoProgressManager instance;

    public static VideoProgressManager getInstance() {
        if (instance == null) {
            instance = new VideoProgressManager();
        }
        return instance;
    }

    private VideoProgressManager() {

    }

    /**
     * Returns true when at least one row carries this id. An empty or null id skips the query and
     * returns false, and so does any exception, which sends saveProgressRecord down the insert
     * path.
     */
    private boolean hasProgress(String vid) {
        boolean not = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            if (!TextUtils.isEmpty(vid)) {
                db = SQLHelper.getInstance().getWritableDatabase();
                cursor = db.query("video_progress", new String[]{"video_id"}, "video_id= ?", new String[]{vid}, null, null, null);
                not = !(cursor == null || cursor.getCount() == 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return not;
    }

    /**
     * Counts rows by fetching every video_id. A failure yields 0, which keeps saveProgressRecord
     * out of its eviction branch.
     */
    private int getRecordCount() {
        int count = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            cursor = db.query("video_progress", new String[]{"video_id"}, null, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return count;
    }

    /**
     * Overwrites progress_time for every row matching vid and refreshes last_time, which moves
     * this video to the back of the eviction order used by getOldestVideoId.
     */
    private void updateProgress(String vid, long position) {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("progress_time", position);
            values.put("last_time", System.currentTimeMillis());
            db.update("video_progress", values, "video_id=?", new String[]{vid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Adds a fresh row with the current wall-clock time as last_time, making it the newest entry
     * for eviction.
     */
    private void insertProgress(String vid, long position) {
        SQLiteDatabase db = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("video_id", vid);
            values.put("progress_time", position);
            values.put("last_time", System.currentTimeMillis());
            db.insert("video_progress", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the delete runs later on that same
     * thread, and the caller must have a Looper.
     */
    public void deleteProgressAsync(final String vid){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                deleteProgress(vid);
            }
        });
    }

    /**
     * An empty id does nothing, which covers the "" that getOldestVideoId returns on an empty
     * table or a failed query.
     */
    private void deleteProgress(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            SQLiteDatabase db = null;
            try {
                db = SQLHelper.getInstance().getWritableDatabase();
                db.delete("video_progress", "video_id=?", new String[]{vid});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }

    }

    /**
     * Sorting by last_time ascending makes the first row the least recently saved video. The
     * result is "" when there are no rows or the query fails.
     */
    private String getOldestVideoId() {
        String oldestVideoId = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLHelper.getInstance().getWritableDatabase();
            // query() adds the ORDER BY keyword itself
            cursor = db.query("video_progress", new String[]{"video_id"}, null, null, null, null, "last_time asc");
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex("video_id");
                oldestVideoId = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return oldestVideoId;
    }

    /**
     * Returns 0 for an empty id, a missing row or an error, so a stored position of 0 looks the
     * same as no record. Only the first matching row is read.
     */
    public long getProgressTime(String vid) {
        long time = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            if (!TextUtils.isEmpty(vid)) {
                db = SQLHelper.getInstance().getWritableDatabase();
                cursor = db.query("video_progress", new String[]{"progress_time"}, "video_id= ?", new String[]{vid}, null, null, null);
                if (cursor != null && cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    time = cursor.getLong(cursor.getColumnIndex("progress_time"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return time;
    }

    /**
     * The save runs later on the calling thread's Looper, not on a background thread, because the
     * Handler is created on that thread.
     */
    public void saveProgressAsync(final String vid, final long position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                saveProgressRecord(vid, position);
            }
        });
    }

    /**
     * Example: with 30 rows stored and a new vid, hasProgress is false and the count equals 30, so
     * the oldest row is deleted and the new one inserted, leaving 30 rows.
     */
    private void saveProgressRecord(String vid, long position) {

        if (hasProgress(vid)) {
            updateProgress(vid, position);
        } else {
            // The eviction check compares the count only for equality with 30.
            int recordCount = getRecordCount();
            // at most 30 records are kept; the oldest one is replaced
            if (recordCount == 30) {
                String oldestVideoId = getOldestVideoId();
                deleteProgress(oldestVideoId);
                insertProgress(vid, position);
            } else {
                insertProgress(vid, position);
            }
        }


    }
}
