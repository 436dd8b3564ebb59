/*
 * Turns decoded broadcast message beans into LPBroadcastInfo objects that are ready for display.
 * Every public builder is static and follows the same pattern: it creates a
 * SpannableStringBuilder, wraps it in an LPBroadcastInfo, then appends coloured text, drawables,
 * remote images or HTML-parsed spans in reading order. Some builders also set metadata such as
 * room id, type, uid or the source bean. Because every piece is appended to the one shared
 * builder, the order of calls is the order of the visible sentence. Many builders return null when
 * required fields are missing or the event should not be shown, while a few return an empty info
 * instead, so callers must handle both. Resources, colours and strings come from the
 * DYBaseApplication singleton, and room checks compare against RoomInfoManager and
 * UserRoomInfoManager.
 */
package com.evmeto.live.broadcast.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.AnndayBean;
import com.evmeto.lib.xdanmuku.bean.AnultpBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.HlbBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkAllBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGiftBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.QuizEarnMaxItem;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.ShopBrodacastBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.beans.PrivilegeBrcConfigBean;
import com.evmeto.live.broadcast.managers.BroadcastRelativeManager;
import com.evmeto.live.common.beans.FoolPrankAttackBean;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.events.AdornFirstRecharge6Event;
import com.evmeto.live.common.manager.MedalInfoManager;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.orhanobut.logger.MasterLog;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 创建所有的广播实体bean
 */

public class AllBroadcastStyleUtils {

    /**
     * Layout selectors passed to buildNobleBroadcast. In this class only STYLE_1 is ever compared:
     * it adds a leading rank-up icon and the noble symbol image. Every other value takes the
     * text-only branch.
     */
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;
    public static final int STYLE_4 = 4;
    public static final int STYLE_5 = 5;
    public static final int STYLE_6 = 6;

    /**
     * Digit drawables indexed by the digit's value, so position 0 must hold the 0 icon and
     * position 9 the 9 icon. appendComboDigits uses a parsed digit directly as the index.
     */
    private static final int[] COMBO_DIGIT_ICONS = {
            R.drawable.live_combo_0, R.drawable.live_combo_1, R.drawable.live_combo_2,
            R.drawable.live_combo_3, R.drawable.live_combo_4, R.drawable.live_combo_5,
            R.drawable.live_combo_6, R.drawable.live_combo_7, R.drawable.live_combo_8,
            R.drawable.live_combo_9};

    /**
     * 构造 - 系统 消息
     */
    public static LPBroadcastInfo buildSystemBroadcast(RoomSuperMessageBean info) {
        // The text is appended before the icon is chosen. For any mType other than "0" or "1", the
        // built text is dropped and null is returned, so callers must treat null as "do not show".
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        broadcastInfo.appendText(info.getC(), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        if (TextUtils.equals(info.getmType(), "0")) {
            broadcastInfo.setIconRes(R.drawable.ic_system_broadcast_noti);
        } else if (TextUtils.equals(info.getmType(), "1")) {
            broadcastInfo.setIconRes(R.drawable.ic_system_broadcast_ad);
        } else {
            // An unrecognised type gives null rather than an info without an icon.
            broadcastInfo = null;
        }

        return broadcastInfo;
    }

    /**
     * 构造 - 超级弹幕 (独立样式)
     */
    public static LPBroadcastInfo buildSuperDanmu(SuperDanmuBean bean) {
        // Horn icon on a two-space placeholder, then the content in orange. No room, type or other
        // metadata is set.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        broadcastInfo.appendImage(DYBaseApplication.getInstance(), "  ", R.drawable.horn_icon);
        broadcastInfo.appendText(bean.getContent(), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));

        return broadcastInfo;
    }

