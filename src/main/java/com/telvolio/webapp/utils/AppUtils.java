/*
 * Static helpers for colour alpha, dp conversion, the status bar, the app version, running
 * services, network type, calendar-day differences, the device id and which browser core to use.
 * They keep no state beyond a constant name table.
 */
package com.telvolio.webapp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.tencent.smtt.sdk.QbSdk;

import java.util.Calendar;
import java.util.Date;

public class AppUtils {
    /**
     * Indexed by getNetworkType's result, so the order must match its 0, 1 and 2.
     */
    private static final String[] NETWORK_NAMES = {"none", "wifi", "mobile"};

    //透明度 0..254 为半透明, 空、无法解析或 255 为不透明
    public static boolean isValidAlpha(String alpha) {
        // A null or non-numeric value throws NumberFormatException and so returns false, as does a
        // negative value or 255. For example, "128" is true.
        try {
            int value = Integer.parseInt(alpha);
            return value >= 0 && value < 255;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int applyAlpha(int color, int alpha) {
        // Replaces the top byte with alpha. For example, color 0xFF336699 with alpha 128 (0x80)
        // gives 0x80336699. Alpha is expected in 0..255.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 10dp at density
        // 2.75 is 27.5 + 0.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setStatusBarDarkFont(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Changes only the light-status-bar flag and keeps every other system UI flag as it was.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package cannot be found.
            return 0;
        }
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares full class names of all running services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //0：无网络 1：wifi 2：移动网络
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected network other than Wi-Fi counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String getNetworkTypeName(Context context) {
        return NETWORK_NAMES[getNetworkType(context)];
    }

    //两个日期相差的自然日数
    public static int daysBetween(Date first, Date second) {
        // Positive when first falls on a later local calendar day. For example, local 00:30 of one
        // day and 23:30 of the day before give 1, though the times are only an hour apart.
        return (int) (dayNumber(first) - dayNumber(second));
    }

    private static long dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Shifting UTC milliseconds by the zone and DST offsets in force at the date makes the
        // integer division count local days rather than UTC days.
        return (date.getTime() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / (24L * 60 * 60 * 1000);
    }

    //Android 10 起相册选取返回可直接读取的内容地址
    public static boolean shouldUsePickIntent() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getDeviceId(Context context) {
        // Returns the Settings.Secure ANDROID_ID string.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //X5 内核未初始化时使用系统内核
    public static boolean isLocalBrowser(Context context) {
        // Returns true whenever QbSdk reports the X5 core as not initialised, so the result can
        // change once the core finishes loading.
        return !QbSdk.isTbsCoreInited();
    }
}
