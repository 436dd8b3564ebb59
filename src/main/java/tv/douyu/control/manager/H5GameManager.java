/*
 * Records H5 game play history in the SQLite table "table_h5game_history": one row per game id
 * ("gid") with a numeric play time ("time"), behind a lazily created singleton. Writes come as a
 * batch (saveGameHistories, in one transaction, keeping only newer times) or as one entry
 * (saveGameHistory, overwriting). Reads return up to 20 ids, newest first, or the stored time for
 * one id, and clearHistory deletes every row. Each database method gets its database from
 * SQLHelper, closes it in a finally block, and catches and prints any exception, so a failure
 * shows up as an empty list, a null or no change.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evmeto.lib.db.SQLHelper;
import com.evmeto.module.base.model.H5GameBean;

import java.util.ArrayList;
import java.util.List;

public class H5GameManager
{

    private static H5GameManager instance;

    private H5GameManager()
    {

    }

    public static H5GameManager getInstance()
    {
        if (instance == null)
        {
            instance = new H5GameManager();
        }

        return instance;
    }

    public void saveGameHistories(List<H5GameBean.H5GameInfo> h5GameInfos)
    {
        SQLiteDatabase db = null;

        try
        {
            db = SQLHelper.getInstance().getWritableDatabase();

            // The whole batch commits together. If any entry throws, setTransactionSuccessful is
            // skipped and endTransaction in the finally block rolls back every row written so far.
            db.beginTransaction();

            for (H5GameBean.H5GameInfo h5GameInfo : h5GameInfos)
            {
                Cursor cursor = db.query(true, "table_h5game_history", null, "gid = ?",
                        new String[]{h5GameInfo.getId()}, null, null, null, null);

                try
                {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("gid", h5GameInfo.getId());

                    String playTime = h5GameInfo.getPlayTime();
                    // An entry with no play time falls back to the stored time. Then time equals
                    // lastTime and no update happens: stored 1500 and incoming "" gives 1500,
                    // which is not greater than 1500. With neither a time nor a stored row,
                    // Long.valueOf throws and the batch rolls back.
                    if (TextUtils.isEmpty(playTime) && cursor.moveToFirst())
                    {
                        playTime = String.valueOf(cursor.getInt(cursor.getColumnIndex("time")));
                    }

                    long time = Long.valueOf(playTime);
                    contentValues.put("time", time);

                    // An existing row is only ever moved forward. Stored 200 with incoming 150
                    // keeps 200; incoming 300 replaces it.
                    if (cursor.getCount() != 0)
                    {
                        cursor.moveToFirst();

                        int lastTime = cursor.getInt(cursor.getColumnIndex("time"));

                        if (time > lastTime)
                        {
                            db.update("table_h5game_history", contentValues, "gid = ?", new String[]{h5GameInfo.getId()});
                        }
                    } else
                    {
                        db.insert("table_h5game_history", null, contentValues);
                    }
                } finally
                {
                    cursor.close();
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (db != null)
            {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Keyed by getGameId, where the batch path uses getId. Writes the play time string as given,
     * with no transaction and no newer-time check, so an older time overwrites a newer one.
     */
    public void saveGameHistory(H5GameBean.H5GameInfo h5GameInfo)
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = SQLHelper.getInstance().getWritableDatabase();

            // Only the presence of a row matters here, to choose between update and insert.
            cursor = db.query(true, "table_h5game_history", null, "gid = ?",
                    new String[]{h5GameInfo.getGameId()}, null, null, null, null);

            ContentValues contentValues = new ContentValues();
            contentValues.put("gid", h5GameInfo.getGameId());

            String playTime = h5GameInfo.getPlayTime();
            contentValues.put("time", playTime);

            //记录
            if (cursor.getCount() != 0)
            {
                db.update("table_h5game_history", contentValues, "gid = ?", new String[]{h5GameInfo.getGameId()});
            } else
            {
                db.insert("table_h5game_history", null, contentValues);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }
    }

    public List<String> getHistoryIds()
    {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = SQLHelper.getInstance().getReadableDatabase();

            // Distinct rows ordered by time descending, limited to "20", so the list holds at most
            // the 20 most recent ids. The early return on an empty result still runs the finally
            // block.
            cursor = db.query(true, "table_h5game_history", null, null, null, null, null, "time desc", "20");

            if (cursor.getCount() == 0)
            {
                return ids;
            }

            while (cursor.moveToNext())
            {
                String id = cursor.getString(cursor.getColumnIndex("gid"));
                ids.add(id);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }

        return ids;
    }

    public String getPlayTime(String id)
    {
        SQLiteDatabase db = null;
        String time = null;
        Cursor cursor = null;

        try
        {
            db = SQLHelper.getInstance().getReadableDatabase();

            // Returns null when no row matches or the query fails. The time is read with getInt
            // and turned back into a string.
            cursor = db.query(true, "table_h5game_history", null, "gid = ?", new String[]{id}, null, null, "time desc", null);

            if (cursor.getCount() == 0)
            {
                return time;
            }

            cursor.moveToFirst();

            time = String.valueOf(cursor.getInt(cursor.getColumnIndex("time")));

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (db != null)
            {
                db.close();
            }
        }

        return time;
    }

    public void clearHistory()
    {
        SQLiteDatabase db = null;

        try
        {
            db = SQLHelper.getInstance().getWritableDatabase();

            // Deletes every row with no condition; the table itself remains.
            db.execSQL("delete from table_h5game_history");
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (db != null)
            {
                db.close();
            }
        }
    }
}
