package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.analysis.AnalysisUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.module.base.BaseActivity;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.dy.live.common.DYActivityManager;
import com.dy.live.utils.DialogUtil;
import com.dy.live.utils.NetworkStatusMonitor;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ILiveDialog;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;

/**
 * 开播基类
 */

public abstract class DYBaseActivity extends BaseActivity implements NetworkStatusMonitor.Holder {

    /**
     * Created in onCreate and registered only between onResume and onPause, so network callbacks
     * arrive only while this page is in the foreground.
     */
    private NetworkStatusMonitor networkMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DYActivityManager.getInstance().addActivity(this);
        // Must exist before the first onResume, which calls register() without a null check.
        networkMonitor = new NetworkStatusMonitor(this);
    }


    @Override
    protected void onDestroy() {
        DYActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the page on every start, as the other base activities do.
        PointManager.getInstance().onPageStart(getPageCode());
    }


    /** The page code of the dot reports; subclasses name theirs. */
    protected String getPageCode() {
        return "";
    }


    @Override
    protected void onResume() {
        super.onResume();

        reportPageResume();
        // Paired with unregister() in onPause; every resume re-registers it.
        networkMonitor.register();
    }


    @Override
    protected void onPause() {
        super.onPause();

        reportPagePause();
        networkMonitor.unregister();
    }


    /**
     * Analytics timing is keyed by the concrete subclass, so each page reports its own start and
     * end; it must stay paired with reportPagePause.
     */
    private void reportPageResume() {
        AnalysisUtils.onResume(this);
        AnalysisUtils.onPageStart(getClass(), this);
    }


    private void reportPagePause() {
        AnalysisUtils.onPause(this);
        AnalysisUtils.onPageEnd(getClass(), this);
    }


    /**
     * The layout comes from setLayoutResID; the status bar and the variables are set before
     * setContentView, so initViews and initData can read them.
     */
    @Override
    protected int getLayoutId() {
        int layoutResID = setLayoutResID();
        setStatusBar();
        initVariables();
        return layoutResID;
    }


    protected abstract int setLayoutResID();


    /**
     * Views are found by each page itself; the status bar is set by setStatusBar and the tool bar
     * by setToolBarInfo.
     */
    @Override
    public void initViews() {
    }


    @Override
    protected void initListeners() {
        initActionBar();
        setToolBarInfo();
    }


    @Override
    protected void initFragments() {
    }


    @Override
    protected void initExtras() {
    }


    public void setStatusBar() {
        DYStatusBarUtil.setStatusBar(this);
    }


    protected void initVariables() {
    }


    protected void setToolBarInfo() {
    }


    protected void initActionBar() {
        // btnClose is optional; a layout without it gets no close handler and no error.
        View view = findViewById(R.id.btnClose);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before finish() so it does not stay up over the next
                    // page.
                    DYKeyboardUtils.hideKeyboard(DYBaseActivity.this);
                    finish();
                }
            });
        }
    }


    /**
     * Holds whichever dialog was shown last (progress, one-button or two-button), so a single
     * dismissDialog() closes any of them.
     */
    private ILiveDialog progressDialog;

    public void showProgressDialog(Activity activity, String message) {
        if (!activity.isFinishing()) {
            // The previous dialog is dismissed before its reference is overwritten, so at most one
            // dialog is tracked at a time.
            dismissDialog();
            progressDialog = DialogUtil.showProgressDialog(getFragmentManager(), message);
        }
    }


    /**
     * 显示等待框
     *
     * @param activity     所在页面
     * @param message      提示文字
     * @param touchOutside 点击框外是否可以取消
     */
    public void showProgressDialog(Activity activity, String message, boolean touchOutside) {
        if (!activity.isFinishing()) {
            dismissDialog();
            progressDialog = DialogUtil.showProgressDialogWithCancel(getFragmentManager(), message, touchOutside);
        }
    }


    /**
     * 显示等待框
     *
     * @param activity     所在页面
     * @param message      提示文字
     * @param touchOutside 点击框外是否可以取消
     * @param listener     取消监听
     */
    public void showProgressDialog(Activity activity, String message, boolean touchOutside,
                                   IDismissListener listener) {
        if (!activity.isFinishing()) {
            dismissDialog();
            progressDialog = DialogUtil.showProgressDialogWithCancel(getFragmentManager(), message, touchOutside);
            progressDialog.setDismissListener(listener);
        }
    }


    /**
     * 显示提示框（一个按钮）
     *
     * @param activity 所在页面
     * @param title    标题
     * @param message  内容
     * @param listener 按钮点击监听
     */
    public void showDialog(Activity activity, String title, String message,
                           ISingleButtonListener listener) {
        if (!activity.isFinishing()) {
            if (!activity.isFinishing()) {
                dismissDialog();
                progressDialog = DialogUtil.showSingleButtonDialog(getFragmentManager(), title, message, listener);
            }
        }
    }


    /**
     * 显示提示框（两个按钮）
     *
     * @param activity 所在页面
     * @param title    标题
     * @param message  内容
     * @param leftBtn  左按钮的文字
     * @param rightBtn 右按钮的文字
     * @param listener 按钮点击监听
     */
    public void showDialog(Activity activity, String title, String message, String leftBtn,
                           String rightBtn, ITwoButtonListener listener) {

        if (!activity.isFinishing()) {
            dismissDialog();
            progressDialog = DialogUtil.showTwoButtonDialog(getFragmentManager(), title, message, leftBtn, rightBtn,
                    listener);
        }
    }


    public void dismissDialog() {
        // Nothing is dismissed once this activity is finishing, and nothing happens if no dialog
        // has been shown yet.
        if (null != progressDialog && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public Application bindApplication() {
        return getApplication();
    }


    @Override
    public void onNetworkConnect() {
    }


    @Override
    public void onNetworkDisconnect() {
        // Only a lost connection is reported, as a long toast; regaining the connection is silent.
        showLongToast(getString(R.string.toast_network_error));
    }


    /**
     * 获取移动网络连接状态
     *
     * @return true为移动网络，false不是移动网络
     */
    protected boolean isMobileNetwork() {
        // The null check covers calls made before onCreate has built the monitor.
        return null != networkMonitor && networkMonitor.isMobileConnected();
    }


    /**
     * 获取网络连接状态
     *
     * @return true网络可用，false网络不可用
     */
    protected boolean isNetworkConnect() {
        return null != networkMonitor && networkMonitor.isConnected();
    }
}
