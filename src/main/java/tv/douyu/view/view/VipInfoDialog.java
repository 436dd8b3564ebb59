/*
 * Shows a user card for one chat user and decides which buttons and manage options it offers,
 * based on the bound user data, the display mode and two pairs of role codes. bindUserInfo is the
 * entry point. It resets a set of boolean flags, applies one of three looks (noble, girl, plain)
 * through applyStyle, and then runs a role matrix, a special-account check and the mode branches
 * in that order. Each step overwrites flags and view visibility, so later steps win.
 * applayFuLaLayoutStyle can be layered on afterwards and restyles the card with the report row and
 * bottom bar hidden. onClick reads the flags only when manage is tapped, and it drives the follow,
 * private message, home page, noble purchase and report actions, all keyed by the uid that
 * getRoomId returns.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.localbridge.interfaces.OnSDKCallback;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.dy.live.activity.DanmuActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.girl.GirlInfoDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.dialog.AbsInfoDialog;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.dialog.ManageUserInfoDialog;
import tv.douyu.view.dialog.ReportUserInfoDialog;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * Builds on AbsInfoDialog, which supplies mRootView, mContext, mIvClose and the base onClick. The
 * mode has to be set, through the three-argument constructor or setMode, before bindUserInfo runs,
 * because that method reads it once while binding.
 */
public class VipInfoDialog extends AbsInfoDialog {
    /**
     * Uids of the users whose danmu the viewer shielded, shared by the user dialogs; created on
     * first use (null until then).
     */
    public static List<String> cachedList;

    private MyAlertDialog mAlertDialog;
    /**
     * The bound user. It is null until bindUserInfo receives a non-null bean. getRoomId, the show
     * event, the noble style and the letter and manage handlers all read it.
     */
    private UserInfoBean mUserInfoBean;
    private RankBean mRankBean;

    private RelativeLayout mOutMainLayout;
    private LinearLayout mControlBottomlayout;
    private CustomImageView mIvTopBackgroud;
    private FrameLayout mFlNobleMiddle;
    private FrameLayout mGirlFlNobleMiddle;
    private RelativeLayout mMainlayout;
    private CustomImageView mDialogVipIv;
    private CustomImageView mDialogTipIv;
    private Button mBtnWebsiteLetter;
    private CustomImageView mDegreeIcon;
    private CustomImageView mVipIcon;
    private CustomImageView mVipLevelIcon;
    private TextView mVipNameTxt;
    private TextView mBtnReportDanmu;
    private TextView mBtnManage;
    private View mLineDividerIv;
    private ReportUserInfoDialog mReportUserInfoDialog;
    private TextView mDukeTv;
    private TextView mGirlDukeTv;
    /**
     * Read only inside bindUserInfo. Mode 0 keeps the report button shown, and any other value
     * sets hideReport. Modes 2 and 10 share one branch that clears every manage flag. Modes 9, 11,
     * 12, 13 and 14 each have their own branch, and all other values keep the flags that the role
     * matrix produced.
     */
    private int mode; //this is to check the display option

    /**
     * A static list that is replaced by a new empty list every time initViews runs, so all
     * instances share whichever list was created last.
     */
    public static List<String> mList;

    // 时长选项及对应秒数
    private String[] mDurationLabels = {"1\u5206\u949f", "10\u5206\u949f", "30\u5206\u949f", "1\u5c0f\u65f6", "8\u5c0f\u65f6",
            "1\u5929", "3\u5929", "7\u5929", "30\u5929"};
    private long[] mDurationSeconds = {60L, 600L, 1800L, 3600L, 28800L, 86400L, 259200L, 604800L, 2592000L};

    /**
     * Only stores the value. Nothing is redrawn here, and the new mode takes effect on the next
     * bindUserInfo call.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private ImageView mBtnFansLevelIv;
    //主页
    private TextView mBtnHomePageTv;
    //关注
    private LinearLayout mBtnFollowLl;
    private ImageView mBtnFollowIv;
    private TextView mBtnFollowBt;

    private boolean visible = true;
    /**
     * Passed to ReportUserInfoDialog.bindUser when report is tapped. bindUserInfo sets it from the
     * mode and from the role matrix, and it starts false for a new dialog.
     */
    private boolean hideReport = false;

    public VipInfoDialog(Context context) {
        super(context);
    }

    public VipInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Same as the two-argument constructor followed by setMode, so the mode is already in place
     * when bindUserInfo first runs.
     */
    public VipInfoDialog(Context context, int themeResId,int mode) {
        super(context, themeResId);
        setMode(mode);
    }

