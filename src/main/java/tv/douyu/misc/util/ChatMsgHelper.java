/*
 * Turns decoded live-room messages into DyChatBuilder rows for the chat list. The message kinds
 * include chat danmu, gift broadcasts, welcomes, mutes, level-ups, lotteries, red-packet rain and
 * promotions. A helper is created with a Context and a chat type. The constructor fixes the text
 * size and default color from that type, and the build methods reuse those fields and the type to
 * pick colors, backgrounds and element order. Most build methods create a fresh builder, append
 * icons and styled text in display order, and return it, or null when the input is null or the
 * message is not to be shown. Nickname elements get a NickNameOnClickListener that copies the
 * builder's user info when it is created, so setUserInfo has to run before those listeners are
 * made.
 */
package tv.douyu.misc.util;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNumberUtils;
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
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.PromotionGameMsgBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShareVideoSuccessNotify;
import com.evmeto.lib.xdanmuku.bean.TribeYwBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.AdornFirstRecharge6Event;
import com.evmeto.live.common.events.AllUserInfoEvent;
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

import java.text.SimpleDateFormat;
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
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.GameromotionEvent;
import tv.douyu.view.eventbus.LinkMicBroadcastEvent;
import tv.douyu.view.eventbus.LivePromotionEvent;
import tv.douyu.view.eventbus.ProtectDukeBlackEvent;

public class ChatMsgHelper {

    /**
     * Sizes are in sp and are converted to pixels once in the constructor. nobleTextSize equals
     * defaultTextSize, so type 2 rows differ from default rows only in text color, while type 3
     * uses the larger 16 sp.
     */
    private static final int defaultTextSize = 14;
    private static final int nobleTextSize = 14;
    private static final int largeTextSize = 16;

    /**
     * An EffectBean whose getEf() equals this value is treated as carrying a nickname color;
     * getUserColorFromEffects compares against it.
     */
    private static final String colorEffectType = "2";

    /**
     * Pixel size and ARGB color chosen once from chatType in the constructor. addText and many
     * direct appends reuse them, so one helper instance carries one chat type's look for its whole
     * life.
     */
    private int textSize;
    private int textColor;

    /**
     * Draws extra logos and styled nicknames for some effect lists. Its applyGirlLogo and
     * appendStyledText return a builder, and the callers here reassign their local builder to that
     * result before appending more.
     */
    private GirlChatMsgHelper girlHelper;

    /**
     * The context is used for resources and strings, and is also tested with instanceof to choose
     * player-screen wording and the source of gift definitions. chatType is passed to
     * createForStyle and to every append call; the branches here single out 1, 2 and 3 and treat
     * any other value like the default.
     */
    private Context context;
    private int chatType;

    /**
     * Types 2 and 3 get white text, type 2 at 14 sp and type 3 at 16 sp; any other type uses 14 sp
     * with the grey #4c525c. The girl helper is created here once and shared by all build methods.
     */
    public ChatMsgHelper(Context context, int type) {
        this.context = context;
        this.chatType = type;

        if (type == 2) {
            textSize = DYDensityUtils.sp2px(nobleTextSize);
            textColor = Color.parseColor("#ffffff");
        } else if (type == 3) {
            textSize = DYDensityUtils.sp2px(largeTextSize);
            textColor = Color.parseColor("#ffffff");
        } else {
            textSize = DYDensityUtils.sp2px(defaultTextSize);
            textColor = Color.parseColor("#4c525c");
        }
        girlHelper = new GirlChatMsgHelper();

    }

    private int resolveColor(int resourceId) {
        return context.getResources().getColor(resourceId);
    }

    /**
     * Appends the name in the builder's name style. The listener copies builder.getUserInfo() at
     * this moment, so the builder's user info has to be set first or a click carries none.
     */
    private void addTextNickName(DyChatBuilder builder, String name) {
        builder.appendNameText(context, name, textSize, chatType, new NickNameOnClickListener(builder));
    }

    /**
     * Appends plain text in the helper's size and default color, with no click listener.
     */
    private void addText(DyChatBuilder builder, String text) {
        builder.appendText(context, text, textSize, textColor, chatType);
    }

    /**
     * 添加弹幕, 各种类型弹幕文案的拼接逻辑, 监听...
     */
    public DyChatBuilder buildDanmu(DanmukuBean danmuData) {
        // A null danmu yields no row. Otherwise the row is assembled in this order: badges and
        // icons, nickname, then content, effect icon and effect text.
        if (danmuData == null)
            return null;

        // Only type 1 gives noble danmu a solid noble background color. Other chat types keep the
        // style's own background.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        if (chatType == 1 && danmuData.isNobleDanma()) {
            builder.setBackgroundColor(resolveColor(R.color.bg_noble_danmu));
        }

        // By operator precedence this reads as noble, or both fan and highlighted. Such type 1
        // danmu also attach a chat bean built from the danmu.
        if (chatType == 1 && (danmuData.isNobleDanma() || danmuData.isFansDanmu() && danmuData.isHighLight())) {
            builder.setChatBean(ChatBeanUtil.buildDanmuChatBean(context, danmuData, true, true));
        }

        // The three visibility flags are copied from the danmu for every type. The noble icon
        // depends on isNoble(), a separate check from isNobleDanma(), which drives the background
        // and highlight.
        UserInfoBean userInfoBean = danmuData.getUserInfo();
        builder.setShowNoble(danmuData.isNobleDanma());
        builder.setShowMedal(danmuData.isFansDanmu());
        builder.setShowTribe(danmuData.isHighLight());
        if (danmuData.isNoble()) {
            builder.appendNobleIcon(context, danmuData.getNl());
        }
        builder.appendUserTitle(context, danmuData.getUserTitle());
        builder.appendEffectMedals(context, danmuData.getEl());

        // A common UserInfoBean is assembled for the row and the nickname listeners: the noble
        // level and content are set first, then fillFrom copies the rest from the danmu's user
        // info. The danmu must carry user info, because its fields are read below without a check.
        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setNl(danmuData.getNl());
        String content = danmuData.getContent();
        uinfo.setContent(content);

        uinfo.fillFrom(userInfoBean);

        // Anchors take their level icon from the anchor level table keyed by getOl(); everyone
        // else takes a rank icon keyed by user level. For example, rg "5" with pg "1" labels 主播
        // and uses the anchor table, while rg "4" labels 房管 and uses the rank table.
        String role = getUserRoleLabel(userInfoBean.getRg(), userInfoBean.getPg());

        String levelIconUrl;
        if (TextUtils.equals(role, "主播")) {
            levelIconUrl = AnthorLevelManager.getInstance().getIconUrl(danmuData.getOl());
        } else {
            levelIconUrl = RankInfoManager.getInstance(context).getLevelIconUrl(danmuData.getUserLever());
        }

        // The level field is overwritten with the icon URL, and setChangeLevel(true) is set
        // together with it. Consumers of this bean therefore get a URL in the level slot.
        uinfo.setChangeLevel(true);
        uinfo.setLevel(levelIconUrl);
        builder.setUserInfo(uinfo);

        // A super admin (pg "5") shows a role icon only when isShowSuperIcon() is true. Every
        // other label, including an empty one, goes straight to appendRoleIcon with the raw rg and
        // pg.
        role = getUserRoleLabel(userInfoBean.getRg(), userInfoBean.getPg());
        if (TextUtils.equals(role, "超管")) {
            if (uinfo.isShowSuperIcon()) {
                builder.appendRoleIcon(context, userInfoBean.getRg(), userInfoBean.getPg());
            }
        } else {
            builder.appendRoleIcon(context, userInfoBean.getRg(), userInfoBean.getPg());
        }

        // applyGirlLogo may hand back a different builder, so the local reference is replaced
        // before more elements are appended.
        if (danmuData.getEl() != null) {
            builder = girlHelper.applyGirlLogo(context, builder, danmuData.getEl());
        }

        // The fan medal is added only when both the badge name and the badge level are non-empty.
        // It sits before the level icon and club tag because elements appear in call order.
        addMedalBadge(danmuData.getBrid(), danmuData.getBnn(), danmuData.getBl(), builder, danmuData.isTopFan());

        builder.appendLevelIcon(context, levelIconUrl);

        // The content color comes from the danmu, with textColor as the fallback. In chat types
        // other than 1, noble danmu drop their own color and use textColor.
        int color = danmuData.getColor(textColor);
        if (chatType != 1 && danmuData.isNobleDanma()) {
            color = textColor;
        }
        addClubTag(danmuData.getClubId(), builder);

        // Nickname color precedence: a color effect from the effect list, then the noble
        // highlight, then the girl helper's styled text for notice effects, then orange for names
        // that UserInfoManger.isNickname accepts, then the default name style. The stored color
        // lacks the '#', so a value such as ff0000 is parsed as #ff0000.
        String nickNameColor = getUserColorFromEffects(danmuData.getEl());
        // 如果用户设置的昵称颜色不为空,则用该颜色
        if (!TextUtils.isEmpty(nickNameColor)) {
            // Color.parseColor throws IllegalArgumentException on a malformed value. The catch
            // ignores it, and the row continues with no nickname element at all.
            try {
                int cl = Color.parseColor("#" + nickNameColor);
                builder.appendText(context, danmuData.getNickName() + ": ", textSize, cl, chatType, new NickNameOnClickListener(builder));

            } catch (Exception ex) {

            }
        } else {
            if (danmuData.isNobleDanma()) {
                builder.appendHighlightText(context, danmuData.getNickName() + ":", textSize, chatType, new NickNameOnClickListener(builder));
            } else if (girlHelper.containsNoticeEffect(danmuData.getEl())) {
                builder = girlHelper.appendStyledText(builder, context, danmuData.getNickName() + ":", textSize, chatType, new NickNameOnClickListener(
                        builder, danmuData.getEl()));
            } else if (UserInfoManger.getInstance().isNickname(danmuData.getNickName())){
                // This branch differs from its siblings by the fixed orange #ff5500 and a space
                // after the colon.
                builder.appendText(context, danmuData.getNickName() + ": ", textSize, Color.parseColor("#ff5500"), chatType, new NickNameOnClickListener(builder));
            } else {
                builder.appendNameText(context, danmuData.getNickName() + ":", textSize, chatType, new NickNameOnClickListener(builder));
            }
        }

        // Any content containing the dy emoticon prefix goes through appendTextWithEmoticons. That
        // also applies to linking danmu, so such a danmu is shown without the link icon or
        // brackets.
        if (content.contains("[emot:dy")) {
            // 表情弹幕
            appendTextWithEmoticons(builder, content, color);
        } else {
            // 连接弹幕
            if (!TextUtils.isEmpty(danmuData.getLk())) {
                // Without a current LinkingDanmuPresenter, the content is plain text. With one,
                // the icon, both brackets and the content share the single listener the presenter
                // creates for this danmu, so a tap on any of the four parts does the same thing.
                LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
                if (presenter != null) {
                    OnClickListener onClickListener = presenter.createClickListener(context, danmuData);
                    builder.appendClickableIcon(context, R.drawable.ic_link_danmu, onClickListener);
                    builder.appendEmphasisText(context, " [ ", textSize, chatType, onClickListener);
                    builder.appendText(context, content, textSize, color, chatType, onClickListener);
                    builder.appendEmphasisText(context, " ] ", textSize, chatType, onClickListener);
                } else {
                    builder.appendText(context, content, textSize, color, chatType);
                }

            } else {
                // 正常弹幕
                builder.appendText(context, content, textSize, color, chatType);
            }
        }

