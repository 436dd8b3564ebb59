/*
 * Builds ChatBean rows for the chat list from danmu, gift broadcast, deserve and room welcome
 * messages. Each row is a SpannableStringBuilder that the ChatBean wraps, so badge, image,
 * nickname and text appends all land in one styled string, in call order. Plain text is coloured
 * by appending it and then spanning the last appended length, so each span must follow its own
 * append directly. The builders read shared state: the reward list and welcome effects in the
 * application's global variables, noble symbols from NobleManager, tail images from
 * SharkKingConfigManager, and gift beans or bitmaps from GiftInfoManager or the hosting player
 * activity.
 */
package tv.douyu.misc.util;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.common.views.MyImageSpan;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.base.model.WelcomeEffectBean;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.activity.DanmuHelperActivity;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.SharkKingConfigManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.model.bean.TailDanmuBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;

public class ChatBeanUtil {

    private static final String LOG_TAG = "ZC_ChatBeanUtil";

    /**
     * A system message coloured with the danmu_system colour.
     */
    public static ChatBean fromText(String content) {
        return createColoredChatBean(content, CommonUtils.getColor(R.color.danmu_system));
    }

    /**
     * A single span colours the whole content; empty content gets no span.
     */
    public static ChatBean createColoredChatBean(String content, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ChatBean chatBean = new ChatBean(builder);
        if (!TextUtils.isEmpty(content))
            builder.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return chatBean;
    }

