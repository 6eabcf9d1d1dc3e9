package com.telvolio.webapp.fragment;

import android.support.v4.app.Fragment;

import com.telvolio.webapp.uiconfig.LayoutItem;

/**
 * 底部标签的页面片段
 */
public abstract class TabFragment extends Fragment {

    //reload 为 true 时重新加载
    public abstract void onTabReselect(LayoutItem item, int index, boolean reload);
}
