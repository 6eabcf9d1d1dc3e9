/*
 * Shows one tab's web page in a browser view, either LocalBrowser or X5Browser, picked when the
 * view is created by whether the X5 core is ready. The fragment arguments give the title, tab
 * index and url, and say whether to load the url at once; other tabs load when onTabReselect
 * reaches them. Each finished page updates MainActivity's title if this is the selected tab. The
 * first finished page in the process posts a "dismiss" EventBus message. String events are handled
 * only by the activity's current web fragment, which maps them to numbered function codes in
 * getFunction.
 */
package com.telvolio.webapp.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvolio.webapp.activity.AboutActivity;
import com.telvolio.webapp.activity.MainActivity;
import com.telvolio.webapp.browser.WebBrowser;
import com.telvolio.webapp.browser.local.LocalBrowser;
import com.telvolio.webapp.browser.x5.X5Browser;
import com.telvolio.webapp.common.AppConstants;
import com.telvolio.webapp.config.AppSettings;
import com.telvolio.webapp.manager.CacheCleaner;
import com.telvolio.webapp.modes.EventBusMessage;
import com.telvolio.webapp.uiconfig.LayoutItem;
import com.telvolio.webapp.utils.AppUtils;
import com.telvolio.webapp.utils.QrScanUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示一个标签页面的浏览器
 */
