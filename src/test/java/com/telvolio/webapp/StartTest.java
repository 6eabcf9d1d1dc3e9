package com.telvolio.webapp;

import android.widget.TextView;

import com.telvolio.ketpakh.R;
import com.telvolio.webapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void starts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, activity.mTabHost.getTabWidget().getTabCount());
        android.webkit.WebView web = activity.getWebFragment().getLocalBrowser();
        assertEquals("http://example.com/", shadowOf(web).getLastLoadedUrl());
    }
}
