/*
 * Runs the setup screen shown before a camera broadcast starts. The presenter created in
 * initVariables loads the room title and category and reports back through the IPreLiveView
 * callbacks below. The user then edits the title, picks a category through a picker that returns a
 * result, toggles location, uploads a cover, and previews or starts. Orientation, category names
 * and room title live in the UserRoomInfoManager singleton and are read from there on each
 * refresh. initData needs mPresenter to exist already, and every method that touches a view needs
 * ButterKnife.inject from initViews to have run.
 */
package com.dy.live.activity.prelive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.bridge.R;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.dy.live.activity.ComicModifyLiveCategoryActivity;
import com.dy.live.activity.ConfigSettingsActivity;
import com.dy.live.activity.DYBaseActivity;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.common.CameraLiveLauncherOnSpecificCate;
import com.dy.live.module.livelocation.IModelLiveLocation;
import com.dy.live.module.livelocation.LiveLocationModel;
import com.dy.live.room.share.ILiveShare;
import com.dy.live.room.share.ShareLiveWindow;
import com.dy.live.utils.SpecificCateChecker;
import com.dy.live.widgets.AnchorCateBannerView;
import com.dy.live.widgets.StartLiveRulesView;
import com.dy.live.widgets.dialog.ISingleButtonListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.PromotionGameActivity;
import tv.douyu.view.activity.webview.RecruitAnchorActivity;

/**
 * 摄像头直播的开播页
 */
public class CameraPreLiveActivity extends DYBaseActivity implements IPreLiveView {

    /**
     * Request code for the category picker opened in chooseCate; onActivityResult reacts only to
     * results carrying this code.
     */
    private static final int REQUEST_CATE_CODE = 40;
    /**
     * Permission request code; when a result arrives with it and every permission was granted,
     * location is started again.
     */
    private static final int REQUEST_PERMISSION_CODE = 166;

    /**
     * Stores the room title in the singleton before launching, so a null title overwrites any
     * earlier one. The level-2 category id and name are required, while the level-3 pair may be
     * null. Together with the reason, they are packed into a SpecificCateChecker.Bundle that
     * CameraLiveLauncherOnSpecificCate uses for the launch.
     */
    public static void startOnSpecificCate(final Activity activity, @NonNull String cid2, @NonNull String cname2, @Nullable String cid3, @Nullable String cname3, String modifyReason, @Nullable String roomTitle) {
        UserRoomInfoManager.getInstance().setRoomTitle(roomTitle);
        final SpecificCateChecker.Bundle bundle = new SpecificCateChecker.Bundle();
        bundle.cid2 = cid2;
        bundle.cname2 = cname2;
        bundle.cid3 = cid3;
        bundle.cname3 = cname3;
        bundle.type = modifyReason;

        final CameraLiveLauncherOnSpecificCate cameraLiveLauncherOnSpecificCate = new CameraLiveLauncherOnSpecificCate(bundle);
        cameraLiveLauncherOnSpecificCate.launch(activity);
    }

    /**
     * Set up in initVariables and attached to this view; initData and startLive both call into it.
     */
    private CameraPreLivePresenter mPresenter;
    /**
     * Stays null until startLocation passes the permission check, so the location click handler
     * has to test for null.
     */
    private IModelLiveLocation mLocationModel;

    @InjectView(R.id.banner_view)
    AnchorCateBannerView mBannerView;
    @InjectView(air.tv.douyu.comics.R.id.edt_title)
    EditText mEdtTitle;
    @InjectView(air.tv.douyu.comics.R.id.tv_location)
    TextView mTvLocation;
    @InjectView(air.tv.douyu.comics.R.id.tv_choose_cate)
    TextView mTvChooseCate;
    @InjectView(air.tv.douyu.comics.R.id.tv_cover)
    TextView mTvCover;
    @InjectView(air.tv.douyu.comics.R.id.rules_view)
    StartLiveRulesView mRulesView;

    @Override
    protected int setLayoutResID() {
        return air.tv.douyu.comics.R.layout.activity_live_home_page3;
    }

