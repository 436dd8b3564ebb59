/*
 * Opens the app's xUtils database lazily. When the stored schema version is lower than
 * DATABASE_VERSION, it adds any columns that the Draft entity class declares but the table lacks.
 * The upgrade listener runs updateDb only for the Draft table, so other tables get no migration
 * here. Columns are only ever added, never dropped or retyped, in line with what SQLite's ALTER
 * TABLE ADD allows.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.database.Cursor;

import com.evmeto.yuba.service.draft.Draft;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级
 */
public class DatabaseUtils {

    private static final String DATABASE_NAME = "xUtils.db";

    /**
     * Raising this number is what triggers onUpgrade on the next open; a new Draft field added
     * without raising it never reaches an existing table.
     */
    private static final int DATABASE_VERSION = 7;

    private static DbUtils dbUtils;

    public static DbUtils getDbUtils(Context context) {
        if (null == dbUtils){
            updateDatabase(context);
        }
        // Transactions are switched on at every call, not only when the instance is created.
        dbUtils.configAllowTransaction(true);
        return dbUtils;

    }

    private static void updateDatabase(Context context) {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbName(DATABASE_NAME);
        config.setDbVersion(DATABASE_VERSION);
        config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                if (newVersion > oldVersion) {
                    updateDb(db, "Draft");
                }
            }

        });
        dbUtils = DbUtils.create(config);
    }

    private static void updateDb(DbUtils db, String tableName) {
        try {
            // The entity class is looked up in Draft's package by tableName, so tableName must
            // equal the simple class name; an unknown name throws, and the outer catch swallows
            // it.
            Class<?> tableClass = Class.forName(Draft.class.getPackage().getName() + "." + tableName);
            if (db.tableIsExist(tableClass)) {
                List<String> preColumns = new ArrayList<>();
                // All rows are selected only so the cursor exposes the column names; no row data
                // is read.
                Cursor dbCursor = db.execQuery("select * from " + tableName);
                int columnCount = dbCursor.getColumnCount();
                for (int i = 0; i < columnCount; i++) {
                    preColumns.add(dbCursor.getColumnName(i));
                }
                dbCursor.close();

                Field[] fields = tableClass.getDeclaredFields();//获取实体类的所有属性，返回Field数组
                for (Field field : fields) {
                    Column column = field.getAnnotation(Column.class);
                    // Uses the @Column name when present and the field name otherwise, matching
                    // how the existing column names are compared.
                    String columnName = column == null ? field.getName() : column.column();
                    // A field is skipped only when its column already exists; if the list is
                    // empty, every field is treated as missing.
                    if (preColumns.size() > 0 && preColumns.contains(columnName)) {
                        continue;
                    }

                    // Types are matched through Class.toString(): String becomes TEXT, and int,
                    // long or boolean become INTEGER. Every other type, boxed Integer included
                    // (its string is "class java.lang.Integer"), is skipped and gets no column.
                    String fieldType = field.getType().toString();
                    try {
                        if (fieldType.equals("class java.lang.String")) {
                            db.execNonQuery("alter table " + tableName + " add " + columnName + " TEXT ");
                        } else if (fieldType.equals("int") || fieldType.equals("long") || fieldType.equals("boolean")) {//长整型都是Integer
                            db.execNonQuery("alter table " + tableName + " add " + columnName + " INTEGER ");
                        }
                    } catch (Exception e) {
                        // One rejected column does not stop the remaining columns from being added.
                        e.printStackTrace();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
