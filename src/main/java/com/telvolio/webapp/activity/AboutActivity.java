/*
 * Shows the app name with the installed version name on the line below, centered in a plain text
 * view that initView builds when BaseActivity's onCreate calls it.
 */
package com.telvolio.webapp.activity;

import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.TextView;

import com.telvolio.ketpakh.R;

/**
 * 关于: 应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void initView() {
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        // Stays empty if the package lookup fails, so the second line is then blank.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        about.setText(getString(R.string.app_name) + "\n" + version);
        setContentView(about);
    }
}
