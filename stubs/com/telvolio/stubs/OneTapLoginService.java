/*
 * Stand-in for the carrier one-tap login service, which is not rebuilt here. It keeps the phone
 * number that each issued access token stands for; a token it never issued has no number.
 */
package com.telvolio.stubs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OneTapLoginService {
    private static final Map<String, String> PHONES = new HashMap<>();
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    //登录页面(未重建)为本机号码签发令牌
    public static void issue(String accessToken, String phone) {
        PHONES.put(accessToken, phone);
    }

    public static String phoneOf(String accessToken) {
        return PHONES.get(accessToken);
    }
}
