/*
 * Shows a profile card for the anchor of a live room: avatar, name, room id, city, fans count,
 * weight, tags, weekly category rank, level progress, and actions for follow, report, private
 * message, the anchor's space, fans group, business cooperation and a super-admin one-key ban.
 * setRoomInfo is the entry point. It registers the dialog with EventBus, picks one of three looks
 * (noble, girl or plain) through applyNobleStyle, and fills the fields it already knows. It then
 * starts asynchronous requests for tags, rank, avatar audit status and fans-group count, and their
 * callbacks update views later. Level progress first comes from the host player activity's cached
 * bean, then from SynexpUpdateEvent until dismissal unregisters the dialog. The noble and girl
 * flags written by applyNobleStyle are read when rank text is coloured.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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

import air.tv.douyu.comics.R;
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
import tv.douyu.liveplayer.dialog.AbsInfoDialog;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AnchorRankInfo;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.Tag;
import tv.douyu.model.event.SynexpUpdateEvent;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.ImpressionTagActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.progressbar.ProgressBarWithPercent;

/**
 * A dialog that builds on AbsInfoDialog, which supplies rootView, context, closeButton and the
 * shared click handling this class extends. Views are looked up once in initViews, and setRoomInfo
 * and the network callbacks write to them directly, so initViews must have run before any room
 * data arrives.
 */
public class AnchorInfoDialog extends AbsInfoDialog {

    private ImageView followIcon;
    /**
     * Receives follow and report clicks; while it is null those buttons do nothing beyond logging.
     */
    private AnchorFollowBackcall followCallback;
    /**
     * True only after the latest rank request succeeded; setRoomInfo asks for the rank again when
     * this is false or the room changed, so a failed load is retried on the next call even for the
     * same room.
     */
    private boolean rankLoaded;
    private RelativeLayout topLayout;
    /**
     * Badge shown only when the anchor's rank is 1, 2 or 3.
     */
    private ImageView lastWeekRankImage;
    private LinearLayout tagsContainer;
    private ProgressBarWithPercent levelProgressBar;
    private TextView beforeLevel;
    private TextView levelInfo;
    private TextView nextLevel;
    private TextView currentValue;
    private View avatarRoundImg;
    private TextView statusText;
    private CustomImageView anchorPic;

    private CustomImageView tipImage;
    private TextView dukeLevel;
    private CustomImageView anthorLevelImage;
    private TextView fansGroup;
    private TextView girlDukeLevel;
    private CustomImageView topBackground;
    private View bottomLine;
    /**
     * Room last passed to setRoomInfo, or null before that; getRoomId and getOwnerUid fall back to
     * other values while it is null.
     */
    private RoomInfoBean roomInfo;
    private RoomExtraInfoBean roomExtraInfo;
    private TextView rankInfo;
    private TextView anchorName;
    private TextView locationRoom;
    private TextView anchorRoom;
    private TextView anchorInfo;
    private View bizCooperation;
    private View lineDivider;
    private TextView followNum;
    private TextView weight;
    private TextView followButton;

    private TextView report;
    private TextView topTool;
    /**
     * 私信
     */
    private TextView websiteLetterButton;

    /**
     * Hybrid page path opened by the add-tags button, together with cid2, rid and tag extras.
     */
    String impressPageUrl = "/#/nav/n4/anchor-impress";

    private TextView tipRoomId;
    private ImageView addTags;

    private RelativeLayout weightContainer;
    private LinearLayout bottomLayout;
    /**
     * Only one of nobleMiddle and girlNobleMiddle is visible at a time, depending on the chosen
     * style; loadTags checks that both are GONE to detect the plain style.
     */
    private FrameLayout nobleMiddle;
    private FrameLayout girlNobleMiddle;

    private RelativeLayout mainLayout;
    /**
     * Hidden together with the report button and divider when the current user is looking at their
     * own live room.
     */
    private LinearLayout anchorBottomLayout;


    public AnchorInfoDialog(Context context) {
        // Uses the error_dialog style as the default theme.
        this(context, R.style.error_dialog);
    }


    public AnchorInfoDialog(Context context, int theme) {
        super(context, theme);
    }

