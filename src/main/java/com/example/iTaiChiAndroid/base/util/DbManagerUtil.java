/*
 * Keeps a one-table SQLite record of downloaded background music, with one row per local file
 * path, through a single shared helper. getInstance builds the helper on the application context.
 * saveData inserts or replaces a row, and selectData reads every row back as title/path maps in
 * insertion order. The database file opens lazily on the first read or write.
 */
package com.example.iTaiChiAndroid.base.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.iTaiChiAndroid.MyApplication;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已下载的背景音乐（标题、本地路径）
 */
public class DbManagerUtil extends SQLiteOpenHelper {
    private static final String TABLE = "music";
    private static DbManagerUtil instance;
    private final Context context;

    private DbManagerUtil(Context context) {
        super(context, "itaichi.db", null, 1);
        this.context = context;
    }

    public static synchronized DbManagerUtil getInstance() {
        Context app = MyApplication.getInstance();
        // The helper is rebuilt whenever the application instance differs from the one it was
        // created with, so it never keeps an old context.
        if (instance == null || instance.context != app) {
            instance = new DbManagerUtil(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint on path is what lets saveData's CONFLICT_REPLACE keep only one row
        // per file.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有第 1 版，无需升级
    }

    /**
     * 记录一首下载完成的音乐；同一路径只保留一条
     */
    public void saveData(String title, String path) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("path", path);
        // REPLACE deletes the conflicting row and inserts a new one, so a path saved again gets a
        // new AUTOINCREMENT _id and moves to the end of selectData's order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 已下载的音乐，按下载顺序；每行 "title"、"path"
     */
    public List<Map<String, Object>> selectData() throws DbException {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"title", "path"},
                    null, null, null, null, "_id");
            try {
                while (cursor.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("title", cursor.getString(0));
                    map.put("path", cursor.getString(1));
                    list.add(map);
                }
            } finally {
                // The cursor is closed even if reading a row fails, so no database cursor is left
                // open.
                cursor.close();
            }
        } catch (SQLException e) {
            // SQLite errors are wrapped in DbException, the checked exception this method
            // declares.
            throw new DbException(e);
        }
        return list;
    }
}
