/*
 * Stand-in for the push service, which is not rebuilt here. It records the registration of the
 * app in its own SharedPreferences and sends nothing.
 */
package com.telvolio.stubs;

import android.content.Context;

public class PushService {
    private static final String PREFS = "push_stub";

    public static void register(Context context, String appId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("registered", appId).apply();
    }

    public static String registeredApp(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registered", null);
    }
}
