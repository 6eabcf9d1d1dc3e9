/*
 * Registers for push using the application context and package name of the given activity.
 */
package com.telvolio.webapp.component;

import android.app.Activity;

import com.telvolio.stubs.PushService;

/**
 * 推送
 */
public class PushComponent {

    public static void initPush(Activity activity) {
        PushService.register(activity.getApplicationContext(), activity.getPackageName());
    }
}
