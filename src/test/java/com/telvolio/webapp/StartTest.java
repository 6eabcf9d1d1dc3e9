package com.telvolio.webapp;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.flyco.systembar.SystemBarHelper;
import com.telvolio.ketpakh.R;
import com.telvolio.stubs.OneTapLoginService;
import com.telvolio.stubs.PushService;
import com.telvolio.webapp.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void showsSplashBarsTabsAndTheDefaultPage() {
        start();
        DialogFragment splash = (DialogFragment) activity.getFragmentManager().findFragmentByTag("splashFragment");
        assertTrue(splash.getDialog().isShowing());
        View spacer = activity.findViewById(R.id.barHeight);
        assertEquals(View.VISIBLE, spacer.getVisibility());
        // The spacer matches the status bar height, and the next check makes sure that height is
        // above zero so the equality means something.
        assertEquals(SystemBarHelper.getStatusBarHeight(activity), spacer.getLayoutParams().height);
        assertTrue(spacer.getLayoutParams().height > 0);
        assertEquals(config.navTitleColor, activity.title.getCurrentTextColor());
        // The title size is compared in pixels after converting 18sp with the display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, activity.getResources().getDisplayMetrics()),
                activity.title.getTextSize(), 0.01);
        assertEquals(View.VISIBLE, activity.copyright.getVisibility());
        assertEquals("Copyright © Ketpakh", activity.copyright.getText().toString());
        String[] titles = {"Home", "News", "Me"};
        for (int i = 0; i < titles.length; i++) {
            TextView title = activity.mTabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_title);
            assertEquals(titles[i], title.getText().toString());
        }
        assertEquals("http://example.com/", page().getLastLoadedUrl());
    }

    @Test
    public void picksTheLayoutForTranslucentBars() {
        // Each pair holds the nav alpha and the tab alpha. An opaque 255 pins the content below
        // the nav block or above the tab block, and any other value leaves that rule at 0, so
        // {100, 255} gives BELOW 0 and ABOVE tabBlock.
        String[][] cases = {{"255", "255"}, {"100", "255"}, {"255", "100"}, {"100", "100"}};
        for (String[] alphas : cases) {
            freshStart(alphas[0], alphas[1]);
            RelativeLayout.LayoutParams page = (RelativeLayout.LayoutParams) ((View) activity.findViewById(R.id.realtabcontent).getParent()).getLayoutParams();
            assertEquals(alphas[0].equals("255") ? R.id.navBlock : 0, page.getRule(RelativeLayout.BELOW));
            assertEquals(alphas[1].equals("255") ? R.id.tabBlock : 0, page.getRule(RelativeLayout.ABOVE));
        }
    }

    /**
     * Finishes the running activity first so a fresh start reads the new alpha values.
     */
    private void freshStart(String navAlpha, String tabAlpha) {
        finish();
        config.navAlpha = navAlpha;
        config.tabAlpha = tabAlpha;
        start();
    }

    @Test
    public void startsItsServicesAndHandsInstallParametersToThePage() {
        config.quickLoginEnabled = true;
        config.shareInstallEnabled = true;
        int starts = StatService.getCount(app, "start");
        // The data URI's query parameters, channel c7 and room 12, are expected to reach the page
        // as escaped JSON in getExternalInfo.
        start(new Intent(app, MainActivity.class).setData(Uri.parse("ketpakh://open?channel=c7&room=12")));
        assertEquals(app.getPackageName(), PushService.registeredApp(app));
        assertTrue(OneTapLoginService.isInitialized());
        assertEquals(starts + 1, StatService.getCount(app, "start"));
        // The script is only checked after the looper is advanced 300 ms, so the parameters are
        // read after work scheduled within that time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String js = page().getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:getExternalInfo(") && js.contains("\\\"channel\\\":\\\"c7\\\"") && js.contains("room"));
    }
}
