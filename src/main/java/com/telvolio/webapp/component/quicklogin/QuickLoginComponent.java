/*
 * Starts the one-tap login service with the application context, and turns its phone lookup for a
 * token into a string that is never null.
 */
package com.telvolio.webapp.component.quicklogin;

import android.app.Activity;

import com.telvolio.stubs.OneTapLoginService;

/**
 * 一键登录
 */
public class QuickLoginComponent {

    public static void loginInit(Activity activity) {
        OneTapLoginService.init(activity.getApplicationContext());
    }

    //登录服务为该令牌给出的手机号, 没有时为空
    public static String getLoginPhone(String accessToken) {
        String phone = OneTapLoginService.phoneOf(accessToken);
        return phone == null ? "" : phone;
    }
}
