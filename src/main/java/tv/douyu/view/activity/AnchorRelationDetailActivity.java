/*
 * Shows the anchor's personal dashboard and routes each tapped row to a web page or another
 * activity. initViews looks up the views, registers the activity as click listener and sets
 * starting visibility from config and user state. initData then starts the room load and several
 * independent requests, and each callback shows or hides its own cards or fills the profile and
 * level panel. roomBean and roomLoadFailed are written by the room-load callbacks and read by the
 * danmu helper card's click. Danmu refresh and error dialogs go through handler messages handled
 * in handleMessage2. The callbacks use view fields assigned in initViews, so those fields must be
 * set before any response arrives.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.dy.live.activity.DYBaseActivity;
import com.dy.live.activity.DanmuHelperActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.energytask.util.EnergyDataManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AnchorRelateInfoBean;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.CpsWhitelistBean;
import tv.douyu.model.bean.EnergyOpenStatusBean;
import tv.douyu.view.activity.webview.EnergyTaskSettingActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.H5WebActivityNew;
import tv.douyu.view.activity.webview.PromotionGameActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.customview.CustomLinearLayout;
import tv.douyu.view.view.progressbar.ProgressBarWithPercent;

public class AnchorRelationDetailActivity extends DYBaseActivity {

    /**
     * Message codes handled in handleMessage2. MSG_SHOW_ERROR carries the dialog text as a String
     * in msg.obj.
     */
    private static final int MSG_REFRESH_DANMU = 256;     //直播状态按钮状态改变
    private static final int MSG_SHOW_ERROR = 257;         //错误信息弹窗显示

    /**
     * Compared by exact string match, so only the value "1" from the owner live-setting switch
     * shows the anchor settings row.
     */
    private static final String ON_VALUE = "1";
    /**
     * Stays null until a room load succeeds with a non-null bean. updateDanmuHelperState finishes
     * the activity when it is still null, and the danmu card's tap puts whatever it holds into the
     * DanmuHelperActivity intent.
     */
    private RoomBean roomBean;

    /**
     * Assigned by the generated ViewInjector's inject and cleared to null by its reset.
     */
    @InjectView(R.id.custom_layout)
    CustomLinearLayout customLayout;

    /**
     * The link PK row and its divider stay at their layout visibility until checkLinkPkPermission
     * answers, which happens only after a room load succeeds.
     */
    private TextView itemLinkPkSymbol;
    private View itemLinkPkSymbolDivider;
    /**
     * The moments row and its divider are shown or hidden together by the anchor relate info
     * callback.
     */
    private LinearLayout wonderfulMoments;
    private View wonderfulMomentsDivider;
    /**
     * 推广中心
     */
    private LinearLayout livePromotionLayout;
    /**
     * 游戏推广
     */
    private LinearLayout gamePromotionLayout;
    /**
     * 推广中心游戏推广分隔线布局
     */
    private LinearLayout promotionLayoutDivLl;
    /**
     * 游戏推广副标题
     */
    private TextView gamePromotionSubTitleTv;
    /**
     * 推广中心游戏推广分隔线
     */
    private View promotionLayoutDiv;

    /**
     * Its clickable state, label, hint and icon are switched between live and not-live looks by
     * updateDanmuHelperState.
     */
    private LinearLayout cardDanmuHelper;
    //视频回看管理平台
    private LinearLayout cardVideoLookback;
    private View lineLayout;  //视频回看卡片line

    private TextView labelDanmuHelper;
    private TextView hintDanmuHelper;
    private ImageView iconDanmuHelper;

    private TextView statusTv;                     //状态显示标签
    private CustomImageView avatarImage;           //头像图像显示
    private View avatarRoundImg;                   //头像浮层
    private TextView anchorNameTv;
    private CustomImageView anchorLevelIv;         //用户等级
    private TextView roomIdTv;
    private TextView anchorWeightTv;               //体重
    private TextView anchorFollowTv;
    private TextView anchorLowerLevelTv;
    private TextView anchorHighLevelTv;
    private TextView anchorEmpiricUpgradeTv;       //升级经验
    private TextView itemLevelTv;
    private ProgressBarWithPercent anchorLevelPrb;
    private View anchorWeightDivider;
    private LinearLayout layoutEnergyTaskSettings; // 能量任务自定义设置
    private LinearLayout lineLayout3;
    private LinearLayout llVideoOfAnchor; //萌王萌后
    private ImageView redDotFirstEnter; //萌王萌后入口首次点击后消失的小红点
    private LinearLayout llVideoAnchorLine;
    /**
     * Set true when the room request fails or returns a null room, and reset to false on a
     * non-null room. While true, a tap on the danmu card reloads the room instead of opening the
     * helper.
     */
    private boolean roomLoadFailed = false;  //房间信息请求失败


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_anchor_relation_detail;
    }

    @Override
    protected void initVariables() {

    }

    /**
     * Runs the lookups that every later callback depends on. Each tappable row gets this activity
     * as its click listener, so all taps end in onClick. Rows whose visibility depends on the
     * server are given a starting state here, and initData's callbacks may change it later.
     */
    @Override
    public void initViews() {
        LinearLayout actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        LinearLayout actionBarLayout = (LinearLayout) findViewById(R.id.action_bar_lly);
        TextView actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
        TextView actionBarRight = (TextView) findViewById(R.id.action_bar_right);

        llVideoOfAnchor = (LinearLayout) findViewById(R.id.ll_video_of_anchor);
        llVideoAnchorLine = (LinearLayout) findViewById(R.id.ll_video_anchor_line);
        redDotFirstEnter = (ImageView) findViewById(R.id.iv_red_dot_first_enter);
        // A tap is handled by the ll_video_of_anchor case in onClick, which also clears the
        // first-visit red dot.
        llVideoOfAnchor.setOnClickListener(this);

        cardDanmuHelper = (LinearLayout) findViewById(R.id.card_danmu_helper);
        labelDanmuHelper = (TextView) findViewById(R.id.label_danmu_helper);
        hintDanmuHelper = (TextView) findViewById(R.id.hint_danmu_helper);
        iconDanmuHelper = (ImageView) findViewById(R.id.icon_danmu_helper);

        statusTv = (TextView) findViewById(R.id.status_tv);
        avatarRoundImg = findViewById(R.id.avatar_round_img);
        avatarImage = (CustomImageView) findViewById(R.id.avatar_image_civ);

        anchorNameTv = (TextView) findViewById(R.id.anchor_name_tv);
        anchorLevelIv = (CustomImageView) findViewById(R.id.anchor_level_iv);
        roomIdTv = (TextView) findViewById(R.id.room_id_tv);
        anchorWeightTv = (TextView) findViewById(R.id.anchor_weight_tv);    //体重
        anchorFollowTv = (TextView) findViewById(R.id.anchor_follow_tv);
        anchorEmpiricUpgradeTv = (TextView) findViewById(R.id.anchor_empiric_upgrade_tv);
        anchorLowerLevelTv = (TextView) findViewById(R.id.anchor_lower_level_tv);
        anchorHighLevelTv = (TextView) findViewById(R.id.anchor_high_level_tv);
        anchorLevelPrb = (ProgressBarWithPercent) findViewById(R.id.anchor_level_prb);

        itemLevelTv = (TextView) findViewById(R.id.item_level_tv);
        itemLinkPkSymbol = (TextView) findViewById(R.id.item_link_pk_symbol);
        itemLinkPkSymbolDivider = findViewById(R.id.item_link_pk_symbol_divider);
        wonderfulMoments = (LinearLayout) findViewById(R.id.wonderful_moments);
        wonderfulMomentsDivider = findViewById(R.id.wonderful_moments_divider);
        anchorWeightDivider = findViewById(R.id.anchor_weight_divider_view);

        wonderfulMoments.setOnClickListener(this);
        findViewById(R.id.my_level_lly).setOnClickListener(this);
        // This is the same view as actionBarRight; it opens the level detail page.
        findViewById(R.id.action_bar_right).setOnClickListener(this);
        findViewById(R.id.anchor_level_prb).setOnClickListener(this);
        findViewById(R.id.anchor_level_iv).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.card_gift_helper).setOnClickListener(this);
        findViewById(R.id.card_danmu_helper).setOnClickListener(this);
        findViewById(R.id.card_contribution).setOnClickListener(this);
        findViewById(R.id.layout_anchor_settings).setOnClickListener(this);

        lineLayout3 = (LinearLayout) findViewById(R.id.line_layout3);
        layoutEnergyTaskSettings = (LinearLayout) findViewById(R.id.layout_energy_task_settings);
        // Hidden until getEnergyOpenStatus reports "1"; its click opens EnergyTaskSettingActivity.
        layoutEnergyTaskSettings.setVisibility(View.GONE);
        layoutEnergyTaskSettings.setOnClickListener(this);
        findViewById(R.id.item_fans_symbol).setOnClickListener(this);
        findViewById(R.id.item_live_notice).setOnClickListener(this);
        itemLinkPkSymbol.setOnClickListener(this);
        cardDanmuHelper.setOnClickListener(this);

        cardVideoLookback = (LinearLayout) findViewById(R.id.card_video_lookback);
        lineLayout = findViewById(R.id.line_layout);
        cardVideoLookback.setOnClickListener(this);
        // Unverified users never see the replay card: this hides it, and the replay switch
        // callback re-shows it only when the user is verified.
        if (!UserInfoManger.getInstance().isIdentVerified()) {
            cardVideoLookback.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
        }

        actionBarTitle.setText(getResources().getString(R.string.index_title));

        actionBarRight.setVisibility(View.VISIBLE);
        actionBarRight.setText(R.string.level_detail);

        actionBarLayout.setBackgroundColor(DYResUtils.getColor(R.color.anchor_related_color));
        actionLayout.setBackgroundColor(DYResUtils.getColor(R.color.anchor_related_color));

        // When the switch is not ON_VALUE the row keeps whatever visibility the layout gives it;
        // nothing here hides it.
        if (TextUtils.equals(AppConfig.getInstance().getOwnerLivesetSwitch(), ON_VALUE)) {
            findViewById(R.id.layout_anchor_settings).setVisibility(View.VISIBLE);
        }

        livePromotionLayout = (LinearLayout) findViewById(R.id.live_promotion_layout);
        livePromotionLayout.setOnClickListener(this);
        findViewById(R.id.item_lottery_record).setOnClickListener(this);
        gamePromotionLayout = (LinearLayout) findViewById(R.id.game_promotion_layout);
        gamePromotionLayout.setOnClickListener(this);
        promotionLayoutDivLl = (LinearLayout) findViewById(R.id.promotion_layout_div_ll);
        promotionLayoutDiv = findViewById(R.id.promotion_layout_div);
        gamePromotionSubTitleTv = (TextView) findViewById(R.id.game_promotion_sub_title_tv);

        // The weight text and its divider are always switched together, so the divider is never
        // left showing on its own.
        if (AppConfig.getInstance().isYuwanSwitchConfigOn()) {
            anchorWeightTv.setVisibility(View.VISIBLE);
            anchorWeightDivider.setVisibility(View.VISIBLE);
        } else {
            anchorWeightTv.setVisibility(View.GONE);
            anchorWeightDivider.setVisibility(View.GONE);
        }

    }


    /**
     * The room load and the other requests run independently and their callbacks may arrive in any
     * order. Only the two promotion callbacks share views, through updatePromotionDivider.
     */
    @Override
    protected void initData() {
        // Only warns with a toast; the room load and all other requests still start.
        if (!UserInfoManger.getInstance().hasRoom()) {
            showLongToast("您还不是主播");
        }
        loadRoomInfo();
        /**
         * 回放管理平台开关
         */
        DYApiManager.getInstance().getReplaySwitch(new HttpCallback<ReplaySwitchBean>() {
            @Override
            public void onResponse(Object response) {
                // Sends the raw response through the overridden handleResponse below, so the
                // result is logged before the superclass handles it.
                handleResponse((String) response);
            }


            @Override
            public void handleResponse(String result) {
                MasterLog.info("xibo2", "ReplaySwitch result = " + result);
                super.handleResponse(result);
            }

            @Override
            public void onSuccess(ReplaySwitchBean replaySwitchBean, String status) {
                if (replaySwitchBean != null) {
                    if (TextUtils.equals(replaySwitchBean.getCreateReplay(), "1")) {
                        if (UserInfoManger.getInstance().isIdentVerified()) {
                            cardVideoLookback.setVisibility(View.VISIBLE);
                            lineLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });

        APIHelper.getInstance().getEnergyOpenStatus(new DefaultCallback<EnergyOpenStatusBean>() {
            @Override
            public void onSuccess(EnergyOpenStatusBean data) {
                super.onSuccess(data);
                if (null != data) {
                    // The bean is stored in EnergyDataManager under this key before visibility is
                    // decided, whatever its is_open value.
                    EnergyDataManager.getInstance().putData("ENERGY_ANCHER_ACTIVITY_OPNE_STATUS", data);
                    // Only "1" shows the energy task row and its line; any other value hides both.
                    // A null bean or a failed request leaves the row hidden as set in initViews.
                    if (TextUtils.equals("1",data.getIs_open())) {
                        layoutEnergyTaskSettings.setVisibility(View.VISIBLE);
                        lineLayout3.setVisibility(View.VISIBLE);
                    } else {
                        layoutEnergyTaskSettings.setVisibility(View.GONE);
                        lineLayout3.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

            }
        });


        // One response fills the name, room id, weight, follow count, avatar and level panel, and
        // decides whether the moments and anchor video entries are shown.
        APIHelper.getInstance().getAnchorRelateInfo(new DefaultCallback<AnchorRelateInfoBean>() {
            @Override
            public void onSuccess(AnchorRelateInfoBean data) {
                super.onSuccess(data);


                /*************对等级相关的设置***************/
                if (data != null && data.getUserInfoBean() != null) {
                    data.getUserInfoBean().getFollow();
                    // Each label is a resource prefix with the raw server value appended; for
                    // example, a room id of 12345 is shown as that prefix followed by 12345.
                    String roomId = getResources().getString(R.string.anchor_level_room_id)
                            + data.getUserInfoBean().getRoomId();
                    String weight = getResources().getString(R.string.anchor_level_weight)
                            + data.getUserInfoBean().getWeight();
                    String follow = getResources().getString(R.string.anchor_level_follow)
                            + data.getUserInfoBean().getFollow();


                    anchorNameTv.setText(data.getUserInfoBean().getNickName());
                    roomIdTv.setText(roomId);
                    anchorWeightTv.setText(weight);
                    anchorFollowTv.setText(follow);

                    //头像图片加载
                    loadAvatar(data.getUserInfoBean().getAvatarUrl());
                }

                if (data != null && data.getLevelInfoBean() != null) {
                    anchorLevelIv.setImageURI(data.getLevelInfoBean().getLevelIcon());
                    anchorLowerLevelTv.setText(getResources().getString(R.string.my_lv)
                            + data.getLevelInfoBean().getLevel());
                    itemLevelTv.setText(getResources().getString(R.string.lv)
                            + data.getLevelInfoBean().getLevel());

                    // The level is compared as the string "100". At that level the next-level
                    // label is hidden and the upgrade text shows the keep-highest-level message
                    // instead of experience figures.
                    if ("100".equals(data.getLevelInfoBean().getLevel())) {
                        anchorHighLevelTv.setVisibility(View.GONE);    //100级时隐藏等级信息
                        anchorEmpiricUpgradeTv.setText(getResources().getString(R.string.highest_level_keeping)); //100级时显示保持最高等级提示
                    } else {
                        //下阶段需要升级的经验
                        double length = DYNumberUtils.parseDouble(data.getLevelInfoBean().getExp());
                        double width = DYNumberUtils.parseDouble(data.getLevelInfoBean().getUpgradeExp());
                        String experienceLength = DYNumberUtils.formatDecimal(length, 1);
                        String experienceWidth = DYNumberUtils.formatDecimal(width, 1);
                        String anchorEmpiricUpgrade = String.format(getResources().getString(R.string.anchor_level_upgrade), experienceLength, experienceWidth);
                        SpannableString spannableString = new SpannableString(anchorEmpiricUpgrade);
                        // The colored span starts at the first place the formatted upgrade figure
                        // appears in the text and covers it plus the three characters after it. If
                        // experienceWidth is "500.0" and starts at index 10, the span runs from 10
                        // to 18 (10 + 5 + 3), exclusive.
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fc_15)),
                                anchorEmpiricUpgrade.indexOf(experienceWidth), anchorEmpiricUpgrade.indexOf(experienceWidth) + experienceWidth.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        anchorEmpiricUpgradeTv.setText(spannableString);
                        anchorHighLevelTv.setVisibility(View.VISIBLE);
                        anchorHighLevelTv.setText(getResources().getString(R.string.my_lv) + "" + data.getLevelInfoBean().getNextLevel());
                    }

                    //等级的显示的动画
                    float progress = DYNumberUtils.parseFloat(data.getLevelInfoBean().getProgress()) * 100.0f;
                    // The upgrade text is revealed only when this animation ends.
                    animateLevelProgress(progress);
                }
                /*************对等级相关的结束***************/

                wonderfulMomentsDivider.setVisibility((data != null && data.getAccess() != null
                        && data.getAccess().getIsMomentHelp()) ? View.VISIBLE : View.GONE);
                wonderfulMoments.setVisibility((data != null && data.getAccess() != null
                        && data.getAccess().getIsMomentHelp()) ? View.VISIBLE : View.GONE);

                //主播萌王萌后入口
                if (data != null && data.getAccess() != null
                        && data.getAccess().isShowAnchorVideoExit()) {
                    llVideoOfAnchor.setVisibility(View.VISIBLE);
                    llVideoAnchorLine.setVisibility(View.VISIBLE);
                    showAnchorVideoTip();
                } else {
                    llVideoOfAnchor.setVisibility(View.GONE);
                    llVideoAnchorLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

            }
        });


        // onSuccess sends the text through onText, so both paths use the same rule: only the
        // response "1" shows live promotion.
        APIHelper.getInstance().getLivePromotionStatus(new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                onText(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                livePromotionLayout.setVisibility(View.GONE);
                // Called after every change to either promotion row, because the live and game
                // promotion responses can arrive in either order and the dividers depend on both.
                updatePromotionDivider();
            }

            @Override
            public void onText(String response) {
                super.onText(response);
                if (TextUtils.equals(response, "1")) {
                    livePromotionLayout.setVisibility(View.VISIBLE);
                } else {
                    livePromotionLayout.setVisibility(View.GONE);
                }
                updatePromotionDivider();
            }
        });


        // A whitelist value of "1" shows game promotion with a subtitle. A joinPlan of "0" gets
        // the tip string, and any other value gets the fixed call-to-action text.
        APIHelper.getInstance().getCpsWhitelist(new DefaultCallback<CpsWhitelistBean>() {
            @Override
            public void onSuccess(CpsWhitelistBean data) {
                super.onSuccess(data);
                if (data != null && data.whitelist.equals("1")) {
                    gamePromotionLayout.setVisibility(View.VISIBLE);
                    gamePromotionSubTitleTv.setVisibility(View.VISIBLE);
                    if (data.joinPlan.equals("0")) {
                        gamePromotionSubTitleTv.setText(getResources().getString(R.string.game_promotion_tip));
                    } else {
                        gamePromotionSubTitleTv.setText("立即推广手游");
                    }
                } else {
                    gamePromotionLayout.setVisibility(View.GONE);
                }
                updatePromotionDivider();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                gamePromotionLayout.setVisibility(View.GONE);
                updatePromotionDivider();
            }
        });

    }

    /**
     * Picks divider visibility from the two promotion rows. If both are visible, both dividers
     * show. If only one is visible, only promotionLayoutDiv shows. If neither is visible, both
     * dividers are hidden. Until the other request answers, that row's visibility is whatever the
     * layout or an earlier callback left.
     */
    private void updatePromotionDivider() {
        if (gamePromotionLayout.getVisibility() == View.VISIBLE && livePromotionLayout.getVisibility() == View.VISIBLE) {
            promotionLayoutDivLl.setVisibility(View.VISIBLE);
            promotionLayoutDiv.setVisibility(View.VISIBLE);
        } else if (gamePromotionLayout.getVisibility() == View.VISIBLE || livePromotionLayout.getVisibility() == View.VISIBLE) {
            promotionLayoutDiv.setVisibility(View.VISIBLE);
            promotionLayoutDivLl.setVisibility(View.GONE);
        } else {
            promotionLayoutDiv.setVisibility(View.GONE);
            promotionLayoutDivLl.setVisibility(View.GONE);
        }
    }

    /**
     * avatarUrl is the profile avatar and is the fallback. Statuses "0" and "2" show the URL from
     * the audit response with the overlay and a status label. Any other status, a null response or
     * a failed request shows the fallback with the overlay and label hidden; for example, status
     * "1" takes the fallback branch.
     */
    private void loadAvatar(final String avatarUrl) {

        APIHelper.getInstance().getAvatarAuditStatus(this, new DefaultCallback<AvatarAuditBean>() {
            @Override
            public void onSuccess(AvatarAuditBean data) {
                super.onSuccess(data);

                if (data != null) {
                    if ("0".equals(data.getStatus())) {             //人工审核
                        displayAvatar(data.getAvatarUrl());
                        statusTv.setText(getResources().getString(R.string.avatar_check));
                        // The under-review label uses 12 text size in white, while the rejected
                        // label uses 14 in red, so the two states look different on the same
                        // overlay.
                        statusTv.setTextSize(12);
                        // This color comes from another module's R class, not this app's R.
                        statusTv.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
                        avatarRoundImg.setVisibility(View.VISIBLE);
                        statusTv.setVisibility(View.VISIBLE);
                    } else if ("2".equals(data.getStatus())) {      //审核未通过
                        displayAvatar(data.getAvatarUrl());
                        statusTv.setText(getResources().getString(R.string.txt_avatar_not_pass));
                        statusTv.setTextSize(14);
                        statusTv.setTextColor(Color.parseColor("#ff3600"));
                        avatarRoundImg.setVisibility(View.VISIBLE);
                        statusTv.setVisibility(View.VISIBLE);
                    } else {                                        //其他状态使用原头像
                        displayAvatar(avatarUrl);
                        avatarRoundImg.setVisibility(View.GONE);
                        statusTv.setVisibility(View.GONE);
                    }
                } else {    //返回data为null
                    displayAvatar(avatarUrl);
                    avatarRoundImg.setVisibility(View.GONE);
                    statusTv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                //请求头像失败，使用旧头像
                displayAvatar(avatarUrl);
                avatarRoundImg.setVisibility(View.GONE);
                statusTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载头像图片
     *
     * @param avatarUrl 处理后的头像地址
     */
    private void displayAvatar(String avatarUrl) {
        ImageLoader.getInstance().loadImage(avatarImage, avatarUrl);
    }

    /**
     * objectAnimator执行动画方式
     *
     * @param renderOffset 等级进度百分比
     */
    private void animateLevelProgress(float renderOffset) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(anchorLevelPrb,
                "progress",
                new float[]{renderOffset});
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Keeps the upgrade text out of sight until the bar has finished filling, then
                // slides it in with anim_step_in.
                anchorEmpiricUpgradeTv.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(
                        getApplicationContext(),
                        R.anim.anim_step_in);
                anchorEmpiricUpgradeTv.startAnimation(anim);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Receives the messages posted by the room-load callbacks, so their UI work runs in this
     * handler. Codes other than the two handled here are ignored after the superclass has seen
     * them.
     */
    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);

        switch (msg.what) {
            case MSG_REFRESH_DANMU:
                updateDanmuHelperState();
                break;
            case MSG_SHOW_ERROR:
                // The dialog has no title, and its text is the String posted in msg.obj; the
                // button listener does nothing more.
                showDialog(this, null, (String) msg.obj, new ISingleButtonListener() {
                    @Override
                    public void onButtonClick() {
                    }
                });

                break;
            default:
                break;
        }
    }

    /**
     * 修改弹幕助手状态
     */
    private void updateDanmuHelperState() {
        if (roomBean == null) {
            showLongToast("直播间数据获取失败");
            finish();
        } else if (!roomBean.getState().equals("1")) {           //未直播      1代表直播中，其他代表未开播
            // With clickable set to false, touches on the card no longer trigger its click, so
            // onClick's danmu helper case is not reached.
            cardDanmuHelper.setClickable(false);
            hintDanmuHelper.setText(getResources().getString(R.string.hint_not_onLive));
            labelDanmuHelper.setTextColor(getResources().getColor(R.color.gray));
            hintDanmuHelper.setTextColor(getResources().getColor(R.color.gray));
            iconDanmuHelper.setImageResource(R.drawable.icon_danmu_helper_disabled);
        } else {    //直播中
            cardDanmuHelper.setClickable(true);
            hintDanmuHelper.setText(getResources().getString(R.string.index_danmuHelper_des));
            labelDanmuHelper.setTextColor(getResources().getColor(R.color.black_text));
            hintDanmuHelper.setTextColor(getResources().getColor(R.color.black_text));
            iconDanmuHelper.setImageResource(R.drawable.icon_danmu_helper_enabled);
        }
    }

    /**
     * Closes any dialog the base activity is showing, then shows a loading dialog whose dismiss
     * listener calls finish before requesting the attached room. Both outcomes dismiss the dialog
     * first. A non-null room is saved, triggers the danmu refresh and starts the link PK check; a
     * failure or null room posts an error and sets roomLoadFailed.
     */
    private void loadRoomInfo() {
        dismissDialog();
        showProgressDialog(this, getResources().getString(R.string.loading), true,
                new IDismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });

        DYApiManager.getInstance().getAttachRoomInfo(new HttpCallback<RoomBean>() {

            @Override
            public void onSuccess(RoomBean roomBean, String status) {
                dismissDialog();
                if (roomBean != null) {
                    roomLoadFailed = false;
                    AnchorRelationDetailActivity.this.roomBean = roomBean;
                    // The refresh is posted through the handler rather than called directly, so
                    // the state update runs in handleMessage2.
                    handler.sendEmptyMessage(MSG_REFRESH_DANMU);

                    // The permission check needs the room id, so it can only start after the room
                    // has loaded. Any successful text response shows the PK row and divider
                    // whatever its content, and a failure hides them.
                    APIHelper.getInstance().checkLinkPkPermission(AnchorRelationDetailActivity.this.roomBean.getId(), UserInfoManger.getInstance().getUid(), new DefaultStringCallback() {
                        @Override
                        public void onSuccess(String data) {
                            onText(data);
                        }

                        @Override
                        public void onText(String response) {
                            super.onText(response);
                            MasterLog.info("linkpk", "anchor has linkpk Permission");
                            itemLinkPkSymbol.setVisibility(View.VISIBLE);
                            itemLinkPkSymbolDivider.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            itemLinkPkSymbol.setVisibility(View.GONE);
                            itemLinkPkSymbolDivider.setVisibility(View.GONE);
                        }


                    });


                } else {
                    // A null room is reported through the error dialog and marks the load as
                    // failed, so the next tap on the danmu card retries loadRoomInfo.
                    handler.sendMessage(handler.obtainMessage(MSG_SHOW_ERROR, "服务器数据异常"));
                    roomLoadFailed = true;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                dismissDialog();
                // The failure path uses the same error dialog as a null room, with the server's
                // message as the text.
                handler.sendMessage(handler.obtainMessage(MSG_SHOW_ERROR, message));
                roomLoadFailed = true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.anchor_level_iv:
                // The icon and the progress bar log the same event and differ only in the a_type
                // extra, "anch" or "bar".
                PointManager.getInstance().dotWithExtra("click_anchor_levelprobar|page_my", DotUtil.toJsonPairs(
                        "a_type", "anch"));
                openLevelDetail();
                break;
            case R.id.anchor_level_prb:
                PointManager.getInstance().dotWithExtra("click_anchor_levelprobar|page_my", DotUtil.toJsonPairs(
                        "a_type", "bar"));
                openLevelDetail();
                break;
            case R.id.game_promotion_layout:      //游戏推广
                if (!DYViewUtils.isFastClick()) {
                    PointManager.getInstance().dot("click_anchor_mgcyap|page_my");
                    PromotionGameActivity.start(this, WebPageType.PROMOTE_GAME);
                }
                break;
            case R.id.live_promotion_layout:      //直播推广
                if (!DYViewUtils.isFastClick()) {
                    H5WebActivityNew.start(this, WebPageType.PROMOTE_MANAGER, true);
                }
                break;

            case R.id.my_level_lly:
                PointManager.getInstance().dot("click_anchor_anlevel|page_my");
                openLevelDetail();
                break;

            case R.id.card_gift_helper:
                openIncomeWeb();
                // This event is logged even when a fast repeat tap makes openIncomeWeb skip, and
                // openIncomeWeb logs its own income event when it does open the page.
                PointManager.getInstance().dot("click_pclive_gift|page_my");
                break;

            case R.id.card_contribution:
                openRankWeb();
                break;

            case R.id.item_lottery_record:       //抽奖记录

                if (!DYViewUtils.isFastClick()) {
                    H5WebActivity.start(this, WebPageType.LOTTERY_HISTORY.getTitle(), WebPageType.LOTTERY_HISTORY.getUrl());
                }

                break;

            case R.id.item_fans_symbol:
                if (!DYViewUtils.isFastClick()) {
                    H5WebActivity.start(this, WebPageType.FANS_SYMBOL);
                }
                break;

            case R.id.item_live_notice:
                if (!DYViewUtils.isFastClick()) {
                    startActivity(new Intent(this, LiveNoticeActivity.class));
                }
                break;
            case R.id.ll_video_of_anchor:
                PointManager.getInstance().dot("click_anchor_mwm|page_my");
                startActivity(new Intent(this, AnchorWonderVideoActivty.class));
                // Clears the stored first-visit flag so the red dot stays hidden on this and later
                // visits.
                hideAnchorVideoTip();
                break;
            case R.id.item_link_pk_symbol:
                if (!DYViewUtils.isFastClick()) {
                    PointManager.getInstance().dot("click_anchor_micpk|page_my");
                    H5WebActivity.start(this, WebPageType.LINK_PK_SYMBOL);
                }

                break;

            case R.id.wonderful_moments:       //萌神秀

                if (!DYViewUtils.isFastClick()) {
                    H5WebActivity.start(this, WebPageType.WONDFUL_MOMENTS, true);
                }

                break;
            case R.id.card_video_lookback:    //回看视频管理平台
                openLookbackSettings();
                break;

            case R.id.layout_energy_task_settings:
                EnergyTaskSettingActivity.start(this);
                // The extra is passed as the plain string "2" rather than built with
                // DotUtil.toJsonPairs.
                PointManager.getInstance().dotWithExtra("click_anchorlive_chargetask_set|page_live_anchor", "2");
                break;

            case R.id.card_danmu_helper:    //弹幕助手
                // After a failed load the tap retries: it shows the loading dialog again and
                // reloads, and only a later tap after success opens the helper.
                if (roomLoadFailed) {
                    loadRoomInfo();
                } else {
                    PointManager.getInstance().dot("click_pclive_msgaide|page_my");
                    Intent intent = new Intent(this, DanmuHelperActivity.class);
                    intent.putExtra("roomBean", roomBean);
                    startActivity(intent);
                }
                break;
            case R.id.layout_anchor_settings:
                if (!DYViewUtils.isFastClick()) {
                    H5WebActivity.start(this, WebPageType.ANCHOR_LIVE_SETTING, true);
                }
                break;

            case R.id.btnClose:
                this.goBack(view);
                break;

            case R.id.action_bar_right:      //右上角等级详情
                PointManager.getInstance().dot("click_anchor_leveldetail|page_my");
                openLevelDetail();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转等级详情
     */
    private void openLevelDetail() {
        if (!DYViewUtils.isFastClick()) {
            H5WebActivity.start(this, WebPageType.MY_ANCHOR_LEVEL, getResources().getColor(R.color.my_level_color));
        }
    }

    /**
     * Both the event and the page opening are skipped on a fast repeat tap.
     */
    private void openIncomeWeb() {
        if (!DYViewUtils.isFastClick()) {
            PointManager.getInstance().dot("click_anchor_income|page_my");
            AuthorWebActivity.show(this, "我的收益", 2);
        }
    }

    private void openRankWeb() {
        if (!DYViewUtils.isFastClick()) {
            PointManager.getInstance().dot("click_anchor_rank|page_my");
            AuthorWebActivity.show(this, "贡献榜", 3, UserInfoManger.getInstance().getUid(), "2");
        }
    }


    /**
     * Unlike most entries, there is no fast-tap check here, so each tap logs and opens the
     * lookback page.
     */
    private void openLookbackSettings() {
        PointManager.getInstance().dot("click_anchor_lbackset|page_my");
        H5WebActivity.start(this, WebPageType.LOOKBACK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any MSG_REFRESH_DANMU or MSG_SHOW_ERROR still queued, so they are not handled
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The stored flag defaults to true, so the red dot shows on every visit until
     * hideAnchorVideoTip stores false.
     */
    public void showAnchorVideoTip() {
        if (new SpHelper("key_video_of_anchor").getBoolean("isShowAnchorNewTip", true)) {
            redDotFirstEnter.setVisibility(View.VISIBLE);
        } else {
            redDotFirstEnter.setVisibility(View.GONE);
        }
    }

    public void hideAnchorVideoTip() {
        SpHelper spHelper = new SpHelper("key_video_of_anchor");
        // Writes only while the flag is still true, so later taps on the entry change nothing.
        if (spHelper.getBoolean("isShowAnchorNewTip", true)) {
            spHelper.putBoolean("isShowAnchorNewTip", false);
            redDotFirstEnter.setVisibility(View.GONE);
        }
    }

}
