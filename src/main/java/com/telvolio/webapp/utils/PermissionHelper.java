/*
 * Turns runtime permission results into PermissionListener callbacks. It also shows a dialog that
 * leads the user to this app's page in system settings. handleResult takes the arrays from
 * onRequestPermissionsResult and passes the request code back unchanged, so one listener can serve
 * several requests.
 */
package com.telvolio.webapp.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.telvolio.webapp.browser.listeners.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    //全部授权时 onGranted, 否则 onDenied 并给出被拒绝的权限
    public void handleResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        // Permissions and results are paired by index. Empty arrays leave denied empty and so
        // report onGranted.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted(requestCode);
        } else {
            listener.onDenied(denied, requestCode);
        }
    }

    //说明功能需要权限, 并提供应用设置页面
    public static void showSettingDialog(final Activity activity, String what, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setMessage(what + "需要相应权限, 请在设置中开启")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // A negative request code opens settings without waiting for a result. Any
                        // other code lets the activity react in onActivityResult when the user
                        // comes back.
                        if (requestCode >= 0) {
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                }).create().show();
    }
}
