/*
 * Defines the schema of the local SQLite file "database.db" at version 11, exposing table and
 * column names as public constants for other code and holding the SQL that builds each table.
 * getInstance returns one shared helper built on DYEnvConfig.application, so that field must be
 * set before the first call. A fresh install runs onCreate, which builds the base tables and then
 * replays the later schema changes in order. An existing database at a lower version runs
 * onUpgrade, which applies one numbered step for each version from oldVersion+1 up to newVersion.
 */
package com.evmeto.lib.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmeto.lib.base.DYEnvConfig;
import com.orhanobut.logger.MasterLog;

public class SQLHelper extends SQLiteOpenHelper {
    public static final String PUSH_TAGS_TABLE = "push_tags";
    public static final String REMIND_TAGS_COLUMN = "remind_tags";
    public static final String SUB_TAGS_COLUMN = "sub_tags";
    public static final String CUSTOM_TAGS_COLUMN = "custom_tags";
    public static final String CNT_TAGS_COLUMN = "cnt_tags";
    public static final String VOD_TAGS_COLUMN = "vod_tags";
    public static final String OMN_TAGS_COLUMN = "omn_tags";
    public static final String VIDEO_PROGRESS_TABLE = "video_progress";
    public static final String VIDEO_ID_COLUMN = "video_id";
    public static final String PROGRESS_TIME_COLUMN = "progress_time";
    public static final String LAST_TIME_COLUMN = "last_time";
    public static final String BLOCK_DANMU_TABLE = "block_danmu";
    public static final String ROOM_ID_COLUMN = "room_id";
    public static final String IS_GLOBAL_COLUMN = "is_global";
    public static final String DANMU_COLUMN = "danmu";
    public static final String PATTERN_COLUMN = "pattern";
    public static final String PIID_COLUMN = "piid";
    public static final String TYPE_COLUMN = "type";
    private static final String DATABASE_NAME = "database.db";
    /**
     * Must equal the highest case in onUpgrade; a new version needs both a new case there and the
     * same change added to onCreate.
     */
    private static final int DATABASE_VERSION = 11;
    /**
     * Several constants share the same text ("room_id", "last_time", "time", "title"); each names
     * a column in a different table.
     */
    public static final String HISTORY_TABLE = "history";
    public static final String HISTORY_ROOM_ID_COLUMN = "room_id";
    public static final String HISTORY_LAST_TIME_COLUMN = "last_time";
    public static final String TIME_COLUMN = "time";
    public static final String GAME_DOWNLOAD_TABLE = "game_download";
    public static final String GAME_ID_COLUMN = "gameId";
    public static final String VIDEO_HISTORY_TABLE = "video_history";
    public static final String VID_COLUMN = "vid";
    public static final String VIDEO_PIC_COLUMN = "video_pic";
    public static final String DURING_COLUMN = "during";
    public static final String VIDEO_TITLE_COLUMN = "title";
    public static final String AUTHOR_COLUMN = "author";
    public static final String VIDEO_TIME_COLUMN = "time";
    public static final String H5GAME_HISTORY_TABLE = "table_h5game_history";
    public static final String GID_COLUMN = "gid";
    public static final String H5GAME_TIME_COLUMN = "time";
    public static final String GOODS_LIST_TABLE = "table_goods_list";
    public static final String DIGEST_COLUMN = "digest";
    public static final String ITEM_ID_COLUMN = "item_id";
    public static final String SOURCE_COLUMN = "source";
    public static final String GOODS_TITLE_COLUMN = "title";
    public static final String PRICE_COLUMN = "price";
    public static final String PICT_URL_COLUMN = "pict_url";
    public static final String IS_DY_REC_COLUMN = "is_dy_rec";
    public static final String ISMOBILE_COLUMN = "ismobile";
    public static final String BLUR_COVER_COLUMN = "blur_cover";
    /**
     * The signDate names are private, so only this class builds that table.
     */
    private static final String SIGN_DATE_TABLE = "signDate";
    private static final String DATE_ID_COLUMN = "dateId";
    private static final String DATE_COLUMN = "date";
    /**
     * Each table gets an autoincrementing integer _id as its primary key, followed by its own
     * columns.
     */
    private static final String CREATE_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            HISTORY_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            HISTORY_ROOM_ID_COLUMN + " TEXT, " +
            HISTORY_LAST_TIME_COLUMN + " INTEGER)";
    private static final String CREATE_SIGN_DATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            SIGN_DATE_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DATE_ID_COLUMN + " TEXT, " +
            DATE_COLUMN + " TEXT, " +
            TIME_COLUMN + " INTEGER)";
    private static final String CREATE_GAME_DOWNLOAD_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            GAME_DOWNLOAD_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            GAME_ID_COLUMN + " TEXT)";
    /**
     * Base layout only; ismobile and blur_cover are added afterwards by ALTER TABLE, in onCreate
     * and in upgrade step 6.
     */
    private static final String CREATE_VIDEO_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            VIDEO_HISTORY_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VID_COLUMN + " TEXT, " +
            VIDEO_PIC_COLUMN + " TEXT, " +
            DURING_COLUMN + " INTEGER, " +
            VIDEO_TITLE_COLUMN + " TEXT, " +
            AUTHOR_COLUMN + " TEXT, " +
            VIDEO_TIME_COLUMN + " INTEGER)";
    private static final String CREATE_H5GAME_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            H5GAME_HISTORY_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            GID_COLUMN + " TEXT, " +
            H5GAME_TIME_COLUMN + " INTEGER)";
    /**
     * First goods layout with eight columns; onCreate adds piid, type and click_url to it by
     * ALTER, while upgrades drop it and build the V2 or V3 layout instead.
     */
    private static final String CREATE_GOODS_LIST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            GOODS_LIST_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DIGEST_COLUMN + " TEXT, " +
            ITEM_ID_COLUMN + " TEXT, " +
            SOURCE_COLUMN + " TEXT, " +
            GOODS_TITLE_COLUMN + " TEXT, " +
            PRICE_COLUMN + " TEXT, " +
            PICT_URL_COLUMN + " TEXT, " +
            IS_DY_REC_COLUMN + " TEXT" +
            ")";
    /**
     * SQLite rejects adding a column that already exists, so each of these ALTER statements may
     * run only once per database.
     */
    private static final String ADD_ISMOBILE_COLUMN_SQL = "ALTER TABLE " + VIDEO_HISTORY_TABLE + " ADD COLUMN " + ISMOBILE_COLUMN + " TEXT";
    private static final String ADD_BLUR_COVER_COLUMN_SQL = "ALTER TABLE " + VIDEO_HISTORY_TABLE + " ADD COLUMN " + BLUR_COVER_COLUMN + " TEXT";
    private static final String ADD_GOODS_PIID_COLUMN_SQL = "ALTER TABLE " + GOODS_LIST_TABLE + " ADD COLUMN " + PIID_COLUMN + " TEXT";
    private static final String ADD_GOODS_TYPE_COLUMN_SQL = "ALTER TABLE " + GOODS_LIST_TABLE + " ADD COLUMN " + TYPE_COLUMN + " TEXT";
    /**
     * V1 plus piid and type, used by upgrade step 7 after the old goods table is dropped, so the
     * goods rows are lost.
     */
    private static final String CREATE_GOODS_LIST_V2_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            GOODS_LIST_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DIGEST_COLUMN + " TEXT, " +
            ITEM_ID_COLUMN + " TEXT, " +
            SOURCE_COLUMN + " TEXT, " +
            GOODS_TITLE_COLUMN + " TEXT, " +
            PRICE_COLUMN + " TEXT, " +
            PICT_URL_COLUMN + " TEXT, " +
            IS_DY_REC_COLUMN + " TEXT, " +
            PIID_COLUMN + " TEXT, " +
            TYPE_COLUMN + " TEXT" +
            ")";
    private static final String DROP_PUSH_TAGS_TABLE_SQL = "DROP TABLE IF EXISTS " + PUSH_TAGS_TABLE;
    private static final String DROP_GOODS_LIST_TABLE_SQL = "DROP TABLE IF EXISTS " + GOODS_LIST_TABLE;
    /**
     * Push tags table with six text tag columns; steps 9 and 10 drop and rebuild it, discarding
     * stored tags.
     */
    private static final String CREATE_PUSH_TAGS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            PUSH_TAGS_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            REMIND_TAGS_COLUMN + " TEXT, " +
            SUB_TAGS_COLUMN + " TEXT, " +
            CUSTOM_TAGS_COLUMN + " TEXT, " +
            CNT_TAGS_COLUMN + " TEXT," +
            VOD_TAGS_COLUMN + " TEXT," +
            OMN_TAGS_COLUMN + "  TEXT)";
    private static final String CREATE_VIDEO_PROGRESS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            VIDEO_PROGRESS_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            VIDEO_ID_COLUMN + " TEXT, " +
            PROGRESS_TIME_COLUMN + " INTEGER, " +
            LAST_TIME_COLUMN + " INTEGER)";
    /**
     * Spells the column name literally; it must stay equal to CLICK_URL_COLUMN below.
     */
    private static final String ADD_CLICK_URL_COLUMN_SQL = "ALTER TABLE " + GOODS_LIST_TABLE + " ADD COLUMN click_url TEXT";
    public static final String CLICK_URL_COLUMN = "click_url";
    /**
     * V2 plus click_url; the same column set that onCreate reaches from V1 plus three ALTER
     * statements.
     */
    private static final String CREATE_GOODS_LIST_V3_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            GOODS_LIST_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DIGEST_COLUMN + " TEXT, " +
            ITEM_ID_COLUMN + " TEXT, " +
            SOURCE_COLUMN + " TEXT, " +
            GOODS_TITLE_COLUMN + " TEXT, " +
            PRICE_COLUMN + " TEXT, " +
            PICT_URL_COLUMN + " TEXT, " +
            IS_DY_REC_COLUMN + " TEXT, " +
            PIID_COLUMN + " TEXT, " +
            TYPE_COLUMN + " TEXT, " +
            CLICK_URL_COLUMN + " TEXT" +
            ")";
    private static final String CREATE_BLOCK_DANMU_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            BLOCK_DANMU_TABLE + "(_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ROOM_ID_COLUMN + " TEXT, " +
            IS_GLOBAL_COLUMN + " TEXT, " +
            DANMU_COLUMN + " TEXT, " +
            PATTERN_COLUMN + " TEXT)";
    /**
     * Shared helper, created lazily and guarded by the synchronized getInstance.
     */
    private static SQLHelper instance;

