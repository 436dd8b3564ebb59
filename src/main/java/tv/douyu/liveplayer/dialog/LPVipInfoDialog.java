/*
 * Builds and configures the user card dialog that a live room shows for a tapped user: the avatar,
 * name, medal, level and fan badge, a follow button, and buttons for private message, report and
 * moderation. bindUserInfo is the entry point. It resets the permission flags, picks a visual
 * style from the noble level and the girl flag, and works out which moderation actions to offer by
 * comparing the viewer's room role with the target's role, then adjusting for login state, the ct
 * field and dialogType. setDialogStyle and applyPrivateStyle each restyle the same shared views,
 * so whichever runs last decides the look. onClick reads the flags and userInfo stored by
 * bindUserInfo to open the manage, report, follow and private-chat flows, so bindUserInfo must run
 * before the dialog is shown.
 */
package tv.douyu.liveplayer.dialog;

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

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.localbridge.interfaces.OnSDKCallback;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.orhanobut.logger.MasterLog;

import air.tv.douyu.comics.R;
import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.girl.GirlInfoDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * A user info card built on AbsInfoDialog, which supplies rootView, closeButton and context and
 * calls getLayoutId and initViews to inflate and bind the views.
 */
public class LPVipInfoDialog extends AbsInfoDialog {

    /**
     * Chooses the per-caller overrides in bindUserInfo. Values 0, 2, 9, 10, 11, 12, 13 and 14 are
     * tested there, and any other value only gets the default role-based setup.
     */
    private int dialogType;
    private UserInfoBean userInfo;
    private RankBean rankInfo;
    private LPReportUserInfoDialog reportDialog;
    private CustomImageView nobleSymbolIcon;
    private CustomImageView vipIcon;
    private CustomImageView vipLevelIcon;
    private CustomImageView degreeIcon;
    private CustomImageView avatarIcon;
    private TextView nameText;
    private TextView manageBtn;
    private TextView reportDanmuBtn;
    private LinearLayout bottomLayout;

    private CustomImageView topBackground;

    /**
     * Nine labels, kept index-aligned with durationSeconds below.
     */
    private String[] durationLabels = {"1\u5206\u949f", "10\u5206\u949f", "30\u5206\u949f", "1\u5c0f\u65f6", "8\u5c0f\u65f6",
            "1\u5929", "3\u5929", "7\u5929", "30\u5929"};
    /**
     * Durations in seconds, from 60 (one minute) through 3600 (one hour) and 86400 (one day) up to
     * 2592000 (30 × 86400, thirty days); entry i pairs with durationLabels[i].
     */
    private long[] durationSeconds = {60, 600, 1800, 3600, 28800, 86400, 259200, 604800, 2592000};
    private Button websiteLetterBtn;
    /**
     * Passed to the report dialog when the report button is clicked; bindUserInfo sets it from
     * dialogType and role and never resets it in resetFlags.
     */
    private boolean reportAllowed;
    /**
     * showNoSpeak, showKick, showBan, showSetAdmin, showRemoveAdmin, showLock and showSuperManage
     * are the moderation flags; bindUserInfo recomputes them on every bind and the manage button
     * hands them to LPManageUserInfoDialog.
     */
    private boolean showNoSpeak;
    private DYPlayerView playerView;
    private boolean showKick;
    private boolean showBan;
    private boolean showSetAdmin;
    private boolean showRemoveAdmin;
    private MyAlertDialog alertDialog;
    private RelativeLayout mainLayout;
    private FrameLayout nobleMiddleLayout;
    private FrameLayout girlMiddleLayout;
    private TextView dukeLevelText;
    private TextView girlDukeLevelText;
    private View dividerView;
    private RelativeLayout outMainLayout;
    private boolean showLock;
    private boolean showSuperManage;
    private TextView homePageBtn;


    public LPVipInfoDialog(Context context) {
        super(context);
    }

    /**
     * Stores the type before any bind so that bindUserInfo's dialogType branches see it; this path
     * leaves reportDialog unset.
     */
    public LPVipInfoDialog(Context context, int theme, int type) {
        super(context, theme);
        setDialogType(type);
    }

    /**
     * The only constructor that creates reportDialog and keeps playerView, both of which the
     * report and manage buttons use later.
     */
    public LPVipInfoDialog(Context context, int theme, DYPlayerView playerView) {
        super(context, theme);
        initReportDialog(playerView);
    }

    protected LPVipInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public void setDialogType(int type) {
        this.dialogType = type;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.lp_view_vip_info;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    protected void initViews() {
        dukeLevelText = (TextView) rootView.findViewById(R.id.tv_duke_level);
        girlDukeLevelText = (TextView) rootView.findViewById(R.id.girl_tv_duke_level);
        dividerView = rootView.findViewById(R.id.line_divider_iv);
        outMainLayout = (RelativeLayout) rootView.findViewById(R.id.rl_out_mainlayout);
        topBackground = (CustomImageView) rootView.findViewById(R.id.iv_top_background);
        nobleMiddleLayout = (FrameLayout) rootView.findViewById(R.id.fl_noble_middle);
        nobleMiddleLayout.setOnClickListener(this);

        girlMiddleLayout = (FrameLayout) rootView.findViewById(R.id.girl_fl_noble_middle);
        girlMiddleLayout.setOnClickListener(this);

        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainlayout);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.control_bottomlayout);
        websiteLetterBtn = (Button) rootView.findViewById(R.id.btn_website_letter);
        websiteLetterBtn.setOnClickListener(this);
        avatarIcon = (CustomImageView) rootView.findViewById(R.id.dialog_vip_iv);
        avatarIcon.setOnClickListener(this);
        nobleSymbolIcon = (CustomImageView) rootView.findViewById(R.id.dialog_tip_iv);
        degreeIcon = (CustomImageView) rootView.findViewById(R.id.degree_icon);

