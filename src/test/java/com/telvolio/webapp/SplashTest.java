/*
 * Tests the splash fragment shown over the main activity: its countdown, the privacy dialog, ad
 * loading, daily open counting, the first-run guide and the services started at launch. Before
 * each test, serve starts an HTTP server whose answers come from the ans map by path, defaulting
 * to x. The server records every requested URI in hits, and the config sends the ad and filter
 * list URLs to it. restart clears static ready flags so each start behaves like a fresh launch,
 * and tick advances the main looper in countdown seconds.
 */
package com.telvolio.webapp;

import android.app.*;
import android.view.*;
import com.sun.net.httpserver.HttpServer;
import com.telvolio.ketpakh.R;
import com.telvolio.webapp.common.AppConstants;
import com.telvolio.webapp.modes.RecordModel;
import com.telvolio.webapp.service.*;
import com.telvolio.webapp.utils.PreferenceUtils;
import org.junit.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.nio.file.*;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppTest {
    HttpServer srv;
    String base;
    Map<String, String> ans = new HashMap<>();
    /**
     * A Vector is used because the server's handler threads add to it while the test thread reads
     * it.
     */
    List<String> hits = new Vector<>();

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build base.
        srv = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/", x -> {
            hits.add(x.getRequestURI().toString());
            // A length of 0 sends the body chunked, and the body ends when the exchange is closed.
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write(ans.getOrDefault(x.getRequestURI().getPath(), "x").getBytes());
            x.close();
        });
        srv.start();
        base = "http://127.0.0.1:" + srv.getAddress().getPort();
        config.adServerUrl = base + "/ad";
        config.filterListUrl = base + "/f";
    }

    @After
    public void stop() { srv.stop(0); }

    //ad service stand-in's answer
    void ad(String file) throws Exception {
        config.adEnabled = true;
        // Reads the JSON file and rewrites the fixed host and port inside it to this server, so
        // media and click URLs are requested from here.
        ans.put("/ad", new String(Files.readAllBytes(Paths.get("stubs/adservice", file))).replace("http://127.0.0.1:8765", base));
    }

    void restart() {
        finish();
        // Without resetting these static flags, the state left by the previous start would change
        // what the splash does.
        AppConstants.mainPageReady = AppConstants.openCountReported = com.telvolio.webapp.fragment.WebFragment.webLoadOk = false;
        start();
    }

    Fragment sp() { return activity.getFragmentManager().findFragmentByTag("splashFragment"); }

    <T extends View> T v(int id) { return sp().getView().findViewById(id); }

    boolean adShown() { return v(R.id.ivAdvertisement).isShown(); }

    /**
     * Waits until the skip button shows the given remaining time followed by the skip label; an
     * empty string means the count has run out.
     */
    void sees(String s) { await(() -> (s + "跳过").contentEquals(((android.widget.TextView) v(R.id.btnSkip)).getText())); }

    void click(int id) { v(id).performClick(); idle(); }

    void skip() { click(R.id.btnSkip); }

    /**
     * Advances 1100 ms per countdown second, so tick(3) idles the looper for 3300 ms.
     */
    static void tick(int s) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(s * 1100)); }

    Object pref(String k) { return PreferenceUtils.get(app, k, ""); }

    @Test
    public void countdownEndsTheSplash() {
        start();
        for (String s : new String[]{"3s", "2s", "1s", ""}) {
            sees(s); tick(1);
        }
        // After the count reaches empty and the page finishes, the splash is gone. With
        // autoDismissSeconds at 0, it is gone within three ticks with no pageFinished call.
        pageFinished();
        assertNull(sp());
        config.autoDismissSeconds = 0;
        restart(); tick(3);
        await(() -> sp() == null);
    }

    @Test
    public void destroyedSplashStopsCounting() {
        start(); sees("3s");
        // The page is marked ready and the activity is destroyed mid-count, and the running timer
        // must not later set splashFinished.
        AppConstants.mainPageReady = true;
        finish(); controller = null;
        tick(4);
        assertFalse(AppConstants.splashFinished);
    }

    //0 refuse, 1 agree
    void press(int i) {
        // Clicks child i of the fourth child of the dialog's root view, which holds the refuse and
        // agree buttons.
        ViewGroup c = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) c.getChildAt(0)).getChildAt(3)).getChildAt(i).performClick();
    }

    @Test
    public void afterCloseAsksPrivacyAndLoadsAd() {
        start();
        skip();
        press(1);
        // Agreeing stores isAllow as "1", and the dialog is not shown on the next start until
        // privacyStatementAlways brings it back.
        assertEquals("1", pref("isAllow"));
        restart(); skip();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        config.adEnabled = config.privacyStatementAlways = true;
        ans.put("/ad", "{\"download\":\"" + base + "/f.bin\"}");
        restart(); skip();
        // The ad answer names a file to download, which first asks for storage permission with
        // request code 120. After the grant, the file arrives in the external cache holding the
        // one-byte default answer. The ad request carried the page URL form-encoded.
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(120, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(120, "android.permission.WRITE_EXTERNAL_STORAGE");
        await(() -> new File(app.getExternalCacheDir(), "f.bin").length() == 1);
        assertTrue(hits.contains("/ad?page=http%3A%2F%2Fexample.com%2F"));
        // Refusing the privacy statement exits and finishes the activity.
        assertTrue(exits(() -> press(0)));
        assertTrue(activity.isFinishing());
    }

    /**
     * Restarts, finishes the page and skips the splash, then expects the page's open count call
     * with n, where null means no call was made.
     */
    void open(Integer n) {
        restart(); pageFinished(); skip();
        assertEquals(n == null ? null : "javascript:todayOpenAppNumber(" + n + ");", page().getLastEvaluatedJavascript());
    }

    @Test
    public void countsOpensPerDay() {
        // With a limit of 2, the third open of the day makes no call. A stored record dated
        // yesterday starts a new day, so the count restarts at 1.
        config.openCountEnabled = true; config.openCountLimit = 2;
        open(1); open(2); open(null);
        RecordModel r = new RecordModel();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        r.setDate(c.getTime());
        PreferenceUtils.put(app, "openAppNumber", r);
        open(1);
    }

    @Test
    public void platformAdAndItsStoredMedia() throws Exception {
        ad("splash-ad.json");
        File img = new File(app.getExternalCacheDir(), "a1.png"), mp4 = new File(img.getParent(), "v.mp4");
        // Both media files live in the external cache, which is marked mounted so the stored ad
        // media can be read.
        ShadowEnvironment.setExternalStorageState(img.getParentFile(), "mounted");
        start();
        // The platform ad runs a five-second countdown in place of the default three.
        sees("5s");
        assertTrue(adShown());
        click(R.id.ivAdvertisement);
        assertEquals("http://example.com/ad", nextStarted().getStringExtra("url"));
        // The image is downloaded, and its path is stored under advName, which the next start
        // reuses.
        await(() -> img.getPath().equals(pref("advName")));
        restart(); sees("5s");
        //storage not mounted: plain countdown
        ShadowEnvironment.setExternalStorageState(img.getParentFile(), "removed");
        restart(); sees("3s");
        ShadowEnvironment.setExternalStorageState(img.getParentFile(), "mounted");
        //stored file gone: plain countdown
        img.delete();
        restart(); sees("3s");
        //video ad, file missing: closes, downloads it
        ans.put("/ad", ans.get("/ad").replace("a1.png", "v.mp4").replace("o\":0", "o\":1"));
        restart();
        await(() -> sp() == null && mp4.getPath().equals(pref("advName")));
        // Registers a 2000 ms duration for the stored video, after which the splash shows no
        // countdown text and is gone after two ticks.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(mp4.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        restart(); pageFinished();
        sees("");
        tick(2);
        assertNull(sp());
    }

    @Test
    public void thirdPartyAdReportsClicks() throws Exception {
        ad("third-party-ad.json");
        start();
        sees("4s");
        assertTrue(adShown());
        click(R.id.ivAdvertisement);
        assertEquals("http://example.com/t", nextStarted().getStringExtra("url"));
        // Clicking the third-party ad opens its landing URL and requests both click report URLs
        // from the server.
        await(() -> hits.contains("/c1") && hits.contains("/c2"));
    }

    @Test
    public void adErrorShowsPreloadImage() {
        config.adEnabled = config.preloadAdEnabled = true;
        //a stored ad that can't be read is passed over
        PreferenceUtils.put(app, "advObject", "x");
        start();
        sees("3s");
        assertTrue(adShown());
        //after the splash countdown, the preload ad for as long
        config.adShowMode = "1";
        restart(); sees("3s"); tick(3);
        sees("3s");
        // A preload resource that cannot be found leaves the ad image hidden.
        config.preloadAdResource = "none";
        restart(); sees("3s");
        assertFalse(adShown());
    }

    @Test
    public void guideOnFirstStartOfVersion() {
        config.guideEnabled = true;
        start();
        com.telvolio.webapp.views.GuideViewPager g = v(R.id.page);
        // The guide has two pages, and lifting a touch on the last page closes the splash.
        assertEquals(2, g.getAdapter().getCount());
        g.setCurrentItem(1);
        g.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0)); idle();
        assertNull(sp());
        // On the next start of the same version, the guide does not return and the splash ends
        // after its countdown.
        restart(); pageFinished();
        tick(3);
        assertNull(sp());
        config.guideAlwaysShow = true;
        restart(); tick(3);
        assertTrue(v(R.id.page).isShown());
        //skipped countdown stops: the guide is shown once
        restart(); skip(); tick(4);
        assertFalse(v(R.id.btnSkip).isShown());
        g = v(R.id.page);
        assertEquals(2, g.getAdapter().getCount());
    }

    /**
     * Checks that the next started service is of class c, then creates it and delivers a start
     * command so its work runs inside the test.
     */
    void run(Class<? extends Service> c) {
        android.content.Intent i = shadowOf(app).getNextStartedService();
        assertEquals(c.getName(), i.getComponent().getClassName());
        org.robolectric.Robolectric.buildService(c, i).create().startCommand(0, 1);
    }

    @Test
    public void servicesUpdateFilterClearCache() throws Exception {
        config.cacheClearEnabled = true;
        // The filter answer's vno of "3" ends up stored as filter_vno, and the cache clear service
        // deletes the junk file from the cache directory.
        ans.put("/f", "{\"vno\":\"3\",\"list\":[]}");
        File junk = new File(app.getCacheDir(), "junk"); junk.createNewFile();
        start();
        run(UpdateFilterIpService.class);
        run(CacheClearService.class);
        assertFalse(junk.exists());
        await(() -> "3".equals(pref("filter_vno")));
    }
}
