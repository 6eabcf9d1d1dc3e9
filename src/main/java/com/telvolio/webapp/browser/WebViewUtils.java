/*
 * Static holder for the last fragment pop reason, shared by the whole process; BACK_GESTURE is the
 * only value.
 */
package com.telvolio.webapp.browser;

public class WebViewUtils {
    //最近一次页面片段出栈的原因
    public static FragmentPopEvent fpe;

    public enum FragmentPopEvent {
        BACK_GESTURE
    }
}