    public AnchorInfoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_anchor_info;
    }

    @Override
    protected ViewGroup.LayoutParams getContentLayoutParams() {
        // Fixed width of 300 dp converted to pixels; the height wraps the content.
        return new ViewGroup.LayoutParams(DYDensityUtils.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Requests the anchor's rank for the room id and first-level category. Either way it hands off
     * to updateRankView: a failure passes null rank info, which hides the rank text and leaves the
     * badge as it was. The member rank is captured from the caller and used unchanged when the
     * response arrives.
     */
    private void loadRankInfo(final RoomInfoBean room, final MemberRankInfoBean member) {
        APIHelper.getInstance().getAnchorRankInfo(getContext(), room.getRoomId(), room.getCid1(), new DefaultCallback<AnchorRankInfo>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                rankLoaded = false;
                updateRankView(null, member);
            }

            @Override
            public void onSuccess(AnchorRankInfo anchorRankRecord) {
                super.onSuccess(anchorRankRecord);
                rankLoaded = true;
                updateRankView(anchorRankRecord, member);
            }
        });
    }

    // 仅在可见性变化时才设置
    private void setVisibilityIfChanged(View view, int visibility) {
        // A null view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Rebuilds the tag row from scratch each time, so repeated loads do not stack tags. With one
     * or two tags the add button is hidden. With three or more, or with none, it is shown; for
     * example 2 tags hide it and 3 tags show it. With a null or empty list the container is hidden
     * and the add button gets 14 dp of top padding.
     */
    private void updateTags(List<Tag> tags) {
        AnchorTagManager manager = null;
        tagsContainer.removeAllViews();
        if (tags != null && tags.size() != 0) {
            setVisibilityIfChanged(tagsContainer, View.VISIBLE);
            if (tags.size() < 3) {
                setVisibilityIfChanged(addTags, View.GONE);
            } else {
                setVisibilityIfChanged(addTags, View.VISIBLE);
            }
            // A fresh AnchorTagManager per load; tag clicks go to tagClickListener, and when the
            // manager reports a dismiss this dialog closes as well.
            manager = new AnchorTagManager(roomInfo, tagClickListener);
            manager.setOnDismissListener(new AnchorTagManager.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
            manager.showTagsInLayout(context, tags, tagsContainer, manager.portraitType);
        } else {
            setVisibilityIfChanged(addTags, View.VISIBLE);
            addTags.setPadding(0, DYDensityUtils.dip2px(14), 0, 0);
            setVisibilityIfChanged(tagsContainer, View.GONE);
        }
    }

    /**
     * Works in two parts. A non-null rank info always sets the top-3 badge; a null one leaves the
     * badge untouched. The rank sentence is then shown only when both inputs are non-null, isShow
     * is "1" and the host is MobilePlayerActivity. Any other case, including AudioPlayerActivity,
     * hides rankInfo and returns.
     */
    private void updateRankView(AnchorRankInfo anchorRankInfo, MemberRankInfoBean memberRankRecord) {

        if (anchorRankInfo != null) {
            String anchorRank = anchorRankInfo.getRank();
            if ("1".equals(anchorRank)) {
                lastWeekRankImage.setImageResource(R.drawable.icon_rank_top1);
                lastWeekRankImage.setVisibility(View.VISIBLE);
            } else if ("2".equals(anchorRank)) {
                lastWeekRankImage.setImageResource(R.drawable.icon_rank_top2);
                lastWeekRankImage.setVisibility(View.VISIBLE);
            } else if ("3".equals(anchorRank)) {
                lastWeekRankImage.setImageResource(R.drawable.icon_rank_top3);
                lastWeekRankImage.setVisibility(View.VISIBLE);
            } else {
                lastWeekRankImage.setVisibility(View.GONE);
            }
        }

        if (memberRankRecord == null || anchorRankInfo == null || !"1".equals(anchorRankInfo.getIsShow())
                || !(context instanceof MobilePlayerActivity)) {
            rankInfo.setVisibility(View.GONE);
            return;
        }
        // Builds the sentence 本周 + category name + 主播排名第 + rank + 位, which reads as this week's
        // rank in the category; the category name and the rank number each get their own colour
        // span.
        SpannableStringBuilder span = new SpannableStringBuilder("本周");
        if (anchorRankInfo != null) {
            String cate1Name = anchorRankInfo.getCate1_name();// 1级分区名称
            if (!TextUtils.isEmpty(cate1Name)) {
                span.append(cate1Name);
                // 一级分区名上色
                if (noble) {
                    // The span covers just the text appended above. For example, 本周 has length 2,
                    // so a two-character category name is coloured from 2 to 4. Noble style wins
                    // over girl style, and plain style uses orange.
                    span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(com.evmeto.scan.R.color.white)),
                            span.length() - cate1Name.length(), span.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (girl) {
                    span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.girl_rank_text_color)),
                            span.length() - cate1Name.length(), span.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_orange)),
                            span.length() - cate1Name.length(), span.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        span.append("主播排名第");
        String rankCount = memberRankRecord.getIdx();
        // Negative indices display as their absolute value with a plus sign, so -50 becomes 50+,
        // and 0 becomes --. Positive values keep the original string unchanged.
        int rankInt = DYNumberUtils.toInt(rankCount);
        // 负数显示为“X+”，0显示为“--”
        if (rankInt < 0) {
            rankCount = (-rankInt) + "+";
        } else if (rankInt == 0) {
            rankCount = "--";
        }
        span.append(rankCount);
        // 名次上色
        if (noble) {
            // The same colour choice as for the category name, applied only to the rank characters
            // just appended.
            span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(com.evmeto.scan.R.color.white)),
                    span.length() - rankCount.length(), span.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (girl) {
            span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.girl_rank_text_color)),
                    span.length() - rankCount.length(), span.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_orange)),
                    span.length() - rankCount.length(), span.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.append("位");
        rankInfo.setText(span);
        rankInfo.setVisibility(View.VISIBLE);
    }


    /**
     * Fetches the tags for the room and second-level category. On failure, both the tag row and
     * the add button are hidden.
     */
    public void loadTags(String roomId, final String cate2Id) {
        APIHelper.getInstance().getAnchorTags(roomId, cate2Id, new DefaultListCallback<Tag>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                tagsContainer.setVisibility(View.GONE);
                addTags.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<Tag> result) {
                super.onSuccess(result);
                // Only in the plain style, where both privilege frames are GONE, the top layout's
                // padding is cleared before the tags are drawn; the noble and girl paddings set by
                // applyNobleStyle are kept.
                if (topLayout != null && nobleMiddle != null && girlNobleMiddle != null) {
                    if (nobleMiddle.getVisibility() == View.GONE && girlNobleMiddle.getVisibility() == View.GONE) {
                        topLayout.setPadding(0, 0, 0, 0);
                    }
                }
                updateTags(result);
            }
        });

    }


    /**
     * Confirmation dialog for the one-key ban; created on each ban click and dismissed through
     * alertCallback.
     */
    MyAlertDialog alertDialog;

    /**
     * The positive button is labelled as cancel and only closes the dialog. The negative button,
     * labelled as confirm ban, performs the ban.
     */
    private MyAlertDialog.EventCallBack alertCallback = new MyAlertDialog.EventCallBack() {
        @Override
        public void positiveEvent() {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }

        @Override
        public void negativeEvent() {
            //一键封号
            if (!DYNetUtils.isNetworkAvailable()) {
                ToastUtils.show("网络异常");
                return;
            }
            // Needs roomInfo. The ban button is made visible only inside setRoomInfo with a
            // non-null room, which also assigns roomInfo. The event is posted without waiting for
            // any result, and the success dialog below is shown straight away.
            EventBus.getDefault().post(new SealedUserEvent(getOwnerUid(), roomInfo.getNickname()));
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            MyAlertDialog success = new MyAlertDialog(getContext());
            success.setMessage("一键封号成功");
            success.showPositiveButton("确定");
            success.show();
        }
    };

    /**
     * Fills the card for a room. A null room only registers the dialog with EventBus; the
     * isRegistered check keeps repeated calls from registering it twice, and dismissal unregisters
     * it. Order matters: the style is applied before the rank request so the noble and girl flags
     * are set when its callback colours text. roomInfo is compared with the new room before it is
     * reassigned, and it is assigned before the fans-group request so getOwnerUid returns this
     * room's owner.
     */
    public void setRoomInfo(RoomInfoBean room, MemberRankInfoBean memberRank, FollowManager followManager, boolean isSurperAdmin, boolean isGirl) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (room != null) {
            // Only player hosts get the noble or girl look. The host's authorNl above 0 means
            // noble, which takes precedence over the girl flag inside applyNobleStyle; other hosts
            // always get the plain style.
            if (context instanceof MobilePlayerActivity || context instanceof AudioPlayerActivity) {
                applyNobleStyle(getAuthorNl() > 0, getAuthorNl(), isGirl);
                dukeLevel.setText("了解贵族特权");
                girlDukeLevel.setText("了解小姐姐特权");
            } else {
                applyNobleStyle(false, 0, false);
            }
            loadTags(room.getRoomId(), room.getCid2());
            // When the current user's own live room id equals this room id, the report button,
            // divider and bottom action row are hidden.
            if (!TextUtils.equals(UserInfoManger.getInstance().getLiveRoomId(), room.getRoomId())) {
                report.setVisibility(View.VISIBLE);
                lineDivider.setVisibility(View.VISIBLE);
                anchorBottomLayout.setVisibility(View.VISIBLE);
            } else {
                report.setVisibility(View.GONE);
                lineDivider.setVisibility(View.GONE);
                anchorBottomLayout.setVisibility(View.GONE);
            }
            // roomInfo still holds the previous room at this point. The rank is reloaded only for
            // a different room or after a failed load. The fans-group link is hidden until the
            // asynchronous count below shows it again.
            if (!room.equals(roomInfo) || !rankLoaded) {
                loadRankInfo(room, memberRank);
                fansGroup.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(room.getBizCooperationUrl())) {
                bizCooperation.setVisibility(View.GONE);
            } else {
                bizCooperation.setVisibility(View.VISIBLE);
                // Logs the exposure of the business-cooperation entry, with s_type taken from
                // getPlayerType.
                PointManager.getInstance().addDot("show_biz_dvpt|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", getPlayerType()}));
            }
            roomInfo = room;
            // Fills the level section from the host activity's cached bean if there is one; later
            // changes arrive through onEventMainThread.
            SynexpUpdateBean bean = getSynexpBean();
            if (bean != null) {
                updateLevel(bean);
            }
            anchorName.setText(room.getNickname());
            anchorRoom.setText(room.getRoomId());
            anchorInfo.setText(room.getShowDetails());
            // Empty show details hide both the text and the line under it.
            anchorInfo.setVisibility(TextUtils.isEmpty(room.getShowDetails()) ? View.GONE : View.VISIBLE);
            if (anchorInfo.getVisibility() == View.GONE) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
            // An empty anchor city is replaced by a fixed placeholder text.
            locationRoom.setText(TextUtils.isEmpty(room.getAnchorCity()) ? "鱼塘" : room.getAnchorCity());
            if (followManager != null)
                followNum.setText(DYNumberUtils.formatCount((int) followManager.getFansCount()));
            weight.setText(room.getOwerWeight());
            //一键封号
            if (isSurperAdmin) {
                report.setVisibility(View.GONE);
                topTool.setVisibility(View.VISIBLE);
            } else {
                topTool.setVisibility(View.GONE);
            }

            // A null followManager shows the not-following state; the fans count is then left as
            // it was.
            bindFollowButton(followManager != null && followManager.isFollowing());
            // The room owner viewing their own card gets the audit check, so a pending or rejected
            // new avatar is shown with its status. Everyone else sees the published avatar with
            // the overlay hidden. In both cases the &size=big parameter is removed from the avatar
            // URL.
            if (room.isOwnerRoom(UserInfoManger.getInstance().getUid())) {
                checkAvatarAudit(room.getOwnerAvatar().replace("&size=big", ""));
            } else {
                avatarRoundImg.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                loadAnchorPic(room.getOwnerAvatar().replace("&size=big", ""));
            }
            // A null count is treated as 0, and the link is shown only for a positive count. A
            // failure leaves the link's current visibility unchanged.
            DYSDKBridgeUtil.getFansGroupCount(getOwnerUid(), new OnSDKCallback<Integer>() {
                @Override
                public void onSuccess(Integer fansCount) {
                    if (fansCount == null) {
                        fansCount = 0;
                    }
                    if (fansCount > 0) {
                        fansGroup.setVisibility(View.VISIBLE);
                    } else {
                        fansGroup.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFail(int code) {

                }
            });
        }
    }

    public void setRoomExtraInfo(RoomExtraInfoBean roomExtraInfo) {
        this.roomExtraInfo = roomExtraInfo;
    }

    boolean noble;
    boolean girl;


    /**
     * Values above 100000 are shown in units of 万 (ten thousand), keeping one decimal by cutting
     * the string one character after the dot. For example, 123456 gives 12.3456 and is shown as
     * 12.3万. Exactly 100000 and below are shown as plain digits.
     */
    private void setFollowNum(long followNumStr) {
        if (followNumStr > 100000L) {
            double numberDouble = followNumStr / 10000.0;
            MasterLog.verbose("Formats", "Format string is " + numberDouble);
            String numberDoubleSubStr = String.valueOf(numberDouble).substring(0, String.valueOf(numberDouble).indexOf(".") + 2);//保留一位小数点
            followNum.setText(numberDoubleSubStr + "万");
        } else {
            followNum.setText(String.valueOf(followNumStr));
        }
    }

    private void loadAnchorPic(String pic) {
        ImageLoader.getInstance().loadImage(anchorPic, pic);
    }

    /**
     * Asks for the current user's avatar audit status. Status "0" shows the submitted avatar with
     * 审核中 (under review) in white at 12 sp. Status "2" shows it with 未通过 (not passed) in red at 14
     * sp. Any other status, a null bean or a failed request shows the passed-in picture and hides
     * the overlay.
     */
    private void checkAvatarAudit(final String pic) {
        APIHelper.getInstance().getAvatarAuditStatus(getContext(), new DefaultCallback<AvatarAuditBean>() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                loadAnchorPic(pic);
                avatarRoundImg.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(AvatarAuditBean avatarAuditBean) {
                super.onSuccess(avatarAuditBean);
                if (avatarAuditBean != null) {
                    if ("0".equals(avatarAuditBean.getStatus())) {
                        loadAnchorPic(avatarAuditBean.getAvatarUrl());
                        statusText.setText("审核中");
                        statusText.setTextSize(12);
                        statusText.setTextColor(getContext().getResources().getColor(com.evmeto.scan.R.color.white));
                        avatarRoundImg.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.VISIBLE);
                    } else if ("2".equals(avatarAuditBean.getStatus())) {
                        loadAnchorPic(avatarAuditBean.getAvatarUrl());
                        statusText.setText("未通过");
                        statusText.setTextSize(14);
                        statusText.setTextColor(Color.parseColor("#ff3600"));
                        avatarRoundImg.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.VISIBLE);
                    } else {
                        loadAnchorPic(pic);
                        avatarRoundImg.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                    }
                } else {
                    loadAnchorPic(pic);
                    avatarRoundImg.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Refreshes the follow button and fans count after a follow change; unlike setRoomInfo, it
     * requires a non-null followManager.
     */
    public void updateFollowState(FollowManager followManager) {
        bindFollowButton(followManager.isFollowing());
        followNum.setText(DYNumberUtils.formatCount((int) followManager.getFansCount()));
    }

    /**
     * Followed shows 已关注 (followed) in black without the icon. Not followed shows 关注 (follow) in
     * orange with the follow icon.
     */
    private void bindFollowButton(boolean following) {
        if (following) {
            followButton.setText("已关注");
            followButton.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_black));
            followIcon.setVisibility(View.GONE);
        } else {
            followButton.setText("关注");
            followButton.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            followIcon.setImageResource(R.drawable.anchor_follow);
            followIcon.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initViews() {


        View root = rootView;

        websiteLetterButton = (TextView) root.findViewById(R.id.btn_website_letter);
        anchorBottomLayout = (LinearLayout) root.findViewById(R.id.layout_anchor_bottom);
        websiteLetterButton.setVisibility(View.VISIBLE);

        tipRoomId = (TextView) root.findViewById(R.id.tv_tip_room_id);
        lineDivider = root.findViewById(R.id.view_line_divider);
        bottomLine = root.findViewById(R.id.view_bottom_line);
        anthorLevelImage = (CustomImageView) root.findViewById(R.id.civ_anthor_level);
        beforeLevel = (TextView) root.findViewById(R.id.tv_before_level);
        levelInfo = (TextView) root.findViewById(R.id.tv_level_info);
        nextLevel = (TextView) root.findViewById(R.id.tv_next_level);
        levelProgressBar = (ProgressBarWithPercent) root.findViewById(R.id.anchor_level_prb);
        levelProgressBar.setReachedBarColor(Color.parseColor("#ff7700"));

        tipImage = (CustomImageView) root.findViewById(R.id.dialog_tip_iv);
        dukeLevel = (TextView) root.findViewById(R.id.tv_duke_level);
        girlDukeLevel = (TextView) root.findViewById(R.id.girl_tv_duke_level);
        bottomLayout = (LinearLayout) root.findViewById(com.evmeto.bridge.R.id.layout_bottom);

        topBackground = (CustomImageView) root.findViewById(R.id.iv_top_background);

        websiteLetterButton.setOnClickListener(this);
        currentValue = (TextView) root.findViewById(R.id.anchor_currntValue);
        addTags = (ImageView) root.findViewById(R.id.add_tags);
        addTags.setOnClickListener(this);
        tagsContainer = (LinearLayout) root.findViewById(R.id.tags_container);

        anchorPic = (CustomImageView) root.findViewById(R.id.anchor_pic);
        mainLayout = (RelativeLayout) root.findViewById(R.id.layout_main);
        rankInfo = (TextView) root.findViewById(R.id.rank_info_txt);
        topLayout = (RelativeLayout) root.findViewById(com.evmeto.game.R.id.layout_top);
        locationRoom = (TextView) root.findViewById(R.id.location_room);
        statusText = (TextView) root.findViewById(R.id.status_txt);
        avatarRoundImg = root.findViewById(R.id.avatar_round_img);
        anchorName = (TextView) root.findViewById(R.id.anchor_name);
        anchorRoom = (TextView) root.findViewById(R.id.anchor_room);
        anchorInfo = (TextView) root.findViewById(R.id.anchor_info);
        anchorInfo.setOnClickListener(this);
        nobleMiddle = (FrameLayout) root.findViewById(R.id.fl_noble_middle);
        nobleMiddle.setOnClickListener(this);
        girlNobleMiddle = (FrameLayout) root.findViewById(R.id.girl_fl_noble_middle);
        girlNobleMiddle.setOnClickListener(this);
        followNum = (TextView) root.findViewById(R.id.anchor_follow_num);
        weight = (TextView) root.findViewById(R.id.anchor_weight);
        followButton = (TextView) root.findViewById(R.id.anchor_follow_bt);
        followIcon = (ImageView) root.findViewById(R.id.anchor_follow_iv);
        topTool = (TextView) root.findViewById(R.id.bt_top_tool);
        topTool.setOnClickListener(this);

        fansGroup = (TextView) root.findViewById(R.id.tv_fans_gounp);
        fansGroup.setOnClickListener(this);
        report = (TextView) root.findViewById(R.id.report);
        report.setOnClickListener(this);
        lastWeekRankImage = (ImageView) root.findViewById(R.id.last_week_rank_img);

        bizCooperation = root.findViewById(R.id.author_biz_cooperation);
        bizCooperation.setOnClickListener(this);
        weightContainer = (RelativeLayout) root.findViewById(R.id.anchor_weight_container_rl);
        if (!AppConfig.getInstance().isYuwanSwitchConfigOn()) {
            weightContainer.setVisibility(View.GONE);
        }

        root.findViewById(R.id.anchor_follow).setOnClickListener(this);
        root.findViewById(R.id.avatar_layout).setOnClickListener(this);
        root.findViewById(R.id.author_homepage_txt).setOnClickListener(this);

        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(DYDensityUtils.dip2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        getWindow().setContentView(root, containerParams);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(AnchorInfoDialog.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.evmeto.game.R.id.close_btn:
                PointManager.getInstance().dot("click_pavatar_close|page_studio_p", getRoomId(), null);
                break;
            case R.id.fl_noble_middle:// 贵族特权
                if (!UserInfoManger.getInstance().isLogin()) {
                    // The privilege entries require login: guests get the login dialog, and the
                    // context is cast to Activity. Logged-in users trigger a BaseEvent posted with
                    // code 22.
                    LoginDialogManager.getInstance().showLoginDialog((Activity) context, context.getClass().getName(), "click_usercard_noble");
                    return;
                }
                EventBus.getDefault().post(new BaseEvent(22));
                break;
            case R.id.btn_website_letter://私信

                // The dialog closes before the login check, so it is gone in every outcome. The
                // login path casts the context to FragmentActivity.
                dismiss();
                PointManager.getInstance().addSimpleDot("click_pavatar_prmsg|page_studio_p");

                if (UserInfoManger.getInstance().isLogin()) {
                    if (roomInfo != null) {
                        DYSDKBridgeUtil.openPrivateChat(context, getOwnerUid());
                    } else {
                        ToastUtils.show("房间信息错误");
                    }
                } else {
                    LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, "", "click_pavatar_prmsg");
                }
                break;
            case R.id.avatar_layout:
                if (context instanceof MobilePlayerActivity || context instanceof AudioPlayerActivity) {
                    PointManager.getInstance().dot("click_avatar_avatar|page_studio_p", getRoomId(), null);
                } else {
                    PointManager.getInstance().dot("click_avatar_avatar|page_studio_l", getRoomId(), null);
                }
                DYSDKBridgeUtil.openSpace(getOwnerUid());
                dismiss();
                break;
            case R.id.bt_top_tool:
                dismiss();
                // This dialog closes first and the ban confirmation replaces it. The message
                // embeds roomInfo's nickname, so roomInfo must be set.
                alertDialog = new MyAlertDialog(getContext());
                alertDialog.setMessage("是否将用户【\t" + roomInfo.getNickname() + "\t】一键封号");
                alertDialog.setNegativeText("确认封号");
                alertDialog.showPositiveButton("取消");
                alertDialog.setEventCallBack(alertCallback);
                alertDialog.show();

                break;
            case R.id.report:
                PointManager.getInstance().dot("click_pavatar_report|page_studio_p", getRoomId(), null);
                if (followCallback != null) {
                    followCallback.onReport();
                }
                break;
            case R.id.girl_fl_noble_middle:
                // 贵族特权
                if (!UserInfoManger.getInstance().isLogin()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) context, context.getClass().getName(), "click_usercard_noble");
                    return;
                }
                GirlInfoDialog girlDialog = new GirlInfoDialog();
                girlDialog.showAvatarCard(getContext());
                break;
            case R.id.tv_fans_gounp:
                // Opens the fans group of the room owner, passing the code 2001 as given.
                DYSDKBridgeUtil.openFansGroup(getOwnerUid(), 2001);
                break;
            case R.id.anchor_follow:
                if (followCallback != null) {
                    followCallback.onFollow();
                }
                break;
            case R.id.add_tags:
                // Logs the click with the room id, so roomInfo must be set. Guests get the login
                // dialog and the card closes. Logged-in users open the impression page in
                // HybridActivity with the room's cid2 and id. The Activity cast happens inside the
                // try block.
                Map<String, String> tagsParams = new HashMap<>();
                tagsParams.put("rid", roomInfo.getRoomId());
                PointManager.getInstance().addDot("click_avatar_addlab|page_studio_p", DotUtil.mapToJson(tagsParams));
                try {
                    Activity activity = (Activity) context;
                    if (!UserInfoManger.getInstance().isLogin()) {
                        LoginDialogManager.getInstance().showLoginDialog(activity, context.getClass().getName());
                        dismiss();
                        return;
                    }
                    Intent intent = new Intent(context, HybridActivity.class);
                    intent.putExtra("cid2", roomInfo.getCid2());
                    intent.putExtra("rid", roomInfo.getRoomId());
                    intent.putExtra("tag", "anchor-impress");
                    HybridActivity.start(activity, impressPageUrl, intent);
                    dismiss();
                } catch (Exception e) {
                    // 无法跳转时忽略
                }
                break;
            case R.id.author_homepage_txt:
                if (context instanceof MobilePlayerActivity || context instanceof AudioPlayerActivity) {
                    PointManager.getInstance().dot("click_avatar_homepage|page_studio_p", getRoomId(), null);
                } else {
                    PointManager.getInstance().dot("click_avatar_homepage|page_studio_l", getRoomId(), null);
                }
                DYSDKBridgeUtil.openSpace(getOwnerUid());
                dismiss();
                break;
            case R.id.author_biz_cooperation:
                // The dialog closes first. For example, a URL X for room 123 in category 45 opens
                // as X?room_id=123&cate_id=45. Nothing opens when roomInfo or the URL is missing.
                dismiss();
                if (roomInfo != null) {
                    String url = roomInfo.getBizCooperationUrl();
                    if (!TextUtils.isEmpty(url)) {
                        PointManager.getInstance().addDot("click_biz_dvpt|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", getPlayerType()}));
                        url += "?room_id=" + roomInfo.getRoomId() + "&cate_id=" + roomInfo.getCid2();
                        H5WebActivity.start(getContext(), url);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setFollowCallback(AnchorFollowBackcall followCallback) {
        this.followCallback = followCallback;
    }

    /**
     * Returns an empty string before setRoomInfo has run; used for tracking dots.
     */
    protected String getRoomId() {
        return roomInfo != null ? roomInfo.getRoomId() : "";
    }

    /**
     * Implemented by the host to handle follow and report actions; registered through
     * setFollowCallback.
     */
    public interface AnchorFollowBackcall {
        /**
         * 粉丝关注回调
         */
        void onFollow();

        /**
         * 主播举报回调
         */
        void onReport();
    }

    /**
     * Switches the card between noble, girl and plain looks and records the noble and girl flags
     * that updateRankView reads; noble takes precedence over girl. The branches rewrite largely
     * the same views: tip image, privilege frames, main width, top background, top padding and
     * size, report and ban drawables, text colours, close icon, rank background and bottom layout.
     * Calling it again on the same dialog therefore restyles most of the card.
     */
    private void applyNobleStyle(boolean isNoble, int nl, boolean isGirl) {

        this.noble = isNoble;
        this.girl = isGirl;
        if (isNoble) {
            // The noble symbol is looked up by level as a string. A missing symbol gives an empty
            // URL for both the tip icon and the card background.
            NobleSymbolBean noble = NobleManager.getInstance().getNobleSymbol(nl + "");
            String nobleIcon = noble != null ? noble.getSymbolPic3() : "";
            ImageLoader.getInstance().loadImage(tipImage, nobleIcon);
            tipImage.setVisibility(View.VISIBLE);
            tipRoomId.setTextColor(Color.WHITE);
            nobleMiddle.setVisibility(View.VISIBLE);
            girlNobleMiddle.setVisibility(View.GONE);

            // The noble card is 301 dp wide, while the other styles use 266 dp. Its 301 by 258 dp
            // background is pinned to the top and bottom of the top layout.
            FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(DYDensityUtils.dip2px(301), FrameLayout.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(mainParams);

            RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(301), DYDensityUtils.dip2px(258));
            backgroundParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.evmeto.game.R.id.layout_top);
            backgroundParams.addRule(RelativeLayout.ALIGN_TOP, com.evmeto.game.R.id.layout_top);

            // The Fresco hierarchy fades in over 300 ms, stretches with FIT_XY, and uses the same
            // duke drawable as both placeholder and failure image.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .setPlaceholderImage(((context.getResources()).getDrawable(R.drawable.icon_duke_top_autor)), ScalingUtils.ScaleType.FIT_XY)
                    .setFailureImage(context.getResources().getDrawable(R.drawable.icon_duke_top_autor), ScalingUtils.ScaleType.FIT_XY)
                    .build();
            topBackground.setLayoutParams(backgroundParams);
            topBackground.setHierarchy(hierarchy);
            ImageLoader.getInstance().loadImage(topBackground, noble != null ? noble.getCardBg1() : "");

            topLayout.setPadding(DYDensityUtils.dip2px(18), DYDensityUtils.dip2px(39), DYDensityUtils.dip2px(18), 0);
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(301), DYDensityUtils.dip2px(258));
            topLayout.setLayoutParams(topParams);

            topTool.setTextColor(Color.WHITE);
            Drawable nobleReport = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            // setCompoundDrawables draws a drawable at its own bounds, so without setBounds the
            // icon would have zero size and not appear.
            nobleReport.setBounds(0, 0, nobleReport.getMinimumWidth(), nobleReport.getMinimumHeight());
            topTool.setCompoundDrawables(nobleReport, null, null, null);

            report.setTextColor(Color.WHITE);

            Drawable reportIcon = getContext().getResources().getDrawable(R.drawable.icon_noble_dialog_report);
            reportIcon.setBounds(0, 0, reportIcon.getMinimumWidth(), reportIcon.getMinimumHeight());
            report.setCompoundDrawables(reportIcon, null, null, null);

            anchorName.setTextColor(Color.WHITE);
            locationRoom.setTextColor(Color.WHITE);
            anchorRoom.setTextColor(Color.WHITE);

            closeButton.setImageResource(R.drawable.icon_noble_dialog_close);

            rankInfo.setTextColor(Color.WHITE);
            rankInfo.setBackgroundResource(R.drawable.rank_duke_info_txt_bg);

            //bottom
            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // In the noble style the bottom section sits below the top background with 18 dp side
            // margins; the girl and plain styles use no margins.
            bottomParams.setMargins(DYDensityUtils.dip2px(18), 0, DYDensityUtils.dip2px(18), 0);
            bottomParams.addRule(RelativeLayout.BELOW, R.id.iv_top_background);
            bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setLayoutParams(bottomParams);

            bottomLayout.setBackgroundResource(R.drawable.shape_bg_noble_dialog);

        } else if (isGirl) {

            tipImage.setVisibility(View.GONE);
            tipRoomId.setTextColor(Color.WHITE);
            girlNobleMiddle.setVisibility(View.VISIBLE);
            nobleMiddle.setVisibility(View.GONE);


            FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(DYDensityUtils.dip2px(266), FrameLayout.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(mainParams);

            RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(266), DYDensityUtils.dip2px(222));
            backgroundParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.evmeto.game.R.id.layout_top);
            backgroundParams.addRule(RelativeLayout.ALIGN_TOP, com.evmeto.game.R.id.layout_top);
            // The girl style uses a fixed header drawable at 266 by 222 dp instead of a loaded
            // image.
            topBackground.setImageResource(R.drawable.girl_bg_anchor_head_icon);
            topBackground.setLayoutParams(backgroundParams);

            topLayout.setPadding(0, DYDensityUtils.dip2px(1), 0, DYDensityUtils.dip2px(10));
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(301), DYDensityUtils.dip2px(222));
            topLayout.setLayoutParams(topParams);

            topTool.setTextColor(Color.WHITE);
            Drawable report = getContext().getResources().getDrawable(R.drawable.girl_report_normal_icon);
            report.setBounds(0, 0, report.getMinimumWidth(), report.getMinimumHeight());
            topTool.setCompoundDrawables(report, null, null, null);

            this.report.setTextColor(Color.WHITE);
            Drawable report1 = getContext().getResources().getDrawable(R.drawable.girl_report_normal_icon);
            report1.setBounds(0, 0, report1.getMinimumWidth(), report1.getMinimumHeight());
            this.report.setCompoundDrawables(report1, null, null, null);


            anchorName.setTextColor(Color.WHITE);
            locationRoom.setTextColor(Color.WHITE);
            anchorRoom.setTextColor(Color.WHITE);


            closeButton.setImageResource(R.drawable.icon_noble_dialog_close);
            rankInfo.setTextColor(Color.WHITE);
            rankInfo.setBackgroundResource(R.drawable.rank_duke_info_txt_bg);

            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.setMargins(0, 0, 0, 0);
            bottomParams.addRule(RelativeLayout.BELOW, R.id.iv_top_background);
            bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setLayoutParams(bottomParams);
            bottomLayout.setBackgroundResource(R.drawable.shape_bg_noble_dialog);

        } else {
            tipImage.setVisibility(View.GONE);
            tipRoomId.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_grey));
            nobleMiddle.setVisibility(View.GONE);
            girlNobleMiddle.setVisibility(View.GONE);


            FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(DYDensityUtils.dip2px(266), FrameLayout.LayoutParams.WRAP_CONTENT);
            mainLayout.setLayoutParams(mainParams);

            RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(266), RelativeLayout.LayoutParams.WRAP_CONTENT);
            backgroundParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.evmeto.game.R.id.layout_top);
            backgroundParams.addRule(RelativeLayout.ALIGN_TOP, com.evmeto.game.R.id.layout_top);
            topBackground.setImageResource(R.drawable.author_duke_top_dialog_shape);
            topBackground.setLayoutParams(backgroundParams);

            topLayout.setPadding(0, DYDensityUtils.dip2px(1), 0, DYDensityUtils.dip2px(10));
            // In the plain style the top layout's height wraps its content instead of the fixed
            // heights of the other styles.
            RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(DYDensityUtils.dip2px(301), RelativeLayout.LayoutParams.WRAP_CONTENT);
            topLayout.setLayoutParams(topParams);

            topTool.setTextColor(getContext().getResources().getColor(R.color.black_text));
            Drawable report = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            report.setBounds(0, 0, report.getMinimumWidth(), report.getMinimumHeight());
            topTool.setCompoundDrawables(report, null, null, null);

            this.report.setTextColor(getContext().getResources().getColor(R.color.black_text));

            Drawable report1 = getContext().getResources().getDrawable(R.drawable.anchor_report_selector);
            report1.setBounds(0, 0, report1.getMinimumWidth(), report1.getMinimumHeight());
            this.report.setCompoundDrawables(report1, null, null, null);


            anchorName.setTextColor(getContext().getResources().getColor(R.color.black_text));
            locationRoom.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_grey));
            anchorRoom.setTextColor(getContext().getResources().getColor(com.evmeto.game.R.color.text_color_grey));


            closeButton.setImageResource(R.drawable.btn_close_bg);
            rankInfo.setTextColor(getContext().getResources().getColor(R.color.text_color_black_light));
            rankInfo.setBackgroundResource(R.drawable.rank_info_txt_bg);

            RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottomParams.setMargins(0, 0, 0, 0);
            bottomParams.addRule(RelativeLayout.BELOW, R.id.iv_top_background);
            bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            bottomLayout.setOrientation(LinearLayout.VERTICAL);
            bottomLayout.setLayoutParams(bottomParams);
            bottomLayout.setBackgroundResource(R.drawable.shape_bg_noble_dialog);
        }
    }


    /**
     * Each tag view carries its Tag as the view tag. A click logs the label and room id, opens the
     * impression tag page for the room's cid2 and closes the card. Views without a tag are
     * ignored.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tag tag = (Tag) v.getTag();
            if (tag != null) {
                Map<String, String> pointData = new HashMap<>();
                pointData.put("label_id", tag.getId());
                pointData.put("rid", roomInfo.getRoomId());
                PointManager.getInstance().addDot("click_avatar_label|page_studio_p", DotUtil.mapToJson(pointData));
                ImpressionTagActivity.show(context, tag, roomInfo.getCid2());
                dismiss();
            }
        }
    };

    /**
     * Called by EventBus while the dialog is registered, delivered on the main thread. This
     * EventBus version finds handlers by the onEvent method-name prefix, so renaming this method
     * stops delivery. A null bean is ignored.
     */
    public void onEventMainThread(SynexpUpdateEvent event) {
        SynexpUpdateBean synexpUpdateBean = event.getBean();
        if (synexpUpdateBean != null) {
            updateLevel(synexpUpdateBean);
        }
    }

    /**
     * Fills the level row. Progress equals (exp minus minexp) divided by (exp plus upexp minus
     * minexp), times 100, capped at 100. For example, exp 1500, minexp 1000 and upexp 500 give 500
     * divided by 1000, which is 50 percent. Level 100 and above shows the maximum-level text.
     * Lower levels show the needed experience as upexp divided by 100 with two decimals, so 12345
     * becomes 123.45.
     */
    private void updateLevel(SynexpUpdateBean synexpUpdateBean) {
        String anchorLevelIconUrl = AnthorLevelManager.getInstance().getIconUrl(synexpUpdateBean.getLev());

        ImageLoader.getInstance().loadImage(anthorLevelImage, anchorLevelIconUrl);
        double expCurrent = DYNumberUtils.toDouble(synexpUpdateBean.getExp());
        double minExp = DYNumberUtils.toDouble(synexpUpdateBean.getMinexp());
        double upExp = DYNumberUtils.toDouble(synexpUpdateBean.getUpexp());
        currentValue.setText(formatNumber(synexpUpdateBean.getExp()));

        float percent = (float) ((expCurrent - minExp) / (expCurrent + upExp - minExp)) * 100;
        if (percent > 100) {
            percent = 100;
        }
        levelProgressBar.setProgress(percent);
        // An unparsable level counts as 0 and shows LV0 with LV1 as the next level.
        int anchorLevelBefore = DYNumberUtils.parseInt(synexpUpdateBean.getLev(), 0);
        beforeLevel.setText("LV" + anchorLevelBefore);
        if (anchorLevelBefore >= 100) {
            nextLevel.setText("");
            levelInfo.setText("已达到最高等级");
        } else {
            nextLevel.setText("LV" + (anchorLevelBefore + 1));
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            int colorTip = context.getResources().getColor(R.color.fc_05);
            appendColoredText(spanString, "还需", colorTip);
            int colorNum = context.getResources().getColor(R.color.fc_11);
            appendColoredText(spanString, DYNumberUtils.formatDecimal(upExp / 100, 2), colorNum);
            appendColoredText(spanString, "经验达到下一级", colorTip);
            levelInfo.setText(spanString);
        }
    }

    /**
     * 原始数值除以100，大于10000时显示X万
     *
     * @param num
     * @return
     */
    public static String formatNumber(String num) {
        // Null, empty or unparsable input returns an empty string. The value is divided by 100,
        // and results above 10000 are shown in units of 万 with one decimal, rounded down. For
        // example, 1234567 becomes 12345.67 and then 1.2万, while 123456 becomes 1234.56. Exactly
        // 10000 stays as digits because the comparison is strict.
        String strReturnNum = "";
        if (num != null && num.length() > 0) {
            BigDecimal newNum;
            try {
                newNum = new BigDecimal(num);
            } catch (Exception e) {
                return strReturnNum;
            }
            // Dividing by 100 always gives a terminating decimal, so divide without a rounding
            // mode cannot throw here.
            BigDecimal newSendNum = newNum.divide(new BigDecimal(100));
            if (newSendNum.compareTo(new BigDecimal(10000)) > 0) {
                BigDecimal newSendNum2 = newSendNum.divide(new BigDecimal(10000), 1,
                        BigDecimal.ROUND_DOWN);
                strReturnNum = newSendNum2.toPlainString() + "万";
            } else {
                strReturnNum = String.valueOf(newSendNum);
            }
        }
        return strReturnNum;
    }


    private void appendColoredText(SpannableStringBuilder span, String textText, int color) {
        // Empty text is skipped, so no zero-length span is added; otherwise the span covers
        // exactly the appended characters.
        if (!TextUtils.isEmpty(textText)) {
            span.append(textText);
            span.setSpan(new ForegroundColorSpan(color), span.length() - textText.length(),
                    span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private String getPlayerType() {
        // "1" inside either player activity and an empty string elsewhere; sent as s_type in the
        // business-cooperation dots.
        return (context instanceof MobilePlayerActivity || context instanceof AudioPlayerActivity) ? "1" : "";
    }

    @Override
    protected String getOwnerUid() {
        // Prefers the room owner from roomInfo and defers to the base class until a room has been
        // set.
        return roomInfo != null ? roomInfo.getOwnerUid() : super.getOwnerUid();
    }

    /**
     * Reads the host player activity's authorNl field and returns 0 for any other host; a value
     * above 0 selects the noble style in setRoomInfo.
     */
    private int getAuthorNl() {
        if (context instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity) context).authorNl;
        } else if (context instanceof AudioPlayerActivity) {
            return ((AudioPlayerActivity) context).authorNl;
        } else {
            return 0;
        }
    }

    /**
     * Returns the host player's cached level bean, or null for other hosts, in which case the
     * level row stays empty until a SynexpUpdateEvent arrives.
     */
    private SynexpUpdateBean getSynexpBean() {
        if (context instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity) context).getSynexpUpdateBean();
        } else if (context instanceof AudioPlayerActivity) {
            return ((AudioPlayerActivity) context).getSynexpUpdateBean();
        } else {
            return null;
        }
    }
}
