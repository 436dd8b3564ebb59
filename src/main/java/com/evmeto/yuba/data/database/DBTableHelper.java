/*
 * Declares the local database schema. The helper passes its fixed schema version to DBOpenHelper,
 * and nested classes tagged with @Table and @Column describe each table, with string constants
 * that serve as the column names.
 */
package com.evmeto.yuba.data.database;

import android.content.Context;

/**
 * 创建数据库表格结构
 */
public class DBTableHelper extends DBOpenHelper {
    /**
     * Both the constructor and getSchemaVersion read this one constant, so the version given to
     * the superclass and the one reported can never disagree.
     */
    private static final int SCHEMA_VERSION = 1; // 数据库版本

    protected DBTableHelper(Context context, String dbName) {
        super(context, dbName, SCHEMA_VERSION);
    }

    @Override
    protected int getSchemaVersion() {
        return SCHEMA_VERSION;
    }

    /**
     * 视频草稿表
     */
    @Table(name = "video_drafts")
    public class VIDEO_DRAFT {
        /**
         * id
         */
        @Column(type = Column.FieldType.INTEGER, primaryKey = true)
        public static final String ID = "_id";

        /**
         * 任务id
         */
        @Column(type = Column.FieldType.TEXT)
        public static final String TASK_ID = "task_id";

        /**
         * 用户id
         */
        @Column(type = Column.FieldType.TEXT)
        public static final String USER_ID = "user_id";

        /**
         * 上传状态
         */
        @Column(type = Column.FieldType.INTEGER)
        public static final String STATE = "upload_state";

        /**
         * 上传信息
         */
        @Column(type = Column.FieldType.TEXT)
        public static final String UPLOAD_INFO = "upload_info";
    }
}
