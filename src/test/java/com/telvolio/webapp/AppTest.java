/*
 * Shared Robolectric base for tests that drive MainActivity. Before each test it discards the
 * AppSettings singleton and resets static AppConstants and WebFragment flags, because these
 * survive between tests in one JVM. Helpers play the parts the device would: they advance the main
 * looper by hand, raise the WebView's page-finished event, deliver permission results, and catch
 * System.exit. After each test the activity is taken down to destroy.
 */
package com.telvolio.webapp;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.telvolio.webapp.activity.MainActivity;
import com.telvolio.webapp.common.AppConstants;
import com.telvolio.webapp.config.AppSettings;
import com.telvolio.webapp.fragment.WebFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the host does, on fresh settings and shared state for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected AppSettings config;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void freshState() throws Exception {
        // Clearing the private static field by reflection forces getInstance to build fresh
        // settings, instead of returning the previous test's edited copy.
        Field instance = AppSettings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        config = AppSettings.getInstance(app);
        //the auto-dismiss Timer runs in real time, apart from the looper's clock
        config.autoDismissSeconds = 3600;
        AppConstants.mainPageReady = false;
        AppConstants.splashFinished = false;
        AppConstants.openCountReported = false;
        AppConstants.scanType = 1;
        WebFragment.webLoadOk = false;
    }

    @After
    public void finish() {
        if (controller != null) {
            // Takes the activity through the normal teardown order so its cleanup runs before the
            // next test builds a new one.
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity start() {
        return start(new Intent(app, MainActivity.class));
    }

    protected MainActivity start(Intent intent) {
        // setup runs create, start, post-create, resume and visible. idle then runs whatever the
        // activity posted to the main looper during those steps.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    //plays the renderer's part: a second of frames, which also moves the drawer until it settles
    protected void settle() {
        // 50 steps of 20 ms add up to one second of looper time. computeScroll is called by hand
        // because no frames are drawn to drive the drawer's scroller.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.mDrawerLayout.computeScroll();
        }
    }

    //waits up to 5 s for the effect of background work, running the main looper meanwhile
    protected static void await(BooleanSupplier done) {
        // Polls at most 100 times with 50 ms real-time pauses, idling the looper after each so
        // that results posted by worker threads get delivered. The final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected WebView web() {
        return activity.getWebFragment().getLocalBrowser();
    }

    protected ShadowWebView page() {
        return shadowOf(web());
    }

    //plays the engine's part: the current page has finished loading
    protected void pageFinished() {
        page().getWebViewClient().onPageFinished(web(), web().getUrl());
        idle();
    }

    protected void grant(int requestCode, String permission) {
        // Grants the permission on the shadow application first, so later permission checks agree
        // with the result handed to the activity.
        shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
    }

    //runs the action with System.exit turned into an exception; true when the app quit
    protected static boolean exits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // The previous security manager is restored whether the action returned, exited or
            // threw anything else.
            System.setSecurityManager(old);
        }
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
