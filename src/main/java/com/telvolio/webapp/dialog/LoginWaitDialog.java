/*
 * Progress dialog with a logging-in message that cannot be cancelled, so only code can dismiss it.
 */
package com.telvolio.webapp.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 登录中等待框
 */
public class LoginWaitDialog extends ProgressDialog {

    public LoginWaitDialog(Context context) {
        super(context);
        setMessage("登录中...");
        setCancelable(false);
    }
}
