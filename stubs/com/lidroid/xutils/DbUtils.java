// Stand-in for xUtils 2 DbUtils over android.database.sqlite: tables made from the @Table/@Column/@Id annotations, real queries.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    private static final Map<String, DbUtils> daoMap = new HashMap<>();
    private final SQLiteDatabase database;
    private final DaoConfig daoConfig;
    private boolean allowTransaction;

    private DbUtils(DaoConfig config) {
        this.daoConfig = config;
        this.database = config.getContext().openOrCreateDatabase(config.getDbName(), 0, null);
    }

    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils dao = daoMap.get(config.getDbName());
        if (dao == null) {
            dao = new DbUtils(config);
            daoMap.put(config.getDbName(), dao);
        }
        int oldVersion = dao.database.getVersion();
        int newVersion = config.getDbVersion();
        if (oldVersion != newVersion) {
            // Without an upgrade listener, the version number is simply rewritten and existing
            // tables are kept, unlike xUtils, which drops every table in that case.
            if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(dao, oldVersion, newVersion);
            }
            dao.database.setVersion(newVersion);
        }
        return dao;
    }

    /**
     * The flag is only stored and no operation here opens a transaction, unlike xUtils, whose
     * writes run inside one when it is set.
     */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- mapping ----
    private static String tableName(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        return t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
    }

    private static boolean supported(Class<?> t) {
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == float.class || t == Float.class
                || t == double.class || t == Double.class || t == short.class || t == Short.class || t == byte[].class;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of any other type are silently left out of the table, unlike xUtils,
                // which also maps types such as java.util.Date through its column converters.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !supported(f.getType())) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String columnName(Field f) {
        Id id = f.getAnnotation(Id.class);
        if (id != null && id.column().length() > 0) return id.column();
        Column c = f.getAnnotation(Column.class);
        return c != null && c.column().length() > 0 ? c.column() : f.getName();
    }

    private static Field idField(Class<?> type) {
        Field byName = null;
        for (Field f : columns(type)) {
            if (f.getAnnotation(Id.class) != null) return f;
            if (byName == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) byName = f;
        }
        return byName;
    }

    private static boolean autoIncrement(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "INTEGER";
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try (Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName(entityType)})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) return;
        Field id = idField(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(entityType)).append("\" (");
        boolean first = true;
        for (Field f : columns(entityType)) {
            if (!first) sql.append(", ");
            first = false;
            sql.append('"').append(columnName(f)).append("\" ").append(sqlType(f.getType()));
            if (f.equals(id)) sql.append(autoIncrement(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        execNonQuery(sql.append(")").toString());
    }

    private ContentValues values(Object entity, boolean withAutoId, List<String> only) throws DbException {
        ContentValues cv = new ContentValues();
        Field id = idField(entity.getClass());
        try {
            for (Field f : columns(entity.getClass())) {
                String name = columnName(f);
                if (f.equals(id) && !withAutoId && autoIncrement(f)) continue;
                if (only != null && !only.contains(name)) continue;
                Object v = f.get(entity);
                if (v == null) cv.putNull(name);
                else if (v instanceof Boolean) cv.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof byte[]) cv.put(name, (byte[]) v);
                else if (v instanceof Double || v instanceof Float) cv.put(name, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(name, ((Number) v).longValue());
                else cv.put(name, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return cv;
    }

    private static void fill(Object entity, Cursor c) throws IllegalAccessException {
        for (Field f : columns(entity.getClass())) {
            int i = c.getColumnIndex(columnName(f));
            if (i < 0) continue;
            Class<?> t = f.getType();
            if (c.isNull(i)) {
                if (!t.isPrimitive()) f.set(entity, null);
            } else if (t == String.class) f.set(entity, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
            else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) != 0);
            else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
            else if (t == short.class || t == Short.class) f.set(entity, c.getShort(i));
            else if (t == byte[].class) f.set(entity, c.getBlob(i));
        }
    }

    // ---- operations ----
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        try {
            long rowId = database.insertOrThrow("\"" + tableName(entity.getClass()) + "\"", null, values(entity, false, null));
            Field id = idField(entity.getClass());
            // The new row id is written back into an int or long id field; xUtils does this only
            // in saveBindingId, and its save leaves the id untouched.
            if (id != null && autoIncrement(id)) {
                if (id.getType() == int.class || id.getType() == Integer.class) id.set(entity, (int) rowId);
                else id.set(entity, rowId);
            }
        } catch (Exception e) {
            throw e instanceof DbException ? (DbException) e : new DbException(e);
        }
    }

    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        if (!tableIsExist(entity.getClass())) return;
        List<String> only = updateColumnNames == null || updateColumnNames.length == 0 ? null : Arrays.asList(updateColumnNames);
        ContentValues cv = values(entity, false, only);
        Field id = idField(entity.getClass());
        if (id != null && only == null) cv.remove(columnName(id));
        try {
            database.update("\"" + tableName(entity.getClass()) + "\"", cv,
                    where == null || where.getWhereItemSize() == 0 && where.getSql().isEmpty() ? null : where.getSql(),
                    where == null ? null : where.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        if (!tableIsExist(entity.getClass())) return;
        Field id = idField(entity.getClass());
        // Throws only when the class has no id field at all. A null id value is bound as the text
        // "null" and so matches nothing, unlike xUtils, which throws when the id value is null.
        if (id == null) throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        try {
            database.delete("\"" + tableName(entity.getClass()) + "\"", "\"" + columnName(id) + "\" = ?",
                    new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableIsExist(type)) return null;
        WhereBuilder w = selector.getWhere();
        String sql = "SELECT * FROM \"" + tableName(type) + "\"" + (w == null ? "" : " WHERE " + w.getSql()) + " LIMIT 1";
        try (Cursor c = database.rawQuery(sql, w == null ? null : w.getArgs())) {
            if (!c.moveToFirst()) return null;
            Object entity = newInstance(type);
            fill(entity, c);
            return (T) entity;
        } catch (Exception e) {
            throw e instanceof DbException ? (DbException) e : new DbException(e);
        }
    }

    private static Object newInstance(Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        return ctor.newInstance();
    }

    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getContext() { return context; }
        public String getDbName() { return dbName; }
        public void setDbName(String dbName) { if (dbName != null && dbName.length() > 0) this.dbName = dbName; }
        public int getDbVersion() { return dbVersion; }
        public void setDbVersion(int dbVersion) { this.dbVersion = dbVersion; }
        public DbUpgradeListener getDbUpgradeListener() { return dbUpgradeListener; }
        public void setDbUpgradeListener(DbUpgradeListener l) { this.dbUpgradeListener = l; }
    }
}
