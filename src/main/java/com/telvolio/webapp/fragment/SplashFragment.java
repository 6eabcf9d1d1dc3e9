/*
 * Shows a full-screen, non-cancelable launch dialog. It runs a countdown, can show a platform or
 * third-party ad (image or video), can show guide pages, and then closes itself. onCreate starts
 * background services and updates a launch marker. onCreateView calls initViews, which reads
 * AppSettings and either starts DownloadAdveService, whose results return through onSplashEvent,
 * or goes straight into startAdFlow, the guide pages or dismissal. startAdFlow leads to
 * startCountdown, which drives countdownTask: a Runnable on the main handler that reposts itself
 * and branches on the shared fields phase, adSource and countdownMillis. The normal closing paths
 * call dismissSplash, which stops the pending work and posts completion events on EventBus.
 */
package com.telvolio.webapp.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.os.EnvironmentCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvolio.ketpakh.R;
import com.telvolio.webapp.activity.WebActivity;
import com.telvolio.webapp.anim.DialogAnimations;
import com.telvolio.webapp.common.AppConstants;
import com.telvolio.webapp.config.AppSettings;
import com.telvolio.webapp.modes.AdveMode;
import com.telvolio.webapp.modes.EventBusMessage;
import com.telvolio.webapp.modes.Threeparty;
import com.telvolio.webapp.service.CacheClearService;
import com.telvolio.webapp.service.DownloadAdveService;
import com.telvolio.webapp.service.UpdateFilterIpService;
import com.telvolio.webapp.utils.AppUtils;
import com.telvolio.webapp.utils.CancelableTask;
import com.telvolio.webapp.utils.JsonUtils;
import com.telvolio.webapp.utils.ResourceUtils;
import com.telvolio.webapp.utils.PreferenceUtils;
import com.telvolio.webapp.video.TexureviewVideo;
import com.telvolio.webapp.video.VideoPlayerListener;
import com.telvolio.webapp.views.GuideViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用启动页面
 */
