/*
 * The operations callers need from either the system WebView or the X5 browser, so they can hold a
 * single type.
 */
package com.telvolio.webapp.browser;

/**
 * 系统内核与 X5 内核浏览器的共同操作
 */
public interface WebBrowser {
    void loadUrl(String url);

    void postJs(String js);

    boolean canGoBack();

    void goBack();

    void goForward();

    void reload();

    String getUrl();

    String getTitle();
}