        // The effect icon and effect text are appended after the content for every branch above,
        // so they end the row.
        builder.appendEffectIcon(context, danmuData.getEl(), chatType);
        builder.appendEffectText(context, danmuData.getEl(), chatType);

        // 印象弹幕
        if (TextUtils.equals("1", danmuData.getIaid())) {
            // When iaid is "1", everything built above is discarded for a new builder holding only
            // the nickname, a fixed phrase and the comma-split tags in #FF5500. Content "a,b"
            // gives the nickname, the phrase, then "[a] [b] ". Content made only of commas splits
            // to an empty array and keeps the original row. The new builder gets no user info, so
            // none of these elements are clickable.
            String val = danmuData.getContent();
            if (!TextUtils.isEmpty(val)) {
                String[] array = val.split(",");
                if (array.length > 0) {
                    builder = DyChatBuilder.createForStyle(context, chatType);

                    builder.appendHighlightText(context, danmuData.getNickName(), textSize, chatType);
                    // Type 3 uses the second-person phrase; all other types use the phrase that
                    // names the anchor.
                    if (chatType == 3) {
                        builder.appendText(context, "对你的印象是 ", textSize, textColor, chatType);
                    } else {
                        builder.appendText(context, "对主播的印象是 ", textSize, textColor, chatType);
                    }
                    for (String tag : array) {
                        tag = "[" + tag + "] ";
                        color = Color.parseColor("#FF5500");
                        builder.appendText(context, tag, textSize, color, chatType);
                    }
                }
            }
        }
        return builder;
    }

    /**
     * 获取用户昵称颜色
     */
    private String getUserColorFromEffects(ArrayList<EffectBean> effects) {
        // Returns the color for the first non-null effect whose ef equals colorEffectType, looked
        // up by eid in UserColorManager with null as the default. Any later color effects are
        // ignored. Null results come from a null or empty list, from no matching effect, or from
        // an eid with no configured color.
        if (effects == null || effects.isEmpty())
            return null;

        String color = null;
        for (EffectBean e : effects) {
            if (e == null)
                continue;

            String type = e.getEf();
            if (!TextUtils.isEmpty(type) && type.equals(colorEffectType)) {
                color = UserColorManager.getColorOrDefault(e.getEid(), null);
                break;
            }
        }

        return color;
    }

    /**
     * 获得称号的灰条文案
     */
    public DyChatBuilder buildGiftTitleMsg(GiftTitleBean titleBean) {
        // The gift title key gt drives three MedalInfoManager lookups: the level badge, the cost
        // inserted into the balance_yuchi template, and the title name shown in orange. The user
        // info gets fromType 7 and is carried by the nickname click.
        if (titleBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setUid(titleBean.getUid());
        uinfo.setLevel(titleBean.getLevel());
        uinfo.setName(titleBean.getUnn());
        uinfo.setMedalIcon(titleBean.getGt());
        uinfo.setPageLevel(titleBean.getPg());
        uinfo.setRankLevel(titleBean.getRg());
        uinfo.setFromType(7);
        uinfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(titleBean.getIcon(), ""));
        builder.setUserInfo(uinfo);

        String giftname = titleBean.getGt();

        builder.appendUserLevel(context, MedalInfoManager.getInstance().getMedalLevel(giftname));
        // 恭喜
        addText(builder, context.getString(R.string.chat_msg_congratulations));
        // 昵称
        addTextNickName(builder, titleBean.getUnn());
        addText(builder, context.getString(R.string.chat_msg_gift_details_today));
        // The cost is turned into a string first and then formatted into the resource template. It
        // is drawn in the pressed-orange color to set it apart from the surrounding default text.
        String yuchi = String.valueOf(MedalInfoManager.getInstance().getMedalCost(giftname));
        yuchi = String.format(context.getString(R.string.balance_yuchi), yuchi);
        builder.appendText(context, yuchi, textSize, resolveColor(R.color.text_color_orange_press), chatType);
        addText(builder, context.getString(R.string.chat_msg_obtain));
        // 称号名
        builder.appendText(context, MedalInfoManager.getInstance().getMedalName(giftname), textSize, resolveColor(R.color.text_color_orange), chatType);
        addText(builder, context.getString(R.string.chat_msg_title_name));

        return builder;
    }

    /**
     * 用户升级的灰条文案
     */
    public DyChatBuilder buildUpGradeMsg(UpGradeBean upGradeBean) {
        // The same level string feeds both the level badge and the emphasised "level N" text. sahf
        // is copied into setShowSuperIcon so the clickable user info keeps that flag; fromType is
        // 6.
        if (upGradeBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setUid(upGradeBean.getUid());
        uinfo.setLevel(upGradeBean.getLevel());
        uinfo.setName(upGradeBean.getNn());
        uinfo.setMedalIcon(upGradeBean.getGt());
        uinfo.setPageLevel(upGradeBean.getPg());
        uinfo.setRankLevel(upGradeBean.getRg());
        uinfo.setShowSuperIcon(upGradeBean.getSahf());
        uinfo.setFromType(6);
        uinfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(upGradeBean.getIcon(), ""));
        builder.setUserInfo(uinfo);

        String level = upGradeBean.getLevel();
        builder.appendUserLevel(context, level);

        addTextNickName(builder, upGradeBean.getNn());
        addText(builder, context.getString(R.string.chat_msg_up_to));
        builder.appendEmphasisText(context, String.format(context.getString(R.string.chat_msg_level), level), textSize, chatType);
        addText(builder, context.getString(R.string.chat_msg_symbol));

        return builder;
    }

    /**
     * 距离升级差额的灰条文案
     */
    public DyChatBuilder buildNotifyGapMsg(NotifyGapBean notifyGapBean) {
        // No user info is set, and no element is clickable. cg is formatted into
        // chat_msg_lack_count and shown in pressed orange, and nl is formatted into
        // chat_msg_list_position and emphasised.
        if (notifyGapBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        addText(builder, context.getString(R.string.chat_msg_continue_send));
        String lack = notifyGapBean.getCg();
        lack = String.format(context.getString(R.string.chat_msg_lack_count), lack);
        builder.appendText(context, lack, textSize, resolveColor(R.color.text_color_orange_press), chatType);
        addText(builder, context.getString(R.string.chat_msg_list_up_tip));
        String level = notifyGapBean.getNl();
        level = String.format(context.getString(R.string.chat_msg_list_position), level);
        builder.appendEmphasisText(context, level, textSize, chatType);
        addText(builder, context.getString(R.string.chat_msg_symbol));

        return builder;
    }

    /**
     * 排行榜上升的灰条文案
     */
    public DyChatBuilder buildRankUpMsg(RankUpBean rankUpBean) {
        // Rank-up row with fromType 5: a congratulation, the clickable nickname, the board name
        // from getTypeName() in chat_msg_list_up_to, then the emphasised position from getRn().
        if (rankUpBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setUid(rankUpBean.getUid());
        uinfo.setLevel(rankUpBean.getLevel());
        uinfo.setName(rankUpBean.getNk());
        uinfo.setMedalIcon(rankUpBean.getGt());
        uinfo.setPageLevel(rankUpBean.getPg());
        uinfo.setRankLevel(rankUpBean.getRg());
        uinfo.setFromType(5);
        uinfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(rankUpBean.getIcon(), ""));
        builder.setUserInfo(uinfo);

        resolveColor(R.color.text_color_orange_press);

        // 恭喜
        addText(builder, context.getString(R.string.chat_msg_congratulations) + " ");
        // 昵称
        addTextNickName(builder, rankUpBean.getNk());
        // 排行榜名称
        String content = String.format(context.getString(R.string.chat_msg_list_up_to), rankUpBean.getTypeName());
        addText(builder, content);
        // 排名
        String level = String.format(context.getString(R.string.chat_msg_list_position), rankUpBean.getRn());
        builder.appendEmphasisText(context, level, textSize, chatType);
        addText(builder, context.getString(R.string.chat_msg_symbol));

        return builder;
    }

    /**
     * 添加主播升级灰条文案
     */
    public DyChatBuilder buildUpbcMsg(UpbcBean upDataBean, String userNickName) {
        // Anchor level-up row. The level number appears both as emphasised text and as a 28x14 dp
        // icon from the anchor level table.
        if (upDataBean == null) {
            return null;
        }
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        addText(builder, "恭喜 ");
        // Inside a player activity, the passed nickname and the word 主播 are shown. In any other
        // context the text addresses 您 and the 主播 prefix is left out.
        builder.appendHighlightText(context, " " + (isInPlayerActivity() ? userNickName : "您"), textSize, chatType);
        addText(builder, (isInPlayerActivity() ? "主播" : "") + "等级达到");

        builder.appendEmphasisText(context, " " + upDataBean.getLev() + "级 ", textSize, chatType);

        String iconUrl = AnthorLevelManager.getInstance().getIconUrl(upDataBean.getLev());
        int width = DYDensityUtils.dip2px(28);
        int height = DYDensityUtils.dip2px(14);
        builder.appendImage(context, iconUrl, width, height);

        return builder;
    }

    /**
     * 添加主播保级失败灰条文案
     */
    public DyChatBuilder buildDgbcMsg(DgbcBean dgbcBean, String userNickName) {
        // Anchor level-keep failure row: crying icon, then the nickname (or 您 outside player
        // activities) with the level, the deducted value, and the anchor level icon for getLlev().
        if (dgbcBean == null) {
            return null;
        }
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        builder.addDrawableIcon(context, R.drawable.ic_cry_shark);
        addText(builder, "很遗憾！");
        builder.appendText(context,
                " " + (isInPlayerActivity() ? userNickName : "您") + " " + dgbcBean.getLlev() + "级", textSize,
                resolveColor(R.color.fc_11), chatType);
        addText(builder, " 保级失败，扣除");
        // Integer division drops the fraction: a ddct of "250" shows 2, and "99" shows 0.
        long ddct = DYNumberUtils.parseLong(dgbcBean.getDdct()) / 100;
        builder.appendText(context, " " + ddct, textSize, resolveColor(R.color.fc_11), chatType);
        addText(builder, " 经验值 ");

        String iconUrl = AnthorLevelManager.getInstance().getIconUrl(dgbcBean.getLlev());
        builder.appendAnchorLevelIcon(context, iconUrl);

        return builder;
    }

    /**
     * 添加贵族开通, 续费
     */
    public DyChatBuilder buildAnbcMsg(AnbcBean anbcBean) {

        // anbcBean must not be null, since its noble level is read right away. The level selects
        // both the noble symbol and the welcome style, and the row is dropped with a log line if
        // either is missing.
        NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(anbcBean.getNl());

        WelcomeEffectBean welcomeEffectBean = SoraApplication.getInstance().getGlobalVaries().getWelcomeEffect(anbcBean.getNl());

        if (nobleSymbolBean == null || welcomeEffectBean == null) {
            MasterLog.info("BroadcastInfo", "myDukeBean为空：" + (nobleSymbolBean == null) + "welcomeEffectBean为空：" + (welcomeEffectBean == null));
            return null;
        }

        int bgTopColor = 0;
        int bgEndColor = 0;
        int nicknameColor = 0;
        int maskTextColor = 0;

        // All four configured colors are parsed before anything is built. A malformed value in any
        // of them returns null, not a partly styled row.
        try {
            bgTopColor = Color.parseColor(welcomeEffectBean.getChatBgColorTop());
            bgEndColor = Color.parseColor(welcomeEffectBean.getChatBgColorBottom());
            nicknameColor = Color.parseColor(welcomeEffectBean.getChatNicknameColor());
            maskTextColor = Color.parseColor(welcomeEffectBean.getOpenNotifyBgColor());
        } catch (Exception e) {
            MasterLog.info("noblestyle", "无法解析贵族广播样式配置,级别：" + anbcBean.getNl());
            return null;
        }

        // 类型 2、3 使用白色文字和黄色昵称
        int chatMsgTextColor;
        // Types other than 2 and 3 use rgb(51, 51, 51), which is #333333, for body text and keep
        // the nickname color from the welcome config.
        if (chatType != 2 && chatType != 3) {
            chatMsgTextColor = Color.rgb(51, 51, 51);
        } else {
            chatMsgTextColor = Color.WHITE;
            nicknameColor = Color.rgb(255, 255, 51);
        }

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setUid(anbcBean.getUid());
        uinfo.setName(anbcBean.getUnk());
        uinfo.setNl(anbcBean.getNl());
        uinfo.setFromType(13);
        uinfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(anbcBean.getUic(), ""));
        builder.setUserInfo(uinfo);

        // A failure while applying the bubble background is logged and ignored, and the row keeps
        // the style's default background.
        try {
            applyBubbleStyle(builder, bgTopColor, bgEndColor, maskTextColor);
        } catch (Exception e) {
            MasterLog.info("chatmsg-", "setBackgroundGradient error");
        }

        // A non-empty gvnk switches the opening name to gvnk, whose clicks carry uinfoRnewbcBean.
        // It also adds noble_handsel_part1 followed by unk. This flag is independent of
        // anbcBean.isRnewbcBean(), which picks the renewal or purchase wording at the end.
        boolean isRnewbcBean = false;

        if (!TextUtils.isEmpty(anbcBean.getGvnk())) {
            isRnewbcBean = true;
        }
        // uinfoRnewbcBean stays an empty bean unless gvnk is set. Only then do uid, name, fromType
        // 13 and avatar get filled.
        com.evmeto.live.common.beans.UserInfoBean uinfoRnewbcBean = new com.evmeto.live.common.beans.UserInfoBean();
        if (isRnewbcBean) {
            uinfoRnewbcBean = new com.evmeto.live.common.beans.UserInfoBean();
            uinfoRnewbcBean.setUid(anbcBean.getGvuid());
            uinfoRnewbcBean.setName(anbcBean.getGvnk());
            uinfoRnewbcBean.setFromType(13);
            uinfoRnewbcBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(anbcBean.getUic(), ""));
        }

        // A non-empty donk adds " 在", then donk in the nickname color, then noble_handsel_romm or
        // noble_renewal_part1. The else branch has the same layout without these pieces. For
        // example, empty gvnk, donk "R" and a renewal give unk, " 在", " R", renewal_part1,
        // renewal_part2 and the symbol picture.
        if (anbcBean.getDonk() != null && !anbcBean.getDonk().isEmpty()) {

            String userName = isRnewbcBean ? anbcBean.getGvnk() : anbcBean.getUnk();

            builder.appendText(
                    context,
                    userName,
                    textSize,
                    nicknameColor,
                    chatType,
                    isRnewbcBean ? new NickNameOnClickListener(uinfoRnewbcBean) : new NickNameOnClickListener(
                            builder));
            builder.appendText(context, " 在", textSize, chatMsgTextColor, chatType);

            builder.appendText(context, " " + anbcBean.getDonk(), textSize, nicknameColor, chatType);


            builder.appendText(
                    context,
                    isRnewbcBean ? context.getString(R.string.noble_handsel_romm) : context
                            .getString(R.string.noble_renewal_part1),
                    textSize,
                    chatMsgTextColor,
                    chatType
            );

            if (isRnewbcBean) {
                builder.appendText(context, context.getString(R.string.noble_handsel_part1), textSize, chatMsgTextColor,
                        chatType);
                builder.appendText(
                        context,
                        anbcBean.getUnk(),
                        textSize,
                        nicknameColor,
                        chatType,
                        new NickNameOnClickListener(builder)
                );

            }
            // Both branches end with renewal_part2 when isRnewbcBean() is true and noble_buy_part1
            // otherwise, followed by the level's first symbol picture.
            if (anbcBean.isRnewbcBean()) {
                builder.appendText(context, context.getString(R.string.noble_renewal_part2), textSize, chatMsgTextColor,
                        chatType);
            } else {
                builder.appendText(context, context.getString(R.string.noble_buy_part1), textSize, chatMsgTextColor, chatType);
            }
            builder.appendNobleSymbol(context, nobleSymbolBean.getSymbolPic1());
        } else {
            String userName = isRnewbcBean ? anbcBean.getGvnk() : anbcBean.getUnk();

            builder.appendText(
                    context,
                    userName,
                    textSize,
                    nicknameColor,
                    chatType,
                    isRnewbcBean ? new NickNameOnClickListener(uinfoRnewbcBean) : new NickNameOnClickListener(
                            builder)
            );

            if (isRnewbcBean) {
                builder.appendText(context, context.getString(R.string.noble_handsel_part1), textSize, chatMsgTextColor,
                        chatType);
                builder.appendText(
                        context,
                        anbcBean.getUnk(),
                        textSize,
                        nicknameColor,
                        chatType,
                        new NickNameOnClickListener(builder)
                );
            }

            if (anbcBean.isRnewbcBean()) {
                builder.appendText(context, context.getString(R.string.noble_renewal_part2), textSize, chatMsgTextColor,
                        chatType);
            } else {
                builder.appendText(context, context.getString(R.string.noble_buy_part1), textSize, chatMsgTextColor, chatType);
            }

            builder.appendNobleSymbol(context, nobleSymbolBean.getSymbolPic1());
        }
        return builder;
    }

    /**
     * 设置弹幕列表每一项背景
     */
    private void applyBubbleStyle(DyChatBuilder builder, int bgTopColor, int bgEndColor, int maskTextColor) {
        // Types 2 and 3 fill with maskTextColor alone at alpha 178 of 255 (about 70 percent) with
        // 12 dp corners. Other types get a top-to-bottom gradient from bgTopColor to bgEndColor
        // with 4 dp corners and rounded-background mode. The four-value arrays are dp values
        // converted to pixels. Types 2 and 3 set only icon sizes; the others set icon and text
        // sizes.
        GradientDrawable drawable = null;
        if (chatType == 2 || chatType == 3) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    maskTextColor,
                    maskTextColor});
            drawable.setAlpha(178);
            drawable.setCornerRadius(DYDensityUtils.dip2px(12));
            builder.setIconSizes(new int[]{DYDensityUtils.dip2px(9), DYDensityUtils.dip2px(3), DYDensityUtils.dip2px(9),
                    DYDensityUtils.dip2px(3)});
        } else {
            drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    bgTopColor, bgEndColor
            });
            drawable.setCornerRadius(DYDensityUtils.dip2px(4));
            builder.setRoundedBackground(true);
            builder.setIconSizes(new int[]{DYDensityUtils.dip2px(12), DYDensityUtils.dip2px(5), DYDensityUtils.dip2px(12),
                    DYDensityUtils.dip2px(5)});
            builder.setTextSizes(new int[]{DYDensityUtils.dip2px(10), DYDensityUtils.dip2px(5), DYDensityUtils.dip2px(10),
                    DYDensityUtils.dip2px(5)});
        }
        builder.setBackground(drawable);
    }

    /**
     * 在线领取鱼丸暴击的灰条文案
     */
    public DyChatBuilder buildOnlineGiftMsg(OnlineGiftBean onlineGiftBean) {
        // Online fish-ball crit row with fromType 4. The parts in name style are built from raw
        // strings: a boxlevel of "3" becomes 第3次, ur "2" becomes 2倍, and sil "100" becomes 100个鱼丸.
        if (onlineGiftBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setUid(onlineGiftBean.getUid());
        uinfo.setLevel(onlineGiftBean.getLevel());
        uinfo.setName(onlineGiftBean.getNn());
        uinfo.setMedalIcon(onlineGiftBean.getGt());
        uinfo.setPageLevel(onlineGiftBean.getPg());
        uinfo.setRankLevel(onlineGiftBean.getRg());
        uinfo.setFromType(4);
        uinfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(onlineGiftBean.getIcon(), ""));
        builder.setUserInfo(uinfo);

        builder.appendUserLevel(context, onlineGiftBean.getLevel());

        addTextNickName(builder, onlineGiftBean.getNn());

        addText(builder, "在");

        String boxlevel = onlineGiftBean.getBoxlevel();
        boxlevel = String.format("第%s次", boxlevel);
        builder.appendNameText(context, boxlevel, textSize, chatType);

        String content = context.getString(R.string.chat_msg_get_yuwan_online);
        builder.appendText(context, content, textSize, textColor, chatType);

        String ur = onlineGiftBean.getUr() + "倍";
        builder.appendNameText(context, ur, textSize, chatType);

        addText(builder, "暴击,获得了");

        String sil = onlineGiftBean.getSil() + "个鱼丸";
        builder.appendNameText(context, sil, textSize, chatType);

        return builder;
    }

    /**
     * 添加礼物广播消息文本
     */
    public DyChatBuilder buildGiftBroadcastMsg(GiftBroadcastBean giftBroadCast) {
        // Gift broadcast row: role and noble icons, girl logo, fan medal, level, club tag,
        // nickname, gift name and picture, then the combo count.
        if (giftBroadCast == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        String giftNm = null;
        String giftPicUrl = null;

        MasterLog.verbose("SLV186", "[getStyleContent] " + giftBroadCast.toString());


        // giftType "-1" takes the name and picture from the broadcast itself. An empty giftType
        // looks the gift up by gfid and drops the message when it is not found. Any other value,
        // including null, leaves both null, so the picture step below is skipped.
        builder.setGiftType(giftBroadCast.getGiftType());
        if (TextUtils.equals(giftBroadCast.getGiftType(), "-1")) {
            giftNm = giftBroadCast.getGiftname();
            giftPicUrl = giftBroadCast.getFreeGiftUrl();
        } else if (TextUtils.equals(giftBroadCast.getGiftType(), "")) {
            GiftBean gift = findGiftById(context, giftBroadCast.getGfid());
            if (gift == null)
                return null;

            giftNm = gift.getName() == null ? "" : gift.getName();
            giftPicUrl = gift.getMimg();
        }

        String nickname = giftBroadCast.getSrc_ncnm();
        String rg = giftBroadCast.getRg();
        String pg = giftBroadCast.getPg();

        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setUid(giftBroadCast.getSid());
        uinfo.setLevel(giftBroadCast.getLever());
        uinfo.setName(nickname);
        uinfo.setMedalIcon(giftBroadCast.getGt());
        uinfo.setPageLevel(pg);
        uinfo.setRankLevel(rg);
        uinfo.setNl(giftBroadCast.getNl());
        uinfo.setShowSuperIcon(giftBroadCast.getSahf());
        uinfo.setFromType(3);
        uinfo.setCt(giftBroadCast.getCt());
        uinfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(giftBroadCast.getIc(), ""));
        builder.setUserInfo(uinfo);

        // Here the role icon is left out for every super admin, whatever sahf says. Other labels
        // go to appendRoleIcon with the rank and page levels stored on uinfo.
        if (!TextUtils.equals(getUserRoleLabel(rg, pg), "超管")) {
            builder.appendRoleIcon(context, uinfo.getRankLevel(), uinfo.getPageLevel());
        }

        // 贵族
        if (giftBroadCast.isNoble()) {
            builder.appendNobleIcon(context, giftBroadCast.getNl());// 显示贵族勋章
        }

        if (giftBroadCast.getEl() != null) {
            builder = girlHelper.applyGirlLogo(context, builder, giftBroadCast.getEl());
        }
        addMedalBadge(giftBroadCast.getBrid(), giftBroadCast.getBnn(), giftBroadCast.getBl(), builder,
                giftBroadCast.isTopFan());

        // 显示等级
        builder.appendUserLevel(context, giftBroadCast.getLever());

        addClubTag(giftBroadCast.getClubId(), builder);

        // 添加名称
        if (girlHelper.containsNoticeEffect(giftBroadCast.getEl())) {
            builder = girlHelper.appendStyledText(builder, context, nickname, textSize, chatType, new NickNameOnClickListener(
                    builder, giftBroadCast.getEl()));
        } else {
            addTextNickName(builder, nickname);
        }

        addText(builder, "赠送给主播 ");
        builder.appendNameText(context, giftNm, textSize, chatType);
        addText(builder, " ");

        if (giftPicUrl != null) {
            builder.appendGiftImage(context, giftPicUrl);
        }

        addText(builder, " ");

        // A hits value of "5" appends the emphasised "5连击". Values parsing to 1 or less add
        // nothing.
        int hits = DYNumberUtils.parseInt(giftBroadCast.getHits());
        if (hits > 1) {
            String lianji = giftBroadCast.getHits() + "连击";
            builder.appendEmphasisText(context, lianji, textSize, chatType);
        }

        return builder;
    }

    public DyChatBuilder buildRoomWelcomeEffectMsg(RoomWelcomeMsgBean welcomeMsgBean) {

        // Shows a welcome only when an effect with etp "2" matches a reward in the global reward
        // list, and that reward's text contains the ticket_nickname_tag placeholder. Every other
        // case returns null.
        if (welcomeMsgBean == null) {
            return null;
        }

        RewardBean rewardBean = null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        // The outer loop goes on over all effects. Once a reward has matched, the next etp "2"
        // effect breaks out, so at most one 18x18 dp medal image is appended.
        if (welcomeMsgBean.getEl() != null) {
            ArrayList<EffectBean> effectList = welcomeMsgBean.getEl();
            for (EffectBean effectBean : effectList) {
                if (TextUtils.equals(effectBean.getEtp(), "2")) {
                    if (rewardBean != null) {
                        break;
                    }

                    for (RewardBean rewardBeanTemp : SoraApplication.getInstance().getGlobalVaries().getRewardList()) {
                        if (TextUtils.equals(effectBean.getEid(), rewardBeanTemp.getId())) {
                            rewardBean = rewardBeanTemp;
                            int width = DYDensityUtils.dip2px(18);
                            int height = DYDensityUtils.dip2px(18);
                            builder.appendImage(context, rewardBeanTemp.getM_medal_img(), width, height);
                            break;
                        }
                    }
                }
            }

        }

        // With no match, the application is asked to update its reward list so a later welcome can
        // match. This message is still dropped below.
        if (rewardBean == null) {
            SoraApplication.getInstance().updateRewardList();
        }

        if (rewardBean != null) {
            String rewardName = rewardBean.getTxt();
            if (!TextUtils.isEmpty(rewardName) && rewardName.contains(context.getString(R.string.ticket_nickname_tag))) {
                int orangeColor = resolveColor(R.color.text_color_orange);
                if (chatType == 1) {
                    builder.setBackground(context.getResources().getDrawable(R.drawable.shape_ticket_welcome_effect_bg));
                } else {
                    builder.setBackground(context.getResources().getDrawable(R.drawable.shape_ticket_welcome_effect_port_bg));
                }

                // A "|" in the reward text becomes a line break. The text is then split on the
                // placeholder, which String.split reads as a regular expression. For "Hi {tag}
                // bye" and nickname N, the parts are "Hi " and " bye", giving plain text, orange
                // N, plain text. A placeholder at the end leaves one part, so N closes the row.
                rewardName = rewardName.replace("|", "\n");

                String nickname = welcomeMsgBean.getNickName();
                String[] words = rewardName.split(context.getString(R.string.ticket_nickname_tag));
                if (words.length == 1) {
                    addText(builder, words[0]);
                    builder.appendText(context, nickname, textSize, orangeColor, chatType);
                } else {
                    addText(builder, words[0]);
                    builder.appendText(context, nickname, textSize, orangeColor, chatType);
                    addText(builder, words[1]);
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        return builder;
    }

    public DyChatBuilder buildRoomWelcomeMsg(RoomWelcomeMsgBean welcomeMsgBean) {
        // Welcome row. A noble user with display type "2" gets the styled noble bubble; everyone
        // else gets the plain 欢迎 … 来到本直播间 line.
        if (welcomeMsgBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        // Null user info drops the message, because uid, medal, roles, super-icon flag and avatar
        // all come from it.
        UserInfoBean userInfo = welcomeMsgBean.getUserInfo();
        if (userInfo == null)
            return null;

        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setUid(userInfo.getUid());
        uinfo.setLevel(welcomeMsgBean.getUserLever());
        uinfo.setName(welcomeMsgBean.getNickName());
        uinfo.setMedalIcon(userInfo.getGt());

        uinfo.setPageLevel(userInfo.getPg());
        uinfo.setRankLevel(userInfo.getRg());

        uinfo.setNl(welcomeMsgBean.getNl());
        uinfo.setShowSuperIcon(userInfo.getSahf());
        uinfo.setFromType(1);
        uinfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(userInfo.getIcon(), ""));

        // This is the same level-icon rule as in buildDanmu, keyed on the role label computed from
        // rg and pg. The resulting URL then replaces the level on uinfo.
        String rane;
        String role = uinfo.getRankLevel();
        String label = getUserRoleLabel(role, uinfo.getPageLevel());
        if (TextUtils.equals(label, "主播")) {
            rane = AnthorLevelManager.getInstance().getIconUrl(welcomeMsgBean.getOl());
        } else {
            rane = RankInfoManager.getInstance(context).getLevelIconUrl(uinfo.getLevel());
        }

        uinfo.setChangeLevel(true);
        uinfo.setLevel(rane);
        builder.setUserInfo(uinfo);

        // A noble level parsing above zero takes the noble branch. A null nl, or one that parses
        // to zero or below, takes the plain welcome.
        boolean isNoble = false;
        if (welcomeMsgBean.getNl() != null && DYNumberUtils.parseInt(welcomeMsgBean.getNl()) > 0) {
            isNoble = true;
        }
        if (isNoble) {
            WelcomeEffectBean effectBean = SoraApplication.getInstance().getGlobalVaries().getWelcomeEffect(welcomeMsgBean.getNl());
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(welcomeMsgBean.getNl());

            // A noble welcome is built only when the effect exists and its display type is "2".
            // Otherwise the message returns null, and no plain welcome is made.
            if (effectBean == null || !TextUtils.equals(effectBean.getDisplayType(), "2"))
                return null;

            int bgTopColor = 0;
            int bgEndColor = 0;
            int nicknameColor = 0;
            int maskTextColor = 0;
            try {
                bgTopColor = Color.parseColor(effectBean.getBgDeepColor());
                bgEndColor = Color.parseColor(effectBean.getBgLightColor());
                nicknameColor = Color.parseColor(effectBean.getChatNicknameColor());
                maskTextColor = Color.parseColor(effectBean.getOpenNotifyBgColor());
            } catch (Exception e) {
                MasterLog.info("noblestyle", "无法解析贵族广播样式配置,级别：" + welcomeMsgBean.getNl());
                return null;
            }

            // 类型 2、3 使用白色文字和黄色昵称
            int chatMsgTextColor;
            if (chatType != 2 && chatType != 3) {
                chatMsgTextColor = Color.rgb(51, 51, 51);
            } else {
                chatMsgTextColor = Color.WHITE;
                nicknameColor = Color.rgb(255, 255, 51);
            }

            try {
                applyBubbleStyle(builder, bgTopColor, bgEndColor, maskTextColor);
            } catch (Exception e) {
                MasterLog.info("chatmsg-", "msg: RoomWelcomeMsgBean parseColor error or addNetWork error");
            }
            // wlcmText1 is split on welcome_split_tag. The first part, plus a space, goes before
            // the symbol and badges, and index 1 follows the nickname. The try around those two
            // appends logs any exception, and the row keeps what was appended before it.
            String[] welcomeStrs = effectBean.getWlcmText1().split(context.getString(R.string.welcome_split_tag));
            String usernameStr = welcomeStrs.length > 0 ? (welcomeStrs[0] + " ") : " ";

            builder.appendText(context, usernameStr, textSize, chatMsgTextColor, chatType);
            if (nobleSymbolBean != null)
                builder.appendNobleSymbol(context, nobleSymbolBean.getSymbolPic1());

            if (welcomeMsgBean.getEl() != null && girlHelper.containsBadgeEffect(welcomeMsgBean.getEl())) {
                builder = girlHelper.applyGirlLogo(context, builder, welcomeMsgBean.getEl());
            }
            builder.appendLevelIcon(context, rane);

            try {
                // This overload of appendText takes no context or chatType. The nickname is drawn
                // in the noble nickname color, or yellow for types 2 and 3.
                builder.appendText(welcomeMsgBean.getNickName() + " ", textSize, nicknameColor, new NickNameOnClickListener(builder));
                builder.appendText(
                        context,
                        welcomeStrs.length > 0 ? welcomeStrs[1] : "",
                        textSize,
                        chatMsgTextColor,
                        chatType
                );
            } catch (Exception e2) {
                MasterLog.info("chatmsg-", "msg: parseColor error or addText error");
            }

        } else {
            // 欢迎
            addText(builder, "欢迎 ");
            builder.appendUserTitle(context, welcomeMsgBean.getUserTitle());

            builder.appendEffectMedals(context, welcomeMsgBean.getEl());
            if (welcomeMsgBean.getEl() != null && girlHelper.containsBadgeEffect(welcomeMsgBean.getEl())) {
                builder = girlHelper.applyGirlLogo(context, builder, welcomeMsgBean.getEl());
            }
            builder.appendLevelIcon(context, rane);

            addClubTag(welcomeMsgBean.getClubId(), builder);

            // 昵称
            if (girlHelper.containsNoticeEffect(welcomeMsgBean.getEl()) && girlHelper.containsBadgeEffect(welcomeMsgBean.getEl())) {
                // The styled nickname is used only when the effects hold both a notice effect and
                // a badge effect. Otherwise the standard clickable name is appended.
                builder = girlHelper.appendStyledText(builder, context, welcomeMsgBean.getNickName(), textSize, chatType,
                        new NickNameOnClickListener(builder, welcomeMsgBean.getEl()));
            } else {
                addTextNickName(builder, welcomeMsgBean.getNickName());
            }

            // 来到本直播间
            addText(builder, "来到本直播间");
        }

        return builder;
    }

    /**
     * 添加分享直播间的灰条消息文案
     */
    public DyChatBuilder buildShareRoomMsg(ShareRoomResBean shareRoomResBean) {
        // Share row: the highlighted nickname and the chat_msg_share_room text. Nothing is
        // clickable because no user info or listener is attached.
        if (shareRoomResBean == null)
            return null;
        String nickname = shareRoomResBean.getNickname(); // 昵称
        String share_exp = shareRoomResBean.getExp(); // 获得经验
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        builder.appendHighlightText(context, nickname, textSize, chatType);

        int expNum = DYNumberUtils.parseInt(share_exp);

        String content = context.getString(R.string.chat_msg_share_room);
        addText(builder, content);

        // An exp of "20" appends ",获取了" and "20经验!" in pressed orange. A value parsing to zero or
        // below shows only the share text.
        if (expNum > 0) {
            addText(builder, ",获取了");

            share_exp = expNum + "经验!";
            int color = resolveColor(R.color.text_color_orange_press);
            builder.appendText(context, share_exp, textSize, color, chatType);
        }

        return builder;
    }

    /**
     * 添加弹幕抢宝箱的广播文案
     */
    public DyChatBuilder buildGrabBoxMsg(GrabBoxBean grabBoxInfo) {
        // Grab-box broadcast with three layouts: lucky king, a knock result, or a plain grab line.
        // The rhythm suffix is appended last.
        if (grabBoxInfo == null)
            return null;

        boolean isKnocking = grabBoxInfo.isKnocking();
        boolean isLuckKing = grabBoxInfo.isLuckKing();

        // In type 3, plain grabs are dropped; only lucky-king and knock results are shown.
        if (chatType == 3 && !isKnocking && !isLuckKing) {
            return null;
        }

        String dnk = grabBoxInfo.getDnk();
        String snk = grabBoxInfo.getSnk();
        String sl = grabBoxInfo.getSl(); // 数量

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        // The lucky-king layout wins when both flags are set. Only type 1 adds the light gradient
        // background to it.
        if (isLuckKing) {
            builder.appendDrawableIcon(context, context.getResources().getDrawable(R.drawable.ic_lucky_king));
            addText(builder, " " + context.getResources().getString(R.string.chat_msg_congratulations) + " ");
            builder.appendText(context, dnk, textSize, Color.parseColor("#b5b5b5"), chatType);
            addText(builder, " " + context.getResources().getString(R.string.gift_chat_collected) + " ");
            builder.appendText(context, snk, textSize, Color.parseColor("#b5b5b5"), chatType);
            addText(builder, " " + context.getResources().getString(R.string.gift_chat_give) + "，"
                    + context.getResources().getString(R.string.gift_chat_obtain));
            builder.appendText(context, sl + context.getResources().getString(R.string.yuwan), textSize,
                    Color.parseColor("#ff5500"), chatType);
            addText(builder, "，" + context.getResources().getString(R.string.gift_chat_become));
            builder.appendText(context, context.getResources().getString(R.string.gift_chat_lucky_king), textSize,
                    Color.parseColor("#ff5500"), chatType);
            if (chatType == 1) {
                builder.setBackgroundGradient(new int[]{Color.parseColor("#fff7f0"), Color.parseColor("#eeeeee")});
            }
        } else if (isKnocking) {
            // The knock text starts as knock1 and is replaced by the highest set flag, checked
            // from 4 down to 1.
            String knockText = context.getResources().getString(R.string.gift_box_knock1);
            if (grabBoxInfo.isKnock4()) {
                knockText = context.getResources().getString(R.string.gift_box_knock4);
            } else if (grabBoxInfo.isKnock3()) {
                knockText = context.getResources().getString(R.string.gift_box_knock3);
            } else if (grabBoxInfo.isKnock2()) {
                knockText = context.getResources().getString(R.string.gift_box_knock2);
            } else if (grabBoxInfo.isKnock1()) {
                knockText = context.getResources().getString(R.string.gift_box_knock1);
            }
            addText(builder, context.getResources().getString(R.string.chat_msg_congratulations) + " ");
            builder.appendText(context, dnk, textSize, Color.parseColor("#b5b5b5"), chatType);
            addText(builder, " " + context.getResources().getString(R.string.gift_chat_collected) + " ");
            builder.appendText(context, snk, textSize, Color.parseColor("#b5b5b5"), chatType);
            addText(builder, " " + context.getResources().getString(R.string.gift_chat_give) + "，"
                    + context.getResources().getString(R.string.gift_lead_to) + " ");
            builder.appendText(context, knockText, textSize, Color.parseColor("#ff5500"), chatType);
            addText(builder, " " + context.getResources().getString(R.string.gift_chat_obtain) + " ");
            builder.appendText(context, sl + context.getResources().getString(R.string.yuwan), textSize,
                    Color.parseColor("#ff5500"), chatType);
        } else {
            builder.appendHighlightText(context, dnk, textSize, chatType);
            addText(builder, " 领取了 ");
            builder.appendHighlightText(context, snk, textSize, chatType);
            addText(builder, " 派送的 ");
            builder.appendNameText(context, sl, textSize, chatType);
            builder.appendNameText(context, " 个鱼丸", textSize, chatType);
        }

        // A df of "1" or "2" appends gift_chat_sent_rhythm filled with dct.
        if (isSpecialFlag(grabBoxInfo.getDf())) {
            addText(builder, context.getResources().getString(R.string.gift_chat_sent_rhythm, grabBoxInfo.getDct()));
        }
        return builder;
    }

    /**
     * 抢宝箱弹幕消息文案
     */
    public DyChatBuilder buildGrabBoxDanmuMsg(GrabBoxDanmuBean grabBoxDanmuBean) {
        // Same layout as the plain grab-box line, but the count comes from cnt and the prize name
        // pnm follows 个 in place of fish balls.
        if (grabBoxDanmuBean == null)
            return null;

        String dnk = grabBoxDanmuBean.getDnk();
        String snk = grabBoxDanmuBean.getSnk();
        String cnt = grabBoxDanmuBean.getCnt(); // 数量

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        builder.appendHighlightText(context, dnk, textSize, chatType);
        addText(builder, " 领取了 ");
        builder.appendHighlightText(context, snk, textSize, chatType);
        addText(builder, " 派送的 ");
        builder.appendNameText(context, cnt, textSize, chatType);
        builder.appendNameText(context, " 个" + grabBoxDanmuBean.getPnm(), textSize, chatType);

        if (isSpecialFlag(grabBoxDanmuBean.getDf())) {
            addText(builder, context.getResources().getString(R.string.gift_chat_sent_rhythm, grabBoxDanmuBean.getDct()));
        }

        return builder;
    }

    /**
     * 给主播点赞
     */
    public DyChatBuilder buildLikeMsg(com.evmeto.live.common.beans.UserInfoBean uinfo) {
        // Like row that uses the caller's bean as is, so nickname clicks carry that same bean. A
        // super-admin role icon appears only with isShowSuperIcon(), as in buildDanmu.
        if (uinfo == null)
            return null;

        // 点赞灰条消息
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        builder.setUserInfo(uinfo);

        String nickName = uinfo.getName();

        String role = getUserRoleLabel(uinfo.getRankLevel(), uinfo.getPageLevel());
        if (TextUtils.equals(role, "超管")) {
            if (uinfo.isShowSuperIcon()) {
                builder.appendRoleIcon(context, uinfo.getRankLevel(), uinfo.getPageLevel());
            }
        } else {
            builder.appendRoleIcon(context, uinfo.getRankLevel(), uinfo.getPageLevel());
        }

        // 头衔
        builder.appendUserTitle(context, uinfo.getCt());

        builder.appendUserLevel(context, uinfo.getLevel());
        // Names that UserInfoManger.isNickname accepts are drawn in the orange color resource;
        // others use the name style. Both carry the click listener.
        if (UserInfoManger.getInstance().isNickname(nickName)){
            builder.appendText(context, nickName, textSize, resolveColor(R.color.text_color_orange), chatType, new NickNameOnClickListener(builder));
        } else {
            builder.appendNameText(context, nickName, textSize, chatType, new NickNameOnClickListener(builder));
        }

        addText(builder, " 给主播点了赞");

        return builder;
    }

    /**
     * 贵族用户防御禁言
     *
     * @param event 禁言事件
     */
    public DyChatBuilder buildProtectDukeBlackMsg(ProtectDukeBlackEvent event) {
        // event must not be null; only its black bean is checked. The row is system text with the
        // protected noble's clickable nickname, the operator, and a purchase prompt.
        BlackResBean blackBean = event.getBlackBean();
        if (blackBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setUid(blackBean.getdUid());
        uinfo.setLevel(blackBean.getLevel());
        uinfo.setName(blackBean.getDnic());
        uinfo.setMedalIcon(blackBean.getGt());
        uinfo.setPageLevel(blackBean.getPg());
        uinfo.setRankLevel(blackBean.getRg());
        uinfo.setFromType(8);
        uinfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(blackBean.getIcon(), ""));
        builder.setUserInfo(uinfo);

        String snk = blackBean.getSnic();
        // Operator text: "1" becomes 房管(snic); "0", "2" and "3" become empty; any other value,
        // including null, is kept as received.
        String otype = blackBean.getOtype(); // [String]类型
        if (TextUtils.equals(otype, "0"))
            otype = "";
        else if (TextUtils.equals(otype, "1")) // 房管
            otype = "房管(" + snk + ")";
        else if (TextUtils.equals(otype, "2"))
            otype = "";
        else if (TextUtils.equals(otype, "3"))
            otype = "";

        // When isCurrentUser is true for sid, a toast is shown in addition to building the row.
        if (UserInfoManger.getInstance().isCurrentUser(blackBean.getSid())) {
            ToastUtils.show((CharSequence) "贵族用户不能禁言");
        }

        String proctailNickName = blackBean.getDnic();
        resolveColor(R.color.text_color_orange);

        String content = "系统提示：" + "贵族用户 ";
        builder.appendSystemText(context, content, textSize, chatType);
        addTextNickName(builder, proctailNickName);
        content = " 防御了 ";
        builder.appendSystemText(context, content, textSize, chatType);
        builder.appendHighlightText(context, otype, textSize, chatType);
        content = " 的禁言";
        builder.appendSystemText(context, content, textSize, chatType);
        // The last segment's listener gets a bean with specialClickType 1 and no uid. A click
        // there posts BaseEvent(22) instead of an AllUserInfoEvent.
        com.evmeto.live.common.beans.UserInfoBean forData = new com.evmeto.live.common.beans.UserInfoBean();
        forData.setSpecialClickType(1);
        content = "，购买贵族防御禁言";
        builder.appendSystemText(context, content, textSize, chatType, new NickNameOnClickListener(forData));
        return builder;
    }

    /**
     * 添加禁言相关灰条消息文案
     */
    public DyChatBuilder buildBlackMsg(BlackResBean blackBean) {
        // Mute row with fromType 8; the muted user's nickname is clickable. A toast naming the
        // muted user appears when isCurrentUser is true for sid.
        if (blackBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        com.evmeto.live.common.beans.UserInfoBean uinfo = new com.evmeto.live.common.beans.UserInfoBean();
        uinfo.setUid(blackBean.getdUid());
        uinfo.setLevel(blackBean.getLevel());
        uinfo.setName(blackBean.getDnic());
        uinfo.setMedalIcon(blackBean.getGt());
        uinfo.setPageLevel(blackBean.getPg());
        uinfo.setRankLevel(blackBean.getRg());
        uinfo.setFromType(8);
        uinfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(blackBean.getIcon(), ""));
        builder.setUserInfo(uinfo);

        if (UserInfoManger.getInstance().isCurrentUser(blackBean.getSid())) {
            ToastUtils.show((CharSequence) ("成功禁言用户【" + uinfo.getName() + "】"));
        }

        String slrk = blackBean.getSnic();
        String otype = blackBean.getOtype(); // [String]类型
        if (TextUtils.equals(otype, "0"))
            otype = "";
        else if (TextUtils.equals(otype, "1")) // 房管
            otype = "房管(" + slrk + ")";
        else if (TextUtils.equals(otype, "2"))
            otype = "";
        else if (TextUtils.equals(otype, "3"))
            otype = "";

        String proctailNickName = blackBean.getDnic();
        // otype "1" with snic S gives 被房管(S)禁言, and "0" gives 被禁言.
        String content = "被" + otype + "禁言";
        builder.appendSystemText(context, "系统提示：", textSize, chatType);
        addTextNickName(builder, proctailNickName);
        builder.appendSystemText(context, content, textSize, chatType);

        return builder;
    }

    /**
     * Any exception while reading the nested bean leaves nickname empty, and an empty nickname
     * returns null. An lv above zero inserts 贵族 before the link-mic wording.
     */
    public DyChatBuilder buildLinkMicMsg(LinkMicBroadcastEvent linkMicBroadcastEvent) {
        String nickname = "";
        boolean isNoble = false;
        try {
            nickname = linkMicBroadcastEvent.getLinkMicBean().getUinfo().getNn();
            isNoble = DYNumberUtils.parseInt(linkMicBroadcastEvent.getLinkMicBean().getUinfo().getLv()) > 0 ? true : false;
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(nickname))
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        resolveColor(R.color.text_color_orange);
        // isLinking() picks the "about to connect" wording over the "disconnected" wording. Both
        // highlight the nickname between system-style text.
        if (linkMicBroadcastEvent.isLinking()) {
            builder.appendSystemText(context, "主播马上要与", textSize, chatType);
            builder.appendHighlightText(context, nickname, textSize, chatType);
            builder.appendSystemText(context, (isNoble ? "贵族" : "") + "连麦", textSize, chatType);
        } else {
            builder.appendSystemText(context, "主播已与", textSize, chatType);
            builder.appendHighlightText(context, nickname, textSize, chatType);
            builder.appendSystemText(context, (isNoble ? "贵族" : "") + "断开连麦", textSize, chatType);
        }

        return builder;
    }

    /**
     * 添加直播间状态相关灰条消息文案
     */
    public DyChatBuilder buildTextMsg(String text, int color) {
        // text must be non-null. Text starting with 系统提示 uses the system style and ignores the
        // color argument.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        if (text.startsWith("系统提示")) {
            builder.appendSystemText(context, text, textSize, chatType);
        } else {
            builder.appendText(context, text, textSize, color, chatType);
        }

        return builder;
    }

    /**
     * 粉丝等级升级文案
     */
    public DyChatBuilder buildBlabMsg(BlabBean blabBean) {
        // blabBean must be non-null. The fan medal is added only when bnn and bl are both
        // non-empty, and it is never marked as top fan here.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        addText(builder, "恭喜 ");
        //添加勋章
        addMedalBadge(blabBean.getRid(), blabBean.getBnn(), blabBean.getBl(), builder, false);
        builder.appendHighlightText(context, blabBean.getNn() + " ", textSize, chatType);
        addText(builder, "粉丝等级升至");
        builder.appendEmphasisText(context, blabBean.getBl() + "级", textSize, chatType);
        addText(builder, ",主播更爱你咯");

        return builder;
    }

    /**
     * 预览弹幕
     */
    public DyChatBuilder buildMomentPrevMsg(MomentPrevMsg msg) {
        // msg must be non-null. The nickname and the moment_prev_time text are orange around the
        // plain share text, and nothing is clickable.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        builder.appendText(context, msg.getNickname() + " ", textSize, resolveColor(R.color.text_color_orange), chatType);
        addText(builder, context.getString(R.string.moment_prev_share));
        builder.appendText(context, context.getString(R.string.moment_prev_time), textSize, resolveColor(R.color.text_color_orange),
                chatType);
        return builder;
    }

    /**
     * 主播预览弹幕
     */
    public DyChatBuilder buildMomentPrevAnchorMsg(final MomentPrevAnchorMsg anchorMsg) {
        // Every element in this row gets the same listener, which posts BaseEvent(35) with the
        // captured video id. A tap on any part of the row has the same effect.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(ChatElement element) {
                EventBus.getDefault().post(new BaseEvent(35, anchorMsg.getVid()));
            }
        };
        builder.addElement(new DrawableElement().setDrawable(context, R.drawable.icon_zb)
                .setDrawableSize(DYDensityUtils.dip2px(28), DYDensityUtils.dip2px(14))
                .setSpacing(DYDensityUtils.dip2px(5)).setOnClickListener(onClickListener));

        builder.appendLevelBadge(context, anchorMsg.getUl(), onClickListener);

        String iconUrl = AnthorLevelManager.getInstance().getIconUrl(anchorMsg.getRl());
        builder.appendAnchorLevel(context, iconUrl, onClickListener);


        builder.appendText(context, anchorMsg.getAnchorName(), textSize, textColor, chatType, onClickListener);
        builder.appendText(context, context.getString(R.string.record_video), textSize, Color.parseColor("#fe3e5a"), chatType, onClickListener);

        // The width keeps the image's 261:75 proportion with integer math. If 18 dp is 36 px, the
        // width is 36 * 261 / 75 = 125 px.
        int svgH = DYDensityUtils.dip2px(18);
        builder.addElement(new DrawableElement().setDrawable(context, R.drawable.icon_moment_prev_danmu)
                .setDrawableSize(svgH * 261 / 75, svgH)
                .setSpacing(DYDensityUtils.dip2px(5))
                .setLeftMargin(DYDensityUtils.dip2px(5)).setOnClickListener(onClickListener));

        builder.appendText(context, context.getString(R.string.surround_watch), textSize, textColor, chatType, onClickListener);
        return builder;
    }

    /**
     * 添加感谢赠送的弹幕
     *
     * @param deserveBean  感谢类型
     * @param isBulletData 为 false 时追加等级和礼物图标
     */
    public DyChatBuilder buildDeserveMsg(DeserveBean deserveBean, boolean isBulletData) {
        // Any exception inside the try, including a null deserveBean or user info, makes the
        // method return null instead of a partial row.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        try {
            if (!isBulletData) {
                //头衔
                String role = deserveBean.getLevel();
                // The medal bitmap for the level is center-cropped to 28x14 dp by
                // extractThumbnail. It is skipped when the level is empty or no bitmap exists.
                Bitmap bitmap = com.dy.live.common.RankInfoManager.getMedalBitmap(role);
                if (!TextUtils.isEmpty(role) && bitmap != null) {
                    Bitmap cutBitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) UIUtils.dip2px(SoraApplication.getInstance(), 28), (int) UIUtils.dip2px(SoraApplication.getInstance(), 14));
                    builder.appendDrawableIcon(context, new BitmapDrawable(context.getResources(), cutBitmap));
                }
            }

            //昵称
            String nickName = deserveBean.getUserInfo().getNickName();
            int nickNameColor = Color.parseColor("#2b94ff");
            if (!TextUtils.isEmpty(nickName)) {
                builder.appendText(context, nickName + " ", textSize, nickNameColor, chatType);
            }
            //给主播
            builder.appendText(context, "赠送给主播 ", textSize, isBulletData ? Color.parseColor("#333333") : Color.parseColor("#ffffff"), chatType);

            String disName = deserveBean.getDeserveName();
            if (!TextUtils.isEmpty(disName)) {
                builder.appendText(context, disName + " ", textSize, Color.parseColor("#FF6347"), chatType);
            }

            if (!isBulletData) {
                //图标
                int giftId = 0;
                // lev "1", "2" and "3" map to gift ids 10001, 10002 and 10003; other values use
                // "0". A null lev throws in the switch, and the catch then returns null.
                switch (deserveBean.getLev()) {
                    case "1":
                        giftId = 10001;
                        break;
                    case "2":
                        giftId = 10002;
                        break;
                    case "3":
                        giftId = 10003;
                        break;
                    default:
                        giftId = 0;
                        break;
                }

                Bitmap bitmapSrc = GiftInfoManager.getInstance().getBitmap(String.valueOf(giftId));
                if (bitmapSrc != null) {
                    Bitmap cutBitmap = ThumbnailUtils.extractThumbnail(bitmapSrc, (int) UIUtils.dip2px(SoraApplication.getInstance(), 20), (int) UIUtils.dip2px(SoraApplication.getInstance(), 20));
                    builder.appendDrawableIcon(context, new BitmapDrawable(context.getResources(), cutBitmap));
                }
            }

            //连击数
            String hitName = deserveBean.getHits();
            // Empty hits or "1" add nothing, and "3" adds "3连击 ". The color follows isBulletData:
            // dark #333333 when true, white when false.
            if (!TextUtils.isEmpty(hitName) && !TextUtils.equals(hitName, "1")) {
                hitName = hitName + "连击";
                if (!TextUtils.isEmpty(hitName)) {
                    builder.appendText(context, hitName + " ", textSize, isBulletData ? Color.parseColor("#333333") : Color.parseColor("#ffffff"), chatType);
                }
            }
        } catch (Exception e) {
            builder = null;
        }
        return builder;
    }

    private GiftBean findGiftById(Context context, String giftId) {
        // Each player activity uses its own gift manager's map, and DanmuActivity uses
        // GiftInfoManager. Any other context, or any exception, returns null, which makes
        // buildGiftBroadcastMsg drop the message.
        try {
            if (context instanceof MobilePlayerActivity) {
                return ((MobilePlayerActivity) context).mGiftManager.getGiftMap().get(giftId);
            } else if (context instanceof AudioPlayerActivity) {
                return ((AudioPlayerActivity) context).mGiftManager.getGiftMap().get(giftId);
            } else if (context instanceof DanmuActivity) {
                return GiftInfoManager.getInstance().getGift(giftId);
            }
        } catch (Exception e) {
            MasterLog.info("chatmsg-", "findGiftBygiftId error:");
        }
        return null;
    }

    private void addMedalBadge(String roomId, String badgeName, String badgeLevel, DyChatBuilder builder,
                               boolean isTopFan) {
        // Both the badge name and the level have to be non-empty; the room id and top-fan flag are
        // passed through unchecked.
        if (!TextUtils.isEmpty(badgeName) && !TextUtils.isEmpty(badgeLevel)) {
            builder.appendFansMedal(context, roomId, badgeName, badgeLevel, isTopFan);
        }
    }

    private void addClubTag(String clubId, DyChatBuilder builder) {
        // A null context or empty club id adds nothing.
        if (context == null || TextUtils.isEmpty(clubId))
            return;
        builder.appendClubIcon(context, clubId);
    }

    private boolean isInPlayerActivity() {
        // True for the two player activities; callers use it to choose between the nickname and 您.
        return context instanceof MobilePlayerActivity || context instanceof AudioPlayerActivity;
    }

    private String getUserRoleLabel(String role, String type) {
        // Returns a label that callers compare against 主播, 房管 and 超管.
        String label = "";
        // role 为 2、4 时是房管, 为 5 时是主播; type 为 5 时是超管
        if ("2".equals(role) || "4".equals(role)) {
            label = "房管";
        } else if ("5".equals(role)) {
            label = "主播";
        }
        // The type check runs last and overrides the role, so role "5" with type "5" yields 超管,
        // not 主播. Inputs that match nothing yield an empty label.
        if ("5".equals(type)) {
            label = "超管";
        }
        return label;
    }

    private void appendTextWithEmoticons(DyChatBuilder builder, String content, int color) {
        // The pattern matches [emot: followed by letters and digits and a closing bracket. It is
        // compiled on every call.
        Pattern pattern = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");
        Matcher matcher = pattern.matcher(content);

        int lastEnd = 0;
        while (matcher.find()) {
            String group = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            try {
                // Only codes starting with [emot:dy become faces. The key is the text between
                // [emot: and ], for example dy101. A code that is skipped, or whose bitmap or
                // drawable is missing, does not advance lastEnd, so the next text chunk still
                // includes it as literal text.
                if (!TextUtils.isEmpty(group) && group.startsWith("[emot:dy") && group.endsWith("]")) {
                    final int emoIndex = "[emot:".length();
                    String key = group.substring(emoIndex, group.length() - 1);
                    Bitmap bitmap = FaceUtils.getFaceImage(key, 0);
                    if (bitmap != null) {
                        Drawable drawable = DYFileUtils.bitmapToDrawable(bitmap);
                        if (drawable != null) {
                            // Text between the previous face and this one is flushed first. For
                            // "hi[emot:dy101]yo" with a face for dy101, the row gets "hi", the
                            // face, then "yo".
                            if (start > lastEnd) {
                                builder.appendText(context, content.substring(lastEnd, start), textSize, color, chatType);
                            }
                            builder.appendFace(context, drawable);
                            lastEnd = end;
                        }
                    }
                }
            } catch (Exception e) {
                MasterLog.info("chatmsg-", "loadFaceIcon error");
            }
        }
        // Appends the text after the last placed face, or the whole content when no face was
        // placed.
        if (lastEnd < content.length()) {
            builder.appendText(context, content.substring(lastEnd, content.length()), textSize, color, chatType);
        }
    }

    /**
     * 添加给你点赞的弹幕
     */
    public DyChatBuilder buildLikedYouMsg(UserInfoBean uinfo) {
        // Takes the danmu library's UserInfoBean, not the common one. The level badge and
        // highlighted name have no user info or listener, so nothing is clickable.
        if (uinfo == null)
            return null;

        String nickname = " " + uinfo.getNickName();
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        builder.appendUserLevel(context, uinfo.getLevel());
        builder.appendHighlightText(context, nickname, textSize, chatType);

        builder.appendText(context, "给你点了赞", textSize, textColor, chatType);

        return builder;
    }

    /**
     * 首充奖励广播
     */
    public DyChatBuilder buildFirstRechargeMsg(AdornFirstRecharge6Event event) {
        // event.first6RmbBroadcast is read directly and has to be non-null. The row starts with
        // the broadcast icon.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        builder.addDrawableIcon(context, R.drawable.first_6_rmb_broadcast);
        // Type 1 uses the text_item color. Other types use white from another package's resources,
        // to suit their darker background.
        int commonTextColor = resolveColor(chatType == 1
                ? R.color.text_item : com.evmeto.scan.R.color.white);

        builder.appendText(context, "恭喜 ", textSize, commonTextColor, chatType);
        String nickname = event.first6RmbBroadcast.getNn();
        builder.appendHighlightText(context, nickname, textSize, chatType);
        builder.appendText(context, " 将第一次充值献给了本房间主播，并获得了 ", textSize, commonTextColor, chatType);

        if (chatType == 1) {
            builder.setBackground(context.getResources().getDrawable(R.drawable.first_6rmb_recharge_danmu_effect_bg));
        } else {
            builder.setBackground(context.getResources().getDrawable(R.drawable.shape_ticket_welcome_effect_port_bg));
        }

        // Type 1 shows the reward label as a TextDrawableElement with its own background. Other
        // types append it as plain text in the same main_header color.
        if (chatType == 1) {
            TextDrawableElement drawableElement = new TextDrawableElement();
            drawableElement.setText("首充奖励");
            drawableElement.setTextColor(resolveColor(R.color.main_header));
            drawableElement.setTextSize(textSize);
            drawableElement.setBackground(context.getResources().getDrawable(R.drawable.first_6rmb_recharge_part_bg));
            builder.addElement(drawableElement);
        } else {
            builder.appendText(context, "首充奖励", textSize, resolveColor(R.color.main_header), chatType);
        }

        return builder;
    }

    public DyChatBuilder buildScreenShotMsg(ScreenShotShareBean screenShotShareBean) {
        // Screenshot share row: the level badge and the share text in the fc_09 color, with no
        // click handling.
        if (screenShotShareBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        builder.appendUserLevel(context, screenShotShareBean.getUserLevel());
        builder.appendText(context, screenShotShareBean.getShare(), textSize, resolveColor(R.color.fc_09), chatType);

        return builder;
    }

    public DyChatBuilder buildLotteryStartMsg(int msgType) {
        // Only msgType 32 produces a row; any other value returns null. The anchor nickname is
        // empty when the room info or its nickname is missing.
        DyChatBuilder builder = null;

        if (msgType == 32) {
            // 为了回馈广大水友，<主播昵称>发起[抽奖活动]，快来参加啦！

            builder = DyChatBuilder.createForStyle(context, chatType);

            String nn = RoomInfoManager.getInstance().getRoomInfoBean() != null
                    && !TextUtils.isEmpty(RoomInfoManager.getInstance().getRoomInfoBean().getNickname())
                    ? RoomInfoManager.getInstance().getRoomInfoBean().getNickname() : "";
            addText(builder, "为了回馈广大水友，");
            builder.appendHighlightText(context, nn, textSize, chatType);
            addText(builder, "发起");
            builder.appendNameText(context, "抽奖活动", textSize, chatType);
            addText(builder, ",快来参加啦！");
        }

        return builder;
    }

    public DyChatBuilder buildLotteryEndMsg(LotteryEndBean_V2 lotteryMsg) {
        if (lotteryMsg == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        // A null or empty winner list shows the no-participants text. With 12 winners, the first
        // 10 names are joined by 、 and followed by " 等12人". With 3 winners, all three are joined
        // and no count follows.
        if (lotteryMsg.getUserlist() != null && lotteryMsg.getUserlist().size() > 0) {
            addText(builder, "恭喜 ");
            if (lotteryMsg.getUserlist().size() >= 10) {
                for (int index = 0; index < 10; index++) {
                    builder.appendHighlightText(context, lotteryMsg.getUserlist().get(index).getNickname(), textSize, chatType);
                    if (index == 9) {
                        break;
                    } else {
                        addText(builder, "、");
                    }
                }
                addText(builder, " 等" + String.valueOf(lotteryMsg.getUserlist().size()) + "人");
            } else {
                for (int index = 0; index < lotteryMsg.getUserlist().size(); index++) {
                    builder.appendHighlightText(context, lotteryMsg.getUserlist().get(index).getNickname(), textSize, chatType);
                    if (index == lotteryMsg.getUserlist().size() - 1) {
                        break;
                    } else {
                        addText(builder, "、");
                    }
                }
            }
            addText(builder, " 获得");
            // The prize name is shown only when non-empty; otherwise the row ends after " 获得".
            if (!TextUtils.isEmpty(lotteryMsg.getPrize_name())) {
                builder.appendNameText(context, lotteryMsg.getPrize_name() + "！", textSize, chatType);
            }
        } else {
            addText(builder, "没有一个人参与抽奖〒▽〒");
        }

        return builder;
    }

    public DyChatBuilder buildPromotionViewerMsg(PromotionViewerBean viewerBean) {
        if (viewerBean == null)
            return null;
        // viewerBean's name is drawn in orange before the promote_viewer_welcome_txt text; the
        // name is not clickable.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        int nameColor = context.getResources().getColor(R.color.text_color_orange);
        builder.appendText(context, viewerBean.getName(), textSize, nameColor, chatType);
        addText(builder, context.getString(R.string.promote_viewer_welcome_txt));
        return builder;
    }

    /**
     * 直播推广入口
     */
    public DyChatBuilder buildLivePromotionMsg() {
        // This row is built with the no-argument constructor instead of createForStyle, so no
        // chat-type style is applied. It is a single clickable icon in button mode that posts
        // LivePromotionEvent.
        DyChatBuilder builder = new DyChatBuilder();

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(ChatElement chatElement) {
                EventBus.getDefault().post(new LivePromotionEvent());
            }
        };

        builder.appendClickableIcon(context, R.drawable.icon_live_promotion_temp_btn, listener);
        builder.setButtonMode(true);
        return builder;
    }

    public DyChatBuilder buildPromotionGameMsg(final PromotionGameMsgBean bean) {

        // bean must be non-null. The app name's listener captures bean and posts a
        // GameromotionEvent with its URL and name when tapped.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        builder.appendHighlightText(context, bean.getNickname(), textSize, chatType);
        addText(builder, "下载了");
        builder.appendText(context, bean.getApp_name(), textSize, resolveColor(R.color.text_color_orange_press), chatType, new OnClickListener() {
            @Override
            public void onClick(ChatElement chatElement) {
                EventBus.getDefault().post(new GameromotionEvent(bean.getApp_url(), bean.getApp_name()));
            }
        });
        return builder;
    }

    public DyChatBuilder buildQueueWaitMsg(String time) {

        // Type 2 colors the number with text_color_num and other types with orange. The time
        // string is inserted as given, so "30" reads 预计排队时间 30 秒.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        addText(builder, "预计排队时间");
        int color = chatType == 2 ?
                resolveColor(R.color.text_color_num) :
                resolveColor(R.color.text_color_orange);
        builder.appendText(context, " " + time + " ", textSize, color, chatType);
        addText(builder, "秒");
        return builder;
    }

    public DyChatBuilder buildDanmuServerBusyMsg() {
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        addText(builder, "弹幕服务器拥挤...");
        return builder;
    }

    public DyChatBuilder buildCateRankUpMsg(CateRankUpBean cateRankUpBean) {
        // A rank-up about the current room is suppressed. Other rooms are shown with onn formatted
        // into live_broadcast_content1 in #ff5500.
        if (TextUtils.equals(cateRankUpBean.getRid(),RoomInfoManager.getInstance().getRoomId())){
            return null;
        }
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        String content = String.format(context.getString(R.string.live_broadcast_content1), cateRankUpBean.getOnn());
        builder.appendText(context, content, textSize, Color.parseColor("#ff5500"), chatType);
        return builder;
    }

    /**
     * 分享成功
     */
    public DyChatBuilder buildShareVideoMsg(ShareVideoSuccessNotify shareVideoSuccessNotify) {
        // shareVideoSuccessNotify must be non-null. The nick is the clickable name style, but the
        // builder has no user info, so a click does nothing.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        String shareDesc = context.getString(R.string.video_publish_danmu_tip);
        addText(builder, shareDesc);

        addTextNickName(builder, shareVideoSuccessNotify.getNick());

        String exp = context.getString(R.string.share_anchor_moment);

        addText(builder, exp);

        builder.appendText(context, shareVideoSuccessNotify.getExp(), textSize, resolveColor(R.color.text_color_orange), chatType);

        addText(builder, context.getString(R.string.experience_str));

        return builder;
    }

    public DyChatBuilder buildRedRainGrantMsg(RedRainGrantBean redRainGrantBean) {
        // iskpi "1" with fin above zero shows the amount won, and "1" with fin zero or below shows
        // the unlucky text. Any other iskpi shows the missed text with ttotal.
        if (redRainGrantBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        builder.addDrawableIcon(context, R.drawable.ic_danmu_red_rain);

        String iskpe = redRainGrantBean.getIskpi();

        if (TextUtils.equals("1", iskpe)) {
            if (DYNumberUtils.parseFloat(redRainGrantBean.getFin()) > 0) {
                addText(builder, " 恭喜您开播已满1小时，获得 ");
                builder.appendText(context, redRainGrantBean.getFin() + "鱼翅 ", textSize, Color.parseColor("#ff7700"), chatType);
                addText(builder, "红包");
            } else {
                addText(builder, " 很遗憾，手气不佳，没有抢到红包~");
            }
        } else {
            addText(builder, " 完美错过本轮 ");
            builder.appendText(context, redRainGrantBean.getTtotal() + "鱼翅 ", textSize, Color.parseColor("#ff7700"), chatType);
            addText(builder, "的红包雨，直播满1小时即可领取红包，记得下次早点开播~");
        }

        return builder;
    }

    public DyChatBuilder buildRedRainNotifyMsg(RedRainNotifyBean redRainNotifyBean) {
        if (redRainNotifyBean == null)
            return null;

        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
        String total = redRainNotifyBean.getNtotal();
        // nh holds seconds and is multiplied by 1000 to milliseconds for SimpleDateFormat. The
        // time is shown as HH:mm in the device's default time zone; for example, nh "3600" is
        // 01:00 UTC shown in the local zone. The formatter is created per call and not shared.
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm");
        builder.addDrawableIcon(context, R.drawable.ic_danmu_red_rain);
        builder.appendText(context, " " + total + "鱼翅 ", textSize, Color.parseColor("#ff7700"), chatType);
        // nh 为秒级时间戳
        addText(builder, "红包雨即将来临!截止" + simpleDate.format(Long.valueOf(DYNumberUtils.toLong(redRainNotifyBean.getNh()) * 1000L)) + "直播满1小时，即可领取红包！");

        return builder;
    }

    public DyChatBuilder buildTribeMsg(TribeYwBean tribeYwBean) {
        // tribeYwBean must be non-null. Both nicknames use the name style, and neither has user
        // info behind it.
        DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);

        addTextNickName(builder, tribeYwBean.getUnick());
        addText(builder, context.getString(R.string.tribe_get_reward));
        addTextNickName(builder, tribeYwBean.getCnick());
        //赠送
        addText(builder, context.getString(R.string.tribe_send));
        //金额
        builder.appendText(context, tribeYwBean.getNum(), textSize, resolveColor(R.color.text_color_orange), chatType);

        // 单位
        String unit = tribeYwBean.isYuwan() ? context.getString(R.string.yuwan) : tribeYwBean.isYuchi() ? context.getString(R.string.yuchi) : "";
        // The unit is fish balls when isYuwan() is true, otherwise fish fins when isYuchi() is
        // true, and otherwise empty.
        addText(builder, context.getString(R.string.tribe_num) + unit);

        return builder;
    }


    /**
     * 标记为 "1" 或 "2" 时追加连续赠送文案
     */
    public static boolean isSpecialFlag(String spType) {
        // Calling equals on the literals makes a null flag return false. Both grab-box builders
        // pass their df field here.
        return "1".equals(spType) || "2".equals(spType);
    }

    /**
     * 新礼物广播转换后按专属礼物逻辑处理
     */
    public DyChatBuilder buildGiftNewBroadcastMsg(GiftNewBroadcastBean giftNewBroadCast) {
        // Converts the new broadcast to the older bean and delegates. The result is null unless
        // buildMayLoveMsg accepts the gift.
        GiftBroadcastBean giftBroadCast = MessagePack.toGiftBroadcastFromNew(giftNewBroadCast);
        return buildMayLoveMsg(giftBroadCast);
    }

    /**
     * 加入PHP礼物专属礼物逻辑
     */
    public DyChatBuilder buildMayLoveMsg(GiftBroadcastBean giftBroadcastBean) {
        // Only a gift that PHPMayLoveConfig reports as the fourth gift, while its event is in
        // progress, produces a row; every other gift returns null.
        if (giftBroadcastBean == null) {
            return null;
        }
        if (PHPMayLoveConfig.isFourthGift(giftBroadcastBean.getGfid()) && PHPMayLoveConfig.isInProgress()) {
            com.evmeto.live.common.beans.UserInfoBean giverInfo = new com.evmeto.live.common.beans.UserInfoBean();
            giverInfo.setUid(giftBroadcastBean.getUid());
            giverInfo.setLevel(giftBroadcastBean.getLever());
            giverInfo.setName(giftBroadcastBean.getSrc_ncnm());
            giverInfo.setPageLevel(giftBroadcastBean.getPg());
            giverInfo.setRankLevel(giftBroadcastBean.getRg());
            giverInfo.setFromType(3);
            giverInfo.setUserUrl(AvatarUrlManager.getAvatarUrl(giftBroadcastBean.getIc(), ""));
            DyChatBuilder builder = DyChatBuilder.createForStyle(context, chatType);
            builder.setUserInfo(giverInfo);
            // Opaque ARGB background. The nickname is drawn in white and is clickable, and the
            // following text is drawn in #fe1157.
            builder.setBackgroundColor(0xfffe98b7);
            builder.addDrawableIcon(context, R.drawable.may_love_heart);
            final int BROADCAST_COLOR_WHITE = Color.parseColor("#ffffff");
            final int BROADCAST_COLOR_NAME = Color.parseColor("#fe1157");
            builder.appendText(context, giftBroadcastBean.getSrc_ncnm(), textSize, BROADCAST_COLOR_WHITE, chatType, new NickNameOnClickListener(builder));
            builder.appendText(context, "向主播抛了个媚眼 ", textSize, BROADCAST_COLOR_NAME, chatType);
            return builder;
        }
        return null;
    }

    /**
     * 点击昵称
     */
    private class NickNameOnClickListener implements OnClickListener {

        /**
         * Reference to the user info taken at construction. Replacing the builder's user info
         * later does not change it.
         */
        private com.evmeto.live.common.beans.UserInfoBean userInfo;
        /**
         * Defaults to an empty list, so setEffects never receives null. The two-argument
         * constructor keeps that default when it is given null.
         */
        private ArrayList<EffectBean> effects = new ArrayList<>();

        public NickNameOnClickListener(DyChatBuilder builder) {
            userInfo = builder == null ? null : builder.getUserInfo();
        }

        public NickNameOnClickListener(DyChatBuilder builder, ArrayList<EffectBean> effects) {
            userInfo = builder == null ? null : builder.getUserInfo();
            this.effects = effects == null ? this.effects : effects;
        }

        /**
         * Used when the clicked user is not the row's own user, as with the noble giver and the
         * special mute-protection link.
         */
        public NickNameOnClickListener(com.evmeto.live.common.beans.UserInfoBean userInfo) {

            this.userInfo = userInfo;

        }

        @Override
        public void onClick(ChatElement chatElement) {
            // Without user info a click does nothing. specialClickType 1 posts BaseEvent(22)
            // without needing a uid. Otherwise a non-empty uid is required, and an
            // AllUserInfoEvent carrying the user info and effects is posted.
            if (userInfo == null)
                return;

            if (userInfo.getSpecialClickType() == 1) {
                EventBus.getDefault().post(new BaseEvent(22));
            } else {
                if (TextUtils.isEmpty(userInfo.getUid()))
                    return;

                AllUserInfoEvent event = new AllUserInfoEvent(userInfo);
                event.setEffects(effects);
                EventBus.getDefault().post(event);
            }
        }

    }

}
