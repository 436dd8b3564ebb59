/*
 * Fills and drives a dialog card about a room's owner. The card shows the owner's name, room id,
 * avatar, city, weight, fan count, level progress, weekly rank and impression tags, and offers
 * follow, report, private message, profile, tag, business and ban actions. The host calls
 * setAnchorInfo with a RoomInfoBean. That call picks one of three visual styles through
 * setNobleStyle, stores the room in roomInfo, and starts asynchronous requests for tags, rank,
 * fan-group count and, on the viewer's own room, avatar audit state; their callbacks update the
 * views later. Fan counts arrive separately through setFollowState or updateFollowState, and level
 * data through showLevel or the hosting player activity. The fields isNoble, isGirl and
 * hasRankInfo carry state from setAnchorInfo into those later callbacks.
 */
package tv.douyu.liveplayer.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.localbridge.interfaces.OnSDKCallback;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AnchorTagManager;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.girl.GirlInfoDialog;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AnchorRankInfo;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.Tag;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.ImpressionTagActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.progressbar.ProgressBarWithPercent;

/**
 * Follow and report clicks are not handled here: they are forwarded to the AnchorFollowBackcall
 * the host registers, so without setFollowBackcall both buttons do nothing.
 */
public class LPAnchorInfoDialog extends AbsInfoDialog {

    private View avatarRoundView;
    private TextView statusView;
    private TextView reportTopView;
    private ImageView followIconView;
    private TextView followButton;
    private TextView currentValueView;
    private TextView nameView;
    private TextView infoView;
    private CustomImageView symbolView;
    private TextView roomIdTipView;
    private TextView dukeLevelView;
    private TextView girlDukeLevelView;
    private CustomImageView topBackgroundView;

    //主播等级控件
    private CustomImageView levelIconView;
    private TextView beforeLevelView;
    private TextView levelInfoView;
    private TextView nextLevelView;
    private ProgressBarWithPercent levelProgressBar;
    private RelativeLayout weightContainer;

    private TextView followNumView;
    private TextView roomView;
    private TextView locationView;
    private TextView weightView;
    private View bottomLineView;
    private FrameLayout nobleMiddleView;
    private FrameLayout girlNobleMiddleView;
    private TextView rankInfoView;
    private ImageView addTagsView;
    private LinearLayout tagsContainer;

    private TextView tipTextView;
    private CustomImageView anchorPicView;
    private TextView websiteLetterView;
    private TextView reportView;
    private ImageView rankImageView;
    private TextView fansGroupView;
    private LinearLayout bottomContainer;
    private LinearLayout bottomLayout;
    private RelativeLayout mainLayout, topLayout;

    private View bizCooperationView;
    /**
     * Only written by setRoomExtraInfo; nothing else in this class reads it.
     */
    private RoomExtraInfoBean roomExtraInfo;
    /**
     * Set near the end of setAnchorInfo; stays null until the first call, so click handlers and
     * getOwnerUid check it or fall back before use.
     */
    private RoomInfoBean roomInfo;
    /**
     * True only after the last rank request succeeded; setAnchorInfo uses it to repeat the rank
     * request for the same room when the previous one failed.
     */
    private boolean hasRankInfo;
    private View dividerView;
    private AnchorFollowBackcall followBackcall;
    /**
     * Relative page path handed to HybridActivity.start when the add-tag button is tapped,
     * together with the room's cid2 and room id as intent extras.
     */
    String impressUrl = "/#/nav/n4/anchor-impress";
    /**
     * Written by setNobleStyle and read later by showRankInfo to pick the highlight colour, so the
     * style must be set before rank results arrive, which setAnchorInfo guarantees by calling
     * setNobleStyle first.
     */
    boolean isNoble;
    /**
     * Holds the last isGirl flag given to setAnchorInfo; in showRankInfo it only matters when
     * isNoble is false, because the noble colour wins.
     */
    boolean isGirl;