public class WebFragment extends TabFragment {
    //首个页面已加载完成
    public static boolean webLoadOk;
    /**
     * Container returned from onCreateView that holds the browser view.
     */
    private FrameLayout rootView;
    /**
     * Set in onCreateView; every method that uses it expects the view to have been created first.
     */
    private WebBrowser browser;
    /**
     * Fixed title from the arguments; when it is empty, showTitle uses the page's own title
     * instead.
     */
    private String titleText;
    /**
     * This tab's position in the activity's tab host, compared with the current tab and with the
     * index given to onTabReselect.
     */
    private int tabIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and paired with the unregister in onDestroy, so
        // the subscription does not leak.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set, with the keys titleText, tab_index, url and isFirstLoad.
        Bundle args = getArguments();
        titleText = args.getString("titleText");
        tabIndex = args.getInt("tab_index");
        rootView = new FrameLayout(getActivity());
        // True while the X5 core is not initialised; in that case the system WebView-based browser
        // is used.
        if (AppUtils.isLocalBrowser(getActivity())) {
            LocalBrowser localBrowser = new LocalBrowser(getActivity());
            localBrowser.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public void onPageFinished(android.webkit.WebView view, String url) {
                    // Both client types lead to onPageLoaded, so the rest of the fragment does not
                    // depend on which browser it got.
                    onPageLoaded();
                }
            });
            browser = localBrowser;
        } else {
            X5Browser x5Browser = new X5Browser(getActivity());
            x5Browser.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                    onPageLoaded();
                }
            });
            browser = x5Browser;
        }
        // Both browser types are Views, so the interface reference can be added to the layout
        // directly.
        rootView.addView((View) browser);
        // Only the tab marked isFirstLoad loads now; the others stay blank until onTabReselect
        // loads their url.
        if (args.getBoolean("isFirstLoad")) {
            browser.loadUrl(args.getString("url"));
        }
        // Shows a title before any page finishes: the fixed title, or whatever title the browser
        // has so far.
        showTitle();
        return rootView;
    }

    //首个页面完成时通知启动页关闭
    private void onPageLoaded() {
        // The flag is static, so only the first page finished by any WebFragment in the process
        // posts dismiss and sets mainPageReady.
        if (!webLoadOk) {
            webLoadOk = true;
            AppConstants.mainPageReady = true;
            EventBusMessage message = new EventBusMessage();
            message.flag1 = "dismiss";
            EventBus.getDefault().post(message);
        }
        showTitle();
    }

    private boolean isCurrentTab() {
        // False when the fragment is detached, because instanceof on a null activity is false.
        return getActivity() instanceof MainActivity && ((MainActivity) getActivity()).mTabHost.getCurrentTab() == tabIndex;
    }

    private void showTitle() {
        // Only the selected tab writes the shared title view, so background tabs finishing a load
        // do not overwrite it.
        if (isCurrentTab()) {
            ((MainActivity) getActivity()).title.setText(TextUtils.isEmpty(titleText) ? browser.getTitle() : titleText);
        }
    }

    //只处理自己的标签: 未加载、要求重新加载或页面已离开标签地址时加载
    @Override
    public void onTabReselect(LayoutItem item, int index, boolean reload) {
        // Every tab fragment receives the reselect, and only the one whose index matches acts on
        // it.
        if (index != tabIndex) {
            return;
        }
        String url = item.getUrl();
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("file:"))) {
            url = item.getFallbackUrl();
        }
        // Loads when nothing is loaded yet, when a reload is forced, or when the page has moved
        // away. For example, if the tab url is A and the user followed a link to B, reselecting
        // loads A again.
        if (browser.getUrl() == null || reload || !browser.getUrl().equals(url)) {
            browser.loadUrl(url);
        }
        showTitle();
    }

    /**
     * Maps function codes "0" to "9" to actions and ignores any other code; the activity cast
     * requires MainActivity.
     */
    public void getFunction(String function) {
        MainActivity activity = (MainActivity) getActivity();
        switch (function) {
            case "0":
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, browser.getTitle());
                share.putExtra(Intent.EXTRA_TEXT, browser.getUrl());
                startActivity(Intent.createChooser(share, browser.getTitle()));
                break;
            case "1":
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    QrScanUtils.startScan(activity, AppSettings.getInstance(activity).scanConfig);
                } else {
                    // Without camera permission this call only asks for it, with request code 110,
                    // and does not start a scan.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 110);
                }
                break;
            case "2":
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case "3":
                CacheCleaner.clear();
                break;
            case "4":
                // An empty url makes onAwakeOtherBrowser open the current page.
                onAwakeOtherBrowser("");
                break;
            case "5":
                browser.goForward();
                break;
            case "6":
                goBack();
                break;
            case "7":
                browser.reload();
                break;
            case "8":
                activity.quit();
                break;
            case "9":
                activity.openLeftMenu();
                break;
        }
    }

    //MainActivity 发出的功能事件, 只由当前标签的页面处理
    @Subscribe
    public void onFunctionEvent(String event) {
        // All WebFragment instances receive every posted string, so this check lets only the
        // activity's current one act. Only six event names are mapped here.
        if (!(getActivity() instanceof MainActivity) || ((MainActivity) getActivity()).getWebFragment() != this) {
            return;
        }
        switch (event) {
            case "share":
                getFunction("0");
                break;
            case "qrzxing":
                getFunction("1");
                break;
            case "clearCache":
                getFunction("3");
                break;
            case "goForward":
                getFunction("5");
                break;
            case "goBack":
                getFunction("6");
                break;
            case "reload":
                getFunction("7");
                break;
        }
    }

    //在外部浏览器打开, url 为空时打开当前页面
    public void onAwakeOtherBrowser(String url) {
        // For example, onAwakeOtherBrowser("") opens browser.getUrl() in an external viewer, and a
        // non-empty url opens that url.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(url) ? browser.getUrl() : url)));
    }

    public void postJS(String js) {
        browser.postJs(js);
    }

    public boolean canGoback() {
        return browser.canGoBack();
    }

    public void goBack() {
        browser.goBack();
    }

    public WebBrowser getBrowser() {
        return browser;
    }

    /**
     * The cast works only when isLocalBrowser chose LocalBrowser in onCreateView.
     */
    public LocalBrowser getLocalBrowser() {
        return (LocalBrowser) browser;
    }

    /**
     * The cast works only when the X5 browser was created.
     */
    public X5Browser getX5Browser() {
        return (X5Browser) browser;
    }

    /**
     * Sets the browser view's layer type with no paint.
     */
    public void setBrowserLayerType(int layerType) {
        ((View) browser).setLayerType(layerType, null);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
