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

import com.sh.sdk.shareinstall.e.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private static final long ROUND_TRIP_MILLIS = 300;
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Intent intent, final b_2 callback) {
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
                callback.a(info.toString());
            }
        }, ROUND_TRIP_MILLIS);
    }
}