    /**
     * Shared by every tag chip built in showTags through AnchorTagManager; each chip carries its
     * Tag as the view tag, and views without one are ignored.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Tag tag = (Tag) v.getTag();
            if (tag != null) {
                Map<String, String> maps = new HashMap<String, String>();
                maps.put("label_id", tag.getId());
                // Reads roomInfo without a null check, so this relies on tags being shown only
                // after setAnchorInfo stored a room.
                maps.put("rid", roomInfo.getRoomId());
                PointManager.getInstance().postWithParams("click_avatar_label|page_studio_l", DotUtil.mapToJson(maps));
                // Opens the tag's detail screen for the room's second-level category, then closes
                // this card so it does not stay above the new screen.
                ImpressionTagActivity.show(mContext, tag, roomInfo.getCid2());
                dismiss();
            }
        }
    };

    /**
     * Uses the error_dialog style as the default theme.
     */
    public LPAnchorInfoDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public LPAnchorInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The base class inflates this layout into mRootView, which initViews reads.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_anchor_info;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        // Fixed 300dp width with height following content; initViews applies the same size when it
        // sets the window content.
        return new ViewGroup.LayoutParams(DYDensityUtils.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Looks up every view, wires the clickable ones to this dialog's onClick, and installs the
     * root into the window. Every other method touches these fields, so it must have run before
     * setAnchorInfo or any follow update is called.
     */
    @Override
    protected void initViews() {
        // 获取布局
        View layout = mRootView;

        websiteLetterView = (TextView) layout.findViewById(R.id.btn_website_letter);
        bottomLayout = (LinearLayout) layout.findViewById(R.id.layout_anchor_bottom);

        websiteLetterView.setVisibility(View.VISIBLE);
        roomIdTipView = (TextView) layout.findViewById(R.id.tv_tip_room_id);
        dividerView = layout.findViewById(R.id.view_line_divider);
        bottomLineView = layout.findViewById(R.id.view_bottom_line);
        levelIconView = (CustomImageView) layout.findViewById(R.id.civ_anthor_level);
        beforeLevelView = (TextView) layout.findViewById(R.id.tv_before_level);
        levelInfoView = (TextView) layout.findViewById(R.id.tv_level_info);
        nextLevelView = (TextView) layout.findViewById(R.id.tv_next_level);
        levelProgressBar = (ProgressBarWithPercent) layout.findViewById(R.id.anchor_level_prb);
        // The progress bar's filled part gets a fixed orange colour here, independent of the card
        // style chosen later.
        levelProgressBar.setReachedBarColor(Color.parseColor("#ff7700"));
        symbolView = (CustomImageView) layout.findViewById(R.id.dialog_tip_iv);

        dukeLevelView = (TextView) layout.findViewById(R.id.tv_duke_level);
        girlDukeLevelView = (TextView) layout.findViewById(R.id.girl_tv_duke_level);

        // Looks up the bottom container by an id from another module's R class; the lookup only
        // works if the inflated layout contains that id.
        bottomContainer = (LinearLayout) layout.findViewById(com.evmeto.bridge.R.id.layout_bottom);
        topBackgroundView = (CustomImageView) layout.findViewById(R.id.iv_top_background);
        websiteLetterView.setOnClickListener(this);

        currentValueView = (TextView) layout.findViewById(R.id.anchor_currntValue);
        addTagsView = (ImageView) layout.findViewById(R.id.add_tags);
        addTagsView.setOnClickListener(this);
        tagsContainer = (LinearLayout) layout.findViewById(R.id.tags_container);
        anchorPicView = (CustomImageView) layout.findViewById(R.id.anchor_pic);
        mainLayout = (RelativeLayout) layout
                .findViewById(R.id.layout_main);
        rankInfoView = (TextView) layout.findViewById(R.id.rank_info_txt);

        // The top section is also found by an id from another module's R class; setNobleStyle and
        // the tag callback resize and repad it.
        topLayout = (RelativeLayout) layout.findViewById(com.evmeto.game.R.id.layout_top);
        locationView = (TextView) layout.findViewById(R.id.location_room);
        statusView = (TextView) layout.findViewById(R.id.status_txt);
        avatarRoundView = layout.findViewById(R.id.avatar_round_img);
        nameView = (TextView) layout.findViewById(R.id.anchor_name);
        roomView = (TextView) layout.findViewById(R.id.anchor_room);
        infoView = (TextView) layout.findViewById(R.id.anchor_info);
        infoView.setOnClickListener(this);
        nobleMiddleView = (FrameLayout) layout.findViewById(R.id.fl_noble_middle);
        nobleMiddleView.setOnClickListener(this);
        girlNobleMiddleView = (FrameLayout) layout.findViewById(R.id.girl_fl_noble_middle);
        girlNobleMiddleView.setOnClickListener(this);

        followNumView = (TextView) layout
                .findViewById(R.id.anchor_follow_num);
        weightView = (TextView) layout.findViewById(R.id.anchor_weight);
        followButton = (TextView) layout.findViewById(R.id.anchor_follow_bt);
        followIconView = (ImageView) layout.findViewById(R.id.anchor_follow_iv);

        reportTopView = (TextView) layout.findViewById(R.id.bt_top_tool);
        reportTopView.setOnClickListener(this);

        fansGroupView = (TextView) layout.findViewById(R.id.tv_fans_gounp);
        fansGroupView.setOnClickListener(this);

        reportView = (TextView) layout.findViewById(R.id.report);
        reportView.setOnClickListener(this);
        rankImageView = (ImageView) layout.findViewById(R.id.last_week_rank_img);

        bizCooperationView = layout.findViewById(R.id.author_biz_cooperation);
        bizCooperationView.setOnClickListener(this);
        //是否显示权重
        weightContainer = (RelativeLayout) layout.findViewById(R.id.anchor_weight_container_rl);
        if (!AppConfig.getInstance().isYuwanSwitchConfigOn()) {
            weightContainer.setVisibility(View.GONE);
        }
        layout.findViewById(R.id.anchor_follow).setOnClickListener(this);
        layout.findViewById(R.id.avatar_layout).setOnClickListener(this);
        layout.findViewById(R.id.author_homepage_txt).setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DYDensityUtils.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside the card cancels it.
        setCanceledOnTouchOutside(true);
        // Replaces the window content with the inflated root at 300dp width and content height.
        getWindow().setContentView(layout, layoutParams);
    }

    /**
     * Lets the base class handle its own views first, then dispatches on the clicked view id. Some
     * branches dismiss the card before opening another screen. The login-gated branches return
     * early so nothing else runs until the user signs in.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The close button only records a tracking event here; the base onClick above does the
            // actual closing, if any.
            case com.evmeto.game.R.id.close_btn:
                PointManager.getInstance().dot("click_pavatar_close|page_studio_p", getRoomIdOrEmpty(), null);
                break;
            case R.id.fl_noble_middle://开通贵族
                // Guests are sent to the login dialog with the host activity's class name as the
                // return target; mContext must be an Activity or the cast fails.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) mContext,
                            mContext.getClass().getName(), "click_usercard_noble");
                    return;
                }
                // Opens the purchase screen only when a room has been set; otherwise the tap does
                // nothing after the login check.
                if (null != roomInfo) {
                    NoblePurchaseActivity.show(mContext, roomInfo.getRoomId());
                }
                break;
            case R.id.btn_website_letter:
                // Dismisses before the login or chat step, so the card is gone in every outcome of
                // this branch, including the error toast.
                dismiss();
                PointManager.getInstance().post("click_pavatar_prmsg|page_studio_p");
                if (!UserInfoManger.getInstance().hasNickname()) {
                    // This branch casts mContext to FragmentActivity, a stricter requirement than
                    // the plain Activity cast used elsewhere.
                    LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) mContext, "", "click_pavatar_prmsg");
                } else {
                    if (roomInfo != null) {
                        DYSDKBridgeUtil.openPrivateChat(mContext, getOwnerUid());
                    } else {
                        ToastUtils.show((CharSequence) "房间信息错误");
                    }
                }
                break;
            case R.id.avatar_layout:
                // The tracking key ends in _p when hosted by MobilePlayerActivity or
                // AudioPlayerActivity and in _l for any other host; the profile opened is the same
                // either way.
                if (!(mContext instanceof MobilePlayerActivity) && !(mContext instanceof AudioPlayerActivity)) {
                    PointManager.getInstance().dot("click_avatar_avatar|page_studio_l", getRoomIdOrEmpty(), null);
                } else {
                    PointManager.getInstance().dot("click_avatar_avatar|page_studio_p", getRoomIdOrEmpty(), null);
                }
                // getOwnerUid falls back to the base class value when roomInfo is null, so this
                // still opens a profile before setAnchorInfo.
                DYSDKBridgeUtil.openSpace(getOwnerUid());
                dismiss();
                break;
            case R.id.author_homepage_txt:
                if (!(mContext instanceof MobilePlayerActivity) && !(mContext instanceof AudioPlayerActivity)) {
                    PointManager.getInstance().dot("click_avatar_homepage|page_studio_l", getRoomIdOrEmpty(), null);
                } else {
                    PointManager.getInstance().dot("click_avatar_homepage|page_studio_p", getRoomIdOrEmpty(), null);
                }
                DYSDKBridgeUtil.openSpace(getOwnerUid());
                dismiss();
                break;
            case R.id.report://举报
                PointManager.getInstance().dot("click_pavatar_report|page_studio_p", getRoomIdOrEmpty(), null);
                // Reporting is delegated; with no callback registered the tap only records the
                // tracking event.
                if (followBackcall != null) {
                    followBackcall.onReportClick();
                }
                break;
            case R.id.girl_fl_noble_middle://女神徽章
                if (!UserInfoManger.getInstance().hasNickname()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) mContext,
                            mContext.getClass().getName(), "click_usercard_noble");
                    return;
                }
                // Opens the badge info card instead of the purchase screen used by the noble
                // branch, after the same login check.
                new GirlInfoDialog().showAvatarCard(getContext());
                break;
            case R.id.bt_top_tool:
                // Closes the card first, then asks for confirmation. In the dialog the negative
                // button carries the confirm text and the positive one carries cancel, so
                // dialogCallback performs the ban in negativeEvent. roomInfo is read without a
                // null check, so this button must only be shown after setAnchorInfo.
                dismiss();
                alertDialog = new MyAlertDialog(getContext());
                alertDialog.setMessage((CharSequence) ("是否将用户【\t" + roomInfo.getNickname() + "\t】一键封号"));
                alertDialog.setNegativeText("确认封号");
                alertDialog
                        .showPositiveButton("取消");
                alertDialog.setEventCallBack(dialogCallback);
                alertDialog.show();
                break;
            case R.id.add_tags://添加标签

                Map<String, String> maps = new HashMap<String, String>();
                // Builds the tracking parameters before the try block, so roomInfo must already be
                // set here as well.
                maps.put("rid", roomInfo.getRoomId());
                PointManager.getInstance().postWithParams("click_avatar_addlab|page_studio_l", DotUtil.mapToJson(maps));
                // Any exception inside, including a failed Activity cast, is swallowed, leaving
                // the card open with nothing launched.
                try {
                    Activity activity = (Activity) mContext;
                    if (!UserInfoManger.getInstance().hasNickname()) {
                        LoginDialogManager.getInstance().showLoginDialog(
                                activity,
                                mContext.getClass().getName());
                        // The card is dismissed on the login path too, so after signing in the
                        // user has to reopen it.
                        dismiss();
                        return;
                    }

                    Intent intent = new Intent(mContext, HybridActivity.class);
                    intent.putExtra("cid2", roomInfo.getCid2());
                    intent.putExtra("rid", roomInfo.getRoomId());
                    intent.putExtra("tag", "anchor-impress");
                    HybridActivity.start(activity, impressUrl, intent);
                    dismiss();
                } catch (Exception e) {
                }

                break;
            case R.id.author_biz_cooperation://商务合作
                // Always dismisses, even when no room or URL exists, in which case the tap just
                // closes the card.
                dismiss();
                if (roomInfo != null) {
                    String bizCooperationUrl = roomInfo.getBizCooperationUrl();
                    if (!TextUtils.isEmpty(bizCooperationUrl)) {
                        PointManager.getInstance().postWithParams("click_biz_dvpt|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "3"}));
                        // Appends the room and category as query parameters with a leading '?',
                        // e.g. a base URL u, room 123 and cid2 45 give u?room_id=123&cate_id=45.
                        String jumpUrl = bizCooperationUrl + "?room_id=" + roomInfo.getRoomId() + "&cate_id=" + roomInfo.getCid2();
                        H5WebActivity.start(getContext(), jumpUrl);
                    }
                }
                break;

            case R.id.tv_fans_gounp:
                // Passes the owner uid together with a fixed numeric argument; the card stays
                // open.
                DYSDKBridgeUtil.openFansGroup(getOwnerUid(), 2001);
                break;
            case R.id.anchor_follow:
                //关注
                if (followBackcall != null) {
                    followBackcall.onFollowClick();
                }
                break;
        }
    }

    /**
     * Implemented by the host to carry out the follow and report actions this card only forwards.
     */
    public interface AnchorFollowBackcall {
        //关注
        void onFollowClick();

        //举报
        void onReportClick();
    }


    /**
     * Replaces any earlier callback; null disables the follow and report buttons.
     */
    public void setFollowBackcall(AnchorFollowBackcall followBackcall) {
        this.followBackcall = followBackcall;
    }

    /**
     * Main entry point for showing a room; a null bean leaves every view as it was. The ex string
     * is parsed as the noble level, where a value above 0 selects the noble style and a parse
     * failure counts as 0. showReport switches the bottom report link for the top ban button, and
     * isGirl selects the badge style when not noble. It starts the tag, rank and fan-group
     * requests whose callbacks fill the views later.
     */
    public void setAnchorInfo(RoomInfoBean roomInfoBean, String ex, MemberRankInfoBean
            myRankInfoBean, boolean showReport, boolean isGirl) {

        if (roomInfoBean != null) {
            int levelInt = DYNumberUtils.parseInt(ex, 0);
            boolean isNoble = levelInt > 0;
            // Runs before the requests below start, so the isNoble and isGirl fields are already
            // in place when the rank callback colours its text.
            setNobleStyle(isNoble, levelInt, isGirl);
            dukeLevelView.setText("了解贵族特权");
            // Calls loadTags right after this, on every setAnchorInfo call, so tags are always
            // fetched again.
            girlDukeLevelView.setText("了解小姐姐特权");

            // 加载标签
            loadTags(roomInfoBean.getRoomId(), roomInfoBean.getCid2());

            // When the viewer's own live room matches this room, the report link, its divider and
            // the whole bottom action row are hidden.
            if (TextUtils.equals(UserInfoManger.getInstance().getLiveRoomId(), roomInfoBean.getRoomId())) {
                reportView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else {
                reportView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }

            // Compares against the previous roomInfo, which is why the new bean is stored only
            // further down. Rank is reloaded for a new room or after a failed attempt, and the
            // fan-group entry is hidden until the count query below decides again.
            if (!roomInfoBean.equals(roomInfo) || !hasRankInfo) { // 新的房间信息 或 之前没有排名信息，则重新请求
                loadRankInfo(roomInfoBean, myRankInfoBean);
                fansGroupView.setVisibility(View.GONE);
            }


            // 商务合作链接
            if (TextUtils.isEmpty(roomInfoBean.getBizCooperationUrl())) {
                // With an empty business URL the entry is hidden; otherwise it is shown and a show
                // event is tracked on every call.
                bizCooperationView.setVisibility(View.GONE);
            } else {
                bizCooperationView.setVisibility(View.VISIBLE);
                PointManager.getInstance().postWithParams("show_biz_dvpt|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "3"}));
            }

            // From here on getOwnerUid and the click handlers use the new room, including the
            // fan-group query started below.
            roomInfo = roomInfoBean;
            SynexpUpdateBean levelInfo = null;
            // Level data is pulled from the hosting player activity when it is
            // MobilePlayerActivity or AudioPlayerActivity; any other host keeps the level views
            // unchanged unless showLevel is called directly.
            if (mContext instanceof MobilePlayerActivity) {
                levelInfo = ((MobilePlayerActivity) mContext).getSynexpUpdateBean();
            } else if (mContext instanceof AudioPlayerActivity) {
                levelInfo = ((AudioPlayerActivity) mContext).getSynexpUpdateBean();
            }
            if (levelInfo != null) {
                showLevel(levelInfo);
            }
            nameView.setText(roomInfoBean.getNickname());
            roomView.setText(roomInfoBean.getRoomId());

            infoView.setText(roomInfoBean.getShowDetails());
            // The separator line under the details text is shown exactly when the details text is
            // shown.
            infoView.setVisibility(TextUtils.isEmpty(roomInfoBean.getShowDetails()) ? View.GONE : View.VISIBLE);
            if (infoView.getVisibility() == View.GONE) {
                bottomLineView.setVisibility(View.GONE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }
            // An empty city is replaced by a fixed placeholder word rather than leaving the label
            // blank.
            locationView.setText(TextUtils.isEmpty(roomInfoBean.getAnchorCity()) ? "鱼塘" : roomInfoBean.getAnchorCity());
            weightView.setText(roomInfoBean.getOwerWeight());

            // When showReport is set, this overrides the report visibility chosen above: the
            // bottom link is hidden and the top ban button shown. Otherwise only the top button is
            // hidden.
            if (showReport) {
                reportView.setVisibility(View.GONE);
                reportTopView.setVisibility(View.VISIBLE);
            } else {
                reportTopView.setVisibility(View.GONE);
            }

            // For the viewer's own room the avatar goes through the audit request, which can show
            // a pending or rejected picture; for other rooms the badge overlay is hidden and the
            // public avatar is loaded directly. In both cases the "&size=big" part is removed from
            // the avatar URL, which must not be null.
            if (roomInfoBean.isOwnerRoom(UserInfoManger.getInstance().getUid())) { // 自己主播时，来获取最新的状态
                loadAvatarAudit(roomInfoBean.getOwnerAvatar().replace("&size=big", ""));
            } else {
                avatarRoundView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                loadAnchorImage(roomInfoBean.getOwnerAvatar().replace("&size=big", ""));
            }

            // The result is cast to Integer, so the SDK must deliver an Integer or null; null
            // counts as zero. Only a positive count shows the fan-group entry, and a failed query
            // leaves the entry hidden as set above.
            DYSDKBridgeUtil.queryFansGroupCount(getOwnerUid(), new OnSDKCallback() {
                // 根据返回值决定是否显示粉丝团入口
                @Override
                public void onSuccess(Object result) {
                    handleFansGroupCount((Integer) result);
                }

                @Override
                public void onFail(int errorCode) {

                }

                private void handleFansGroupCount(Integer fansGroupCount) {
                    fansGroupCount = fansGroupCount == null ? 0 : fansGroupCount;
                    if (fansGroupCount > 0) {
                        fansGroupView.setVisibility(View.VISIBLE);
                    } else {
                        fansGroupView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void setRoomExtraInfo(RoomExtraInfoBean roomExtraInfo) {
        this.roomExtraInfo = roomExtraInfo;
    }

    /**
     * Counts above 100000 are shown in units of ten thousand with one decimal, cut rather than
     * rounded. For example, 123456 gives 12.3456 as a double, and the substring keeps up to one
     * character after the dot, giving "12.3" plus the unit; 129999 gives "12.9". Exactly 100000
     * and below are shown as plain digits.
     */
    private void setFansCount(long fansCount) {
        if (fansCount > 100000) {
            double count = (fansCount / 10000.0);
            //保留一位小数
            MasterLog.verbose("Formats", "Format string is " + count);
            String dou = String.valueOf(count);
            // indexOf(".") + 2 keeps the integer part, the dot and one digit; a double string
            // always contains a dot here because the quotient is printed as a double.
            dou = dou.substring(0, dou.indexOf(".") + 2);
            String mayCount = dou + "万";
            followNumView.setText(mayCount);
        } else {
            followNumView.setText(String.valueOf(fansCount));
        }
    }

    /**
     * 显示排名信息
     *
     * @param anchorRankInfo 主播所在榜上的排名信息
     * @param myRankInfo     我的排名信息
     */
    private void showRankInfo(AnchorRankInfo anchorRankInfo, MemberRankInfoBean myRankInfo) {
        // A null rank result, as passed on request failure, leaves the top-three badge as it was;
        // a rank other than "1", "2" or "3" hides it.
        if (anchorRankInfo != null) {
            String rank = anchorRankInfo.getRank();
            if ("1".equals(rank)) {
                rankImageView.setImageResource(R.drawable.icon_rank_top1);
                rankImageView.setVisibility(View.VISIBLE);
            } else if ("2".equals(rank)) {
                rankImageView.setImageResource(R.drawable.icon_rank_top2);
                rankImageView.setVisibility(View.VISIBLE);
            } else if ("3".equals(rank)) {
                rankImageView.setImageResource(R.drawable.icon_rank_top3);
                rankImageView.setVisibility(View.VISIBLE);
            } else {
                rankImageView.setVisibility(View.GONE);
            }
        }

        // The text line needs the viewer's rank bean, a rank result and an isShow value of "1"; in
        // every other case the line is hidden.
        if (myRankInfo != null && anchorRankInfo != null && "1".equals(anchorRankInfo.getIsShow())) {//如果没有上榜则不显示
            // Builds "本周" + category name + "主播排名第" + rank + "位", colouring only the category name
            // and the rank number. The colour is white for noble, the girl colour when isGirl, and
            // orange otherwise.
            SpannableStringBuilder sp = new SpannableStringBuilder("本周");
            if (anchorRankInfo != null) {
                String cate1Name = anchorRankInfo.getCate1_name();
                if (!TextUtils.isEmpty(cate1Name)) {
                    sp.append(cate1Name);
                    if (isNoble) {
                        // The span starts at length minus the name's length, so only the
                        // just-appended name is coloured, not the leading text.
                        sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(com.evmeto.scan.R.color.white)), sp.length() - cate1Name.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        if (isGirl) {
                            sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.girl_rank_text_color)), sp.length() - cate1Name.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_orange)), sp.length() - cate1Name.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            sp.append("主播排名第");
            String idx = myRankInfo.getIdx();
            int iIdx = DYNumberUtils.toInt(idx);
            // A negative index -n is shown as "n+" and zero as "--"; positive values keep the
            // original string. For example "-50" becomes "50+".
            if (iIdx < 0) {
                idx = -iIdx + "+";
            } else if (iIdx == 0) {
                idx = "--";
            }
            sp.append(idx);
            if (isNoble) {
                // Uses idx.length() after the rewrite above, so the span covers exactly the text
                // that was appended, e.g. three characters for "50+".
                sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(com.evmeto.scan.R.color.white)), sp.length() - idx.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (isGirl) {
                    sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.girl_rank_text_color)), sp.length() - idx.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_orange)), sp.length() - idx.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            sp.append("位");
            rankInfoView.setText(sp);
            rankInfoView.setVisibility(View.VISIBLE);
        } else {
            rankInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标签
     *
     * @param tags 标签列表
     */
    private void showTags(List<Tag> tags) {
        // Old chips are removed first, so repeated calls never stack tags.
        tagsContainer.removeAllViews();
        if (tags == null || tags.size() == 0) {
            // 没有标签时只显示添加按钮
            setVisibilityIfChanged(addTagsView, View.VISIBLE);
            // With no tags only the add button shows, pushed down 14dp to fill the gap left by the
            // hidden container.
            addTagsView.setPadding(0, DYDensityUtils.dip2px(14), 0, 0);
            setVisibilityIfChanged(tagsContainer, View.GONE);
        } else {
            setVisibilityIfChanged(tagsContainer, View.VISIBLE);
            // Fewer than three tags hide the add button and three or more show it, so for example
            // two tags show just the chips.
            if (tags.size() < 3) {
                setVisibilityIfChanged(addTagsView, View.GONE);
            } else {
                setVisibilityIfChanged(addTagsView, View.VISIBLE);
            }
            // Takes the current roomInfo and the shared click listener; its own dismiss notice
            // closes this card as well.
            AnchorTagManager anchorTagManager = new AnchorTagManager(roomInfo,tagClickListener);
            anchorTagManager.setOnDismissListener(new AnchorTagManager.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
            anchorTagManager.showTagsInLayout(mContext, tags, tagsContainer, anchorTagManager.landscapeType);
        }
    }

    /**
     * 设置view的显示或隐藏
     *
     * @param view       view
     * @param visibility visibility
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        // Skips the call when the view already has the requested visibility, and ignores a null
        // view.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    // 加载排名信息
    private void loadRankInfo(RoomInfoBean roomInfoBean, final MemberRankInfoBean myRankInfo) {
        // Requests rank data for the room id and first-level category. Both outcomes update
        // hasRankInfo, which controls whether setAnchorInfo retries, and both call showRankInfo;
        // the failure path passes null, which hides the rank line.
        APIHelper.getInstance().requestAnchorRankInfo(getContext(), roomInfoBean.getRoomId(), roomInfoBean.getCid1(), new DefaultCallback<AnchorRankInfo>() {
            @Override
            public void onSuccess(AnchorRankInfo anchorRankInfo) {
                super.onSuccess(anchorRankInfo);
                hasRankInfo = true;
                showRankInfo(anchorRankInfo, myRankInfo);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                hasRankInfo = false;
                showRankInfo(null, myRankInfo);
            }
        });
    }


    /**
     * Requests the impression tags for a room id and second-level category. On success the tags
     * are rendered by showTags; on failure both the chip row and the add button are hidden.
     */
    private void loadTags(String rid, String cid2) {
        APIHelper.getInstance().requestAnchorTags(rid, cid2, new DefaultListCallback<Tag>() {
            @Override
            public void onSuccess(List<Tag> tags) {
                super.onSuccess(tags);
                // Both badge sections being gone means the plain style is active, so the top
                // section's padding from setNobleStyle is cleared before the tags are drawn.
                if (topLayout != null && nobleMiddleView != null && girlNobleMiddleView != null && nobleMiddleView.getVisibility() == View.GONE && girlNobleMiddleView.getVisibility() == View.GONE){
                    topLayout.setPadding(0, 0, 0, 0);
                }
                showTags(tags);

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // 获取某个房间ID下的所有标签失败后，隐藏控制区域
                tagsContainer.setVisibility(View.GONE);
                addTagsView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Parses the count with DYNumberUtils.toLong and formats it through setFansCount. It then
     * switches the follow button between the followed look (black text, no icon) and the
     * unfollowed look (orange text with the follow icon).
     */
    public void setFollowState(String count, boolean follow) {
        setFansCount(DYNumberUtils.toLong(count));
        if (follow) {
            followButton.setText("已关注");
            followButton.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_black));
            followIconView.setVisibility(View.GONE);
        } else {
            followButton.setText("关注");
            followButton.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            followIconView.setImageResource(R.drawable.anchor_follow);
            followIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载主播头像到主界面
     *
     * @param imgPath
     */
    private void loadAnchorImage(String imgPath) {
        // Loads the URL asynchronously into the large avatar view through the shared image loader.
        ImageLoader.getInstance().loadImage(anchorPicView, imgPath);
    }


    /**
     * Asks for the viewer's own avatar audit state. Status "0" shows the submitted picture with a
     * white 12sp label and the round overlay, and status "2" shows it with a red 14sp label. A
     * null bean, any other status or a request failure shows the given public avatar and hides the
     * overlay.
     */
    private void loadAvatarAudit(final String ava) {
        APIHelper.getInstance().requestAvatarAudit(getContext(), new DefaultCallback<AvatarAuditBean>() {
            @Override
            public void onSuccess(AvatarAuditBean avatarAuditBean) {
                super.onSuccess(avatarAuditBean);
                if (avatarAuditBean == null) {
                    loadAnchorImage(ava);
                    avatarRoundView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                } else {
                    if ("0".equals(avatarAuditBean.getStatus())) {
                        loadAnchorImage(avatarAuditBean.getAvatarUrl());
                        statusView.setText("审核中");
                        statusView.setTextSize(12);
                        statusView.setTextColor(getContext().getResources().getColor(com.evmeto.scan.R.color.white));
                        avatarRoundView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.VISIBLE);
                    } else if ("2".equals(avatarAuditBean.getStatus())) {
                        loadAnchorImage(avatarAuditBean.getAvatarUrl());
                        statusView.setText("未通过");
                        statusView.setTextSize(14);
                        statusView.setTextColor(Color.parseColor("#ff3600"));
                        avatarRoundView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.VISIBLE);
                    } else {
                        loadAnchorImage(ava);
                        avatarRoundView.setVisibility(View.GONE);
                        statusView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                loadAnchorImage(ava);
                avatarRoundView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns an empty string while no room is set, so tracking calls made before setAnchorInfo
     * still get a non-null id.
     */
    private String getRoomIdOrEmpty() {
        return roomInfo != null ? roomInfo.getRoomId() : "";
    }

    // 更新关注状态
    public void updateFollowState(String fansCount, boolean following) {
        // Sets the same follow styling as setFollowState. The raw count text set in each branch is
        // then replaced by setFansCount, which runs last, so the formatted value is what stays on
        // screen.
        if (following) {
            followButton.setText("已关注");
            followButton.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_black));
            followIconView.setVisibility(View.GONE);
            followNumView.setText(fansCount);
        } else {
            followButton.setText("关注");
            followButton.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            followIconView.setImageResource(R.drawable.anchor_follow);
            followIconView.setVisibility(View.VISIBLE);
            followNumView.setText(fansCount);
        }
        // Uses parseLong here, whereas setFollowState uses toLong for the same kind of input.
        setFansCount(DYNumberUtils.parseLong(fansCount));
    }

    /**
     * Created anew for each ban confirmation in onClick; dialogCallback dismisses whichever
     * instance is current.
     */
    MyAlertDialog alertDialog;

    /**
     * positiveEvent is wired to the cancel-labelled button and only closes the confirmation.
     * negativeEvent carries out the ban.
     */
    private MyAlertDialog.EventCallBack dialogCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void positiveEvent() {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }

        @Override
        public void negativeEvent() {
            // Without network it only shows a toast and leaves the confirmation open, so the user
            // can retry.
            if (!DYNetUtils.isNetworkAvailable()) {
                ToastUtils.show((CharSequence) "网络异常");
            } else {
                // The ban is requested by posting a SealedUserEvent with the owner uid and
                // nickname on the default EventBus; the success dialog is shown right after
                // posting, without waiting for any reply. roomInfo must be non-null here.
                EventBus.getDefault().post(new SealedUserEvent(getOwnerUid(), roomInfo.getNickname()));
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                MyAlertDialog successDialog = new MyAlertDialog(getContext());
                successDialog.setMessage((CharSequence) "一键封号成功");
                successDialog.showPositiveButton("确定");
                successDialog.show();
            }
        }
    };

    /**
     * 设置儿豪华对话框样式
     */
    private void setNobleStyle(boolean isOpenNoble, int rank, boolean showReport) {
        // Picks one of three styles: noble when isOpenNoble is set, badge style when the third
        // parameter is set, and plain otherwise. Each branch rewrites the same set of sizes,
        // colours, drawables and backgrounds, so switching styles on a reused card overwrites
        // everything the previous branch set. The third parameter is stored in isGirl.
        isNoble = isOpenNoble;
        isGirl = showReport;
        if (isOpenNoble) {
            // The noble symbol is looked up by the level as a string; a null lookup still shows
            // the symbol view, loading an empty URL.
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(rank + "");
            ImageLoader.getInstance().loadImage(symbolView, nobleSymbolBean != null ? nobleSymbolBean.getSymbolPic3() : "");
            symbolView.setVisibility(View.VISIBLE);
            roomIdTipView.setTextColor(Color.WHITE);
            nobleMiddleView.setVisibility(View.VISIBLE);
            girlNobleMiddleView.setVisibility(View.GONE);
            // Noble style widens the card to 301dp and gives the top area 301x258dp; the
            // background image is aligned to both the top and bottom edges of the top section.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DYDensityUtils.dip2px(301), ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(fl);
            RelativeLayout.LayoutParams topBackFrameLayout = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(301), DYDensityUtils.dip2px(258));
            topBackFrameLayout.addRule(RelativeLayout.ALIGN_BOTTOM, com.evmeto.game.R.id.layout_top);
            topBackFrameLayout.addRule(RelativeLayout.ALIGN_TOP, com.evmeto.game.R.id.layout_top);
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
            // The hierarchy scales the card background with FIT_XY, fades in over 300ms, and uses
            // the same local drawable as placeholder and failure image, so the top area is never
            // left empty while loading.
            GenericDraweeHierarchy hierarchy = builder.setFadeDuration(300).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.icon_duke_top_autor), ScalingUtils.ScaleType.FIT_XY).setFailureImage(mContext.getResources().getDrawable(R.drawable.icon_duke_top_autor), ScalingUtils.ScaleType.FIT_XY).build();
            topBackgroundView.setLayoutParams(topBackFrameLayout);
            topBackgroundView.setHierarchy(hierarchy);
            ImageLoader.getInstance().loadImage(topBackgroundView, nobleSymbolBean != null ? nobleSymbolBean.getCardBg1() : "");
            // The 18dp side padding and 39dp top padding keep the content inside the decorated
            // background; the tag callback clears padding only when both badge sections are
            // hidden, so it leaves this in place.
            topLayout.setPadding(DYDensityUtils.dip2px(18), DYDensityUtils.dip2px(39), DYDensityUtils.dip2px(18), 0);
            RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(301), DYDensityUtils.dip2px(258));
            topLayout.setLayoutParams(r);
            reportTopView.setTextColor(Color.WHITE);
            Drawable reportTopViewDrawable = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            // setCompoundDrawables does not size the drawable itself, so bounds are set to its
            // minimum size first or the icon would not show.
            reportTopViewDrawable.setBounds(0, 0, reportTopViewDrawable.getMinimumWidth(), reportTopViewDrawable.getMinimumHeight());
            reportTopView.setCompoundDrawables(reportTopViewDrawable, null, null, null);

            reportView.setTextColor(Color.WHITE);
            Drawable reportViewDrawable = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            reportViewDrawable.setBounds(0, 0, reportViewDrawable.getMinimumWidth(), reportViewDrawable.getMinimumHeight());
            reportView.setCompoundDrawables(reportViewDrawable, null, null, null);
            nameView.setTextColor(Color.WHITE);
            locationView.setTextColor(Color.WHITE);
            roomView.setTextColor(Color.WHITE);
            mCloseView.setImageResource(R.drawable.icon_noble_dialog_close);
            rankInfoView.setTextColor(Color.WHITE);
            rankInfoView.setBackgroundResource(R.drawable.rank_duke_info_txt_bg);
            RelativeLayout.LayoutParams bottomPar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Uses 18dp side margins so the bottom part lines up with the padded top section above
            // it.
            bottomPar.setMargins(DYDensityUtils.dip2px(18), 0, DYDensityUtils.dip2px(18), 0);
            bottomPar.addRule(RelativeLayout.BELOW, R.id.iv_top_background);
            bottomContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomContainer.setOrientation(LinearLayout.VERTICAL);
            bottomContainer.setLayoutParams(bottomPar);
            bottomContainer.setBackgroundResource(R.drawable.shape_bg_noble_dialog);
        } else if (showReport) {
            symbolView.setVisibility(View.GONE);
            roomIdTipView.setTextColor(Color.WHITE);
            girlNobleMiddleView.setVisibility(View.VISIBLE);
            nobleMiddleView.setVisibility(View.GONE);
            // Badge style uses a 266dp card, a 266x222dp background image from a local drawable,
            // and a 301x222dp top section.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DYDensityUtils.dip2px(266), ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(fl);
            RelativeLayout.LayoutParams topBackFrameLayout = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(266), DYDensityUtils.dip2px(222));
            topBackFrameLayout.addRule(RelativeLayout.ALIGN_BOTTOM, com.evmeto.game.R.id.layout_top);
            topBackFrameLayout.addRule(RelativeLayout.ALIGN_TOP, com.evmeto.game.R.id.layout_top);
            topBackgroundView.setImageResource(R.drawable.girl_bg_anchor_head_icon);
            topBackgroundView.setLayoutParams(topBackFrameLayout);
            topLayout.setPadding(0, DYDensityUtils.dip2px(1), 0, DYDensityUtils.dip2px(10));
            RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(301), DYDensityUtils.dip2px(222));
            topLayout.setLayoutParams(r);
            reportTopView.setTextColor(Color.WHITE);
            Drawable reportTopViewDrawable = getContext().getResources().getDrawable(R.drawable.girl_report_normal_icon);
            reportTopViewDrawable.setBounds(0, 0, reportTopViewDrawable.getMinimumWidth(), reportTopViewDrawable.getMinimumHeight());
            reportTopView.setCompoundDrawables(reportTopViewDrawable, null, null, null);

            reportView.setTextColor(Color.WHITE);
            Drawable reportViewDrawable = getContext().getResources().getDrawable(R.drawable.girl_report_normal_icon);
            reportViewDrawable.setBounds(0, 0, reportViewDrawable.getMinimumWidth(), reportViewDrawable.getMinimumHeight());
            reportView.setCompoundDrawables(reportViewDrawable, null, null, null);
            nameView.setTextColor(Color.WHITE);
            locationView.setTextColor(Color.WHITE);
            roomView.setTextColor(Color.WHITE);
            mCloseView.setImageResource(R.drawable.icon_noble_dialog_close);
            rankInfoView.setTextColor(Color.WHITE);
            rankInfoView.setBackgroundResource(R.drawable.rank_duke_info_txt_bg);
            RelativeLayout.LayoutParams bottomPar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomPar.setMargins(0, 0, 0, 0);
            bottomPar.addRule(RelativeLayout.BELOW, R.id.iv_top_background);
            bottomContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomContainer.setOrientation(LinearLayout.VERTICAL);
            bottomContainer.setLayoutParams(bottomPar);
            bottomContainer.setBackgroundResource(R.drawable.shape_bg_noble_dialog);

        } else {
            // Plain style uses a 266dp card with content-height top sections and grey and black
            // text colours, and it hides both badge sections.
            symbolView.setVisibility(View.GONE);
            roomIdTipView.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_grey));
            nobleMiddleView.setVisibility(View.GONE);
            girlNobleMiddleView.setVisibility(View.GONE);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DYDensityUtils.dip2px(266), ViewGroup.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(fl);
            RelativeLayout.LayoutParams topBackFrameLayout = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(266), ViewGroup.LayoutParams.WRAP_CONTENT);
            topBackFrameLayout.addRule(RelativeLayout.ALIGN_BOTTOM, com.evmeto.game.R.id.layout_top);
            topBackFrameLayout.addRule(RelativeLayout.ALIGN_TOP, com.evmeto.game.R.id.layout_top);
            topBackgroundView.setImageResource(R.drawable.author_duke_top_dialog_shape);
            topBackgroundView.setLayoutParams(topBackFrameLayout);
            topLayout.setPadding(0, DYDensityUtils.dip2px(1), 0, DYDensityUtils.dip2px(10));
            RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(301), ViewGroup.LayoutParams.WRAP_CONTENT);
            topLayout.setLayoutParams(r);
            reportTopView.setTextColor(getContext().getResources().getColor(R.color.black_text));
            Drawable reportTopViewDrawable = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            reportTopViewDrawable.setBounds(0, 0, reportTopViewDrawable.getMinimumWidth(), reportTopViewDrawable.getMinimumHeight());
            reportTopView.setCompoundDrawables(reportTopViewDrawable, null, null, null);

            reportView.setTextColor(getContext().getResources().getColor(R.color.black_text));
            Drawable reportViewDrawable = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            reportViewDrawable.setBounds(0, 0, reportViewDrawable.getMinimumWidth(), reportViewDrawable.getMinimumHeight());
            reportView.setCompoundDrawables(reportViewDrawable, null, null, null);

            nameView.setTextColor(getContext().getResources().getColor(R.color.black_text));
            locationView.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_grey));
            roomView.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_grey));
            mCloseView.setImageResource(R.drawable.btn_close_bg);
            rankInfoView.setTextColor(getContext().getResources().getColor(R.color.text_color_black_light));
            rankInfoView.setBackgroundResource(R.drawable.rank_info_txt_bg);
            RelativeLayout.LayoutParams bottomPar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomPar.setMargins(0, 0, 0, 0);
            bottomPar.addRule(RelativeLayout.BELOW, R.id.iv_top_background);
            bottomContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomContainer.setOrientation(LinearLayout.VERTICAL);
            bottomContainer.setLayoutParams(bottomPar);
            bottomContainer.setBackgroundResource(R.drawable.shape_bg_noble_dialog);
        }
    }

