/*
 * Handles two page requests for an activity. For full-screen video, it adds the page's view on top
 * of the window's decor view and removes it on hide. For location prompts, it grants at once if
 * fine location is already allowed; otherwise it asks for permission and keeps the answer pending
 * until setGeoPermissionsCallback is called. An activity implementing VideoFullScreenCallback is
 * told when full screen starts and ends.
 */
package com.telvolio.webapp.browser.local;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

public class LocalBrowserChromeClient extends WebChromeClient {
    private Activity activity;
    private View customView;
    /**
     * Stored together with customView and run only after that view is removed, telling the page
     * that full screen has ended.
     */
    private Runnable onCustomViewHidden;
    private Runnable allowLocation;

    public LocalBrowserChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, final CustomViewCallback callback) {
        showCustomView(view, new Runnable() {
            @Override
            public void run() {
                callback.onCustomViewHidden();
            }
        });
    }

    //全屏视频铺在窗口最上层, 隐藏时交还给页面
    public void showCustomView(View view, Runnable onHidden) {
        customView = view;
        onCustomViewHidden = onHidden;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
        if (activity instanceof VideoFullScreenCallback) {
            ((VideoFullScreenCallback) activity).onShowFull();
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown returns here, before touching the decor view or the stored
        // callback.
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        onCustomViewHidden.run();
        if (activity instanceof VideoFullScreenCallback) {
            ((VideoFullScreenCallback) activity).onHideFull();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        askLocation(new Runnable() {
            @Override
            public void run() {
                // Allows the origin without retaining the decision, so the page is asked again
                // next time.
                callback.invoke(origin, true, false);
            }
        });
    }

    //已授权时直接允许, 否则保留请求, 授权(131)后由 setGeoPermissionsCallback 应答
    public void askLocation(Runnable allow) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            allow.run();
            return;
        }
        // Only one answer is kept; a second prompt before the grant replaces the first.
        allowLocation = allow;
        //Android 12 起精确位置须与大致位置一起申请, 否则请求被忽略
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 131);
    }

    public void setGeoPermissionsCallback() {
        if (allowLocation != null) {
            allowLocation.run();
            allowLocation = null;
        }
    }

    public interface VideoFullScreenCallback {
        void onShowFull();

        void onHideFull();
    }
}