    protected VipInfoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_vip_info;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    protected void initViews() {
        mList = new ArrayList<>();
        // The report dialog is created once per card and reused. Each report tap rebinds it with
        // the current user and hideReport instead of building a new one.
        mReportUserInfoDialog = new ReportUserInfoDialog(mContext, R.style.MyDialogNoSpeakInfoStyle);
        mDukeTv = (TextView) mRootView.findViewById(R.id.tv_duke_level);
        mGirlDukeTv = (TextView) mRootView.findViewById(R.id.girl_tv_duke_level);
        mLineDividerIv = mRootView.findViewById(R.id.line_divider_iv);
        mOutMainLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_out_mainlayout);
        mIvTopBackgroud = (CustomImageView) mRootView.findViewById(R.id.iv_top_background);
        mFlNobleMiddle = (FrameLayout) mRootView.findViewById(R.id.fl_noble_middle);
        mFlNobleMiddle.setOnClickListener(this);
        mGirlFlNobleMiddle = (FrameLayout) mRootView.findViewById(R.id.girl_fl_noble_middle);
        mGirlFlNobleMiddle.setOnClickListener(this);
        mMainlayout = (RelativeLayout) mRootView.findViewById(R.id.mainlayout);
        mControlBottomlayout = (LinearLayout) mRootView.findViewById(R.id.control_bottomlayout);
        mBtnWebsiteLetter = (Button) mRootView.findViewById(R.id.btn_website_letter);
        mBtnWebsiteLetter.setOnClickListener(this);
        mDialogVipIv = (CustomImageView) mRootView.findViewById(R.id.dialog_vip_iv);
        mDialogVipIv.setOnClickListener(this);
        mDialogTipIv = (CustomImageView) mRootView.findViewById(R.id.dialog_tip_iv);
        mDegreeIcon = (CustomImageView) mRootView.findViewById(R.id.degree_icon);
        mVipIcon = (CustomImageView) mRootView.findViewById(R.id.vip_icon);
        mVipLevelIcon = (CustomImageView) mRootView.findViewById(R.id.vip_level_icon);
        mVipNameTxt = (TextView) mRootView.findViewById(R.id.vip_name_txt);
        mBtnReportDanmu = (TextView) mRootView.findViewById(R.id.btn_report_danmu);
        mBtnManage = (TextView) mRootView.findViewById(R.id.btn_manage);
        mBtnFansLevelIv = (ImageView) mRootView.findViewById(R.id.img_fans_level);
        mBtnHomePageTv = (TextView) mRootView.findViewById(R.id.btn_home_page);
        mBtnFollowLl = (LinearLayout) mRootView.findViewById(R.id.btn_follow);
        mBtnFollowIv = (ImageView) mRootView.findViewById(R.id.btn_follow_iv);
        mBtnFollowBt = (TextView) mRootView.findViewById(R.id.btn_follow_bt);
        mBtnReportDanmu.setOnClickListener(this);
        mBtnManage.setOnClickListener(this);
        mBtnHomePageTv.setOnClickListener(this);
        // The follow row's listener set here is removed again by bindUserInfo until the follow
        // status query answers.
        mBtnFollowLl.setOnClickListener(this);
        setupExtras();
        // The show event sends the bound user's nl as "level", falling back to "0" when no user is
        // bound yet, so showing the card before binding still reports safely without a null user.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                PointManager.getInstance().reportEvent("show_usercard|com_module", DotUtil.toJsonPairs(new String[]{"level", mUserInfoBean != null ? mUserInfoBean.getNl() : "0"}));
            }
        });
    }

    private void setupExtras() {
    }

    /**
     * Alternative styling with the same three branches, checked in the same order (noble first,
     * then girl, then plain) and at the same sizes as applyStyle. Unlike applyStyle, every branch
     * hides the report button, the bottom control bar and the divider. The noble branch reads nl
     * from mUserInfoBean, so it needs a bound user when isNobel is true.
     */
    private void applayFuLaLayoutStyle(boolean isNobel, boolean isGirl) {
        //增加贵族
        if (isNobel) {
            // Looks up the noble symbol for this user's nl level. When no symbol is found, the tip
            // image gets null here, while the card background below gets an empty string.
            NobleSymbolBean bean = NobleManager.getInstance().getNobleSymbol(mUserInfoBean.getNl());
            ImageLoader.getInstance().loadImage(mDialogTipIv, bean != null ? bean.getSymbolPic3() : null);
            mDialogTipIv.setVisibility(View.VISIBLE);
            // In this style the noble middle bar gets a drawable background, whereas applyStyle
            // gives it a translucent color.
            mFlNobleMiddle.setBackgroundResource(R.drawable.middle_duke_tip_shape);
            mFlNobleMiddle.setVisibility(View.VISIBLE);
            mGirlFlNobleMiddle.setVisibility(View.GONE);
            mLineDividerIv.setVisibility(View.GONE);

            // The noble card is 303 by 196 dp. The same params object is given to both the top
            // background and mMainlayout so that they overlap exactly, and the outer layout takes
            // the same 303 dp width with wrap-content height.
            RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(303f), DYDensityUtils.dip2px(196f));
            // A fresh drawee hierarchy with a 300 ms fade that stretches the image to the full
            // bounds. Placeholder and failure share one drawable, so the card shows that art while
            // loading and when loading fails.
            GenericDraweeHierarchy hierarch = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.icon_duke_myself), ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(mContext.getResources().getDrawable(R.drawable.icon_duke_myself), ScalingUtils.ScaleType.FIT_XY)
                    .build();
            mIvTopBackgroud.setHierarchy(hierarch);
            mIvTopBackgroud.setLayoutParams(topParam);