    /**
     * A null bean changes nothing. Otherwise it sets the level icon, the current experience label,
     * the progress bar, the LV labels and the line about experience still needed.
     */
    public void showLevel(SynexpUpdateBean bean) {
        if (null != bean) {
            String levelurl = AnthorLevelManager.getInstance().getIconUrl(bean.getLev());
            ImageLoader.getInstance().loadImage(levelIconView, levelurl);
            /*
             * 进度条：[(exp-minexp)/(exp+upexp-minexp)]*100%
             * */
            double exp = DYNumberUtils.toDouble(bean.getExp());
            double minExp = DYNumberUtils.toDouble(bean.getMinexp());
            double upExp = DYNumberUtils.toDouble(bean.getUpexp());

            currentValueView.setText(formatWanCount(bean.getExp()));
            // Progress is the share of the current level already done. For example, exp 150,
            // minExp 100 and upExp 50 give (150-100)/(150+50-100) = 0.5, so 50. Only the upper end
            // is clamped, at 100.
            float totaleve = (float) ((exp - minExp) / (exp + upExp - minExp)) * 100;
            levelProgressBar.setProgress(totaleve > 100 ? 100 : totaleve);
            int aheadlevel = DYNumberUtils.parseInt(bean.getLev(), 0);
            beforeLevelView.setText("LV" + aheadlevel);
            // Level 100 or higher counts as the top level: the next-level label is cleared and the
            // fixed top-level message is shown instead of the needed experience.
            if (aheadlevel >= 100) {
                nextLevelView.setText("");
                levelInfoView.setText("已达到最高等级");
            } else {
                int nextLevel = aheadlevel + 1;
                nextLevelView.setText("LV" + nextLevel);
                // The needed experience is divided by 100 and formatted with 2 as the decimal
                // argument, e.g. 12345 becomes 123.45, matching the /100 scaling in
                // formatWanCount.
                String upexpWan = DYNumberUtils.formatDecimal(upExp / 100, 2);

                // Colours "还需" and the closing text with fc_05 and the number with fc_11; empty
                // parts are skipped by appendColoredText.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                appendColoredText(spannableStringBuilder, "还需", mContext.getResources().getColor(R.color.fc_05));
                appendColoredText(spannableStringBuilder, upexpWan, mContext.getResources().getColor(R.color.fc_11));
                appendColoredText(spannableStringBuilder, "经验达到下一级", mContext.getResources().getColor(R.color.fc_05));


                levelInfoView.setText(spannableStringBuilder);
            }
        }
    }