public class SplashFragment extends DialogFragment implements View.OnClickListener, VideoPlayerListener,
        GuideViewPager.LastPagerListener {
    private View splashView;
    private TextView skipButton;
    private GuideViewPager pager;
    private ImageView adImage;
    private TexureviewVideo videoView;
    private TexureviewVideo splashVideo;
    private int adSource = 0;//广告来源  0：无广告 1：平台广告 2：第三方广告；
    private int adFlag = 0;//平台广告标识 0：非下载广告 1：下载广告；
    private AppSettings config;
    private AdveMode adMode;//平台广告信息
    private Threeparty threePartyAd;//三方广告信息
    private int lastVersion;//记录安装的应用版本号
    private List<String> pageItems;
    private Context context;
    private List<Integer> pageResIds = new ArrayList<>();
    private boolean isVideoAd = false;//判断是否加载视频
    private boolean canSkip = false;//是否可由dismiss事件关闭
    private CancelableTask adTask;
    /**
     * Time of the last accepted tap on the final guide page; starts at 0, so the first tap always
     * passes the 2000 ms check in onTouchLast.
     */
    private long lastTouchTime;
    private long countdownMillis;//剩余倒计时毫秒数
    private long adDelayMillis;//广告展示最短时间
    private long displayMillis;//实际显示时间
    /**
     * In phase 0 the splash countdown runs before the ad; when it expires the ad is shown. In
     * phase 1 the ad or final countdown runs; when it expires, the guide pages are shown or the
     * splash ends.
     */
    private int phase;//倒计时与广告展示阶段
    private boolean isFirstInstall = false;//是否是首次安装
    /**
     * Created only by scheduleAutoDismiss and cancelled in dismissSplash and onDestroy.
     */
    private Timer timer;
    /**
     * Built at field initialisation without a Looper argument, so it uses the creating thread's
     * looper; countdownTask and its reposts therefore run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Each run with time left shows the rounded seconds, subtracts 1000 and reposts itself after
     * one second. For example, with countdownMillis 3000 the button shows 3s, 2s and 1s, and the
     * fourth run sees 0 and takes the expiry branch.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownMillis > 0) {
                if (phase == 1) {
                    // Third-party ads in show mode "1" clear the splash background on every
                    // phase-1 tick, each time through a fresh delayed post.
                    if (adSource == 2 && config.adShowMode.equals("1")) hideSplashBackground();
                    if (config.showSkipButton) {
                        skipButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    skipButton.setVisibility(View.GONE);
                }
                if (config.showSkipButton)
                    skipButton.setText(Math.round(countdownMillis / 1000.0) + "s" + context.getResources().getString(R.string.splash_skip_text));
                // The value is decremented before the repost, so the next run sees the reduced
                // time and the expiry check can end the loop.
                countdownMillis -= 1000;
                handler.postDelayed(this, 1000);
            } else {
                if (phase == 0) {
                    if (adSource == 1) {
                        // showAdMedia sets phase 1 and resets countdownMillis, so this same task
                        // goes on to count down the ad's display time.
                        showAdMedia(adDelayMillis);
                    } else if (adSource == 2) {
                        //显示三方广告
                        adImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(threePartyAd.getAd_pic()).apply(new RequestOptions().dontAnimate()).into(adImage);
                        // Switches to phase 1 and reposts immediately, so the third-party image
                        // stays up for adDelayMillis before the final expiry branch runs.
                        phase = 1;
                        countdownMillis = adDelayMillis;
                        handler.postDelayed(countdownTask, 0);
                    }
                } else {
                    // Guide pages follow the countdown only when guides are enabled and either
                    // always shown or this is a first install by version code.
                    if (config.guideEnabled && (config.guideAlwaysShow || isFirstInstall)) {
                        //展示引导页面
                        showGuidePages();
                        // The splash decoration is removed to match the configured type: type 1
                        // hides the image view and type 2 stops and hides the splash video.
                        if (config.splashType == 1) {
                            adImage.setVisibility(View.GONE);
                        } else if (config.splashType == 2) {
                            splashVideo.stop();
                            splashVideo.setVisibility(View.GONE);
                        }

                    } else {
                        //结束启动页
                        if (AppConstants.mainPageReady) {
                            //主页面已就绪时直接关闭
                            dismissSplash();
                        } else {
                            // The main page is not ready yet, so a later "dismiss" event may now
                            // close the splash; the auto-dismiss timer acts as a fallback.
                            canSkip = true;
                            if (config.showSkipButton) {
                                skipButton.setText(context.getResources().getString(R.string.splash_skip_text));
                            }
                            //设置自动隐藏
                            scheduleAutoDismiss();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a full-screen style without a title.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
        context = getActivity();
        // Not cancelable, so the back key cannot close the splash.
        setCancelable(false);
        config = AppSettings.getInstance(getActivity());

        //设置是否首次安装的标志
        String tag = (String) PreferenceUtils.get(getActivity(), "FirstInstall", "");
        // The "FirstInstall" marker becomes "1" on the first launch and "0" on every later launch.
        // It is separate from isFirstInstall, which compares version codes.
        if (TextUtils.isEmpty(tag)) {
            PreferenceUtils.put(getActivity(), "FirstInstall", "1");
        } else if ("1".equals(PreferenceUtils.get(getActivity(), "FirstInstall", ""))) {
            PreferenceUtils.put(getActivity(), "FirstInstall", "0");
        }

        //启动更新过滤ip;
        if (!AppUtils.isServiceRunning(getActivity(), UpdateFilterIpService.class)) {
            // The stored filter version is passed to the service, defaulting to "0" when none was
            // saved; the service is started only if it is not already running.
            String filterVno = (String) PreferenceUtils.get(getActivity(), "filter_vno", "0");
            Intent serviceIntent = new Intent(getActivity(), UpdateFilterIpService.class);
            serviceIntent.putExtra("vno", filterVno);
            getActivity().startService(serviceIntent);
        }

        //启动缓存清理服务
        if (!AppUtils.isServiceRunning(getActivity(), CacheClearService.class) && config.cacheClearEnabled) {
            Intent cacheIntent = new Intent(getActivity(), CacheClearService.class);
            getActivity().startService(cacheIntent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A nonzero config value selects a window animation style for the dialog.
        if (config.dialogAnimation != 0) {
            getDialog().getWindow().getAttributes().windowAnimations =
                    new DialogAnimations().getAnimationStyle(config.dialogAnimation);
        }
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        // initViews starts the splash and ad flow here, before onActivityCreated runs.
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //未启用启动页且不是状态恢复时直接返回
        if (savedInstanceState == null && !config.splashEnabled) {
            return;
        }
        Window window = getDialog().getWindow();
        //刘海屏设置适配
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // On Android P and later, content may extend into the display cutout area on the short
            // edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // On Lollipop and later, the content is laid out under transparent status and navigation
        // bars; KitKat only gets a translucent status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 内容布局延伸到状态栏和导航栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            // 让 ContentView 内容覆盖状态，使状态栏变成半透明
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
        }
    }

    //初始化视图控件
    private void initViews(View view) {
        // The matching unregister happens in onDestroy, so this registration lasts for the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
        splashView = view.findViewById(R.id.splashView);
        skipButton = view.findViewById(R.id.btnSkip);
        // Alpha 100 out of 255 makes the skip button's background partly transparent.
        skipButton.getBackground().setAlpha(100);
        skipButton.setOnClickListener(this);
        adImage = view.findViewById(R.id.ivAdvertisement);
        adImage.setOnClickListener(this);
        pager = view.findViewById(R.id.page);
        videoView = view.findViewById(R.id.video);
        videoView.setOnClickListener(this);
        splashVideo = view.findViewById(R.id.splashVideo);
        // splashDuration is a string of whole seconds, for example "3" becomes 3000 ms; a
        // non-numeric value makes parseInt throw.
        countdownMillis = Integer.parseInt(config.splashDuration) * 1000;
        // "isfirst" holds the version code recorded when the first-install path last ran,
        // defaulting to 0. An upgrade therefore also counts as a first install.
        lastVersion = (int) PreferenceUtils.get(context, "isfirst", 0);
        //记录的版本号与当前版本号不同即视为首次安装
        isFirstInstall = AppUtils.getVersionCode(context) != lastVersion;

        //获取广告信息
        if (config.splashEnabled)
            if (config.adEnabled)
                try {
                    // Loads the ad cached as JSON from an earlier launch, if any, so the offline
                    // and fallback paths can still use it.
                    String advObject = (String) PreferenceUtils.get(context, "advObject", "");
                    if (!TextUtils.isEmpty(advObject)) {
                        adMode = (AdveMode) JsonUtils.deserialize(advObject);
                    }
                    downloadOrShowAd();
                } catch (IOException e) {
                    e.printStackTrace();
                    // When deserialisation fails, the flow still continues, with adMode left as it
                    // was.
                    downloadOrShowAd();
                }
            else startAdFlow();
        else {
            // With the splash disabled, the version is recorded on first install. The guide is
            // shown when enabled on first install, or when enabled and always shown later;
            // otherwise the dialog is suppressed and closed at once.
            if (isFirstInstall) {
                //设置为不是首次安装
                PreferenceUtils.put(context, "isfirst", AppUtils.getVersionCode(context));
                if (config.guideEnabled) {
                    showGuidePages();
                } else {
                    setShowsDialog(false);
                    dismissSplash();
                }
            } else {
                if (config.guideEnabled && config.guideAlwaysShow) {
                    showGuidePages();
                } else {
                    setShowsDialog(false);
                    dismissSplash();
                }
            }
        }
    }

    /**
     * Receives results on the main thread. "bslAd" and "threeAd" carry a platform or third-party
     * ad model, "adError" reports failure, and "dismiss" closes the splash only once canSkip is
     * set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplashEvent(EventBusMessage splashEvent) {
        if (!TextUtils.isEmpty(splashEvent.flag1) && splashEvent.flag1.equals("bslAd")) {
            adSource = 1;
            // adFlag is read in dismissSplash; a value of 1 makes it post a "downloadAd" event.
            adFlag = splashEvent.flage2;
            adMode = (AdveMode) splashEvent.getModel();
            startAdFlow();
        }

        if (!TextUtils.isEmpty(splashEvent.flag1) && splashEvent.flag1.equals("threeAd")) {
            adSource = 2;
            threePartyAd = (Threeparty) splashEvent.getModel();
            startAdFlow();

        }

        if (!TextUtils.isEmpty(splashEvent.flag1) && splashEvent.flag1.equals("adError")) {
            //数据获取失败
            if (isFirstInstall) {
                //设置为不是首次安装
                PreferenceUtils.put(context, "isfirst", AppUtils.getVersionCode(context));
            }
            // On failure, a bundled preload ad is used when enabled and its resource name resolves
            // to an id above 0. Otherwise only the remaining splash countdown runs before the
            // final step.
            if (config.preloadAdEnabled && ResourceUtils.getResourceId(context, config.preloadAdResource) > 0) {
                adSource = 1;// 0：无广告 1：平台广告 2：第三方广告；
                startAdFlow();
            } else {
                phase = 1;
                handler.postDelayed(countdownTask, 0);
            }
        }

        if (!TextUtils.isEmpty(splashEvent.flag1) && splashEvent.flag1.equals("dismiss")) {
            if (canSkip) {
                dismissSplash();
            }
        }
    }

    //开始广告流程
    private void startAdFlow() {
        // On first install the version is recorded first. A third-party ad always goes to the
        // countdown, while other sources show the guide pages instead when a non-empty guide list
        // is configured.
        if (isFirstInstall) {
            //设置为不是首次安装
            PreferenceUtils.put(context, "isfirst", AppUtils.getVersionCode(context));
            if (adSource == 2) {
                startCountdown();
            } else {
                //首次安装且有引导页时展示引导页
                if (config.guideEnabled) {
                    if (config.guideConfig != null) {
                        pageItems = config.guideConfig.getItem();
                    }
                    // An empty or missing list falls back to the countdown.
                    if (pageItems != null && !pageItems.isEmpty()) {
                        if (config.adShowMode.equals("1")) hideSplashBackground();
                        showGuidePages();
                    } else {
                        startCountdown();
                    }
                } else
                    startCountdown();
            }
        } else {
            startCountdown();
        }
    }

    //环节一：设置启动页倒计时
    private void startCountdown() {
        // For platform ads the display time is the larger of the splash countdown and the ad
        // delay. For example, 3000 and 5000 give 5000. Show mode "0" shows the ad at once for that
        // time; other modes run the splash countdown first in phase 0.
        if (config.adEnabled) {
            if (adSource == 1) {
                if (adMode != null) {
                    adDelayMillis = adMode.getDatas().getAd_delay_time();
                    displayMillis = countdownMillis < adDelayMillis ? adDelayMillis : countdownMillis;
                } else {
                    if (config.preloadAdEnabled && ResourceUtils.getResourceId(context, config.preloadAdResource) > 0) {
                        // With no ad model but a valid preload resource, the splash duration
                        // serves as both the ad delay and the display time.
                        displayMillis = adDelayMillis = countdownMillis;
                    } else {
                        // With no ad data and no preload ad, the flow goes straight to phase 1
                        // with the current countdown.
                        phase = 1;
                        handler.postDelayed(countdownTask, 0);
                        return;
                    }
                }
                if (config.adShowMode.equals("0")) {
                    showAdMedia(displayMillis);
                } else {
                    phase = 0;
                    handler.postDelayed(countdownTask, 0);
                }
            } else if (adSource == 2) {
                if (threePartyAd != null) {
                    // The third-party delay arrives as a string and is used as milliseconds in the
                    // countdown; a non-numeric value makes parseInt throw.
                    adDelayMillis = Integer.parseInt(threePartyAd.getAd_delay_time());
                    if (config.adShowMode.equals("0")) {
                        adImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(threePartyAd.getAd_pic()).apply(new RequestOptions().dontAnimate()).into(adImage);
                        displayMillis = countdownMillis < adDelayMillis ? adDelayMillis : countdownMillis;
                        phase = 1;
                        // The countdown is replaced with the combined display time, so the skip
                        // text counts down the longer of the two durations.
                        countdownMillis = displayMillis;
                        handler.postDelayed(countdownTask, 0);
                    } else {
                        phase = 0;
                        handler.postDelayed(countdownTask, 0);
                    }
                }
            }
        } else {
            phase = 1;
            handler.postDelayed(countdownTask, 0);
        }

    }

    //显示广告媒体
    private void showAdMedia(long showTime) {
        // Reaching here with ads disabled ends the splash at once.
        if (!config.adEnabled) {
            dismissSplash();
            return;
        }
        // "advName" holds the local path of the downloaded ad file; an empty value leads to the
        // preload-resource branch below.
        if (!TextUtils.isEmpty((String) PreferenceUtils.get(context, "advName", ""))) {
            String advName = (String) PreferenceUtils.get(context, "advName", "");
            // With external storage not mounted the stored ad can't be read, so the remaining
            // splash countdown runs instead.
            if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(context.getExternalCacheDir()))) {
                phase = 1;
                handler.postDelayed(countdownTask, 0);
                return;
            }
            // Video ads do not start the countdown here; onPrepared, onProgress and initError
            // drive the rest through the listener callbacks.
            if (adMode.getDatas().getIs_video() == 1) {
                isVideoAd = true;
                videoView.setVisibility(View.VISIBLE);
                videoView.setUrl(advName);
                videoView.setListener(SplashFragment.this);
            } else {
                adImage.setVisibility(View.VISIBLE);
                try {
                    File imgFile = new File(advName);
                    // A missing file leaves countdownMillis unchanged. After phase 0 it is already
                    // 0, so the expiry branch runs on the next post.
                    if (!imgFile.exists()) {
                        phase = 1;
                        handler.postDelayed(countdownTask, 0);
                    } else {
                        phase = 1;
                        // The countdown restarts before Glide loads the image, so display timing
                        // does not depend on how long loading takes.
                        countdownMillis = showTime;
                        handler.postDelayed(countdownTask, 0);
                        Glide.with(SplashFragment.this).load(imgFile).apply(new RequestOptions().dontAnimate()).into(adImage);
                        if (config.adShowMode.equals("1")) hideSplashBackground();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (config.preloadAdEnabled && ResourceUtils.getResourceId(context, config.preloadAdResource) > 0) {
                phase = 1;
                countdownMillis = showTime;
                handler.postDelayed(countdownTask, 0);
                //显示预加载资源的广告
                adImage.setVisibility(View.VISIBLE);
                Glide.with(SplashFragment.this).load(ResourceUtils.getResourceId(context, config.preloadAdResource)).apply(new RequestOptions().dontAnimate()).into(adImage);
                if (config.adShowMode.equals("1")) hideSplashBackground();
            } else {
                // With neither a downloaded ad nor a preload resource, an empty image view is
                // shown for showTime so the timing stays the same.
                adImage.setVisibility(View.VISIBLE);
                phase = 1;
                countdownMillis = showTime;
                handler.postDelayed(countdownTask, 0);
            }

        }
    }

    //展示引导页
    private void showGuidePages() {
        if (config.guideConfig != null) {
            pageItems = config.guideConfig.getItem();
        }

        // When no guide pages are configured, there is nothing to show, so the splash ends
        // instead.
        if (pageItems == null || pageItems.isEmpty()) {
            dismissSplash();
            return;
        }
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.setVisibility(View.GONE);
        }
        if (adImage.getVisibility() == View.VISIBLE) {
            adImage.setVisibility(View.GONE);
        }
        skipButton.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        // Each configured name is resolved to a drawable resource id and appended to pageResIds,
        // which the adapter reads.
        for (String item : pageItems) {
            int id = ResourceUtils.getResourceId(context, item);
            pageResIds.add(id);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        pager.setAdapter(adapter);
        pager.setLastPagerListener(this);
        // The offscreen limit equals the page count, so every guide page stays loaded while
        // swiping.
        pager.setOffscreenPageLimit(pageResIds.size());
    }

    //判断是否需要下载展示广告
    private void downloadOrShowAd() {
        // When AppUtils.getNetworkType returns nonzero and ads are enabled, the download service
        // runs and its outcome arrives later as an event. Otherwise the platform-ad path runs at
        // once with the cached adMode.
        if (AppUtils.getNetworkType(context) != 0) {
            if (config.adEnabled) {
                //启动下载服务
                DownloadAdveService.start(getActivity());
            } else {
                adSource = 1;
                startAdFlow();
            }
        } else {
            adSource = 1;
            startAdFlow();
        }
    }

    //设置定时销毁
    private void scheduleAutoDismiss() {
        // The task runs on the Timer's own thread rather than through the handler.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                dismissSplash();
            }
        };
        timer = new Timer();
        // A negative setting falls back to 10 seconds; for example, -1 gives a delay of 10000 ms
        // and 3 gives 3000 ms.
        timer.schedule(task, (config.autoDismissSeconds < 0 ? 10 : config.autoDismissSeconds) * 1000);
    }

    private void hideSplashBackground() {
        // After 800 ms the splash background becomes transparent, so only the ad remains visible
        // over what lies behind.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashView.setBackgroundResource(android.R.color.transparent);
            }
        }, 800);
    }

    private void dismissSplash() {
        // Cancelling the timer and removing countdownTask first keeps any scheduled tick or
        // auto-dismiss from running after the dialog closes.
        if (timer != null) {
            timer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }

        AppConstants.splashFinished = true;

        //判断是否需要下载广告
        if (adSource == 1 && adFlag == 1) {
            EventBusMessage eventBus = new EventBusMessage();
            eventBus.flag1 = "downloadAd";
            EventBus.getDefault().post(eventBus);
        }
        // "checkUp" is always posted on close, carrying whether this launch counted as a first
        // install.
        EventBusMessage eventBus = new EventBusMessage();
        eventBus.flag1 = "checkUp";
        Map<String, Object> map = new HashMap();
        map.put("first", isFirstInstall);
        eventBus.setMapData(map);
        EventBus.getDefault().post(eventBus);
        // Allowing state loss lets the dismiss succeed even after the host activity has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSkip:
                // Skipping stops the countdown and then hides or stops whichever ad media is
                // showing.
                handler.removeCallbacks(countdownTask);
                if (isVideoAd) {
                    videoView.stop();
                } else {
                    if (adTask != null) adTask.cancel();
                    adImage.setVisibility(View.GONE);
                    skipButton.setVisibility(View.GONE);
                }
                // After a skip, the guide pages appear only when they are enabled and set to
                // always show.
                if (config.guideAlwaysShow && config.guideEnabled) {
                    //展示引导页面
                    showGuidePages();
                } else {
                    dismissSplash();
                }
                break;
            case R.id.video:
            case R.id.ivAdvertisement:
                // A platform ad with an empty URL ignores the tap and keeps the splash open;
                // otherwise the URL opens in WebActivity and the splash closes.
                if (adSource == 1 && adMode != null) {
                    String url = adMode.getDatas().getAd_url();
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("url", url);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    dismissSplash();
                } else if (adSource == 2 && threePartyAd != null) {
                    // A third-party ad click is first posted as a "clickAd" event with the ad
                    // model, then its URL is opened.
                    EventBusMessage eventBus = new EventBusMessage();
                    eventBus.flag1 = "clickAd";
                    eventBus.setModel(threePartyAd);
                    EventBus.getDefault().post(eventBus);
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("url", threePartyAd.getAd_url());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    dismissSplash();
                }
                break;
        }
    }

    @Override
    public void onTouchLast() {
        // Only a touch on the final page counts; taps within 2000 ms of the last accepted one are
        // ignored.
        if (pager.getCurrentItem() + 1 == pager.getAdapter().getCount()) {
            //防止两次同时触发时间
            if (System.currentTimeMillis() - lastTouchTime <= 2000) return;
            lastTouchTime = System.currentTimeMillis();
            dismissSplash();
        }
    }

    /**
     * Builds one full-screen ImageView per entry in pageResIds. instantiateItem returns the view
     * itself, so isViewFromObject can compare the two directly.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            return createPageView(parent, position);
        }

        @Override
        public int getCount() {
            return pageResIds.size();
        }

        public View createPageView(ViewGroup parent, int position) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The page view must be added to the container here, because the pager does not add
            // the object returned by instantiateItem.
            parent.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(context).load((Object) pageResIds.get(position)).apply(new RequestOptions().dontAnimate()).into(image);
            return image;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // For a video ad the skip text is shown without seconds, since this path does not use the
        // countdown.
        if (config.showSkipButton) {
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setText(context.getResources().getString(R.string.splash_skip_text));
        }
        videoView.start();
        if (config.adShowMode.equals("1")) hideSplashBackground();
    }

    @Override
    public void onProgress(int currentTime) {
        // A reported time of 0 ends the video ad: the guide pages appear when always shown, or the
        // splash closes or waits until a dismiss is allowed.
        if (currentTime == 0) {
            if (config.guideAlwaysShow && config.guideEnabled) {
                videoView.stop();
                showGuidePages();
            } else {
                if (AppConstants.mainPageReady) {
                    dismissSplash();
                } else {
                    canSkip = true;
                    // The timer check keeps repeated progress callbacks from scheduling more than
                    // one auto-dismiss.
                    if (timer == null) scheduleAutoDismiss();
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void initError() {
        if (config.guideAlwaysShow && config.guideEnabled) {
            showGuidePages();
        } else {
            dismissSplash();
        }
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isVideoAd) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending timer, tick and subscription, so none of them can act on the
        // destroyed fragment.
        if (adTask != null) adTask.cancel();
        if (timer != null) timer.cancel();
        handler.removeCallbacks(countdownTask);
        EventBus.getDefault().unregister(this);
    }
}
