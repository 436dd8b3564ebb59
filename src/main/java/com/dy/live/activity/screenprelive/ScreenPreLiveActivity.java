/*
 * Runs the preparation screen for a mobile-game screen-capture stream. The user picks a category,
 * landscape or portrait orientation and a video definition, edits the room title, and then starts.
 * initVariables builds the presenter and the helpers and reads an optional launch bundle.
 * initViews injects the views, and initData asks ScreenPreLivePresenter for room data. The
 * presenter answers through the IScreenPreLiveView methods, such as setRoomName, refreshCateInfo,
 * showBanner and startLive. liveBundle, hasLiveRoom, orientation, definition, cateBean and
 * thirdCateId are shared by click handling, the picker results and startRecorderActivity, which
 * packs them into the Intent for RecorderScreenActivity.
 */
package com.dy.live.activity.screenprelive;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.ConfigSettingsActivity;
import com.dy.live.activity.DYBaseActivity;
import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.activity.modifycategory.screenlive.ScreenLiveCategoryActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallbackArray;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.IntroHelper;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.fragment.ThirdCategoryDialogFragment;
import com.dy.live.room.share.ILiveShare;
import com.dy.live.room.share.ShareLiveWindow;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.AnchorCateBannerView;
import com.dy.live.widgets.PromotionGameShouTipView;
import com.dy.live.widgets.StartLiveRulesView;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.ScannerNewActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.PromotionGameActivity;
import tv.douyu.view.activity.webview.RecruitAnchorActivity;

/**
 * 手游直播-准备页面
 */
public class ScreenPreLiveActivity extends DYBaseActivity implements IScreenPreLiveView, CategoryParams {
    /**
     * Request codes for ScreenLiveCategoryActivity. With 2, onActivityResult reads a
     * SecondCateGoryBean; with 3, it reads the tag and third-level category strings.
     */
    private static final int REQUEST_SECOND_CATE = 2;
    private static final int REQUEST_THIRD_CATE = 3;

    @InjectView(R.id.tv_cate)
    TextView mTxtCate;

    @InjectView(R.id.txt_land)
    TextView mTxtLand;
    @InjectView(R.id.txt_port)
    TextView mTxtPort;

    @InjectView(R.id.tv_definition)
    TextView mTvDefinition;

    @InjectView(R.id.layout_choose_orientation)
    LinearLayout mLayoutChooseOrientation;

    @InjectView(R.id.edt_title)
    EditText mEditTitle;
    @InjectView(R.id.tv_share)
    TextView mTvShare;
    @InjectView(R.id.rules_view)
    StartLiveRulesView mRulesView;
    @InjectView(com.evmeto.bridge.R.id.banner_view)
    AnchorCateBannerView mBannerView;

    private ShareLiveWindow shareWindow;
    private ScreenPreLivePresenter presenter;
    /**
     * Stays null when the launch intent had no fastLiveBundle, and becomes null after a
     * second-level pick. getType() 0 and 1 choose different category and start paths, and type 1
     * is cast to SDKLiveBundle.
     */
    @Nullable
    private MobileGameLiveLauncher.LiveBundle liveBundle;

    /**
     * 0 means landscape and 1 means portrait. refreshCateInfo may overwrite it from the category
     * type, and reportStartLiveDot maps it to s_type "2" or "1".
     */
    private int orientation = 0;//默认横屏
    private LiveDefinition definition;
    /**
     * Read once in initVariables. It decides whether the start button uses the existing room or
     * applies for one, and which request code the category picker gets.
     */
    private boolean hasLiveRoom;//是否有开播间
    private SecondCateGoryBean cateBean;//分类数据
    /**
     * Created on the first tap of tv_definition and then reused.
     */
    private DefinitionWindow definitionWindow;
    /**
     * Set only by the third-category dialog in the SDK path and null until then. It is passed to
     * startLiveWithCate as it stands.
     */
    private String thirdCateId;

    /**
     * These views are looked up by hand in initViews, not injected. The tip view's callback shows
     * or hides the promotion layout and its divider together.
     */
    private FrameLayout gamePromotionLayout;
    private TextView gamePromotionButton;
    private View bottomGameRightLine;
    private IntroHelper introHelper;

