/*
 * Sends a message to the Android debug log under the given tag.
 */
package com.telvolio.webapp.utils;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
