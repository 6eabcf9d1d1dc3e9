/*
 * Routes QQ activity results. The login request code goes to WeiboComponent.loginResult with the
 * id read from openid; every other code is treated as a share that succeeds only on RESULT_OK.
 */
package com.telvolio.webapp.component.qq;

import android.app.Activity;
import android.content.Intent;

import com.telvolio.webapp.component.WeiboComponent;
import com.telvolio.webapp.modes.SHARE_MEDIA;

/**
 * QQ 登录(11101)与分享(10103/10104)的结果
 */
public class TencentComponent {
    public static final int LOGIN_REQUEST = 11101;

    public static void handleShareResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQUEST) {
            WeiboComponent.loginResult(activity, resultCode, data, "openid", SHARE_MEDIA.QQ);
        } else {
            WeiboComponent.shareResult(activity, resultCode == Activity.RESULT_OK);
        }
    }
}