    @Override
    protected void setToolBarInfo() {
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pushes topLayout down by the status bar height so it does not sit under the status
            // bar on KITKAT and later. The cast assumes that topLayout's parent is a
            // RelativeLayout.
            int statusBarHeight = DYStatusBarUtil.getStatusBarHeight((Context) this);
            View topLayout = findViewById(air.tv.douyu.comics.R.id.topLayout);
            if (topLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                params.setMargins(0, statusBarHeight, 0, 0);
                topLayout.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void initVariables() {
        // attachView lets the presenter call back into this activity through IPreLiveView.
        mPresenter = new CameraPreLivePresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initViews() {
        ButterKnife.inject(this);
        // The cover button is visible only for vertical rooms, so it has to be set once the views
        // are injected.
        refreshCoverVisibility();
    }

    @Override
    protected void initData() {
        Serializable serializable = getIntent().getSerializableExtra(IntentKey.KEY_SPC_CATE_BUNDLE);
        // The extra is optional. A missing extra or one of another type becomes null, and a null
        // bundle tells the presenter there is no specific category. The null test is redundant
        // with instanceof but harmless.
        SpecificCateChecker.Bundle specificCateBundle = (null == serializable || !(serializable instanceof SpecificCateChecker.Bundle)) ? null : (SpecificCateChecker.Bundle) serializable;

        mPresenter.startPreLive(specificCateBundle);

        // 定位
        startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only when every permission in the request was granted; a partial or full denial is
        // ignored without feedback.
        if (DYPermissionUtils.isAllGranted(grantResults)) {

            switch (requestCode) {
                case REQUEST_PERMISSION_CODE:
                    // 位置权限
                    startLocation();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Only RESULT_OK refreshes the screen. The category label and banner are read from
            // UserRoomInfoManager, not from the result intent, and the cover button is
            // re-evaluated against the current vertical flag.
            case REQUEST_CATE_CODE:
                // 通过分类选取页退出
                if (resultCode == Activity.RESULT_OK) {

                    // 修改特定分类
                    ModifyCateCmtBean bean = (ModifyCateCmtBean) data.getSerializableExtra("KEY_CATE_COMMIT_BEAN");
                    // A category-check message from the picker is shown in a dialog, but the
                    // refresh below still runs after it.
                    if (bean != null && bean.cpsCateCheck != null) {
                        showErrorDialog(bean.cpsCateCheck.msg);
                    }

                    mTvChooseCate.setText(UserRoomInfoManager.getInstance().getCateDisplayName());
                    showBannerView(UserRoomInfoManager.getInstance().getCateGroupIds());
                    // 重置封面
                    refreshCoverVisibility();
                }

                break;
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_setting, air.tv.douyu.comics.R.id.tv_choose_cate, air.tv.douyu.comics.R.id.tv_share, air.tv.douyu.comics.R.id.tv_cover,
            air.tv.douyu.comics.R.id.tv_preview, air.tv.douyu.comics.R.id.tv_start_live,
            air.tv.douyu.comics.R.id.tv_location,
            air.tv.douyu.comics.R.id.tv_gamepromotion, air.tv.douyu.comics.R.id.tv_recruit,
            air.tv.douyu.comics.R.id.tv_activity,
            air.tv.douyu.comics.R.id.tv_helper})
    public void onClick(View v) {
        // Dispatches every clickable view bound in the annotation; ids that have no case here do
        // nothing.
        switch (v.getId()) {

            case R.id.iv_back:
                // 退出
                finish();
                break;

            case air.tv.douyu.comics.R.id.tv_location:
                // 定位
                if (mLocationModel != null) {
                    // If location permission was never granted, the model is null and the tap is
                    // ignored.
                    mLocationModel.toggleLocation();
                }
                break;

            case R.id.iv_setting:
                // 设置
                PointManager.getInstance().sendEvent("click_live_more|page_pliveset");
                openSettings();
                break;

            case air.tv.douyu.comics.R.id.tv_choose_cate:
                // 选择分区
                chooseCate();
                break;

            case air.tv.douyu.comics.R.id.tv_share:
                // 分享
                showShareWindow();
                break;

            case air.tv.douyu.comics.R.id.tv_preview: {
                // 预览直播
                Map<String, String> params = new HashMap<>();
                // Analytics parameter: "2" marks a vertical room and "1" a landscape one. The
                // start button below uses the same values under s_type.
                params.put("p_type", isVerticalLive() ? "2" : "1");
                PointManager.getInstance().sendEventWithParams("click_live_pre|page_pliveset", DotUtil.mapToJson(params));

                // Preview and real start both go through startLive, so the rules-agreement check
                // applies to both.
                startLive(true);
                break;
            }
            case air.tv.douyu.comics.R.id.tv_start_live: {
                // 开启直播
                Map<String, String> params = new HashMap<>();
                params.put("s_type", isVerticalLive() ? "2" : "1");
                PointManager.getInstance().sendEventWithParams("click_live_lstart|page_pliveset", DotUtil.mapToJson(params));

                startLive(false);
                break;
            }

            case air.tv.douyu.comics.R.id.tv_cover:
                // 上传封面
                PointManager.getInstance().sendEvent("click_live_ptype_cover|page_pliveset");
                uploadCover();
                break;

            case air.tv.douyu.comics.R.id.tv_gamepromotion:
                // 我要推广
                PointManager.getInstance().sendEvent("click_live_mgcya|page_pliveset");
                PromotionGameActivity.start(this, WebPageType.PROMOTE_GAME);
                break;

            case air.tv.douyu.comics.R.id.tv_recruit:
                // 主播招募
                RecruitAnchorActivity.start(this, WebPageType.RECRUIT_ANCHOR);
                break;

            case air.tv.douyu.comics.R.id.tv_activity:
                // 主播活动
                H5WebActivity.start(this, WebPageType.ANCHOR_ACTIVITIES, true, true);
                break;

            case air.tv.douyu.comics.R.id.tv_helper:
                // 帮助小助手
                H5WebActivity.start(this, getString(air.tv.douyu.comics.R.string.help_center), WebPageType.HELP_CENTER.getUrl(), true);
                break;
        }
    }

    @Override
    public void updateRoomTitle(String myRoomTitle) {
        mEdtTitle.setText(myRoomTitle);
        // Puts the cursor after the last character so further typing appends to the title.
        mEdtTitle.setSelection(mEdtTitle.getText().length());
    }

    @Override
    public void updateRoomCate(String myRoomCateName) {
        mTvChooseCate.setText(myRoomCateName);
        // Re-evaluates the cover button whenever the category label changes.
        refreshCoverVisibility();
    }

    @Override
    public void showWaitingDialog() {
        showProgressDialog(this, "请稍候");
    }

    @Override
    public void showFatalErrorDialog(String message) {
        // The dialog has an empty title, and its only button closes the whole screen, so use this
        // for errors the screen cannot recover from.
        showDialog(this, "", message, new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                CameraPreLiveActivity.this.finish();
            }
        });
    }

    @Override
    public String getRoomTitle() {
        // Returns whatever is currently typed, possibly empty; the presenter reads it on demand
        // rather than being pushed changes.
        return mEdtTitle.getText().toString();
    }

    @Override
    public void showRulesView() {
        // Once the rules view is shown, startLive refuses to proceed until its box is checked.
        mRulesView.setVisibility(View.VISIBLE);
    }

    // 请求位置权限并定位
    private void startLocation() {
        // If the check fails, nothing happens here. A later fully granted result under
        // REQUEST_PERMISSION_CODE calls this method again.
        if (DYPermissionUtils.checkPermission(this, 15)) {

            if (mLocationModel == null) {
                // Created once and reused. The callback writes only the location text into the
                // label and ignores the result code.
                mLocationModel = new LiveLocationModel(new LiveLocationModel.Callback() {
                    @Override
                    public void onStatusChanged(int result, String loacation) {
                        mTvLocation.setText(loacation);
                    }
                });
            }

            // This toggles rather than starts, so each call flips the current location state,
            // including a repeat call after a permission grant.
            mLocationModel.toggleLocation();
        }
    }

    // 显示分享窗
    private void showShareWindow() {
        // Chooses the share layout from the room orientation stored in the singleton.
        ILiveShare.Mode mode = isVerticalLive() ? ILiveShare.Mode.LIVETOOL_VERTICAL : ILiveShare.Mode.LIVETOOL_LANDSCAPE;
        ShareLiveWindow.create(this, mode).show();
    }

    // 打开设置界面
    private void openSettings() {
        ConfigSettingsActivity.start(this, true);
    }

    // 提示框
    private void showErrorDialog(String errorMsg) {
        // Tapping outside does not close this dialog; only its single button dismisses it.
        AlertDialog errorDialog = new AlertDialog.Builder(this, 5)
                .setMessage(errorMsg)
                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
    }

    /**
     * 显示顶部的banner横条
     */
    @Override
    public void showBannerView(String cateGroupIds) {
        // Passes the category group ids to the banner, which decides what to show for them.
        mBannerView.checkBannerInfo(cateGroupIds, 1);
    }

    private void startLive(boolean isPreview) {

        // If the rules view is hidden there is no gate. If it is visible and unchecked, a toast is
        // shown and nothing launches.
        if (mRulesView.getVisibility() == View.VISIBLE && !mRulesView.isChecked()) {
            showToast("请先阅读并同意《斗鱼直播协议》");
            return;
        }

        // The presenter receives the orientation and the preview flag, plus this activity as the
        // launch context.
        mPresenter.launchRecorder(isVerticalLive(), isPreview, this);
    }

    // 是否是竖直直播间
    private boolean isVerticalLive() {
        // Always read fresh from the singleton, so a category change made elsewhere is picked up
        // on the next call.
        return UserRoomInfoManager.getInstance().isVertical();
    }

    // 选择分区
    private void chooseCate() {
        // Started with REQUEST_CATE_CODE so that its result comes back through onActivityResult.
        ComicModifyLiveCategoryActivity.start(this, true, false, false, REQUEST_CATE_CODE);
    }

    // 上传封面
    private void uploadCover() {
        CoverUploadActivity.start(this);
    }

    // 刷新我要上传封面的可见性
    private void refreshCoverVisibility() {
        // INVISIBLE keeps the button's space in the layout for landscape rooms, so surrounding
        // views do not shift.
        mTvCover.setVisibility(isVerticalLive() ? View.VISIBLE : View.INVISIBLE);
    }

    public interface IntentKey {
        /**
         * Extra key that initData reads; the value must be a SpecificCateChecker.Bundle or it is
         * ignored.
         */
        String KEY_SPC_CATE_BUNDLE = "key_spc_cate_bundle";
    }
}
