/*
 * Turns decoded chat-room messages into styled chat rows. Each public build method takes one
 * message bean, appends text, icons, badges and click targets onto a DyChatBuilder created for the
 * helper's mode, and returns that builder, or null when the message should not be shown. The
 * static methods instead fill a DanmuBroadcastInfo wrapped around a SpannableStringBuilder. Text
 * size, default text color and mode are fixed in the constructor, and the builder methods read
 * them directly or through the small appendText and appendNickName helpers. Nickname taps go
 * through NickNameOnClickListener, which copies the builder's user info when it is created, so
 * each method sets that info before it appends a clickable name.
 */
package tv.douyu.liveplayer.manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.PromotionGameMsgBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShareVideoSuccessNotify;
import com.evmeto.lib.xdanmuku.bean.TribeYwBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.AdornFirstRecharge6Event;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.common.manager.MedalInfoManager;
import com.evmeto.live.common.utils.FaceUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.base.model.WelcomeEffectBean;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.utils.UIUtils;
import com.quamedor.easyapp.chatview.OnClickListener;
import com.quamedor.easyapp.chatview.element.ChatElement;
import com.quamedor.easyapp.chatview.element.DrawableElement;
import com.quamedor.easyapp.chatview.element.TextDrawableElement;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.maylove.model.PHPMayLoveConfig;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserColorManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.linkingdanmu.LinkingDanmuPresenter;
import tv.douyu.enjoyplay.girl.GirlChatMsgHelper;
import tv.douyu.liveplayer.innerlayer.landscape.danma.LPIClickDanmuListener;
import tv.douyu.liveplayer.widget.LPDanmuWidget;
import tv.douyu.misc.util.ChatBeanUtil;
import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.GameromotionEvent;
import tv.douyu.view.eventbus.LinkMicBroadcastEvent;
import tv.douyu.view.eventbus.LivePromotionEvent;
import tv.douyu.view.eventbus.ProtectDukeBlackEvent;

/**
 * An instance keeps no per-message state, so one helper can build any number of rows in turn. Only
 * the click listener, given at construction, and the danmu widget, set later, vary beyond the
 * mode.
 */
public class LPChatMsgHelper {


    /**
     * Sizes are in sp and are turned into pixels once in the constructor. Small and normal have
     * the same value, and only mode 3 picks the large one.
     */
    private static final int TEXT_SIZE_SMALL = 14;
    private static final int TEXT_SIZE_NORMAL = 14;
    private static final int TEXT_SIZE_LARGE = 16;
    /**
     * Compared against EffectBean.getEtp in buildRoomWelcome and against
     * WelcomeEffectBean.getDisplayType in buildUserWelcome.
     */
    private static final String CODE_TWO = "2";

    /**
     * Pixel size from sp2px. It is passed to nearly every append call, so all segments of one row
     * share one size.
     */
    private int textSize;
    /**
     * Default color for plain segments, used by appendText. buildAnbc, buildUserWelcome and
     * buildFirstRecharge declare a local of the same name that shadows it for their own rows.
     */
    private int textColor;

    /**
     * Passed to DyChatBuilder.createForStyle and to every append call. The values 1, 2 and 3 also
     * pick colors, backgrounds and filters in many of the methods below.
     */
    private int mode;

    /**
     * Application context taken from the caller's context; every string, color and drawable lookup
     * in the class goes through it.
     */
    private Context appContext;
    /**
     * Adds girl-effect logos and styled names when a message's effect list asks for them. Several
     * methods replace their builder with the value its calls return.
     */
    private GirlChatMsgHelper girlHelper;
    /**
     * Receives nickname, noble-purchase and moment-preview taps. It may be null, and every click
     * handler checks for that before calling it.
     */
    private LPIClickDanmuListener clickDanmuListener;


    /**
     * Sets size, color and girl helper through the private constructor, then stores the click
     * listener, which may be null.
     */
    public LPChatMsgHelper(Context context, int mode, LPIClickDanmuListener clickDanmuListener) {
        this(context, mode);
        this.clickDanmuListener = clickDanmuListener;
    }

    /**
     * Size and default color depend only on mode. Modes 2 and 3 get white text, mode 3 at 16sp.
     * Every other mode, including 1, gets 14sp and the fixed #4c525c color.
     */
    private LPChatMsgHelper(Context context, int mode) {
        this.appContext = context.getApplicationContext();
        this.mode = mode;

        if (mode == 2) {
            textSize = DYDensityUtils.sp2px(TEXT_SIZE_NORMAL);
            textColor = Color.parseColor("#ffffff");
        } else if (mode == 3) {
            textSize = DYDensityUtils.sp2px(TEXT_SIZE_LARGE);
            textColor = Color.parseColor("#ffffff");
        } else {
            textSize = DYDensityUtils.sp2px(TEXT_SIZE_NORMAL);
            textColor = Color.parseColor("#4c525c");
        }
        girlHelper = new GirlChatMsgHelper();
    }


    /**
     * Builds the row for an ordinary chat message. Badges come first in a fixed order: noble icon,
     * title, effect medals, role icon, girl logo, fans medal, level icon and club icon. Then come
     * the clickable nickname, the content, and the effect text and icons. If the message carries
     * the impression flag, all of that is dropped and a new impression row is returned instead.
     * Returns null only for a null bean.
     */
    public DyChatBuilder buildDanmu(DanmukuBean danmaku) {
        if (danmaku == null)
            return null;
        // The style comes from mode. The noble background and broadcast chat bean below are added
        // only in mode 1.
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        // 贵族弹幕背景颜色
        if (mode == 1 && danmaku.isNobleDanma()) {
            builder.setBackgroundColor(getColor(R.color.bg_noble_danmu));
        }
        // 贵族弹幕、高亮粉丝弹幕 显示广播
        if (mode == 1 && (danmaku.isNobleDanma() || (danmaku.isFansDanmu() && danmaku.isHighLight()))) {
            builder.setChatBean(ChatBeanUtil.buildDanmuChatBean(appContext, danmaku, true, true));
        }

        UserInfoBean userInfoBean = danmaku.getUserInfo();
        // These three flags copy the message's noble, fans and highlight state onto the builder
        // before any element is appended.
        builder.setShowNoble(danmaku.isNobleDanma());
        builder.setShowMedal(danmaku.isFansDanmu());
        builder.setShowTribe(danmaku.isHighLight());
        if (danmaku.isNoble()) {
            builder.appendNobleIcon(appContext, danmaku.getNl());
        }

        // 称号
        builder.appendUserTitle(appContext, danmaku.getUserTitle());
        // Effect medals are taken from the same el list that later drives the girl logo, the
        // nickname color and the effect text.
        builder.appendEffectMedals(appContext, danmaku.getEl());

        // Separate user-info bean that becomes both the builder's info and, through it, the target
        // of nickname taps. The noble level and content are set here, and the remaining sender
        // fields come from fillFrom.
        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setNl(danmaku.getNl());
        // 弹幕内容
        String content = danmaku.getContent();
        info.setContent(content);
        info.fillFrom(userInfoBean);
        String roleType = userInfoBean.getRoomGroup();
        String giftType = userInfoBean.getPlatformGroup();

        String userLevel;
        // Anchors (room group "5") show the anchor-level icon taken from getOl. Everyone else
        // shows the level icon of their user level.
        if (TextUtils.equals(getRoleName(roleType, giftType), appContext.getString(R.string.author))) {
            userLevel = AnthorLevelManager.getInstance().getIconUrl(danmaku.getOl());
        } else {
            userLevel = RankInfoManager.getInstance(appContext).getLevelIconUrl(danmaku.getUserLever());
        }
        // The level field of info is overwritten with the icon URL chosen above, so the bean
        // carries the URL rather than the raw level.
        info.setChangeLevel(true);
        info.setLevel(userLevel);
        // This must happen before any NickNameOnClickListener(builder) is created below, because
        // the listener copies builder.getUserInfo() when it is constructed.
        builder.setUserInfo(info);

        // When getRoleName gives the literal "超管", the role icon appears only if isShowSuperIcon
        // is set. Every other role, including an empty one, always goes through appendRoleIcon.
        // For example, room group "2" with platform group "1" maps to "房管" and gets the icon.
        if (TextUtils.equals(getRoleName(roleType, giftType), "超管")) {
            if (info.isShowSuperIcon()) {
                builder.appendRoleIcon(appContext, userInfoBean.getRoomGroup(), userInfoBean.getPlatformGroup());
            }
        } else {
            builder.appendRoleIcon(appContext, userInfoBean.getRoomGroup(), userInfoBean.getPlatformGroup());
        }

        ArrayList<EffectBean> elList = danmaku.getEl();
        if (elList != null) {
            // applyGirlLogo returns the builder to keep using, so the local is reassigned. A null
            // effect list skips it.
            builder = girlHelper.applyGirlLogo(appContext, builder, danmaku.getEl());
        }
        // The fans medal appears only when both the badge name and the level are non-empty, which
        // appendFansMetal checks.
        appendFansMetal(danmaku.getBrid(), danmaku.getBnn(), danmaku.getBl(), builder, danmaku.isTopFan());

        // 等级图标
        builder.appendLevelIcon(appContext, userLevel);

        // The message supplies the content color, with textColor passed as its fallback argument.
        // Outside mode 1, noble messages are set back to textColor.
        int contentColor = danmaku.getColor(textColor);
        // 非横屏模式下贵族弹幕不用彩色
        if (mode != 1 && danmaku.isNobleDanma()) {
            contentColor = textColor;
        }

        // The club icon is placed after the level icon and just before the nickname.
        appendTribeIcon(danmaku.getClubId(), builder);

        OnClickListener listener = null;
        // The first matching nickname style wins: a color found from an effect whose ef is "2",
        // then noble messages, then girl notice effects, then a name that
        // UserInfoManger.isNickname accepts (shown in #ff5500), then the default name style.
        String nickNameColor = findUserColor(danmaku.getEl());
        if (!TextUtils.isEmpty(nickNameColor)) {
            try {
                String nickNameCodeColor = "#" + nickNameColor;
                // The color is looked up without a leading "#", so one is added before parsing. If
                // parsing throws, the empty catch below swallows it and this row gets no nickname
                // segment at all.
                int nickNameColorInt = Color.parseColor(nickNameCodeColor);
                listener = new NickNameOnClickListener(builder);
                builder.appendText(appContext, danmaku.getNickName() + ": ", textSize, nickNameColorInt, mode, listener);
            } catch (Exception ex) {

            }
        } else if (danmaku.isNobleDanma()) {
            listener = new NickNameOnClickListener(builder);
            builder.appendHighlightText(appContext, danmaku.getNickName() + ":", textSize, mode, listener);
        } else if (girlHelper.containsNoticeEffect(elList)) {
            // Unlike the other branches, this listener also receives the effect list.
            listener = new NickNameOnClickListener(builder, danmaku.getEl());
            builder = girlHelper.appendStyledText(builder, appContext, danmaku.getNickName() + ":", textSize, mode, listener);
        } else if (UserInfoManger.getInstance().isNickname(danmaku.getNickName())) {
            int atColor = Color.parseColor("#ff5500");
            listener = new NickNameOnClickListener(builder);
            builder.appendText(appContext, danmaku.getNickName() + ": ", textSize, atColor, mode, listener);
        } else {
            listener = new NickNameOnClickListener(builder);
            builder.appendNameText(appContext, danmaku.getNickName() + ":", textSize, mode, listener);
        }

        // Content with a "[emot:dy" tag goes through appendFaceText. Otherwise, a message with a
        // non-empty lk value becomes a link row when a LinkingDanmuPresenter is current.
        // Everything else is plain text in contentColor.
        if (content.contains("[emot:dy")) {
            appendFaceText(builder, content, contentColor);
        } else if (!TextUtils.isEmpty(danmaku.getLk())) {
            // The icon, the brackets and the content all share the presenter's listener, so
            // tapping any part of " [ content ] " triggers it. With no current presenter, the
            // content falls back to plain text with no link.
            LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
            if (presenter != null) {
                listener = presenter.createClickListener(appContext, danmaku);
                builder.appendClickableIcon(appContext, R.drawable.ic_link_danmu, listener);
                builder.appendEmphasisText(appContext, " [ ", textSize, mode, listener);
                builder.appendText(appContext, content, textSize, contentColor, mode, listener);
                builder.appendEmphasisText(appContext, " ] ", textSize, mode, listener);
            } else {
                builder.appendText(appContext, content, textSize, contentColor, mode);
            }
        } else {
            builder.appendText(appContext, content, textSize, contentColor, mode);
        }

        // Effect text and effect icons are added after the content, so they close the row.
        builder.appendEffectText(appContext, danmaku.getEl(), mode);
        builder.appendEffectIcon(appContext, danmaku.getEl(), mode);

        // When iaid is "1", the content is read as a comma list of labels. For example, content
        // "a,b" gives the name, "对主播的印象是 ", then "[a] [b] " in #FF7700. split drops trailing empty
        // strings, so content made only of commas yields length 0, and the row built above is
        // returned unchanged.
        if (TextUtils.equals("1", danmaku.getIaid())) {
            // 印象标签
            String iasym = danmaku.getContent();
            String iasys[] = iasym.split(",");
            if (iasys.length > 0) {
                // Starts a new builder, so the badges, nickname and content appended above are not
                // part of the impression row.
                builder = DyChatBuilder.createForStyle(appContext, mode);
                builder.appendHighlightText(appContext, danmaku.getNickName(), textSize, mode);
                String asnn = "对主播的印象是 ";
                builder.appendText(appContext, asnn, textSize, textColor, mode);
                // 每个标签单独加上中括号拼接
                for (String text : iasys) {
                    String label = "[" + text + "] ";
                    builder.appendText(appContext, label, textSize, Color.parseColor("#FF7700"), mode);
                }
            }
        }

        return builder;
    }


