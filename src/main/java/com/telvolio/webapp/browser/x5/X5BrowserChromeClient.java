/*
 * Wraps each X5 callback in a Runnable and hands it to an inner LocalBrowserChromeClient, so both
 * engines share one pending state and one code path for full-screen video and location.
 */
package com.telvolio.webapp.browser.x5;

import android.app.Activity;
import android.view.View;

import com.telvolio.webapp.browser.local.LocalBrowserChromeClient;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * X5 内核的全屏视频与定位授权, 交给 LocalBrowserChromeClient 的同一套处理
 */
public class X5BrowserChromeClient extends WebChromeClient {
    /**
     * Holds the shown custom view and the pending location answer; this class keeps no state of
     * its own, so setGeoPermissionsCallback must be forwarded here.
     */
    private LocalBrowserChromeClient local;

    public X5BrowserChromeClient(Activity activity) {
        local = new LocalBrowserChromeClient(activity);
    }

    @Override
    public void onShowCustomView(View view, final IX5WebChromeClient.CustomViewCallback callback) {
        local.showCustomView(view, new Runnable() {
            @Override
            public void run() {
                callback.onCustomViewHidden();
            }
        });
    }

    @Override
    public void onHideCustomView() {
        local.onHideCustomView();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
        local.askLocation(new Runnable() {
            @Override
            public void run() {
                callback.invoke(origin, true, false);
            }
        });
    }

    public void setGeoPermissionsCallback() {
        local.setGeoPermissionsCallback();
    }
}
