/*
 * The X5 counterpart of LocalBrowser: an X5 SDK WebView implementing WebBrowser, with JavaScript,
 * DOM storage and geolocation on. Its X5BrowserChromeClient reuses the system client's logic. The
 * context must be an Activity, because it is cast when that client is built.
 */
package com.telvolio.webapp.browser.x5;

import android.app.Activity;
import android.content.Context;

import com.telvolio.webapp.browser.WebBrowser;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核浏览器
 */
public class X5Browser extends WebView implements WebBrowser {
    private X5BrowserChromeClient chromeClient;

    public X5Browser(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        chromeClient = new X5BrowserChromeClient((Activity) context);
        setWebChromeClient(chromeClient);
    }

    @Override
    public void postJs(String js) {
        evaluateJavascript(js, null);
    }

    public X5BrowserChromeClient getX5BrowserChromeClient() {
        return chromeClient;
    }
}
