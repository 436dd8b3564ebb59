/*
 * Drives one screen-projection session through a bound PCProjectionService, moving a four-state
 * page (READY, PREPARING, SUCCESS, FAILED) through refreshUi. initData validates the target
 * address from the intent and binds the service, and onServiceConnected installs a
 * ServiceCallback. A confirm click checks the permission and launches the service's screen-capture
 * intent. On RESULT_OK it starts the push engine with that result and the address. Service
 * callbacks then move the state to SUCCESS or FAILED, lifecycle hooks forward visibility changes
 * while in SUCCESS, and onDestroy stops an active push and unbinds.
 */
package com.dy.pc;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.dy.live.activity.DYBaseActivity;
import com.dy.live.utils.CommonUtils;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;

public class PCProjectionActivity extends DYBaseActivity {

    /**
     * Extra key shared by start and reportPageResume; the address only arrives if both use it.
     */
    private static final String TARGET_ADDRESS_KEY = "KEY_TARGET_ADDRESS";
    /**
     * Request code that onActivityResult matches to recognise the screen-capture result.
     */
    private static final int REQUEST_CODE_CAPTURE = 101;
    private String targetAddress;
    /**
     * Assigned in onServiceConnected and cleared in onServiceDisconnected, so every use checks it
     * for null first.
     */
    private PCProjectionService service;
    /**
     * Holds bindService's return value so onDestroy only unbinds when binding succeeded.
     */
    private boolean serviceBound;

