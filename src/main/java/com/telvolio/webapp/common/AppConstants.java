/*
 * Process-wide mutable statics shared by the page bridge and native code: callback names the page
 * sets, startup progress flags, and pending login, share and scan parameters. Nothing here is
 * synchronized or persisted, so the values reset when the process restarts.
 */
package com.telvolio.webapp.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用运行时共享的状态: 页面桥设置的回调名和原生端的标志
 */
public class AppConstants {
    public static String copyrightText = "Copyright © Ketpakh";
    public static String copyrightUrl = "file:///android_asset/index.html";
    //标签页地址 -> assets 下的本地页面
    public static Map<String, String> localPageMap = new HashMap<>();
    public static boolean mainPageReady;
    public static boolean splashFinished;
    public static boolean openCountReported;
    public static String netTypeCallback = "";
    public static String contactListCallback = "";
    public static String selectContactCallback = "";
    public static String addContactCallback = "";
    public static String addContactJson = "";
    /**
     * Unlike the other callback names, this starts as null rather than empty.
     */
    public static String requestCallback;
    //1：原生扫码 2：页面发起的扫码
    public static int scanType = 1;
    public static String scanResultMode = "0";
    //登录和分享前由页面设置
    public static int loginType;
    public static String loginUrl = "";
    public static String loginCallback = "";
    public static String shareCallback = "";

    static {
        localPageMap.put("http://example.com/about", "index.html");
    }
}
