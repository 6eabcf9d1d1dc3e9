/*
 * Clears the caches once per start command and then stops itself.
 */
package com.telvolio.webapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telvolio.webapp.manager.CacheCleaner;

/**
 * 启动时清理缓存, 完成后停止
 */
public class CacheClearService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread, which CacheCleaner needs because it creates a WebView.
        CacheCleaner.clear();
        // stopSelf(startId) stops the service only if no newer start has arrived meanwhile, and
        // START_NOT_STICKY keeps the system from restarting it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
