/*
 * Lazily loaded settings singleton. The first getInstance parses assets/settings.json with Gson
 * and keeps the result for the life of the process, so later calls ignore their context. Gson
 * matches fields by name, so a key missing from the file leaves its field at the Java default (0,
 * false or null), and unknown keys are ignored. A missing file throws IllegalStateException, and
 * malformed JSON lets Gson's exception propagate.
 */
package com.telvolio.webapp.config;

import android.content.Context;

import com.google.gson.Gson;
import com.telvolio.webapp.uiconfig.GuideConfig;
import com.telvolio.webapp.uiconfig.LayoutConfig;
import com.telvolio.webapp.uiconfig.ScanConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 应用设置, 启动时从 assets/settings.json 读取一次
 */
public class AppSettings {
    /**
     * Null until the first successful load, and guarded by the class lock of the synchronized
     * getInstance.
     */
    private static AppSettings instance;

    //状态栏与导航栏
    public int statusBarColor;
    public int statusBarFontStyle;
    public int navigationBarIconStyle;
    public boolean navEnabled;
    public String navDisplay;
    public String navAlpha;
    public String navOpacity;
    public int navBackgroundType;
    public int navBackgroundColor;
    public String navBackgroundImage;
    public int navStatusBarColor;
    public int navTitleColor;
    public String navTitleSize;
    public String navLineColor;
    public String navLeftFunction;
    public String navLeftIcon;
    public String navRightFunction;
    public String navRightIcon;
    //底部菜单
    public boolean bottomMenuEnabled;
    public String bottomDividerColor;
    public String tabAlpha;
    public String tabOpacity;
    public LayoutConfig layoutConfig;
    public boolean localPagesEnabled;
    public boolean offlinePagesEnabled;
    //左侧菜单与悬浮按钮
    public boolean leftMenuEnabled;
    public String leftMenuSlideMode;
    public String leftMenuAnimation;
    public int leftMenuBackground;
    public boolean suspensionEnabled;
    public String suspensionPosition;
    //版权栏
    public boolean copyrightEnabled;
    public boolean copyrightVisible;
    //按键与退出
    public boolean backKeyEnabled;
    public String backKeyMode;
    public String quitMode;
    public boolean systemKeyCallbackEnabled;
    //启动页、广告与引导页
    public boolean splashEnabled;
    public int splashType;
    public String splashDuration;
    public boolean showSkipButton;
    public int autoDismissSeconds;
    public int dialogAnimation;
    public boolean adEnabled;
    public String adShowMode;
    public String adServerUrl;
    public boolean preloadAdEnabled;
    public String preloadAdResource;
    public boolean guideEnabled;
    public boolean guideAlwaysShow;
    public GuideConfig guideConfig;
    //服务
    public String filterListUrl;
    public boolean cacheClearEnabled;
    public boolean privacyStatementEnabled;
    public boolean privacyStatementAlways;
    public boolean openCountEnabled;
    public int openCountLimit;
    //扫码、设备与第三方
    public ScanConfig scanConfig;
    public String qrResultMode;
    /**
     * Private, unlike the fields around it, so it is read through getDeviceIdCallback; Gson still
     * fills it by reflection.
     */
    private String deviceIdCallback;
    public boolean quickLoginEnabled;
    public boolean shareInstallEnabled;
    public boolean msaSdkEnabled;

    public static synchronized AppSettings getInstance(Context context) {
        // Checked under the class lock, so two threads cannot both parse the file.
        if (instance == null) {
            // UTF-8 is named so that non-ASCII settings text does not depend on the device's
            // default charset.
            try (Reader reader = new InputStreamReader(context.getAssets().open("settings.json"), "UTF-8")) {
                instance = new Gson().fromJson(reader, AppSettings.class);
            } catch (IOException e) {
                // Turns the checked IOException into an unchecked one, so callers such as
                // BaseActivity.onCreate fail at once.
                throw new IllegalStateException("settings.json missing", e);
            }
        }
        return instance;
    }

    public String getDeviceIdCallback() {
        return deviceIdCallback;
    }
}