    /**
     * Hands the launch to MobileGameLiveLauncher. initVariables later looks for an optional
     * fastLiveBundle extra on the intent.
     */
    public static void start(Activity context) {
        new MobileGameLiveLauncher().launch(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LPVideoFloatManager.getInstance().release();
    }

    @Override
    protected int setLayoutResID() {
        setFullScreen();
        return R.layout.activity_screen_pre_live_new;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
    }

    /**
     * Both branches act only on RESULT_OK, and any other result leaves the screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SECOND_CATE:
                if (resultCode == Activity.RESULT_OK) {
                    // When the bean is null, the label is still refreshed from UserRoomInfoManager
                    // below. Only the orientation chooser and the banner are skipped.
                    SecondCateGoryBean bean = (SecondCateGoryBean) data.getSerializableExtra("KEY_SECOND_CATE_BEAN");
                    if (bean != null) {
                        refreshCateInfo(bean);
                        showBanner(UserRoomInfoManager.getInstance().getCateId());
                    }
                    mTxtCate.setText(UserRoomInfoManager.getInstance().getCateDisplayName());

                    // 如果提到了特殊信息,显示给主播
                    ModifyCateCmtBean cmtBean = (ModifyCateCmtBean) data.getSerializableExtra("KEY_CATE_COMMIT_BEAN");
                    // Shows the picker's special commit message, if any, in a dialog that stays
                    // open until the user taps its button.
                    if (cmtBean != null && cmtBean.cpsCateCheck != null) {
                        showTipDialog(cmtBean.cpsCateCheck.msg);
                    }

                    // 没有liveBundle信息，是不会提示选择三级分类
                    liveBundle = null;
                    // The score tip is shown again after a category change, as it is after the
                    // room info is fetched.
                    introHelper.showScoreTip();
                }
                break;
            case REQUEST_THIRD_CATE:
                if (resultCode == Activity.RESULT_OK) {
                    // Replaces any bundle from the launch intent with one built from the four
                    // picker extras. The label and the banner then come from this bundle's names
                    // and cid2.
                    liveBundle = new MobileGameLiveLauncher.FastLiveBundle(data.getStringExtra("apply_tagId"), data.getStringExtra("apply_tagName"),
                            data.getStringExtra("apply_3ID"), data.getStringExtra("apply_cate_name_3"));
                    mTxtCate.setText(liveBundle.buildFullCateName());
                    showBanner(liveBundle.getCid2());
                }
            default:
                break;
        }

    }

    /**
     * Returns the dialog so that startLive(ModifyCateCmtBean) can attach an OnDismissListener to
     * it. Touching outside the dialog does not close it.
     */
    private AlertDialog showTipDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).
                setMessage(msg).
                setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both objects are dereferenced without a null check, so initVariables must have run
        // first.
        presenter.detachView();
        introHelper.release();
    }

    @Override
    protected void initVariables() {
        // introHelper and presenter must exist before initViews and initData, because both of
        // those use them.
        introHelper = new IntroHelper(this);
        presenter = new ScreenPreLivePresenter(this);


        hasLiveRoom = UserInfoManger.getInstance().hasOwnRoom();
        MasterLog.info("screenlive-", "\n手游直播-是否有直播间: " + hasLiveRoom);
        definition = AppConfigManager.getInstance().getLiveDefinition();

        // Only an extra that is a LiveBundle is kept. A missing extra or one of any other type
        // leaves liveBundle null.
        Serializable type = getIntent().getSerializableExtra("fastLiveBundle");
        if (type != null && type instanceof MobileGameLiveLauncher.LiveBundle) {
            liveBundle = (MobileGameLiveLauncher.LiveBundle) type;
        }
    }

    @Override
    public void initViews() {
        // The views must be injected before reportPageResume and the SDK check below touch
        // mRulesView and mTvShare.
        ButterKnife.inject(this);
        // Runs before the SDK check so that, for a type-1 bundle, the share button ends up hidden
        // even when a room exists.
        reportPageResume();

        if (liveBundle != null && liveBundle.getType() == 1) {
            mTvShare.setVisibility(View.GONE);//SDK开播方式，隐藏分享
        }

        bottomGameRightLine = findViewById(R.id.bottom_game_right_line);
        gamePromotionLayout = (FrameLayout) findViewById(R.id.fl_gamepromotion);
        gamePromotionButton = (TextView) findViewById(R.id.btn_gamepromotion);
        // btn_gamepromotion is not in the @OnClick list. Its taps reach onClick through this plain
        // listener, which has no debouncing.
        gamePromotionButton.setOnClickListener(this);
        PromotionGameShouTipView tipView = (PromotionGameShouTipView) findViewById(R.id.PromotionGameTipView);
        tipView.setListener(new PromotionGameShouTipView.OnSelfShowListener() {
            @Override
            public void onShowResult(boolean dynamic) {
                if (dynamic) {
                    bottomGameRightLine.setVisibility(View.VISIBLE);
                    gamePromotionLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomGameRightLine.setVisibility(View.GONE);
                    gamePromotionLayout.setVisibility(View.GONE);
                }
            }
        });
        // checkAndShow reports through the listener above whether to show the promotion entry.
        tipView.checkAndShow();
        introHelper.showPcProjectionGuide(this);
    }

    @Override
    protected void initData() {
        // Clears the shared room-info singleton before the presenter is asked to load room data.
        UserRoomInfoManager.getInstance().reset();
        if (liveBundle != null) {
            // Shows the bundle's full category name at once. A later presenter callback to
            // setCateName can replace it.
            mTxtCate.setText(liveBundle.buildFullCateName());
        }
        presenter.loadUserRoomData();//加载直播间配置数据(房间配置)
        presenter.fetchRoomInfo(hasLiveRoom, false, liveBundle);//获取直播间信息
        // realUse true applies the stored definition and the default orientation to the UI without
        // sending a click dot.
        setDefinition(true, definition);
        setOrientation(true, orientation);
    }

    @OnClick({R.id.tv_share, R.id.btnClose, R.id.btn_gotoLiveSettings, R.id.tv_definition, R.id.area_cate, R.id.btnGoStartScreenRecorder
            , R.id.txt_land, R.id.txt_port, R.id.btn_employ, R.id.btn_activities, R.id.btn_gotoScreenGuidance})
    @Override
    public void onClick(View v) {
        // btn_gamepromotion is handled here even though @OnClick does not list it, because
        // initViews registers this activity as its listener.
        switch (v.getId()) {
            case R.id.tv_share:// 分享好友
                if (shareWindow == null) {
                    shareWindow = ShareLiveWindow.create(this, ILiveShare.Mode.LIVETOOL_SCREEN);
                }
                shareWindow.show();
                break;
            case R.id.btnClose:
                PointManager.getInstance().reportDot("click_live_stype_close|page_pliveset");
                finish();
                break;
            case R.id.btn_gotoLiveSettings:
                PointManager.getInstance().reportDot("click_live_stype_setting|page_pliveset");
                gotoSettings();
                break;
            case R.id.tv_definition:// 清晰度
                if (definitionWindow == null) {
                    definitionWindow = new DefinitionWindow(this);
                }
                // Shifts the popup left by a quarter of the label's width and up by a third of its
                // height. For example, a 120x60 px label moves it by -30 and -20.
                definitionWindow.showAsDropDown(mTvDefinition, 0 - mTvDefinition.getWidth() / 4, 0 - mTvDefinition.getHeight() / 3);
                break;
            case R.id.area_cate:
                PointManager.getInstance().reportDot("click_live_stype_tagsel|page_pliveset");
                // Chooses which category selector to open, based on liveBundle and hasLiveRoom.
                reportPagePause();
                break;
            case R.id.txt_land:
                setOrientation(false, 0);
                break;
            case R.id.txt_port:
                setOrientation(false, 1);
                break;
            case R.id.btnGoStartScreenRecorder:
                reportStartLiveDot();
                // With a room, the presenter starts streaming at once. Without one, the rules box
                // must be checked and a category chosen, and a room is applied for only when
                // liveBundle is set; with no bundle, the tap just sends the start dot.
                if (hasLiveRoom) {//有直播间，点击开播
                    presenter.startLiveWithCate(liveBundle, thirdCateId);
                } else {
                    if (mRulesView.isChecked()) {
                        // Compares the label with its placeholder text to tell whether a category
                        // has been chosen.
                        if (!TextUtils.equals(mTxtCate.getText().toString(), "请选择分类")) {
                            if (liveBundle != null) {
                                presenter.autoApplyRoom(liveBundle);
                            }
                        } else {
                            showToast("请选择分类");
                        }
                    } else {
                        showToast("请先阅读并同意《星云直播协议》");
                    }
                }
                break;
            case R.id.btn_gamepromotion:
                // isFastClick stands in for debouncing, which this button lacks because it is not
                // bound through @OnClick.
                if (!UIUtils.isFastClick()) {
                    PointManager.getInstance().reportDotWithParams("click_live_stype_mgcya|page_live_anchor"
                            , DotUtil.toJsonPairs(new String[]{"p_type", "2"}));
                    PromotionGameActivity.start(this, WebPageType.PROMOTE_GAME);
                }
                break;
            case R.id.btn_employ:
                RecruitAnchorActivity.start(this, WebPageType.RECRUIT_ANCHOR);
                break;
            case R.id.btn_activities:
                PointManager.getInstance().reportDot("click_live_stype_act|page_pliveset");
                H5WebActivity.start(this, WebPageType.ANCHOR_ACTIVITIES, true, true);
                break;
            case R.id.btn_gotoScreenGuidance:
                PointManager.getInstance().reportDot("click_live_stype_introduce|page_pliveset");
                H5WebActivity.start(this, getString(R.string.help_center), WebPageType.HELP_CENTER.getUrl(), true);
                break;
            default:
        }
    }

    @Override
    public void setRoomName(String roomName) {
        // Puts the cursor at the end of the title the presenter supplied.
        mEditTitle.setText(roomName);
        mEditTitle.setSelection(mEditTitle.getText().toString().length());
    }

    @Override
    public void setCateName(String cateName) {
        mTxtCate.setText(cateName);
    }


    @Override
    public void showRoomErrorDialog(String msg) {
        // Closes any progress dialog first. Confirming the error then closes this screen.
        dismissDialog();
        showDialog(this, null, msg, new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
    }

    @Override
    public void refreshCateInfo(SecondCateGoryBean bean) {
        // A null bean only shows the orientation chooser and keeps the previous cateBean. A bean
        // shows the chooser only for an uncertain type, and sets orientation to 0 for a landscape
        // type or 1 for a portrait type. The land and port check icons are not redrawn here.
        if (bean == null) {
            mLayoutChooseOrientation.setVisibility(View.VISIBLE);
        } else {
            cateBean = bean;
            mLayoutChooseOrientation.setVisibility(cateBean.isUncertainType() ? View.VISIBLE : View.GONE);// 更新横屏，竖屏
            if (cateBean.isLandType()) {
                orientation = 0;//横屏
            } else if (cateBean.isPortType()) {
                orientation = 1;//竖屏
            }
        }
    }

    private void reportPageResume() {
        // Without a room, shows the rules agreement and hides sharing; with a room, the reverse.
        mRulesView.setVisibility(hasLiveRoom ? View.GONE : View.VISIBLE);
        mTvShare.setVisibility(hasLiveRoom ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置视频清晰度等级
     *
     * @param realUse 为true时不上报打点
     * @param ld      设置清晰度等级
     */
    private void setDefinition(boolean realUse, LiveDefinition ld) {
        // ld is stored first, so that DefinitionWindow.updateItemColors reads the new value. The
        // clar codes run in reverse: NORMAL is "3", HIGH "2" and SUPER "1". A value outside these
        // cases keeps the old label and sends the dot with an empty map.
        definition = ld;
        Map<String, String> map = new HashMap<String, String>();
        switch (definition) {
            case NORMAL:// 普通
                mTvDefinition.setText("标清");
                map.put("clar", "3");
                break;
            case HIGH:// 高清
                mTvDefinition.setText("高清");
                map.put("clar", "2");
                break;
            case SUPER:// 超清
                mTvDefinition.setText("超清");
                map.put("clar", "1");
                break;
            default:
                break;
        }
        if (!realUse) {
            PointManager.getInstance().reportDotWithParams("click_live_stype_clarity|page_pliveset", DotUtil.mapToJson(map));
        }
    }

    /**
     * 设置横屏或竖屏
     *
     * @param realUse 为true时不上报打点
     * @param i       0 横屏，1 竖屏
     */
    private void setOrientation(boolean realUse, int i) {
        // A value other than 0 or 1 is stored but redraws neither drawable, and its dot carries an
        // empty map.
        orientation = i;
        Map<String, String> map = new HashMap<String, String>();
        switch (orientation) {
            case 0:
                setCheckedDrawable(mTxtLand, true);
                setCheckedDrawable(mTxtPort, false);
                map.put("s_type", "2");
                break;
            case 1:
                setCheckedDrawable(mTxtLand, false);
                setCheckedDrawable(mTxtPort, true);
                map.put("s_type", "1");
                break;
            default:
                break;
        }
        if (!realUse) {
            PointManager.getInstance().reportDotWithParams("click_live_stype_ssel|page_pliveset", DotUtil.mapToJson(map));
        }
    }

    /**
     * 设置 横屏和竖屏 前面的图片
     */
    private void setCheckedDrawable(TextView view, boolean checked) {
        Drawable d = CommonUtils.getDrawable(checked ? R.drawable.ic_screen_checked : R.drawable.ic_screen_uncheck);
        // setCompoundDrawables draws nothing without bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so the bounds are set by hand.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        view.setCompoundDrawables(d, null, null, null);
    }

    /**
     * 前往设置界面
     */
    private void gotoSettings() {
        ConfigSettingsActivity.start(this, false);
    }

    private void reportPagePause() {
        // With no bundle or a type-0 bundle, ScreenLiveCategoryActivity opens: request 2 when a
        // room exists, otherwise request 3 with the flag true. A type-1 bundle instead fetches
        // third-level categories for its cid2, if its SDK bean allows the change. Any other type
        // does nothing.
        if (liveBundle != null) {
            if (liveBundle.getType() == 0) {
                if (hasLiveRoom) {
                    ScreenLiveCategoryActivity.start(this, REQUEST_SECOND_CATE, false);
                } else {
                    ScreenLiveCategoryActivity.start(this, REQUEST_THIRD_CATE, true);
                }
            } else if (liveBundle.getType() == 1) {
                // The cast relies on type 1 always being an SDKLiveBundle.
                MobileGameLiveLauncher.SDKLiveBundle sdkLiveBundle = (MobileGameLiveLauncher.SDKLiveBundle) liveBundle;
                if (sdkLiveBundle.getSDKOneKeyLiveBean().canModifyCate3()) {
                    DYApiManager.getInstance().getCateList(liveBundle.getCid2(), new HttpCallbackArray<ThirdCategoryBean>() {
                        @Override
                        public void onSuccess(List<ThirdCategoryBean> data, String hierarchy) {
                            ThirdCategoryDialogFragment fragment = ThirdCategoryDialogFragment.newInstance(liveBundle.getCateName2(), data);
                            fragment.setOnThirdCategoryClickListener(new ThirdCategoryDialogFragment.OnThirdCategoryClickListener() {
                                @Override
                                public void onThirdCategoryClick(ThirdCategoryBean bean) {
                                    // A pick updates only thirdCateId and the label. liveBundle
                                    // and its cid2 stay as they were.
                                    thirdCateId = bean.getId();
                                    setCateName(liveBundle.getCateName2() + "-" + bean.getName());
                                }
                            });
                            // Uses the platform FragmentManager, not the support one.
                            fragment.show(getFragmentManager(), "cate3");
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On failure, the server message is shown and the category stays
                            // unchanged.
                            showToast(msg);
                        }
                    });
                } else {
                    showToast("当前开播方式不允许修改分区");
                }

            }
        } else {
            if (hasLiveRoom) {
                ScreenLiveCategoryActivity.start(this, REQUEST_SECOND_CATE, false);
            } else {
                ScreenLiveCategoryActivity.start(this, REQUEST_THIRD_CATE, true);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        showProgressDialog(this, msg);
    }

    @Override
    public void dismissLoading() {
        dismissDialog();
    }

    /**
     * 去截屏直播
     */
    private void startRecorderActivity() {
        // 更新房间名称
        presenter.changeRoomTitle(mEditTitle.getText().toString());
        // The title goes to the presenter before the definition is saved. If saveLiveDefinition
        // returns false, no intent is sent and the screen stays open.
        if (AppConfigManager.getInstance().saveLiveDefinition(definition)) {
            // 保存成功
            Intent intent = new Intent(this, RecorderScreenActivity.class);
            // isVertical is true only for orientation 1.
            intent.putExtra("isVertical", orientation == 1);
            // cateBean is set only by a non-null refreshCateInfo. Without it, the recorder gets
            // neither the category name nor the package name.
            if (cateBean != null) {
                intent.putExtra("second_cate_name", cateBean.getTag_name());
                intent.putExtra("KEY_GAME_PKG_NAME", cateBean.getPackgeName());
            }
            // Only a type-1 bundle adds the SDK flag and its app id.
            if (liveBundle != null && liveBundle.getType() == 1) {
                intent.putExtra("fromSDK", true);
                intent.putExtra("SDK_app_id", ((MobileGameLiveLauncher.SDKLiveBundle) liveBundle).getAppId());
            }
            startActivity(intent);
            // Finishing after startActivity means this screen is gone once the recorder is
            // running.
            finish();
            MasterLog.verbose("screenlive-", "\n去截屏直播，当前分类: " + cateBean);
        }
    }

    @Override
    public void startLive() {
        // Shows an intro overlay when the category label contains the fixed game name, and only
        // while the stored count is below 3. For example, counts 0, 1 and 2 each show the overlay
        // and save 1, 2 and 3, and at 3 the recorder starts directly. The stub inflates once, and
        // later lookups return null and reuse the inflated layout. Tapping the image hides the
        // overlay and starts recording.
        int tipCount = AppConfigManager.getInstance().getWangzherongyaoTip();
        if (mTxtCate.getText().toString().contains("王者荣耀") && tipCount < 3) {
            AppConfigManager.getInstance().setWangzherongyaoTip(tipCount + 1);
            ViewStub stub = (ViewStub) findViewById(R.id.stub_intro_cate);
            if (stub != null) {
                stub.inflate();
            }
            View introView = findViewById(R.id.intro_cate_img);
            if (introView != null) {
                findViewById(R.id.layout_intro_cate).setVisibility(View.VISIBLE);
                introView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.layout_intro_cate).setVisibility(View.GONE);
                        startRecorderActivity();
                    }
                });
            }
        } else {
            startRecorderActivity();
        }
    }

    @Override
    public void startLive(ModifyCateCmtBean data) {
        // 如果提到了特殊信息,显示给主播
        if (data != null && data.cpsCateCheck != null) {
            // Recording waits until this dialog is dismissed, and this path skips the intro
            // overlay entirely.
            showTipDialog(data.cpsCateCheck.msg).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startRecorderActivity();
                }
            });
        } else {
            // Same counted intro-overlay logic as startLive().
            int tipCount = AppConfigManager.getInstance().getWangzherongyaoTip();
            if (mTxtCate.getText().toString().contains("王者荣耀") && tipCount < 3) {
                AppConfigManager.getInstance().setWangzherongyaoTip(tipCount + 1);
                ViewStub stub = (ViewStub) findViewById(R.id.stub_intro_cate);
                // Like startLive(), the stub is inflated only on first use.
                if (stub != null) {
                    stub.inflate();
                }
                findViewById(R.id.layout_intro_cate).setVisibility(View.VISIBLE);
                findViewById(R.id.intro_cate_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.layout_intro_cate).setVisibility(View.GONE);
                        startRecorderActivity();
                    }
                });
            } else {
                startRecorderActivity();
            }
        }
    }

    private void reportStartLiveDot() {
        // Uses the same codes as setDefinition and setOrientation, computed from the fields at the
        // moment of the tap. Values outside the cases are left out of the map.
        Map<String, String> map = new HashMap<String, String>();
        switch (definition) {
            case NORMAL:// 普通
                map.put("clar", "3");
                break;
            case HIGH:// 高清
                map.put("clar", "2");
                break;
            case SUPER:// 超清
                map.put("clar", "1");
                break;
            default:
                break;
        }
        switch (orientation) {
            case 0:
                map.put("s_type", "2");
                break;
            case 1:
                map.put("s_type", "1");
                break;
            default:
                break;
        }
        PointManager.getInstance().reportDotWithParams("click_live_stype_start|page_pliveset", DotUtil.mapToJson(map));
    }

    @Override
    public void showNeedCertifyDialog() {
        // Cancel only closes the dialog. Confirm opens identity verification and leaves this
        // screen open beneath it.
        showDialog(this, "创建直播间失败", "该分类需要先进行实名认证", "去认证", "知道了", new ITwoButtonListener() {
            @Override
            public void onCancel() {
                dismissDialog();
            }

            @Override
            public void onConfirm() {
                SwitchUtil.startIdentityVerify(ScreenPreLiveActivity.this);
            }
        });
    }

    @Override
    public void autoApplyRoomFail(String msg) {
        // A failed room application closes this screen once the user confirms the message.
        showDialog(this, "创建直播间失败", msg, new ISingleButtonListener() {
            @Override
            public void onButtonClick() {
                finish();
            }
        });
    }

    @Override
    public void showBanner(String cid2) {
        // Does nothing when the banner view is not bound.
        if (mBannerView != null) {
            mBannerView.checkBannerInfo(cid2, 0);
        }
    }

    @Override
    public void onRoomInfoFetched(RoomBean bean) {
        introHelper.showScoreTip();
    }

    /**
     * Has the single View parameter that a click handler declared in layout XML needs. The extra
     * tells ScannerNewActivity it was opened from this screen.
     */
    public void gotoPCProjectionScanner(View view) {
        PointManager.getInstance().reportDot("click_projection_qrcode|page_pliveset");
        Intent intent = new Intent(this, ScannerNewActivity.class);
        intent.putExtra("fromScreenLive", true);
        startActivity(intent);
    }

    /**
     * A popup with three definition items. A tap calls the outer setDefinition with realUse false,
     * so a dot is sent, then recolors the items from the outer definition field and dismisses the
     * popup. The non-null transparent background lets a touch outside close it.
     */
    private class DefinitionWindow extends PopupWindow implements View.OnClickListener {
        private TextView normalItem;
        private TextView highItem;
        private TextView superItem;

        DefinitionWindow(Context context) {
            super(context);
            View root = LayoutInflater.from(context).inflate(R.layout.popup_screen_definition, null);
            setContentView(root);

            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            bindViews(root);
        }

        private void bindViews(View root) {

            normalItem = (TextView) root.findViewById(R.id.tv_item_normal);
            normalItem.setOnClickListener(this);
            highItem = (TextView) root.findViewById(R.id.tv_item_hight);
            highItem.setOnClickListener(this);
            superItem = (TextView) root.findViewById(R.id.tv_item_super);
            superItem.setOnClickListener(this);

            updateItemColors();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_item_normal:
                    setDefinition(false, LiveDefinition.NORMAL);
                    break;
                case R.id.tv_item_hight:
                    setDefinition(false, LiveDefinition.HIGH);
                    break;
                case R.id.tv_item_super:
                    setDefinition(false, LiveDefinition.SUPER);
                    break;
                default:
                    break;
            }
            // Recoloring happens before dismiss, so the stored items already show the new choice
            // when the reused window is next opened.
            updateItemColors();
            dismiss();
        }

        private void updateItemColors() {
            // The current definition is drawn in fc_09 and the other two in fc_05. Any other value
            // returns and leaves the colors unchanged.
            int normalColorId;
            int highColorId;
            int superColorId;
            switch (definition) {
                case NORMAL:
                    normalColorId = R.color.fc_09;
                    highColorId = R.color.fc_05;
                    superColorId = R.color.fc_05;
                    break;
                case HIGH:
                    normalColorId = R.color.fc_05;
                    highColorId = R.color.fc_09;
                    superColorId = R.color.fc_05;
                    break;
                case SUPER:
                    normalColorId = R.color.fc_05;
                    highColorId = R.color.fc_05;
                    superColorId = R.color.fc_09;
                    break;
                default:
                    return;
            }
            normalItem.setTextColor(CommonUtils.getColor(normalColorId));
            highItem.setTextColor(CommonUtils.getColor(highColorId));
            superItem.setTextColor(CommonUtils.getColor(superColorId));
        }
    }
}
