/*
 * Tab fragment whose own view is only an empty frame. On first creation it adds a WebFragment
 * child with the same arguments into that frame, and it passes tab reselection on to whichever
 * child fills the frame.
 */
package com.telvolio.webapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvolio.ketpakh.R;
import com.telvolio.webapp.uiconfig.LayoutItem;

/**
 * 标签的容器, 用自己的参数建一个 WebFragment 作为内容
 */
public class TabContentFragment extends TabFragment {

    public static TabContentFragment newInstance() {
        return new TabContentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on restore, because the child fragment manager recreates the saved child itself,
        // and adding again would stack a second WebFragment.
        if (savedInstanceState == null) {
            WebFragment webFragment = new WebFragment();
            webFragment.setArguments(getArguments());
            // commitNow makes the child present before this method returns, so getContentFragment
            // can find it at once.
            getChildFragmentManager().beginTransaction().add(R.id.tab_content, webFragment).commitNow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getActivity());
        content.setId(R.id.tab_content);
        return content;
    }

    //最上层的子片段
    public Fragment getContentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.tab_content);
    }

    @Override
    public void onTabReselect(LayoutItem item, int index, boolean reload) {
        ((TabFragment) getContentFragment()).onTabReselect(item, index, reload);
    }
}
