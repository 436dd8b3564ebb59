/*
 * Sets up a voice live broadcast before it starts: title, category, background and cover.
 * VoicePreLivePresenter loads room data and reports back through the IVoicePreLiveView methods,
 * such as setRoomTitle, setCategory and unlockClick. Until unlockClick runs, every click except
 * exit only shows a wait toast. The start button checks title, category and cover status in that
 * order, then saves the title, opens RecorderVoiceActivity with the chosen background URL and
 * closes this screen. Category changes and cover crops come back through onActivityResult.
 */
package com.dy.live.activity.voiceprelive;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.dy.live.activity.ConfigSettingsActivity;
import com.dy.live.activity.DYBaseActivity;
import com.dy.live.activity.RecorderVoiceActivity;
import com.dy.live.activity.modifycategory.ModifyLiveCategoryActivity;
import com.dy.live.bean.AudioBgBean;
import com.dy.live.common.LiveCoverUpLoader;
import com.dy.live.room.share.ILiveShare;
import com.dy.live.room.share.ShareLiveWindow;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DialogUtil;
import com.dy.live.widgets.RoomCoverView;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.voicebg.VoiceLiveBgController;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.imagecroppicker.DYImageCropPicker;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.RecruitAnchorActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 语音直播预设页面
 */
public class VoicePreLiveActivity extends DYBaseActivity implements IVoicePreLiveView {

    @InjectView(R.id.edt_title)
    EditText mEdtRoomName;

    @InjectView(R.id.tv_category)
    TextView mTvCategory;
    /**
     * Built on the first share click and reused after that.
     */
    private ShareLiveWindow shareWindow;

    @InjectView(R.id.civ_voice_bg)
    CustomImageView mIvBackground;

    @InjectView(R.id.room_cover_view)
    RoomCoverView mRoomCoverView;

    private VoicePreLivePresenter presenter;
    /**
     * Created on the first cover pick. onActivityResult skips it while it is null.
     */
    private DYImageCropPicker cropPicker;

    /**
     * Set to true only in unlockClick, and never reset, so the lock lasts from creation until the
     * presenter's first unlock.
     */
    private boolean clickUnlocked = false;

    private VoiceLiveBgController bgController;

    /**
     * The background URL last applied in updateVoiceBg. It stays null when no background was
     * applied, and openRecorder passes it along as is.
     */
    private String bgPicUrl;

