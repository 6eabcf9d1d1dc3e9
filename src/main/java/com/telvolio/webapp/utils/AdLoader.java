/*
 * Asks the ad service about a page on a worker thread. When the answer names a "download" file, it
 * hops to the main thread to check storage permission, then saves the file to the external cache
 * on another thread. Nothing happens when ads are off or the page url is empty.
 */
package com.telvolio.webapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.telvolio.webapp.config.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * 页面广告: 向广告服务询问页面的广告, 需要下载的文件在授权存储后保存到外部缓存
 */
public class AdLoader {
    private Context context;
    private String fileUrl;
    /**
     * Last started save thread, kept so release can interrupt it.
     */
    private Thread download;

    public AdLoader(Context context) {
        this.context = context;
    }

    public void load(final String pageUrl) {
        final AppSettings config = AppSettings.getInstance(context);
        if (!config.adEnabled || TextUtils.isEmpty(pageUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The page url is URL-encoded, so characters such as & and ? cannot break the
                    // query string.
                    String answer = new String(ImageDownloader.fetch(config.adServerUrl + "?page=" + URLEncoder.encode(pageUrl, "UTF-8")), "UTF-8");
                    String file = new JSONObject(answer).optString("download");
                    if (!TextUtils.isEmpty(file)) {
                        // Kept in a field, so startDownload can run later without asking the ad
                        // service again; it is handed over through the main-thread handler.
                        fileUrl = file;
                        MainThreadHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                requestDownload();
                            }
                        });
                    }
                } catch (IOException | JSONException e) {
                    // Network and JSON errors only log, and no download is started.
                    LogUtils.log("AdLoader", "no ad for " + pageUrl);
                }
            }
        }).start();
    }

    //存储授权后下载, 否则请求授权(120)
    private void requestDownload() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startDownload();
        } else {
            // The permission request casts the context, so the loader must be built with an
            // Activity when permission is not yet granted. Request code 120.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 120);
        }
    }

    public void startDownload() {
        // Does nothing before a download address has been received or when the external cache
        // directory is unavailable.
        if (fileUrl == null || context.getExternalCacheDir() == null) {
            return;
        }
        // The file is named by the address's last path segment; for example, ".../ads/a.zip"
        // becomes "a.zip".
        final File file = new File(context.getExternalCacheDir(), Uri.parse(fileUrl).getLastPathSegment());
        download = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageDownloader.save(fileUrl, file);
                } catch (IOException e) {
                    // Deletes the partly written file, so a failed save leaves no truncated file
                    // behind.
                    file.delete();
                }
            }
        });
        download.start();
    }

    public void release() {
        if (download != null) {
            // Interrupts only the most recent save thread.
            download.interrupt();
        }
    }
}
