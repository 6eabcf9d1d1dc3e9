/*
 * Downloads the filter list on a worker thread and stores it only when its version is newer than
 * the "vno" extra. It stops itself when the thread finishes, whatever the outcome.
 */
package com.telvolio.webapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telvolio.webapp.config.AppSettings;
import com.telvolio.webapp.utils.ImageDownloader;
import com.telvolio.webapp.utils.LogUtils;
import com.telvolio.webapp.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 更新过滤列表: 服务给出的版本比 vno 新时保存列表和版本号(filter_vno)
 */
public class UpdateFilterIpService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, which can come from a system restart, compares against "0". A missing
        // extra gives null, so parseInt fails and nothing is updated.
        final String vno = intent == null ? "0" : intent.getStringExtra("vno");
        final String url = AppSettings.getInstance(this).filterListUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = new JSONObject(new String(ImageDownloader.fetch(url), "UTF-8"));
                    String newVno = answer.getString("vno");
                    // The comparison is numeric, so "10" is newer than "9" even though it sorts
                    // lower as a string. An equal version is not saved.
                    if (Integer.parseInt(newVno) > Integer.parseInt(vno)) {
                        // The list is written before its version, so a failure between the two
                        // writes leaves the old version, and the list is fetched again next time.
                        PreferenceUtils.put(UpdateFilterIpService.this, "filter_list", answer.getJSONArray("list").toString());
                        PreferenceUtils.put(UpdateFilterIpService.this, "filter_vno", newVno);
                    }
                } catch (IOException | JSONException | NumberFormatException e) {
                    // Network, JSON and number errors only log; the stored list stays as it was.
                    LogUtils.log("UpdateFilterIpService", "filter list not updated: " + e);
                }
                // Called from the worker thread after the work ends, so the service lives as long
                // as the download.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
