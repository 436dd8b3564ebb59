/*
 * Keeps each logged-in user's saved expressions in a local SQLite table keyed by md5 and user id,
 * plus a base URL held in memory. addExpression stamps each row with the current user and time,
 * replacing any row with the same md5 for that user. getExpressionList reads only that user's
 * rows, newest stamp first. The uid is read again on every call, so after an account switch the
 * other user's rows are seen. One shared instance is created lazily from the application context.
 */
package com.evmeto.message.data.database.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.bean.ExpressionDetail;
import com.evmeto.message.module.LoginModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved expressions, kept per user in the "im_expression.db" database, newest first;
 * adding an expression with an md5 that is already saved replaces it. The base URL that relative
 * expression sources are resolved against is kept with them.
 */
public class ExpressionTable {
    private static final String TABLE = "expression";
    /**
     * Order matters: getExpressionList reads the cursor by these indexes. Index 1 (uid) is not
     * copied back, and the added column is not selected because it is used only for sorting.
     */
    private static final String[] COLUMNS = {"md5", "uid", "created_at", "upload_uid", "type", "origin_height",
            "origin_width", "origin_size", "origin_src", "thumb_height", "thumb_width", "thumb_size", "thumb_src"};
    private static ExpressionTable instance;
    private final SQLiteOpenHelper helper;
    private String baseUrl = "";

    private ExpressionTable(Context context) {
        // Schema version 1. onCreate runs only when the database file does not exist yet, so an
        // edit to the CREATE statement does not reach devices that already have the table.
        helper = new SQLiteOpenHelper(context, "im_expression.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite key (md5, uid) keeps the replace per user. The same md5 saved
                // under two users gives two rows.
                db.execSQL("CREATE TABLE " + TABLE + " (md5 TEXT, uid TEXT, created_at TEXT, upload_uid TEXT, type TEXT,"
                        + " origin_height INTEGER, origin_width INTEGER, origin_size INTEGER, origin_src TEXT,"
                        + " thumb_height INTEGER, thumb_width INTEGER, thumb_size INTEGER, thumb_src TEXT,"
                        + " added INTEGER, PRIMARY KEY (md5, uid))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized ExpressionTable getInstance() {
        if (instance == null) {
            instance = new ExpressionTable(MessageApplication.context);
        }
        return instance;
    }

    private static String uid() {
        String uid = LoginModule.getInstance().getUid();
        // A null uid becomes the empty string, so the inserted column and the query argument are
        // never null.
        return uid == null ? "" : uid;
    }

    /**
     * Writes synchronously on the caller's thread.
     */
    public void addExpression(ExpressionDetail d) {
        ContentValues v = new ContentValues();
        v.put("md5", d.emojiMd5);
        v.put("uid", uid());
        v.put("created_at", d.createdAt);
        v.put("upload_uid", d.uploadUid);
        v.put("type", d.emojyType);
        v.put("origin_height", d.originHeight);
        v.put("origin_width", d.originWidth);
        v.put("origin_size", d.originSize);
        v.put("origin_src", d.originSrc);
        v.put("thumb_height", d.thumbHeight);
        v.put("thumb_width", d.thumbWidth);
        v.put("thumb_size", d.thumbSize);
        v.put("thumb_src", d.thumbSrc);
        // The insert time in milliseconds is the sort key. Re-adding an md5 that is already saved
        // replaces its row, so that expression moves to the front of the list.
        v.put("added", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the old (md5, uid) row and inserts this one, so every column,
        // created_at included, takes the new values.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<ExpressionDetail> getExpressionList() {
        List<ExpressionDetail> list = new ArrayList<>();
        // Only the current user's rows, newest first. For example, expressions added at 1000 and
        // at 2000 come back as the 2000 one, then the 1000 one.
        Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS, "uid = ?", new String[]{uid()}, null, null, "added DESC");
        try {
            while (c.moveToNext()) {
                ExpressionDetail d = new ExpressionDetail();
                d.emojiMd5 = c.getString(0);
                d.createdAt = c.getString(2);
                d.uploadUid = c.getString(3);
                d.emojyType = c.getString(4);
                d.originHeight = c.getInt(5);
                d.originWidth = c.getInt(6);
                // Sizes are read as long; heights and widths are read as int.
                d.originSize = c.getLong(7);
                d.originSrc = c.getString(8);
                d.thumbHeight = c.getInt(9);
                d.thumbWidth = c.getInt(10);
                d.thumbSize = c.getLong(11);
                d.thumbSrc = c.getString(12);
                list.add(d);
            }
        } finally {
            // Closed in finally, so a failing read does not leave the cursor open.
            c.close();
        }
        return list;
    }

    public String getExpressionBaseUrl() {
        return baseUrl;
    }

    public void setExpressionBaseUrl(String baseUrl) {
        // Null is stored as the empty string, so the getter never returns null. The value lives
        // only in this instance and is not written to the database.
        this.baseUrl = baseUrl == null ? "" : baseUrl;
    }
}
