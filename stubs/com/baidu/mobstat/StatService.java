/*
 * Stand-in for the statistics SDK (com.baidu.mobstat), which no registry serves. It counts the
 * starts and events it is given in its own SharedPreferences and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.content.SharedPreferences;

public class StatService {
    private static final String PREFS = "mobstat_stub";

    public static void start(Context context) {
        count(context, "start");
    }

    /**
     * Ignores the label, unlike the Baidu SDK, which reports it with the event.
     */
    public static void onEvent(Context context, String eventId, String label) {
        count(context, eventId);
    }

    public static int getCount(Context context, String eventId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(eventId, 0);
    }

    private static void count(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
