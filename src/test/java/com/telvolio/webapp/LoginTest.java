/*
 * Drives the main activity's handling of login, share and payment results, and checks what reaches
 * the web page as a loaded URL or as evaluated JavaScript. Each test opens the page and often
 * raises the wait dialog through showLoginDialog. It then feeds results in through
 * onActivityResult, newIntent or local broadcasts and inspects the page's last URL or script. The
 * callback names in AppConstants and MainActivity are static and shared across tests, so the After
 * hook blanks the login and share callbacks.
 */
package com.telvolio.webapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.telvolio.stubs.OneTapLoginService;
import com.telvolio.stubs.PushService;
import com.telvolio.webapp.activity.MainActivity;
import com.telvolio.webapp.common.AppConstants;
import com.telvolio.webapp.component.WeiboComponent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;

public class LoginTest extends AppTest {

    @After
    public void clearCallbacks() {
        AppConstants.loginCallback = AppConstants.shareCallback = "";
    }

    /**
     * Idles first so queued work has posted its script before the last evaluated JavaScript is
     * read.
     */
    private String js() {
        idle();
        return page().getLastEvaluatedJavascript();
    }

    private void open() {
        start();
        pageFinished();
    }

    private Dialog waitDialog() {
        activity.showLoginDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Runs one login flow for a request code and the extra key holding the user id. With a login
     * URL and no callback, the result is appended after the existing a=1 query. For example, id u1
     * and nick "A b" add platform, openid=u1 and nick=A+b with the space form-encoded and a
     * trailing ampersand. The key is openid whatever extra carried the id. With a callback name
     * and an empty URL, the same fields go as escaped JSON into a javascript call instead.
     */
    private void login(int request, String idKey, String platform) {
        open();
        Dialog wait = waitDialog();
        AppConstants.loginUrl = "http://127.0.0.1/login?a=1";
        AppConstants.loginCallback = "";
        activity.onActivityResult(request, RESULT_OK, new Intent().putExtra(idKey, "u1").putExtra("nick", "A b"));
        assertEquals("http://127.0.0.1/login?a=1&platform=" + platform + "&openid=u1&nick=A+b&", page().getLastLoadedUrl());
        assertFalse(wait.isShowing());
        AppConstants.loginUrl = "";
        AppConstants.loginCallback = "lg";
        activity.onActivityResult(request, RESULT_OK, new Intent().putExtra(idKey, "u2").putExtra("nick", "A b"));
        String js = js();
        assertTrue(js, js.startsWith("javascript:lg(") && js.contains("\\\"platform\\\":\\\"" + platform + "\\\"")
                && js.contains("\\\"openid\\\":\\\"u2\\\"") && js.contains("\\\"nick\\\":\\\"A b\\\""));
        //取消, 或成功却没有用户 id: 登录失败, 等待框关闭, 页面不变
        wait = waitDialog();
        activity.onActivityResult(request, RESULT_CANCELED, new Intent().putExtra(idKey, "u3"));
        assertFalse(wait.isShowing());
        wait = waitDialog();
        activity.onActivityResult(request, RESULT_OK, new Intent().putExtra("nick", "A b"));
        assertFalse(wait.isShowing());
        // The script is the same as before, so neither the canceled result nor the result without
        // an id reached the page.
        assertEquals(js, js());
    }

    @Test
    public void qqLoginResult() {
        login(11101, "openid", "QQ");
    }

    @Test
    public void weiboLoginResultAndOtherRequestsIgnored() {
        login(WeiboComponent.LOGIN_REQUEST, "uid", "SINA");
        Dialog wait = waitDialog();
        // A request code the activity does not handle leaves the wait dialog open.
        activity.onActivityResult(2000, RESULT_OK, new Intent().putExtra("uid", "u4"));
        assertTrue(wait.isShowing());
    }

    @Test
    public void shareResultsReachTheShareCallback() {
        open();
        AppConstants.shareCallback = "sc";
        // Request codes 10103 and 10104 both end at the share callback, with OK giving "1" and
        // canceled giving "0", even with a null intent. Through newIntent, a Weibo errcode of 0
        // gives "1" and any other errcode gives "0".
        activity.onActivityResult(10103, RESULT_OK, new Intent());
        assertEquals("javascript:sc(\"1\")", js());
        activity.onActivityResult(10104, RESULT_CANCELED, null);
        assertEquals("javascript:sc(\"0\")", js());
        controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("javascript:sc(\"1\")", js());
        //不是微博响应的 Intent 不算分享结果
        controller.newIntent(new Intent().putExtra("x", 1));
        assertEquals("javascript:sc(\"1\")", js());
        controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 1));
        assertEquals("javascript:sc(\"0\")", js());
    }

    private void send(String action, String key, String value) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action).putExtra(key, value));
    }

    @Test
    public void payResultGoesToThePage() {
        open();
        Dialog wait = waitDialog();
        // The pay code is passed in single quotes, the wait dialog closes, and the callback name
        // is reset to null, so it fires once.
        MainActivity.jsCallbackMethod = "pay";
        send(MainActivity.PAY_ACTION, "code", "0");
        assertEquals("javascript:pay('0')", js());
        assertFalse(wait.isShowing());
        assertNull(MainActivity.jsCallbackMethod);
    }

    @Test
    public void quickLoginPhoneAndPushAtStart() throws Exception {
        // Clears the static context field by reflection so the one-tap login service starts
        // uninitialized and the initialization during start can be observed.
        Field ctx = OneTapLoginService.class.getDeclaredField("context");
        ctx.setAccessible(true);
        ctx.set(null, null);
        config.quickLoginEnabled = true;
        open();
        assertTrue(OneTapLoginService.isInitialized());
        assertEquals(app.getPackageName(), PushService.registeredApp(app));
        OneTapLoginService.issue("t1", "13800000000");
        MainActivity.jsCallbackMethod = "ql";
        String before = js();
        // Only a result whose access token matches the issued one is answered: t9 leaves the
        // script unchanged, while t1 yields the issued phone in place of the token.
        send(MainActivity.MY_ACTION, "result", "{\"code\":\"0\",\"access_token\":\"t9\"}");
        assertEquals(before, js());
        send(MainActivity.MY_ACTION, "result", "{\"code\":\"0\",\"access_token\":\"t1\"}");
        assertEquals("javascript:ql('{\"code\":\"0\",\"phone\":\"13800000000\"}')", js());
    }
}
