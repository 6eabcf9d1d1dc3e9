/*
 * Builds javascript: URLs that call a page function with one string argument, and runs script in a
 * browser on the UI thread.
 */
package com.telvolio.webapp.browser;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class JavaScriptUtils {

    //javascript:name("content"), 内容作为 JS 字符串
    public static String geneciCallbackFunction(String name, String content) {
        // JSONObject.quote escapes the content, e.g. name cb with content a"b gives
        // javascript:cb("a\"b").
        return "javascript:" + name + "(" + JSONObject.quote(content) + ")";
    }

    /**
     * The context must be an Activity or the cast throws; the script runs at once if already on
     * the UI thread, otherwise later.
     */
    public static void postJsInWebView(Context context, final WebBrowser browser, final String js) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                browser.postJs(js);
            }
        });
    }
}
