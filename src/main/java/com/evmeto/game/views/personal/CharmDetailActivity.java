/*
 * start passes the page address as the "url" extra, and onCreate loads it into a GameWebView that
 * fills the whole screen. Back steps through the page's own history before it closes the activity,
 * and the web view is released in onDestroy.
 */
package com.evmeto.game.views.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evmeto.game.views.BaseActivity;
import com.evmeto.game.widget.GameWebView;

/**
 * The user's charm (received gifts) history: a game web page.
 */
public class CharmDetailActivity extends BaseActivity {

    private GameWebView mWebView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CharmDetailActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new GameWebView(this);
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through pages opened inside the web view; only with no history
        // left does the activity close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still alive.
        mWebView.onDestroy();
        super.onDestroy();
    }
}
