/*
 * Stores a video ad using the same download routine as image ads.
 */
package com.telvolio.webapp.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.telvolio.webapp.utils.ImageDownloader;

import java.io.File;

/**
 * 后台下载视频广告, 与图片广告共用下载过程
 */
public class VideoDownloadService {

    //name 为空时使用地址中的文件名
    public static void startDownload(Context context, String url, String name) {
        // Prefers the external cache directory and falls back to internal storage when it is
        // unavailable.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String fileName = TextUtils.isEmpty(name) ? Uri.parse(url).getLastPathSegment() : name;
        ImageDownloader.download(context, url, fileName, dir.getAbsolutePath());
    }
}
