/*
 * Process-wide holder that opens a database bundled in assets. getDatabase has AssistTool copy the
 * asset into the files directory unless a file of that name already exists there, then opens that
 * copy read-write. initManager must run before getManager, which otherwise returns null; later
 * initManager calls keep the first instance.
 */
package com.dalrevex.framework.common.base.tools;

import java.io.File;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 说明 :打开 assets 中的数据库 (先复制到数据目录)
 */
public class AssetsDatabaseManager {

    private static AssetsDatabaseManager manager;
    private final Context context;

    private AssetsDatabaseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initManager(Context context) {
        if (manager == null) {
            manager = new AssetsDatabaseManager(context);
        }
    }

    public static AssetsDatabaseManager getManager() {
        return manager;
    }

    public SQLiteDatabase getDatabase(String name) {
        new AssistTool(context).copyAssets(name);
        File file = new File(context.getFilesDir(), name);
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }
}