        vipIcon = (CustomImageView) rootView.findViewById(R.id.vip_icon);
        vipLevelIcon = (CustomImageView) rootView.findViewById(R.id.vip_level_icon);
        nameText = (TextView) rootView.findViewById(R.id.vip_name_txt);
        reportDanmuBtn = (TextView) rootView.findViewById(R.id.btn_report_danmu);
        manageBtn = (TextView) rootView.findViewById(R.id.btn_manage);
        // These follow and fan-badge views are fields declared further down the class; they are
        // bound here together with the rest.
        fansLevelIcon = (ImageView) rootView.findViewById(R.id.img_fans_level);
        homePageBtn = (TextView) rootView.findViewById(R.id.btn_home_page);
        followLayout = (LinearLayout) rootView.findViewById(R.id.btn_follow);
        followIcon = (ImageView) rootView.findViewById(R.id.btn_follow_iv);
        followText = (TextView) rootView.findViewById(R.id.btn_follow_bt);

        reportDanmuBtn.setOnClickListener(this);
        manageBtn.setOnClickListener(this);
        homePageBtn.setOnClickListener(this);
        followLayout.setOnClickListener(this);

        afterViewsBound();

        // On show, records a display event whose level is the target's noble level, falling back
        // to "0" when nothing has been bound yet.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                PointManager.getInstance().addDot("show_usercard|com_module", DotUtil.toJsonPairs(new String[]{"level", userInfo != null ? userInfo.getNl() : "0"}));
            }
        });
    }

    private boolean initialized = true;

    /**
     * The report dialog is created once here with the same player view and reused for every later
     * report click; bind refreshes its data each time.
     */
    private void initReportDialog(DYPlayerView playerView) {
        this.playerView = playerView;
        reportDialog = new LPReportUserInfoDialog(context, R.style.MyDialogNoSpeakInfoStyle, playerView);
    }

    private void afterViewsBound() {

    }

    /**
     * Alternative styling used when the card shows the viewer themselves (dialogType 11 or the
     * current user's uid), and with (false, false) for a target with the pg-based role. It lays
     * out the same three branches as setDialogStyle but hides the report button, the divider and
     * the bottom button row, and uses different background art.
     */
    private void applyPrivateStyle(boolean isDuke, boolean isGirl){
        // Sizes are in dp: the noble card is 303 wide by 196 high, the girl card 258 by 158 and
        // the plain card 258 by 130; each branch overwrites the width, height and margin it needs.
        int ratio = 303;
        int titleWidth = 258;
        int marginMy = 18;
        int titleHeight = 196;
        if(isDuke){
            // Looks up the noble symbol data by the raw nl string; when the lookup gives nothing,
            // the icon and background loads below get null or empty URLs instead.
            NobleSymbolBean nsb = NobleManager.getInstance().getNobleSymbol(userInfo.getNl());
            ImageLoader.getInstance().load(nobleSymbolIcon, (nsb != null ? nsb.getSymbolPic3() : null));
            nobleSymbolIcon.setVisibility(View.VISIBLE);
            nobleMiddleLayout.setBackgroundResource(R.drawable.middle_duke_tip_shape);
            nobleMiddleLayout.setVisibility(View.VISIBLE);
            girlMiddleLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            //背景图
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(ratio),DYDensityUtils.dip2px(titleHeight));
            // Placeholder and failure images are the same local drawable, so the card keeps a
            // usable background while the remote one loads or if it fails; FIT_XY stretches both
            // to the fixed card size.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(R.drawable.icon_duke_myself, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.icon_duke_myself, ScalingUtils.ScaleType.FIT_XY)
                    .build();
            topBackground.setHierarchy(hierarchy);
            topBackground.setLayoutParams(topParams);
            ImageLoader.getInstance().load(topBackground, (nsb != null ? nsb.getCardBg2() : ""));
            // Top padding of 49 dp pushes the name and avatar below the header art; side margins
            // of 18 dp only apply to the noble layout.
            mainLayout.setPadding(DYDensityUtils.dip2px(marginMy), DYDensityUtils.dip2px(49), DYDensityUtils.dip2px(marginMy), 0);
            mainLayout.setLayoutParams(topParams);
            LinearLayout.LayoutParams	linearParams1 = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(ratio), LinearLayout.LayoutParams.WRAP_CONTENT);
            // The outer block gets LinearLayout params, matching a LinearLayout parent, with the
            // card width and content height.
            this.outMainLayout.setLayoutParams(linearParams1);
            nameText.setTextColor(Color.WHITE);
            reportDanmuBtn.setTextColor(Color.WHITE);
            // The icon is still installed even though the button is hidden, so a later
            // setVisibility(VISIBLE) from bindUserInfo shows it already styled.
            reportDanmuBtn.setVisibility(View.GONE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable .getMinimumHeight());
            reportDanmuBtn.setCompoundDrawables(drawable, null, null, null);
            closeButton.setImageResource(R.drawable.icon_noble_dialog_close);
            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38));
            mLayoutParams2.setMargins(DYDensityUtils.dip2px(18.5f), 0, DYDensityUtils.dip2px(18.5f), 0);
            mLayoutParams2.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT,
                    R.id.iv_top_background);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,
                    R.id.iv_top_background);
            bottomLayout.setLayoutParams(mLayoutParams2);
            // The bottom row is placed below mainLayout and aligned to the background's edges, but
            // stays hidden in this self-view style.
            bottomLayout.setVisibility(View.GONE);
            manageBtn.setVisibility(View.GONE);
        }else if(isGirl){
            nobleSymbolIcon.setVisibility(View.GONE);
            girlMiddleLayout.setVisibility(View.VISIBLE);
            nobleMiddleLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            titleWidth = 258;
            titleHeight = 158;
            marginMy = 0;
            //背景图
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(titleWidth),
                    DYDensityUtils.dip2px(titleHeight));
            topBackground.setImageResource(R.drawable.girl_alert_my_dialog_icon);
            topBackground.setLayoutParams(topParams);

            // marginMy is 0 here and is used without dp conversion, so the sides get no padding;
            // only the 5 dp top padding applies.
            mainLayout.setPadding(marginMy, DYDensityUtils.dip2px(5), marginMy, 0);
            mainLayout.setLayoutParams(topParams);
            LinearLayout.LayoutParams	linearParams1 = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(titleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
            this.outMainLayout.setLayoutParams(linearParams1);
            nameText.setTextColor(Color.WHITE);
            reportDanmuBtn.setTextColor(Color.WHITE);
            reportDanmuBtn.setVisibility(View.GONE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.girl_report_normal_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable .getMinimumHeight());
            reportDanmuBtn.setCompoundDrawables(drawable, null, null, null);

            closeButton.setImageResource(R.drawable.icon_noble_dialog_close);
            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38));
            mLayoutParams2.setMargins(0, 0, 0, 0);
            mLayoutParams2.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT,
                    R.id.iv_top_background);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,
                    R.id.iv_top_background);
            bottomLayout.setLayoutParams(mLayoutParams2);
            bottomLayout.setVisibility(View.GONE);

            manageBtn.setVisibility(View.GONE);
            manageBtn.setTextColor(getContext().getResources().getColor(R.color.girl_manage_text_color));
            Drawable drawable3 = getContext().getResources().getDrawable(R.drawable.girl_icon_dialog_manage);
            drawable3.setBounds(0, 0, drawable.getMinimumWidth(), drawable .getMinimumHeight());
            manageBtn.setCompoundDrawables(null, null, drawable3, null);
        }else{
            // For a plain card nobleMiddleLayout gets a translucent white background but stays
            // hidden; later code in this class does not show it for this style.
            nobleSymbolIcon.setVisibility(View.GONE);
            nobleMiddleLayout.setBackgroundColor(Color.parseColor("#40ffffff"));
            nobleMiddleLayout.setVisibility(View.GONE);
            girlMiddleLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            titleWidth = 258;
            titleHeight = 130;
            marginMy = 0;
            //背景图
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(titleWidth),
                    DYDensityUtils.dip2px(titleHeight));
            topBackground.setImageResource(R.drawable.alert_duke_dialog_shape);
            topBackground.setLayoutParams(topParams);

            mainLayout.setPadding(marginMy, DYDensityUtils.dip2px(5), marginMy, 0);
            mainLayout.setLayoutParams(topParams);
            LinearLayout.LayoutParams	linearParams1 = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(titleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
            this.outMainLayout.setLayoutParams(linearParams1);
            nameText.setTextColor(Color.parseColor("#333333"));
            reportDanmuBtn.setTextColor(Color.parseColor("#333333"));

            reportDanmuBtn.setVisibility(View.GONE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable .getMinimumHeight());
            reportDanmuBtn.setCompoundDrawables(drawable, null, null, null);

            closeButton.setImageResource(R.drawable.btn_close_bg);
            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38));
            mLayoutParams2.setMargins(0, 0, 0, 0);
            mLayoutParams2.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT,
                    R.id.iv_top_background);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,
                    R.id.iv_top_background);
            bottomLayout.setLayoutParams(mLayoutParams2);
            bottomLayout.setVisibility(View.GONE);
            manageBtn.setTextColor(getContext().getResources().getColor(R.color.fc_09));
            Drawable drawable2 = getContext().getResources().getDrawable(R.drawable.icon_dialog_manage);
            drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable .getMinimumHeight());
            manageBtn.setCompoundDrawables(null, null, drawable2, null);
            manageBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Default styling applied from bindUserInfo for every non-null user and again for dialogType
     * 12. Duke wins over girl when both are true. Unlike applyPrivateStyle, it shows the report
     * button, the divider and the bottom row. The duke branch reads userInfo, so userInfo must
     * already be set; bindUserInfo assigns it before calling here.
     */
    public void setDialogStyle(boolean isDuke, boolean isGirl){
        int ratio = 303;
        int titleWidth = 258;
        int marginMy = 18;
        int titleHeight = 196;
        if(isDuke){
            // An empty string rather than null is loaded when no noble symbol is found, unlike
            // applyPrivateStyle's null for the same icon.
            NobleSymbolBean nsb = NobleManager.getInstance().getNobleSymbol(userInfo.getNl());
            ImageLoader.getInstance().load(nobleSymbolIcon, (nsb != null ? nsb.getSymbolPic3() : ""));
            nobleSymbolIcon.setVisibility(View.VISIBLE);
            nobleMiddleLayout.setBackgroundColor(Color.parseColor("#40ffffff"));
            nobleMiddleLayout.setVisibility(View.VISIBLE);
            girlMiddleLayout.setVisibility(View.GONE);

            //背景图
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(ratio),DYDensityUtils.dip2px(titleHeight));
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(R.drawable.dialog_noble_bg, ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(R.drawable.dialog_noble_bg, ScalingUtils.ScaleType.FIT_XY)
                    .build();
            topBackground.setHierarchy(hierarchy);
            topBackground.setLayoutParams(topParams);
            // Loads the card background from the noble data over the dialog_noble_bg placeholder;
            // without noble data it loads "" and relies on the placeholder and failure image.
            ImageLoader.getInstance().load(topBackground, (nsb != null ? nsb.getCardBg() : ""));
            mainLayout.setPadding(DYDensityUtils.dip2px(marginMy), DYDensityUtils.dip2px(49), DYDensityUtils.dip2px(marginMy), 0);
            mainLayout.setLayoutParams(topParams);
            // The divider is visible in every branch of this style, while applyPrivateStyle hides
            // it in every branch.
            dividerView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams	linearParams1 = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(ratio), LinearLayout.LayoutParams.WRAP_CONTENT);
            this.outMainLayout.setLayoutParams(linearParams1);
            nameText.setTextColor(Color.WHITE);
            reportDanmuBtn.setTextColor(Color.WHITE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable .getMinimumHeight());
            reportDanmuBtn.setCompoundDrawables(drawable, null, null, null);
            reportDanmuBtn.setVisibility(View.VISIBLE);
            closeButton.setImageResource(R.drawable.icon_noble_dialog_close);
            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38));
            // 18.5 dp side margins inset the bottom row inside the 303 dp noble card; the other
            // two styles use zero margins.
            mLayoutParams2.setMargins(DYDensityUtils.dip2px(18.5f), 0, DYDensityUtils.dip2px(18.5f), 0);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT,
                    R.id.iv_top_background);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,
                    R.id.iv_top_background);
            mLayoutParams2.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            bottomLayout.setLayoutParams(mLayoutParams2);
            // The bottom row is shown in every branch here; dialogType 12 sets it visible again
            // after its own restyle call.
            bottomLayout.setVisibility(View.VISIBLE);
        }else if(isGirl){
            nobleSymbolIcon.setVisibility(View.GONE);
            girlMiddleLayout.setVisibility(View.VISIBLE);
            nobleMiddleLayout.setVisibility(View.GONE);
            titleWidth = 258;
            titleHeight = 158;
            marginMy = 0;
            //背景图
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(titleWidth),
                    DYDensityUtils.dip2px(titleHeight));
            topBackground.setImageResource(R.drawable.girl_alert_top_dialog_icon);
            topBackground.setLayoutParams(topParams);

            mainLayout.setPadding(marginMy, DYDensityUtils.dip2px(5), marginMy, 0);
            mainLayout.setLayoutParams(topParams);
            dividerView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams	linearParams1 = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(titleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
            this.outMainLayout.setLayoutParams(linearParams1);
            nameText.setTextColor(Color.WHITE);
            reportDanmuBtn.setTextColor(Color.WHITE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.girl_report_normal_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable .getMinimumHeight());
            reportDanmuBtn.setCompoundDrawables(drawable, null, null, null);
            reportDanmuBtn.setVisibility(View.VISIBLE);
            closeButton.setImageResource(R.drawable.icon_noble_dialog_close);
            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38));
            mLayoutParams2.setMargins(0, 0, 0, 0);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT,
                    R.id.iv_top_background);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,
                    R.id.iv_top_background);
            mLayoutParams2.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            bottomLayout.setLayoutParams(mLayoutParams2);
            bottomLayout.setVisibility(View.VISIBLE);
            // The manage button is hidden in the girl style, but bindUserInfo turns it back on
            // right after this method returns and hides it again only for some roles or when no
            // flag is set.
            manageBtn.setVisibility(View.GONE);
            manageBtn.setTextColor(getContext().getResources().getColor(R.color.girl_manage_text_color));
            Drawable drawable3 = getContext().getResources().getDrawable(R.drawable.girl_icon_dialog_manage);
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
            manageBtn.setCompoundDrawables(null, null, drawable3, null);
        }else{
            nobleSymbolIcon.setVisibility(View.GONE);
            nobleMiddleLayout.setBackgroundColor(Color.parseColor("#40ffffff"));
            nobleMiddleLayout.setVisibility(View.GONE);
            girlMiddleLayout.setVisibility(View.GONE);
            titleWidth = 258;
            titleHeight = 130;
            marginMy = 0;

            //背景图
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(titleWidth),
                    DYDensityUtils.dip2px(titleHeight));
            topBackground.setImageResource(R.drawable.alert_top_dialog_shape);
            topBackground.setLayoutParams(topParams);

            mainLayout.setPadding(marginMy, DYDensityUtils.dip2px(5), marginMy, 0);
            mainLayout.setLayoutParams(topParams);
            LinearLayout.LayoutParams	linearParams1 = new LinearLayout.LayoutParams(DYDensityUtils.dip2px(titleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
            this.outMainLayout.setLayoutParams(linearParams1);
            dividerView.setVisibility(View.VISIBLE);
            nameText.setTextColor(Color.parseColor("#333333"));
            reportDanmuBtn.setTextColor(Color.parseColor("#333333"));
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable .getMinimumHeight());
            reportDanmuBtn.setCompoundDrawables(drawable, null, null, null);
            reportDanmuBtn.setVisibility(View.VISIBLE);
            closeButton.setImageResource(R.drawable.btn_close_bg);
            RelativeLayout.LayoutParams mLayoutParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(38));
            mLayoutParams2.setMargins(0, 0, 0, 0);
            mLayoutParams2.addRule(RelativeLayout.BELOW, R.id.mainlayout);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT,
                    R.id.iv_top_background);
            mLayoutParams2.addRule(RelativeLayout.ALIGN_RIGHT,
                    R.id.iv_top_background);
            bottomLayout.setLayoutParams(mLayoutParams2);
            bottomLayout.setVisibility(View.VISIBLE);

            manageBtn.setTextColor(getContext().getResources().getColor(R.color.fc_09));
            Drawable drawable2 = getContext().getResources().getDrawable(R.drawable.icon_dialog_manage);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            manageBtn.setCompoundDrawables(null, null, drawable2, null);
        }
    }

    private LinearLayout followLayout;
    private TextView followText;
    private ImageView followIcon;
    private ImageView fansLevelIcon;
    private boolean followed;

    /**
     * Clears every moderation flag except reportAllowed, so a dialog reused for another user
     * starts with no actions enabled.
     */
    private void resetFlags() {
        showNoSpeak = false;
        showKick = false;
        showBan = false;
        showSetAdmin = false;
        showRemoveAdmin = false;
        showLock = false;
        showSuperManage = false;
    }

    /**
     * Binds a user to the card and decides which actions to offer. With a null user, only the
     * flags are reset and userInfo and rankInfo become null; no view is touched. Later steps
     * overwrite earlier ones in a fixed order: the role tables, then login, then ct, then
     * dialogType, then self view and pg-based role, then the all-false check on the manage button.
     * Reordering these changes which actions appear.
     */
    public void bindUserInfo(final UserInfoBean ub, RankBean rankInfo, boolean girl) {
        // Reset comes first so flags from a previous user never leak into this bind.
        resetFlags();

        this.userInfo = ub;
        this.rankInfo = rankInfo;

        if (ub != null) {
            // nl is the noble level parsed as an int; any value above 0 selects the noble style.
            // Example: nl "3" gives isDuke true, while "0" or text that does not parse gives
            // false, provided toInt returns 0 on failure.
            int nl = DYNumberUtils.toInt(ub.getNl());
            boolean isDuke = nl > 0;
            setDialogStyle(isDuke, girl);
            dukeLevelText.setText("\u4e86\u89e3\u8d35\u65cf\u7279\u6743");
            girlDukeLevelText.setText("\u4e86\u89e3\u5c0f\u59d0\u59d0\u7279\u6743");
            MasterLog.info("VipInfoDialog", "UserInfoBean:" + ub.toString());
            websiteLetterBtn.setVisibility(View.VISIBLE);
            degreeIcon.setVisibility(View.VISIBLE);
            vipLevelIcon.setVisibility(View.VISIBLE);

            // Baseline flags before the role tables: showBan and showRemoveAdmin on, showSetAdmin
            // and showSuperManage off; the role branches below then narrow or widen them.
            showBan = true;
            showSetAdmin = false;
            showSuperManage = false;
            showRemoveAdmin = true;

            // For dialogType 0 reporting is not allowed, but the report button is still made
            // visible; any other type allows reporting.
            if (dialogType != 0) {
                reportAllowed = true;
            } else {
                reportAllowed = false;
                reportDanmuBtn.setVisibility(View.VISIBLE);
            }

            // Only dialogType 2 starts without the no-speak action.
            if (dialogType == 2) {
                showNoSpeak = false;
            } else {
                showNoSpeak = true;
            }
            MasterLog.verbose("cici100", "mUserInfoBean.getLevel(): " + ub.getLevel());
            MasterLog.verbose("cici100", "mUserInfoBean.getUserurl(): " + ub.getUserUrl());
            MasterLog.verbose("cici100", "mUserInfoBean.getGt(): " + ub.getMedalIcon());

            // getMedalIcon() must not be null here. The literal text "null" or an empty string
            // hides the medal, and any other value shows it and is loaded as an image URL.
            if (TextUtils.equals("null", ub.getMedalIcon()) || ub.getMedalIcon().isEmpty()) {
                vipIcon.setVisibility(View.GONE);
            } else {
                vipIcon.setVisibility(View.VISIBLE);
            }

            ImageLoader.getInstance().load(vipIcon, ub.getMedalIcon());

            // The same rule holds for getLevel(): "null" or empty hides the level icon, and
            // getLevel() must not be null.
            if (TextUtils.equals("null", ub.getLevel()) || ub.getLevel().isEmpty()) {
                vipLevelIcon.setVisibility(View.GONE);
            } else {
                vipLevelIcon.setVisibility(View.VISIBLE);
            }

            // When isChangeLevel is set, the level field already holds an image URL; otherwise
            // RankInfoManager maps the level value to an icon URL.
            if (ub.isChangeLevel()) {
                ImageLoader.getInstance().load(vipLevelIcon, ub.getLevel());
            } else {
                ImageLoader.getInstance().load(vipLevelIcon, RankInfoManager.getInstance(context).getLevelIconUrl(ub.getLevel()));
            }

            ImageLoader.getInstance().load(avatarIcon, ub.getUserUrl());
            nameText.setText(ub.getName());

            // The myRoom pair holds the viewer's own grades in this room, and the rg/pg pair holds
            // the target's grades. Each pair goes through resolveRole, and the two results pick an
            // entry in the permission table below.
            String myroomRg = ub.getMyRoomRg();
            String myroomPg = ub.getMyRoomPg();
            String rg = ub.getRankLevel();
            String pg = ub.getPageLevel();
            String badgeLevel = ub.getBadgeLevel();

            // Shown by default; role branches and the all-flags-false check further down may hide
            // it again.
            manageBtn.setVisibility(View.VISIBLE);

            // Outer branch: the viewer's role, resolved from the viewer's grades (rg 2 or 4, rg 5,
            // or pg 5). Inner branch: the target's role, resolved from the target's grades. Each
            // inner branch sets the badge drawable and the allowed actions for that pair.
            String role = resolveRole(myroomRg, myroomPg);
            if (role.equals("\u623f\u7ba1")) {
                // Viewer resolved from rg 2 or 4. The matching target branches below set the badge
                // and clear ban, set-admin and remove-admin; a target with pg 5 also hides the
                // report button and badge and allows reporting without no-speak.
                String role1 = resolveRole(rg, pg);
                if (role1.equals("\u623f\u7ba1")) {
                    this.degreeIcon.setImageResource(R.drawable.icon_fg);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                } else if (role1.equals("\u4e3b\u64ad")) {
                    this.degreeIcon.setImageResource(R.drawable.icon_zb);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                    manageBtn.setVisibility(View.GONE);
                } else if (role1.equals("\u8d85\u7ba1")) {
                    nameText.setTextColor(Color.WHITE);
                    reportDanmuBtn.setVisibility(View.GONE);
                    degreeIcon.setVisibility(View.GONE);
                    this.degreeIcon.setImageResource(R.drawable.icon_cg);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                    this.reportAllowed = true;
                    this.showNoSpeak = false;
                } else {
                    // Target with no special role: the badge is hidden, while showRemoveAdmin
                    // keeps its baseline true and showNoSpeak keeps its dialogType value.
                    this.degreeIcon.setVisibility(View.GONE);
                    this.showBan = false;
                    this.showSetAdmin = false;
                }
            } else if (role.equals("\u4e3b\u64ad")) {
                // Viewer resolved from rg 5. A target with rg 2 or 4 gets set-admin instead of
                // remove-admin; a target with rg 5 or pg 5 gets no moderation actions and
                // reporting allowed.
                String role2 = resolveRole(rg, pg);
                if (role2.equals("\u623f\u7ba1")) {
                    this.degreeIcon.setImageResource(R.drawable.icon_fg);
                    this.showRemoveAdmin = false;
                    this.showBan = false;
                    this.showSetAdmin = true;
                } else if (role2.equals("\u4e3b\u64ad")) {
                    this.degreeIcon.setImageResource(R.drawable.icon_zb);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                    reportAllowed = true;
                    showNoSpeak = false;
                } else if (role2.equals("\u8d85\u7ba1")) {
                    this.nameText.setTextColor(Color.WHITE);
                    this.degreeIcon.setVisibility(View.GONE);
                    this.degreeIcon.setImageResource(R.drawable.icon_cg);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                    this.reportAllowed = true;
                    showNoSpeak = false;
                } else {
                    // Target with no special role: showBan stays on, and remove-admin keeps its
                    // baseline true.
                    this.degreeIcon.setVisibility(View.GONE);
                    this.showBan = true;
                    this.showSetAdmin = false;
                }
            } else if (role.equals("\u8d85\u7ba1")) {
                // Viewer with pg 5. Kick is offered for every target except another pg 5 target,
                // and no-speak is switched off in all four branches.
                String role3 = resolveRole(rg, pg);
                if (role3.equals("\u623f\u7ba1")) {
                    this.showKick = true;
                    this.showRemoveAdmin = false;
                    this.degreeIcon.setImageResource(R.drawable.icon_fg);
                    this.showBan = false;
                    this.showSetAdmin = true;
                    this.showNoSpeak = false;
                } else if (role3.equals("\u4e3b\u64ad")) {
                    this.showKick = true;
                    this.degreeIcon.setImageResource(R.drawable.icon_zb);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                    this.showNoSpeak = false;
                    manageBtn.setVisibility(View.GONE);
                } else if (role3.equals("\u8d85\u7ba1")) {
                    this.nameText.setTextColor(Color.WHITE);
                    this.degreeIcon.setVisibility(View.GONE);
                    this.degreeIcon.setImageResource(R.drawable.icon_cg);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                    this.reportAllowed = true;
                    showNoSpeak = false;
                } else {
                    // Target with no special role: showBan and showRemoveAdmin keep their baseline
                    // true, so this viewer can ban, remove admin and kick.
                    this.showKick = true;
                    this.degreeIcon.setVisibility(View.GONE);
                    this.showNoSpeak = false;
                }
            } else {
                // Viewer with no special role. The target branches only pick the badge and clear
                // the admin actions; an rg 5 target turns no-speak back on.
                String role4 = resolveRole(rg, pg);
                if (role4.equals("\u623f\u7ba1")) {
                    this.degreeIcon.setImageResource(R.drawable.icon_fg);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                } else if (role4.equals("\u4e3b\u64ad")) {
                    this.degreeIcon.setImageResource(R.drawable.icon_zb);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                    showNoSpeak = true;
                } else if (role4.equals("\u8d85\u7ba1")) {
                    this.nameText.setTextColor(Color.WHITE);
                    this.degreeIcon.setVisibility(View.GONE);
                    this.degreeIcon.setImageResource(R.drawable.icon_cg);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                    this.reportAllowed = true;
                    showNoSpeak = false;
                } else {
                    this.degreeIcon.setVisibility(View.GONE);
                    this.showBan = false;
                    this.showSetAdmin = false;
                    this.showRemoveAdmin = false;
                }
            }

            // Signed-out viewers lose ban, set-admin, kick and remove-admin and always see the
            // report button. showNoSpeak and showLock are left as they are, and the manage button
            // then sends them to login.
            if (!UserInfoManger.getInstance().isLogin()) {
                showBan = false;
                showSetAdmin = false;
                showKick = false;
                showRemoveAdmin = false;
                reportDanmuBtn.setVisibility(View.VISIBLE);
            }

            // A ct that is non-empty and not "0" to "3" marks a special client type. For these,
            // private message, report, no-speak and every moderation action except lock are turned
            // off. Example: ct "9" with a viewer whose resolved role is set enables showLock, and
            // a pg 5 viewer also gets showSuperManage.
            if (!TextUtils.isEmpty(ub.getCt()) && !TextUtils.equals(ub.getCt(), "0") && !TextUtils.equals(ub.getCt(), "1") && !TextUtils.equals(ub.getCt(), "2")
                    && !TextUtils.equals(ub.getCt(), "3")) {
                if (TextUtils.isEmpty(ub.getLevel()) || TextUtils.equals(ub.getLevel(), "null")) {
                    vipLevelIcon.setVisibility(View.GONE);
                }

                websiteLetterBtn.setVisibility(View.GONE);
                showBan = false;
                showSetAdmin = false;
                showKick = false;
                showRemoveAdmin = false;
                reportDanmuBtn.setVisibility(View.GONE);
                showNoSpeak = false;
                // Lock is offered only when the viewer has one of the three resolved roles and ct
                // is exactly "9", "12" or "15"; for other non-basic ct values the manage button
                // ends up hidden by the all-false check.
                if (TextUtils.equals(role, "\u8d85\u7ba1") || TextUtils.equals(role, "\u623f\u7ba1") || TextUtils.equals(role, "\u4e3b\u64ad")) {
                    if (TextUtils.equals(ub.getCt(), "9") || TextUtils.equals(ub.getCt(), "15") ||
                            TextUtils.equals(ub.getCt(), "12")) {
                        if (TextUtils.equals(role, "\u8d85\u7ba1")) {
                            showSuperManage = true;
                        }
                        showLock = true;
                    }
                }
            }

            // dialogType overrides run after the role and ct logic, so they replace those flags.
            // Types 2 and 10 remove every moderation action and keep reporting; type 9 does the
            // same but hides the report button.
            if (dialogType == 2 || dialogType == 10) {
                showBan = false;
                showSetAdmin = false;
                showKick = false;
                showRemoveAdmin = false;
                showNoSpeak = false;
                reportDanmuBtn.setVisibility(View.VISIBLE);
                reportAllowed = true;
            } else if (dialogType == 9) {
                showBan = false;
                showSetAdmin = false;
                showKick = false;
                showRemoveAdmin = false;
                showNoSpeak = false;
                reportDanmuBtn.setVisibility(View.GONE);
                reportAllowed = true;
            } else if (dialogType == 11) {
                applyPrivateStyle(nl > 0, girl);
            } else if(dialogType == 12){
                setDialogStyle(nl > 0, girl);
                bottomLayout.setVisibility(View.VISIBLE);
                followLayout.setVisibility(View.VISIBLE);
                websiteLetterBtn.setVisibility(View.GONE);
                showBan = false;
                showSetAdmin = false;
                showKick = false;
                showRemoveAdmin = false;
                showNoSpeak = false;
                reportDanmuBtn.setVisibility(View.VISIBLE);
                reportAllowed = true;
            } else if (dialogType == 14) {
                websiteLetterBtn.setVisibility(View.VISIBLE);
                showBan = false;
                showSetAdmin = false;
                showKick = false;
                showRemoveAdmin = false;
                showNoSpeak = false;
                reportDanmuBtn.setVisibility(View.VISIBLE);
                reportAllowed = true;
            } else if (dialogType == 13) {
                vipLevelIcon.setVisibility(View.GONE);
                websiteLetterBtn.setVisibility(View.VISIBLE);
                showBan = false;
                showSetAdmin = false;
                showKick = false;
                showRemoveAdmin = false;
                reportDanmuBtn.setVisibility(View.VISIBLE);
                showNoSpeak = true;
                reportAllowed = true;
            }

            // Evaluated after all dialogType overrides so that the self-view and pg-based styles
            // below take priority over them.
            String role5 = resolveRole(rg, pg);
            // Viewing one's own card always switches to the self-view style, whatever dialogType
            // chose.
            if (UserInfoManger.getInstance().isCurrentUser(ub.getUid()))
            {
                applyPrivateStyle(nl > 0, girl);
            }
            // A target with pg 5 gets the plain self-view style last, overriding both the noble
            // and the self style, with no noble icon, no report and no private message; the
            // special background is used only when isShowSuperIcon is set.
            if (role5.equals("\u8d85\u7ba1")) {
                applyPrivateStyle(false, false);
                nobleSymbolIcon.setVisibility(View.GONE);
                if (ub.isShowSuperIcon())
                    topBackground.setImageResource(R.drawable.report_super_bg);
                reportDanmuBtn.setVisibility(View.GONE);
                websiteLetterBtn.setVisibility(View.GONE);
            }
            // The fan badge needs all three of room id, fan level and fan name to be non-empty;
            // otherwise it is hidden.
            if (!TextUtils.isEmpty(ub.getRoomId()) && !TextUtils.isEmpty(ub.getFansLevel()) && !TextUtils.isEmpty(ub.getFansName())) {
                fansLevelIcon.setVisibility(View.VISIBLE);
                fansLevelIcon.setImageDrawable(FansMetalManager.getInstance().getFansMetal(context, ub.getRoomId(), ub.getFansName(), ub.getFansLevel()));
            } else {
                fansLevelIcon.setVisibility(View.GONE);
            }
            // Hides the manage button when no moderation action survived, so it never opens an
            // empty manage dialog.
            if (!this.showNoSpeak && !this.showKick && !this.showBan && !this.showSetAdmin && !this.showRemoveAdmin && !this.showLock && !showSuperManage) {
                manageBtn.setVisibility(View.GONE);
            }
            // For this activity flag, the private message and home page buttons are hidden
            // regardless of role or dialogType.
            if (ub.isMobilePlayActivity()) {
                websiteLetterBtn.setVisibility(View.GONE);
                homePageBtn.setVisibility(View.GONE);
            }

            // The follow button is made unclickable and shown as not followed until the
            // follow-state query answers, so a tap cannot act on stale state.
            followLayout.setOnClickListener(null);
            followLayout.setVisibility(View.VISIBLE);
            updateFollowState(false);
            followed = false;
            // The asynchronous follow-state check re-enables the click on success with a non-null
            // result, and on failure. A null result leaves the button unclickable.
            DYSDKBridgeUtil.checkFollowState(getTargetUid(), new OnSDKCallback() {
                @Override
                public void onSuccess(Object o) {
                    Integer isFollow = (Integer) o;
                    if (isFollow != null) {
                        followLayout.setOnClickListener(LPVipInfoDialog.this);
                        // Results 1 and 2 count as followed, 3 and 0 as not followed, and any
                        // other integer hides the follow button. Example: a result of 5 hides it.
                        if (isFollow == 1 || isFollow == 2) {
                            //已关注
                            followed = true;
                            updateFollowState(true);
                        } else if (isFollow == 3 || isFollow == 0) {
                            followed = false;
                            updateFollowState(false);
                            //未关注
                        } else {
                            followLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFail(int errCode) {
                    followLayout.setOnClickListener(LPVipInfoDialog.this);
                }
            });
        }
    }

    /**
     * Switches the follow label, text color and icon between the followed and unfollowed looks;
     * the followed color comes from another module's R class.
     */
    private void updateFollowState(boolean follow) {
        if (follow) {
            followText.setText("已关注");
            followText.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_black));
            followIcon.setImageResource(R.drawable.anchor_followed);
        } else {
            followText.setText("关注");
            followText.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            followIcon.setImageResource(R.drawable.anchor_follow);
        }
    }

    /**
     * Maps a grade pair to a role label: rg "2" or "4" gives the first label and rg "5" the
     * second, and pg "5" overrides both with the third. Example: rg "5", pg "5" gives the third;
     * rg "3", pg "1" gives "", which every caller treats as no role. Null inputs give "" because
     * the literals are on the left of equals.
     */
    private String resolveRole(String rg, String pg) {
        String role = "";
        if ("2".equals(rg) || "4".equals(rg)) {
            role = "房管";
        } else if ("5".equals(rg)) {
            role = "主播";
        }
        if ("5".equals(pg)) {
            role = "超管";
        }
        return role;
    }

    /**
     * Falls back to the base class's uid when no user is bound, so callbacks and clicks never
     * dereference a null userInfo here.
     */
    @Override
    protected String getTargetUid() {
        return userInfo != null ? userInfo.getUid() : super.getTargetUid();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Avatar and home page taps both close the card and open the target's space page by
            // uid.
            case R.id.dialog_vip_iv:
                dismiss();
                DYSDKBridgeUtil.openSpace(getTargetUid());
                break;
            case R.id.btn_follow:
                // The card is dismissed before the follow request is made, so the label update
                // from the callback is applied to a dialog that is already closed. Signed-out
                // users get the login dialog instead.
                dismiss();
                if (!UserInfoManger.getInstance().isLogin()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) context, context.getClass().getName(), "click_usercard_noble");
                } else {

                    // The action code is derived from the state cached by the last follow query: 1
                    // when followed and 0 when not.
                    final int action = followed ? 1 : 0;
                    DYSDKBridgeUtil.updateFollow(getTargetUid(), action, new OnSDKCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            final Void result = (Void) o;
                            updateFollowState(!followed);
                            ToastUtils.show((CharSequence) (followed ? "取消成功" : "关注成功"));

                        }

                        @Override
                        public void onFail(int errCode) {
                            ToastUtils.show((CharSequence) "操作失败");
                        }
                    });
                }
                break;
            case R.id.fl_noble_middle:
                // Opening the noble purchase screen needs a bound userInfo for the room id;
                // signed-out users are sent to login, and the card stays open.
                if (!UserInfoManger.getInstance().isLogin()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) context, context.getClass().getName(), "click_usercard_noble");
                } else {
                    NoblePurchaseActivity.show(context, userInfo.getRoomId());
                    PointManager.getInstance().addDot("click_usercard_noble|com_module", DotUtil
                            .toJsonPairs(new String[]{"level", userInfo != null ? userInfo.getNl() : "0"}));
                    dismiss();
                }
                break;
            case R.id.btn_website_letter:
                // The event is recorded before the login check, so taps by signed-out users are
                // counted too; the level is nl parsed as an int.
                PointManager.getInstance().addDot("click_usercard_prmsg|page_studio_l", DotUtil.toJsonPairs(new String[]{"level", String.valueOf(DYNumberUtils.toInt(userInfo.getNl()))}));
                if (!UserInfoManger.getInstance().isLogin()) {
                    LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, "", "click_usercard_prmsg");
                } else {
                    DYSDKBridgeUtil.openPrivateChat(context, getTargetUid());
                }
                break;
            // For signed-in users, a new manage dialog is built on each tap from the flags
            // computed by the last bindUserInfo; signed-out users close the card and see login.
            case R.id.btn_manage:
                if (!UserInfoManger.getInstance().isLogin()) {
                    dismiss();
                    LoginDialogManager.getInstance().showLoginDialog((Activity) context, context.getClass().getName(), "click_usercard_noble");
                }else{
                    // Uses playerView, which only the player-view constructor sets.
                    LPManageUserInfoDialog manageDialog = new LPManageUserInfoDialog(context, R.style.MyDialogNoSpeakInfoStyle, playerView);
                    manageDialog.bind(this, userInfo);
                    manageDialog.setShieldVisible(showNoSpeak);
                    manageDialog.setKillVisible(showKick);
                    manageDialog.setGiveHouseManageVisible(showBan);
                    manageDialog.setCancelHouseManageVisible(showSetAdmin);
                    // Flag-to-control mapping: showNoSpeak goes to the shield setter, showKick to
                    // kill, showBan to give-house-manage, showSetAdmin to cancel-house-manage,
                    // showRemoveAdmin together with showLock to no-speak, and showSuperManage to
                    // no-speak-all.
                    manageDialog.setNoSpeakVisible(showRemoveAdmin, showLock);
                    manageDialog.setNoSpeakAllVisible(showSuperManage);
                    manageDialog.show();
                }
                break;
            case R.id.btn_report_danmu:
                // Relies on reportDialog, which only the player-view constructor creates. bind
                // passes the current user and the reportAllowed value computed by bindUserInfo.
                PointManager.getInstance().addDot("click_msg_username_sel|page_studio_l", DotUtil.toJsonPairs(new String[]{"r_type", "1"}));
                reportDialog.bind(userInfo, reportAllowed, this);
                reportDialog.show();
                break;
            // The girl privilege panel opens its own user card through GirlInfoDialog and closes
            // this one; signed-out users are sent to login.
            case R.id.girl_fl_noble_middle:
                if (!UserInfoManger.getInstance().isLogin()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) context, context.getClass().getName(), "click_usercard_noble");
                } else {
                    new GirlInfoDialog().showUserCard(getContext());
                    dismiss();
                }
                break;
            case R.id.btn_home_page:
                dismiss();
                DYSDKBridgeUtil.openSpace(getTargetUid());
                break;

        }
    }



}
