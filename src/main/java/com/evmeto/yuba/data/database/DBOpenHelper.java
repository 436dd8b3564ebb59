/*
 * Derives the schema by reflection. It walks the subclass and each superclass up to this one, and
 * for every nested class marked @Table it turns that class's static String fields marked @Column
 * into column definitions. onCreate runs the generated CREATE statements. onUpgrade and
 * onDowngrade drop each discovered table and recreate it, so stored rows are lost on any version
 * change. tableNames and createStatements walk the classes in the same order, so the drop list
 * matches the create list.
 */
package com.evmeto.yuba.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the community database and creates its tables from the @Table classes nested in the
 * subclass. On a version change the tables are dropped and made again.
 */
public abstract class DBOpenHelper extends SQLiteOpenHelper {

    protected DBOpenHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    protected abstract int getSchemaVersion();

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getClass() is the concrete subclass, so the tables nested in it are found, not only
        // those of this class.
        for (String sql : createStatements(getClass())) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : tableNames(getClass())) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade takes the same drop-and-recreate path instead of SQLiteOpenHelper's default,
        // which throws.
        onUpgrade(db, oldVersion, newVersion);
    }

    static String tableName(Class<?> tableClass) {
        Table table = tableClass.getAnnotation(Table.class);
        // A missing or empty name falls back to the simple class name, so a nested class
        // VideoDrafts with no name becomes table VideoDrafts.
        return table == null || TextUtils.isEmpty(table.name()) ? tableClass.getSimpleName() : table.name();
    }

    static List<String> tableNames(Class<?> helperClass) {
        List<String> names = new ArrayList<>();
        // The walk stops at DBOpenHelper, so only subclass levels are scanned; getDeclaredClasses
        // lists just the classes declared directly at each level.
        for (Class<?> c = helperClass; c != null && c != DBOpenHelper.class; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                if (nested.isAnnotationPresent(Table.class)) {
                    names.add(tableName(nested));
                }
            }
        }
        return names;
    }

    /**
     * One CREATE TABLE statement per @Table class, e.g. "CREATE TABLE IF NOT EXISTS video_drafts
     * (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id TEXT, ...)".
     */
    static List<String> createStatements(Class<?> helperClass) {
        List<String> statements = new ArrayList<>();
        for (Class<?> c = helperClass; c != null && c != DBOpenHelper.class; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                if (!nested.isAnnotationPresent(Table.class)) {
                    continue;
                }
                StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(nested)).append(" (");
                boolean first = true;
                // Column order follows getDeclaredFields, which Java does not guarantee to be
                // declaration order.
                for (Field field : nested.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    // Only static String fields qualify, because the value is read with
                    // field.get(null); an annotated instance field or non-String field is skipped
                    // silently.
                    if (column == null || !Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                        continue;
                    }
                    String name;
                    try {
                        field.setAccessible(true);
                        name = (String) field.get(null);
                    } catch (IllegalAccessException e) {
                        // An unreadable field is dropped rather than stopping table creation.
                        continue;
                    }
                    if (!first) {
                        sb.append(", ");
                    }
                    first = false;
                    sb.append(name).append(' ').append(column.type().name());
                    if (column.primaryKey()) {
                        sb.append(" PRIMARY KEY");
                        if (column.type() == Column.FieldType.INTEGER) {
                            // With AUTOINCREMENT, SQLite never reuses the id of a deleted row; a
                            // key column of any other type gets only PRIMARY KEY.
                            sb.append(" AUTOINCREMENT");
                        }
                    }
                }
                sb.append(')');
                statements.add(sb.toString());
            }
        }
        return statements;
    }
}