    /**
     * Divides the experience string by 100 and returns it in units of ten thousand when above
     * 10000. For example "123456789" gives 1234567.89, then 123.4 plus "万" with rounding down. A
     * value of "150" gives "1.5". Null, empty or unparsable input returns "".
     */
    public static String formatWanCount(String exp) {
        String result = "";
        BigDecimal value = null;
        if (exp != null && exp.length() > 0) {
            try {
                value = new BigDecimal(exp);
            } catch (Exception e) {
                return result;
            }
            // Division by 100 is exact for any BigDecimal, so no scale or rounding mode is needed
            // here.
            BigDecimal count = value.divide(new BigDecimal(100));
            // Exactly 10000 is not above the threshold and is printed in plain form.
            if (count.compareTo(new BigDecimal(10000)) > 0) {
                count = count.divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN);
                return count.toPlainString() + "万";
            } else {
                return String.valueOf(count);
            }

        }
        return result;
    }

    /**
     * Empty or null text is skipped, so no zero-length span is added; the span covers only the
     * newly appended text.
     */
    private void appendColoredText(SpannableStringBuilder ssb, String mstr, int color) {
        if (!TextUtils.isEmpty(mstr)) {
            ssb.append(mstr);
            ssb.setSpan(new ForegroundColorSpan(color), ssb.length() - mstr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Before setAnchorInfo stores a room the base class value is used; afterwards the room's owner
     * uid is, which private chat, profile, fan-group and ban actions all rely on.
     */
    @Override
    protected String getOwnerUid() {
        return roomInfo != null ? roomInfo.getOwnerUid() : super.getOwnerUid();
    }
}
