/*
 * Implemented by activities that receive login outcomes; WeiboComponent.loginResult casts the
 * activity to this type.
 */
package com.telvolio.webapp.component;

import com.telvolio.webapp.modes.SHARE_MEDIA;

import java.util.Map;

public interface LoginListener {
    void loginSuccess(int loginType, String customLoginUrl, String jsCallBack, SHARE_MEDIA platform, String uid, Map<String, Object> result);

    void loginError(String errMsg);
}
