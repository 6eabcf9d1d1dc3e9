/*
 * Holds back the outside tab change listener so that FragmentTabHost's own switch runs first. It
 * then flushes pending fragment transactions and only after that calls the listener. setup must
 * run before any tab change so that the fragment manager is stored.
 */
package com.telvolio.webapp.views;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 切换标签时先完成片段切换, 再通知监听, 使监听中能找到新标签的片段
 */
public class MyFragmentTabHost extends FragmentTabHost {
    private FragmentManager fragmentManager;
    private OnTabChangeListener tabChangeListener;

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        fragmentManager = manager;
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // The listener is not passed to super, so FragmentTabHost's own onTabChanged cannot call
        // it before the fragments have switched.
        tabChangeListener = l;
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        // Pending transactions are flushed only while attached to a window. Before that the
        // listener is still called, but the new tab's fragment may not exist yet.
        if (isAttachedToWindow()) {
            fragmentManager.executePendingTransactions();
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tabId);
        }
    }
}