    private SQLHelper() {
        // Uses the application context from DYEnvConfig, so DYEnvConfig.application must be
        // non-null when getInstance first runs.
        super(DYEnvConfig.application, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads calling at once cannot each create a separate helper for
     * the same file.
     */
    public static synchronized SQLHelper getInstance() {
        if (instance == null) {
            instance = new SQLHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MasterLog.debug("cici", "DB onCreate");
        // The four base tables come first because the ALTER statements below target video_history,
        // which createBaseTables makes.
        createBaseTables(db);
        db.execSQL(CREATE_H5GAME_HISTORY_TABLE_SQL);
        // The goods table must exist before the piid, type and click_url ALTER statements that
        // follow.
        db.execSQL(CREATE_GOODS_LIST_TABLE_SQL);
        db.execSQL(ADD_ISMOBILE_COLUMN_SQL);
        db.execSQL(ADD_BLUR_COVER_COLUMN_SQL);
        db.execSQL(ADD_GOODS_PIID_COLUMN_SQL);
        db.execSQL(ADD_GOODS_TYPE_COLUMN_SQL);
        db.execSQL(CREATE_PUSH_TAGS_TABLE_SQL);
        db.execSQL(CREATE_VIDEO_PROGRESS_TABLE_SQL);
        db.execSQL(ADD_CLICK_URL_COLUMN_SQL);
        db.execSQL(CREATE_BLOCK_DANMU_TABLE_SQL);
    }

    /**
     * Shared by onCreate and upgrade step 3 so that both build the same four base tables.
     */
    private void createBaseTables(SQLiteDatabase db) {
        db.execSQL(CREATE_HISTORY_TABLE_SQL);
        db.execSQL(CREATE_SIGN_DATE_TABLE_SQL);
        db.execSQL(CREATE_GAME_DOWNLOAD_TABLE_SQL);
        db.execSQL(CREATE_VIDEO_HISTORY_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MasterLog.debug("cici", "DB onUpgrade");
        // Starts at the first version the old database lacks. Example: oldVersion 8 and newVersion
        // 11 run steps 9, 10 and 11 in that order.
        oldVersion += 1;
        // apply every schema step after the old version up to the new one
        while (oldVersion <= newVersion) {
            // Versions 1 and 2 match no case and do nothing, so any upgrade starting at version 2
            // or below begins with step 3.
            switch (oldVersion) {
                case 3:
                    // Step 3 drops and rebuilds the four base tables, discarding their rows.
                    db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE);
                    db.execSQL("DROP TABLE IF EXISTS " + SIGN_DATE_TABLE);
                    db.execSQL("DROP TABLE IF EXISTS " + GAME_DOWNLOAD_TABLE);
                    db.execSQL("DROP TABLE IF EXISTS " + VIDEO_HISTORY_TABLE);
                    createBaseTables(db);
                    break;
                case 4:
                    // Steps 4 and 5 only create new tables, so no data is lost.
                    db.execSQL(CREATE_H5GAME_HISTORY_TABLE_SQL);
                    break;
                case 5:
                    db.execSQL(CREATE_GOODS_LIST_TABLE_SQL);
                    break;
                case 6:
                    // Step 6 adds the two video_history columns that onCreate also adds.
                    db.execSQL(ADD_ISMOBILE_COLUMN_SQL);
                    db.execSQL(ADD_BLUR_COVER_COLUMN_SQL);
                    break;
                case 7:
                    // Step 7 replaces the goods table with the V2 layout and creates the push tags
                    // table for the first time.
                    db.execSQL(DROP_GOODS_LIST_TABLE_SQL);
                    db.execSQL(CREATE_GOODS_LIST_V2_TABLE_SQL);
                    db.execSQL(CREATE_PUSH_TAGS_TABLE_SQL);
                    break;
                case 8:
                    // Step 8 only adds the video progress table.
                    db.execSQL(CREATE_VIDEO_PROGRESS_TABLE_SQL);
                    break;
                case 9:
                    // Step 9 rebuilds push tags and moves the goods table to the V3 layout,
                    // dropping the rows in both.
                    db.execSQL(DROP_PUSH_TAGS_TABLE_SQL);
                    db.execSQL(CREATE_PUSH_TAGS_TABLE_SQL);

                    db.execSQL(DROP_GOODS_LIST_TABLE_SQL);
                    db.execSQL(CREATE_GOODS_LIST_V3_TABLE_SQL);
                    break;
                case 10:
                    // Step 10 rebuilds the push tags table again, clearing its rows.
                    db.execSQL(DROP_PUSH_TAGS_TABLE_SQL);
                    db.execSQL(CREATE_PUSH_TAGS_TABLE_SQL);
                    break;
                case 11:
                    // Step 11 adds the block danmu table, matching the last statement in onCreate.
                    db.execSQL(CREATE_BLOCK_DANMU_TABLE_SQL);
                    break;

            }
            // Moves to the next step; the loop ends once the step for newVersion has run.
            oldVersion++;
        }
    }
}
