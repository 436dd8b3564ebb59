/*
 * Holds one broadcast line for the chat list. It hands the SpannableStringBuilder to ChatBaseBean
 * and keeps the fields that describe the broadcast: its code, priority, texts, link, colors,
 * payload beans and a nine-patch background. Producers fill it through setters.
 * BroadcastImageObserver, for example, sets code "1138", priority TYPE_MULTI, the dynamic bean and
 * the background before passing it to its delegate. isPlatformBroadcast sorts lines by their code
 * string, bindView applies the stored background to a view, and queueByPriority keeps a waiting
 * list ordered by priority.
 */
package com.evmeto.live.broadcast.beans;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGiftBean;
import com.evmeto.live.common.beans.ChatBaseBean;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.manager.MedalInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;

import java.util.LinkedList;

/**
 * Mostly plain mutable state with no synchronization. Unset fields keep Java defaults (null, 0,
 * false), except nickname, subtitle and footer, which start as empty strings.
 */
public class LPBroadcastInfo extends ChatBaseBean {

    public static final int TYPE_BADGE = 41;
    public static final int TYPE_GUARD = 43;
    public static final int TYPE_CHAT = 44;

    /**
     * The TYPE_ values are plain ints, and setType does not check against them. In the shown code
     * TYPE_MULTI is passed to setPriority, where it ranks the line in queueByPriority.
     */
    public static final int TYPE_MULTI = 48;
    public static final int TYPE_SPECIAL = 49;

    /**
     * Code strings are compared to the code field with TextUtils.equals, so only the exact text
     * matches; the literal "1138" set by BroadcastImageObserver equals CODE_1138.
     */
    public static final String CODE_1101 = "1101";
    public static final String CODE_1102 = "1102";
    public static final String CODE_1103 = "1103";

    public static final String CODE_1104 = "1104";
    public static final String CODE_1105 = "1105";
    public static final String CODE_1114 = "1114";
    public static final String CODE_1115 = "1115";
    public static final String CODE_1119 = "1119";
    public static final String CODE_1120 = "1120";
    public static final String CODE_1123 = "1123";
    public static final String CODE_1124 = "1124";
    public static final String CODE_1125 = "1125";
    public static final String CODE_1126 = "1126";
    public static final String CODE_1127 = "1127";
    public static final String CODE_1128 = "1128";
    public static final String CODE_1131 = "1131";
    public static final String CODE_1130 = "1130";
    public static final String CODE_1132 = "1132";
    public static final String CODE_1133 = "1133";
    public static final String CODE_1134 = "1134";
    public static final String CODE_1135 = "1135";

    public static final int TYPE_NORMAL = 1;
    public static final String CODE_1136 = "1136";
    public static final String CODE_1137 = "1137";
    public static final String CODE_1138 = "1138";
    public static final String CODE_1142 = "1142";


    public static final int TYPE_GIFT = 2;
    public static final int TYPE_ROOM = 3;
    public static final int TYPE_FANS = 4;
    public static final int TYPE_LEVEL = 5;
    public static final int TYPE_NOBLE = 6;
    public static final int TYPE_FISH = 7;
    public static final int TYPE_ACTIVITY = 8;


    public static final int TYPE_CATE_HORN = 14;

    public static final int TYPE_DYNAMIC = 18;
    public static final int TYPE_SUPER = 19;
    public static final int TYPE_MAY_LOVE = 20;
    public static final int TYPE_RANK_UP = 21;
    public static final int TYPE_PRIVILEGE = 25;
    public static final int TYPE_VOTE = 26;

    public static final int TYPE_SYSTEM = 29;
    public static final int TYPE_PK = 30;
    public static final int TYPE_ANCHOR = 31;
    public static final int TYPE_TREASURE = 32;
    public static final int TYPE_LUCKY = 33;
    public static final int TYPE_LOTTERY = 34;
    public static final int TYPE_SHOP = 36;
    public static final int TYPE_HONOR = 37;
    public static final int TYPE_GLOBAL_GIFT = 38;
    public static final int TYPE_BANNER = 39;
    public static final int TYPE_MEDAL = 40;

