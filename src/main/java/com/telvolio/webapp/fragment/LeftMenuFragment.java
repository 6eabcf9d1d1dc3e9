/*
 * Left drawer fragment. It builds its item list with NavigationDropdown from the left-menu items
 * in the settings, passing the hosting MainActivity and a runnable that closes the drawer, and
 * sets a white background. It must be hosted by MainActivity, or the cast fails.
 */
package com.telvolio.webapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolio.webapp.activity.MainActivity;
import com.telvolio.webapp.config.AppSettings;
import com.telvolio.webapp.views.NavigationDropdown;

/**
 * 左侧抽屉菜单: 点击一项执行其功能并关闭抽屉
 */
public class LeftMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MainActivity activity = (MainActivity) getActivity();
        View list = NavigationDropdown.itemList(activity, AppSettings.getInstance(activity).layoutConfig.getLeftMenu().getItems(),
                activity, new Runnable() {
                    @Override
                    public void run() {
                        activity.closeLeftMenu();
                    }
                });
        list.setBackgroundColor(0xFFFFFFFF);
        return list;
    }
}
