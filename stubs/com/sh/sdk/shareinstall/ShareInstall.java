/*
 * Stand-in for the share-install SDK (no registry serves it): the install parameters are the
 * query parameters of the launch Intent's data URI, answered on the main looper a moment later,
 * as the SDK's network round trip would be.
 */
package com.sh.sdk.shareinstall;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sh.sdk.shareinstall.listener.AppGetInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInstall {
    private static final long ROUND_TRIP_MILLIS = 300;
    private static final ShareInstall INSTANCE = new ShareInstall();

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    public void getInfo(Intent intent, final AppGetInfoListener callback) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.isOpaque() || data.getQueryParameterNames().isEmpty()) {
            return;
        }
        final JSONObject info = new JSONObject();
        try {
            for (String name : data.getQueryParameterNames()) {
                info.put(name, data.getQueryParameter(name));
            }
        } catch (JSONException e) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onGetInfoFinish(info.toString());
            }
        }, ROUND_TRIP_MILLIS);
    }
}