// 加载资源
            ImageLoader.getInstance().loadImage(mIvTopBackgroud, bean != null ? bean.getCardBg2() : "");
            // The 49 dp top padding moves the name row below the card art, with 18 dp at the sides
            // and none at the bottom.
            mMainlayout.setPadding(DYDensityUtils.dip2px(18f), DYDensityUtils.dip2px(49f), DYDensityUtils.dip2px(18f), 0);
            mMainlayout.setLayoutParams(topParam);
            LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(303f), ViewGroup.LayoutParams.WRAP_CONTENT);
            mOutMainLayout.setLayoutParams(outerLayoutParams);
            mVipNameTxt.setTextColor(Color.WHITE);
            mBtnReportDanmu.setTextColor(Color.WHITE);
            mBtnReportDanmu.setVisibility(View.GONE);
            Drawable reportNormalIcon = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            reportNormalIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnReportDanmu.setCompoundDrawables(reportNormalIcon, null, null, null);
            mIvClose.setImageResource(R.drawable.icon_noble_dialog_close);
            // The bottom bar is 38 dp high, sits below mainlayout and spans the background's left
            // and right edges. In the noble look it is inset 18.5 dp on each side to match the
            // card art.
            RelativeLayout.LayoutParams mbottomparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38f));
            mbottomparam.setMargins(DYDensityUtils.dip2px(18.5f), 0, DYDensityUtils.dip2px(18.5f), 0);
            mbottomparam.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mbottomparam.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            mbottomparam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            mControlBottomlayout.setLayoutParams(mbottomparam);
            mControlBottomlayout.setVisibility(View.GONE);
            // The manage button starts hidden in every branch. bindUserInfo decides whether to
            // show it, but the calls that come after that decision leave it hidden.
            mBtnManage.setVisibility(View.GONE);
            mBtnManage.setTextColor(getContext().getResources().getColor(R.color.fc_09));
            Drawable mManageIcon = getContext().getResources().getDrawable(R.drawable.icon_dialog_manage);
            // The manage icon is bounded by the report icon's minimum size rather than its own, so
            // both icons draw at the same size.
            mManageIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnManage.setCompoundDrawables(null, null, mManageIcon, null);

        } else if (isGirl) {
            mDialogTipIv.setVisibility(View.GONE);
            mGirlFlNobleMiddle.setVisibility(View.VISIBLE);
            mFlNobleMiddle.setVisibility(View.GONE);
            mLineDividerIv.setVisibility(View.GONE);

            // The girl look is 258 by 158 dp, with no side insets on the bottom bar.
            RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(258f), DYDensityUtils.dip2px(158f));
            mIvTopBackgroud.setImageResource(R.drawable.girl_alert_my_dialog_icon);
            mIvTopBackgroud.setLayoutParams(topParam);

            mMainlayout.setPadding(0, DYDensityUtils.dip2px(5f), 0, 0);
            mMainlayout.setLayoutParams(topParam);
            LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(258f), ViewGroup.LayoutParams.WRAP_CONTENT);
            mOutMainLayout.setLayoutParams(outerLayoutParams);
            mVipNameTxt.setTextColor(Color.WHITE);
            mBtnReportDanmu.setTextColor(Color.WHITE);
            mBtnReportDanmu.setVisibility(View.GONE);
            Drawable reportNormalIcon = getContext().getResources().getDrawable(R.drawable.girl_report_normal_icon);
            reportNormalIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnReportDanmu.setCompoundDrawables(reportNormalIcon, null, null, null);
            mIvClose.setImageResource(R.drawable.icon_noble_dialog_close);
            RelativeLayout.LayoutParams mbottomparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38f));
            mbottomparam.setMargins(0, 0, 0, 0);
            mbottomparam.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mbottomparam.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            mbottomparam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            mControlBottomlayout.setLayoutParams(mbottomparam);
            mControlBottomlayout.setVisibility(View.GONE);
            mBtnManage.setVisibility(View.GONE);
            mBtnManage.setTextColor(getContext().getResources().getColor(R.color.girl_manage_text_color));
            Drawable mManageIcon = getContext().getResources().getDrawable(R.drawable.girl_icon_dialog_manage);
            mManageIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnManage.setCompoundDrawables(null, null, mManageIcon, null);
        } else {
            mDialogTipIv.setVisibility(View.GONE);
            // The plain branch still assigns the translucent color to the hidden middle bar, so a
            // later applyStyle noble call, which sets the same color, finds it unchanged.
            mFlNobleMiddle.setBackgroundColor(Color.parseColor("#40ffffff"));
            mFlNobleMiddle.setVisibility(View.GONE);
            mGirlFlNobleMiddle.setVisibility(View.GONE);
            mLineDividerIv.setVisibility(View.GONE);


            // The plain look is 258 by 130 dp, the shortest of the three, with a 5 dp top padding.
            RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(258f), DYDensityUtils.dip2px(130f));
            mIvTopBackgroud.setImageResource(R.drawable.alert_duke_dialog_shape);
            mIvTopBackgroud.setLayoutParams(topParam);

            mMainlayout.setPadding(0, DYDensityUtils.dip2px(5f), 0, 0);
            mMainlayout.setLayoutParams(topParam);
            LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(258f), ViewGroup.LayoutParams.WRAP_CONTENT);
            mOutMainLayout.setLayoutParams(outerLayoutParams);
            mVipNameTxt.setTextColor(Color.parseColor("#333333"));
            mBtnReportDanmu.setTextColor(Color.parseColor("#333333"));
            mBtnReportDanmu.setVisibility(View.GONE);
            Drawable reportNormalIcon = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            reportNormalIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnReportDanmu.setCompoundDrawables(reportNormalIcon, null, null, null);
            mIvClose.setImageResource(R.drawable.btn_close_bg);
            RelativeLayout.LayoutParams mbottomparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38f));
            mbottomparam.setMargins(0, 0, 0, 0);
            mbottomparam.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mbottomparam.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            mbottomparam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            mControlBottomlayout.setLayoutParams(mbottomparam);
            mControlBottomlayout.setVisibility(View.GONE);
            mBtnManage.setVisibility(View.GONE);
            mBtnManage.setTextColor(getContext().getResources().getColor(R.color.fc_09));
            Drawable mManageIcon = getContext().getResources().getDrawable(R.drawable.icon_dialog_manage);
            mManageIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnManage.setCompoundDrawables(null, null, mManageIcon, null);
        }
    }

    /**
     * Sets the card to one of three looks. Noble is tested before girl, so a user with a positive
     * nl in fula mode still gets the noble look. Every branch shows the report button, the bottom
     * bar and the divider, but leaves manage hidden. Like the other style method, the noble branch
     * needs mUserInfoBean bound.
     */
    public void applyStyle(boolean isNobel, boolean isGirl) {
        //增加贵族
        if (isNobel) {
            NobleSymbolBean bean = NobleManager.getInstance().getNobleSymbol(mUserInfoBean.getNl());
            ImageLoader.getInstance().loadImage(mDialogTipIv, bean != null ? bean.getSymbolPic3() : "");
            mDialogTipIv.setVisibility(View.VISIBLE);
            // Here the noble middle bar gets a translucent white color and is shown, which gives
            // the entry that leads to the purchase page.
            mFlNobleMiddle.setBackgroundColor(Color.parseColor("#40ffffff"));
            mFlNobleMiddle.setVisibility(View.VISIBLE);
            mGirlFlNobleMiddle.setVisibility(View.GONE);

            RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(303f), DYDensityUtils.dip2px(196f));
            GenericDraweeHierarchy hierarch = new GenericDraweeHierarchyBuilder(mContext.getResources())
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.dialog_noble_bg), ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(mContext.getResources().getDrawable(R.drawable.dialog_noble_bg), ScalingUtils.ScaleType.FIT_XY)
                    .build();
            mIvTopBackgroud.setHierarchy(hierarch);
            mIvTopBackgroud.setLayoutParams(topParam);
