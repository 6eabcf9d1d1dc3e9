/*
 * Deletes everything inside the app's internal and external cache directories and clears the
 * WebView cache, using the current activity as context. It does nothing when no activity is open.
 */
package com.telvolio.webapp.manager;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;

/**
 * 清理应用的缓存目录和浏览器缓存
 */
public class CacheCleaner {

    public static void clear() {
        Context context = AppManager.getInstance().currentActivity();
        if (context == null) {
            return;
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        // Creating a WebView needs the main thread, so clear must be called there.
        new WebView(context).clearCache(true);
    }

    /**
     * Recursive: for a plain file, listFiles returns null and the call returns at once. A
     * directory is emptied before its own delete, because File.delete fails on a non-empty
     * directory. The given directory itself is kept.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
