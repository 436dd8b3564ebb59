/*
 * Shows the anchor's current live cover with its review status and lets them crop and upload a new
 * one. Once views are injected, initData asks the server for the cover status. The success
 * callback updates the status label, loads the cover image and sets the room title in
 * UserRoomInfoManager. Picking a cover builds a crop picker once, then reuses it. Crop results
 * arrive through onActivityResult. A successful upload marks the cover as under review and fetches
 * the status again, so the server's answer replaces the local guess.
 */
package com.dy.live.activity.prelive;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.dy.live.activity.DYBaseActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.CoverStatusBean;
import com.dy.live.common.LiveCoverUpLoader;
import com.dy.live.utils.CommonUtils;
import com.dy.live.widgets.RoomCoverView;

import douyu.domain.extension.ImageLoader;

import java.io.File;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.imagecroppicker.DYImageCropPicker;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.view.CustomImageView;

public class CoverUploadActivity extends DYBaseActivity {

    @InjectView(R.id.iv_cover)
    CustomImageView mIvCover;

    @InjectView(R.id.tv_status)
    TextView mTvStatus;

    /**
     * Created on the first cover pick. Until then, onActivityResult has nothing to forward to.
     */
    private DYImageCropPicker cropPicker;

    /**
     * Set only by setCheckingResult. fetchCoverStatus reads it right after that call to choose
     * what to pass as the room title.
     */
    private RoomCoverView.CoverStatus coverStatus = RoomCoverView.CoverStatus.COVER_IS_NULL;


    public static void start(Context context) {
        context.startActivity(new Intent(context, CoverUploadActivity.class));
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_live_cover_upload;
    }

    /**
     * On KitKat and later, the body gets a top margin equal to the status bar height, so content
     * sits below the bar. The cast assumes bodyLayout's parent is a RelativeLayout. On M and
     * later, the layout draws under the status bar and its icons switch to the light-bar style.
     */
    @Override
    protected void setToolBarInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBar = DYStatusBarUtil.getStatusBarHeight(this);
            View bodyLayout = findViewById(R.id.bodyLayout);
            if(bodyLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bodyLayout.getLayoutParams();
                params.setMargins(0, statusBar, 0, 0);
                bodyLayout.setLayoutParams(params);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (DYDeviceUtils.shouldTintStatusBar()) {
            DYStatusBarUtil.setStatusBarColor(this, CommonUtils.getColor(R.color.fc_07));
        }

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.inject(this);
    }

    @Override
    protected void initData() {
        fetchCoverStatus();
    }

    /**
     * Each call is a new request. The two lines inside onSuccess run in order because the
     * coverStatus check at 110 depends on setCheckingResult having stored the new status.
     */
    private void fetchCoverStatus(){
        DYApiManager.getInstance().getLiveCoverInfo(new HttpCallback<CoverStatusBean>() {

            @Override
            public void onSuccess(CoverStatusBean coverStatusBean, String msg) {
                setCheckingResult(coverStatusBean.getCoverStatus());

                loadCoverImage(coverStatusBean.getUrl());

                // A passed review passes the cover URL to setRoomTitle. Any other status passes
                // the user's avatar instead.
                if(coverStatus == RoomCoverView.CoverStatus.COVER_CHECK_PASS){
                    UserRoomInfoManager.getInstance().setRoomTitle(coverStatusBean.getUrl());
                }else {
                    UserRoomInfoManager.getInstance().setRoomTitle(UserInfoManger.getInstance().getAvatar());
                }
            }

            @Override
            public void onFailure(int errorcode, String msg) {
                // Failures only show the server message. The label and image keep whatever they
                // showed before.
                ToastUtils.show((CharSequence) msg);
            }
        });
    }


    /**
     * The base class runs first, then the picker gets the request code to deliver any crop result
     * to its listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (cropPicker != null) {
            cropPicker.onActivityResult(requestCode, data);
        }
    }

    @OnClick({R.id.iv_back, R.id.cover_layout, R.id.tv_upload, R.id.txt_cover_rules})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // This case uses com.evmeto.bridge.R, while @OnClick lists R.id.iv_back. Both must
            // resolve to the same id, or back clicks match no case.
            case com.evmeto.bridge.R.id.iv_back:
                finish();
                break;
            // The cover area and the upload text both open the same picker.
            case R.id.cover_layout:
            case R.id.tv_upload:
                pickCoverImage();
                break;
            case R.id.txt_cover_rules:
                H5WebActivity.start(this, WebPageType.COVER_REVIEW_CRITERIA);
                break;
        }
    }

    /**
     * An empty or null URL leaves the current image in place.
     */
    private void loadCoverImage(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader
                    .getInstance().loadImage(mIvCover, imgUrl);
        }
    }

    /**
     * Only the in-review and failed states show a label. Every other status clears the text and
     * hides the view. The new status is stored last, whichever branch ran.
     */
    public void setCheckingResult(RoomCoverView.CoverStatus result) {
        switch (result) {
            case COVER_CHECK_ING:
                mTvStatus.setVisibility(View.VISIBLE);
                mTvStatus.setText("审核中");
                break;

            case COVER_CHECK_FAIL:
                mTvStatus.setVisibility(View.VISIBLE);
                mTvStatus.setText("未通过");
                break;

            default:
                mTvStatus.setText("");
                mTvStatus.setVisibility(View.GONE);
                break;

        }
        coverStatus = result;
    }


    /**
     * The temp name is uid_timestamp.jpg and is fixed when the picker is first built. A user with
     * uid 42 picking at time 1000 gets 42_1000.jpg, and later picks reuse that name. Output is a
     * 500x500 square.
     */
    private void pickCoverImage() {

        if (this.cropPicker == null) {
            final String tempImageName =
                    UserInfoManger.getInstance().getUid() + "_" + System
                            .currentTimeMillis() + ".jpg";

            this.cropPicker = DYImageCropPicker.with(this)
                    .squareAspect().outputSize(500, 500).output(DYFileUtils.getTempImageDir().getPath(), tempImageName)
                    .listener(new DYImageCropPicker.CropPickerListener() {
                        @Override
                        public void onCropped(Bitmap bitmap, File imageFile) {
                            LiveCoverUpLoader.fromBigBitmap(bitmap).upload(
                                    new LiveCoverUpLoader.UploadCoverListener() {
                                        @Override
                                        public void onSuccess(Bitmap bitmap) {
                                            ToastUtils.showRes(R.string.upload_cover_succ);

                                            // Shows the in-review state at once. The
                                            // fetchCoverStatus call that follows replaces it with
                                            // the server's status when that request succeeds.
                                            setCheckingResult(RoomCoverView.CoverStatus.COVER_CHECK_ING);

                                            fetchCoverStatus();

                                        }

                                        @Override
                                        public void onFailure(String errMsg) {
                                            // COVER_UPLOAD_FAIL falls to the default branch of
                                            // setCheckingResult, so the label is hidden. Only a
                                            // non-empty error message is shown.
                                            setCheckingResult(RoomCoverView.CoverStatus.COVER_UPLOAD_FAIL);
                                            if (!TextUtils.isEmpty(errMsg)) {
                                                ToastUtils.show((CharSequence) errMsg);
                                            }
                                        }
                                    });
                        }
                    });
        }

        this.cropPicker.start();
    }

}
