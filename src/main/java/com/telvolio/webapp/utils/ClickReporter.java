/*
 * Requests an ad click-report URL on a new background thread, using ImageDownloader.fetch to read
 * the whole response and then discarding it. An I/O failure is only logged, and the constructor
 * keeps nothing from its context.
 */
package com.telvolio.webapp.utils;

import android.content.Context;

import java.io.IOException;

/**
 * 后台请求广告点击上报地址
 */
public class ClickReporter {
    public ClickReporter(Context context) {
    }

    public void report(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageDownloader.fetch(url);
                } catch (IOException e) {
                    LogUtils.log("ClickReporter", "report failed: " + url);
                }
            }
        }).start();
    }
}
