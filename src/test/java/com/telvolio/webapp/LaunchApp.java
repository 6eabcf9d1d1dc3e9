/*
 * Launches the main activity under Robolectric, drains the main looper so work posted during setup
 * has run, then prints the navigation title, each tab's label with the current tab marked, the URL
 * the current tab's browser last loaded, and whether the splash dialog is showing. It asserts
 * nothing, so it reports the state instead of failing on it.
 */
package com.telvolio.webapp;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TabWidget;
import android.widget.TextView;

import com.telvolio.ketpakh.R;
import com.telvolio.webapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric with the shipped settings and prints what shows:
 * mvn -B -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("nav title      : " + activity.title.getText());
        TabWidget tabs = activity.mTabHost.getTabWidget();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView title = tabs.getChildTabViewAt(i).findViewById(R.id.tab_title);
            System.out.println("tab " + i + "          : " + title.getText() + (i == activity.mTabHost.getCurrentTab() ? " (current)" : ""));
        }
        System.out.println("current tab URL: " + shadowOf(activity.getWebFragment().getLocalBrowser()).getLastLoadedUrl());
        DialogFragment splash = (DialogFragment) activity.getFragmentManager().findFragmentByTag("splashFragment");
        // The fragment may already be gone, or may exist without a dialog, so each is checked
        // before isShowing is read.
        System.out.println("splash showing : " + (splash != null && splash.getDialog() != null && splash.getDialog().isShowing()));
    }
}
