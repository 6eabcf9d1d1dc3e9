/*
 * Hosts the app's main screen: a set of web pages behind bottom tabs, with an optional top
 * navigation bar, a left drawer, floating menu buttons and popups, all built from the shared
 * `config` object. Native features such as permissions, contacts, QR scanning, third-party login,
 * payment broadcasts and the back and home keys report back to the page by posting JavaScript into
 * the current tab's browser. `initView` builds the UI in a fixed order, and almost every later
 * action reaches the page through `getWebFragment`, which resolves the fragment of the selected
 * tab. Static fields in `AppConstants`, plus `jsCallbackMethod`, carry callback names and flags
 * from page requests to the handlers here (`onGranted`, `onActivityResult`,
 * `onRequestPermissionsResult` and the two receivers). Menu behaviour is chosen by numeric
 * strings: "11" runs the item's URL as script, "12" opens a dropdown, and other digits go to
 * `getFunction` or a fixed switch.
 */
package com.telvolio.webapp.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bun.miitmdid.core.JLibrary;
import com.flyco.systembar.SystemBarHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nineoldandroids.view.ViewHelper;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetInfoListener;
import com.telvolio.ketpakh.R;
import com.telvolio.webapp.browser.JavaScriptUtils;
import com.telvolio.webapp.browser.WebViewUtils;
import com.telvolio.webapp.browser.listeners.ChangeBottomMenuListener;
import com.telvolio.webapp.browser.listeners.NetChangeListeners;
import com.telvolio.webapp.browser.listeners.PermissionListener;
import com.telvolio.webapp.browser.local.LocalBrowserChromeClient;
import com.telvolio.webapp.common.AppConstants;
import com.telvolio.webapp.component.LoginListener;
import com.telvolio.webapp.component.PushComponent;
import com.telvolio.webapp.component.WeiboComponent;
import com.telvolio.webapp.component.qq.TencentComponent;
import com.telvolio.webapp.component.qrcode.QRCodeComponent;
import com.telvolio.webapp.component.quicklogin.QuickLoginComponent;
import com.telvolio.webapp.dialog.ConfirmDialog;
import com.telvolio.webapp.dialog.LoginWaitDialog;
import com.telvolio.webapp.dialog.PrivacyStatementDialog;
import com.telvolio.webapp.eventbus.MainActivityHook;
import com.telvolio.webapp.fragment.LeftMenuFragment;
import com.telvolio.webapp.fragment.SplashFragment;
import com.telvolio.webapp.fragment.TabContentFragment;
import com.telvolio.webapp.fragment.TabFragment;
import com.telvolio.webapp.fragment.WebFragment;
import com.telvolio.webapp.manager.AppManager;
import com.telvolio.webapp.manager.CacheCleaner;
import com.telvolio.webapp.modes.AddContact;
import com.telvolio.webapp.modes.AdveMode;
import com.telvolio.webapp.modes.BottomMenuItemModel;
import com.telvolio.webapp.modes.ContactModel;
import com.telvolio.webapp.modes.FloatMenuItem;
import com.telvolio.webapp.modes.MYResult;
import com.telvolio.webapp.modes.RecordModel;
import com.telvolio.webapp.modes.SHARE_MEDIA;
import com.telvolio.webapp.modes.Threeparty;
import com.telvolio.webapp.service.VideoDownloadService;
import com.telvolio.webapp.config.AppSettings;
import com.telvolio.webapp.uiconfig.LayoutItem;
import com.telvolio.webapp.utils.AdLoader;
import com.telvolio.webapp.utils.AppUtils;
import com.telvolio.webapp.utils.ClickReporter;
import com.telvolio.webapp.utils.ContactHelper;
import com.telvolio.webapp.utils.ContentObserverUtils;
import com.telvolio.webapp.utils.DrawableUtils;
import com.telvolio.webapp.utils.ImageDownloader;
import com.telvolio.webapp.utils.JsonUtils;
import com.telvolio.webapp.utils.LogUtils;
import com.telvolio.webapp.utils.MainThreadHandler;
import com.telvolio.webapp.utils.PermissionHelper;
import com.telvolio.webapp.utils.PreferenceUtils;
import com.telvolio.webapp.utils.QrScanUtils;
import com.telvolio.webapp.utils.ResourceUtils;
import com.telvolio.webapp.utils.StatisticsHelper;
import com.telvolio.webapp.utils.TabAnimationUtils;
import com.telvolio.webapp.views.FloatMenuPopup;
import com.telvolio.webapp.views.MyDrawerLayout;
import com.telvolio.webapp.views.MyFragmentTabHost;
import com.telvolio.webapp.views.NavigationDropdown;
import com.telvolio.webapp.views.StateListener;
import com.telvolio.webapp.views.SubMenuPopup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the tab, menu, network, permission, fullscreen-video, login and state callback
 * interfaces, so the components it creates call back into this one activity rather than into
 * separate listeners.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener, ChangeBottomMenuListener, NetChangeListeners, PermissionListener, LocalBrowserChromeClient.VideoFullScreenCallback, LoginListener, StateListener {

    /**
     * Local broadcast actions that `ResultReceiver` handles; the receiver is registered for both
     * in `initView` and unregistered in `onDestroy`.
     */
    public static final String PAY_ACTION = "com.telvolio.webapp.activity.MainActivity.PAY";
    public static final String MY_ACTION = "com.telvolio.webapp.activity.MainActivity.MY";
    public boolean isBarHeightVisiable = true;
    /**
     * Name of the page function that receives payment or quick-login results; `callbackJs` reads
     * it when its posted runnable runs and then sets it to null, so each request gets at most one
     * reply.
     */
    public static String jsCallbackMethod;
    private ResultReceiver resultReceiver = new ResultReceiver();
    /**
     * Target height for the bottom tab bar's expand and collapse animations; it is set from config
     * in `initTabs`, refreshed with the measured height in `onWindowFocusChanged`, and replaced by
     * 58dp in `controlBottomTabLayout` when it is 0.
     */
    public int tabHostHeight;
    /**
     * While true, `controlBottomTabLayout` returns at once and leaves the tab bar as it is.
     */
    public boolean touchHide;
    /**
     * Holds the last `isGone` value that came through `controlBottomTabLayout` with `isJs` set, so
     * page-driven requests can be told apart from others.
     */
    public boolean jsTabCallGone;
    public boolean jsNavCallGone;
    private String rightMenuAction;
    private String leftMenuAction;
    /**
     * Overrides for the left and right nav button actions; when empty, `onClick` copies the config
     * function in, and from then on config is no longer consulted for that button.
     */
    public String dynamicLeftNavigation;
    public String dynamicRightNavigation;
    /**
     * Guards the unregistering of `contentObserver` in `onDestroy`; the observer is only removed
     * when this flag is true.
     */
    public boolean startScreenshort;
    public MyFragmentTabHost mTabHost;
    public MyDrawerLayout mDrawerLayout;
    private WebFragment currentWebFragment;
    public ImageView share;
    public RelativeLayout mNavigateLayout;
    public View navLine;
    public View barHeight;
    public TextView copyright;
    private ImageButton suspensionLeftButton;
    private ImageButton suspensionRightButton;
    private ConfirmDialog qrCodeDialog;
    private int tabCount;
    private SubMenuPopup subMenuPopup;
    private ContactHelper contactHelper;
    private NavigationDropdown dropdownMenu;
    private FloatMenuPopup floatMenu;
    private AdLoader adLoader;
    private MainActivityHook mainActivityHook;
    public ImageView mLeftMenu;
    public TextView title;
    private ConfirmDialog quitDialog;
    public ContentObserver contentObserver;
    private LoginWaitDialog loginDialog;
    /**
     * Time of the press that opened the current two-second exit window in `handleBackExit`; it
     * starts at 0, so the first press always opens a new window.
     */
    private long lastBackPressTime;
    private SystemDialogReceiver systemDialogReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hook is created before any other setup because later callbacks (`onActivityResult`,
        // `onRequestPermissionsResult`, `onDestroy`) call it without a null check, and it gets the
        // first chance to consume those results.
        mainActivityHook = new MainActivityHook();
        mainActivityHook.onCreateActivity(this);

        PushComponent.initPush(this);
        //初始化一键登录
        if (config.quickLoginEnabled) {
            QuickLoginComponent.loginInit(this);
        }


        // The receiver is only created and registered when key callbacks are enabled; otherwise
        // the field stays null, which `onDestroy` checks before unregistering.
        if (config.systemKeyCallbackEnabled) {
            registerReceiver(systemDialogReceiver = new SystemDialogReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        if (config.shareInstallEnabled) {
            // The result arrives asynchronously in `shareInstallCallback`; `onNewIntent` repeats
            // this call for intents delivered to an already running instance.
            ShareInstall.getInstance().getInfo(getIntent(), shareInstallCallback);
        }
        //百度统计
        StatService.start(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Any login wait dialog still open is dismissed whenever the activity comes back to the
        // foreground, so it cannot outlive the screen it was waiting on.
        if (null != loginDialog) loginDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Forwards install info to the page's `getExternalInfo` callback after putting a `channel`
     * field at the front of the raw JSON text. The insert goes right after the first character,
     * which is the object's opening brace once parsing succeeds; for info {"a":1} with no channel,
     * `optString` gives "" and the result is {"channel":"","a":1}. A parse failure is only logged,
     * and empty info sends nothing.
     */
    private AppGetInfoListener shareInstallCallback = new AppGetInfoListener() {
        @Override
        public void onGetInfoFinish(String info) {

            if (TextUtils.isEmpty(info)) {
                return;
            }
            try {
                String channel = new JSONObject(info).optString("channel");
                StringBuilder stringBuilder = new StringBuilder(info);
                stringBuilder.insert(1, "\"channel\":\"" + channel + "\",");
                Log.d("ShareInstall", "all = " + stringBuilder.toString());
                String js = JavaScriptUtils.geneciCallbackFunction("getExternalInfo", stringBuilder.toString());
                JavaScriptUtils.postJsInWebView(MainActivity.this, getWebFragment().getBrowser(), js);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Creates a new dialog only when none is currently showing, so repeated calls never stack
     * dialogs; `onResume`, `ResultReceiver`, `loginSuccess` and `loginError` all dismiss it.
     */
    public void showLoginDialog() {
        if (null == loginDialog || !loginDialog.isShowing()) {
            loginDialog = new LoginWaitDialog(this);
            loginDialog.show();
        }
    }

    @Override
    public void onHideState(String state) {

    }

    @Override
    public void initView() {
        new StatisticsHelper(this, true);
        // show splash
        SplashFragment mSplashFragment = new SplashFragment();
        mSplashFragment.show(getFragmentManager(), "splashFragment");

        IntentFilter filter = new IntentFilter();
        filter.addAction(PAY_ACTION);
        filter.addAction(MY_ACTION);
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(resultReceiver, filter);


        // The theme must be set before `setContentView` so that the inflated views pick up its
        // attributes.
        setTheme(R.style.AppTheme);
        if (AppUtils.isValidAlpha(config.navAlpha) && !AppUtils.isValidAlpha(config.tabAlpha)) {
            setContentView(R.layout.activity_main_nav_alpha);
        } else if (!AppUtils.isValidAlpha(config.navAlpha) && AppUtils.isValidAlpha(config.tabAlpha)) {
            setContentView(R.layout.activity_main_tab_alpha);
        } else if (AppUtils.isValidAlpha(config.tabAlpha) && AppUtils.isValidAlpha(config.navAlpha)) {
            setContentView(R.layout.activity_main_full);
        } else {
            setContentView(R.layout.activity_main);
        }

        initNavigationBar();

        // From KitKat on, the status bar is made immersive, and the `barHeight` view is sized to
        // the status bar height to take its place. Its colour is `statusBarColor`, or, when the
        // nav bar is enabled, `navStatusBarColor` with `navAlpha` applied. Below KitKat the view
        // is simply hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏颜色
            barHeight = findViewById(R.id.barHeight);
            SystemBarHelper.immersiveStatusBar(this, 0.0f);
            // When both the nav and tab opacities are below 1, a second spacer is shown at twice
            // the status bar height; with a 24px status bar it becomes 48px tall.
            if (Float.parseFloat(config.navOpacity) < 1.0f && Float.parseFloat(config.tabOpacity) < 1.0f) {
                View barHeight2 = findViewById(R.id.barHeight2);
                ViewGroup.LayoutParams lp = barHeight2.getLayoutParams();
                lp.height = SystemBarHelper.getStatusBarHeight(this) * 2;
                barHeight2.setLayoutParams(lp);
                barHeight2.setVisibility(View.VISIBLE);
            }
            barHeight.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = barHeight.getLayoutParams();
            lp.height = SystemBarHelper.getStatusBarHeight(this);
            barHeight.setLayoutParams(lp);
            barHeight.setBackgroundColor(config.statusBarColor);

            if (config.navEnabled) {
                barHeight.setBackgroundColor(AppUtils.applyAlpha(config.navStatusBarColor, Integer.parseInt(config.navAlpha)));
            }
            SystemBarHelper.setPadding(this, barHeight);
            // Style 1 switches the status bar icons and text to the dark variant; any other value
            // leaves the window default.
            if (config.statusBarFontStyle == 1) {
                AppUtils.setStatusBarDarkFont(getWindow(), true);
            }
        } else {
            findViewById(R.id.barHeight).setVisibility(View.GONE);
        }

        initSuspensionButton();

        initCopyright();

        initTabHost();

        initDrawer();

        adLoader = new AdLoader(mContext);
    }

    /**
     * Shows at most one floating button: position "1" shows the left one, "2" the right one, and
     * any other value shows none. Nothing is shown when the feature is off or there are no float
     * menu items. Both buttons open the same popup in `onClick`.
     */
    private void initSuspensionButton() {

        if (!config.suspensionEnabled) {
            return;
        }
        if (config.layoutConfig.getFloatMenuItems() == null || config.layoutConfig.getFloatMenuItems().size() <= 0) {
            return;
        }
        if (config.suspensionPosition.equals("1")) {
            suspensionLeftButton = findViewById(R.id.suspensionLeftBt);
            suspensionLeftButton.setVisibility(View.VISIBLE);
            suspensionLeftButton.setOnClickListener(this);
        } else if (config.suspensionPosition.equals("2")) {
            suspensionRightButton = findViewById(R.id.suspensionRightBt);
            suspensionRightButton.setVisibility(View.VISIBLE);
            suspensionRightButton.setOnClickListener(this);
        }

    }

    /**
     * The title colour and size are always applied. When the nav bar is disabled, only the layout
     * and line are hidden, and `share`, `mLeftMenu` and `mNavigateLayout` stay null; that is why
     * `onShowFull` and `onHideFull` check `navEnabled` before touching `mNavigateLayout`.
     */
    private void initNavigationBar() {

        navLine = findViewById(R.id.navLine);
        title = findViewById(R.id.navTitle);
        title.setTextColor(config.navTitleColor);
        float size = Float.parseFloat(config.navTitleSize);
        title.setTextSize(size);
        if (!config.navEnabled) {
            findViewById(R.id.navLayout).setVisibility(View.GONE);
            navLine.setVisibility(View.GONE);
        } else {
            // `Color.parseColor` and `Float.parseFloat` throw on malformed config values; the
            // catch only logs, and any step after the failing one in this block is skipped.
            try {
                navLine.setBackgroundColor(Color.parseColor(config.navLineColor));
                if (Float.parseFloat(config.navOpacity) < 1.0f) {
                    navLine.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Display "0" hides the bar, but the code below still styles it and wires its buttons.
            if (config.navDisplay.equals("0")) {
                findViewById(R.id.navLayout).setVisibility(View.GONE);
            }
            mNavigateLayout = findViewById(R.id.navLayout);
            // Background type 0 uses a plain colour; any other value loads a drawable resource
            // looked up by its name in `navBackgroundImage`.
            if (config.navBackgroundType == 0) {
                mNavigateLayout.setBackgroundColor(config.navBackgroundColor);
            } else {
                mNavigateLayout.setBackgroundResource(ResourceUtils.getDrawableId(MainActivity.this, config.navBackgroundImage));
            }

            // `setAlpha` on the background drawable takes 0 to 255 and changes only the
            // background, so the title and icons stay opaque.
            if (AppUtils.isValidAlpha(config.navAlpha)) {
                mNavigateLayout.getBackground().setAlpha(Integer.parseInt(config.navAlpha));
            }

            rightMenuAction = config.navRightFunction;
            share = findViewById(R.id.share);
            share.setOnClickListener(this);

            // A function of "-1" hides the button, an empty function leaves the layout's own
            // visibility, and any other value shows the icon loaded through Glide from the named
            // drawable resource.
            if (!TextUtils.isEmpty(rightMenuAction) && "-1".equals(rightMenuAction)) {
                share.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(rightMenuAction)) {
                share.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(ResourceUtils.getDrawableId(this, config.navRightIcon))
                        .into(share);
            }

            leftMenuAction = config.navLeftFunction;
            mLeftMenu = findViewById(R.id.ivOpenLeft);
            mLeftMenu.setOnClickListener(this);
            if (!TextUtils.isEmpty(leftMenuAction) && "-1".equals(leftMenuAction)) {
                mLeftMenu.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(leftMenuAction)) {
                Glide.with(this)
                        .load(ResourceUtils.getDrawableId(this, config.navLeftIcon))
                        .into(mLeftMenu);
                mLeftMenu.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, so after the tab bar has been collapsed the stored height
        // can become 0; `controlBottomTabLayout` replaces 0 with 58dp before animating.
        tabHostHeight = mTabHost.getHeight();
    }

    private void initCopyright() {

        if (config.copyrightEnabled && config.copyrightVisible) {
            copyright = findViewById(R.id.copyright);
            if (AppUtils.isValidAlpha(config.tabAlpha)) {
                copyright.getBackground().setAlpha(Integer.parseInt(config.tabAlpha));
            }
            copyright.setVisibility(View.VISIBLE);
            copyright.setText(AppConstants.copyrightText);
            copyright.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("titleText", AppConstants.copyrightText);
                    intent.putExtra("url", AppConstants.copyrightUrl);
                    startActivity(intent);
                    new StatisticsHelper(MainActivity.this, false);

                }
            });
        }
    }

    /**
     * The transparent scrim keeps the content from dimming while the drawer is open. Slide mode
     * "2" lets the user swipe the drawer open; any other mode locks it closed for gestures, and
     * `openLeftMenu` can still open it from code.
     */
    private void initDrawer() {
        mDrawerLayout = findViewById(R.id.id_drawerLayout);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        if (config.leftMenuSlideMode.equals("2")) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (config.leftMenuEnabled) {
            // The menu fragment and the slide listener are attached only when the left menu is
            // enabled; without it the drawer has no content and no animation.
            getSupportFragmentManager().beginTransaction().add(R.id.left_menu_content, new LeftMenuFragment()).commit();
            if (config.leftMenuBackground > 0) {
                mDrawerLayout.setBackgroundResource(config.leftMenuBackground);
            }
            if (config.leftMenuSlideMode.equals("2")) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            initDrawerListener();
        }
    }

    private void initDrawerListener() {
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            // `slideOffset` goes from 0 (closed) to 1 (open). Half open, with offset 0.5, gives
            // scale 0.5, content scale 0.9, drawer scale 0.85, drawer alpha 0.8 and a content
            // shift of half the drawer width. Animation "0" zooms both views and applies only to
            // the drawer tagged "LEFT"; "1" only slides the content and fades the drawer; "2" does
            // nothing.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                View mContent = mDrawerLayout.getChildAt(0);
                float scale = 1 - slideOffset;
                float rightScale = 0.8f + scale * 0.2f;
                if (config.leftMenuAnimation.equals("0")) {
                    if (drawerView.getTag().equals("LEFT")) {
                        // The browser is put on a software layer while the drawer moves and set
                        // back to no layer in `onDrawerClosed`.
                        getWebFragment().setBrowserLayerType(View.LAYER_TYPE_SOFTWARE);
                        float leftScale = 1 - 0.3f * scale;
                        ViewHelper.setScaleX(drawerView, leftScale);
                        ViewHelper.setScaleY(drawerView, leftScale);
                        ViewHelper.setScaleX(mContent, rightScale);
                        ViewHelper.setScaleY(mContent, rightScale);
                        ViewHelper.setAlpha(drawerView, 0.6f + 0.4f * (1 - scale));
                        ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * (1 - scale));
                        // The pivot is set to the left edge at mid-height, so the content shrinks
                        // toward its left side while it slides right.
                        ViewHelper.setPivotX(mContent, 0);
                        ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                        mContent.postInvalidate();
                    }
                } else if (config.leftMenuAnimation.equals("1")) {
                    ViewHelper.setAlpha(drawerView, 0.6f + 0.4f * (1 - scale));
                    ViewHelper.setTranslationX(mContent, drawerView.getMeasuredWidth() * (1 - scale));
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                } else if (config.leftMenuAnimation.equals("2")) {

                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getWebFragment().setBrowserLayerType(View.LAYER_TYPE_NONE);
            }
        });
    }

    /**
     * `setup` must run before tabs are added, and the tabs must exist before the default tab is
     * selected. The default index comes from the bottom menu config, or 0 when there is none.
     */
    private void initTabHost() {
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
        initTabs();
        if (config.layoutConfig.getBottomMenu() != null) {
            mTabHost.setCurrentTab(config.layoutConfig.getBottomMenu().getDefaultIndex());
        } else {
            mTabHost.setCurrentTab(0);
        }
        try {
            findViewById(R.id.divide).setBackgroundColor(Color.parseColor(config.bottomDividerColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With the bottom menu disabled, the tabs are still created and only the host is hidden,
        // so `getWebFragment` still resolves a page through the current tab.
        if (!config.bottomMenuEnabled) {
            mTabHost.setVisibility(View.GONE);
            findViewById(R.id.divide).setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tab per configured item. Item type 1 shows icon and text, 2 shows icon only, and
     * 3 shows text only. `tip_tab` becomes true when every item is text-only or every item is
     * icon-only; for four items all of type 3 it is true and each tab's icon view is hidden.
     */
    private void initTabs() {
        boolean tip_tab = false;
        if (config.bottomMenuEnabled) {
            int iconOnlyCount = 0;
            int textOnlyCount = 0;

            for (LayoutItem item : config.layoutConfig.getBottomMenu().getItems()) {
                if (item.getType() == 3) {
                    textOnlyCount++;
                }
                if (item.getType() == 2) {
                    iconOnlyCount++;
                }
            }
            if (textOnlyCount == config.layoutConfig.getBottomMenu().getItems().size() || iconOnlyCount == config.layoutConfig.getBottomMenu().getItems().size()) {
                tip_tab = true;
            }
            // The tab count is kept for `showSubMenu`, which passes it to `SubMenuPopup`.
            tabCount = config.layoutConfig.getBottomMenu().getItems().size();
            //底部tab高度
            int dheight = 0;
            try {
                dheight = AppUtils.dp2px(this, Integer.parseInt(config.layoutConfig.getBottomMenu().getHeight()));
                if (dheight <= 0) {
                    dheight = AppUtils.dp2px(this, 45);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                dheight = AppUtils.dp2px(this, 45);
            }
            ViewGroup.LayoutParams lp = mTabHost.getLayoutParams();
            lp.height = dheight;
            tabHostHeight = dheight;
            mTabHost.setLayoutParams(lp);
            mTabHost.requestLayout();
        }

        // Both colours default to -1, which as an ARGB int is opaque white. If only the end colour
        // fails to parse, the start colour is kept and the end stays -1.
        int color_start = -1;
        int color_end = -1;
        try {
            color_start = Color.parseColor(config.layoutConfig.getBottomMenu().getBackgroundStartColor());
            color_end = Color.parseColor(config.layoutConfig.getBottomMenu().getBackgroundEndColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These reads run even when the bottom menu is disabled, so `getBottomMenu()` must be
        // non-null in every configuration.
        String textsize = config.layoutConfig.getBottomMenu().getTextSize();
        boolean useAssetUrls = false;
        // Asset pages replace remote ones either when local pages are enabled, or when there is no
        // network and offline pages are enabled without local pages.
        if (AppUtils.getNetworkType(this) == 0 && config.offlinePagesEnabled && !config.localPagesEnabled) {
            useAssetUrls = true;
        }
        if (config.localPagesEnabled) {
            useAssetUrls = true;
        }
        int index = 0;
        for (LayoutItem item : config.layoutConfig.getBottomMenu().getItems()) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("tab" + index);
            View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
            if (config.bottomMenuEnabled) {
                tabIndicator.setBackgroundDrawable(DrawableUtils.createBackgroundSelector(color_start, color_end));
                if (AppUtils.isValidAlpha(config.tabAlpha)) {
                    tabIndicator.getBackground().setAlpha(Integer.parseInt(config.tabAlpha));
                }

                TextView tabTextView = tabIndicator.findViewById(R.id.tab_title);
                ImageView tabImageView = tabIndicator.findViewById(R.id.ivTabIcon);
                if (!TextUtils.isEmpty(textsize)) {
                    // `Integer.parseInt` means the configured text size must be a whole number
                    // string such as "12".
                    tabTextView.setTextSize(Integer.parseInt(textsize));
                }
                if (item.getType() == 1 || item.getType() == 3) {
                    if (tip_tab) {
                        tabImageView.setVisibility(View.GONE);
                    }
                    String textColor_start = config.layoutConfig.getBottomMenu().getTextStartColor();
                    String textColor_end = config.layoutConfig.getBottomMenu().getTextEndColor();

                    tabTextView.setTextColor(DrawableUtils.createTextColorSelector(Color.parseColor(textColor_start), Color.parseColor(textColor_end)));
                    tabTextView.setText(item.getTitle());
                }

                if (item.getType() == 1 || item.getType() == 2) {
                    // The icon is made square at half the host's current height minus 10 pixels; a
                    // 90px-high host gives a 35px icon.
                    tabImageView.setLayoutParams(new LinearLayout.LayoutParams(mTabHost.getHeight() / 2 - 10, mTabHost.getHeight() / 2 - 10));
                    tabImageView.setImageDrawable(DrawableUtils.createIconSelector(this, item.getIcon(), item.getSelectedIcon()));
                    if (item.getType() == 2) {
                        tabTextView.setVisibility(View.GONE);
                    }
                    if (item.getType() == 2) {
                        tabImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                }

            }
            tabSpec.setIndicator(tabIndicator);
            // The tab host requires a content factory, but it only returns an empty view; the real
            // page is the `TabContentFragment` class passed to `addTab`.
            tabSpec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return new View(MainActivity.this);
                }
            });
            Bundle bundle = new Bundle();
            // `isFirstLoad` is true for the default tab, and for every tab when the bottom menu is
            // disabled.
            bundle.putBoolean("isFirstLoad", index == config.layoutConfig.getBottomMenu().getDefaultIndex() || !config.bottomMenuEnabled);
            bundle.putString("titleText", item.getTitleText());

            // Only the default tab checks its URL: it keeps a URL starting with "http" and
            // otherwise uses the fallback URL. Other tabs take their URL as it is.
            String url = "";
            if (index == config.layoutConfig.getBottomMenu().getDefaultIndex()) {
                if (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().startsWith("http")) {
                    url = item.getUrl();
                } else {
                    url = item.getFallbackUrl();
                }

            } else {
                url = item.getUrl();
            }
            if ((useAssetUrls) && (!TextUtils.isEmpty(AppConstants.localPageMap.get(url)))) {
                try {
                    InputStream localHtmlIo = getAssets().open(AppConstants.localPageMap.get(url));
                    if (null != localHtmlIo) {
                        url = "file:///android_asset/" + AppConstants.localPageMap.get(url);
                        config.layoutConfig.getBottomMenu().getItems().get(index).setUrl(url);
                        localHtmlIo.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            bundle.putString("url", url);
            bundle.putInt("tab_index", index);
            bundle.putBoolean("is_tab", true);
            bundle.putBoolean("newFragment", false);
            // The tab host creates the fragment from its class and passes the bundle as its
            // arguments; the instance from `newInstance()` is used only to get that class.
            mTabHost.addTab(tabSpec, TabContentFragment.newInstance().getClass(), bundle);
            // Each tab indicator gets its own touch listener carrying its index and item, so
            // function tabs can act on touch-down before a normal tab switch happens.
            mTabHost.getTabWidget().getChildAt(index).setOnTouchListener(new TabTouchListener(index, item));
            index++;
        }
    }

    /**
     * The left and right nav buttons use the dynamic action, falling back to the config function,
     * and do nothing when both are empty. Action "12" opens a dropdown built from the matching nav
     * menu, but only if it has items. Any other action goes to the page's `getFunction`. Dropdown
     * choices come back through `menuItemClick(LayoutItem)`.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOpenLeft:
                if (TextUtils.isEmpty(dynamicLeftNavigation)) {
                    if (TextUtils.isEmpty(config.navLeftFunction)) {
                        return;
                    } else {
                        dynamicLeftNavigation = config.navLeftFunction;
                    }
                }
                if (dynamicLeftNavigation.equals("12")) {//下拉菜单
                    if (config.layoutConfig.getLeftNavMenu() == null || config.layoutConfig.getLeftNavMenu().getItems() == null || config.layoutConfig.getLeftNavMenu().getItems().size() <= 0) {
                        return;
                    }
                    dropdownMenu = new NavigationDropdown(this, config.layoutConfig.getLeftNavMenu(), null);
                    dropdownMenu.showAsDropDown(v, 0, 5);
                } else {
                    getWebFragment().getFunction(dynamicLeftNavigation);
                }
                break;
            case R.id.share:
                if (TextUtils.isEmpty(dynamicRightNavigation)) {
                    if (TextUtils.isEmpty(config.navRightFunction)) {
                        return;
                    } else {
                        dynamicRightNavigation = config.navRightFunction;
                    }
                }
                if (dynamicRightNavigation.equals("12")) {//下拉菜单
                    if (config.layoutConfig.getRightNavMenu() == null || config.layoutConfig.getRightNavMenu().getItems() == null || config.layoutConfig.getRightNavMenu().getItems().size() <= 0) {
                        return;
                    }
                    dropdownMenu = new NavigationDropdown(this, null, config.layoutConfig.getRightNavMenu());
                    dropdownMenu.showAsDropDown(v, 0, 5);
                } else {
                    getWebFragment().getFunction(dynamicRightNavigation);
                }
                break;
            case R.id.suspensionLeftBt:
            case R.id.suspensionRightBt:
                // The float menu popup is centred on the window's decor view; choosing an item
                // calls `menuItemClick(FloatMenuItem)`.
                floatMenu = new FloatMenuPopup(this, config.layoutConfig.getFloatMenuItems());
                floatMenu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * Fullscreen video hides the nav bar and `onHideFull` shows it again; both check `navEnabled`
     * because `mNavigateLayout` is null when the bar was never set up.
     */
    @Override
    public void onShowFull() {
        if (config.navEnabled) {
            mNavigateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideFull() {
        if (config.navEnabled) {
            mNavigateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the page restyle or rewire one bottom tab, given by `itemId`, and then optionally
     * trigger another tab, given by `selectId`. Indexes past the last item are ignored. The view
     * changes are posted to the UI thread. Icons change only when both images are given, colours
     * only when both colours are given, and a font size of -1 keeps the current size.
     */
    @Override
    public void changeBottomMenu(BottomMenuItemModel menuItem) {
        if (menuItem.getItemId() > config.layoutConfig.getBottomMenu().getItems().size() - 1) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View tabIndicator = mTabHost.getTabWidget().getChildTabViewAt(menuItem.getItemId());
                ImageView tabImageView = tabIndicator.findViewById(R.id.ivTabIcon);
                TextView tabTextView = tabIndicator.findViewById(R.id.tab_title);

                if (!TextUtils.isEmpty(menuItem.getImageDefault()) && !TextUtils.isEmpty(menuItem.getImageSelect())) {
                    tabImageView.setLayoutParams(new LinearLayout.LayoutParams(mTabHost.getHeight() / 2 - 10, mTabHost.getHeight() / 2 - 10));
                    tabImageView.setImageDrawable(DrawableUtils.createIconSelector(MainActivity.this, menuItem.getImageDefault(), menuItem.getImageSelect()));
                }
                if (!TextUtils.isEmpty(menuItem.getTitle())) {
                    tabTextView.setText(menuItem.getTitle());
                }
                if (menuItem.getFontSize() != -1) {
                    tabTextView.setTextSize(menuItem.getFontSize());
                }
                if (!TextUtils.isEmpty(menuItem.getColorDefault()) && !TextUtils.isEmpty(menuItem.getColorSelect())) {
                    tabTextView.setTextColor(DrawableUtils.createTextColorSelector(Color.parseColor(menuItem.getColorDefault()), Color.parseColor(menuItem.getColorSelect())));
                }
                // Style "1" shows icon and text, "2" icon only, and "3" text only, matching the
                // item types used in `initTabs`; other values keep the current visibility.
                if (!TextUtils.isEmpty(menuItem.getStyle())) {
                    if (menuItem.getStyle().equals("1")) {
                        tabImageView.setVisibility(View.VISIBLE);
                        tabTextView.setVisibility(View.VISIBLE);
                    } else if (menuItem.getStyle().equals("2")) {
                        tabImageView.setVisibility(View.VISIBLE);
                        tabTextView.setVisibility(View.GONE);
                    } else if (menuItem.getStyle().equals("3")) {
                        tabImageView.setVisibility(View.GONE);
                        tabTextView.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(menuItem.getName())) {
                    config.layoutConfig.getBottomMenu().getItems().get(menuItem.getItemId()).setName(menuItem.getName());
                }
                // A URL takes priority; when only a function is given, the URL is cleared so the
                // item is treated as a function tab from then on.
                if (!TextUtils.isEmpty(menuItem.getUrl())) {
                    config.layoutConfig.getBottomMenu().getItems().get(menuItem.getItemId()).setUrl(menuItem.getUrl());
                } else if (!TextUtils.isEmpty(menuItem.getFunction())) {
                    config.layoutConfig.getBottomMenu().getItems().get(menuItem.getItemId()).setUrl("");
                    config.layoutConfig.getBottomMenu().getItems().get(menuItem.getItemId()).setFunction(menuItem.getFunction());
                }
                if (!TextUtils.isEmpty(menuItem.getClickEvent())) {
                    config.layoutConfig.getBottomMenu().getItems().get(menuItem.getItemId()).setClickEvent(menuItem.getClickEvent());
                }

                // A `selectId` of -1 or one out of range means no follow-up action. An in-range
                // tab with a function runs it: "11" runs its URL as script, and the other digits
                // match the switch in `TabTouchListener`. A tab without a function but with a URL
                // is selected and reloaded.
                if (menuItem.getSelectId() > -1 && menuItem.getSelectId() < config.layoutConfig.getBottomMenu().getItems().size()) {
                    if (!TextUtils.isEmpty(config.layoutConfig.getBottomMenu().getItems().get(menuItem.getSelectId()).getFunction())) {
                        LayoutItem item = config.layoutConfig.getBottomMenu().getItems().get(menuItem.getSelectId());
                        if (item.getFunction().equals("11")) {
                            handleMenuAction(item.getFunction(), config.layoutConfig.getBottomMenu().getItems().get(menuItem.getSelectId()).getUrl());
                        } else {
                            switch (item.getFunction()) {
                                case "0":
                                    EventBus.getDefault().post("share");
                                    break;
                                case "1":
                                    EventBus.getDefault().post("qrzxing");
                                    break;
                                case "2":
                                    Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                                    startActivity(intent);
                                    break;
                                case "3":
                                    EventBus.getDefault().post("clearCache");
                                    break;
                                case "4":
                                    openBrowser();
                                    break;
                                case "5":
                                    EventBus.getDefault().post("goForward");
                                    break;
                                case "6":
                                    EventBus.getDefault().post("goBack");
                                    break;
                                case "7":
                                    EventBus.getDefault().post("reload");
                                    break;
                                case "8":
                                    quit();
                                    break;
                                case "9":
                                    openLeftMenu();
                                    break;
                                case "10":
                                    View leftTabIndicator = mTabHost.getTabWidget().getChildTabViewAt(menuItem.getSelectId());
                                    if (item.getSubItems() != null && item.getSubItems().size() > 0) {
                                        showSubMenu(leftTabIndicator, item);
                                    }
                                    break;
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(config.layoutConfig.getBottomMenu().getItems().get(menuItem.getSelectId()).getUrl())) {
                            mTabHost.setCurrentTab(menuItem.getSelectId());
                            Fragment currentFragment = getCurrentFragment();
                            // `true` marks this reselect as page-triggered, while the tab-change
                            // and touch paths pass `false`.
                            if (currentFragment != null && currentFragment instanceof TabFragment) {
                                ((TabFragment) currentFragment).onTabReselect(config.layoutConfig.getBottomMenu().getItems().get(menuItem.getSelectId()), menuItem.getSelectId(), true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles permissions granted through `PermissionHelper`. 10127 opens an image chooser whose
     * result arrives as 10128, 10121 opens the contact picker whose result arrives as 10124, 10122
     * sends all contacts to `contactListCallback`, 10133 opens the QR component, and 10125 adds
     * the contact described in `AppConstants.addContactJson`.
     */
    @Override
    public void onGranted(int requestCode) {

        if (requestCode == 10127) {
            if (AppUtils.shouldUsePickIntent()) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(Intent.createChooser(intent, ""), 10128);
            } else {
                Intent intent = new Intent();
                // Before KitKat `ACTION_GET_CONTENT` is used; from KitKat on,
                // `ACTION_OPEN_DOCUMENT` limited to openable images.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");

                }
                startActivityForResult(Intent.createChooser(intent, ""), 10128);
            }
        } else if (requestCode == 10121) {
            Intent contactSelectIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactSelectIntent, 10124);
        } else if (requestCode == 10122) { // 获取手机联系人
            try {
                ContactHelper contactHelper = new ContactHelper(this);
                // The whole contact list is serialised with Gson; any failure while reading or
                // posting only shows a toast and sends no callback.
                String data = gson.toJson(contactHelper.getAllContacts());
                postCallbackToJs(AppConstants.contactListCallback, data);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(MainActivity.this, "读取联系人失败");
            }
        } else if (requestCode == 10133) {
            QRCodeComponent.open(this, config.scanConfig);
        } else if (requestCode == 10125) {
            // Both the contact JSON and the callback name must be set, otherwise the grant does
            // nothing. Malformed JSON shows a toast and sends no callback; otherwise the callback
            // gets "1" when the add succeeds and "0" when it fails.
            if (!TextUtils.isEmpty(AppConstants.addContactJson) && !TextUtils.isEmpty(AppConstants.addContactCallback)) {
                AddContact addContact;
                try {
                    addContact = gson.fromJson(AppConstants.addContactJson, AddContact.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    AppUtils.showToast(MainActivity.this, "联系人信息有误");
                    return;
                }
                ContactHelper contactHelper = new ContactHelper(this);
                if (contactHelper.addContact(addContact)) {
                    postCallbackToJs(AppConstants.addContactCallback, "1");
                } else {
                    postCallbackToJs(AppConstants.addContactCallback, "0");
                }
            }
        }
    }

    /**
     * Only the contact codes lead to a dialog pointing to settings; denials for other request
     * codes are ignored here.
     */
    @Override
    public void onDenied(List<String> deniedPermission, int requestCode) {
        if (requestCode == 10121) {
            PermissionHelper.showSettingDialog(MainActivity.this, "读取联系人", -1);
        } else if (requestCode == 10122) {
            PermissionHelper.showSettingDialog(MainActivity.this, "读取联系人", -1);
        } else if (requestCode == 10125) {
            PermissionHelper.showSettingDialog(MainActivity.this, "修改联系人", -1);
        }
    }

    /**
     * Wraps the content in a callback call through `geneciCallbackFunction` and posts it to either
     * the local or the X5 browser, whichever `AppUtils.isLocalBrowser` selects.
     */
    private void postCallbackToJs(String methodName, String content) {
        String js = JavaScriptUtils.geneciCallbackFunction(methodName, content);
        if (AppUtils.isLocalBrowser(this)) {
            JavaScriptUtils.postJsInWebView(MainActivity.this, getWebFragment().getLocalBrowser(), js);
        } else {
            JavaScriptUtils.postJsInWebView(MainActivity.this, getWebFragment().getX5Browser(), js);
        }
    }

    //移动网络的判断
    @Override
    public void onNetType(String type) {
        // An empty callback name means no page registered for network changes, so nothing is
        // posted; the name must not be null, because `equals` is called on it.
        if (!AppConstants.netTypeCallback.equals("")) {
            String js = JavaScriptUtils.geneciCallbackFunction(AppConstants.netTypeCallback, type);
            if (AppUtils.isLocalBrowser(this)) {
                JavaScriptUtils.postJsInWebView(MainActivity.this, getWebFragment().getLocalBrowser(), js);
            } else {
                JavaScriptUtils.postJsInWebView(MainActivity.this, getWebFragment().getX5Browser(), js);
            }
        }
    }

    /**
     * Dropdown and float menu clicks both close their popup first and then go through the same
     * `handleMenuAction`, with the nav function and URL for one, and the button function and
     * script for the other.
     */
    @Override
    public void menuItemClick(LayoutItem item) {
        if (dropdownMenu != null)
            dropdownMenu.dismiss();
        handleMenuAction(item.getNavFunction(), item.getUrl());
    }

    @Override
    public void menuItemClick(FloatMenuItem item) {
        if (floatMenu != null)
            floatMenu.dismiss();
        handleMenuAction(item.getBtnFunction(), item.getBtnJs());
    }

    /**
     * Only all-digit actions are handled, so "abc" or "" does nothing and "7" goes to
     * `getFunction("7")`. For "11", the script text starting "tel:", "sms" or "Mailto:"
     * (case-sensitive) is opened through `location.href`. Text starting "BSL." or "javascript:" is
     * wrapped in an immediately invoked function, and anything else is posted as it is.
     */
    private void handleMenuAction(String action, String action_js) {
        if (!TextUtils.isEmpty(action) && Pattern.matches("\\d+", action)) {
            if (action.equals("11")) { //js
                if (!TextUtils.isEmpty(action_js)) {
                    if (action_js.startsWith("tel:") || action_js.startsWith("sms") || action_js.startsWith("Mailto:")) {
                        getWebFragment().postJS("window.location.href = '" + action_js + "'");
                    } else {
                        if (action_js.startsWith("BSL.")) {
                            getWebFragment().postJS("javascript:(!function(){" + action_js + "}())");
                        } else if (action_js.startsWith("javascript:")) {
                            getWebFragment().postJS("javascript:(!function(){" + action_js + "}())");
                        } else {
                            getWebFragment().postJS(action_js);
                        }
                    }
                }
            } else {
                getWebFragment().getFunction(action);
            }
        }
    }

    public void openBrowser() {
        getWebFragment().onAwakeOtherBrowser("");
    }


    /**
     * The popup receives the tab count and drops below the given anchor view, which is the touched
     * tab or the tab looked up by index.
     */
    private void showSubMenu(View v, LayoutItem item) {
        subMenuPopup = new SubMenuPopup(this, item.getSubItems(), tabCount);
        if (subMenuPopup != null) {
            subMenuPopup.showAsDropDown(v, 0, 5);
        }

    }

    /**
     * Tab tags are "tab" followed by the index, as created in `initTabs`; the result is null until
     * the fragment for the current tag is attached.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    /**
     * Every page interaction depends on this cast chain, so it may only be called once the current
     * tab's `TabContentFragment` exists and holds a `WebFragment`.
     */
    public WebFragment getWebFragment() {
        return (WebFragment) ((TabContentFragment) getCurrentFragment()).getContentFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key notifies the page through `onTask()` and is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && config.systemKeyCallbackEnabled) {
            getWebFragment().postJS("javascript:onTask();");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Nested child fragments in the current tab are handled first: the page goes back if it has
     * history, otherwise the child is popped with `fpe` set to `BACK_GESTURE`. Next, the page is
     * told about the key through `onBack()`. Then the back-key mode decides. "2" only walks page
     * history and never exits; "0" walks history while online and otherwise takes the exit path;
     * any other mode always takes the exit path. With the back key disabled, the press does
     * nothing more.
     */
    @Override
    public void onBackPressed() {
        if (getCurrentFragment().getChildFragmentManager().getBackStackEntryCount() > 0) {
            if (getWebFragment().canGoback()) {
                getWebFragment().goBack();
            } else {
                WebViewUtils.fpe = WebViewUtils.FragmentPopEvent.BACK_GESTURE;
                getCurrentFragment().getChildFragmentManager().popBackStack();
            }
            return;
        }
        if (config.systemKeyCallbackEnabled) {
            getWebFragment().postJS("javascript:onBack();");
        }
        if (config.backKeyEnabled) {
            if (config.backKeyMode.equals("2")) {
                if (!getWebFragment().canGoback()) {
                    return;
                }
                getWebFragment().goBack();
            } else if (config.backKeyMode.equals("0")) {
                if (AppUtils.getNetworkType(this) != 0) {
                    if (getWebFragment().canGoback()) {
                        if (AppUtils.isLocalBrowser(this)) {
                            getWebFragment().getLocalBrowser().goBack();
                        } else {
                            getWebFragment().getX5Browser().goBack();
                        }
                    } else {
                        handleBackExit();
                    }
                } else {
                    handleBackExit();
                }
            } else {
                handleBackExit();
            }
        }
    }

    /**
     * A press more than 2000 ms after the one that opened the window opens a new window. It goes
     * back if the page has history, or in quit mode "1" shows the press-again toast. A press
     * within the window calls `quit`, whether or not the page still has history. For presses at 0
     * ms and 1500 ms on a page without history, the second one quits.
     */
    private void handleBackExit() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            if (getWebFragment().canGoback()) {
                getWebFragment().goBack();
            } else if ("1".equals(config.quitMode)) {
                // Uses the `quit_hint2` string resource, with a built-in text only when that
                // resource is empty.
                if (!TextUtils.isEmpty(getResources().getString(R.string.quit_hint2))) {
                    AppUtils.showToast(this, getResources().getString(R.string.quit_hint2));
                } else {
                    AppUtils.showToast(this, "再按一次退出应用");
                }
            }
        } else {
            quit();
        }
    }

    /**
     * Quit mode "0" asks first, using one confirm dialog that is created on first use and reused;
     * `onConfigurationChanged` refreshes it while it is showing, and any other mode exits at once.
     */
    public void quit() {
        if ("0".equals(config.quitMode)) {
            if (quitDialog == null) {
                quitDialog = new ConfirmDialog(mContext, getResources().getString(R.string.quit_hint1),
                        getResources().getString(R.string.quit_cancel),
                        getResources().getString(R.string.quit_sure), null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                exitApp();
                            }
                        });
            }
            quitDialog.show();
        } else {
            exitApp();
        }
    }

    /**
     * Clears the stored `js_orientation` preference, finishes every activity tracked by
     * `AppManager`, and then ends the process with `System.exit`, so nothing after this call runs.
     */
    private void exitApp() {
        PreferenceUtils.remove(this, "js_orientation");
        AppManager.getInstance().finishAll();
        System.exit(0);

    }

    /**
     * Text starting with "http" is loaded into the current browser; any other text is only shown
     * in a dialog whose confirm button closes it.
     */
    private void handleScanResult(String code) {
        if (code.startsWith("http")) {
            if (AppUtils.isLocalBrowser(this)) {
                getWebFragment().getLocalBrowser().loadUrl(code);
            } else {
                getWebFragment().getX5Browser().loadUrl(code);
            }
        } else {
            qrCodeDialog = new ConfirmDialog(this, code,
                    getResources().getString(R.string.qrcode_cancel),
                    getResources().getString(R.string.qrcode_sure), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            qrCodeDialog.dismiss();
                        }
                    });
            qrCodeDialog.show();
        }
    }

    /**
     * The checks run in a fixed order. Tencent codes go to `TencentComponent`, 10124 returns a
     * picked contact, 10128 decodes a picked image as a QR code, and 10130 clears the cache.
     * Returns from settings screens and results the hook consumes stop further handling. Scan
     * results are handled next, and everything else reaches the web fragment and `WeiboComponent`.
     * A null `data` for 10124 or 10128 returns early and skips all later steps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10103 || requestCode == 10104 || requestCode == TencentComponent.LOGIN_REQUEST) {
            TencentComponent.handleShareResult(MainActivity.this, requestCode, resultCode, data);
        }
        if (requestCode == 10124) {
            if (data == null) {
                return;
            }
            contactHelper = new ContactHelper(this);
            ContactModel phoneModel = contactHelper.getContact(data);
            String phoneStr = gson.toJson(phoneModel);
            String js = JavaScriptUtils.geneciCallbackFunction(AppConstants.selectContactCallback, phoneStr);
            JavaScriptUtils.postJsInWebView(MainActivity.this, getWebFragment().getBrowser(), js);
        }
        if (requestCode == 10128) { // 本地二维码选取结果
            if (data == null) {
                return;
            }
            QRCodeComponent.image(this, data.getData(), config.scanConfig);
        }
        if (requestCode == 10130) {
            CacheCleaner.clear();
        }

        if (onActivityResutlForPermission(requestCode)) {
            return;
        }
        if (mainActivityHook != null && mainActivityHook.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        // `scanType` 1 uses `qrResultMode` and the fixed `qrResult` function. Any other type uses
        // the callback name carried in the result intent together with `scanResultMode`, and then
        // resets `scanType` to 1 so the next scan uses the default path. Mode "0" sends the text
        // to the page; other modes go through `handleScanResult`.
        if (requestCode == QRCodeComponent.SCAN_REQUEST && data != null) {  // 接手二维码扫描结果
            String callback = data.getStringExtra("callback");
            String code = data.getStringExtra("data");
            if (AppConstants.scanType == 1) {
                if (config.qrResultMode.equals("0")) {
                    // the scanned text is quoted so it cannot break out of the JS string
                    String js = "javascript:" + "qrResult" + "(" + JSONObject.quote(code) + ")";
                    JavaScriptUtils.postJsInWebView(MainActivity.this, getWebFragment().getBrowser(), js);
                } else {
                    handleScanResult(code);
                }
            } else {
                if (AppConstants.scanResultMode.equals("0")) {
                    String js = "javascript:" + callback + "(" + JSONObject.quote(code) + ")";
                    JavaScriptUtils.postJsInWebView(MainActivity.this, getWebFragment().getBrowser(), js);
                } else {
                    handleScanResult(code);
                }
                AppConstants.scanType = 1;
            }
            return;
        }

        currentWebFragment = getWebFragment();
        if (currentWebFragment != null)
            currentWebFragment.onActivityResult(requestCode, resultCode, data);
        WeiboComponent.setLoginResult(requestCode, resultCode, data);
        // Request code 2000 also clears the shared `requestCallback` after the fragment has seen
        // the result.
        if (requestCode == 2000) {
            AppConstants.requestCallback = null;
        }
    }


    /**
     * Handles the return from a settings screen by checking the permission again: 1100 is camera,
     * 1200 is storage and 1400 is phone state, the last started from
     * `showPhoneStatePermissionDialog`. It returns true only when the permission is now granted
     * and its follow-up ran; otherwise `onActivityResult` carries on with the next steps.
     */
    public boolean onActivityResutlForPermission(int requestCode) {
        boolean result = false;

        switch (requestCode) {
            // 相机授权结果回调
            case 1100:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Starting the scanner is posted to the main handler, so it runs after the
                    // current result dispatch has finished.
                    MainThreadHandler.getHandler().post(new Runnable() {
                        public void run() {
                            QrScanUtils.startScan(MainActivity.this, config.scanConfig);
                        }
                    });
                    result = true;
                }
                break;
            // 读写SD授权结果回调
            case 1200:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    adLoader.startDownload();
                    result = true;
                }
                break;
            case 1400:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Sends the device id to the page's configured device-id callback, wrapped in
                    // single quotes.
                    String js = "javascript:" + config.getDeviceIdCallback() + "('" + AppUtils.getDeviceId(this) + "')";
                    JavaScriptUtils.postJsInWebView(this, getWebFragment().getBrowser(), js);
                    result = true;
                }
                break;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log("momo", "MainActivity onPause()");
    }

    /**
     * The hook is notified before the superclass. After that, the ad loader is released, open
     * dialogs are dismissed, both receivers are unregistered, and the screenshot observer is
     * removed only while `startScreenshort` is set.
     */
    @Override
    protected void onDestroy() {
        mainActivityHook.onDestory();
        super.onDestroy();
        if (adLoader != null)
            adLoader.release();
        if (quitDialog != null) {
            quitDialog.dismiss();
            quitDialog = null;
        }
        if (dropdownMenu != null) {
            dropdownMenu.dismiss();
            dropdownMenu = null;
        }
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(resultReceiver);
        if (systemDialogReceiver != null) unregisterReceiver(systemDialogReceiver);

        if (startScreenshort) {
            if (null != contentObserver) {
                ContentObserverUtils.unregister(getContentResolver(), contentObserver);
                contentObserver = null;
            }
        }

    }

    /**
     * Sets the navigation bar icon style on Lollipop and later (style 0 sets the light-bar flag,
     * style 1 clears it) and shows the privacy statement when needed. It then reports the daily
     * open count at most once per process after the page has loaded, and starts an ad load using
     * the first tab's URL.
     */
    public void checkUpdate(boolean mIsShow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = getWindow().getDecorView().getSystemUiVisibility();
            if (config.navigationBarIconStyle == 0) {
                getWindow().getDecorView().setSystemUiVisibility(option | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else if (config.navigationBarIconStyle == 1) {
                getWindow().getDecorView().setSystemUiVisibility(option & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        // `isAllow` defaults to "0", so with the feature enabled the dialog appears until
        // something stores another value; `mIsShow` or `privacyStatementAlways` force it
        // regardless.
        String isAllow = (String) PreferenceUtils.get(this, "isAllow", "0");
        if (config.privacyStatementEnabled) {
            if ((config.privacyStatementAlways || mIsShow || isAllow.equals("0"))) {
                PrivacyStatementDialog privacyStatementDialog = new PrivacyStatementDialog(this,
                        getResources().getString(R.string.privacy_statement_title),
                        getResources().getString(R.string.privacy_statement_content),
                        getResources().getString(R.string.privacy_statement_clause_left),
                        getResources().getString(R.string.privacy_statement_clause_right),
                        getResources().getString(R.string.privacy_statement_clause_url_left),
                        getResources().getString(R.string.privacy_statement_clause_url_right),
                        getResources().getString(R.string.privacy_statement_refuse),
                        getResources().getString(R.string.privacy_statement_sure),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openUrl(getResources().getString(R.string.privacy_statement_clause_url_left));
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(getResources().getString(R.string.privacy_statement_clause_url_right));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refusing stores "0" so the dialog shows again on the next launch, and
                        // then exits the app.
                        PreferenceUtils.put(MainActivity.this, "isAllow", "0");
                        exitApp();
                    }
                }, null);
                privacyStatementDialog.show();
            }
        }

        // 每日打开app次数
        if (config.openCountEnabled && !AppConstants.openCountReported && WebFragment.webLoadOk) {
            openAppNumber();
        }

        // Requires the bottom menu to have at least one item, since item 0's URL is read without a
        // check.
        adLoader.load(config.layoutConfig.getBottomMenu().getItems().get(0).getUrl());
    }


    /**
     * 开启滑出方法
     */
    public void openLeftMenu() {
        // The open is posted to the drawer's queue so it runs on the UI thread after pending
        // layout; the call does nothing when the left menu is disabled.
        if (config.leftMenuEnabled) {
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            });
        }
    }


    /**
     * 关闭滑出方
     */
    public void closeLeftMenu() {
        if (config.leftMenuEnabled && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawers();
                }
            });
        }
    }


    /**
     * Shows, hides or animates the bottom tab bar, deferred through `post` until the host has a
     * current size. With mode "0", a visible bar collapses. With any other non-empty mode,
     * `isGone` false shows the bar at full height at once, and `isGone` true expands a collapsed
     * bar. With an empty mode, the call toggles: a bar that is `GONE` is shown or expanded, and
     * any other bar collapses.
     */
    public void controlBottomTabLayout(boolean isGone, String mode, boolean isJs) {
        if (tabHostHeight == 0) {
            tabHostHeight = AppUtils.dp2px(this, 58);
        }
        if (touchHide) {
            return;
        }
        if (isJs)
            jsTabCallGone = isGone;

        mTabHost.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mode)) {
                    if (mode.equals("0")) {
                        if (mTabHost.getHeight() > 0) {
                            TabAnimationUtils.collapse(mTabHost, getWebFragment().getRootView(), tabHostHeight);
                        }
                    } else {
                        if (!isGone) {
                            mTabHost.getLayoutParams().height = tabHostHeight;
                            mTabHost.requestLayout();
                            mTabHost.setVisibility(View.VISIBLE);
                        } else {
                            if (mTabHost.getHeight() <= 0) {
                                TabAnimationUtils.expand(mTabHost, tabHostHeight);
                            }
                        }
                    }
                } else if (mTabHost.getVisibility() == View.GONE) {
                    if (!isGone) {
                        mTabHost.getLayoutParams().height = tabHostHeight;
                        mTabHost.requestLayout();
                        mTabHost.setVisibility(View.VISIBLE);
                    } else {
                        TabAnimationUtils.expand(mTabHost, tabHostHeight);
                    }
                } else {
                    TabAnimationUtils.collapse(mTabHost, getWebFragment().getRootView(), tabHostHeight);
                }

            }
        });

    }


    /**
     * Only the colour is applied, to the status bar spacer view; `style` and `isJs` are not used,
     * and a malformed colour string makes `Color.parseColor` throw.
     */
    @Override
    public void onSetStateBarColor(String color, String style, boolean isJs) {
        int backgroundColor = Color.parseColor(color);
        barHeight.setBackgroundColor(backgroundColor);
    }

    @Override
    public void onJsTitleName(String tab, String title) {
    }

    /**
     * Tag "tab3" gives index 3, and that item's page is refreshed with `onTabReselect(item, 3,
     * false)` when it has a URL or fallback URL. The content fragment must be a `TabFragment` for
     * the cast to hold.
     */
    @Override
    public void onTabChanged(String tabId) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof TabContentFragment) {
            Fragment fragment = ((TabContentFragment) currentFragment).getContentFragment();
            String lastTabId = tabId.replace("tab", "");
            if (!TextUtils.isEmpty(config.layoutConfig.getBottomMenu().getItems().get(Integer.parseInt(lastTabId)).getUrl()) || !TextUtils.isEmpty(config.layoutConfig.getBottomMenu().getItems().get(Integer.parseInt(lastTabId)).getFallbackUrl())) {
                ((TabFragment) fragment).onTabReselect(config.layoutConfig.getBottomMenu().getItems().get(Integer.parseInt(lastTabId)), Integer.parseInt(lastTabId), false);
            }
        }

    }

    public void error(String execetion, Object code) {

    }

    /**
     * Landscape makes the window fullscreen and portrait restores it, and in both cases the spacer
     * is reset to the status bar height. On KitKat and below, `isBarHeightVisiable` records a
     * landscape switch, and the next portrait switch adds one more status bar height; with a 24px
     * bar, landscape sets 24 and the following portrait makes it 48.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (quitDialog != null && quitDialog.isShowing()) {
            quitDialog.refreshLayout();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams lp = barHeight.getLayoutParams();
                lp.height = SystemBarHelper.getStatusBarHeight(this);
                barHeight.setLayoutParams(lp);
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                isBarHeightVisiable = false;
                ViewGroup.LayoutParams lp = barHeight.getLayoutParams();
                lp.height = SystemBarHelper.getStatusBarHeight(this);
                barHeight.setLayoutParams(lp);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams lp = barHeight.getLayoutParams();
                lp.height = SystemBarHelper.getStatusBarHeight(this);
                barHeight.setLayoutParams(lp);
            }

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                if (!isBarHeightVisiable) {
                    isBarHeightVisiable = true;
                    ViewGroup.LayoutParams lp = barHeight.getLayoutParams();
                    lp.height += SystemBarHelper.getStatusBarHeight(this);
                    barHeight.setLayoutParams(lp);
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Intents delivered to the running instance can carry a Weibo response or new install info, so
     * both are processed again here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        WeiboComponent.handleWeiboResponse(this, intent);
        if (config.shareInstallEnabled) {
            ShareInstall.getInstance().getInfo(intent, shareInstallCallback);
        }
    }


    /**
     * The hook sees results first and can consume them. Requests that were interrupted return
     * empty arrays and stop here, before `PermissionHelper` and the switch, which reads only the
     * first grant result. 110 starts the scanner, 120 starts the ad download, 140 sends the device
     * id requested in `getPermission`, and 131 completes the pending geolocation request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mainActivityHook.onActivityResutlForPermission(requestCode, permissions, grantResults)) {
            return;
        }
        //请求被中断时结果为空, 视为取消
        if (grantResults.length == 0) return;
        new PermissionHelper().handleResult(requestCode, permissions, grantResults, this);

        switch (requestCode) {
            case 110:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (AppUtils.isLocalBrowser(this)) {
                        getWebFragment().getLocalBrowser().post(new Runnable() {
                            @Override
                            public void run() {
                                QrScanUtils.startScan(MainActivity.this, config.scanConfig);
                            }
                        });
                    } else {
                        getWebFragment().getX5Browser().post(new Runnable() {
                            @Override
                            public void run() {
                                QrScanUtils.startScan(MainActivity.this, config.scanConfig);
                            }
                        });
                    }
                }
                break;
            case 120:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adLoader.startDownload();
                }
                break;
            case 140:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final String callback = config.getDeviceIdCallback();
                    if (AppUtils.isLocalBrowser(this)) {
                        getWebFragment().getLocalBrowser().post(new Runnable() {
                            @Override
                            public void run() {
                                String js = "javascript:" + callback + "('" + AppUtils.getDeviceId(MainActivity.this) + "')";
                                getWebFragment().getLocalBrowser().loadUrl(js);
                            }
                        });
                    } else {
                        getWebFragment().getX5Browser().post(new Runnable() {
                            @Override
                            public void run() {
                                String js = "javascript:" + callback + "('" + AppUtils.getDeviceId(MainActivity.this) + "')";
                                getWebFragment().getX5Browser().loadUrl(js);
                            }
                        });
                    }
                }
                break;
            case 131:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (AppUtils.isLocalBrowser(this)) {
                        getWebFragment().getLocalBrowser().getLocalBrowserChromeClient().setGeoPermissionsCallback();
                    } else {
                        getWebFragment().getX5Browser().getX5BrowserChromeClient().setGeoPermissionsCallback();
                    }
                }
                break;
        }
    }

    /**
     * Posting to the browser view queues the call on the UI thread; the method name is read when
     * the runnable runs and then cleared, so a second result that arrives without a new request is
     * dropped.
     */
    private void callbackJs(final String code) {
        if (!TextUtils.isEmpty(MainActivity.jsCallbackMethod)) {
            if (AppUtils.isLocalBrowser(this)) {
                getWebFragment().getLocalBrowser().post(new Runnable() {
                    @Override
                    public void run() {
                        String js = "javascript:" + jsCallbackMethod + "('" + code + "')";
                        getWebFragment().getLocalBrowser().postJs(js);
                        jsCallbackMethod = null;
                    }
                });
            } else {
                getWebFragment().getX5Browser().post(new Runnable() {
                    @Override
                    public void run() {
                        String js = "javascript:" + jsCallbackMethod + "('" + code + "')";
                        getWebFragment().getX5Browser().postJs(js);
                        jsCallbackMethod = null;
                    }
                });
            }
        }
    }

    /**
     * A payment broadcast forwards its `code` extra; a missing extra becomes the text "null". A
     * quick-login broadcast parses `result` into `MYResult`, looks up the phone when an access
     * token is present, and sends {"phone":...,"code":...}. If that lookup returns nothing, the
     * broadcast is dropped; without a token, the phone is "".
     */
    class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != loginDialog) loginDialog.dismiss();
            if (PAY_ACTION.equals(intent.getAction())) {
                String result = intent.getStringExtra("code");
                if (AppUtils.isLocalBrowser(context)) {
                    callbackJs("" + result);
                } else {
                    callbackJs("" + result);
                }
            } else if (MY_ACTION.equals(intent.getAction())) {
                String resultStr = intent.getStringExtra("result");
                MYResult myResult = gson.fromJson(resultStr, MYResult.class);
                String phone = "";
                Map jsonMap = new HashMap();
                if (!TextUtils.isEmpty(myResult.getAccess_token())) {
                    phone = QuickLoginComponent.getLoginPhone(myResult.getAccess_token());
                    if (TextUtils.isEmpty(phone)) return;
                }
                jsonMap.put("phone", phone);
                jsonMap.put("code", myResult.getCode());
                String json = gson.toJson(jsonMap);
                if (AppUtils.isLocalBrowser(context)) {
                    callbackJs(json);
                } else {
                    callbackJs(json);
                }
            }

        }
    }

    /**
     * With a custom login URL, the platform, openid and every result entry are appended as query
     * parameters and the URL is loaded. "path/login" with platform P, uid U and entry k=v becomes
     * "path/login?platform=P&openid=U&k=v&". Only the entry values are URL-encoded. Otherwise,
     * `platform` and `openid` are added to the caller's result map, which is sent to `jsCallBack`
     * as JSON.
     */
    @Override
    public void loginSuccess(int loginType, String customLoginUrl, String jsCallBack, SHARE_MEDIA platform, String uid, Map<String, Object> result) {
        if (null != loginDialog) loginDialog.dismiss();
        try {
            if (!TextUtils.isEmpty(customLoginUrl)) {
                StringBuilder urlBuilder = new StringBuilder(customLoginUrl);
                if (!customLoginUrl.contains("?")) {
                    urlBuilder.append("?");
                } else {
                    // For a URL that already has a query, "&" is added only when the trimmed URL
                    // does not already end with one, which avoids "&&".
                    if (customLoginUrl.trim().charAt(customLoginUrl.trim().length() - 1) != '&') {
                        urlBuilder.append("&");
                    }
                }
                urlBuilder.append("platform");
                urlBuilder.append("=");
                urlBuilder.append(platform.toString());
                urlBuilder.append("&");
                urlBuilder.append("openid");
                urlBuilder.append("=");
                urlBuilder.append(uid);
                urlBuilder.append("&");
                for (Map.Entry<String, Object> entry : result.entrySet()) {
                    urlBuilder.append(entry.getKey());
                    urlBuilder.append("=");
                    urlBuilder.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    urlBuilder.append("&");
                }
                if (AppUtils.isLocalBrowser(this)) {
                    getWebFragment().getLocalBrowser().loadUrl(urlBuilder.toString());
                } else {
                    getWebFragment().getX5Browser().loadUrl(urlBuilder.toString());
                }
            } else if (!TextUtils.isEmpty(jsCallBack)) {
                result.put("platform", platform.toString());
                result.put("openid", uid);
                String data = new Gson().toJson(result);
                String js = JavaScriptUtils.geneciCallbackFunction(jsCallBack, data);
                JavaScriptUtils.postJsInWebView(this, getWebFragment().getBrowser(), js);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginError(String errMsg) {
        if (null != loginDialog) loginDialog.dismiss();
    }

    /**
     * Asks for phone-state permission. On the first request (no stored marker) or when a rationale
     * should be shown, it requests with code 140 and stores the marker. Once the system no longer
     * offers the request after an earlier denial, it shows the dialog leading to app settings
     * instead.
     */
    public void getPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String value = (String) PreferenceUtils.get(this, "permisson_phone_state", "");

            if (TextUtils.isEmpty(value) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                if (TextUtils.isEmpty(value)) {
                    PreferenceUtils.put(this, "permisson_phone_state", "1");
                }
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 140);

            } else {
                showPhoneStatePermissionDialog();
            }
        }
    }

    /**
     * The dialog cannot be dismissed: cancelling exits the app, and the other button opens this
     * app's settings page, whose return is checked under code 1400.
     */
    private void showPhoneStatePermissionDialog() {
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage("需要您开启手机信息权限，开启权限并不会侵犯您的个人隐私。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitApp();
                    }
                }).setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 1400);

            }
        }).create().show();
    }

    /**
     * Reads the cached ad description from preferences and first deletes the previous ad file from
     * the external cache. A video is handed to `VideoDownloadService`; an image is saved as
     * `ad_name` plus ".png" (for example "spring.png") in the external cache, or in the internal
     * cache when there is no external one. Without stored JSON it does nothing.
     */
    public void downloadAd() {
        try {
            String adveJson = (String) PreferenceUtils.get(this, "advObject", "");
            if (!TextUtils.isEmpty(adveJson)) {
                AdveMode adveMode = (AdveMode) JsonUtils.deserialize(adveJson);
                String oldName = adveMode.getDatas().getOld_name();
                if (!TextUtils.isEmpty(oldName) && getExternalCacheDir() != null) {
                    File oldFile = new File(getExternalCacheDir().getAbsolutePath() + File.separator + oldName);
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                }
                if (adveMode.getDatas().getIs_video() == 1) {
                    VideoDownloadService.startDownload(this, adveMode.getDatas().getAd_pic(), "");
                } else {
                    String path = null == getExternalCacheDir() ? null : getExternalCacheDir().getAbsolutePath();
                    if (null == path) {
                        path = getCacheDir().getAbsolutePath();
                        if (TextUtils.isEmpty(path)) return;
                    }
                    String filename = adveMode.getDatas().getAd_name() + ".png";
                    ImageDownloader.download(this, adveMode.getDatas().getAd_pic(), filename, path);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each click-callback URL is reported through a new `ClickReporter`; a null or empty list
     * reports nothing.
     */
    public void adClickReport(Threeparty threeparty) {
        if (null != threeparty.getCli_call() && threeparty.getCli_call().size() > 0) {
            for (String url : threeparty.getCli_call()) {
                new ClickReporter(this).report(url);
            }
        }
    }

    /**
     * Reads the permissions this package declares and only logs them; nothing is requested here.
     */
    public void permission() {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] permissions = null;
            if (packageInfo != null) {
                permissions = packageInfo.requestedPermissions;
            }
            if (permissions != null && permissions.length > 0) {
                List<String> permissionList = Arrays.asList(permissions);
                ArrayList<String> permissionNeeded = new ArrayList<String>();
                permissionNeeded.addAll(permissionList);
                Log.i("log", permissionNeeded + "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on touch-down before the tab host's own handling. A numeric function performs its
     * action and returns true, which consumes the touch so the tab is not selected. Digits not in
     * the switch, and items without a function, return false, so normal tab selection still
     * follows; an item with an http URL also gets its page reselected first.
     */
    private class TabTouchListener implements View.OnTouchListener {
        private int tabIndex;
        private LayoutItem layoutItem;

        private TabTouchListener(int tabIndex, LayoutItem item) {
            this.tabIndex = tabIndex;
            this.layoutItem = item;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!TextUtils.isEmpty(layoutItem.getFunction()) && Pattern.matches("\\d+", layoutItem.getFunction())) {
                    if (layoutItem.getFunction().equals("11")) {
                        // Function "11" treats the item's URL field as the script or link for
                        // `handleMenuAction`.
                        handleMenuAction(layoutItem.getFunction(), layoutItem.getUrl());
                        return true;
                    }
                    switch (layoutItem.getFunction()) {
                        case "0":
                            EventBus.getDefault().post("share");
                            return true;

                        case "1":
                            EventBus.getDefault().post("qrzxing");
                            return true;

                        case "2":
                            Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                            startActivity(intent);
                            return true;

                        case "3":
                            EventBus.getDefault().post("clearCache");
                            return true;

                        case "4":
                            openBrowser();
                            return true;

                        case "5":
                            EventBus.getDefault().post("goForward");
                            return true;

                        case "6":
                            EventBus.getDefault().post("goBack");
                            return true;

                        case "7":
                            EventBus.getDefault().post("reload");
                            return true;

                        case "8":
                            quit();
                            return true;

                        case "9":
                            openLeftMenu();
                            return true;

                        case "10":
                            if (layoutItem.getSubItems() != null && layoutItem.getSubItems().size() > 0) {
                                showSubMenu(v, layoutItem);
                            }
                            return true;
                    }
                } else {
                    if (!TextUtils.isEmpty(layoutItem.getUrl()) && (layoutItem.getUrl().startsWith("http") || layoutItem.getUrl().startsWith("https"))) {
                        getWebFragment().onTabReselect(layoutItem, tabIndex, false);
                    }
                }
            }
            return false;
        }
    }

    /**
     * Receives the broadcast sent when system dialogs close and tells the page which key caused
     * it: "homekey" posts `onHome()` and "recentapps" posts `onTask()`. Nothing is sent before the
     * web page has finished loading, or when the reason is missing.
     */
    class SystemDialogReceiver extends BroadcastReceiver {
        private final String reasonKey = "reason";
        private final String recentAppsReason = "recentapps";
        private final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null && WebFragment.webLoadOk) {
                    if (reason.equals(homeKeyReason)) {
                        getWebFragment().postJS("javascript:onHome();");
                    } else if (reason.equals(recentAppsReason)) {
                        getWebFragment().postJS("javascript:onTask();");
                    }
                }
            }
        }
    }

    /**
     * Counts app opens per day and reports the count to the page's `todayOpenAppNumber`. The
     * reported flag is set first, so even an early return counts as this process's report. A limit
     * of 0 means no limit.
     */
    public void openAppNumber() {
        int cout = 1;
        AppConstants.openCountReported = true;
        RecordModel recordModel = (RecordModel) PreferenceUtils.getObject(this, "openAppNumber");

        if (null != recordModel) {
            cout = recordModel.getNumber();
            Date today = new Date();
            if (cout >= config.openCountLimit && config.openCountLimit != 0) {
                return;
            }
            // The same day increments the stored count (2 becomes 3); any other day restarts at 1
            // with today's date.
            if (AppUtils.daysBetween(today, recordModel.getDate()) == 0) {
                cout += 1;
                recordModel.setNumber(cout);
            } else {
                cout = 1;
                recordModel.setNumber(1);
                recordModel.setDate(today);
            }
        } else {
            recordModel = new RecordModel();
            recordModel.setDate(new Date());
            recordModel.setNumber(1);
        }
        // The record is saved and sent only while the count is within the limit; with limit 3, a
        // count of 3 is still sent, while 4 is neither saved nor sent.
        if (cout <= config.openCountLimit || config.openCountLimit == 0) {
            PreferenceUtils.put(this, "openAppNumber", recordModel);
            String js = "javascript:todayOpenAppNumber(" + cout + ");";
            getWebFragment().postJS(js);
        }
    }

    /**
     * `attachBaseContext` runs before `onCreate`, so the identifier library behind `JLibrary` is
     * initialised before any other setup when `msaSdkEnabled` is on.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        if (AppSettings.getInstance(this).msaSdkEnabled) {
            JLibrary.InitEntry(newBase);
        }
    }


}