    /**
     * Builds the gift-title row. Medal level, cost and title name are all looked up in
     * MedalInfoManager by the message's gt key and placed between fixed congratulation strings.
     */
    public DyChatBuilder buildGiftTitle(GiftTitleBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        // 处理用户信息
        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setUid(msg.getUid());
        info.setLevel(msg.getLevel());
        info.setName(msg.getUnn());
        info.setMedalIcon(msg.getGt());
        info.setPageLevel(msg.getPg());
        info.setRankLevel(msg.getRg());
        info.setFromType(7);
        // ensureLoaded is called just before getAvatarUrl, the same pairing used by most builders
        // here that resolve an avatar from an icon key.
        AvatarUrlManager.ensureLoaded();
        String avatarUrl = AvatarUrlManager.getAvatarUrl(msg.getIcon(), "");
        info.setUserUrl(avatarUrl);
        builder.setUserInfo(info);

        String gt = msg.getGt();
        builder.appendUserLevel(appContext, MedalInfoManager.getInstance().getMedalLevel(gt));
        appendText(builder, appContext.getString(R.string.chat_msg_congratulations));
        appendNickName(builder, msg.getUnn());
        appendText(builder, appContext.getString(R.string.chat_msg_gift_details_today));

        // The medal cost is turned into a string and formatted into balance_yuchi, then shown in
        // the pressed-orange color.
        String hasSend = String.format(appContext.getString(R.string.balance_yuchi), String.valueOf(MedalInfoManager.getInstance().getMedalCost(gt)));
        int sendColor = getColor(R.color.text_color_orange_press);
        builder.appendText(appContext, hasSend, textSize, sendColor, mode);

        appendText(builder, appContext.getString(R.string.chat_msg_obtain));

        String giftTitleName = MedalInfoManager.getInstance().getMedalName(gt);
        int giftTitleColor = getColor(R.color.text_color_orange);
        builder.appendText(appContext, giftTitleName, textSize, giftTitleColor, mode);

        appendText(builder, appContext.getString(R.string.chat_msg_title_name));

        return builder;
    }

    /**
     * Level-up row: level badge, clickable nickname, then the level formatted into chat_msg_level
     * as emphasis text and a closing symbol.
     */
    public DyChatBuilder buildUpGrade(UpGradeBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        // 处理用户信息
        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setUid(msg.getUid());
        info.setLevel(msg.getLevel());
        info.setName(msg.getNn());
        info.setMedalIcon(msg.getGt());
        info.setPageLevel(msg.getPg());
        info.setRankLevel(msg.getRg());
        // The super-icon flag from sahf is stored so later readers of this info can decide whether
        // to show it.
        info.setShowSuperIcon(msg.getSahf());
        info.setFromType(6);
        AvatarUrlManager.ensureLoaded();
        String avatarUrl = AvatarUrlManager.getAvatarUrl(msg.getIcon(), "");
        info.setUserUrl(avatarUrl);
        builder.setUserInfo(info);

        // 用户等级
        String lev = msg.getLevel();
        builder.appendUserLevel(appContext, lev);

        // 用户昵称
        appendNickName(builder, msg.getNn());

        appendText(builder, appContext.getString(R.string.chat_msg_up_to));

        String crtLev = String.format(appContext.getString(R.string.chat_msg_level), lev);
        builder.appendEmphasisText(appContext, crtLev, textSize, mode);

        appendText(builder, appContext.getString(R.string.chat_msg_symbol));

        return builder;
    }

    /**
     * Gap notice: cg fills the missing count in orange and nl fills the list position as emphasis.
     * No user info is set, so nothing in this row opens a profile.
     */
    public DyChatBuilder buildNotifyGap(NotifyGapBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        appendText(builder, appContext.getString(R.string.chat_msg_continue_send));

        String lackNum = String.format(appContext.getString(R.string.chat_msg_lack_count), msg.getCg());
        int lackNumColor = getColor(R.color.text_color_orange_press);
        builder.appendText(appContext, lackNum, textSize, lackNumColor, mode);

        appendText(builder, appContext.getString(R.string.chat_msg_list_up_tip));

        String crtNo = String.format(appContext.getString(R.string.chat_msg_list_position), msg.getNl());
        builder.appendEmphasisText(appContext, crtNo, textSize, mode);

        appendText(builder, appContext.getString(R.string.chat_msg_symbol));

        return builder;
    }

    /**
     * Rank-up row: getTypeName fills the list name in chat_msg_list_up_to and getRn fills the
     * position as emphasis text.
     */
    public DyChatBuilder buildRankUp(RankUpBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        // 处理用户信息
        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setUid(msg.getUid());
        info.setLevel(msg.getLevel());
        info.setName(msg.getNk());
        info.setMedalIcon(msg.getGt());
        info.setPageLevel(msg.getPg());
        info.setRankLevel(msg.getRg());
        info.setFromType(5);
        AvatarUrlManager.ensureLoaded();
        String avatarUrl = AvatarUrlManager.getAvatarUrl(msg.getIcon(), "");
        info.setUserUrl(avatarUrl);
        builder.setUserInfo(info);

        int nickColor = getColor(R.color.text_color_orange_press);

        appendText(builder, appContext.getString(R.string.chat_msg_congratulations) + " ");

        appendNickName(builder, msg.getNk());

        appendText(builder, String.format(appContext.getString(R.string.chat_msg_list_up_to), msg.getTypeName()));

        String rankNum = String.format(appContext.getString(R.string.chat_msg_list_position), msg.getRn());
        builder.appendEmphasisText(appContext, rankNum, textSize, mode);

        appendText(builder, appContext.getString(R.string.chat_msg_symbol));

        return builder;
    }

    /**
     * Anchor level-up row. isAnchorView returns true, so the name is anchorName and the prefix
     * starts with the author string. It ends with the level number and the anchor level icon,
     * sized 28 by 14 dp.
     */
    public DyChatBuilder buildUpbc(UpbcBean msg, String anchorName) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        appendText(builder, "恭喜 ");
        String nickName = isAnchorView() ? anchorName : "您";
        builder.appendHighlightText(appContext, " " + nickName, textSize, mode);

        String prefix = (isAnchorView() ? appContext.getString(R.string.author) : "") + "等级达到";
        appendText(builder, prefix);

        String level = " " + msg.getLev() + "级 ";
        builder.appendEmphasisText(appContext, level, textSize, mode);

        // The icon URL is looked up from the same getLev value that is shown as text just above.
        String iconUrl = AnthorLevelManager.getInstance().getIconUrl(msg.getLev());
        int width = DYDensityUtils.dip2px(28);
        int height = DYDensityUtils.dip2px(14);
        builder.appendImage(appContext, iconUrl, width, height);

