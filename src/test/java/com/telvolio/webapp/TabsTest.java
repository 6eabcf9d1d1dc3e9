/*
 * Robolectric tests that drive the activity's bottom tab bar and check what reaches each tab's
 * WebView, which Intents start and how the views change. Each test sets config or AppConstants
 * fields, calls start() from AppTest, then acts through the tab views, activity methods, the
 * WebChromeClient or system broadcasts. It reads the results from page(), nextStarted() and the
 * Robolectric shadows. The private helpers address tabs by their index in the TabHost's widget, so
 * index 0 is the leftmost tab.
 */
package com.telvolio.webapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvolio.ketpakh.R;
import com.telvolio.webapp.activity.AboutActivity;
import com.telvolio.webapp.common.AppConstants;
import com.telvolio.webapp.component.qrcode.ScanActivity;
import com.telvolio.webapp.modes.BottomMenuItemModel;
import com.telvolio.webapp.uiconfig.LayoutItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTest {

    /**
     * Returns the tab indicator view, whose children tab_title and ivTabIcon the tests inspect.
     */
    private View tab(int index) {
        return activity.mTabHost.getTabWidget().getChildTabViewAt(index);
    }

    /**
     * Sends only an ACTION_DOWN at (0, 0) and no UP, so the tests rely on the tab acting on the
     * press; idle() then runs the queued work before any assertion.
     */
    private void touch(int index) {
        tab(index).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    /**
     * Switches with setCurrentTab rather than a touch, so no tab function runs, and page() is read
     * afterwards so that it refers to the newly selected tab.
     */
    private String pageOf(int index) {
        activity.mTabHost.setCurrentTab(index);
        return page().getLastLoadedUrl();
    }

    @Test
    public void tabsLoadTheirPagesAndReloadAfterNavigatingAway() {
        config.localPagesEnabled = true;
        start();
        assertEquals("News", ((TextView) tab(1).findViewById(R.id.tab_title)).getText().toString());
        assertTrue(((TextView) tab(1).findViewById(R.id.tab_title)).getTextColors().isStateful());
        assertTrue(((ImageView) tab(1).findViewById(R.id.ivTabIcon)).getDrawable() instanceof StateListDrawable);
        assertEquals("http://example.com/news", pageOf(1));
        assertEquals("file:///android_asset/index.html", pageOf(2));
        assertEquals("http://example.com/", pageOf(0));
        // Moves tab 0's WebView away; touching the already selected tab must bring it back to its
        // own URL.
        web().loadUrl("http://example.com/elsewhere");
        touch(0);
        assertEquals("http://example.com/", page().getLastLoadedUrl());
    }

    @Test
    public void tabFunctionsRunOnTouch() throws Exception {
        start();
        // Selecting tab 1 first yields its WebView, kept as other; tab 0 is then selected and gets
        // two history entries, so back and forward have somewhere to go.
        pageOf(1);
        WebView other = web();
        pageOf(0);
        page().pushEntryToHistory("http://example.com/a");
        page().pushEntryToHistory("http://example.com/b");
        LayoutItem item = config.layoutConfig.getBottomMenu().getItems().get(2);
        // Codes 6, 5 and 7 are touched once each; the next assertion checks only the total of
        // forward, back and reload calls, not which code made which call.
        for (String code : new String[]{"6", "5", "7"}) {
            item.setFunction(code);
            touch(2);
        }
        assertEquals(3, page().getGoForwardInvocations() + page().getGoBackInvocations() + page().getReloadInvocations());
        // Zero calls on tab 1's WebView shows that these functions act only on the selected tab.
        assertEquals(0, shadowOf(other).getGoForwardInvocations() + shadowOf(other).getGoBackInvocations() + shadowOf(other).getReloadInvocations());
        item.setFunction("0");
        touch(2);
        // Code 0 starts a chooser whose wrapped Intent carries the current URL, which is b, the
        // last entry pushed.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://example.com/b", share.getStringExtra(Intent.EXTRA_TEXT));
        item.setFunction("1");
        touch(2);
        // Code 1 first asks for the camera with request code 110; ScanActivity starts only after
        // grant answers that request.
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(110, Manifest.permission.CAMERA);
        assertEquals(ScanActivity.class.getName(), nextStarted().getComponent().getClassName());
        item.setFunction("2");
        touch(2);
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A file placed in the cache dir must be gone after code 3.
        File cached = new File(activity.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        item.setFunction("3");
        touch(2);
        assertFalse(cached.exists());
        item.setFunction("4");
        touch(2);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/b", view.getDataString());
        item.setFunction("9");
        touch(2);
        // settle() lets the drawer finish opening before isDrawerOpen is read.
        settle();
        assertTrue(activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        item.setFunction("10");
        // subItems is set by reflection; the JSON gives one sub-item titled Sub with function 7,
        // and code 10 shows it in a popup window.
        ReflectionHelpers.setField(item, "subItems", Arrays.asList(new Gson().fromJson("[{title:'Sub',navFunction:'7'}]", LayoutItem[].class)));
        touch(2);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        item.setFunction("11");
        // Code 11 wraps a plain script as javascript:(!function(){script}()), but a tel: URL is
        // instead assigned to window.location.href.
        item.setUrl("BSL.x()");
        touch(2);
        assertEquals("javascript:(!function(){BSL.x()}())", page().getLastEvaluatedJavascript());
        item.setUrl("tel:1234");
        touch(2);
        assertEquals("window.location.href = 'tel:1234'", page().getLastEvaluatedJavascript());
        item.setFunction("8");
        // Code 8 comes last because it ends the activity; exits() reports whether touching it did
        // so.
        assertTrue(exits(() -> touch(2)));
    }

    @Test
    public void pageChangesABottomTabAndSelectsIt() {
        start();
        // itemId 1 targets the second tab; style 3 keeps only the title and hides the icon, and
        // selectId 1 selects that tab so its url loads.
        activity.changeBottomMenu(new Gson().fromJson("{itemId:1,title:'Deals',colorDefault:'#000000',colorSelect:'#ff0000',"
                + "style:'3',url:'http://example.com/deals',selectId:1}", BottomMenuItemModel.class));
        idle();
        TextView title = tab(1).findViewById(R.id.tab_title);
        assertEquals("Deals", title.getText().toString());
        assertEquals(View.GONE, tab(1).findViewById(R.id.ivTabIcon).getVisibility());
        assertEquals(1, activity.mTabHost.getCurrentTab());
        assertEquals("http://example.com/deals", page().getLastLoadedUrl());
    }

    @Test
    public void networkChangesReachThePage() {
        // netTypeCallback names the page function that receives the network type; with an active
        // Wi-Fi network, the broadcast must evaluate net("wifi").
        AppConstants.netTypeCallback = "net";
        start();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The static field is cleared before the assertion, so a failure does not leave it set for
        // later tests.
        AppConstants.netTypeCallback = "";
        assertEquals("javascript:net(\"wifi\")", page().getLastEvaluatedJavascript());
    }

    @Test
    public void tabBarCollapsesAndShowsAgain() {
        start();
        // The first call hides the bar and the second shows it again; settle() runs before each
        // check, and the shown bar must get back the height kept in tabHostHeight.
        activity.controlBottomTabLayout(true, "0", true);
        settle();
        assertEquals(View.GONE, activity.mTabHost.getVisibility());
        activity.controlBottomTabLayout(false, "1", true);
        settle();
        assertEquals(View.VISIBLE, activity.mTabHost.getVisibility());
        assertEquals(activity.tabHostHeight, activity.mTabHost.getLayoutParams().height);
    }

    @Test
    public void fullScreenVideoHidesTheNavBar() {
        start();
        WebChromeClient chrome = activity.getWebFragment().getLocalBrowser().getLocalBrowserChromeClient();
        final boolean[] hidden = {false};
        // The callback records that onHideCustomView calls it, as the full-screen view's own close
        // handler.
        chrome.onShowCustomView(new View(activity), () -> hidden[0] = true);
        assertEquals(View.GONE, activity.mNavigateLayout.getVisibility());
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, activity.mNavigateLayout.getVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void systemKeysCallThePage() {
        config.systemKeyCallbackEnabled = true;
        start();
        // pageFinished() runs before the key, so the callbacks go to a page that has finished
        // loading.
        pageFinished();
        // The menu key calls onTask(), and a close-system-dialogs broadcast with reason homekey
        // calls onHome().
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals("javascript:onTask();", page().getLastEvaluatedJavascript());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertEquals("javascript:onHome();", page().getLastEvaluatedJavascript());
    }
}