    /**
     * Full danmu row, in this order: role badge, noble symbol, user title, reward medals, fans
     * medal, rank badge, nickname, ": ", content, then an optional tail image. Returns null only
     * when the danmu bean is null.
     */
    public static ChatBean buildDanmuChatBean(Context context, DanmukuBean danmukuBean, boolean isVerticalScreen, boolean showRankInfo) {
        if (danmukuBean == null) {
            return null;
        }

        String uid = danmukuBean.getNickName();
        String rg = danmukuBean.getUserInfo().getRankGroup();
        String pg = danmukuBean.getUserInfo().getGiftType();
        // The default text colour follows orientation, black when vertical and white otherwise.
        // contentColor is later compared with it to decide whether the message brought its own
        // colour.
        int textColor = isVerticalScreen ? Color.BLACK : Color.WHITE;

        int contentColor = danmukuBean.getColor(textColor);

        SpannableStringBuilder danmuBuilder = new SpannableStringBuilder();
        ChatBean danmuBean = new ChatBean(danmuBuilder);
        // Noble danmu are marked VIP, with the noble background colour passed through
        // setFansLevel, and are also pinned below.
        if (danmukuBean.isNobleDanma()) {
            danmuBean.setVip(true);
            danmuBean.setFansLevel(context.getResources().getColor(R.color.bg_noble_danmu));
        }
        danmuBean.setHighlighted(true);
        danmuBean.addRoleBadge(context, rg, pg);
        danmuBean.setPinned(danmukuBean.isNobleDanma());
        danmuBean.setFansDanmu(danmukuBean.isFansDanmu());
        boolean isNoble = danmukuBean.isNoble();
        // setSelf receives the noble flag of the sender.
        danmuBean.setSelf(isNoble);
        if (isNoble) {
            NobleSymbolBean nobleInfo = NobleManager.getInstance().getNobleSymbol(danmukuBean.getNl());
            // The noble symbol is capped at screen width / 3.5; for example, a 1080 px screen
            // gives about 308.6 px. The drawable is passed as a placeholder next to the symbol
            // URL.
            float maxWidth = DYWindowUtils.getScreenWidth() / 3.5f;
            if (nobleInfo != null) {
                danmuBean.appendImageWithPlaceholder("  ", R.drawable.icon_noble_no_symbol, nobleInfo.getSymbolPic1(), maxWidth);
            }
        }
        danmuBean.appendUserTitle(context, danmukuBean.getUserTitle(), 1f);
        // hasSpecialEffect is set when effect id 1500000004 appears anywhere in the list, even on
        // an entry the type check below skips. tailImage keeps the first tail image found.
        boolean hasSpecialEffect = false;
        String tailImage = "";
        if (danmukuBean.getEl() != null) {
            for (EffectBean effectBean : danmukuBean.getEl()) {
                if (TextUtils.equals("1500000004", effectBean.getEid()) && !hasSpecialEffect) {
                    //如果有鲨王效果
                    hasSpecialEffect = true;
                }
                // Only effects of type "1" add reward medals or tail images. An effect adds one
                // medal per reward whose id matches it.
                if (!TextUtils.equals(effectBean.getEtp(), "1"))
                    continue;
                // A null reward list just skips the medals; the tail image lookup below still
                // runs.
                if (SoraApplication.getInstance().getGlobalVaries().getRewardList() != null) {
                    for (RewardBean rewardBean : SoraApplication.getInstance().getGlobalVaries().getRewardList()) {
                        if (TextUtils.equals(effectBean.getEid(), rewardBean.getId())) {
                            danmuBean.appendImage("  ", rewardBean.getM_medal_img(), DYWindowUtils.getScreenWidth() / 2f);
                        }
                    }
                }
                // Once a tail image is found, later effects are not looked up, so the first effect
                // with a configured tail wins.
                if (TextUtils.isEmpty(tailImage)) {
                    TailDanmuBean tailBean = SharkKingConfigManager.getInstance().getTailDanmuMap().get(effectBean.getEid());
                    if (tailBean != null) {
                        tailImage = tailBean.getTailBigImg();
                    }
                }
            }
        }

        // The same user info object is attached to the bean and handed to the nickname span.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setNl(danmukuBean.getNl());
        userInfoBean.setContent(danmukuBean.getContent());
        userInfoBean.fillFrom(danmukuBean.getUserInfo());
        danmuBean.setUserInfo(userInfoBean);

        String nnk = danmukuBean.getBnn();
        String bl = danmukuBean.getBl();
        // A fans medal is added only when both the badge name and the badge level are non-empty.
        if (!TextUtils.isEmpty(nnk) && !TextUtils.isEmpty(bl)) {
            Drawable medal = FansMetalManager.getInstance().getFansMetal(context, danmukuBean.getBrid(), nnk, bl);
            danmuBean.addImageBadge(context, nnk, medal);
        }
        danmuBean.addRankBadge(context, danmukuBean.getUserLever());

        /**
         * uid字体颜色
         * 如果有“鲨王”效果 字体颜色为橙+红
         * 如果都不符合 就是道具默认颜色蓝色。
         */
        int uidColor = Color.parseColor("#2b92ff");
        // Nickname colour precedence, from lowest to highest: default blue, orange when
        // UserInfoManger.isNickname matches, #ff3000 for the special effect, then any message
        // colour that differs from the default. For example, a message carrying red from a
        // matching nickname ends with a red nickname.
        if (UserInfoManger.getInstance().isNickname(danmukuBean.getNickName())) {
            uidColor = context.getResources().getColor(R.color.text_color_orange);
        }
        if (hasSpecialEffect) {
            uidColor = Color.parseColor("#ff3000");
        }
        if (contentColor != textColor) {
            uidColor = contentColor;
        }
        danmuBean.appendNickName(uid, uidColor, userInfoBean);

        // The span starts at length minus the length of ": ", so it covers exactly the two
        // characters just appended, in the nickname colour.
        danmuBuilder.append(": ");
        danmuBuilder.setSpan(new ForegroundColorSpan(uidColor), danmuBuilder.length() - ": ".length(), danmuBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        danmuBuilder.append(danmukuBean.getContent());
        // The content span covers the last content-length characters; for example, content "hi"
        // after ": " spans the final two characters.
        danmuBuilder.setSpan(new ForegroundColorSpan(contentColor), danmuBuilder.length() - danmukuBean.getContent().length(), danmuBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The tail image follows the content and is capped at a third of the screen width, for
        // example 360 px on a 1080 px screen.
        if (!TextUtils.isEmpty(tailImage))  //如果有鲨王效果添加鲨王图片
            danmuBean.appendImage("  ", tailImage, DYWindowUtils.getScreenWidth() / 3f);
        return danmuBean;
    }

    /**
     * A lighter danmu row without fans medal, tail image, VIP background or fans-danmu flag. The
     * rank badge comes right after the user info is set. Noble danmu colour both the nickname and
     * the content with noble_color.
     */
    public static ChatBean buildBasicDanmuChatBean(Context context, DanmukuBean danmukuBean, boolean isVerticalScreen) {
        if (danmukuBean == null) {
            return null;
        }

        String uid = danmukuBean.getNickName();
        String rg = danmukuBean.getUserInfo().getRankGroup();
        String pg = danmukuBean.getUserInfo().getGiftType();
        int textColor = isVerticalScreen ? Color.BLACK : Color.WHITE;

        int contentColor = danmukuBean.getColor(textColor);

        SpannableStringBuilder danmuBuilder = new SpannableStringBuilder();
        ChatBean danmuBean = new ChatBean(danmuBuilder);
        danmuBean.setHighlighted(true);
        danmuBean.addRoleBadge(context, rg, pg);
        danmuBean.setPinned(danmukuBean.isNobleDanma());
        boolean isNoble = danmukuBean.isNoble();
        danmuBean.setSelf(isNoble);
        if (isNoble) {
            NobleSymbolBean nobleInfo = NobleManager.getInstance().getNobleSymbol(danmukuBean.getNl());
            float maxWidth = DYWindowUtils.getScreenWidth() / 3.5f;
            if (nobleInfo != null) {
                danmuBean.appendImageWithPlaceholder("  ", R.drawable.icon_noble_no_symbol, nobleInfo.getSymbolPic1(), maxWidth);
            }
        }
        danmuBean.appendUserTitle(context, danmukuBean.getUserTitle(), 1f);
        // Only the special-effect flag is tracked here; no tail image is collected.
        boolean hasSpecialEffect = false;
        if (danmukuBean.getEl() != null) {
            for (EffectBean effectBean : danmukuBean.getEl()) {
                if (TextUtils.equals("1500000004", effectBean.getEid()) && !hasSpecialEffect) {
                    //如果有鲨王效果
                    hasSpecialEffect = true;
                }
                if (!TextUtils.equals(effectBean.getEtp(), "1"))
                    continue;
                // With no reward list the effect is skipped; the special-effect flag was already
                // recorded above.
                if (SoraApplication.getInstance().getGlobalVaries().getRewardList() == null) {
                    continue;
                }
                for (RewardBean rewardBean : SoraApplication.getInstance().getGlobalVaries().getRewardList()) {
                    if (TextUtils.equals(effectBean.getEid(), rewardBean.getId())) {
                        danmuBean.appendImage("  ", rewardBean.getM_medal_img(), DYWindowUtils.getScreenWidth() / 2f);
                    }
                }
            }
        }

        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setNl(danmukuBean.getNl());
        userInfoBean.setContent(danmukuBean.getContent());
        userInfoBean.fillFrom(danmukuBean.getUserInfo());
        danmuBean.setUserInfo(userInfoBean);

        danmuBean.addRankBadge(context, danmukuBean.getUserLever());

        /**
         * uid字体颜色
         * 如果有“鲨王”效果 字体颜色为橙+红
         * 如果都不符合 就是道具默认颜色蓝色。
         */
        int uidColor = Color.parseColor("#2b92ff");
        if (UserInfoManger.getInstance().isNickname(danmukuBean.getNickName())) {
            uidColor = context.getResources().getColor(R.color.text_color_orange);
        }

        //如果是贵族弹幕
        if (danmukuBean.isNobleDanma()) {
            // contentColor also takes the noble colour, so any colour carried by the message is
            // replaced. The check below then sets uidColor to the same value again unless
            // noble_color equals the default text colour.
            uidColor = context.getResources().getColor(R.color.noble_color);
            contentColor = uidColor;
        } else if (hasSpecialEffect) {
            // The special-effect colour applies only to danmu that are not noble.
            uidColor = Color.parseColor("#ff3000");
        }
        // 如果收到的弹幕带颜色字段，使用收到的内容颜色
        if (contentColor != textColor) {
            uidColor = contentColor;
        }

        danmuBean.appendNickName(uid, uidColor, userInfoBean);

        // Same pattern as the full builder: ": " takes the nickname colour and the content takes
        // contentColor.
        danmuBuilder.append(": ");
        danmuBuilder.setSpan(new ForegroundColorSpan(uidColor), danmuBuilder.length() - ": ".length(), danmuBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        danmuBuilder.append(danmukuBean.getContent());
        danmuBuilder.setSpan(new ForegroundColorSpan(contentColor), danmuBuilder.length() - danmukuBean.getContent().length(), danmuBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return danmuBean;
    }


    /**
     * A deserve line: in landscape a level medal, then a blue nickname, a hint, the deserve name,
     * in landscape a gift image, and a combo count. Any exception, such as a null user info or a
     * null lev in the switch, returns null.
     */
    public static ChatBean buildDeserveChatBean(DeserveBean deserveBean, boolean vertical) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // SpannableStringBuilder.append returns the same builder, so finalSpan always refers
            // to builder and the reassignments below keep it that way.
            SpannableStringBuilder finalSpan;

            // 等级
            if (!vertical) {
                String level = deserveBean.getLevel();
                finalSpan = builder;
                // The medal is added only when both the level text and its bitmap exist. The image
                // span covers the level text itself.
                Bitmap rankBitmap = RankInfoManager.getMedalBitmap(level);
                if (!TextUtils.isEmpty(level) && rankBitmap != null) {
                    SpannableStringBuilder levelBuilder = new SpannableStringBuilder(level);
                    // extractThumbnail scales and centre-crops the medal to 24 by 12 dp.
                    rankBitmap = ThumbnailUtils.extractThumbnail(rankBitmap,
                            (int) UIUtils.dip2px(SoraApplication.getInstance(), 24), (int) UIUtils.dip2px(SoraApplication.getInstance(), 12));
                    MyImageSpan imageSpan = new MyImageSpan(SoraApplication.getInstance(), rankBitmap);
                    levelBuilder.setSpan(imageSpan, 0, levelBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan = builder.append(levelBuilder).append(" ");
                    MasterLog.info(LOG_TAG, "finalSpan = " + finalSpan);
                }
            } else
                finalSpan = builder;

            // 用户名
            String uName = deserveBean.getUserInfo().getNickName();
            if (!TextUtils.isEmpty(uName)) {
                SpannableStringBuilder uNameBuilder = new SpannableStringBuilder(uName);
                uNameBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2b94ff")), 0, uNameBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan = finalSpan.append(uNameBuilder).append(" ");
                MasterLog.info(LOG_TAG, "finalSpan = " + finalSpan);
            }

            // 赠送给主播
            String hint = "赠送给主播";
            SpannableStringBuilder hintBuilder = new SpannableStringBuilder(hint);
            // The hint is dark grey in vertical mode and white in landscape; the combo text below
            // uses the same colours.
            hintBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(vertical? "#333333" : "#ffffff")), 0, hintBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan = finalSpan.append(hintBuilder).append(" ");
            MasterLog.info(LOG_TAG, "finalSpan = " + finalSpan);

            String deserveName = deserveBean.getDeserveName();
            // An empty deserve name is skipped, but the hint before it is always appended.
            if (!TextUtils.isEmpty(deserveName)) {
                SpannableStringBuilder deserveBuilder = new SpannableStringBuilder(deserveName);
                deserveBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6347")), 0, deserveBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan = finalSpan.append(deserveBuilder).append(" ");
                MasterLog.info(LOG_TAG, "finalSpan = " + finalSpan);
            }

            // 礼物图片
            if (!vertical) {
                // lev "1" to "3" map to gift ids 10001 to 10003. Any other lev keeps "0", and when
                // no bitmap comes back no gift image is added.
                String gfid = "0";
                switch (deserveBean.getLev()) {
                    case "1":
                        gfid = "10001";
                        break;
                    case "2":
                        gfid = "10002";
                        break;
                    case "3":
                        gfid = "10003";
                        break;
                }
                Bitmap tempGiftBitmap = GiftInfoManager.getInstance().getBitmap(gfid);

                if (tempGiftBitmap != null) {
                    // "[pic]" is only the text the image span covers; the bitmap is cropped to a
                    // square 18 dp on each side.
                    String gift = "[pic]";
                    SpannableStringBuilder giftBuilder = new SpannableStringBuilder(gift);
                    int dimension = (int) UIUtils.dip2px(SoraApplication.getInstance(), 18);
                    tempGiftBitmap = ThumbnailUtils.extractThumbnail(tempGiftBitmap, dimension, dimension);
                    MyImageSpan imageSpan = new MyImageSpan(SoraApplication.getInstance(), tempGiftBitmap);
                    giftBuilder.setSpan(imageSpan, 0, giftBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan = finalSpan.append(giftBuilder).append(" ");
                    MasterLog.info(LOG_TAG, "finalSpan = " + finalSpan);
                }
            }

            // x连击
            String hits = deserveBean.getHits();
            // The combo suffix is added only when hits is present and not "1"; for example, "3"
            // becomes "3连击".
            if (!TextUtils.isEmpty(hits) && !TextUtils.equals(hits, "1")) {
                hits += "连击";
                if (!TextUtils.isEmpty(hits)) {
                    SpannableStringBuilder hitsHint = new SpannableStringBuilder(hits);
                    hitsHint.setSpan(new ForegroundColorSpan(Color.parseColor(vertical? "#333333" : "#ffffff")), 0, hitsHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan = finalSpan.append(hitsHint).append(" ");
                    MasterLog.info(LOG_TAG, "finalSpan = " + finalSpan);
                }
            }

            // The ChatBean wraps builder, because finalSpan still refers to it.
            return new ChatBean(finalSpan);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Uses the basic builder with landscape colours, so the default text colour is white.
     */
    public static ChatBean buildDefaultDanmuChatBean(Context context, DanmukuBean danmukuBean) {
        return buildBasicDanmuChatBean(context, danmukuBean, false);
    }

    /**
     * msg must be non-null because it is logged first. Gift type "-1" uses the message's own name
     * and free gift URL. An empty type looks the gift up by id and returns null when it is not
     * found. Any other type keeps an empty description and URL.
     */
    public static ChatBean buildGiftChatBean(Context context, GiftBroadcastBean msg) {
        MasterLog.verbose("SLV186", "[getStyleContent] " + msg.toString());
        String giftDesc = "";
        String giftUrl = "";
        if (TextUtils.equals(msg.getGiftType(), "-1")) {
            giftDesc = msg.getGiftname();
            giftUrl = msg.getFreeGiftUrl();
        } else if (TextUtils.equals(msg.getGiftType(), "")) {
            GiftBean giftBean = findGiftBean(context, msg.getGfid());
            if (giftBean == null)
                return null;
            giftDesc = giftBean.getName() == null ? "" : giftBean.getName();
            giftUrl = giftBean.getMimg();
        }
        String nickname = msg.getSrc_ncnm();
        String rg = msg.getRg();
        String pg = msg.getPg();
        // The user info is built from the broadcast fields and attached after the text is
        // assembled.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(msg.getSid());
        userInfoBean.setLevel(msg.getLever());
        userInfoBean.setName(nickname);
        userInfoBean.setMedalIcon(msg.getGt());
        userInfoBean.setPageLevel(pg);
        userInfoBean.setRankLevel(rg);
        userInfoBean.setNl(msg.getNl());
        userInfoBean.setFromType(3);
        userInfoBean.setCt(msg.getCt());
        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(msg.getIc(), ""));

        SpannableStringBuilder builder = new SpannableStringBuilder();
        ChatBean chatBean = new ChatBean(builder);
        // The role badge is skipped when pg is "5".
        if (!pg.equals("5")) {
            chatBean.addRoleBadge(context, rg, pg);
        }

        boolean isNoble = msg.isNoble();
        chatBean.setSelf(isNoble);
        if (isNoble) {
            NobleSymbolBean nobleInfo = NobleManager.getInstance().getNobleSymbol(msg.getNl());
            float maxWidth = DYWindowUtils.getScreenWidth() / 3.5f;
            if (nobleInfo != null) {
                chatBean.appendImageWithPlaceholder("  ", R.drawable.icon_noble_no_symbol, nobleInfo.getSymbolPic1(), maxWidth);
            }
        }
        chatBean.addRankBadge(context, msg.getLever());
        // Gift senders always get an orange nickname, whatever their effects.
        chatBean.appendNickName(nickname, context.getResources().getColor(R.color.text_color_orange), userInfoBean);
        builder.append(" ").append("赠送给主播 ");
        builder.append(giftDesc);

        // The description span covers the last giftDesc.length() characters; an empty description
        // gives an empty span.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_orange)), builder.length() - giftDesc.length(), builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        // The gift image width is capped at half of a third of the screen, for example 180 px on a
        // 1080 px screen. An empty URL still reaches appendImage.
        if (giftUrl != null) {
            chatBean.appendImage("gift.png", giftUrl, 0.5f * DYWindowUtils.getScreenWidth() / 3.0f);
        }
        builder.append(" ");
        // The combo suffix appears only when the parsed hits count is above 1; for example, "4"
        // appends "4连击".
        if (DYNumberUtils.parseInt(msg.getHits()) > 1) {
            builder.append(msg.getHits() + "连击");
        }
        chatBean.setUserInfo(userInfoBean);
        return chatBean;
    }

    /**
     * The gift lookup depends on the hosting screen. The two player activities read their own gift
     * manager's map, DanmuActivity uses GiftInfoManager, and any other context returns null, which
     * makes buildGiftChatBean drop the message.
     */
    private static GiftBean findGiftBean(Context context, String giftId) {
        if (context instanceof MobilePlayerActivity)
            return ((MobilePlayerActivity) context).mGiftManager.getGiftMap().get(giftId);
        else if (context instanceof AudioPlayerActivity)
            return ((AudioPlayerActivity) context).mGiftManager.getGiftMap().get(giftId);
        else if (context instanceof DanmuActivity)
            return GiftInfoManager.getInstance().getGiftBean(giftId);
        return null;
    }


    /**
     * There are two layouts. A noble level above 0 uses the configured welcome effect, and only
     * when its display type is "2"; otherwise the result is null. Every other user gets the plain
     * welcome line built from title, reward medals, rank badge and nickname.
     */
    public static ChatBean buildWelcomeChatBean(Context context, RoomWelcomeMsgBean welcomeMsgBean) {
        //欢迎XXX来到本直播间
        if (welcomeMsgBean == null) {
            return null;
        }

        com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfo = welcomeMsgBean.getUserInfo();

        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(userInfo.getUid());
        userInfoBean.setLevel(welcomeMsgBean.getUserLever());
        userInfoBean.setName(welcomeMsgBean.getNickName());
        userInfoBean.setMedalIcon(userInfo.getGt());
        userInfoBean.setPageLevel(userInfo.getGiftType());
        userInfoBean.setRankLevel(userInfo.getRankGroup());
        userInfoBean.setNl(welcomeMsgBean.getNl());
        userInfoBean.setFromType(1);
        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(userInfo.getIcon(), ""));

        // Caps the noble symbol at screen width / 3.5, the same cap the danmu builders use.
        float maxImgWidth = DYWindowUtils.getScreenWidth() / 3.5f;//贵族标志最大宽度

        SpannableStringBuilder chatBeanBuilder = new SpannableStringBuilder();
        ChatBean chatBean = new ChatBean(chatBeanBuilder);

        // A null or "0" noble level takes the plain branch; for example, "3" takes the noble
        // branch.
        if (welcomeMsgBean.getNl() != null && (0 < DYNumberUtils.parseInt(welcomeMsgBean.getNl()))) {//贵族欢迎文本
            WelcomeEffectBean welcomeEffectBean = SoraApplication.getInstance().getGlobalVaries().getWelcomeEffect(welcomeMsgBean.getNl());
            NobleSymbolBean nobleInfo = NobleManager.getInstance().getNobleSymbol(welcomeMsgBean.getNl());
            if (welcomeEffectBean != null && TextUtils.equals(welcomeEffectBean.getDisplayType(), "2")) {
                // Colour parse errors here are swallowed, so a bad colour only skips the rest of
                // the background styling; the VIP flag may already be set. The light background
                // colour is used only in DanmuHelperActivity, falling back to the deep colour, and
                // other screens get 0.
                try {
                    chatBean.setVip(true);
                    chatBean.setFansLevel(Color.parseColor(welcomeEffectBean.getBgDeepColor()));
                    if (context instanceof DanmuHelperActivity) {
                        chatBean.setNobleBgColor(Color.parseColor(null == welcomeEffectBean.getBgLightColor() ?
                                welcomeEffectBean.getBgDeepColor() : welcomeEffectBean.getBgLightColor()));
                    } else {
                        chatBean.setNobleBgColor(0);
                    }
                } catch (Exception e) {
                }
                // 欢迎文本以 $username 分隔为前后两段
                String[] wlCmTxt1 = welcomeEffectBean.getWlcmText1().split("\\u0024username");
                // Text before the marker is padded with a space on each side. For example,
                // "Welcome $username here" gives " Welcome  " before and " here" after. Text that
                // is exactly the marker splits into no parts, giving " " and "".
                String preWelcome1 = wlCmTxt1.length > 0 ? " " + welcomeEffectBean.getWlcmText1().split("\\u0024username")[0] + " " : " ";
                chatBean.appendText(preWelcome1, Color.parseColor(welcomeEffectBean.getWlcmText1Color()));
                String postWelcome1 = wlCmTxt1.length > 1 ? welcomeEffectBean.getWlcmText1().split("\\u0024username")[1] : "" ;
                // The noble symbol sits between the leading text and the rank badge; with no
                // symbol info an empty URL is passed beside the placeholder drawable.
                chatBean.appendImageWithPlaceholder("   ", R.drawable.icon_noble_no_symbol, null != nobleInfo ? nobleInfo.getSymbolPic1() : "", maxImgWidth);
                chatBean.addRankBadge(context, welcomeMsgBean.getUserLever());
                chatBean.appendNickName(welcomeMsgBean.getNickName(), Color.parseColor(welcomeEffectBean.getNickNameColor()), userInfoBean);
                chatBean.appendText(postWelcome1, Color.parseColor(welcomeEffectBean.getWlcmText1Color()));

            } else {
                // A noble user whose welcome effect is missing or not of display type "2" produces
                // no chat line.
                return null;
            }

        } else {
            welcomeMsgBean.isNoble();
            chatBeanBuilder.append("欢迎 ");
            chatBean.appendUserTitle(context, welcomeMsgBean.getUserTitle(), 1f);

            if (welcomeMsgBean.getEl() != null) {
                // As in the danmu builders, only type "1" effects that match a reward id add
                // medals, here capped at half the screen width.
                for (EffectBean effectBean : welcomeMsgBean.getEl()) {
                    if (!TextUtils.equals(effectBean.getEtp(), "1"))
                        continue;
                    if (SoraApplication.getInstance().getGlobalVaries().getRewardList() == null) {
                        continue;
                    }
                    for (RewardBean rewardBean : SoraApplication.getInstance().getGlobalVaries().getRewardList()) {
                        if (TextUtils.equals(effectBean.getEid(), rewardBean.getId())) {
                            chatBean.appendImage("   ", rewardBean.getM_medal_img(), DYWindowUtils.getScreenWidth() / 2f);
                        }
                    }
                }
            }
            chatBean.addRankBadge(context, welcomeMsgBean.getUserLever());

            // Plain welcome nicknames are always orange, then the line ends with " 来到本直播间".
            int nickNameColor = context.getResources().getColor(R.color.text_color_orange);
            chatBean.appendNickName(welcomeMsgBean.getNickName(), nickNameColor, userInfoBean);
            chatBeanBuilder.append(" 来到");
            chatBeanBuilder.append("本直播间");
        }

        return chatBean;
    }
}