    /**
     * Opens the projection page for the given target address; screen projection needs Android 5.0 or later.
     */
    public static void start(Activity activity, String targetAddress) {
        // A null activity or empty address returns without any feedback to the user.
        if (activity == null || TextUtils.isEmpty(targetAddress)) {
            return;
        }
        // Below LOLLIPOP only a toast is shown and the page never opens.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            ToastUtils.show((CharSequence) "安卓5.0以下系统不支持PC投屏功能");
        }else{
            Intent intent = new Intent(activity, PCProjectionActivity.class);
            intent.putExtra(TARGET_ADDRESS_KEY, targetAddress);
            activity.startActivity(intent);
        }
    }

    @InjectView(R.id.iv_stop_push)
    ImageView mIvStopPush;

    @InjectView(R.id.iv_big)
    ImageView mIvBig;

    @InjectView(R.id.tv_result)
    TextView mTvResult;

    @InjectView(R.id.btn_operation)
    TextView mBtnOperation;

    @InjectView(R.id.tv_describe)
    TextView mTvDescribe;

    @InjectView(com.evmeto.bridge.R.id.tv_cancel)
    TextView mTvCancel;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_pc_projection;
    }

    @Override
    protected void setToolBarInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 沉浸式状态栏
            View statusBarView = this.findViewById(R.id.status_bar_view);
            // The cast assumes status_bar_view sits in a LinearLayout; giving it the status bar's
            // height keeps the content below the bar.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            linearParams.height = DYStatusBarUtil.getStatusBarHeight((Context) this);
            statusBarView.setLayoutParams(linearParams);
        }
    }

    @Override
    protected void initVariables() {
        // Only the state is set here; no widget is touched, so the first refreshUi call comes from
        // a later transition.
        status = Status.READY;
    }

    @Override
    public void initViews() {
        // Fills the @InjectView fields; refreshUi dereferences them, so it must not run before
        // this.
        ButterKnife.inject(this);
    }

    @Override
    protected void initData() {
        // Without a valid address nothing is bound, so service stays null and reportPagePause
        // never requests capture.
        if (!reportPageResume()) {
            return;
        }
        // service is not set here; it is assigned later, asynchronously, in onServiceConnected.
        serviceBound = bindService(new Intent(this, PCProjectionService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CAPTURE) {
            // State goes to PREPARING before the engine starts, so the page shows progress until a
            // callback reports started or an error. If service is null by now, the result is
            // dropped and the UI stays unchanged.
            if (resultCode == RESULT_OK) {
                if (service != null) {
                    refreshUi(Status.PREPARING);
                    if (service != null) {
                        service.startPushEngine(resultCode, data, targetAddress);
                    }
                }
            } else {
                // A refused or cancelled capture request lands here and shows the failed screen
                // with its retry button.
                showToast("截屏服务获取失败");
                refreshUi(Status.FAILED);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a running push is told about visibility changes; READY, PREPARING and FAILED send
        // nothing.
        if (service != null && status == Status.SUCCESS) {
            service.onActivityForeground();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (service != null && status == Status.SUCCESS) {
            service.onActivityBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any confirm or error dialog before teardown.
        dismissDialog();
        // Only SUCCESS stops the push here; a page destroyed while PREPARING sends no stop.
        if (status == Status.SUCCESS) {
            stopPush();
        }
        // Unbinds whenever initData bound, even if the service has not connected or has disconnected.
        if (serviceBound) {
            serviceBound = false;
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 19 is the code passed to DYPermissionUtils.checkPermission in reportPagePause. Once
            // every permission is granted, the capture flow runs again, which checks the
            // permission a second time.
            case 19:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    reportPagePause();
                } else {
                    showToast("请在手机设置中开启应用权限");
                }
                break;
        }

    }

    /**
     * Reads the target address from the intent; shows an error dialog when it is missing.
     */
    private boolean reportPageResume() {
        // Returns true only for a non-empty address. A null intent returns false with no dialog,
        // while an empty address shows a dialog whose button finishes the activity.
        MasterLog.debug("pcprojection-", "[checkIntentData()]");
        Intent intent = getIntent();
        if (intent != null) {
            targetAddress = intent.getStringExtra(TARGET_ADDRESS_KEY);
            if (TextUtils.isEmpty(targetAddress)) {
                showDialog(this, null, "数据错误，请重试", new ISingleButtonListener() {
                    @Override
                    public void onButtonClick() {
                        finish();
                    }
                });
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the permission and asks the system for screen capture.
     */
    private void reportPagePause() {
        // If checkPermission returns false nothing else happens here; a later grant reported with
        // code 19 calls this method again. A null service also makes the call a no-op with no UI
        // change.
        if (DYPermissionUtils.checkPermission(this, 19)) {
            MasterLog.debug("pcprojection-", "[startPush]");
            if (service != null) {
                Intent intent = service.createScreenCaptureIntent();
                // A null capture intent from the service means capture cannot be requested, so the
                // page goes straight to FAILED.
                if (intent != null) {
                    try {
                        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
                    }catch (ActivityNotFoundException e){
                        showToast("您的手机系统不支持截屏直播");
                        refreshUi(Status.FAILED);
                    }
                } else {
                    refreshUi(Status.FAILED);
                }
            }
        }
    }

    /**
     * Does nothing without a connected service; any page change follows from the service's
     * INFO_PUSH_STOPPED callback, not from here.
     */
    private void stopPush() {
        if (service != null) {
            service.stopPushEngine();
        }
    }

    private void showStopConfirmDialog() {
        // Confirming stops the push and closes the page; cancelling only dismisses the dialog and
        // keeps the current state.
        showDialog(this, null, "确定要停止投屏吗？", "确定", "取消", new ITwoButtonListener() {
            @Override
            public void onCancel() {
                dismissDialog();
            }

            @Override
            public void onConfirm() {
                stopPush();
                finish();
            }
        });
    }

    /**
     * Receives engine events and posts each onto the UI thread, because refreshUi touches views
     * and both handlers share hasError.
     */
    private class ServiceCallback implements PCProjectionService.Callback {

        /**
         * Set by an error and cleared when a push starts.
         */
        boolean hasError = false;

        @Override
        public void onError2(final PCProjectionService.Error error) {
            MasterLog.debug("pcprojection-", "上层收到回调：error=" + error.getMsg());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hasError = true;
                    showToast(error.getMsg());
                    refreshUi(Status.FAILED);
                }
            });
        }

        @Override
        public void onInfo2(final PCProjectionService.Info info) {
            MasterLog.debug("pcprojection-", "上层收到回调：info=" + info.getMsg());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (info) {
                        case INFO_PUSH_STARTED:
                            hasError = false;
                            refreshUi(Status.SUCCESS);
                            break;

                        case INFO_PUSH_STOPPED:
                            // Example: an error sets FAILED and hasError, so a following
                            // INFO_PUSH_STOPPED skips the toast and the retry screen stays. A stop
                            // without a prior error returns the page to READY.
                            if (!hasError) {
                                showToast("投屏已结束");
                                refreshUi(Status.READY);
                            }
                            break;

                        // Other info values are only logged above.
                        default:
                            break;
                    }
                }
            });
        }
    }

    private enum Status {
        READY, PREPARING, SUCCESS, FAILED
    }

    /**
     * Current page state, written only by initVariables and refreshUi; every click handler
     * switches on it.
     */
    private Status status;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder ibinder) {
            MasterLog.debug("pcprojection-", "[onServiceConnected]");
            // Casting the binder to MyBinder requires the service to run in this process; the
            // callback is what later moves the page between states.
            service = ((PCProjectionService.MyBinder) ibinder).getService();
            service.setCallback(new ServiceCallback());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MasterLog.debug("pcprojection-", "[onServiceDisconnected]");
            // After a disconnect, the null checks skip every service call until a reconnect.
            service = null;
        }
    };

    /**
     * Stores the state first, then sets every widget for it, so each case carries the full set of
     * visibility, text and enabled values. SUCCESS and FAILED also report an event through
     * PointManager.
     */
    private void refreshUi(Status status) {
        this.status = status;
        MasterLog.debug("pcprojection-", "刷新UI，当前状态" + status.toString());
        switch (this.status) {
            case READY:
                mIvStopPush.setVisibility(View.INVISIBLE);
                mIvBig.setImageResource(R.drawable.bg_pc_projection);
                mTvResult.setVisibility(View.GONE);
                mTvDescribe.setVisibility(View.VISIBLE);
                mTvDescribe.setText("斗鱼直播伴侣投屏确认");
                mBtnOperation.setText("确认投屏");
                mBtnOperation.setEnabled(true);
                mTvCancel.setVisibility(View.VISIBLE);
                break;
            case PREPARING:
                mIvStopPush.setVisibility(View.INVISIBLE);
                mIvBig.setImageResource(R.drawable.bg_pc_projection);
                mTvResult.setVisibility(View.GONE);
                mTvDescribe.setVisibility(View.VISIBLE);
                mTvDescribe.setText("斗鱼直播伴侣投屏确认");
                mBtnOperation.setText("投屏中…");
                mBtnOperation.setEnabled(false);
                mTvCancel.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                PointManager.getInstance().report("show_projection_succ|com_module");
                mIvStopPush.setVisibility(View.VISIBLE);
                mIvBig.setImageResource(R.drawable.bg_projection_succes);
                mTvResult.setVisibility(View.VISIBLE);
                mTvResult.setText("投屏成功");
                mTvResult.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawable(R.drawable.pc_projection_success), null, null, null);
                mTvDescribe.setVisibility(View.VISIBLE);
                mTvDescribe.setText("请运行游戏后到电脑端直播伴侣开播");
                mBtnOperation.setText("返回桌面");
                mBtnOperation.setEnabled(true);
                // Cancel is hidden only in SUCCESS, the one state where mIvStopPush is visible.
                mTvCancel.setVisibility(View.GONE);
                break;
            case FAILED:
                PointManager.getInstance().report("click_projection_retry|com_module");
                mIvStopPush.setVisibility(View.INVISIBLE);
                mIvBig.setImageResource(R.drawable.bg_pc_projection);
                mTvResult.setVisibility(View.VISIBLE);
                mTvResult.setText("投屏失败");
                mTvResult.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawable(R.drawable.pc_projection_fail), null, null, null);
                mTvDescribe.setVisibility(View.GONE);
                mBtnOperation.setText("重新投屏");
                mBtnOperation.setEnabled(true);
                mTvCancel.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The system back key follows the same state rules as the back control, passing a null view.
     */
    @Override
    public void onBackPressed() {
        onClickBack(null);
    }

    /**
     * READY and FAILED close the page, and PREPARING asks whether to stop. SUCCESS moves the task
     * to the background instead of finishing, so onDestroy does not run and the push is not
     * stopped.
     */
    public void onClickBack(View v) {
        switch (status) {
            case READY:
            case FAILED:
                finish();
                break;
            case PREPARING:
                onClickCancel(v);
                break;
            case SUCCESS:
                onClickGo(v);
                break;
        }
    }

    /**
     * Only SUCCESS reacts, and stopping still needs confirmation in the dialog.
     */
    public void onClickExitPush(View v) {
        switch (status) {
            case SUCCESS:
                PointManager.getInstance().report("click_projection_stop|com_module");
                showStopConfirmDialog();
                break;
        }
    }

    /**
     * Starts a capture request from READY or FAILED and leaves for the home screen from SUCCESS;
     * PREPARING has no case, so nothing happens.
     */
    public void onClickGo(View v) {
        switch (status) {
            case READY:
                PointManager.getInstance().report("click_projection_submit|com_module");
                reportPagePause();
                break;
            case SUCCESS:
                PointManager.getInstance().report("click_desktop|com_module");
                // 直接切后台
                moveTaskToBack(true);
                break;
            case FAILED:
                PointManager.getInstance().report("click_projection_retry|com_module");
                reportPagePause();
                break;
        }
    }

    /**
     * READY and FAILED forward to onClickBack, which finishes, and PREPARING asks for
     * confirmation. This method and onClickBack call each other only in states that end in finish
     * or the dialog, so they never loop.
     */
    public void onClickCancel(View v) {
        switch (status) {
            case READY:
            case FAILED:
                onClickBack(v);
                break;
            case PREPARING:
                showStopConfirmDialog();
                break;
        }
    }
}
