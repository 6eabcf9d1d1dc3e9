/*
 * Fetches the splash ad answer on a new thread and always posts exactly one EventBusMessage from
 * that thread. An answer with "datas" becomes "bslAd", with the parsed AdveMode as model and
 * flage2 saying whether it must be downloaded. An answer with "ad_pic" becomes "threeAd" with a
 * Threeparty model. Any other answer, or any failure, becomes "adError". The platform ad is saved
 * under "advObject", so the next run can tell whether the ad changed.
 */
package com.telvolio.webapp.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvolio.webapp.config.AppSettings;
import com.telvolio.webapp.modes.AdveMode;
import com.telvolio.webapp.modes.EventBusMessage;
import com.telvolio.webapp.modes.Threeparty;
import com.telvolio.webapp.utils.ImageDownloader;
import com.telvolio.webapp.utils.JsonUtils;
import com.telvolio.webapp.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * 向广告服务询问启动页广告: 平台广告(datas)发 bslAd, 第三方广告(ad_pic)发 threeAd, 否则 adError
 */
public class DownloadAdveService {

    public static void start(Activity activity) {
        // The application context is used so that the background thread does not hold the
        // activity.
        final Context context = activity.getApplicationContext();
        final String url = AppSettings.getInstance(context).adServerUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventBusMessage message = new EventBusMessage();
                // Set first, so an answer with neither key still ends as adError.
                message.flag1 = "adError";
                try {
                    JsonObject answer = JsonParser.parseString(new String(ImageDownloader.fetch(url), "UTF-8")).getAsJsonObject();
                    if (answer.has("datas")) {
                        AdveMode ad = new Gson().fromJson(answer, AdveMode.class);
                        message.flag1 = "bslAd";
                        // isStored must run before the put below, because it reads the previous
                        // "advObject" value that the put then overwrites.
                        message.flage2 = isStored(context, ad) ? 0 : 1;
                        message.setModel(ad);
                        // Saved on every platform answer, so the next comparison is always made
                        // against the latest ad.
                        PreferenceUtils.put(context, "advObject", JsonUtils.serialize(ad));
                    } else if (answer.has("ad_pic")) {
                        message.flag1 = "threeAd";
                        message.setModel(new Gson().fromJson(answer, Threeparty.class));
                    }
                } catch (IOException | RuntimeException e) {
                    // Resets the name, because a failure after flag1 was set to "bslAd", such as a
                    // missing datas object, would otherwise post a half-filled bslAd. Null and
                    // parse errors are RuntimeExceptions and end here too.
                    message.flag1 = "adError";
                }
                // Posted from the worker thread, so subscribers that touch views must switch to
                // the main thread themselves.
                EventBus.getDefault().post(message);
            }
        }).start();
    }

    //上次保存的是同一广告且文件还在
    private static boolean isStored(Context context, AdveMode ad) throws IOException {
        // False when nothing was saved before.
        String old = (String) PreferenceUtils.get(context, "advObject", "");
        if (TextUtils.isEmpty(old)) {
            return false;
        }
        AdveMode stored = (AdveMode) JsonUtils.deserialize(old);
        // True only when the picture address matches the saved ad and the file named by "advName"
        // exists. A matching address with a deleted file still counts as not stored.
        return ad.getDatas().getAd_pic().equals(stored.getDatas().getAd_pic())
                && new File((String) PreferenceUtils.get(context, "advName", "")).exists();
    }
}
