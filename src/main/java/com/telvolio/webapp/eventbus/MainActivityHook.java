/*
 * Passes EventBus messages and connectivity broadcasts to MainActivity. onCreateActivity registers
 * both, and onEvent forwards update checks, ad downloads and ad clicks according to flag1.
 * onDestory removes both registrations and must follow onCreateActivity, because unregistering a
 * receiver that was never registered throws. The result hooks always return false, so nothing is
 * handled here.
 */
package com.telvolio.webapp.eventbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.telvolio.webapp.activity.MainActivity;
import com.telvolio.webapp.modes.EventBusMessage;
import com.telvolio.webapp.modes.Threeparty;
import com.telvolio.webapp.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 把启动页的事件和网络变化交给 MainActivity
 */
public class MainActivityHook {
    private MainActivity activity;
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every connectivity change; activity is set before the receiver is
            // registered, so it is never null here.
            activity.onNetType(AppUtils.getNetworkTypeName(context));
        }
    };

    public void onCreateActivity(MainActivity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
        activity.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMessage message) {
        if ("checkUp".equals(message.flag1)) {
            // The map must hold a Boolean under "first"; the cast throws for any other type.
            activity.checkUpdate((Boolean) message.getMapData().get("first"));
        } else if ("downloadAd".equals(message.flag1)) {
            activity.downloadAd();
        } else if ("clickAd".equals(message.flag1)) {
            activity.adClickReport((Threeparty) message.getModel());
        }
    }

    //没有需要处理的结果
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onActivityResutlForPermission(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    public void onDestory() {
        EventBus.getDefault().unregister(this);
        activity.unregisterReceiver(netReceiver);
    }
}
