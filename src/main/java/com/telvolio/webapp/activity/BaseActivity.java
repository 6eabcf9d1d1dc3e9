/*
 * Common base for the app's activities. onCreate fills the shared context, the settings singleton
 * and a Gson instance, registers the activity with AppManager, then calls the subclass's initView.
 * onDestroy unregisters the activity again. openUrl sends a link to WebActivity through the "url"
 * extra.
 */
package com.telvolio.webapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.telvolio.webapp.config.AppSettings;
import com.telvolio.webapp.manager.AppManager;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;
    protected AppSettings config;
    protected Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        config = AppSettings.getInstance(this);
        gson = new Gson();
        AppManager.getInstance().addActivity(this);
        // Runs last, so initView can already use mContext, config and gson.
        initView();
    }

    public abstract void initView();

    //在应用的浏览器中打开地址
    public void openUrl(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