    /**
     * Request code used for the category screen and matched again in onActivityResult.
     */
    public static final int REQEST_CODE_CHANGE_CATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_voice_pre_live;
    }

    /**
     * On KitKat and later, topLayout is padded down by the status bar height so it clears the bar.
     */
    @Override
    protected void setToolBarInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBar = DYStatusBarUtil.getStatusBarHeight(this);
            View bodyLayout = findViewById(R.id.topLayout);
            bodyLayout.setPadding(0, statusBar, 0, 0);
        }
    }

    /**
     * The presenter is attached here and detached in onDestroy. Any view callback it makes needs
     * this to have run first.
     */
    @Override
    protected void initVariables() {
        presenter = new VoicePreLivePresenter();
        presenter.attachView(this);//绑定
    }

    @Override
    public void initViews() {
        ButterKnife.inject(this);
        mRoomCoverView.setCoverViewListener(new RoomCoverView.CoverViewListener() {
            @Override
            public void onRulesClick() {
                H5WebActivity.start(VoicePreLiveActivity.this, WebPageType.COVER_REVIEW_CRITERIA);
            }

            @Override
            public void onCoverClick() {
                pickCoverImage();
            }
        });
    }

    @Override
    protected void initData() {
        presenter.loadRoomInfo();

        // Null beans from the controller are ignored. onDestroy calls bgController.release() without a
        // null check, so it relies on initData having run.
        bgController = new VoiceLiveBgController(this, new VoiceLiveBgController.Callback() {
            @Override
            public void onBgSelected(AudioBgBean audioBgBean) {
                if (audioBgBean != null) {
                    updateVoiceBg(audioBgBean);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // The picker gets the first chance at every result. The base class and the category check
        // run only when there is no picker or it returns false. For example, a category result
        // with RESULT_OK reloads the display name from UserRoomInfoManager.
        if (cropPicker == null || !cropPicker.onActivityResult(requestCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQEST_CODE_CHANGE_CATE && resultCode == RESULT_OK) {
                mTvCategory.setText(UserRoomInfoManager.getInstance().getCateDisplayName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();//解绑
        bgController.release();
    }

    @Override
    @OnClick({R.id.tv_share, R.id.btn_gotoLiveSettings, R.id.recruit_tv,
            R.id.btn_help, R.id.btnGoStartScreenRecorder, R.id.tv_change_bg, R.id.tv_category,
            R.id.activity_tv, R.id.btn_exit})
    public void onClick(View view) {

        // Exit is checked before the lock, so the page can be left while data is still loading.
        if (view.getId() == R.id.btn_exit) {
            finishCurrentActivity();
            return;
        }
        if (!clickUnlocked) {
            showToast("加载中,请稍候");
            return;
        }
        switch (view.getId()) {
            case R.id.btn_exit:
                finish();
                break;
            case R.id.tv_share:
                if (shareWindow == null) {
                    shareWindow = ShareLiveWindow.create(VoicePreLiveActivity.this, ILiveShare.Mode.LIVETOOL_SCREEN);
                }
                shareWindow.show();
                break;
            case R.id.btn_gotoLiveSettings:
                ConfigSettingsActivity.startFromVoiceLive(VoicePreLiveActivity.this);
                break;

            case R.id.btnGoStartScreenRecorder: //开始直播

                // The click event carries tid from getCateId() and child from getChildId() of UserRoomInfoManager.
                Map<String, String> paramsTag = new HashMap<>();
                paramsTag.put("tid", UserRoomInfoManager.getInstance().getCateId());
                paramsTag.put("child", UserRoomInfoManager.getInstance().getChildId());
                PointManager.getInstance().dot("click_start_live|page_audio", DotUtil.mapToJson(paramsTag));

                prepareLive();//检查封面、标题等信息
                break;
            case R.id.tv_change_bg:
                PointManager.getInstance().dot("click_change_skin|page_audio");
                //切换背景
                bgController.showBgChooser(this);
                break;

            case R.id.tv_category://选择分类
                selectCategory();
                break;

            case R.id.recruit_tv:
                RecruitAnchorActivity.start(this, WebPageType.RECRUIT_ANCHOR);
                break;

            case R.id.activity_tv:
                H5WebActivity.start(this, WebPageType.ANCHOR_ACTIVITIES, true, true);
                break;
            case R.id.btn_help:
                String helpTitle = getString(R.string.help_center);
                String url = WebPageType.HELP_CENTER.getUrl();
                H5WebActivity.start(this, helpTitle, url, true);
                break;
        }
    }

    /**
     * Checks run in a fixed order, and each failure stops at its own prompt. With a non-empty
     * title, a known category and status COVER_CHECK_ING, the switch reaches default and the
     * recorder opens.
     */
    private void prepareLive() {

        if (!checkTitle()) {
            return;
        }

        // A false result for the current getCateId() value shows a dialog whose button runs
        // selectCategory.
        if (!presenter.hasCid(UserRoomInfoManager.getInstance().getCateId())) {
            showDialog(this, "", "请选择音频分类", new ISingleButtonListener() {
                @Override
                public void onButtonClick() {
                    selectCategory();
                }
            });
            return;
        }

        RoomCoverView.CoverStatus coverStatus = mRoomCoverView.getCurrentCoverStatus();
        switch (coverStatus) {
            // No cover yet. The dialog's only button opens the cover picker and records the upload
            // click.
            case COVER_IS_NULL: {
                DialogUtil.showSingleButtonDialog(getFragmentManager(), null, "请上传封面", new ISingleButtonListener() {
                    @Override
                    public void onButtonClick() {
                        PointManager.getInstance().dot("click_live_ptype_new_upload|page_pliveset");
                        pickCoverImage();
                    }
                });

            }
            break;
            case COVER_CHECK_FAIL:
                if (!DUtils.isDebuggable()) {
                    // Buttons map as follows: onCancel picks a new cover, and onConfirm opens the
                    // recorder. When DUtils.isDebuggable() is true, a failed cover opens the recorder with no
                    // dialog.
                    DialogUtil.showTwoButtonDialog(getFragmentManager(), null, "新封面审核未通过，是否重新上传？", "直接开播", "重新上传", new ITwoButtonListener() {
                        @Override
                        public void onCancel() {
                            pickCoverImage();
                        }

                        @Override
                        public void onConfirm() {
                            openRecorder();
                        }
                    });
                } else {
                    openRecorder();
                }
                break;
            // Every other status, such as passed, in review or upload failed, starts the broadcast
            // without a prompt.
            default:
                openRecorder();
                break;

        }
    }

    /*打开开播界面*/
    private void openRecorder() {
        // The edited title goes to the presenter before this screen finishes, since finish()
        // follows right after.
        presenter.updateRoomTitle(mEdtRoomName.getText().toString());

        Intent intent = new Intent(this, RecorderVoiceActivity.class);
        intent.putExtra("KEY_VOICE_LIVING_BG", bgPicUrl);
        startActivity(intent);
        finish();
    }

    /*检查标题*/
    private boolean checkTitle(){

        if(TextUtils.isEmpty(mEdtRoomName.getText().toString())){
            showToast("请输入一个标题");
            return false;
        }else {
            return true;
        }
    }

    // Intentionally does nothing.
    private void selectCategory() {
        // The new category comes back in onActivityResult with REQEST_CODE_CHANGE_CATE.
        ModifyLiveCategoryActivity.startForVoiceLive(this, REQEST_CODE_CHANGE_CATE);
    }

    /*展示错误信息并关闭页面*/
    @Override
    public void showErrorFinishDialog(String title, String msg) {
        showDialog(this, title, msg, new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                finishCurrentActivity();
            }
        });
    }

    @Override
    public void finishCurrentActivity() {
        finish();
    }

    @Override
    public void setRoomTitle(String roomName) {
        if (!TextUtils.isEmpty(roomName)) {
            mEdtRoomName.setText(roomName);
            mEdtRoomName.setSelection(roomName.length());
        }
    }

    @Override
    public void setCategory(String category) {
        // An empty or null category leaves the current label unchanged.
        if (!TextUtils.isEmpty(category)) {
            mTvCategory.setText(category);
        }
    }

    @Override
    public void unlockClick() {
        clickUnlocked = true;
        if (UserInfoManger.getInstance().hasOwnRoom()) {
            mRoomCoverView.refreshCoverStatus();
        }
    }

    @Override
    public void showWaitingDialog() {
        showProgressDialog(this, "请稍候", false);
    }

    @Override
    public void updateVoiceBg(AudioBgBean audioBgBean) {

        MasterLog.debug("devlog-", "当前分类ID：" + UserRoomInfoManager.getInstance().getCateDisplayName());
        MasterLog.debug("devlog-", "当前分类ID：" + UserRoomInfoManager.getInstance().getCateId());
        MasterLog.info("devlog-", "加载的背景图：" + audioBgBean);
        String bgPic = audioBgBean.getBgPic();
        ImageLoader.getInstance().loadImage(mIvBackground, bgPic);
        bgPicUrl = bgPic;

        bgController.setCurrentBg(audioBgBean);
    }

    @Override
    public void onApplyRoomSuccess() {
        mRoomCoverView.refreshCoverStatus();
    }

    private void pickCoverImage() {

        // Built once and reused, so later picks keep the first temp file name. This screen uploads
        // via LiveCoverUpLoader.fromSmallBitmap, not fromBigBitmap.
        if (this.cropPicker == null) {
            final String tempImageName =
                    UserInfoManger.getInstance().getUid() + "_" + System
                            .currentTimeMillis() + ".jpg";

            // Crops to wide aspect at 1280x720, unlike the square cover screen.
            this.cropPicker = DYImageCropPicker.with(this)
                    .wideAspect().outputSize(1280, 720).output(DYFileUtils.getTempImageDir().getPath(), tempImageName)
                    .listener(new DYImageCropPicker.CropPickerListener() {
                        @Override
                        public void onCropped(Bitmap bitmap, File imageFile) {
                            LiveCoverUpLoader.fromSmallBitmap(bitmap).upload(
                                    new LiveCoverUpLoader.UploadCoverListener() {
                                        @Override
                                        public void onSuccess(Bitmap bitmap) {
                                            ToastUtils.showRes(R.string.upload_cover_succ);
                                            // The view refreshes from the server first, and then
                                            // is set to the in-review state.
                                            mRoomCoverView.refreshCoverStatus();
                                            mRoomCoverView.setCheckingResult(RoomCoverView.CoverStatus.COVER_CHECK_ING);
                                        }

                                        @Override
                                        public void onFailure(String errMsg) {
                                            // Marks the upload as failed on the cover view. Only a
                                            // non-empty error message is shown to the user.
                                            mRoomCoverView.setCheckingResult(RoomCoverView.CoverStatus.COVER_UPLOAD_FAIL);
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
