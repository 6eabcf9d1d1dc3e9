/*
 * Does all its work in the constructor: each new instance sends exactly one StatService event and
 * keeps nothing, so every construction records another event.
 */
package com.telvolio.webapp.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 统计: 启动(launch 为 true)或版权栏点击
 */
public class StatisticsHelper {

    public StatisticsHelper(Context context, boolean launch) {
        if (launch) {
            StatService.onEvent(context, "launch", "app");
        } else {
            StatService.onEvent(context, "copyright_click", "copyright");
        }
    }
}
