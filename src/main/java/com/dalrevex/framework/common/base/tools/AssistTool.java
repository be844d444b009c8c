/*
 * Copies a named asset into the app's files directory once. An existing file of that name is left
 * as it is, so a changed asset is not copied again.
 */
package com.dalrevex.framework.common.base.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;

/**
 * 说明 :把 assets 中的文件复制到应用的数据目录
 */
public class AssistTool {

    private final Context context;

    public AssistTool(Context context) {
        this.context = context;
    }

    public void copyAssets(String name) {
        File target = new File(context.getFilesDir(), name);
        if (target.exists()) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(name);
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
