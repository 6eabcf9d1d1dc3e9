/*
 * Turns third-party login and share results into calls on the activity and the page. Login
 * results, from the request code here or from QQ through TencentComponent, become LoginListener
 * calls that carry the login type, URL and callback name the page stored in AppConstants
 * beforehand. Share results call the page's share callback in the main activity's browser.
 */
package com.telvolio.webapp.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvolio.webapp.activity.MainActivity;
import com.telvolio.webapp.browser.JavaScriptUtils;
import com.telvolio.webapp.common.AppConstants;
import com.telvolio.webapp.manager.AppManager;
import com.telvolio.webapp.modes.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博登录与分享的结果
 */
public class WeiboComponent {
    public static final int LOGIN_REQUEST = 32973;
    //微博分享结果随 onNewIntent 返回时带的错误码
    private static final String RESPONSE_ERRCODE = "_weibo_resp_errcode";

    public static void setLoginResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQUEST) {
            // No activity is passed in here, so AppManager's current one is used, and it must
            // implement LoginListener.
            loginResult(AppManager.getInstance().currentActivity(), resultCode, data, "uid", SHARE_MEDIA.SINA);
        }
    }

    public static void handleWeiboResponse(Activity activity, Intent intent) {
        if (intent != null && intent.hasExtra(RESPONSE_ERRCODE)) {
            // A missing error code reads as -1 and counts as failure; only 0 is success.
            shareResult(activity, intent.getIntExtra(RESPONSE_ERRCODE, -1) == 0);
        }
    }

    //登录成功时 idKey 对应用户 id, 其余附加数据作为结果交给页面
    public static void loginResult(Activity activity, int resultCode, Intent data, String idKey, SHARE_MEDIA platform) {
        LoginListener listener = (LoginListener) activity;
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(idKey) == null) {
            listener.loginError(platform + " login cancelled or failed");
            return;
        }
        Map<String, Object> result = new HashMap<>();
        Bundle extras = data.getExtras();
        // Every extra except the id becomes a string, e.g. extras {uid:"42", expires:3600} give
        // uid 42 and result {expires:"3600"}.
        for (String key : extras.keySet()) {
            if (!key.equals(idKey)) {
                result.put(key, String.valueOf(extras.get(key)));
            }
        }
        listener.loginSuccess(AppConstants.loginType, AppConstants.loginUrl, AppConstants.loginCallback, platform, data.getStringExtra(idKey), result);
    }

    //分享结果: 成功为 "1", 失败或取消为 "0"
    public static void shareResult(Activity activity, boolean success) {
        String js = JavaScriptUtils.geneciCallbackFunction(AppConstants.shareCallback, success ? "1" : "0");
        JavaScriptUtils.postJsInWebView(activity, ((MainActivity) activity).getWebFragment().getBrowser(), js);
    }
}
