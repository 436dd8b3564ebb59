/*
 * Shows the daily task and sign-in web pages in one web screen, with a two-tab bar for switching
 * between them. The start extra picks which page loads first. A loading view is added after
 * creation; the custom web client shows it while a page loads, then hides it 300 ms after the page
 * finishes. That first finish also builds the tab bar, so the tab views do not exist until then.
 * The page reloads when a verification dialog reports completion, or on resume when a global
 * reload flag is set.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dy.live.utils.UIUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.misc.util.WebUtils;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.fragment.dialog.SignVerificationFragment;
import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

/**
 * 每日任务及签到页面
 */

public class TaskActivity extends H5WebActivity implements View.OnClickListener,
        SignVerificationFragment.SignCallBack, TaskVerificationFragment.TaskCallBack {
    private static final String TASK_TAB_EXTRA = "task_tab";
    /**
     * True while the task tab is highlighted; it decides whether a tab press must load a new page.
     */
    private boolean taskTabSelected;

    View loading;
    View tab;
    TextView tvSignin;
    TextView tvTask;

    /**
     * Passing true opens the screen on the task page with the task tab selected; false opens the
     * sign-in page.
     */
    public static void start(Context context, boolean task_tab) {
        Intent intent = new Intent();
        intent.setClass(context, TaskActivity.class);
        intent.putExtra(TASK_TAB_EXTRA, task_tab);
        context.startActivity(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Inflated without a parent and added to the main layout, so it sits over the web view
        // until the first page has finished.
        loading = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null);
        ImageView loadingView = ButterKnife.findById(loading, R.id.imageViewLoading);
        loadingView.setImageResource(R.drawable.load_anim);
        AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
        animation.start();
        mMainLayout.addView(loading);
    }

    /**
     * 创建tab切换
     */
    void initTab() {
        tab = LayoutInflater.from(getActivity()).inflate(R.layout.sign_in_tab, null);
        // The bar is 50 dp high, and the web view is placed below the lin_tab id so the page
        // starts under the bar.
        RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UIUtils.dip2px(getActivity(), 50));
        tab.setLayoutParams(relativeParam);
        mMainLayout.addView(tab);

        RelativeLayout.LayoutParams relativeParam2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeParam2.addRule(RelativeLayout.BELOW, R.id.lin_tab);
        mWebView.setLayoutParams(relativeParam2);

        tvSignin = ButterKnife.findById(tab, R.id.tv_signin);
        tvTask = ButterKnife.findById(tab, R.id.tv_task);
        tvSignin.setOnClickListener(this);
        tvTask.setOnClickListener(this);

        // Must run after tvSignin and tvTask are bound, because both styling methods it can call
        // use them and the tab view.
        initialize();
    }

    @Override
    protected String getLoadUrl() {
        // Reads the same extra as initialize, so the first page and the first highlighted tab
        // always match.
        return initIntent() ? WebPageType.MY_TASK.getUrl() : WebPageType.SIGN_INFO.getUrl();
    }

    @Override
    protected void reload() {
        mWebView.reload();
    }

    @Override
    protected boolean supportGoback() {
        return super.supportGoback();
    }

    @Override
    protected boolean supportProgressBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A press on the tab that is already selected does nothing; otherwise the tab styling
        // changes first and then the other page loads.
        switch (v.getId()) {
            case R.id.tv_signin:
                if (taskTabSelected) {
                    setupWebView();
                    WebUtils.loadUrl(mWebView, WebPageType.SIGN_INFO.getUrl());
                }
                break;
            case R.id.tv_task:
                if (!taskTabSelected) {
                    initViews();
                    WebUtils.loadUrl(mWebView, WebPageType.MY_TASK.getUrl());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after one reload, so later resumes do not reload again unless
        // something sets it once more.
        if (SoraApplication.getInstance().getGlobalVaries().isNeedReload()) {
            reload();
            SoraApplication.getInstance().getGlobalVaries().setNeedReload(false);
        }
    }

    @Override
    public void taskDone() {
        reload();
    }

    @Override
    public void signDone() {
        reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private class SignInClient extends DYWebViewClient {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Both views are null-checked because this can fire before onPostCreate has added the
            // loading view and before the first load has built the tab bar.
            if (loading != null)
                loading.setVisibility(View.VISIBLE);
            if (tab != null)
                tab.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (loading != null) {
                Handler handler = new Handler();
                // The 300 ms delay keeps the loading view up a little after the page reports it
                // has finished; the first time through it creates the tab bar instead of showing
                // it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                        if (tab == null) {
                            initTab();
                        } else {
                            tab.setVisibility(View.VISIBLE);
                        }
                    }
                }, 300);
            }
        }
    }

    @Override
    protected DYWebViewClient getWebViewClient() {
        return new SignInClient();
    }

    private boolean initIntent() {
        return getIntent().getBooleanExtra(TASK_TAB_EXTRA, false);
    }

    /**
     * Applies the starting tab style without loading a page, since getLoadUrl already chose the
     * matching URL.
     */
    private void initialize() {
        if (initIntent()) {
            initViews();
        } else {
            setupWebView();
        }
    }

    /**
     * Highlights the task tab, using the second set of background selectors on a white bar; it
     * needs the tab views that initTab creates.
     */
    private void initViews() {
        taskTabSelected = true;
        tvSignin.setSelected(false);
        tvTask.setSelected(true);
        tvSignin.setBackground(getResources().getDrawable(R.drawable.selector_signin_left_bgcolor2));
        tvTask.setBackground(getResources().getDrawable(R.drawable.selector_signin_right_bgcolor2));
        tab.setBackgroundColor(getResources().getColor(com.evmeto.scan.R.color.white));
    }

    /**
     * Highlights the sign-in tab, using the first set of background selectors on a purple bar; it
     * also needs the tab views from initTab.
     */
    private void setupWebView() {
        taskTabSelected = false;
        tvSignin.setSelected(true);
        tvTask.setSelected(false);
        tvSignin.setBackground(getResources().getDrawable(R.drawable.selector_signin_left_bgcolor));
        tvTask.setBackground(getResources().getDrawable(R.drawable.selector_signin_right_bgcolor));
        tab.setBackgroundColor(getResources().getColor(R.color.signin_text_purple));
    }
}
