/*
 * Checks the video-draft database helper. createStatements builds the table SQL from annotations
 * on DBTableHelper. A DBTableHelper opened on a named file stores a draft row and reads it back.
 * onUpgrade drops and recreates the tables, so older rows are gone.
 */
package com.evmeto.yuba.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

    /** The video-draft table is made from the annotations, keeps drafts, and is remade on upgrade. */
    @Test
    public void createsTableAndStoresDrafts() {
        // Only the first statement is checked, and passing the SQL as the assertion message prints
        // it whole when a check fails.
        String sql = DBOpenHelper.createStatements(DBTableHelper.class).get(0);
        assertTrue(sql, sql.startsWith("CREATE TABLE IF NOT EXISTS video_drafts ("));
        assertTrue(sql, sql.contains("_id INTEGER PRIMARY KEY AUTOINCREMENT"));
        assertTrue(sql, sql.contains("upload_state INTEGER"));

        DBTableHelper helper = new DBTableHelper(RuntimeEnvironment.application, "test_yuba.db");
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBTableHelper.VIDEO_DRAFT.TASK_ID, "t1");
        cv.put(DBTableHelper.VIDEO_DRAFT.UPLOAD_INFO, "{}");
        // Only task_id and upload_info are set; _id is filled by AUTOINCREMENT and is 1 for the
        // first row of a fresh table, which the id check below relies on.
        db.insert("video_drafts", null, cv);
        Cursor c = db.query("video_drafts", null, "task_id = ?", new String[]{"t1"}, null, null, null);
        assertTrue(c.moveToFirst());
        // Column indexes are looked up by name, so the checks do not depend on column order.
        assertEquals("{}", c.getString(c.getColumnIndex("upload_info")));
        assertEquals(1, c.getInt(c.getColumnIndex("_id")));
        c.close();

        // A new schema version drops and recreates the tables.
        helper.onUpgrade(db, 1, 2);
        // The same db handle is queried after the upgrade, and a count of zero shows the draft
        // inserted above did not survive the recreation.
        Cursor empty = db.query("video_drafts", null, null, null, null, null, null);
        assertEquals(0, empty.getCount());
        empty.close();
    }
}
