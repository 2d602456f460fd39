/*
 * Creates one shared helper for database version 1 and opens it once. Later init calls return
 * early, and synchronized keeps two threads from both creating a helper.
 */
package com.dorrevik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK的数据库dorrevik.db，外壳与插件共用一个SQLiteOpenHelper，表由插件创建
 */
public class DatabaseUtil {
    private static SQLiteOpenHelper helper;

    public static synchronized void init(Context context) {
        if (helper != null) {
            return;
        }
        // The application context is used so the helper holds no activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "dorrevik.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // 表由插件创建
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // 表由插件升级
            }
        };
        // Opening now creates the database file at init instead of at first use.
        helper.getWritableDatabase();
    }
}