        return builder;
    }

    /**
     * Row for a failed level keep: a fixed icon, the name and level in fc_11, then the experience
     * deducted and the anchor level icon.
     */
    public DyChatBuilder buildDgbc(DgbcBean msg, String anchorName) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        builder.addDrawableIcon(appContext, R.drawable.ic_cry_shark);

        String cry = "很遗憾！";
        appendText(builder, cry);

        String nickName = isAnchorView() ? anchorName : "您";
        String reduce = " " + nickName + " " + msg.getLlev() + "级";
        builder.appendText(appContext, reduce, textSize, getColor(R.color.fc_11), mode);

        String fail = " 保级失败，扣除";
        appendText(builder, fail);

        // ddct is divided by 100 as a long, so "2550" shows 25 and any remainder is dropped.
        long depthDecrease = DYNumberUtils.toLong(msg.getDdct()) / 100;
        builder.appendText(appContext, " " + depthDecrease, textSize, getColor(R.color.fc_11), mode);

        String experience = " 经验值 ";
        appendText(builder, experience);

        String levelIcon = AnthorLevelManager.getInstance().getIconUrl(msg.getLlev());
        builder.appendAnchorLevelIcon(appContext, levelIcon);

        return builder;
    }

    /**
     * Noble purchase or renewal broadcast. It needs both a noble symbol and a welcome effect for
     * anbc's level, plus four colors that parse; otherwise it logs and returns null. Expects a
     * non-null anbc.
     */
    public DyChatBuilder buildAnbc(AnbcBean anbc) {
        NobleSymbolBean myDukeBean = NobleManager.getInstance().getNobleSymbol(anbc.getNl());
        WelcomeEffectBean welcomeEffectBean = SoraApplication.getInstance().getGlobalVaries().getWelcomeEffect(anbc.getNl());
        if (myDukeBean == null || welcomeEffectBean == null) {
            MasterLog.info("BroadcastInfo", "myDukeBean为空：" + (myDukeBean == null) + "welcomeEffectBean为空：" + (welcomeEffectBean == null));
            return null;
        }

        // 设置主体效果背景
        int startColor, endColor, nickColor, openColor;
        try {
            startColor = Color.parseColor(welcomeEffectBean.getChatBgColorTop());
            endColor = Color.parseColor(welcomeEffectBean.getChatBgColorBottom());
            nickColor = Color.parseColor(welcomeEffectBean.getChatNicknameColor());
            openColor = Color.parseColor(welcomeEffectBean.getOpenNotifyBgColor());
        } catch (Exception ex) {
            MasterLog.info("malibo", "无法解析贵族广播样式配置,级别：" + anbc.getNl());
            return null;
        }

        // This local shadows the field. In modes 2 and 3 it is white and the configured nickname
        // color is replaced with #ffff33; in other modes it is rgb(51, 51, 51).
        int textColor;
        if (mode != 2 && mode != 3) {
            textColor = Color.rgb(51, 51, 51);
        } else {
            textColor = Color.WHITE;
            nickColor = Color.rgb(0xff, 0xff, 0x33);
        }

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setUid(anbc.getUid());
        info.setName(anbc.getUnk());
        info.setNl(anbc.getNl());
        info.setFromType(13);
        AvatarUrlManager.ensureLoaded();
        String avatarUrl = AvatarUrlManager.getAvatarUrl(anbc.getUic(), "");
        info.setUserUrl(avatarUrl);
        builder.setUserInfo(info);
        // A failure while setting the background is only logged, and the row is still built
        // without it.
        try {
            applyBackgroundGradient(builder, startColor, endColor, openColor);
        } catch (Exception e) {
            MasterLog.info("pengleigang-", "setBackgroundGradient error");
        }

        // A non-empty gvnk marks a gift of noble status. The giver's name comes first and opens
        // gvInfo; the receiver's name follows the handsel text and opens the builder's info.
        final boolean giveHandsel = !TextUtils.isEmpty(anbc.getGvnk());
        com.evmeto.live.common.beans.UserInfoBean gvInfo = new com.evmeto.live.common.beans.UserInfoBean();
        if (giveHandsel) {
            gvInfo.setUid(anbc.getGvuid());
            gvInfo.setName(anbc.getGvnk());
            gvInfo.setFromType(13);
            AvatarUrlManager.ensureLoaded();
            String gvAvatarUrl = AvatarUrlManager.getAvatarUrl(anbc.getUic(), "");
            gvInfo.setUserUrl(gvAvatarUrl);
        }

        String actionName = appContext.getString(R.string.noble_renewal_part1);
        String renewActionName = appContext.getString(R.string.noble_renewal_part2);
        String buyActionName = appContext.getString(R.string.noble_buy_part1);
        String handsel = appContext.getString(R.string.noble_handsel_part1);
        String renewHandsel = appContext.getString(R.string.noble_handsel_romm);


        // With a donk value, the row names it after " 在" and uses renewHandsel or actionName. Both
        // branches then pick renewal or purchase wording from isRnewbcBean and end with the
        // level's symbol picture.
        String directAt = anbc.getDonk();
        if (directAt != null && !directAt.isEmpty()) {
            builder.appendText(appContext, giveHandsel ? anbc.getGvnk() : anbc.getUnk(), textSize, nickColor, mode,
                    giveHandsel ? new NickNameOnClickListener(gvInfo) : new NickNameOnClickListener(builder));
            builder.appendText(appContext, " 在", textSize, textColor, mode);
            builder.appendText(appContext, " " + anbc.getDonk(), textSize, nickColor, mode);
            builder.appendText(appContext, giveHandsel ? renewHandsel : actionName, textSize, textColor, mode);
            if (giveHandsel) {
                builder.appendText(appContext, handsel, textSize, textColor, mode);
                builder.appendText(appContext, anbc.getUnk(), textSize, nickColor, mode, new NickNameOnClickListener(builder));
            }
            if (anbc.isRnewbcBean()) {
                builder.appendText(appContext, renewActionName, textSize, textColor, mode);
            } else {
                builder.appendText(appContext, buyActionName, textSize, textColor, mode);
            }
            builder.appendNobleSymbol(appContext, myDukeBean.getSymbolPic1());
        } else {
            // 赠送处理
            builder.appendText(appContext, giveHandsel ? anbc.getGvnk() : anbc.getUnk(), textSize, nickColor, mode, giveHandsel ? new NickNameOnClickListener(gvInfo) : new NickNameOnClickListener(builder));
            if (giveHandsel) {
                builder.appendText(appContext, handsel, textSize, textColor, mode);
                builder.appendText(appContext, anbc.getUnk(), textSize, nickColor, mode, new NickNameOnClickListener(builder));
            }

            if (anbc.isRnewbcBean()) {
                builder.appendText(appContext, renewActionName, textSize, textColor, mode);
            } else {
                builder.appendText(appContext, buyActionName, textSize, textColor, mode);
            }
            builder.appendNobleSymbol(appContext, myDukeBean.getSymbolPic1());
        }
        return builder;
    }

    /**
     * Online-gift row: box level as "第N次", the ur multiplier followed by "倍", and the sil count of
     * fish balls.
     */
    public DyChatBuilder buildOnlineGift(OnlineGiftBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        // 处理用户信息
        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setUid(msg.getUid());
        info.setLevel(msg.getLevel());
        info.setName(msg.getNn());
        info.setMedalIcon(msg.getGt());
        info.setPageLevel(msg.getPg());
        info.setRankLevel(msg.getRg());
        info.setFromType(4);
        AvatarUrlManager.ensureLoaded();
        String avatarUrl = AvatarUrlManager.getAvatarUrl(msg.getIcon(), "");
        info.setUserUrl(avatarUrl);
        builder.setUserInfo(info);

        // 用户等级
        builder.appendUserLevel(appContext, msg.getLevel());

        // 用户昵称
        appendNickName(builder, msg.getNn());

        // 在第几次
        appendText(builder, "在");
        // For example, boxlevel "3" becomes "第3次" in the name style.
        String boxLevelText = String.format("第%s次", msg.getBoxlevel());
        builder.appendNameText(appContext, boxLevelText, textSize, mode);

        builder.appendText(appContext, appContext.getString(R.string.chat_msg_get_yuwan_online), textSize, textColor, mode);
        builder.appendNameText(appContext, msg.getUr() + "倍", textSize, mode);
        appendText(builder, "暴击,获得了");
        // 多少鱼丸
        builder.appendNameText(appContext, msg.getSil() + "个鱼丸", textSize, mode);

        return builder;
    }

    /**
     * Resolves the gift name and image, then builds the text. giftType "-1" takes both from the
     * message. An empty giftType looks up gfid through findGift and returns null when the gift is
     * not found. Any other type goes on with both left null. A null msg returns null.
     */
    public DyChatBuilder buildGiftBroadcast(GiftBroadcastBean msg) {
        DyChatBuilder builder = null;
        if (msg != null) {
            MasterLog.verbose("SLV186", "[getStyleContent] " + msg.toString());
            String giftName = null;
            String giftUrl = null;

            if (TextUtils.equals(msg.getGiftType(), "-1")) {
                giftName = msg.getGiftname();
                giftUrl = msg.getFreeGiftUrl();
            } else if (TextUtils.equals(msg.getGiftType(), "")) {
                GiftBean giftBean = findGift(appContext, msg.getGfid());
                if (giftBean == null) {
                    return builder;
                }
                // A gift with a null name is shown with an empty name rather than being dropped.
                giftName = giftBean.getName() == null ? "" : giftBean.getName();
                giftUrl = giftBean.getMimg();
            }

            builder = buildGiftBroadcastText(msg, giftName, giftUrl);
        }
        return builder;
    }

    /**
     * Gift broadcast row built on a plain new DyChatBuilder instead of createForStyle. After the
     * badges and the clickable sender name come " 赠送给主播 ", the gift name in orange, the image when
     * url is non-null, and the combo count.
     */
    public DyChatBuilder buildGiftBroadcastText(GiftBroadcastBean msg, String name, String url) {
        DyChatBuilder builder = new DyChatBuilder();

        int giftColor = getColor(R.color.text_color_orange);

        // 赠送的用户信息
        String srcName = msg.getSrc_ncnm();

        String srcRolr = msg.getRg();
        String srcType = msg.getPg();

        com.evmeto.live.common.beans.UserInfoBean srcInfo = new com.evmeto.live.common.beans.UserInfoBean();
        srcInfo.setUid(msg.getSid());
        srcInfo.setLevel(msg.getLever());
        srcInfo.setName(srcName);
        srcInfo.setMedalIcon(msg.getGt());
        srcInfo.setPageLevel(srcType);
        srcInfo.setRankLevel(srcRolr);
        srcInfo.setNl(msg.getNl());
        srcInfo.setShowSuperIcon(msg.getSahf());
        srcInfo.setFromType(3);
        srcInfo.setCt(msg.getCt());
        AvatarUrlManager.ensureLoaded();
        String avatarUrl = AvatarUrlManager.getAvatarUrl(msg.getIc(), "");
        srcInfo.setUserUrl(avatarUrl);
        builder.setUserInfo(srcInfo);

        // Super-manager senders get no role icon here at all, with no isShowSuperIcon exception.
        if (!TextUtils.equals(getRoleName(srcRolr, srcType), "超管")) {
            builder.appendRoleIcon(appContext, srcInfo.getRankLevel(), srcInfo.getPageLevel());
        }

        if (msg.isNoble()) {
            builder.appendNobleIcon(appContext, msg.getNl());
        }

        ArrayList<EffectBean> elList = msg.getEl();
        if (elList != null) {
            builder = girlHelper.applyGirlLogo(appContext, builder, msg.getEl());
        }
        appendFansMetal(msg.getBrid(), msg.getBnn(), msg.getBl(), builder, msg.isTopFan());

        // 用户等级
        builder.appendUserLevel(appContext, msg.getLever());

        appendTribeIcon(msg.getClubId(), builder);

        // The sender name uses the girl style only when the effects contain a notice effect;
        // otherwise it is orange and opens the sender's info.
        if (girlHelper.containsNoticeEffect(elList)) {
            builder = girlHelper.appendStyledText(builder, appContext, srcName, textSize, mode, new NickNameOnClickListener(builder, msg.getEl()));
        } else {
            builder.appendText(appContext, srcName, textSize, giftColor, mode, new NickNameOnClickListener(builder));
        }

        // 送给主播:
        appendText(builder, " 赠送给主播 ");

        // 礼物名字
        builder.appendText(appContext, name, textSize, getColor(R.color.text_color_orange), mode);

        appendText(builder, " ");
        // 礼物图标
        if (url != null)
            builder.appendGiftImage(appContext, url);
        appendText(builder, " ");
        // 连击
        if (DYNumberUtils.toInt(msg.getHits()) > 1) {
            appendText(builder, msg.getHits() + "连击");
        }
        return builder;
    }

    /**
     * 处理欢迎新用户进入房间
     */
    public DyChatBuilder buildRoomWelcome(RoomWelcomeMsgBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        RewardBean rewardBean = null;

        ArrayList<EffectBean> elList = msg.getEl();
        if (elList != null) {
            for (EffectBean bean : elList) {
                if (TextUtils.equals(bean.getEtp(), CODE_TWO)) {
                    // Only the first matching reward is used. Once one is found, the next etp "2"
                    // effect ends the loop.
                    if (rewardBean != null)
                        break;
                    for (RewardBean rb : SoraApplication.getInstance().getGlobalVaries().getRewardBeans()) {
                        if (TextUtils.equals(bean.getEid(), rb.getId())) {
                            rewardBean = rb;
                            int iconWidth = DYDensityUtils.dip2px(18);
                            int iconHeight = DYDensityUtils.dip2px(18);
                            builder.appendImage(appContext, rb.getM_medal_img(), iconWidth, iconHeight);
                            break;
                        }
                    }
                }
            }
        }
        // With no match, the application is asked to refresh its reward list, and the method
        // returns null below.
        if (rewardBean == null) {
            SoraApplication.getInstance().updateRewardList();
        }
        if (rewardBean != null) {
            String wlcTextEnd = rewardBean.getTxt();
            if (!TextUtils.isEmpty(wlcTextEnd)) {
                if (wlcTextEnd.contains(appContext.getString(R.string.ticket_nickname_tag))) {
                    int color = getColor(R.color.text_color_orange);
                    // The background drawable depends on mode: mode 1 gets the landscape shape and
                    // other modes the port shape.
                    builder.setBackground(getDrawableRes(mode == 1 ? R.drawable.shape_ticket_welcome_effect_bg : R.drawable.shape_ticket_welcome_effect_port_bg));
                    // "|" in the reward text becomes a line break, then the text is split on the
                    // nickname tag. For example, "A<tag>B" gives A, the nickname in orange, then
                    // B. With the tag at the very end only one piece remains, so just A and the
                    // name are shown. Any pieces after the second are ignored.
                    wlcTextEnd = wlcTextEnd.replace("|", "\n");
                    String nickName = msg.getNickName();
                    String[] content = wlcTextEnd.split(appContext.getString(R.string.ticket_nickname_tag));
                    if (content.length == 1) {
                        appendText(builder, content[0]);
                        builder.appendText(appContext, nickName, textSize, color, mode);
                    } else {
                        appendText(builder, content[0]);
                        builder.appendText(appContext, nickName, textSize, color, mode);
                        appendText(builder, content[1]);
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
        return builder;
    }

    /**
     * 显示欢迎进入房间
     */
    public DyChatBuilder buildUserWelcome(RoomWelcomeMsgBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        UserInfoBean responseInfo = msg.getUserInfo();
        if (responseInfo == null) {
            return null;
        }

        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setUid(responseInfo.getUid());
        info.setLevel(msg.getUserLever());
        info.setName(msg.getNickName());
        info.setMedalIcon(responseInfo.getGiftTitle());
        info.setPageLevel(responseInfo.getPlatformGroup());
        info.setRankLevel(responseInfo.getRoomGroup());
        info.setNl(msg.getNl());
        info.setShowSuperIcon(responseInfo.getSahf());
        info.setFromType(1);
        AvatarUrlManager.ensureLoaded();
        String avatarUrl = AvatarUrlManager.getAvatarUrl(responseInfo.getIcon(), "");
        info.setUserUrl(avatarUrl);


        // Same rule as in buildDanmu: the author role uses the anchor level icon from getOl, and
        // every other role uses the user level icon.
        String roleName = getRoleName(info.getRankLevel(), info.getPageLevel());
        // 用户等级
        String userLevel;
        if (TextUtils.equals(roleName, appContext.getString(R.string.author))) {
            userLevel = AnthorLevelManager.getInstance().getIconUrl(msg.getOl());
        } else {
            userLevel = RankInfoManager.getInstance(appContext).getLevelIconUrl(info.getLevel());
        }
        info.setChangeLevel(true);
        info.setLevel(userLevel);

        builder.setUserInfo(info);

        if (msg.getNl() == null || DYNumberUtils.toInt(msg.getNl()) <= 0) {
            // 非贵族 沿用老的逻辑
            // 欢迎 XX
            appendText(builder, "欢迎 ");
            builder.appendUserTitle(appContext, msg.getUserTitle());

            builder.appendEffectMedals(appContext, msg.getEl());

            ArrayList<EffectBean> elList = msg.getEl();
            // Here the girl logo needs a badge effect, and the styled name needs both a notice
            // effect and a badge effect, which is stricter than buildDanmu.
            if (elList != null && girlHelper.containsBadgeEffect(elList)) {
                builder = girlHelper.applyGirlLogo(appContext, builder, elList);
            }
            builder.appendLevelIcon(appContext, userLevel);

            appendTribeIcon(msg.getClubId(), builder);

            if (girlHelper.containsNoticeEffect(elList) && girlHelper.containsBadgeEffect(elList)) {
                builder = girlHelper.appendStyledText(builder, appContext, msg.getNickName(), textSize, mode, new NickNameOnClickListener(builder, msg.getEl()));
            } else {
                builder.appendNameText(appContext, msg.getNickName(), textSize, mode, new NickNameOnClickListener(builder));
            }
            appendText(builder, "来到本直播间");
        } else {
            // 贵族用户，使用新的欢迎语内容
            int startColor;
            int endColor;
            int nickColor;
            int openColor;

            WelcomeEffectBean welcomeEffectBean = SoraApplication.getInstance().getGlobalVaries().getWelcomeEffect(msg.getNl());
            NobleSymbolBean myDukeBean = NobleManager.getInstance().getNobleSymbol(msg.getNl());

            // Only display type "2" is accepted. A missing effect or any other type makes this
            // welcome return null.
            if (welcomeEffectBean != null && TextUtils.equals(welcomeEffectBean.getDisplayType(), CODE_TWO)) {
                try {
                    startColor = Color.parseColor(welcomeEffectBean.getBgDeepColor());
                    endColor = Color.parseColor(welcomeEffectBean.getBgLightColor());
                    nickColor = Color.parseColor(welcomeEffectBean.getChatNicknameColor());
                    openColor = Color.parseColor(welcomeEffectBean.getOpenNotifyBgColor());
                } catch (Exception ex) {
                    MasterLog.info("malibo", "无法解析贵族广播样式配置,级别：" + msg.getNl());
                    return null;
                }
            } else {
                // 立即返回
                return null;
            }

            // Same shadowing as in buildAnbc: white text and #ffff33 names in modes 2 and 3,
            // rgb(51, 51, 51) otherwise.
            int textColor;
            if (mode != 2 && mode != 3) {
                textColor = Color.rgb(51, 51, 51);
            } else {
                textColor = Color.WHITE;
                nickColor = Color.rgb(0xff, 0xff, 0x33);
            }

            try {
                applyBackgroundGradient(builder, startColor, endColor, openColor);
            } catch (Exception e) {
                MasterLog.info("pengleigang-", "msg: RoomWelcomeMsgBean parseColor error or addNetWork error");
            }

            // The welcome text is split on welcome_split_tag. The first piece, followed by a space
            // unless it is blank, goes before the noble symbol, the level and the name; the second
            // piece goes after them. If there is no second piece, the catch below logs, and the
            // row ends after the name.
            String[] content = welcomeEffectBean.getWlcmText1().split(appContext.getString(R.string.welcome_split_tag));
            String text1 = "";
            if (content.length > 0) {
                text1 = DYStrUtils.isBlank(content[0]) ? "" : (content[0] + " ");
            }
            builder.appendText(appContext, text1, textSize, textColor, mode);
            if (myDukeBean != null) {
                builder.appendNobleSymbol(appContext, myDukeBean.getSymbolPic1());
            }

            ArrayList<EffectBean> elList = msg.getEl();
            if (elList != null && girlHelper.containsBadgeEffect(elList)) {
                builder = girlHelper.applyGirlLogo(appContext, builder, elList);
            }

            builder.appendLevelIcon(appContext, userLevel);

            try {
                // This appendText overload takes no context or mode, unlike the other calls in the
                // class.
                builder.appendText(msg.getNickName() + " ", textSize, nickColor, new NickNameOnClickListener(builder));

                String text2 = "";
                if (content.length > 0) {
                    text2 = content[1];
                }
                builder.appendText(appContext, text2, textSize, textColor, mode);
            } catch (Exception e) {
                MasterLog.info("pengleigang-", "msg: parseColor error or addText error");
            }
        }
        return builder;
    }

    /**
     * Sets the row background. Modes 2 and 3 get a single-color shape in openColor with alpha 178
     * of 255 and 12 dp corners, with 9/3/9/3 dp passed to setIconSizes. Other modes get a
     * top-to-bottom gradient from startColor to endColor with 4 dp corners, the rounded-background
     * flag, and separate values for setIconSizes and setTextSizes. The callers wrap it in try, so
     * a failure only drops the background.
     */
    private void applyBackgroundGradient(DyChatBuilder builder, int startColor, int endColor, int openColor) throws Exception {
        GradientDrawable bgShape;
        if (mode == 2 || mode == 3) {
            int[] colors = {openColor, openColor};
            bgShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            bgShape.setAlpha(178);
            bgShape.setCornerRadius(DYDensityUtils.dip2px(12));
            int[] paddings = {DYDensityUtils.dip2px(9), DYDensityUtils.dip2px(3), DYDensityUtils.dip2px(9), DYDensityUtils.dip2px(3)};
            builder.setIconSizes(paddings);
        } else {
            int[] colors = {startColor, endColor};
            bgShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            bgShape.setCornerRadius(DYDensityUtils.dip2px(4));
            builder.setRoundedBackground(true);
            builder.setIconSizes(new int[]{DYDensityUtils.dip2px(12), DYDensityUtils.dip2px(5), DYDensityUtils.dip2px(12), DYDensityUtils.dip2px(5)});
            builder.setTextSizes(new int[]{DYDensityUtils.dip2px(10), DYDensityUtils.dip2px(5), DYDensityUtils.dip2px(10), DYDensityUtils.dip2px(5)});
        }
        builder.setBackground(bgShape);
    }

    /**
     * Share row: highlighted nickname, the share text, then the experience gained, but only when
     * exp parses above 0.
     */
    public DyChatBuilder buildShareRoom(ShareRoomResBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        // 用户昵称
        builder.appendHighlightText(appContext, msg.getNickname(), textSize, mode);

        int exp = DYNumberUtils.toInt(msg.getExp());
        // 分享房间动态
        String share = appContext.getString(R.string.chat_msg_share_room);
        builder.appendText(appContext, share, textSize, textColor, mode);

        if (exp > 0) {
            appendText(builder, ",获取了");
            String gainExpr = exp + "经验!";
            builder.appendText(appContext, gainExpr, textSize, getColor(R.color.text_color_orange_press), mode);
        }
        return builder;
    }

    /**
     * Box-grab row in three forms, checked in this order: lucky king, knocking, plain grab. In
     * mode 3 a plain grab returns null. Every form ends with the rhythm text when df is "1" or
     * "2", filled with dct.
     */
    public DyChatBuilder buildGrabBox(GrabBoxBean msg) {
        if (msg == null)
            return null;

        boolean knocking = msg.isKnocking();
        boolean luckKing = msg.isLuckKing();
        if (mode == 3 && !knocking && !luckKing) {
            return null;
        }

        String dst = msg.getDnk();
        String src = msg.getSnk();
        String sl = msg.getSl();

        DyChatBuilder builder = new DyChatBuilder();

        if (luckKing) {
            Drawable bmp = appContext.getResources().getDrawable(R.drawable.ic_lucky_king);
            builder.appendDrawableIcon(appContext, bmp);

            // 恭喜
            String congratulations = appContext.getResources().getString(R.string.chat_msg_congratulations);
            appendText(builder, " " + congratulations + " ");

            // 用户昵称
            builder.appendText(appContext, dst, textSize, Color.parseColor("#b5b5b5"), mode);

            // 收到
            String receive = appContext.getResources().getString(R.string.gift_chat_collected);
            appendText(builder, " " + receive + " ");

            // 赠送用户昵称
            builder.appendText(appContext, src, textSize, Color.parseColor("#b5b5b5"), mode);

            // 送出,获得
            String give = appContext.getResources().getString(R.string.gift_chat_give);
            String obtain = appContext.getResources().getString(R.string.gift_chat_obtain);
            appendText(builder, " " + give + "，" + obtain);

            // 鱼丸个数
            builder.appendText(appContext, sl + appContext.getResources().getString(R.string.yuwan), textSize, Color.parseColor("#ff5500"), mode);

            // 成为
            String become = appContext.getResources().getString(R.string.gift_chat_become);
            appendText(builder, "，" + become);

            // 幸运用户
            String lucky_king = appContext.getResources().getString(R.string.gift_chat_lucky_king);
            builder.appendText(appContext, lucky_king, textSize, Color.parseColor("#ff5500"), mode);

            // Only mode 1 gets the two-color background gradient for the lucky-king form.
            if (mode == 1) {
                builder.setBackgroundGradient(new int[]{Color.parseColor("#fff7f0"), Color.parseColor("#eeeeee")});
            }
        } else if (knocking) {
            // Picks the highest knock level that is flagged, checking 4 down to 1; the knock1 text
            // is used when none is set.
            String innerAppend = appContext.getResources().getString(R.string.gift_box_knock1);
            if (msg.isKnock4()) {
                innerAppend = appContext.getResources().getString(R.string.gift_box_knock4);
            } else if (msg.isKnock3()) {
                innerAppend = appContext.getResources().getString(R.string.gift_box_knock3);
            } else if (msg.isKnock2()) {
                innerAppend = appContext.getResources().getString(R.string.gift_box_knock2);
            } else if (msg.isKnock1()) {
                innerAppend = appContext.getResources().getString(R.string.gift_box_knock1);
            }

            // 恭喜
            String congratulations = appContext.getResources().getString(R.string.chat_msg_congratulations);
            appendText(builder, congratulations + " ");

            // 用户昵称
            builder.appendText(appContext, dst, textSize, Color.parseColor("#b5b5b5"), mode);

            // 收到
            String receive = appContext.getResources().getString(R.string.gift_chat_collected);
            appendText(builder, " " + receive + " ");

            // 赠送用户昵称
            builder.appendText(appContext, src, textSize, Color.parseColor("#b5b5b5"), mode);

            // 送出,xxx
            String give = appContext.getResources().getString(R.string.gift_chat_give);
            String lead = appContext.getResources().getString(R.string.gift_lead_to);
            appendText(builder, " " + give + "，" + lead + " ");
            // 连击
            builder.appendText(appContext, innerAppend, textSize, Color.parseColor("#ff5500"), mode);

            // 获得
            String obtain = appContext.getResources().getString(R.string.gift_chat_obtain);
            appendText(builder, " " + obtain + " ");

            // 获得鱼丸数量
            builder.appendText(appContext, sl + appContext.getResources().getString(R.string.yuwan), textSize, Color.parseColor("#ff5500"), mode);
        } else {
            // The plain form starts with the fish icon and shows both names and the amount in
            // orange.
            int color = getColor(R.color.text_color_orange);
            // 鱼丸图标
            builder.addDrawableIcon(appContext, R.drawable.icon_collect_fish);

            // 用户昵称
            builder.appendText(appContext, dst, textSize, color, mode);

            // 收到
            String receive = appContext.getString(R.string.gift_chat_collected);
            appendText(builder, receive);

            // 赠送用户昵称
            builder.appendText(appContext, src, textSize, getColor(R.color.text_color_orange), mode);

            // 赠送
            appendText(builder, appContext.getString(R.string.send_str));

            // 鱼丸个数
            builder.appendText(appContext, sl, textSize, color, mode);

            String obtain = appContext.getString(R.string.yuwan_sum);
            appendText(builder, obtain);
        }

        if (isTypeOneOrTwo(msg.getDf())) {
            String times = msg.getDct();
            String displayTypeDesc = appContext.getResources().getString(R.string.gift_chat_sent_rhythm, times);
            appendText(builder, displayTypeDesc);
        }

        return builder;
    }

    /**
     * Grab-box danmu row: receiver, " 领取了 ", sender, " 派送的 ", the count, and "个" followed by pnm,
     * plus the same rhythm suffix as buildGrabBox.
     */
    public DyChatBuilder buildGrabBoxDanmu(GrabBoxDanmuBean msg) {
        if (msg == null) {
            return null;
        }
        String dst = msg.getDnk();
        String src = msg.getSnk();
        String cnt = msg.getCnt();

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        builder.appendHighlightText(appContext, dst, textSize, mode);
        appendText(builder, " 领取了 ");
        builder.appendHighlightText(appContext, src, textSize, mode);
        appendText(builder, " 派送的 ");
        builder.appendNameText(appContext, cnt, textSize, mode);
        String numberDesc = " 个" + msg.getPnm();
        builder.appendNameText(appContext, numberDesc, textSize, mode);

        if (isTypeOneOrTwo(msg.getDf())) {
            String times = msg.getDct();
            String displayTypeDesc = appContext.getResources().getString(R.string.gift_chat_sent_rhythm, times);
            appendText(builder, displayTypeDesc);
        }

        return builder;
    }

    /**
     * 点赞
     */
    public DyChatBuilder buildLikeAnchor(com.evmeto.live.common.beans.UserInfoBean msg) {
        if (msg == null)
            return null;

        // 处理响应msg
        String nickName = msg.getName();

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        builder.setUserInfo(msg);

        String roleName = getRoleName(msg.getRankLevel(), msg.getPageLevel());
        if (TextUtils.equals(roleName, appContext.getString(R.string.super_manager))) {
            if (msg.isShowSuperIcon()) {
                builder.appendRoleIcon(appContext, msg.getRankLevel(), msg.getPageLevel());
            }
        } else {
            builder.appendRoleIcon(appContext, msg.getRankLevel(), msg.getPageLevel());
        }
        builder.appendUserTitle(appContext, msg.getCt());
        builder.appendUserLevel(appContext, msg.getLevel());

        int superAdminColor = Color.parseColor("#2b92ff");

        // A name that UserInfoManger.isNickname accepts is shown in orange; others use the default
        // name style.
        if (UserInfoManger.getInstance().isNickname(nickName)) {
            builder.appendText(appContext, nickName, textSize, getColor(R.color.text_color_orange), mode, new NickNameOnClickListener(builder));
        } else {
            builder.appendNameText(appContext, nickName, textSize, mode, new NickNameOnClickListener(builder));
        }

        // 点赞动作
        String action = " 给主播点了赞";
        builder.appendText(appContext, action, textSize, textColor, mode);

        return builder;
    }

    /**
     * 根据需要创建被禁言的提示
     */
    public DyChatBuilder buildBlackRes(BlackResBean msg) {
        if (msg == null)
            return null;

        final DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        // 处理响应msg
        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setUid(msg.getdUid());
        info.setLevel(msg.getLevel());
        info.setName(msg.getDnic());
        info.setMedalIcon(msg.getGt());
        info.setPageLevel(msg.getPg());
        info.setRankLevel(msg.getRg());
        info.setFromType(8);
        AvatarUrlManager.ensureLoaded();
        String avatarUrl = AvatarUrlManager.getAvatarUrl(msg.getIcon(), "");
        info.setUserUrl(avatarUrl);
        builder.setUserInfo(info);

        // 当前用户是禁言操作者时弹出提示
        if (UserInfoManger.getInstance().isCurrentUser(msg.getSid())) {
            String forbidTip = "成功禁言用户【" + info.getName() + "】";
            ToastUtils.show((CharSequence) forbidTip);
        }

        String sn = msg.getSnic(); // 操作用户昵称
        String otype = msg.getOtype();  // 操作类型
        if (TextUtils.equals(otype, "0")) {
            otype = "";
        } else if (TextUtils.equals(otype, "1")) {
            otype = "房管(" + sn + ")";
        } else if (TextUtils.equals(otype, "2")) {
            otype = "";
        } else if (TextUtils.equals(otype, "3")) {
            otype = "";
        }
        String dn = msg.getDnic();  // 禁言用户昵称


        String action = "被" + otype + "禁言";
        String sysTip = "系统提示：";
        builder.appendSystemText(appContext, sysTip, textSize, mode);

        // 用户名字
        appendNickName(builder, dn);

        builder.appendSystemText(appContext, action, textSize, mode);

        return builder;
    }

    /**
     * 收到贵族的防护禁言弹幕
     */
    public DyChatBuilder buildProtectDukeBlack(ProtectDukeBlackEvent event) {
        BlackResBean msg = event.getBlackBean();
        if (msg == null)
            return null;
        final DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        // 处理响应msg
        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setUid(msg.getdUid());
        info.setLevel(msg.getLevel());
        info.setName(msg.getDnic());
        info.setMedalIcon(msg.getGt());
        info.setPageLevel(msg.getPg());
        info.setRankLevel(msg.getRg());
        info.setFromType(8);
        AvatarUrlManager.ensureLoaded();
        String avatarUrl = AvatarUrlManager.getAvatarUrl(msg.getIcon(), "");
        info.setUserUrl(avatarUrl);
        builder.setUserInfo(info);


        String sn = msg.getSnic(); // 操作用户昵称
        String otype = msg.getOtype();  // 操作类型
        if (TextUtils.equals(otype, "0")) {
            otype = "";
        } else if (TextUtils.equals(otype, "1")) {
            otype = "房管(" + sn + ")";
        } else if (TextUtils.equals(otype, "2")) {
            otype = "";
        } else if (TextUtils.equals(otype, "3")) {
            otype = "";
        }

        // 当前用户是禁言操作者时弹出提示
        if (UserInfoManger.getInstance().isCurrentUser(msg.getSid())) {
            String forbidTip = "贵族用户不能禁言";
            ToastUtils.show((CharSequence) forbidTip);
        }

        String dn = msg.getDnic();  // 禁言用户昵称
        int color = getColor(R.color.text_color_orange);
        String sysTip = "系统提示：贵族用户 ";
        builder.appendSystemText(appContext, sysTip, textSize, mode);

        // 用户名字
        appendNickName(builder, dn);

        String action = " 防御了 ";
        builder.appendSystemText(appContext, action, textSize, mode);

        // The mapped operator text is highlighted, so for types that map to empty nothing visible
        // appears between " 防御了 " and " 的禁言".
        builder.appendHighlightText(appContext, otype, textSize, mode);
        action = " 的禁言";
        builder.appendSystemText(appContext, action, textSize, mode);

        // 点击跳转购买贵族
        com.evmeto.live.common.beans.UserInfoBean info2 = new com.evmeto.live.common.beans.UserInfoBean();
        info2.setSpecialClickType(1);
        action = "，购买贵族防御禁言";
        builder.appendSystemText(appContext, action, textSize, mode, new NickNameOnClickListener(info2));

        return builder;
    }

    /**
     * 处理主播连麦弹幕
     */
    public DyChatBuilder buildLinkMic(LinkMicBroadcastEvent msg) {
        if (msg == null) {
            return null;
        }
        // 解析连麦用户信息 等级
        String dl = "";
        String sn = "";
        try {
            sn = msg.getLinkMicBean().getUinfo().getNn();
            int l = DYNumberUtils.toInt(msg.getLinkMicBean().getUinfo().getLv()); // 等级
            // 当前用户有贵族等级
            if (l > 0)
                dl += "贵族";
        } catch (Exception ex) {

        }

        // 有用户名才有弹幕显示
        if (TextUtils.isEmpty(sn))
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        int nickColor = getColor(R.color.text_color_orange);
        if (msg.isLinking()) {
            builder.appendSystemText(appContext, "主播马上要与", textSize, mode);
            builder.appendHighlightText(appContext, sn, textSize, mode);
            builder.appendSystemText(appContext, dl + "连麦", textSize, mode);
        } else {
            builder.appendSystemText(appContext, "主播已与", textSize, mode);
            builder.appendHighlightText(appContext, sn, textSize, mode);
            builder.appendSystemText(appContext, dl + "断开连麦", textSize, mode);
        }
        return builder;
    }

    /**
     * Text that starts with "系统提示" uses the system style. Anything else is plain text, with the
     * stringRes argument passed where the append call takes its color.
     */
    public DyChatBuilder buildColoredText(String txt, int stringRes) {
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        if (txt.startsWith("系统提示")) {
            builder.appendSystemText(appContext, txt, textSize, mode);
        } else {
            builder.appendText(appContext, txt, textSize, stringRes, mode);
        }
        return builder;
    }

    /**
     * Fans-level row: the fans medal without the top-fan flag, the highlighted nickname, and the
     * new level bl followed by "级".
     */
    public DyChatBuilder buildBlab(BlabBean msg) {
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        String congratulations = "恭喜 ";
        builder.appendText(appContext, congratulations, textSize, textColor, mode);

        appendFansMetal(msg.getRid(), msg.getBnn(), msg.getBl(), builder, false);

        String nn = msg.getNn();
        nn += " ";
        builder.appendHighlightText(appContext, nn, textSize, mode);

        String statement = "粉丝等级升至";
        builder.appendText(appContext, statement, textSize, textColor, mode);

        String blString = msg.getBl() + "级";
        builder.appendEmphasisText(appContext, blString, textSize, mode);

        String earnMore = ",主播更爱你咯";
        builder.appendText(appContext, earnMore, textSize, textColor, mode);


        return builder;
    }

    /**
     * Moment preview notice: orange name, share text, and an orange video label. Nothing in it is
     * clickable.
     */
    public DyChatBuilder buildMomentPrev(MomentPrevMsg msg) {
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        builder.appendText(appContext, msg.getNickname() + " ", textSize, getColor(R.color.text_color_orange), mode);
        builder.appendText(appContext, appContext.getString(R.string.moment_prev_share), textSize, textColor, mode);
        builder.appendText(appContext, appContext.getString(R.string.moment_prev_video), textSize, getColor(R.color.text_color_orange), mode);

        return builder;
    }

    /**
     * Every element of this row shares one listener that asks clickDanmuListener to open the
     * moment preview for getVid, so a tap anywhere on the row does the same thing.
     */
    public DyChatBuilder buildMomentPrevAnchor(final MomentPrevAnchorMsg msg) {
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(ChatElement chatElement) {
                if(null!=clickDanmuListener){
                    clickDanmuListener.showMomentPrev(msg.getVid());
                }
            }
        };

        builder.addElement(new DrawableElement().setDrawable(appContext, R.drawable.icon_zb)
                .setDrawableSize(DYDensityUtils.dip2px(28), DYDensityUtils.dip2px(14)).setSpacing(DYDensityUtils.dip2px(5.0f)).setOnClickListener(clickListener));

        String userLevel = msg.getUl();
        builder.appendLevelBadge(appContext, userLevel, clickListener);

        String roleLevel = AnthorLevelManager.getInstance().getIconUrl(msg.getRl());
        builder.appendAnchorLevel(appContext, roleLevel, clickListener);

        builder.appendText(appContext, msg.getAnchorName(), textSize, textColor, mode, clickListener);

        builder.appendText(appContext, appContext.getString(R.string.record_video), textSize, Color.parseColor("#fe3e5a"), mode, clickListener);

        int iconHeight = DYDensityUtils.dip2px(18);
        // The width keeps a 261:75 ratio to the 18 dp height. For example, a height of 54 px gives
        // 54 * 261 / 75 = 187 px after integer division.
        int iconWidth = iconHeight * 261 / 75;
        builder.addElement(new DrawableElement().setDrawable(appContext, R.drawable.icon_moment_prev_danmu)
                .setDrawableSize(iconWidth, iconHeight).setSpacing(DYDensityUtils.dip2px(5.0f)).setLeftMargin(DYDensityUtils.dip2px(5.0f)).setOnClickListener(clickListener));

        builder.appendText(appContext, appContext.getString(R.string.surround_watch), textSize, textColor, mode, clickListener);

        return builder;
    }

    /**
     * Deserve gift row. Outside danmu mode it adds a medal bitmap and a gift bitmap, each cut to a
     * fixed dp size with ThumbnailUtils. Any exception, such as from a null user info or a null
     * lev, makes the method return null.
     */
    public DyChatBuilder buildDeserve(DeserveBean msg, boolean isDanmuMode) {

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        try {
            // 等级logo
            if (!isDanmuMode) {
                String level = msg.getLevel();
                Bitmap bitmap = com.dy.live.common.RankInfoManager.getMedalBitmap(level);
                // The medal is drawn only when the level is non-empty and a bitmap for it exists.
                if (!TextUtils.isEmpty(level) && bitmap != null) {
                    int iconWidth = (int) UIUtils.dip2px(SoraApplication.getInstance(), 28);
                    int iconHeight = (int) UIUtils.dip2px(SoraApplication.getInstance(), 14);
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, iconWidth, iconHeight);
                    Drawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
                    builder.appendDrawableIcon(appContext, drawable);
                }
            }
            // 昵称
            String nick = msg.getUserInfo().getNickName();
            if (!TextUtils.isEmpty(nick)) {
                builder.appendText(appContext, nick + " ", textSize, Color.parseColor("#2b94ff"), mode);
            }

            builder.appendText(appContext, "赠送给主播 ", textSize, Color.parseColor(isDanmuMode ? "#333333" : "#ffffff"), mode);

            String deserveName = msg.getDeserveName();
            if (!TextUtils.isEmpty(deserveName)) {
                builder.appendText(appContext, deserveName + " ", textSize, Color.parseColor("#FF6347"), mode);
            }
            // 图标
            if (!isDanmuMode) {
                int gift_id = 0;
                // lev "1" to "3" maps to gift ids 10001 to 10003. Any other value leaves 0, and
                // the icon is added only if a bitmap is found for that id.
                switch (msg.getLev()) {
                    case "1":
                        gift_id = 10001;
                        break;
                    case "2":
                        gift_id = 10002;
                        break;
                    case "3":
                        gift_id = 10003;
                        break;
                }
                Bitmap bitmap = GiftInfoManager.getInstance().getBitmap(String.valueOf(gift_id));
                if (bitmap != null) {
                    int iconWidth = (int) UIUtils.dip2px(SoraApplication.getInstance(), 20);
                    int iconHeight = (int) UIUtils.dip2px(SoraApplication.getInstance(), 20);
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, iconWidth, iconHeight);
                    Drawable drawable = new BitmapDrawable(appContext.getResources(), bitmap);
                    builder.appendDrawableIcon(appContext, drawable);
                }
            }
            // 数量
            String hits = msg.getHits();
            // An empty hits value or "1" adds nothing. For example, "5" appends "5连击 " in the
            // mode's text color.
            if (!TextUtils.isEmpty(hits) && !TextUtils.equals(hits, "1")) {
                // 连击 组件间留一个空格
                hits += "连击";
                if (!TextUtils.isEmpty(hits)) {
                    builder.appendText(appContext, hits + " ", textSize, Color.parseColor(isDanmuMode ? "#333333" : "#ffffff"), mode);
                }
            }

        } catch (Exception e) {
            builder = null;
        }
        return builder;
    }

    /**
     * Row for a user who liked you: level badge, the highlighted name with a leading space, then
     * the fixed text.
     */
    public DyChatBuilder buildUserLike(UserInfoBean msg) {
        if (msg == null)
            return null;

        String nickName = msg.getNickName();
        nickName = " " + nickName;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        // 显示用户等级
        builder.appendUserLevel(appContext, msg.getLevel());
        builder.appendHighlightText(appContext, nickName, textSize, mode);

        String action = "给你点了赞";
        builder.appendText(appContext, action, textSize, textColor, mode);

        return builder;
    }

    /**
     * msg.first6RmbBroadcast must be non-null. Mode 1 shows the reward as a pill element with its own
     * background, and other modes as plain colored text.
     */
    public DyChatBuilder buildFirstRecharge(AdornFirstRecharge6Event msg) {
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        builder.addDrawableIcon(appContext, R.drawable.first_6_rmb_broadcast);
        // This local shadows the field: mode 1 uses text_item and other modes use white.
        int textColor = getColor(mode == 1 ? R.color.text_item : com.evmeto.scan.R.color.white);

        builder.appendText(appContext, "恭喜 ", textSize, textColor, mode);
        builder.appendHighlightText(appContext, msg.first6RmbBroadcast.getNn(), textSize, mode);
        builder.appendText(appContext, " 将第一次充值献给了本房间主播，并获得了 ", textSize, textColor, mode);

        builder.setBackground(getDrawableRes(mode == 1 ? R.drawable.first_6rmb_recharge_danmu_effect_bg : R.drawable.shape_ticket_welcome_effect_port_bg));
        if (mode == 1) {
            TextDrawableElement textDrawableElement = new TextDrawableElement();
            textDrawableElement.setText("首充奖励");
            textDrawableElement.setTextColor(getColor(R.color.main_header));
            textDrawableElement.setTextSize((float) textSize);
            textDrawableElement.setBackground(getDrawableRes(R.drawable.first_6rmb_recharge_part_bg));
            builder.addElement(textDrawableElement);
        } else {
            builder.appendText(appContext, "首充奖励", textSize, getColor(R.color.main_header), mode);
        }
        return builder;
    }

    /**
     * Screen-shot share row: level badge and the share text in fc_09.
     */
    public DyChatBuilder buildScreenShot(ScreenShotShareBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        String userLevel = msg.getUserLevel();
        builder.appendUserLevel(appContext, userLevel);

        String txt = msg.getShare();
        builder.appendText(appContext, txt, textSize, getColor(R.color.fc_09), mode);

        return builder;
    }

    /**
     * Only type 32 builds a row; every other type returns null. The room owner's nickname comes
     * from RoomInfoManager and is empty when the room info or its nickname is missing.
     */
    public DyChatBuilder buildCampaignInvite(int type) {
        DyChatBuilder builder = null;
        // 抽奖活动
        if (type == 32) {
            builder = DyChatBuilder.createForStyle(appContext, mode);
            String nickname = "";
            if (RoomInfoManager.getInstance().getRoomInfoBean() != null
                    && !TextUtils.isEmpty(RoomInfoManager.getInstance().getRoomInfoBean().getNickname())) {
                nickname = RoomInfoManager.getInstance().getRoomInfoBean().getNickname();
            }
            String what = "为了回馈广大水友，";
            builder.appendText(appContext, what, textSize, textColor, mode);

            builder.appendHighlightText(appContext, nickname, textSize, mode);

            String csn = "发起";
            builder.appendText(appContext, csn, textSize, textColor, mode);

            String pond = "抽奖活动";
            builder.appendNameText(appContext, pond, textSize, mode);

            String tip = ",快来参加啦！";
            builder.appendText(appContext, tip, textSize, textColor, mode);
        }

        return builder;
    }

    /**
     * Winners row: up to 10 names separated by "、". With 10 or more winners, the first 10 are
     * shown, then " 等N人" with the full count; for example, 12 winners show 10 names and " 等12人".
     * The prize name follows when it is non-empty. A null or empty list gives the no-participants
     * text.
     */
    public DyChatBuilder buildLotteryEndV2(LotteryEndBean_V2 msg) {
        if (msg == null)
            return null;
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        if ((msg.getUserlist() != null && msg.getUserlist().size() > 0)) {
            // 恭喜
            String csn = "恭喜 ";
            builder.appendText(appContext, csn, textSize, textColor, mode);
            if (msg.getUserlist().size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    String userName = msg.getUserlist().get(i).getNickname();
                    builder.appendHighlightText(appContext, userName, textSize, mode);
                    if (i != 9) {
                        String interval = "、";
                        builder.appendText(appContext, interval, textSize, textColor, mode);
                    }
                }
                String num = " 等" + String.valueOf(msg.getUserlist().size()) + "人";
                builder.appendText(appContext, num, textSize, textColor, mode);
            } else {
                for (int i = 0; i < msg.getUserlist().size(); i++) {
                    String userName = msg.getUserlist().get(i).getNickname();
                    builder.appendHighlightText(appContext, userName, textSize, mode);
                    if (i != msg.getUserlist().size() - 1) {
                        String interval = "、";
                        builder.appendText(appContext, interval, textSize, textColor, mode);
                    }
                }
            }

            // 获得
            String obtainTxt = " 获得";
            builder.appendText(appContext, obtainTxt, textSize, textColor, mode);
            if (!TextUtils.isEmpty(msg.getPrize_name())) {
                String giftText = msg.getPrize_name() + "！";
                builder.appendNameText(appContext, giftText, textSize, mode);
            }

        } else {
            String beyond = "没有一个人参与抽奖〒▽〒";
            builder.appendText(appContext, beyond, textSize, textColor, mode);
        }

        return builder;
    }

    /**
     * Same layout and limits as buildLotteryEndV2, for the LotteryEndBean type.
     */
    public DyChatBuilder buildLotteryEnd(LotteryEndBean msg) {
        if (msg == null)
            return null;
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        if (msg.getUserlist() != null && msg.getUserlist().size() > 0) {
            // 恭喜
            String csn = "恭喜 ";
            builder.appendText(appContext, csn, textSize, textColor, mode);
            if (msg.getUserlist().size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    String userName = msg.getUserlist().get(i).getNickname();
                    builder.appendHighlightText(appContext, userName, textSize, mode);
                    if (i != 9) {
                        String interval = "、";
                        builder.appendText(appContext, interval, textSize, textColor, mode);
                    }
                }
                String num = " 等" + String.valueOf(msg.getUserlist().size()) + "人";
                builder.appendText(appContext, num, textSize, textColor, mode);
            } else {
                for (int i = 0; i < msg.getUserlist().size(); i++) {
                    String userName = msg.getUserlist().get(i).getNickname();
                    builder.appendHighlightText(appContext, userName, textSize, mode);
                    if (i != msg.getUserlist().size() - 1) {
                        String interval = "、";
                        builder.appendText(appContext, interval, textSize, textColor, mode);
                    }
                }
            }

            // 获得
            String obtainTxt = " 获得";
            builder.appendText(appContext, obtainTxt, textSize, textColor, mode);
            if (!TextUtils.isEmpty(msg.getPrize_name())) {
                String giftText = msg.getPrize_name() + "！";
                builder.appendNameText(appContext, giftText, textSize, mode);
            }

        } else {
            String beyond = "没有一个人参与抽奖〒▽〒";
            builder.appendText(appContext, beyond, textSize, textColor, mode);
        }

        return builder;
    }

    /**
     * Promotion viewer row: the name in orange, then the welcome text.
     */
    public DyChatBuilder buildPromotionViewer(PromotionViewerBean msg) {
        if (msg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        // 获取用户昵称颜色, 并拼接
        int nickColor = appContext.getResources().getColor(R.color.text_color_orange);
        builder.appendText(appContext, msg.getName(), textSize, nickColor, mode);

        appendText(builder, appContext.getString(R.string.promote_viewer_welcome_txt));

        return builder;
    }

    /**
     * Queue estimate: txt is padded with spaces between the two fixed labels. The number uses
     * text_color_num in mode 2 and orange in other modes.
     */
    public DyChatBuilder buildPredictQueue(String txt) {
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        String strLevelOne = "预计排队时间";
        builder.appendText(appContext, strLevelOne, textSize, textColor, mode);

        int numColor = mode == 2 ? getColor(R.color.text_color_num) : getColor(R.color.text_color_orange);
        txt = " " + txt + " ";
        builder.appendText(appContext, txt, textSize, numColor, mode);

        String strLevelTwo = "秒";
        builder.appendText(appContext, strLevelTwo, textSize, textColor, mode);

        return builder;
    }

    /**
     * Fixed server-busy notice in the default color.
     */
    public DyChatBuilder buildDanmuServerBusy() {
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        String busy = "弹幕服务器拥挤...";
        builder.appendText(appContext, busy, textSize, textColor, mode);
        return builder;
    }

    /**
     * Tap target for names. It holds a user-info bean copied at construction. With special click
     * type 1 it opens the noble purchase page; otherwise it reports the tap only when the uid is
     * non-empty. A null builder or null info makes taps do nothing.
     */
    private class NickNameOnClickListener implements OnClickListener {

        private com.evmeto.live.common.beans.UserInfoBean userInfo;


        /**
         * Starts empty, and the three-argument constructor replaces it only with a non-null list,
         * so it is never null.
         */
        private ArrayList<EffectBean> effectList = new ArrayList<>();

        NickNameOnClickListener(com.evmeto.live.common.beans.UserInfoBean info) {
            userInfo = info;
        }

        NickNameOnClickListener(DyChatBuilder builder) {
            userInfo = builder == null ? null : builder.getUserInfo();
        }

        public NickNameOnClickListener(DyChatBuilder builder, ArrayList<EffectBean> effectList) {
            userInfo = builder == null ? null : builder.getUserInfo();
            this.effectList = effectList != null ? effectList : this.effectList;
        }

        @Override
        public void onClick(ChatElement chatElement) {
            if (userInfo != null) {
                if (userInfo.getSpecialClickType() == 1) {
                    // 跳转购买贵族界面
                    if (null != clickDanmuListener) {
                        clickDanmuListener.jumpToNoblePurchase();
                    }
                } else {
                    if (!TextUtils.isEmpty(userInfo.getUid())) {
                        if (null != clickDanmuListener) {
                            clickDanmuListener.clickDanmu(null, userInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the non-themed Resources.getColor(int) lookup on the app context.
     */
    private int getColor(int resId) {
        return appContext.getResources().getColor(resId);
    }

    /**
     * Clickable name in the default name style. The listener reads the builder's info at this
     * call, so setUserInfo must come first for the tap to open that user.
     */
    private void appendNickName(DyChatBuilder builder, String nickName) {
        builder.appendNameText(appContext, nickName, textSize, mode, new NickNameOnClickListener(builder));
    }

    /**
     * Plain segment in the helper's default size and color.
     */
    private void appendText(DyChatBuilder builder, String text) {
        builder.appendText(appContext, text, textSize, textColor, mode);
    }

    /**
     * Finds a gift by id: from the player activity's gift manager for MobilePlayerActivity or
     * AudioPlayerActivity, or from GiftInfoManager for DanmuActivity. Any other context, or any
     * exception, returns null.
     */
    private GiftBean findGift(Context context, String id) {
        try {
            if (context instanceof MobilePlayerActivity) {
                return ((MobilePlayerActivity) context).mGiftManager.getGiftMap().get(id);
            } else if (context instanceof AudioPlayerActivity) {
                return ((AudioPlayerActivity) context).mGiftManager.getGiftMap().get(id);
            } else if (context instanceof DanmuActivity) {
                return GiftInfoManager.getInstance().getGift(id);
            }
        } catch (Exception e) {
            MasterLog.info("pengleigang-", "findGiftBygiftId error:");
        }
        return null;
    }

    /**
     * Splits content into text and emoticon images. Each "[emot:...]" match whose code starts with
     * "dy" becomes a face image when FaceUtils returns a bitmap, and the text between faces is
     * appended in textColor. For example, "hi[emot:dy1]yo" gives "hi", face dy1, then "yo". A tag
     * whose image cannot load stays as text, because lastEnd does not move past it and it goes out
     * with the next chunk.
     */
    private void appendFaceText(DyChatBuilder builder, String content, int textColor) {
        Pattern pattern = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");
        Matcher matcher = pattern.matcher(content);

        int lastEnd = 0;
        while (matcher.find()) {

            String key = matcher.group();
            int end = matcher.end();
            int start = matcher.start();

            try {
                if (!TextUtils.isEmpty(key) && key.startsWith("[emot:dy") && key.endsWith("]")) {
                    // The code is the text between "[emot:" and "]", for example "dy1" for
                    // "[emot:dy1]".
                    String code = key.substring("[emot:".length(), key.length() - 1);
                    Bitmap bitmap = FaceUtils.getFaceImage(code, 0);
                    if (bitmap != null) {
                        Drawable drawable = DYFileUtils.bitmapToDrawable(bitmap);
                        if (drawable != null) {
                            // Text is appended only when there is some between the previous face
                            // and this tag, so faces next to each other get no empty segment.
                            if (start > lastEnd) {
                                builder.appendText(appContext, content.substring(lastEnd, start), textSize, textColor, mode);
                            }
                            builder.appendFace(appContext, drawable);
                            lastEnd = end;
                        }
                    }
                }
            } catch (Exception e) {
                MasterLog.info("pengleigang-", "loadFaceIcon error");
            }
        }

        // Appends whatever follows the last face, or the whole content when no face was drawn.
        if (lastEnd < content.length()) {
            builder.appendText(appContext, content.substring(lastEnd, content.length()), textSize, textColor, mode);
        }
    }

    /**
     * Both the medal name and the level must be non-empty. rid and isTopFan are passed through
     * unchanged.
     */
    private void appendFansMetal(String rid, String bnn, String bl, DyChatBuilder builder, boolean isTopFan) {
        // 粉丝徽章昵称、粉丝徽章等级 都不为空则显示徽章
        if (!TextUtils.isEmpty(bnn) && !TextUtils.isEmpty(bl)) {
            builder.appendFansMedal(appContext, rid, bnn, bl, isTopFan);
        }
    }

    /**
     * No club icon is added without a club id.
     */
    private void appendTribeIcon(String clubId, DyChatBuilder builder) {
        if (appContext != null && !TextUtils.isEmpty(clubId)) {
            builder.appendClubIcon(appContext, clubId);
        }
    }

    /**
     * Returns true, so the anchor wording is used wherever this is checked.
     */
    private boolean isAnchorView() {
        return true;
    }

    /**
     * Maps room group and platform group to a role name. Room group "2" or "4" gives "房管", "5"
     * gives the author string, and anything else gives an empty name. Platform group "5" replaces
     * all of these with the super_manager string; for example, ("2", "5") gives super_manager.
     */
    private String getRoleName(String roleType, String giftType) {
        String name = "";
        if ("2".equals(roleType) || "4".equals(roleType)) {
            name = "房管";
        } else if ("5".equals(roleType)) {
            name = appContext.getString(R.string.author);
        }

        if ("5".equals(giftType)) {
            name = appContext.getString(R.string.super_manager);
        }
        return name;
    }

    /**
     * One-button row: tapping the icon posts a LivePromotionEvent on the default EventBus, and the
     * builder is put in button mode.
     */
    public DyChatBuilder buildLivePromotionButton() {
        DyChatBuilder builder = new DyChatBuilder();
        builder.appendClickableIcon(appContext, R.drawable.icon_live_promotion_temp_btn, new OnClickListener() {
            @Override
            public void onClick(ChatElement chatElement) {
                EventBus.getDefault().post(new LivePromotionEvent());
            }
        });
        builder.setButtonMode(true);
        return builder;
    }

    /**
     * 应用推广游戏完成
     */
    public DyChatBuilder buildPromotionGame(final PromotionGameMsgBean msg) {
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        // 下载了
        builder.appendHighlightText(appContext, msg.getNickname(), textSize, mode);
        builder.appendText(appContext, "下载了", textSize, textColor, mode);
        builder.appendText(appContext, msg.getApp_name(), textSize, getColor(R.color.text_color_orange_press), mode, new OnClickListener() {
            @Override
            public void onClick(ChatElement chatElement) {
                EventBus.getDefault().post(new GameromotionEvent(msg.getApp_url(), msg.getApp_name()));
            }
        });
        return builder;
    }

    /**
     * Video share row: clickable name, the exp value in orange, and fixed strings around them.
     */
    public DyChatBuilder buildShareVideo(ShareVideoSuccessNotify msg) {

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        builder.appendText(appContext, appContext.getString(R.string.video_publish_danmu_tip), textSize, textColor, mode);
        appendNickName(builder, msg.getNick());
        builder.appendText(appContext, appContext.getString(R.string.share_anchor_moment), textSize, textColor, mode);
        builder.appendText(appContext, msg.getExp(), textSize, getColor(R.color.text_color_orange), mode);
        builder.appendText(appContext, appContext.getString(R.string.experience_str), textSize, textColor, mode);

        return builder;
    }

    /**
     * Category rank-up row. Returns null when the ranked room is the current room; otherwise it
     * formats onn into live_broadcast_content1 in #ff5500.
     */
    public DyChatBuilder buildCateRankUp(CateRankUpBean msg) {
        if (TextUtils.equals(msg.getRid(), RoomInfoManager.getInstance().getRoomId()))
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        String txt = String.format(appContext.getString(R.string.live_broadcast_content1), msg.getOnn());
        builder.appendText(appContext, txt, textSize, Color.parseColor("#ff5500"), mode);
        return builder;
    }

    /**
     * Broadcast entry for a danmaku. Room and platform groups default to "1" when there is no user
     * info. The first matching style wins: colorful, then noble, then fans, then regular. Colorful
     * and fans entries are marked not shown when rev is "1". Regular entries get a role badge,
     * title and level image scaled by 0.8, the nickname as a colored span, and the content in its
     * own spannable.
     */
    public static DanmuBroadcastInfo buildDanmuBroadcast(DanmukuBean danmukuBean) {
        if (danmukuBean == null)
            return null;

        String nickName = danmukuBean.getNickName();

        UserInfoBean responseInfo = danmukuBean.getUserInfo();
        String roleType = "1";
        String giftType = "1";
        if (responseInfo != null) {
            roleType = danmukuBean.getUserInfo().getRoomGroup();
            giftType = danmukuBean.getUserInfo().getPlatformGroup();
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        DanmuBroadcastInfo broadcastInfo = new DanmuBroadcastInfo(ssb);
        com.evmeto.live.common.beans.UserInfoBean userInfo = new com.evmeto.live.common.beans.UserInfoBean();
        userInfo.setContent(danmukuBean.getContent());
        userInfo.fillFrom(danmukuBean.getUserInfo());

        if (danmukuBean.isChaoGuanZQ()) {
            broadcastInfo.setChaoGuan(true);
        }

        // 贵族弹幕
        if (danmukuBean.isNobleDanma()) {
            UserInfoBean info2 = danmukuBean.getUserInfo();
            if (info2 != null) {
                userInfo.setUid(info2.getUid());
                userInfo.setName(info2.getNickName());
                userInfo.setMedalIcon(info2.getGiftTitle());
                userInfo.setPageLevel(info2.getPlatformGroup());
                userInfo.setRankLevel(info2.getRoomGroup());
                userInfo.setNl(danmukuBean.getNl());
                userInfo.setFromType(0);
            }
        }

        broadcastInfo.setUserInfo(userInfo);

        // A colorful entry shows "name:content" in white, or only the content when the nickname is
        // empty, and carries the danmaku color separately.
        if (danmukuBean.isColorfulDanma()) {
            if (TextUtils.isEmpty(nickName)) {
                broadcastInfo.appendText(danmukuBean.getContent(), DYResUtils.getColor(com.evmeto.scan.R.color.white));
            } else {
                broadcastInfo.appendText(nickName + ":" + danmukuBean.getContent(), DYResUtils.getColor(com.evmeto.scan.R.color.white));
            }
            broadcastInfo.setDanmuColor(danmukuBean.getColor(0));
            broadcastInfo.setShown(!TextUtils.equals("1", danmukuBean.getRev()));
        } else if (danmukuBean.isNobleDanma()) {
            broadcastInfo.appendText(danmukuBean.getContent(), DYResUtils.getColor(com.evmeto.scan.R.color.white));

            broadcastInfo.setNobleDanmu(true);
            broadcastInfo.setNobleLevel(danmukuBean.getNl());
        } else if (danmukuBean.isFansDanmu()) {
            String content = danmukuBean.getContent();
            broadcastInfo.setFansDanmu(true);
            int color = danmukuBean.getColor(0);
            broadcastInfo.appendText(content, color);
            broadcastInfo.setShown(!TextUtils.equals("1", danmukuBean.getRev()));
            MasterLog.debug("pengleigang-", "粉丝弹幕， col:" + danmukuBean.getCol() + " content:" + content);
        } else {
            // The nickname color falls back to orange when the danmaku has none.
            int nickColor = danmukuBean.getColor(DYResUtils.getColor(R.color.text_color_orange));
            broadcastInfo.setShowUserBadge(true);
            // Platform group "5" hides the role badge unless isShowSuperIcon is set, and it picks
            // the anchor level icon from getOl. Every other group uses the user level icon.
            if (TextUtils.equals(giftType, "5")) {
                if (userInfo.isShowSuperIcon()) {
                    broadcastInfo.addRoleBadgeScaled(SoraApplication.getInstance(), roleType, giftType, 0.8f);
                }
            } else {
                broadcastInfo.addRoleBadgeScaled(SoraApplication.getInstance(), roleType, giftType, 0.8f);
            }
            broadcastInfo.appendUserTitle(SoraApplication.getInstance(), danmukuBean.getUserTitle(), 0.8f);
            String userLevel;
            if (TextUtils.equals(giftType, "5")) {
                userLevel = AnthorLevelManager.getInstance().getIconUrl(danmukuBean.getOl());
            } else {
                userLevel = RankInfoManager.getInstance(SoraApplication.getInstance()).getLevelIconUrl(danmukuBean.getUserLever());
            }
            userInfo.setChangeLevel(true);
            userInfo.setLevel(userLevel);
            broadcastInfo.appendImageUrl("  ", userLevel, 0.8f);
            if (!TextUtils.isEmpty(nickName)) {
                ssb.append(nickName);
                // The span covers exactly the nickname just appended, from the builder length
                // minus the name length up to the builder length.
                ssb.setSpan(new ForegroundColorSpan(nickColor), ssb.length() - nickName.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The content is kept apart from ssb and colored over its whole length, with white as
            // the fallback.
            SpannableStringBuilder content = new SpannableStringBuilder(danmukuBean.getContent());
            int contentColor = danmukuBean.getColor(Color.WHITE);
            content.setSpan(new ForegroundColorSpan(contentColor), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            broadcastInfo.setContent(content);
        }

        return broadcastInfo;
    }


    /**
     * Static broadcast for a grab-box message, with the knock text set to the highest flagged
     * level. Knocking is checked before lucky king, the reverse of buildGrabBox, and both set the
     * highlighted flag. When neither applies, an entry with no text is returned instead of null.
     */
    public static DanmuBroadcastInfo buildGrabBoxBroadcast(GrabBoxBean msg) {
        if (msg == null)
            return null;

        String cnt = SoraApplication.getInstance().getResources().getString(R.string.gift_box_tips_knock1);
        if (msg.isKnock4()) {
            cnt = SoraApplication.getInstance().getResources().getString(R.string.gift_box_tips_knock4);
        } else if (msg.isKnock3()) {
            cnt = SoraApplication.getInstance().getResources().getString(R.string.gift_box_tips_knock3);
        } else if (msg.isKnock2()) {
            cnt = SoraApplication.getInstance().getResources().getString(R.string.gift_box_tips_knock2);
        } else if (msg.isKnock1()) {
            cnt = SoraApplication.getInstance().getResources().getString(R.string.gift_box_tips_knock1);
        }
        String dst = msg.getDnk();
        String src = msg.getSnk();
        String sl = msg.getSl();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        DanmuBroadcastInfo broadcastInfo = new DanmuBroadcastInfo(ssb);

        if (msg.isKnocking()) {
            // 恭喜
            String congratulations = SoraApplication.getInstance().getResources().getString(R.string.chat_msg_congratulations);
            broadcastInfo.appendText(congratulations + " ", Color.parseColor("#ffffff"));

            // 用户昵称
            broadcastInfo.appendText(dst, Color.parseColor("#cccccc"));

            // 收到
            String receive = SoraApplication.getInstance().getResources().getString(R.string.gift_chat_collected);
            broadcastInfo.appendText(" " + receive + " ", Color.parseColor("#ffffff"));

            // 赠送用户昵称
            broadcastInfo.appendText(src, Color.parseColor("#cccccc"));

            // 送出, 连击
            String give = SoraApplication.getInstance().getResources().getString(R.string.gift_chat_give);
            String lead = SoraApplication.getInstance().getResources().getString(R.string.gift_lead_to);
            broadcastInfo.appendText(" " + give + "，" + lead, Color.parseColor("#ffffff"));
            // 连击个数
            broadcastInfo.appendText(cnt + "! ", Color.parseColor("#ff5500"));

            // 获得
            String obtain = SoraApplication.getInstance().getResources().getString(R.string.gift_chat_obtain);
            broadcastInfo.appendText(" " + obtain, Color.parseColor("#ffffff"));

            // 鱼丸个数
            broadcastInfo.appendText(sl + SoraApplication.getInstance().getResources().getString(R.string.yuwan), Color.parseColor("#ff5500"));
            broadcastInfo.setHighlighted(true);
        } else if (msg.isLuckKing()) {
            // 恭喜
            String congratulations = SoraApplication.getInstance().getResources().getString(R.string.chat_msg_congratulations);
            broadcastInfo.appendText(congratulations + " ", Color.parseColor("#ffffff"));

            // 用户昵称
            broadcastInfo.appendText(dst, Color.parseColor("#fcff00"));

            // 收到
            String receive = SoraApplication.getInstance().getResources().getString(R.string.gift_chat_collected);
            broadcastInfo.appendText(" " + receive + " ", Color.parseColor("#ffffff"));

            // 赠送用户昵称
            broadcastInfo.appendText(src, Color.parseColor("#fcff00"));

            // 送出, 获得
            String give = SoraApplication.getInstance().getResources().getString(R.string.gift_chat_give);
            String obtain = SoraApplication.getInstance().getResources().getString(R.string.gift_chat_obtain);
            broadcastInfo.appendText(" " + give + "，" + obtain, Color.parseColor("#ffffff"));

            // 鱼丸个数
            broadcastInfo.appendText(sl + SoraApplication.getInstance().getResources().getString(R.string.yuwan) + "，", Color.parseColor("#fcff00"));

            // 成为
            String become = SoraApplication.getInstance().getResources().getString(R.string.gift_chat_become);
            broadcastInfo.appendText(become, Color.parseColor("#ffffff"));

            // 幸运星
            String luckyKing = SoraApplication.getInstance().getResources().getString(R.string.gift_chat_lucky_king);
            broadcastInfo.appendText(luckyKing, Color.parseColor("#fcff00"));
            broadcastInfo.setHighlighted(true);
        }

        return broadcastInfo;
    }

    /**
     * Tribe reward row: two clickable names, the amount in orange, then tribe_num followed by the
     * yuwan or yuchi word, or by nothing when neither flag is set.
     */
    public DyChatBuilder buildTribeYw(TribeYwBean msg) {
        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);

        appendNickName(builder, msg.getUnick());

        String str = appContext.getString(R.string.tribe_get_reward);
        builder.appendText(appContext, str, textSize, textColor, mode);

        appendNickName(builder, msg.getCnick());

        str = appContext.getString(R.string.tribe_send);
        builder.appendText(appContext, str, textSize, textColor, mode);

        str = msg.getNum();
        builder.appendText(appContext, str, textSize, getColor(R.color.text_color_orange), mode);

        str = "";
        if (msg.isYuwan()) {
            str = appContext.getString(R.string.yuwan);
        } else if (msg.isYuchi()) {
            str = appContext.getString(R.string.yuchi);
        }
        str = appContext.getString(R.string.tribe_num) + str;
        builder.appendText(appContext, str, textSize, textColor, mode);
        return builder;
    }

    /**
     * Built only while the event is in progress and the gift is the event's fourth gift; otherwise
     * returns null. It has a fixed background color, a heart icon, a white clickable name, and
     * fixed text after it.
     */
    public DyChatBuilder buildMayLoveGift(GiftNewBroadcastBean msg) {
        if (!PHPMayLoveConfig.isFourthGift(msg.getGfid()) || !PHPMayLoveConfig.isInProgress()) return null;
        com.evmeto.live.common.beans.UserInfoBean info = new com.evmeto.live.common.beans.UserInfoBean();
        info.setUid(msg.getUid());
        info.setLevel(msg.getLevel());
        info.setName(msg.getSrc_ncnm());
        info.setPageLevel(msg.getPg());
        info.setRankLevel(msg.getRg());

        info.setFromType(3);
        String avatarUrl = AvatarUrlManager.getAvatarUrl(msg.getIc(), "");
        info.setUserUrl(avatarUrl);

        DyChatBuilder builder = DyChatBuilder.createForStyle(appContext, mode);
        builder.setUserInfo(info);
        builder.setBackgroundColor(-91977);
        // These four dp values go to setIconSizes, as in applyBackgroundGradient.
        int paddings[] = {DYDensityUtils.dip2px(10), DYDensityUtils.dip2px(4), DYDensityUtils.dip2px(10), DYDensityUtils.dip2px(4)};
        builder.setIconSizes(paddings);

        builder.addDrawableIcon(appContext, R.drawable.may_love_heart);
        builder.appendText(appContext, msg.getSrc_ncnm(), textSize, Color.parseColor("#ffffff"), mode, new NickNameOnClickListener(builder));

        builder.appendText(appContext, "向主播抛了个媚眼 ", textSize, Color.parseColor("#fe1157"), mode);

        return builder;
    }

    /**
     * Empty broadcast flagged as may-love under the same two conditions as buildMayLoveGift; null
     * otherwise.
     */
    public static DanmuBroadcastInfo buildMayLoveBroadcast(GiftNewBroadcastBean bean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        DanmuBroadcastInfo broadcastInfo = null;
        if (PHPMayLoveConfig.isFourthGift(bean.getGfid()) && PHPMayLoveConfig.isInProgress()) {
            broadcastInfo = new DanmuBroadcastInfo(ssb);
            broadcastInfo.setMayLove(true);
        }
        return broadcastInfo;
    }

    /**
     * Loads the drawable through ContextCompat on the app context.
     */
    private Drawable getDrawableRes(@DrawableRes int res) {
        return ContextCompat.getDrawable(appContext, res);
    }

    private LPDanmuWidget danmuWidget;

    public void setDanmuWidget(LPDanmuWidget danmuWidget) {
        this.danmuWidget = danmuWidget;
    }

    /**
     * Returns the color for the first effect whose ef is "2", looked up by its eid with null as
     * the default. Null entries are skipped. Returns null when the list is null or empty or has no
     * such effect.
     */
    private String findUserColor(ArrayList<EffectBean> els) {
        String result = null;
        if (els != null && !els.isEmpty()) {
            for (EffectBean bean : els) {
                if (bean != null) {
                    String ef = bean.getEf();
                    if (!TextUtils.isEmpty(ef) && ef.equals("2")) {
                        result = bean.getEid();
                        return UserColorManager.getColorOrDefault(result, null);
                    }
                }
            }
        }

        return null;
    }

    /**
     * True only for "1" or "2"; null gives false.
     */
    public static boolean isTypeOneOrTwo(String type) {
        return "1".equals(type) || "2".equals(type);
    }

}
