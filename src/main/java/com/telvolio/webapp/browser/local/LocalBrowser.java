/*
 * System WebView implementing WebBrowser, with JavaScript, DOM storage and geolocation switched
 * on, and a LocalBrowserChromeClient for full-screen video and location prompts. The context must
 * be an Activity, because it is cast when the chrome client is built.
 */
package com.telvolio.webapp.browser.local;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvolio.webapp.browser.WebBrowser;

/**
 * 系统内核浏览器
 */
public class LocalBrowser extends WebView implements WebBrowser {
    private LocalBrowserChromeClient chromeClient;

    public LocalBrowser(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        chromeClient = new LocalBrowserChromeClient((Activity) context);
        setWebChromeClient(chromeClient);
    }

    @Override
    public void postJs(String js) {
        evaluateJavascript(js, null);
    }

    public LocalBrowserChromeClient getLocalBrowserChromeClient() {
        return chromeClient;
    }
}
