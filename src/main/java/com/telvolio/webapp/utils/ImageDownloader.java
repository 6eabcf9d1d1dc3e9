/*
 * Streams a URL's content either into a file or into memory through one shared copy loop. download
 * runs save on a new thread. Only after the whole file has been written does it store the file's
 * absolute path in preferences under advName. A failed download only logs, so the previously
 * stored advName stays unchanged.
 */
package com.telvolio.webapp.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 后台下载广告图片/视频, 保存后把完整路径记为 advName
 */
public class ImageDownloader {

    public static void download(final Context context, final String url, final String fileName, final String dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(dir, fileName);
                    save(url, file);
                    PreferenceUtils.put(context, "advName", file.getAbsolutePath());
                } catch (IOException e) {
                    LogUtils.log("ImageDownloader", "download failed: " + url);
                }
            }
        }).start();
    }

    //下载到文件, 线程被中断时停止
    public static void save(String url, File file) throws IOException {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    //读取地址的全部内容
    public static byte[] fetch(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            copy(in, out);
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            // The interrupt flag is checked after each read returns, so an interrupt takes effect
            // at the next buffer of up to 8192 bytes. The interrupt surfaces as an IOException,
            // like any other failure, and callers handle it the same way.
            if (Thread.currentThread().isInterrupted()) {
                throw new IOException("download stopped");
            }
            out.write(buffer, 0, count);
        }
    }
}