    private PlatSuperDanmuBean platSuperDanmu;
    private String code;
    /**
     * Starts at 0. queueByPriority orders by this value alone, with lower values nearer the head.
     */
    private int priority = 0;
    private String content;
    private String title;
    private String color;
    private GiftGlobalBean giftGlobal;
    private boolean ready;
    private String url;
    /**
     * Starts empty, so getNickname returns a non-null string until setNickname(null) is called;
     * subtitle and footer follow the same rule.
     */
    private String nickname = "";
    private int count;
    private int index;
    private String icon;
    private boolean visible;
    private String link;
    private String subtitle = "";
    private String footer = "";
    private CategoryHornBean horn;
    private CateRankUpBean rankUp;
    private String extra;
    private String tag;
    /**
     * Read by bindView; BroadcastImageObserver stores the nine-patch it received here.
     */
    private NinePatchDrawable background;
    private DynamicBroadcastBean dynamic;
    private MayLoveGiftBean mayLove;

    /**
     * 运营广播
     */
    public AdvertiseBean advertise = null;

    /**
     * The builder goes to ChatBaseBean unchanged; every other field starts at its default and is
     * filled afterwards by setters.
     */
    public LPBroadcastInfo(SpannableStringBuilder builder) {
        super(builder);
    }

    public PlatSuperDanmuBean getPlatSuperDanmu() {
        return platSuperDanmu;
    }

    public void setPlatSuperDanmu(PlatSuperDanmuBean bean) {
        platSuperDanmu = bean;
    }

    public String getCode() {
        return code;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * True only when code is exactly "1", "4", "5", CODE_1101, CODE_1102 or CODE_1105. Each left
     * argument is a non-null literal, so a null code yields false. A line with code "1138" does
     * not count.
     */
    public boolean isPlatformBroadcast() {
        return TextUtils.equals("1", code) ||
                TextUtils.equals("4", code) ||
                TextUtils.equals("5", code) ||
                TextUtils.equals(CODE_1101, code) ||
                TextUtils.equals(CODE_1102, code) ||
                TextUtils.equals(CODE_1105, code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setGiftGlobal(GiftGlobalBean gift) {
        this.giftGlobal = gift;
    }

    public GiftGlobalBean getGiftGlobal() {
        return giftGlobal;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String url) {
        this.link = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subTitle) {
        this.subtitle = subTitle;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHorn(CategoryHornBean horn) {
        this.horn = horn;
    }

    public CategoryHornBean getHorn() {
        return horn;
    }

    public void setRankUp(CateRankUpBean rankUp) {
        this.rankUp = rankUp;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public NinePatchDrawable getBackground() {
        return background;
    }

    public void setBackground(NinePatchDrawable background) {
        this.background = background;
    }

    public DynamicBroadcastBean getDynamic() {
        return dynamic;
    }

    public void setDynamic(DynamicBroadcastBean dynamic) {
        this.dynamic = dynamic;
    }

    public MayLoveGiftBean getMayLove() {
        return mayLove;
    }

    public void setMayLove(MayLoveGiftBean bean) {
        this.mayLove = bean;
    }

    private String roomId;
    /**
     * Independent of priority: setting type has no effect on queueByPriority.
     */
    private int type;
    private String uid;
    private String timestamp;
    private int nobleLevel;
    private int iconRes;
    private String radioId;
    private String giftType;
    private String boxType;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getBoxType() {
        return boxType;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public CateRankUpBean getRankUp() {
        return rankUp;
    }

    /** Appends the icon of the gift title (medal) gt, scaled for the screen density. */
    public void appendGiftTitleIcon(Context context, String gt) {
        // Looks up the medal URL for gt through MedalInfoManager and passes it, with two spaces as
        // the text and the display density, to the inherited appendImageUrl.
        appendImageUrl("  ", MedalInfoManager.getInstance().getMedalUrl(gt), context.getResources().getDisplayMetrics().density);
    }

    /** Puts the line's nine-patch background, if any, on the view that shows it. */
    public void bindView(Context context, View view) {
        // Does nothing when view or background is null, so a line without a background leaves the
        // view's current background in place.
        if (view != null && background != null) {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Inserts info after the last entry whose priority is not higher than its own, so queue stays in
     * ascending priority and equal priorities keep arrival order.
     */
    public static void queueByPriority(LinkedList<LPBroadcastInfo> queue, LPBroadcastInfo info) {
        // Scans from the tail toward the head while the newcomer has a strictly lower priority;
        // stopping at an equal value is what keeps arrival order. Example: priorities [1, 48, 48]
        // and a new 20: i goes 3, 2, 1 and stops because 20 < 1 is false, giving [1, 20, 48, 48].
        // A new 48 stops at once and is appended at index 3.
        int i = queue.size();
        while (i > 0 && info.getPriority() < queue.get(i - 1).getPriority()) {
            i--;
        }
        // LinkedList.get(i) walks the list, so each step of the scan costs O(n). An empty queue
        // gives i = 0, and the item becomes the only entry.
        queue.add(i, info);
    }
}
