/*
 * Builds a vertical screen with a title line from the "titleText" extra above a browser, then
 * loads the "url" extra. AppUtils.isLocalBrowser chooses the system WebView or the X5 browser, and
 * both are used only through WebBrowser.
 */
package com.telvolio.webapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolio.ketpakh.R;
import com.telvolio.webapp.browser.WebBrowser;
import com.telvolio.webapp.browser.local.LocalBrowser;
import com.telvolio.webapp.browser.x5.X5Browser;
import com.telvolio.webapp.utils.AppUtils;

/**
 * 在应用的浏览器中打开 url, 导航标题为 titleText
 */
public class WebActivity extends BaseActivity {

    @Override
    public void initView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(R.id.navTitle);
        title.setText(getIntent().getStringExtra("titleText"));
        root.addView(title);
        WebBrowser browser = AppUtils.isLocalBrowser(this) ? new LocalBrowser(this) : new X5Browser(this);
        // A height of 0 with weight 1 lets the browser take all the space below the title.
        root.addView((View) browser, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        browser.loadUrl(getIntent().getStringExtra("url"));
    }
}