// 加载资源
            ImageLoader.getInstance().loadImage(mIvTopBackgroud, bean != null ? bean.getCardBg() : "");
            mMainlayout.setPadding(DYDensityUtils.dip2px(18f), DYDensityUtils.dip2px(49f), DYDensityUtils.dip2px(18f), 0);
            mMainlayout.setLayoutParams(topParam);
            mLineDividerIv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(303f), ViewGroup.LayoutParams.WRAP_CONTENT);
            mOutMainLayout.setLayoutParams(outerLayoutParams);
            mVipNameTxt.setTextColor(Color.WHITE);
            mBtnReportDanmu.setTextColor(Color.WHITE);
            Drawable reportNormalIcon = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            reportNormalIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnReportDanmu.setCompoundDrawables(reportNormalIcon, null, null, null);
            mBtnReportDanmu.setVisibility(View.VISIBLE);
            mIvClose.setImageResource(R.drawable.icon_noble_dialog_close);
            RelativeLayout.LayoutParams mbottomparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38f));
            mbottomparam.setMargins(DYDensityUtils.dip2px(18.5f), 0, DYDensityUtils.dip2px(18.5f), 0);
            mbottomparam.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            mbottomparam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            mbottomparam.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mControlBottomlayout.setLayoutParams(mbottomparam);
            // Unlike the fula style, the bottom bar is made visible, so the report, letter and
            // follow buttons can appear.
            mControlBottomlayout.setVisibility(View.VISIBLE);
            mBtnManage.setVisibility(View.GONE);
            mBtnManage.setTextColor(getContext().getResources().getColor(R.color.fc_09));
            Drawable mManageIcon = getContext().getResources().getDrawable(R.drawable.icon_dialog_manage);
            mManageIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnManage.setCompoundDrawables(null, null, mManageIcon, null);
        } else if (isGirl) {
            mDialogTipIv.setVisibility(View.GONE);
            mGirlFlNobleMiddle.setVisibility(View.VISIBLE);
            mFlNobleMiddle.setVisibility(View.GONE);

            // Girl look: 258 by 158 dp with its own top image and girl-specific report and manage
            // icons and colors.
            RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(258f), DYDensityUtils.dip2px(158f));
            mIvTopBackgroud.setImageResource(R.drawable.girl_alert_top_dialog_icon);
            mIvTopBackgroud.setLayoutParams(topParam);
            mMainlayout.setPadding(0, DYDensityUtils.dip2px(5f), 0, 0);
            mMainlayout.setLayoutParams(topParam);
            mLineDividerIv.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(258f), ViewGroup.LayoutParams.WRAP_CONTENT);
            mOutMainLayout.setLayoutParams(outerLayoutParams);
            mVipNameTxt.setTextColor(Color.WHITE);
            mBtnReportDanmu.setTextColor(Color.WHITE);
            Drawable reportNormalIcon = getContext().getResources().getDrawable(R.drawable.girl_report_normal_icon);
            reportNormalIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnReportDanmu.setCompoundDrawables(reportNormalIcon, null, null, null);
            mBtnReportDanmu.setVisibility(View.VISIBLE);
            mIvClose.setImageResource(R.drawable.icon_noble_dialog_close);
            RelativeLayout.LayoutParams mbottomparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38f));
            mbottomparam.setMargins(0, 0, 0, 0);
            mbottomparam.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            mbottomparam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            mbottomparam.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mControlBottomlayout.setLayoutParams(mbottomparam);
            mControlBottomlayout.setVisibility(View.VISIBLE);
            mBtnManage.setVisibility(View.GONE);
            mBtnManage.setTextColor(getContext().getResources().getColor(R.color.girl_manage_text_color));
            Drawable mManageIcon = getContext().getResources().getDrawable(R.drawable.girl_icon_dialog_manage);
            mManageIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnManage.setCompoundDrawables(null, null, mManageIcon, null);
        } else {
            mDialogTipIv.setVisibility(View.GONE);
            mFlNobleMiddle.setBackgroundColor(Color.parseColor("#40ffffff"));
            mFlNobleMiddle.setVisibility(View.GONE);
            mGirlFlNobleMiddle.setVisibility(View.GONE);


            // Plain look: 258 by 130 dp, with dark text and the standard report and close icons.
            RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(258f), DYDensityUtils.dip2px(130f));
            mIvTopBackgroud.setImageResource(R.drawable.alert_top_dialog_shape);
            mIvTopBackgroud.setLayoutParams(topParam);

            mMainlayout.setPadding(0, DYDensityUtils.dip2px(5f), 0, 0);
            mMainlayout.setLayoutParams(topParam);
            LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(258f), ViewGroup.LayoutParams.WRAP_CONTENT);
            mOutMainLayout.setLayoutParams(outerLayoutParams);
            mLineDividerIv.setVisibility(View.VISIBLE);
            mVipNameTxt.setTextColor(Color.parseColor("#333333"));
            mBtnReportDanmu.setTextColor(Color.parseColor("#333333"));
            Drawable reportNormalIcon = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            reportNormalIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnReportDanmu.setCompoundDrawables(reportNormalIcon, null, null, null);
            mBtnReportDanmu.setVisibility(View.VISIBLE);
            mIvClose.setImageResource(R.drawable.btn_close_bg);
            RelativeLayout.LayoutParams mbottomparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38f));
            mbottomparam.setMargins(0, 0, 0, 0);
            mbottomparam.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mbottomparam.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_top_background);
            mbottomparam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_top_background);
            mControlBottomlayout.setLayoutParams(mbottomparam);
            mControlBottomlayout.setVisibility(View.VISIBLE);
            mBtnManage.setVisibility(View.GONE);
            mBtnManage.setTextColor(getContext().getResources().getColor(R.color.fc_09));
            Drawable mManageIcon = getContext().getResources().getDrawable(R.drawable.icon_dialog_manage);
            mManageIcon.setBounds(0, 0, reportNormalIcon.getMinimumWidth(), reportNormalIcon.getMinimumHeight());
            mBtnManage.setCompoundDrawables(null, null, mManageIcon, null);
        }
    }

    /**
     * The seven flags on these lines are reset at the start of each bindUserInfo and read only
     * when manage is tapped. Each one switches a single ManageUserInfoDialog option: showManage
     * the shield option, showSuperFlag kill, isNoble give-house-manage, isHost
     * cancel-house-manage, isRoomAdmin together with isSpecialRole no-speak, and showSuperRole
     * no-speak-all.
     */
    private boolean showManage = false;
    private boolean showSuperFlag = false;
    private boolean isNoble = false;
    private boolean isHost = false;

    private boolean isRoomAdmin = false;
    /**
     * isSpecialRole and showSuperRole are set only by the special-account check in bindUserInfo.
     * No later branch clears them, so they survive every mode branch.
     */
    private boolean isSpecialRole = false;
    private boolean showSuperRole = false;

    /**
     * 根据传入的userInfoBean 设置不同的样式
     *
     * @param userInfoBean
     */
    public void bindUserInfo(UserInfoBean userInfoBean, RankBean rankBean, boolean fulaModel) {
        // Resetting every flag first stops a reused dialog from carrying over options from the
        // user it showed before. With a null bean, only this reset and the null assignment happen,
        // and the views keep whatever they last showed.
        showManage = false;
        showSuperFlag = false;
        isNoble = false;
        isHost = false;
        isRoomAdmin = false;
        isSpecialRole = false;
        showSuperRole = false;
        // mUserInfoBean has to be assigned before applyStyle, because its noble branch reads nl
        // from the field rather than from the parameter.
        mUserInfoBean = userInfoBean;
        mRankBean = rankBean;

        if (userInfoBean != null) {
            // A user counts as noble when nl converts to a number above zero. For example, nl "3"
            // selects the noble look, while nl "0" selects the girl look when fulaModel is true
            // and the plain look otherwise.
            applyStyle(DYNumberUtils.toInt(userInfoBean.getNl()) > 0, fulaModel);
            mDukeTv.setText("了解贵族特权");
            mGirlDukeTv.setText("了解小姐姐特权");
            MasterLog.info("VipInfoDialog", "UserInfoBean:" + userInfoBean.toString());
            mBtnWebsiteLetter.setVisibility(View.VISIBLE);
            mDegreeIcon.setVisibility(View.VISIBLE);
            mVipLevelIcon.setVisibility(View.VISIBLE);
            // Defaults before the role matrix: the give-house-manage and no-speak options are on
            // and cancel-house-manage is off. Nearly every matrix branch overwrites some of these.
            isNoble = true;
            isHost = false;
            showSuperRole = false;
            isRoomAdmin = true;
            // Mode 0 shows the report button and leaves hideReport false. Any other mode sets
            // hideReport, and mode 2 also turns off the shield option.
            if (mode != 0) {
                hideReport = true;
            } else {
                hideReport = false;
                mBtnReportDanmu.setVisibility(View.VISIBLE);
            }
            if (mode == 2) {
                showManage = false;
            } else {
                showManage = true;
            }
            MasterLog.verbose("usercard100", "mUserInfoBean.getLevel(): " + userInfoBean.getLevel());
            MasterLog.verbose("usercard100", "mUserInfoBean.getUserurl(): " + userInfoBean.getUserUrl());
            MasterLog.verbose("usercard100", "mUserInfoBean.getGt(): " + userInfoBean.getMedalIcon());

            //设置是否显示特权勋章
            if (TextUtils.equals("null", userInfoBean.getMedalIcon()) || userInfoBean.getMedalIcon().isEmpty()) {
                mVipIcon.setVisibility(View.GONE);
            } else {
                mVipIcon.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().loadImage(mVipIcon, userInfoBean.getMedalIcon());
            //设置等级icon
            if (TextUtils.equals("null", userInfoBean.getLevel()) || userInfoBean.getLevel().isEmpty()) {
                mVipLevelIcon.setVisibility(View.GONE);
            } else {
                mVipLevelIcon.setVisibility(View.VISIBLE);
            }
            // With isChangeLevel true, the level string is loaded directly as an image address.
            // Otherwise RankInfoManager turns the level into an icon URL first.
            if (userInfoBean.isChangeLevel()){
                ImageLoader.getInstance().loadImage(mVipLevelIcon, userInfoBean.getLevel());
            }else{
                ImageLoader.getInstance().loadImage(mVipLevelIcon, RankInfoManager.getInstance(mContext).getLevelIconUrl(userInfoBean.getLevel()));
            }
            ImageLoader.getInstance().loadImage(mDialogVipIv, userInfoBean.getUserUrl());
            mVipNameTxt.setText(userInfoBean.getName());
            String myRole = userInfoBean.getMyRoomRg();
            String myHostRole = userInfoBean.getMyRoomPg();
            String mclevel = userInfoBean.getRankLevel();
            String mchostlevel = userInfoBean.getPageLevel();
            userInfoBean.getBadgeLevel();
            // Manage is switched on here. Matrix branches, a later applyStyle call and the final
            // flag check can hide it again, and nothing after this line shows it.
            mBtnManage.setVisibility(View.VISIBLE);
            String roleString = "";
            // roleString is built from the getMyRoomRg/getMyRoomPg pair and roleString2 from the
            // getRankLevel/getPageLevel pair. For example, codes "5","0" give roleString "主播", and
            // "2","0" give roleString2 "房管", which lands in the branch that sets isHost and offers
            // cancel-house-manage.
            roleString = getRoleStringWithRole(myRole, myHostRole);
            // Under every outer branch, roleString2 "超管" hides the degree icon, clears isNoble,
            // isHost and isRoomAdmin, sets hideReport and turns off showManage.
            if (roleString.equals("房管")) {
                String roleString2 = getRoleStringWithRole(mclevel, mchostlevel);
                //根据直播间身份display
                if (roleString2.equals("房管")) {
                    mDegreeIcon.setImageResource(R.drawable.icon_fg);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                } else if (roleString2.equals("主播")) {
                    mDegreeIcon.setImageResource(R.drawable.icon_zb);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                    mBtnManage.setVisibility(View.GONE);
                } else if (roleString2.equals("超管")) {
                    mVipNameTxt.setTextColor(Color.WHITE);
                    mBtnReportDanmu.setVisibility(View.GONE);
                    mDegreeIcon.setVisibility(View.GONE);
                    mDegreeIcon.setImageResource(R.drawable.icon_cg);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                    hideReport = true;
                    showManage = false;
                } else {
                    mDegreeIcon.setVisibility(View.GONE);
                    isNoble = false;
                    isHost = false;
                }
            } else if (roleString.equals("主播")) {
                String roleString2 = getRoleStringWithRole(mclevel, mchostlevel);
                // Outer "主播" with inner "房管" is the only pairing in this branch that sets isHost,
                // offering cancel-house-manage.
                if (roleString2.equals("房管")) {
                    mDegreeIcon.setImageResource(R.drawable.icon_fg);
                    isRoomAdmin = false;
                    isNoble = false;
                    isHost = true;
                } else if (roleString2.equals("主播")) {
                    mDegreeIcon.setImageResource(R.drawable.icon_zb);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;

                    // "主播" on both sides leaves no manage option and hides report actions.
                    hideReport = true;
                    showManage = false;
                } else if (roleString2.equals("超管")) {
                    mVipNameTxt.setTextColor(Color.WHITE);
                    mDegreeIcon.setVisibility(View.GONE);
                    mDegreeIcon.setImageResource(R.drawable.icon_cg);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                    hideReport = true;
                    showManage = false;
                } else {
                    mDegreeIcon.setVisibility(View.GONE);
                    isNoble = true;
                    isHost = false;
                }
            } else if (roleString.equals("超管")) {
                String roleString2 = getRoleStringWithRole(mclevel, mchostlevel);
                if (roleString2.equals("房管")) {
                    showSuperFlag = true;
                    isRoomAdmin = false;
                    mDegreeIcon.setImageResource(R.drawable.icon_fg);
                    isNoble = false;
                    isHost = true;
                    showManage = false;

                } else if (roleString2.equals("主播")) {
                    showSuperFlag = true;
                    mDegreeIcon.setImageResource(R.drawable.icon_zb);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                    showManage = false;
                    mBtnManage.setVisibility(View.GONE);
                } else if (roleString2.equals("超管")) {
                    mVipNameTxt.setTextColor(Color.WHITE);
                    mDegreeIcon.setVisibility(View.GONE);
                    mDegreeIcon.setImageResource(R.drawable.icon_cg);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                    hideReport = true;
                    showManage = false;

                } else {
                    showSuperFlag = true;
                    mDegreeIcon.setVisibility(View.GONE);
                    showManage = false;
                }
            } else {
                String roleString2 = getRoleStringWithRole(mclevel, mchostlevel);
                if (roleString2.equals("房管")) {
                    mDegreeIcon.setImageResource(R.drawable.icon_fg);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                } else if (roleString2.equals("主播")) {
                    mDegreeIcon.setImageResource(R.drawable.icon_zb);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                    showManage = true;
                } else if (roleString2.equals("超管")) {
                    mVipNameTxt.setTextColor(Color.WHITE);
                    mDegreeIcon.setVisibility(View.GONE);
                    mDegreeIcon.setImageResource(R.drawable.icon_cg);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                    hideReport = true;
                    showManage = false;
                } else {
                    mDegreeIcon.setVisibility(View.GONE);
                    isNoble = false;
                    isHost = false;
                    isRoomAdmin = false;
                }
            }
            // 未登录时不提供管理操作
            if (!UserInfoManger.getInstance().hasNickname()) {
                // showManage, isSpecialRole and showSuperRole are left as they are for a viewer
                // without a nickname.
                isNoble = false;
                isHost = false;
                showSuperFlag = false;
                isRoomAdmin = false;
                mBtnReportDanmu.setVisibility(View.VISIBLE);
            }


            // Any Ct other than empty, "0", "1", "2" or "3" marks a special account. For example,
            // Ct "9" seen with roleString "超管" sets isSpecialRole and showSuperRole, while Ct "7"
            // sets neither, so in mode 0 the final check hides manage.
            if (!TextUtils.isEmpty(userInfoBean.getCt()) && !TextUtils.equals(userInfoBean.getCt(), "0") && !TextUtils.equals(userInfoBean.getCt(), "1")
                    && !TextUtils.equals(userInfoBean.getCt(), "2") && !TextUtils.equals(userInfoBean.getCt(), "3")) {
                // Only the level icon line is guarded by this if statement. The statements after
                // it run for every special account.
                if (TextUtils.isEmpty(userInfoBean.getLevel()) || TextUtils.equals(userInfoBean.getLevel(), "null"))
                    mVipLevelIcon.setVisibility(View.GONE);
                mBtnWebsiteLetter.setVisibility(View.GONE);
                isNoble = false;
                isHost = false;
                showSuperFlag = false;
                isRoomAdmin = false;
                mBtnReportDanmu.setVisibility(View.GONE);
                showManage = false;
                // 特殊职号隐藏举报，禁言踢人等操作
                if (TextUtils.equals(roleString, "超管") || TextUtils.equals(roleString, "房管") || TextUtils.equals(roleString, "主播")) {
                    if (TextUtils.equals(userInfoBean.getCt(), "9") || TextUtils.equals(userInfoBean.getCt(), "15") || TextUtils.equals(userInfoBean.getCt(), "12")) {
                        if (TextUtils.equals(roleString, "超管")) {
                            showSuperRole = true;
                        }
                        isSpecialRole = true;

                    }
                }
            }
            //根据模式 显示相关功能
            if (mode != 2 && mode != 10) {
                // None of the listed mode branches touch isSpecialRole or showSuperRole. Every
                // branch except 11 clears isNoble, isHost, showSuperFlag and isRoomAdmin.
                if (mode == 9) {
                    isNoble = false;
                    isHost = false;
                    showSuperFlag = false;
                    isRoomAdmin = false;
                    showManage = false;
                    mBtnReportDanmu.setVisibility(View.GONE);
                    hideReport = true;
                } else if (mode == 11) {
                    // Mode 11 only restyles. The flags stay as computed, but the fula style hides
                    // the report button and the bottom bar.
                    applayFuLaLayoutStyle(DYNumberUtils.toInt(userInfoBean.getNl()) > 0, fulaModel);
                } else if (mode == 12) {
                    // Mode 12 runs applyStyle again, which hides manage, and then forces the
                    // bottom bar, the follow row and the report button to show.
                    applyStyle(DYNumberUtils.toInt(userInfoBean.getNl()) > 0, fulaModel);
                    mControlBottomlayout.setVisibility(View.VISIBLE);
                    mBtnFollowLl.setVisibility(View.VISIBLE);
                    mBtnWebsiteLetter.setVisibility(View.GONE);
                    isNoble = false;
                    isHost = false;
                    showSuperFlag = false;
                    isRoomAdmin = false;
                    showManage = false;
                    mBtnReportDanmu.setVisibility(View.VISIBLE);
                    hideReport = true;
                } else if (mode == 14) {
                    mBtnWebsiteLetter.setVisibility(View.VISIBLE);
                    isNoble = false;
                    isHost = false;
                    showSuperFlag = false;
                    isRoomAdmin = false;
                    showManage = false;
                    mBtnReportDanmu.setVisibility(View.VISIBLE);
                    hideReport = true;
                } else if (mode == 13) {
                    mVipLevelIcon.setVisibility(View.GONE);
                    mBtnWebsiteLetter.setVisibility(View.VISIBLE);
                    isNoble = false;
                    isHost = false;
                    showSuperFlag = false;
                    isRoomAdmin = false;
                    mBtnReportDanmu.setVisibility(View.VISIBLE);
                    // Mode 13 is the only mode branch that turns showManage on, which keeps the
                    // manage button and its shield option.
                    showManage = true;
                    hideReport = true;
                }
            } else {
                // Modes 2 and 10 land here: every role flag is cleared, the report button is shown
                // and hideReport is set.
                isNoble = false;
                isHost = false;
                showSuperFlag = false;
                isRoomAdmin = false;
                showManage = false;
                mBtnReportDanmu.setVisibility(View.VISIBLE);
                hideReport = true;
            }
            // Recomputed from the same two codes, so it matches the value the matrix used.
            String roleString2 = getRoleStringWithRole(mclevel, mchostlevel);
            // getRoomId returns the bound uid, so this applies the fula style when the card shows
            // the current user.
            if (UserInfoManger.getInstance().isCurrentUser(getRoomId())) {
                applayFuLaLayoutStyle(DYNumberUtils.toInt(userInfoBean.getNl()) <= 0 ? false : true, fulaModel);
            }
            // A "超管" second pair always ends in the plain fula look, whatever nl is. Because this
            // runs after the current-user restyle, it wins over it.
            if (roleString2.equals("超管")) {
                applayFuLaLayoutStyle(false, false);
                mDialogTipIv.setVisibility(View.GONE);
                if (userInfoBean.isShowSuperIcon()) {
                    mIvTopBackgroud.setImageResource(R.drawable.report_super_bg);
                }

                mBtnReportDanmu.setVisibility(View.GONE);
                mBtnWebsiteLetter.setVisibility(View.GONE);

            }

            //真爱粉等级icon
            if (TextUtils.isEmpty(userInfoBean.getRoomId()) || TextUtils.isEmpty(userInfoBean.getFansLevel()) || TextUtils.isEmpty(userInfoBean.getFansName())) {
                mBtnFansLevelIv.setVisibility(View.GONE);
            } else {
                mBtnFansLevelIv.setVisibility(View.VISIBLE);
                mBtnFansLevelIv.setImageDrawable(FansMetalManager.getInstance().getFansMetal(mContext, userInfoBean.getRoomId(), userInfoBean.getFansName(), userInfoBean.getFansLevel()));

            }


            // Manage is hidden when it would offer nothing. For example, mode 9 with Ct "0" leaves
            // every flag false.
            if (!showManage && !showSuperFlag && !isNoble && !isHost && !isRoomAdmin && !isSpecialRole && !showSuperRole) {
                mBtnManage.setVisibility(View.GONE);
            }

            // Runs after the mode branches, so for an anchor it overrides modes 13 and 14, which
            // show the letter button.
            if (userInfoBean.isAnchor()) {
                mBtnWebsiteLetter.setVisibility(View.GONE);
                mBtnHomePageTv.setVisibility(View.GONE);
            }


            //关注
            mBtnFollowLl.setOnClickListener(null);
            mBtnFollowLl.setVisibility(View.VISIBLE);
            updateFollowState(false);
            followed = false;
            // Code 1 or 2 means followed, 0 or 3 means not followed, and any other code hides the
            // row. A null code returns early without re-attaching the listener, so the row stays
            // inert. onFail re-attaches the listener but keeps the "not followed" state.
            DYSDKBridgeUtil.queryFollowStatus(getRoomId(), new OnSDKCallback() {

                @Override
                public void onSuccess(Object response) {
                    handleFollowResult((Integer) response);
                }

                public void handleFollowResult(Integer code) {
                    if (code == null) {
                        return;
                    }

                    mBtnFollowLl.setOnClickListener(VipInfoDialog.this);

                    if (code == 1 || code == 2) {//已关注
                        followed = true;
                        updateFollowState(true);
                    } else if (code == 0 || code == 3) {//未关注
                        followed = false;
                        updateFollowState(false);
                    } else {
                        mBtnFollowLl.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(int code) {
                    mBtnFollowLl.setOnClickListener(VipInfoDialog.this);
                }

            });

        }
    }


    /**
     * Changes only the text, color and icon. Callers set the followed field themselves.
     */
    private void updateFollowState(boolean followed) {
        if (followed) {
            mBtnFollowBt.setText("已关注");
            mBtnFollowBt.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_black));
            mBtnFollowIv.setImageResource(R.drawable.anchor_followed);

        } else {
            mBtnFollowBt.setText("关注");
            mBtnFollowBt.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            mBtnFollowIv.setImageResource(R.drawable.anchor_follow);

        }
    }

    /**
     * 获取角色标签
     * <p>
     * 角色:2、4是房管，5是主播；第二个参数为5时是超管
     */
    private String getRoleStringWithRole(String myRole, String myHostRole) {
        // The second code is checked last, so "5" there overrides the first code: ("2","5") gives
        // "超管", ("5","0") gives "主播", and ("3", null) gives "". Calling equals on the literal
        // means a null code yields "" instead of throwing.
        String roleStr = "";
        if ("2".equals(myRole) || "4".equals(myRole)) {
            roleStr = "房管";
        } else if ("5".equals(myRole)) {
            roleStr = "主播";
        }
        if ("5".equals(myHostRole))
        {
            roleStr = "超管";
        }
        return roleStr;
    }

    /**
     * Set only by the follow query in bindUserInfo. The toggle on tap does not change it, since
     * the card is dismissed before the request is sent.
     */
    private boolean followed = false;

    @Override
    public void onClick(final View v) {
        // The base onClick runs for every click before the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_follow:
                // The card closes before the login check, so it closes even when the login dialog
                // opens instead. The login call casts mContext to Activity, so the dialog needs an
                // Activity context.
                dismiss();
                //未登录，唤起登录
                if (!UserInfoManger.getInstance().hasNickname()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) mContext, mContext.getClass().getName(), "click_usercard_noble");
                } else {
                    // Sends action 1 when the user is already followed and 0 otherwise. The toast
                    // text is chosen from the value followed had before the toggle, for example
                    // "取消成功" when it was true. onFail gives no feedback.
                    int mAction = followed ? 1 : 0;
                    DYSDKBridgeUtil.setFollowStatus(getRoomId(), mAction, new OnSDKCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            handleFollowToggle((Void) response);
                        }

                        public void handleFollowToggle(Void res) {
                            updateFollowState(!followed);
                            ToastUtils.show((CharSequence) (followed ? "取消成功" : "关注成功"));
                        }

                        @Override
                        public void onFail(int code) {
                        }
                    });
                }
                break;
            // Tapping the avatar and tapping the home page button do the same thing: dismiss, then
            // open the space for the bound uid.
            case R.id.dialog_vip_iv:
                dismiss();
                DYSDKBridgeUtil.openSpace(getRoomId());
                break;
            //跳转到贵族的开通页面
            case R.id.fl_noble_middle:
                // Without a nickname, the login dialog opens and the method returns without
                // dismissing the card or reporting the event.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) mContext, mContext.getClass().getName(), "click_usercard_noble");
                    return;
                }

                // Inside the player activities, BaseEvent(22) is posted instead of opening the
                // purchase page directly. DanmuActivity passes the live room id, and any other
                // context passes an empty id.
                if (mContext instanceof MobilePlayerActivity || mContext instanceof AudioPlayerActivity){
                    EventBus.getDefault().post(new BaseEvent(22));
                } else if(mContext instanceof DanmuActivity){
                    NoblePurchaseActivity.show(mContext, UserInfoManger.getInstance().getLiveRoomId());
                }else {
                    NoblePurchaseActivity.show(mContext, "");
                }
                PointManager.getInstance().reportEvent("click_usercard_noble|com_module", DotUtil.toJsonPairs(new String[]{"level", mUserInfoBean != null ? mUserInfoBean.getNl() : "0"}));
                dismiss();
                break;
            // 跳转到用户私信
            case R.id.btn_website_letter:
                // The event is reported before the login check and reads nl from mUserInfoBean, so
                // this needs a bound user. The login path casts mContext to FragmentActivity.
                PointManager.getInstance().reportEvent("click_usercard_prmsg|page_studio_l", DotUtil.toJsonPairs(new String[]{"level", String.valueOf(DYNumberUtils.toInt(mUserInfoBean.getNl()))}));
                if (!UserInfoManger.getInstance().hasNickname()) {
                    LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) mContext, "", "click_usercard_prmsg");
                } else {
                    DYSDKBridgeUtil.openPrivateChat(mContext, getRoomId());
                }
                break;
            case R.id.btn_manage:
                if (!UserInfoManger.getInstance().hasNickname()) {
                    dismiss();
                    LoginDialogManager.getInstance().showLoginDialog((Activity) mContext, mContext.getClass().getName(), "click_usercard_noble");
                    return;
                }
                // A new manage dialog is built on each tap and given this card. The flags are read
                // at tap time, so they reflect the last bindUserInfo call.
                ManageUserInfoDialog mManagerDialog = new ManageUserInfoDialog(mContext, R.style.MyDialogNoSpeakInfoStyle);
                mManagerDialog.setDialogAndUser(this, mUserInfoBean);
                mManagerDialog.setShieldVisible(showManage);
                mManagerDialog.setKillVisible(showSuperFlag);
                mManagerDialog.setGiveHouseManageVisible(isNoble);
                mManagerDialog.setCancelHouseManageVisible(isHost);
                mManagerDialog.setNoSpeakVisible(isRoomAdmin, isSpecialRole);
                mManagerDialog.setNoSpeakAllVisible(showSuperRole);
                mManagerDialog.show();
                break;
            //举报
            case R.id.btn_report_danmu:
                // Reports r_type "1", then rebinds the shared report dialog with the current user
                // and hideReport before showing it.
                PointManager.getInstance().reportEvent("click_msg_username_sel|page_studio_l", DotUtil.toJsonPairs(new String[]{"r_type", "1"}));
                mReportUserInfoDialog.bindUser(mUserInfoBean, hideReport, this);
                mReportUserInfoDialog.show();
                break;

            case R.id.girl_fl_noble_middle:
                // Same login rule as the noble bar. When logged in, it opens a GirlInfoDialog card
                // and then closes this one.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) mContext, mContext.getClass().getName(), "click_usercard_noble");
                    return;
                }
                GirlInfoDialog infoDialog = new GirlInfoDialog();
                infoDialog.showUserCard(getContext());
                dismiss();
                break;
            case R.id.btn_home_page:
                dismiss();
                DYSDKBridgeUtil.openSpace(getRoomId());
                break;
            default:
                break;
        }


    }


    @Override
    protected String getRoomId() {
        // Returns the bound user's uid rather than a room id, and falls back to the base value
        // before binding. The follow calls, the space, private chat and the current-user check all
        // use it.
        return mUserInfoBean != null ? mUserInfoBean.getUid() : super.getRoomId();
    }
}