    /**
     * 构造 - 贵族 广播内容
     */
    public static LPBroadcastInfo buildNobleBroadcast(int style, AnbcBean bean) {

        // The noble symbol comes from the app module provider found through the router. If the
        // provider is absent or has no symbol for the level in getNl(), the method logs and
        // returns null, because broadcastInfo is only assigned inside the else branch.
        IModuleAppProvider iModuleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        NobleSymbolBean nobleSymbolBean = null;
        LPBroadcastInfo broadcastInfo = null;
        if (iModuleAppProvider != null) {
            nobleSymbolBean = iModuleAppProvider.getNobleSymbol(bean.getNl());
        }

        if (nobleSymbolBean == null) {
            MasterLog.info("BroadcastInfo", "myDukeBean:空");
        } else {
            Context appContext = DYBaseApplication.getInstance().getApplicationContext();
            // 判断是否是赠送贵族
            boolean handsel = !TextUtils.isEmpty(bean.getGvnk());

            // A non-empty getDonk() selects the longer sentence that names where the purchase
            // happened; otherwise the shorter form without it is built. Both branches set uid,
            // room id, timestamp, the noble level parsed from getNl(), and type 4.
            if (bean.getDonk() != null && !bean.getDonk().isEmpty()) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                broadcastInfo = new LPBroadcastInfo(builder);
                broadcastInfo.setUid(bean.getUid());
                broadcastInfo.setRoomId(bean.getDrid());
                broadcastInfo.setTimestamp(bean.getTs());
                broadcastInfo.setType(4);
                broadcastInfo.setNobleLevel(DYNumberUtils.toInt(bean.getNl()));

                // STYLE_1 puts the rank-up icon in front and shows the symbol picture, sized to a
                // third of the screen width, before the symbol name. Other styles print only the
                // name.
                if (style == STYLE_1) {
                    broadcastInfo.appendImage(DYBaseApplication.getInstance(), "        ", R.drawable.icon_rank_up);
                    // When the noble was given as a gift, the giver (getGvnk) leads the sentence
                    // and the recipient (getUnk) is appended later after noble_handsel_part1.
                    // Otherwise getUnk leads and no recipient piece is added.
                    broadcastInfo.appendText(" " + (handsel ? bean.getGvnk() : bean.getUnk()), Color.parseColor("#ffff33"));
                    broadcastInfo.appendText(" 在", Color.WHITE);
                    broadcastInfo.appendText(" " + bean.getDonk(), Color.parseColor("#ffff33"));
                    String mbuyStr = handsel ? appContext.getString(R.string.noble_handsel_romm) : appContext.getString(R.string.noble_renewal_part1);
                    broadcastInfo.appendText(mbuyStr, Color.WHITE);
                    if (handsel) {
                        broadcastInfo.appendText(appContext.getString(R.string.noble_handsel_part1), Color.WHITE);
                        broadcastInfo.appendText(bean.getUnk(), Color.parseColor("#ffff33"));
                    }
                    // Renewal and purchase choose different phrases before the symbol is named.
                    if (bean.isRnewbcBean()) {//续费
                        broadcastInfo.appendText(appContext.getString(R.string.noble_renewal_part2), Color.WHITE);
                    } else {// 购买
                        broadcastInfo.appendText(appContext.getString(R.string.noble_buy_part1), Color.WHITE);
                    }
                    broadcastInfo.appendImageUrl("  ", nobleSymbolBean.getSymbolPic3(), (float) DYWindowUtils.getScreenWidth() / 3);
                    broadcastInfo.appendText(" " + nobleSymbolBean.getSymbolName(), Color.parseColor("#ffff33"));
                    // A getHrp() of "0" adds an invitation to watch, and "1" an invitation to
                    // enter the room for a box. Any other value adds no tail.
                    if (TextUtils.equals("0", bean.getHrp())) {
                        broadcastInfo.appendText("，快来围观吧~", Color.WHITE);
                    } else if (TextUtils.equals("1", bean.getHrp())) {
                        broadcastInfo.appendText("，进入房间领取宝箱~", Color.WHITE);
                    }
                } else {
                    broadcastInfo.appendText(" " + (handsel ? bean.getGvnk() : bean.getUnk()), Color.parseColor("#ffff33"));
                    broadcastInfo.appendText(" 在", Color.WHITE);
                    broadcastInfo.appendText(" " + bean.getDonk(), Color.parseColor("#ffff33"));
                    String mbuyStr = handsel ? appContext.getString(R.string.noble_handsel_romm) : appContext.getString(R.string.noble_renewal_part1);
                    broadcastInfo.appendText(mbuyStr, Color.WHITE);
                    if (handsel) {
                        broadcastInfo.appendText(appContext.getString(R.string.noble_handsel_part1), Color.WHITE);
                        broadcastInfo.appendText(bean.getUnk(), Color.parseColor("#ffff33"));
                    }
                    if (bean.isRnewbcBean()) {//续费
                        broadcastInfo.appendText(appContext.getString(R.string.noble_renewal_part2), Color.WHITE);
                    } else {// 购买
                        broadcastInfo.appendText(appContext.getString(R.string.noble_buy_part1), Color.WHITE);
                    }
                    broadcastInfo.appendText(" " + nobleSymbolBean.getSymbolName(), Color.parseColor("#ffff33"));
                    if (TextUtils.equals("0", bean.getHrp())) {
                        broadcastInfo.appendText("，快来围观吧~", Color.WHITE);
                    } else if (TextUtils.equals("1", bean.getHrp())) {
                        broadcastInfo.appendText("，进入房间领取宝箱~", Color.WHITE);
                    }
                }
            } else {
                // Same pieces as the branch above, but without the room name, the
                // purchase-location phrase and the getHrp tail.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                broadcastInfo = new LPBroadcastInfo(builder);
                broadcastInfo.setUid(bean.getUid());
                broadcastInfo.setTimestamp(bean.getTs());
                broadcastInfo.setNobleLevel(DYNumberUtils.toInt(bean.getNl()));
                broadcastInfo.setRoomId(bean.getDrid());
                broadcastInfo.setType(4);

                if (style == STYLE_1) {
                    broadcastInfo.appendImage(DYBaseApplication.getInstance(), "        ", R.drawable.icon_rank_up);
                    broadcastInfo.appendText(" " + (handsel ? bean.getGvnk() : bean.getUnk()), Color.parseColor("#ffff33"));
                    if (handsel) {
                        broadcastInfo.appendText(appContext.getString(R.string.noble_handsel_part1), Color.WHITE);
                        broadcastInfo.appendText(bean.getUnk(), Color.parseColor("#ffff33"));
                    }
                    if (bean.isRnewbcBean()) {//续费
                        broadcastInfo.appendText(DYBaseApplication.getInstance().getString(R.string.noble_renewal_part2), Color.WHITE);
                    } else {// 购买
                        broadcastInfo.appendText(appContext.getString(R.string.noble_buy_part1), Color.WHITE);
                    }
                    broadcastInfo.appendImageUrl("  ", nobleSymbolBean.getSymbolPic3(), (float) DYWindowUtils.getScreenWidth() / 3);
                    broadcastInfo.appendText(" " + nobleSymbolBean.getSymbolName(), Color.parseColor("#ffff33"));
                } else {
                    broadcastInfo.appendText(" " + (handsel ? bean.getGvnk() : bean.getUnk()), Color.parseColor("#ffff33"));
                    if (handsel) {
                        broadcastInfo.appendText(appContext.getString(R.string.noble_handsel_part1), Color.WHITE);
                        broadcastInfo.appendText(bean.getUnk(), Color.parseColor("#ffff33"));
                    }
                    if (bean.isRnewbcBean()) {//续费
                        broadcastInfo.appendText(DYBaseApplication.getInstance().getString(R.string.noble_renewal_part2), Color.WHITE);
                    } else {// 购买
                        broadcastInfo.appendText(appContext.getString(R.string.noble_buy_part1), Color.WHITE);
                    }
                    broadcastInfo.appendText(" " + nobleSymbolBean.getSymbolName(), Color.parseColor("#ffff33"));
                }
            }
        }
        return broadcastInfo;
    }

    /**
     * 构造 - 礼物连击
     */
    public static LPBroadcastInfo buildRbceSerial(RbceSerialBean bean) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        // The gift image is a sixth of the screen width. Sender and receiver names are orange,
        // while the linking word and the gift name are appended straight to the builder with no
        // colour argument.
        broadcastInfo.appendImageUrl("  ", bean.getGiftUrl(), (float) DYWindowUtils.getScreenWidth() / 6);
        broadcastInfo.appendText(" " + bean.getSn(), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        builder.append("送给");
        broadcastInfo.appendText(bean.getDn(), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        builder.append(bean.getGn());

        // The text so far is captured before the combo marker is added and passed to appendImage
        // with true; the digits follow. For example, getHc() "12" adds the x icon, then the 1
        // icon, then the 2 icon.
        String chat = broadcastInfo.getBuilder().toString();
        broadcastInfo.appendImage(DYBaseApplication.getInstance(), chat, " ", R.drawable.live_combo_x, true);
        appendComboDigits(broadcastInfo, bean.getHc());

        return broadcastInfo;
    }

    /**
     * Appends one digit drawable per character of hc, in order. Only the first digit passes true
     * as the last appendImage argument; the rest pass false. Each character must be 0 to 9,
     * because its parsed value indexes the ten-entry COMBO_DIGIT_ICONS. A null or empty hc appends
     * nothing.
     */
    private static void appendComboDigits(LPBroadcastInfo broadcastInfo, String hc) {
        if (!TextUtils.isEmpty(hc)) {
            boolean isFirst = true;
            for (int i = 0, length = hc.length(); i < length; i++) {
                if (i > 0) {
                    isFirst = false;
                }
                int num = DYNumberUtils.toInt(hc.charAt(i) + "");
                // The builder text is read fresh on every pass, so each image call sees the digits
                // already appended before it.
                broadcastInfo.appendImage(DYBaseApplication.getInstance(), broadcastInfo.getBuilder().toString(), " ", COMBO_DIGIT_ICONS[num], isFirst);
            }
        }
    }

    /**
     * 构造 - 礼物全站
     */
    public static LPBroadcastInfo buildGiftGlobal(GiftGlobalBean bean) {
        // Returns null when the bean reports that the broadcast should not be shown.
        LPBroadcastInfo broadcastInfo = null;
        if (!bean.shouldShowBroadcast()) {//不显示广播
            return broadcastInfo;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        broadcastInfo = new LPBroadcastInfo(builder);

        // The gift image is a sixth of the screen width and sits on an eight-space placeholder.
        float giftUrlWidth = DYWindowUtils.getScreenWidth() / 6.0F;

        broadcastInfo.appendImageUrl("        ", bean.getGiftUrl(), giftUrlWidth);
        // When the current room differs from the gift's room, the sentence names sender, receiver
        // and gift. Inside that room, a shorter line built from gift_in_now_room is used.
        if (!TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), bean.getDrid())) {
            broadcastInfo.appendText(bean.getSn(), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
            builder.append("送给");
            broadcastInfo.appendText(bean.getDn(), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
            builder.append("1个").append(bean.getGn());

            if (TextUtils.equals(bean.getGb(), "0")) {

                // The "！" is appended uncoloured first; substring(1) then strips it from the
                // literal so only the remaining invitation, e.g. 快来围观吧~, is orange. A getGb()
                // other than "0" or "1" leaves the sentence without a tail.
                builder.append("！");
                broadcastInfo.appendText("！快来围观吧~".substring(1), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
            } else if (TextUtils.equals(bean.getGb(), "1")) {

                builder.append("！");
                broadcastInfo.appendText("！点击进入房间开启鱼丸宝箱~".substring(1), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
            }
        } else {
            // In the gift's own room, sender, the gift_in_now_room text and the gift name are
            // appended plainly, with no orange pieces.
            builder.append(bean.getSn()).append(DYBaseApplication.getInstance().getResources().getString(R.string.gift_in_now_room)).append(bean.getGn()).append("!");
        }

        // The source bean is attached to the info alongside the text in both room cases.
        broadcastInfo.setGiftGlobal(bean);

        return broadcastInfo;
    }

    /**
     * 构造 - 你和排名第几的差距缩小到gap广播
     */
    public static LPBroadcastInfo buildNotifyGap(NotifyGapBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        // For getCg() "50" and getNl() "3", this builds 继续赠送50点贡献值您就可以升到周榜第3名! after an up icon,
        // with the amount and the rank in orange.
        broadcastInfo.appendImage(DYBaseApplication.getInstance(), "  ", R.drawable.up_icon);
        builder.append("继续赠送");
        broadcastInfo.appendText(bean.getCg() + "点", DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        builder.append("贡献值您就可以升到周榜");
        broadcastInfo.appendText("第" + bean.getNl() + "名", DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        builder.append("!");
        return broadcastInfo;
    }

    /**
     * 构造 - 礼物称号
     */
    public static LPBroadcastInfo buildGiftTitle(GiftTitleBean bean) {

        // The value named roomId is getGt(). It is the key for both the title icon and the
        // MedalInfoManager cost and name lookups.
        String roomId = bean.getGt();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        broadcastInfo.appendGiftTitleIcon(DYBaseApplication.getInstance(), bean.getGt());
        broadcastInfo.appendText(bean.getUnn(), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        builder.append(" 今天赠送礼物超过");

        broadcastInfo.appendText(MedalInfoManager.getInstance().getMedalCost(roomId) + "鱼翅",
                DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        builder.append(",获得房间");

        broadcastInfo.appendText(MedalInfoManager.getInstance().getMedalName(roomId),
                DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        builder.append("称号!");

        return broadcastInfo;
    }

    /**
     * 构造 - 排名上升
     */
    public static LPBroadcastInfo buildRankUp(RankUpBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        broadcastInfo.appendImage(DYBaseApplication.getInstance(), "  ", R.drawable.up_icon);
        broadcastInfo.appendText(bean.getNk(), DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        // getTypeName() fills the chat_msg_list_up_to format between the nickname and the orange
        // rank; for example, rank 2 shows 第2名.
        builder.append(String.format(DYBaseApplication.getInstance().getString(R.string.chat_msg_list_up_to), bean.getTypeName()));
        broadcastInfo.appendText("第" + bean.getRn() + "名", DYBaseApplication.getInstance().getResources().getColor(R.color.lib_text_color_orange));
        builder.append("!");

        return broadcastInfo;
    }

    /**
     * 构造 - 神秘皇帝
     */
    public static LPBroadcastInfo buildEmperorPush(EmperorPushBean bean) {
        // A null bean is logged and returns null. With empty content, a fixed sentence is built:
        // the anonymous label when the nickname is blank, else 皇帝 followed by the nickname in
        // yellow.
        int librarySdkNameColor = Color.parseColor("#ffff33");
        LPBroadcastInfo broadcastInfo = null;
        if (bean == null) {
            MasterLog.info("EmperorRecommendationEvent", "emperorRecommendationEvent:空");
        } else {
            if (bean.getContent() == null || bean.getContent().isEmpty()) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                broadcastInfo = new LPBroadcastInfo(builder);
                if (bean.getNickName() == null || bean.getNickName().trim().isEmpty()) {
                    broadcastInfo.appendText("神秘皇帝", librarySdkNameColor);
                } else {
                    broadcastInfo.appendText("皇帝 ", Color.WHITE);
                    broadcastInfo.appendText(bean.getNickName(), librarySdkNameColor);
                }
                broadcastInfo.appendText(" 正在推荐本直播间上热门 ", Color.WHITE);

                // A snapshot of the text before the trailing rank-up icon, handed to appendImage
                // with true.
                String chat = broadcastInfo.getBuilder().toString();
                broadcastInfo.appendImage(DYBaseApplication.getInstance(), chat, " ", R.drawable.ic_rank_up, true);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                broadcastInfo = new LPBroadcastInfo(builder);
                // Starts empty so that, with a blank nickname, the loop below adds nothing after
                // the fixed sentence.
                String[] astContent = new String[0];
                if (bean.getNickName() == null || bean.getNickName().trim().isEmpty()) {
                    broadcastInfo.appendText("神秘皇帝", librarySdkNameColor);
                    broadcastInfo.appendText(" 正在推荐本直播间上热门 ", Color.WHITE);
                } else {
                    // The regex escapes match the literal placeholder "{$nickname}". Both
                    // replaceAll and split read their arguments as regular expressions, so the
                    // nickname is quoted to be taken literally in both.
                    String content = bean.getContent().replaceAll("\\u007b\\u0024nickname\\u007d", Matcher.quoteReplacement(bean.getNickName()));
                    // Splitting on the quoted nickname and re-inserting it between the pieces lets
                    // the nickname be coloured on its own. For example, content "A {$nickname} B"
                    // with nickname Bob yields pieces "A " and " B", appended as "A  " in white,
                    // Bob in yellow, and " B " in white.
                    astContent = content.split(Pattern.quote(bean.getNickName()));
                }
                for (int i = 0, length = astContent.length; i < length; i++) {
                    broadcastInfo.appendText(astContent[i] + " ", Color.WHITE);
                    // The nickname goes only between pieces, never after the last one.
                    if (i < (length - 1)) {
                        broadcastInfo.appendText(bean.getNickName(), librarySdkNameColor);
                    }
                }
                String chat = broadcastInfo.getBuilder().toString();
                broadcastInfo.appendImage(DYBaseApplication.getInstance(), chat, " ", R.drawable.ic_rank_up, true);
            }
        }

        return broadcastInfo;
    }

    /**
     * 构造 - 分区排名上升及其他分类广播
     */
    public static LPBroadcastInfo buildCateRankUp(CateRankUpBean bean, String style) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        // The style argument is checked first for "cbcr" and "psb". Only if neither matches are
        // the bean's type and flags tested, in the order written. When nothing matches, the empty
        // info is returned rather than null.
        int nickNameColor = DYBaseApplication.getInstance().getResources().getColor(R.color.lib_horn_nick_name);

        if (TextUtils.equals(style, "cbcr")) {
            broadcastInfo.appendText("恭喜主播", Color.WHITE);
            broadcastInfo.appendText(" " + bean.getNick() + " ", nickNameColor);
            broadcastInfo.appendText("在", Color.WHITE);
            broadcastInfo.appendText(" " + bean.getCatename() + " ", nickNameColor);
            broadcastInfo.appendText("分区排名上升到", Color.WHITE);
            // An unparsable idx becomes 0. Ranks 1 to 3 appear as one piece in the nickname colour
            // at size 16, e.g. idx "2" gives " 第2名 ". Any other rank, e.g. "5", is split into a
            // white 第, a coloured 5 and a white 名.
            int idx = DYNumberUtils.parseInt(bean.getIdx(), 0);
            if (idx > 0 && idx < 4) {
                broadcastInfo.appendSizedText(" 第" + bean.getIdx() + "名 ", nickNameColor, 16);
            } else {
                broadcastInfo.appendText("第", Color.WHITE);
                broadcastInfo.appendText(bean.getIdx(), nickNameColor);
                broadcastInfo.appendText("名", Color.WHITE);
            }
            // cbcr and psb both attach the bean with setRankUp; the type-based branches below do
            // not.
            broadcastInfo.setRankUp(bean);
        } else if (TextUtils.equals(style, "psb")) {
            broadcastInfo.appendText(" " + bean.getNick() + " " + "的直播间完成520爆灯，和心爱的主播来嘉年华约会吧！",
                    Color.parseColor("#FF6CCC"));
            broadcastInfo.setRankUp(bean);
        } else if (TextUtils.equals(bean.getType(), "redirectnw")) {

            // A non-blank nickname is shown after the noble_named_level_6 label. A blank one is
            // replaced by the emperor_misery text alone.
            if (bean.getNickname() != null && !bean.getNickname().trim().isEmpty()) {
                broadcastInfo.appendText(DYBaseApplication.getInstance().getResources().getString(R.string.noble_named_level_6) + " ", Color.WHITE);
                broadcastInfo.appendText(bean.getNickname(), Color.parseColor("#ffff33"));
            } else {
                broadcastInfo.appendText(DYBaseApplication.getInstance().getResources().getString(R.string.emperor_misery), Color.parseColor("#ffff33"));
            }

            // If the target room matches the room held by either RoomInfoManager or
            // UserRoomInfoManager, the self-introduction wording is used. Otherwise the target
            // anchor's nickname is named between two resource strings.
            if (TextUtils.equals(bean.getRid(), RoomInfoManager.getInstance().getRoomId())
                    || TextUtils.equals(bean.getRid(), UserRoomInfoManager.getInstance().getRoomId())) {
                broadcastInfo.appendText(" " + DYBaseApplication.getInstance().getResources().getString(R.string.emperor_introduce_self) + " ", Color.WHITE);
            } else {
                broadcastInfo.appendText(" " + DYBaseApplication.getInstance().getResources().getString(R.string.emperor_introduce) + " ", Color.WHITE);
                broadcastInfo.appendText(bean.getRnickname(), Color.parseColor("#ffff33"));
                broadcastInfo.appendText(" " + DYBaseApplication.getInstance().getResources().getString(R.string.emperor_anchor) + " ", Color.WHITE);
            }
            String chat = broadcastInfo.getBuilder().toString();
            broadcastInfo.appendImage(DYBaseApplication.getInstance(), chat, " ", R.drawable.ic_rank_up, true);
        } else if (TextUtils.equals(bean.getType(), "apkwb")) { // 直播间pk信息 连麦PK
            LinkPkAllBroadcastBean pkAllBean = bean.getBroadcastBean();
            // A missing PK bean or either missing anchor name returns the empty info, not null.
            if (pkAllBean == null || pkAllBean.getAn() == null || pkAllBean.getBn() == null) {
                return broadcastInfo;
            } else {
                broadcastInfo.appendText("\"", Color.WHITE);
                broadcastInfo.appendText(pkAllBean.getAn(), nickNameColor);
                broadcastInfo.appendText("\"正在与\"", Color.WHITE);
                broadcastInfo.appendText(pkAllBean.getBn(), nickNameColor);
                broadcastInfo.appendText("\"连麦PK，战况惨烈，快来围观吧~", Color.WHITE);
            }
        } else if (TextUtils.equals(bean.getType(), "privilege_gbc")) { //特权用户广播
            // Privilege broadcasts need a config for getParam(). Without one, or when
            // Color.parseColor rejects its font colour string, null is returned.
            PrivilegeBrcConfigBean privilegeBrcConfigBean = BroadcastRelativeManager.getInstance().getPrivilegeConfig(bean.getParam());
            if (privilegeBrcConfigBean == null) {
                return null;
            } else {
                String style2 = DYBaseApplication.getInstance().getResources().getString(R.string.live_broadcast_content);
                // The getOnn() name fills live_broadcast_content and is drawn in the config's font
                // colour.
                String content = String.format(style2, bean.getOnn());
                try {
                    broadcastInfo.appendText(content, Color.parseColor(privilegeBrcConfigBean.getFontColor()));
                } catch (Exception e) {
                    return null;
                }
            }
        } else if (bean.isNobleYear()) {
            // These flag branches render HTML string resources through Html.fromHtml and cast the
            // result to SpannableStringBuilder before appending it.
            broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(R.string.noble_year_broadcast, bean.getOnn())));
        } else if (bean.isLoveFightEnergyType()) {
            broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(R.string.love_fight_broadcast_energy, bean.getOnn())));
        } else if (bean.isLoveFightTimeType()) {
            broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(R.string.love_fight_broadcast_time, bean.getOnn())));
        } else if (bean.isMotorCade()) {
            broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(R.string.motor_broadcast, bean.getMn(), bean.getOnn())));
        } else if (bean.isStarLight()) {
            broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(R.string.star_light_broadcast, bean.getOnn())));
        } else if (bean.isFansHour()) {
            if (TextUtils.isEmpty(bean.getNick())) {
                broadcastInfo = null;
            } else {
                // The hour shown is one less than getHour(), with "0" wrapping to "23"; for
                // example, "15" becomes "14". An empty hour leaves the placeholder empty, and an
                // empty nick gives null.
                String hourResult = "";
                if (TextUtils.equals(bean.getHour(), "0")) {
                    hourResult = "23";
                } else if (!TextUtils.isEmpty(bean.getHour())) {
                    hourResult = String.valueOf(DYNumberUtils.toInt(bean.getHour()) - 1);
                }
                broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(R.string.march_fans_hour_broadcast, bean.getNick(), hourResult)));
            }
        } else if (bean.isFansBoss()) {
            List<String> bossNames = bean.getBoss();
            StringBuilder nicknames = new StringBuilder();
            // A null boss list gives null. Up to three names are joined, and each name longer than
            // 6 characters is cut to 6 plus "...". Separators follow the first two names when
            // there are 3 or more, or the first name when there are exactly 2. For example,
            // [abcdefgh, b, c, d] yields "abcdef...、 b、 c".
            if (bossNames != null && bossNames.size() >= 0) {
                for (int j = 0; j < bossNames.size() && j < 3; j++) {
                    if (bossNames.get(j).length() > 6) {
                        nicknames.append(bossNames.get(j).substring(0, 6)).append("...");
                    } else {
                        nicknames.append(bossNames.get(j));
                    }
                    if (bossNames.size() > 2 && j < 2) {
                        nicknames.append("、 ");
                    } else if (bossNames.size() > 1 && bossNames.size() <= 2 && j < 1) {
                        nicknames.append("、 ");
                    }
                }
                broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(R.string.march_fans_boss_broadcast, nicknames)));
            } else {
                broadcastInfo = null;
            }
        } else if (bean.isEnergyPenpen()) {
            Resources resource = DYBaseApplication.getInstance().getResources();
            // The icon depends on screen orientation. The room id and type 41 are set on the info
            // for this entry.
            broadcastInfo.appendImage(DYBaseApplication.getInstance(), " ", DYWindowUtils.isLandscape() ? R.drawable.energy_ic_broadcast_horizontal : R.drawable.energy_ic_broadcast_vertical);
            broadcastInfo.appendText(bean.getDn(), resource.getColor(R.color.lib_text_color_orange));
            broadcastInfo.appendText(resource.getString(R.string.energy_penpen_activity_broadcast), Color.WHITE);
            broadcastInfo.setRoomId(bean.getDrid());
            broadcastInfo.setType(41);

        } else if (bean.isFoolsDay()) {
            String nickNameOrigin = bean.getSonn();
            String nickNameAcceptor = bean.getDonn();
            // Both the attacker's and the target's nicknames are required, otherwise null. The
            // room id comes from getRid().
            if (TextUtils.isEmpty(nickNameOrigin) || TextUtils.isEmpty(nickNameAcceptor)) {
                broadcastInfo = null;
            } else {
                broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(R.string.fool_attack_killed, nickNameOrigin, nickNameAcceptor)));
                broadcastInfo.setRoomId(bean.getRid());
            }

        }
        return broadcastInfo;
    }

    /**
     * 构造 - 粉丝等级提升
     */
    public static LPBroadcastInfo buildFansLevelUp(BlabBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        // Builds 恭喜 name 粉丝等级升至 N级, with the name and the level in the horn nickname colour; for
        // example, getBl() "5" shows 5级.
        int nickNameColor = DYBaseApplication.getInstance().getResources().getColor(R.color.lib_horn_nick_name);

        broadcastInfo.appendText("恭喜", Color.WHITE);
        broadcastInfo.appendText(bean.getNn() + " ", nickNameColor);
        broadcastInfo.appendText("粉丝等级升至", Color.WHITE);
        broadcastInfo.appendText(bean.getBl() + "级", nickNameColor);
        broadcastInfo.appendText(",主播更爱你咯", Color.WHITE);
        return broadcastInfo;
    }


    /**
     * 构造 - 分区喇叭
     */
    public static LPBroadcastInfo buildCategoryHorn(CategoryHornBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        int nickNameColor = DYBaseApplication.getInstance().getResources().getColor(R.color.lib_horn_nick_name);

        // Appends the sender, the message with an opening bracket, the origin room nickname, then
        // the horn_room_info resource. The bean is attached with setHorn.
        broadcastInfo.appendText(bean.getUnk() + ":", nickNameColor);
        broadcastInfo.appendText(bean.getChatmsg() + "（", Color.WHITE);
        broadcastInfo.appendText(bean.getOnk(), nickNameColor);
        broadcastInfo.appendText(DYBaseApplication.getInstance().getResources().getString(R.string.horn_room_info), Color.WHITE);
        broadcastInfo.setHorn(bean);

        return broadcastInfo;
    }


    /**
     * 构造 - 第一次购买6元爵位
     */
    public static LPBroadcastInfo buildFirstRecharge6(AdornFirstRecharge6Event event) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        broadcastInfo.appendText(DYBaseApplication.getInstance().getResources().getString(R.string.frist_6_part1), Color.WHITE);
        // The nickname comes from the event's first6RmbBroadcast field and sits in yellow between
        // two resource strings. setCode marks the info with "1101".
        broadcastInfo.appendText(event.first6RmbBroadcast.getNn(), Color.YELLOW);
        broadcastInfo.appendText(DYBaseApplication.getInstance().getResources().getString(R.string.frist_6_part2), Color.WHITE);
        broadcastInfo.setCode("1101");

        return broadcastInfo;
    }

    /**
     * 构造 - 主播能量任务解锁
     */
    public static LPBroadcastInfo buildEnergyTask(EnergyAnchorTaskBroadcastBean taskBroadcastBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        Resources resource = DYBaseApplication.getInstance().getResources();
        // Landscape and portrait use different icons. The task name fills
        // energy_task_unlocked_broadcast, and the room id and type 14 are set.
        broadcastInfo.appendImage(DYBaseApplication.getInstance(), " ", DYWindowUtils.isLandscape() ? R.drawable.energy_ic_broadcast_horizontal : R.drawable.energy_ic_broadcast_vertical);
        broadcastInfo.appendText(taskBroadcastBean.getDn(), resource.getColor(R.color.lib_text_color_orange));
        broadcastInfo.appendText(resource.getString(R.string.energy_task_unlocked_broadcast, taskBroadcastBean.getTn()), Color.WHITE);
        broadcastInfo.setRoomId(taskBroadcastBean.getDRid());
        broadcastInfo.setType(14);

        return broadcastInfo;
    }

    /**
     * 构造 - PK开始广播
     */
    public static LPBroadcastInfo buildLinkPkStart(LinkPkBroadcastBean broadcastBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        int nickNameColor = DYBaseApplication.getInstance().getResources().getColor(R.color.lib_horn_nick_name);

        // When either anchor is missing, the empty info is returned, not null.
        if (broadcastBean.getAi() == null || broadcastBean.getBi() == null) {
            return broadcastInfo;
        } else {
            broadcastInfo.appendText("\"", Color.WHITE);
            broadcastInfo.appendText(broadcastBean.getAi().getNn(), nickNameColor);
            broadcastInfo.appendText("\"正在与\"", Color.WHITE);
            broadcastInfo.appendText(broadcastBean.getBi().getNn(), nickNameColor);
            broadcastInfo.appendText("\"连麦PK，战况惨烈，快来围观吧~", Color.WHITE);
        }
        return broadcastInfo;
    }

    /**
     * 构造 - PK结束广播
     */
    public static LPBroadcastInfo buildLinkPkResult(LinkPkBroadcastBean broadcastBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        // A missing user or anchor entry on either side returns the empty info. A tie, compared
        // after parsing both counts, returns null.
        if (broadcastBean.getUa() == null || broadcastBean.getUb() == null) {
            return broadcastInfo;
        } else if (broadcastBean.getAi() == null || broadcastBean.getBi() == null) {
            return broadcastInfo;
        }

        int nickNameColor = DYBaseApplication.getInstance().getResources().getColor(R.color.lib_horn_nick_name);

        // 1. 判断胜利者
        if (DYNumberUtils.toInt(broadcastBean.getAc()) == DYNumberUtils.toInt(broadcastBean.getBc())) {
            // 平局, 不下发广播
            return null;
        }

        // Side A wins when getAc() parses larger than getBc(). The winning side supplies the user
        // name, the anchor nickname and the amount in getCb().
        String usernameWin = DYNumberUtils.toInt(broadcastBean.getAc())
                > DYNumberUtils.toInt(broadcastBean.getBc()) ? broadcastBean.getUa().getNn() : broadcastBean.getUb().getNn();

        String nicknameUserWin = DYNumberUtils.toInt(broadcastBean.getAc())
                > DYNumberUtils.toInt(broadcastBean.getBc()) ? broadcastBean.getAi().getNn() : broadcastBean.getBi().getNn();

        String cbCouponApprove = DYNumberUtils.toInt(broadcastBean.getAc())
                > DYNumberUtils.toInt(broadcastBean.getBc()) ? broadcastBean.getUa().getCb() : broadcastBean.getUb().getCb();

        // A winner amount of 0 returns null. The amount is shown divided by 100 with integer
        // division, e.g. "1250" shows 12.
        if (DYNumberUtils.toInt(cbCouponApprove) == 0) {
            return null;
        }

        broadcastInfo.appendText("\"", Color.WHITE);
        broadcastInfo.appendText(usernameWin, nickNameColor);
        broadcastInfo.appendText("\"为主播\"", Color.WHITE);
        broadcastInfo.appendText(nicknameUserWin, nickNameColor);
        broadcastInfo.appendText("\"送出", Color.WHITE);
        broadcastInfo.appendText(DYNumberUtils.toInt(cbCouponApprove) / 100 + "", nickNameColor);
        broadcastInfo.appendText("，助力主播获取胜利!", Color.WHITE);

        return broadcastInfo;
    }

    /**
     * 构造 - PK状态广播
     */
    public static LPBroadcastInfo buildLinkPkState(LinkPkStateBean broadcastResult) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        // A missing user or anchor returns the empty info, and a tie returns null. Unlike
        // buildLinkPkResult, the sender and the amount always come from getUi() whichever side
        // wins; only the anchor nickname follows the winner.
        if (broadcastResult.getUi() == null) {
            return broadcastInfo;
        } else if (broadcastResult.getAi() == null || broadcastResult.getBi() == null) {
            return broadcastInfo;
        }

        int nickNameColor = DYBaseApplication.getInstance().getResources().getColor(R.color.lib_horn_nick_name);

        // 1. 判断胜利者
        if (DYNumberUtils.toInt(broadcastResult.getAc())
                == DYNumberUtils.toInt(broadcastResult.getBc())) {
            // 平局, 不下发广播
            return null;
        }

        String nicknameUserWin = DYNumberUtils.toInt(broadcastResult.getAc())
                > DYNumberUtils.toInt(broadcastResult.getBc()) ? broadcastResult.getAi().getNn()
                : broadcastResult.getBi().getNn();

        // A zero amount returns null. The value shown is getCb() divided by 100 with integer
        // division, so 99 would show 0 and 250 shows 2.
        int cbCouponApprove = DYNumberUtils.toInt(broadcastResult.getUi()
                .getCb());

        if (cbCouponApprove == 0) {
            return null;
        }

        broadcastInfo.appendText("\"", Color.WHITE);
        broadcastInfo.appendText(broadcastResult.getUi().getNn(), nickNameColor);
        broadcastInfo.appendText("\"为主播\"", Color.WHITE);
        broadcastInfo.appendText(nicknameUserWin, nickNameColor);
        broadcastInfo.appendText("\"送出", Color.WHITE);
        broadcastInfo.appendText(cbCouponApprove / 100 + "", nickNameColor);
        broadcastInfo.appendText("，助力主播获取胜利!", Color.WHITE);

        return broadcastInfo;
    }


    /**
     * 构造 - 全局超级弹幕广播
     */
    public static LPBroadcastInfo buildPlatSuperDanmu(PlatSuperDanmuBean bean) {

        Context appContext = DYBaseApplication.getInstance().getApplicationContext();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        // The title is formatted into the super_danmu_tail resource before any ordering is
        // decided.
        StringBuffer sbChatMsg = new StringBuffer(appContext.getString(R.string.super_danmu_tail, bean.getTitle()));

        // For KEY_REVERSE remarks, the characters are reversed with StringBuffer.reverse ("abc"
        // becomes "cba") and the horn icon is appended after the text with true. Otherwise the
        // icon comes first.
        if (TextUtils.equals(bean.getRemark(), PlatSuperDanmuBean.KEY_REVERSE)) {
            String chatMsg = sbChatMsg.reverse().toString();
            broadcastInfo.appendText(chatMsg, appContext.getResources().getColor(R.color.lib_text_color_orange));
            broadcastInfo.appendImage(appContext, chatMsg, " ", R.drawable.horn_icon, true);
        } else {
            broadcastInfo.appendImage(appContext, " ", R.drawable.horn_icon);
            broadcastInfo.appendText(sbChatMsg.toString(), appContext.getResources().getColor(R.color.lib_text_color_orange));
        }


        return broadcastInfo;
    }

    /**
     * 构造 - 十月小时榜冠军已产生
     */
    public static LPBroadcastInfo buildOctoberHourChampion(AnultpBean broadcastBean) {

        Context appContext = DYBaseApplication.getInstance().getApplicationContext();

        LPBroadcastInfo broadcastInfo;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        broadcastInfo = new LPBroadcastInfo(builder);

        // The anchor label is appended before validation. An empty getNkn() or a getHrid() of "0"
        // discards it and returns null.
        broadcastInfo.appendText(appContext.getString(R.string.october_ceremony_anchor), Color.WHITE);
        if (TextUtils.isEmpty(broadcastBean.getNkn())
                || "0".equals(broadcastBean.getHrid())) {
            broadcastInfo = null;
        } else {
            broadcastInfo.appendText(" " + broadcastBean.getNkn() + " ", Color.parseColor("#ff5500"));

            // The champion's hour is getHrct() minus 1, clamped at 0; for example, "10" gives 9
            // and "0" gives 0.
            int finalHour = DYNumberUtils.toInt(broadcastBean.getHrct()) - 1;
            broadcastInfo.appendText(appContext.getString(R.string.october_ceremony_time, Math.max(finalHour, 0) + ""), Color.WHITE);
            broadcastInfo.appendText(appContext.getString(R.string.october_ceremony_hour_champion), Color.parseColor("#ff5500"));
            broadcastInfo.appendText(appContext.getString(R.string.october_ceremony_addtion), Color.WHITE);
        }


        return broadcastInfo;
    }

    /**
     * 构造 - 十月日榜已产生
     */
    public static LPBroadcastInfo buildOctoberDay(AnndayBean broadcastBean) {

        Context appContext = DYBaseApplication.getInstance().getApplicationContext();

        LPBroadcastInfo broadcastInfo;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        broadcastInfo = new LPBroadcastInfo(builder);

        // An empty getDaynkn() returns null. Otherwise white parts alternate with the nickname and
        // day_p2, both in the same gold colour.
        if (TextUtils.isEmpty(broadcastBean.getDaynkn())) {
            broadcastInfo = null;
        } else {
            broadcastInfo.appendText(appContext.getString(R.string.october_ceremony_anchor), Color.WHITE);

            broadcastInfo.appendText(" " + broadcastBean.getDaynkn() + " ", Color.parseColor("#ffdb6e"));
            broadcastInfo.appendText(appContext.getString(R.string.october_ceremony_day_p1), Color.WHITE);

            broadcastInfo.appendText(appContext.getString(R.string.october_ceremony_day_p2), Color.parseColor("#ffdb6e"));

            broadcastInfo.appendText(appContext.getString(R.string.october_ceremony_day_p3), Color.WHITE);
        }

        return broadcastInfo;
    }

    /**
     * 构造 - 直播间内广播 礼物全站
     */
    public static LPBroadcastInfo buildGiftGlobalInRoom(GiftGlobalBean giftProto) {

        Context appContext = DYBaseApplication.getInstance().getApplicationContext();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        // When getRid() differs from getDrid(), the receiving anchor is named followed by 的; when
        // they are equal, 本 is used. Either way the rhythm_prop_broadcast_info text ends the line
        // and the bean is attached.
        broadcastInfo.appendText(giftProto.getSn(), appContext.getResources().getColor(R.color.lib_white));
        broadcastInfo.appendText("在", Color.BLACK);

        if (!TextUtils.equals(giftProto.getRid(), giftProto.getDrid())) {

            broadcastInfo.appendText(giftProto.getDn(), appContext.getResources().getColor(R.color.lib_white));
            broadcastInfo.appendText("的", Color.BLACK);
            broadcastInfo.appendText(appContext.getResources().getString(R.string.rhythm_prop_broadcast_info), Color.BLACK);
        } else {
            broadcastInfo.appendText("本", Color.BLACK);
            broadcastInfo.appendText(appContext.getResources().getString(R.string.rhythm_prop_broadcast_info), Color.BLACK);
        }

        broadcastInfo.setGiftGlobal(giftProto);

        return broadcastInfo;
    }

    /**
     * 构造 - 直播间内广播 恋爱话题
     */
    public static LPBroadcastInfo buildLoveTopic(HlbBroadcastBean lovetopic) {

        Context appContext = DYBaseApplication.getInstance().getApplicationContext();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        // Two nicknames in orange sit between brown pieces. The watch invitation is added only
        // when getDrid() matches neither RoomInfoManager's nor UserRoomInfoManager's room.
        broadcastInfo.appendText(appContext.getResources().getString(R.string.author), Color.parseColor("#602222"));
        broadcastInfo.appendText(" " + lovetopic.getOnick() + " ", Color.parseColor("#fc580f"));
        broadcastInfo.appendText(appContext.getResources().getString(R.string.love_topic_broadcast), Color.parseColor("#602222"));
        broadcastInfo.appendText(" " + lovetopic.getUnick() + " ", Color.parseColor("#fc580f"));

        if (!TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), lovetopic.getDrid())
                && !TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), lovetopic.getDrid())) {
            broadcastInfo.appendText(appContext.getResources().getString(R.string.love_topic_watch), Color.parseColor("#602222"));
        }

        return broadcastInfo;
    }

    /**
     * 构造 - 猜答题
     */
    public static LPBroadcastInfo buildQuizEarnMax(QuizEarnMaxItem earning_statics) {

        // Returns null for a null item, an earning count of "0", or an empty user name.
        if (earning_statics == null || earning_statics == null
                || "0".equals(earning_statics.getEarning_count())
                || TextUtils.isEmpty(earning_statics.getUser_name())) {
            return null;
        }

        Context appContext = DYBaseApplication.getInstance().getApplicationContext();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        String username = "" + earning_statics.getUser_name();

        String earnCount = "" + earning_statics.getEarning_count();
        float earnCountFloat = DYNumberUtils.toFloat(earning_statics.getEarning_count());
        // Counts of 10000 or more are shown in units of 万 with one decimal: the value divided by
        // 1000 is rounded, then divided by 10. For example, 123456 gives 123, then 12.3, shown as
        // 12.3万, and 10000 shows 1.0万. Smaller counts keep the raw string.
        if (earnCountFloat >= 10000) {
            earnCount = new DecimalFormat("0.0").format(Math.round(earnCountFloat / 1000.0F) / 10.0) + "万";
        }

        broadcastInfo.appendText(appContext.getResources().getString(R.string.chat_msg_congratulations), Color.parseColor("#781c00"));
        broadcastInfo.appendText("" + username, Color.parseColor("#e63100"));
        broadcastInfo.appendText(appContext.getResources().getString(R.string.quiz_broadcast_join), Color.parseColor("#781c00"));
        broadcastInfo.appendText(String.format(appContext.getResources().getString(R.string.quiz_broadcast_maxeran), earnCount), Color.parseColor("#e63100"));
        broadcastInfo.appendText(appContext.getResources().getString(R.string.quiz_broadcast_up), Color.parseColor("#781c00"));

        return broadcastInfo;
    }

    /**
     * 构造 - 水友商铺
     */
    public static LPBroadcastInfo buildShopBroadcast(ShopBrodacastBean entity) {

        // Requires a non-null entity with both a user name and an item name, else null.
        if (entity == null || TextUtils.isEmpty(entity.getUn()) || TextUtils.isEmpty(entity.getGn())) {
            return null;
        }

        Context appContext = DYBaseApplication.getInstance().getApplicationContext();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        String username = entity.getUn();
        String giftname = entity.getGn();

        broadcastInfo.appendText(username, Color.parseColor("#fff000"));
        broadcastInfo.appendText(appContext.getResources().getString(R.string.shop_broadcast_change), Color.parseColor("#ffffff"));
        broadcastInfo.appendText(giftname, Color.parseColor("#fff000"));
        broadcastInfo.appendText(appContext.getResources().getString(R.string.shop_broadcast_up), Color.parseColor("#ffffff"));

        return broadcastInfo;
    }

    /**
     * 构造 - 三月粉丝活动 最大头的壕
     */
    public static LPBroadcastInfo buildBiggestFans(String nickname, String rateLabel) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);

        // Both arguments fill the HTML resource, which is parsed with Html.fromHtml and cast to
        // SpannableStringBuilder.
        broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(R.string.march_fans_bigest_broadcast, nickname, rateLabel)));

        return broadcastInfo;
    }

    /**
     * 构造 - 愚人节 整蛊值广播
     */
    public static LPBroadcastInfo buildFoolPrank(FoolPrankAttackBean broadcastBean) {
        // Four room ids decide the case. Only a broadcast whose getRid() equals getCurrRid()
        // continues; any other returns null.
        String currentRid = broadcastBean.getRid(); // 服务器推送的房间号
        String sourceRid = broadcastBean.getSrid(); // 拍砖人房间号
        String destRid = broadcastBean.getDrid();   // 被砸人的房间号
        String currRid = broadcastBean.getCurrRid();

        // 只处理当前房间的广播
        if (!TextUtils.equals(currentRid, currRid)) {
            return null;
        }

        String attack = broadcastBean.getAb(); // 整蛊值
        long lAttack = DYNumberUtils.toLong(attack);
        String npi = broadcastBean.getNp();    // 减对方整蛊值，单位分
        // getNp() is divided by 100 with long division before any check, so any value under 100,
        // such as "99", counts as 0 below.
        long lNpi = DYNumberUtils.toLong(npi) / 100;
        String sourceNickName = broadcastBean.getSname();
        String destNickName = broadcastBean.getDname();

        String npiStr = String.valueOf(lNpi);
        String attackStr = String.valueOf(lAttack);

        boolean isOriginator = true;  // isOriginator 为true表示的是拍砖人！isOriginator 为false表示的是被砸人！
        String nickName = "";

        // The current room is the attacker's when it equals getSrid() and the attack value is 0.
        // It is the target's when it equals getDrid() and the reduced amount is 0. Any other case,
        // or a missing nickname for the chosen side, gives null.
        if (TextUtils.equals(currentRid, sourceRid) && lAttack == 0) {
            isOriginator = true;
            nickName = TextUtils.isEmpty(destNickName) ? null : destNickName;
            if (TextUtils.isEmpty(nickName)) {
                return null;
            }
        } else if (TextUtils.equals(currentRid, destRid) && lNpi == 0) {
            isOriginator = false;
            nickName = TextUtils.isEmpty(sourceNickName) ? null : sourceNickName;
            if (TextUtils.isEmpty(nickName)) {
                return null;
            }
        } else {
            return null;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        // The originator template takes the target's name and the reduced amount. The acceptor
        // template takes the attacker's name and the attack value.
        broadcastInfo.appendSpannable((SpannableStringBuilder) Html.fromHtml(DYBaseApplication.getInstance().getString(isOriginator ? R.string.fool_attack_originator : R.string.fool_attack_acceptor, nickName, isOriginator ? npiStr : attackStr)));

        return broadcastInfo;
    }

    /**
     * 构造 - 我可能喜欢你广播
     */
    public static LPBroadcastInfo buildMayLoveGift(MayLoveGiftBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(builder);
        // The plane icon is sized to 25dp converted to pixels.
        broadcastInfo.appendSizedIcon(DYBaseApplication.getInstance(), "  ", R.drawable.may_love_plane, DYDensityUtils.dip2px(25.0F));
        // Color.BLACK is 0xFF000000, so the OR yields 0xFFFFEE00, an opaque yellow.
        broadcastInfo.appendText(bean.getUnk(), Color.BLACK | 0xFFFFEE00);
        broadcastInfo.appendText("向主播表白:", Color.WHITE);
        broadcastInfo.appendText(bean.getChatMessage(), Color.WHITE);
        // The bean is attached with setMayLove after all the text pieces.
        broadcastInfo.setMayLove(bean);

        return broadcastInfo;
    }
}
