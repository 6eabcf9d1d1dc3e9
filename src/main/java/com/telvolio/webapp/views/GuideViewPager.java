/*
 * ViewPager that reports each finger lift while the last page is current, then lets ViewPager
 * handle the touch normally, so swiping back still works. Nothing is reported without both an
 * adapter and a listener. Every lift on the last page reports again, so the listener may be called
 * more than once.
 */
package com.telvolio.webapp.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 引导页: 在最后一页上触摸时通知 LastPagerListener
 */
public class GuideViewPager extends ViewPager {
    private LastPagerListener lastPagerListener;

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastPagerListener(LastPagerListener lastPagerListener) {
        this.lastPagerListener = lastPagerListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && lastPagerListener != null && getAdapter() != null
                && getCurrentItem() == getAdapter().getCount() - 1) {
            lastPagerListener.onTouchLast();
        }
        return super.onTouchEvent(ev);
    }

    public interface LastPagerListener {
        void onTouchLast();
    }
}
