/*
 * Turns chat, moment and grab-box events into styled broadcast entries and shows them as scrolling
 * rows in a fixed set of child items. Events arrive on the main thread through EventBus while the
 * view is attached. Each handler builds a DanmuBroadcastInfo and passes it to addBroadcast, which
 * queues it and calls next. next pairs the head of the queue with a free item, picks a scroll
 * layout by the entry's type and counts the item as active; reset gives the item back and keeps
 * the free list ordered by index. The hidden flag, set by gesture events, drops new events and
 * empties the queue.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.LiveGestureEvent;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.misc.util.ChatMsgHelper;
import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.MomentPrevAnchorEvent;

/**
 * 弹幕广播组件，广播信息的入口为 addBroadcast
 */
public class UIDanmuBroadcastWidget extends LinearLayout {

    protected static final String NOBLE_NAME_LEVEL3 = "3";
    protected static final String NOBLE_NAME_LEVEL4 = "4";
    /**
     * Compared with both rank group and gift type in needShow, and with gift type to decide
     * whether a normal message gets its role badge.
     */
    protected static final String NOBLE_NAME_LEVEL5 = "5";
    protected static final String NOBLE_NAME_LEVEL6 = "6";

    /**
     * Pending entries in arrival order: offer adds at the tail and next polls from the head.
     * Emptied by clear, on hide and on detach.
     */
    protected LinkedList<DanmuBroadcastInfo> broadcastInfoList = new LinkedList<>();
    /**
     * Sets both how many items initViews creates and the cap on activeCount. It is read during
     * construction, so it is 5 there even for a subclass, because subclass field initializers run
     * after this constructor.
     */
    protected int mGallerySize = 5;//广播队列最大容量
    /**
     * Number of items lent to a scroll layout; next raises it only while it is below mGallerySize,
     * and reset lowers it but never below zero.
     */
    private AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Free items. initViews adds them in index order 0 to 4 and reset re-sorts them by index, so
     * pollLast in getDanmaItem hands out the free item with the highest index; with all items
     * free, index 4 is used first.
     */
    protected LinkedList<UIDanmuBroadcastItem> broadcastItems = new LinkedList<>();
    /**
     * Passed to the colorful, grab-box and plain scroll layouts; nothing in this class assigns it
     * after its initializer.
     */
    protected boolean isLandFull = false;//是否横屏全屏
    /**
     * Set from the last LiveGestureEvent; while true, the chat, moment and grab-box handlers
     * return without queuing anything.
     */
    private boolean hidden = false;
    /**
     * Kept for the AbsPlayerActivity check and the rank-icon lookup in getStyleBroadcastInfo, and
     * for resources in the lucky-king message.
     */
    private Context context;

    public UIDanmuBroadcastWidget(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        for (int i = 0; i < mGallerySize; i++) {
            UIDanmuBroadcastItem item = new UIDanmuBroadcastItem(getContext());
            // The index is the sort key reset uses to restore the free list's order.
            item.setIndex(i);
            broadcastItems.add(item);
            // Each item is also a child view, so the layout shows one row per item in index order.
            addView(item);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow; the onEventMainThread methods receive
        // posts only between the two calls, on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (broadcastInfoList != null) {
            // Pending entries are dropped on detach so none of them plays when the view is
            // attached again.
            broadcastInfoList.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DanmuSpeakEvent event) {
        if (!hidden) {
            // getStyleBroadcastInfo returns null for chat that does not qualify, and addBroadcast
            // ignores null, so ordinary chat ends here.
            DanmuBroadcastInfo danmuBroadcastInfo = getStyleBroadcastInfo(event.danmukuBean);
            addBroadcast(danmuBroadcastInfo);
        }
    }

    public void onEventMainThread(LiveGestureEvent event) {
        hidden = event.isHidden();
        // Hiding empties the queue but does not stop items already scrolling; showing again only
        // restores visibility, and events dropped while hidden are lost.
        if (hidden) {
            clear();
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void onEventMainThread(MomentPrevAnchorEvent event) {
        if (!hidden) {
            addBroadcast(buildMomentPrevInfo(event.getAnchorMsg()));
        }
    }

    private DanmuBroadcastInfo buildMomentPrevInfo(MomentPrevAnchorMsg msg) {
        // Only the anchor's name and avatar, the moment flag and vid are set; the text builder
        // stays empty and the moment flag selects UIMomentPrevDanmuLayout in next.
        SpannableStringBuilder chatMessage = new SpannableStringBuilder();
        DanmuBroadcastInfo info = new DanmuBroadcastInfo(chatMessage);
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setName(msg.getAnchorName());
        userInfo.setUserUrl(msg.getAnchorAvatar());
        info.setUserInfo(userInfo);
        info.setMomentPrev(true);
        info.setVid(msg.getVid());
        return info;
    }

    public void onEventMainThread(GrabBoxEvent event) {
        if (hidden) {
            return;
        }
        // Type 0 carries a GrabBoxBean, type 1 only a GrabBoxDanmuBean; any other type is ignored.
        if (event.getType() == 0) {
            GrabBoxBean grabData = event.getGrabBoxBean();
            if (grabData == null) {
                return;
            }
            // Starts from the knock1 text, then checks knock4 down to knock1, so the highest
            // matching level wins; if none matches, the knock1 text stays.
            String giftName = getResources().getString(R.string.gift_box_tips_knock1);
            if (grabData.isKnock4()) {
                giftName = getResources().getString(R.string.gift_box_tips_knock4);
            } else if (grabData.isKnock3()) {
                giftName = getResources().getString(R.string.gift_box_tips_knock3);
            } else if (grabData.isKnock2()) {
                giftName = getResources().getString(R.string.gift_box_tips_knock2);
            } else if (grabData.isKnock1()) {
                giftName = getResources().getString(R.string.gift_box_tips_knock1);
            }
            String dnk = grabData.getDnk();
            String snk = grabData.getSnk();
            String sl = grabData.getSl();
            SpannableStringBuilder chatMessage = new SpannableStringBuilder();
            DanmuBroadcastInfo info = new DanmuBroadcastInfo(chatMessage);

            // Knocking and lucky-king messages are alternatives; a box that is neither gets no
            // text entry, though the special-flag check below still runs.
            if (grabData.isKnocking()) {
                info.appendText(getResources().getString(R.string.chat_msg_congratulations) + " ", Color.parseColor("#ffffff"));
                info.appendText(dnk, Color.parseColor("#cccccc"));
                info.appendText(" " + getResources().getString(R.string.gift_chat_collected) + " ", Color.parseColor("#ffffff"));
                info.appendText(snk, Color.parseColor("#cccccc"));
                info.appendText(" " + getResources().getString(R.string.gift_chat_give) + "，" + getResources().getString(R.string.gift_lead_to), Color.parseColor("#ffffff"));
                info.appendText(giftName + "! ", Color.parseColor("#ff5500"));
                info.appendText(" " + getResources().getString(R.string.gift_chat_obtain), Color.parseColor("#ffffff"));
                info.appendText(sl + getResources().getString(R.string.yuwan), Color.parseColor("#ff5500"));
                info.setGrabBox(true);
                addBroadcast(info);
            } else if (grabData.isLuckKing()) {
                info.appendText(context.getResources().getString(R.string.chat_msg_congratulations) + " ", Color.parseColor("#ffffff"));
                info.appendText(dnk, Color.parseColor("#fcff00"));
                info.appendText(" " + context.getResources().getString(R.string.gift_chat_collected) + " ", Color.parseColor("#ffffff"));
                info.appendText(snk, Color.parseColor("#fcff00"));
                info.appendText(" " + context.getResources().getString(R.string.gift_chat_give) + "，" + context.getResources().getString(R.string.gift_chat_obtain), Color.parseColor("#ffffff"));
                info.appendText(sl + context.getResources().getString(R.string.yuwan) + "，", Color.parseColor("#fcff00"));
                info.appendText(context.getResources().getString(R.string.gift_chat_become), Color.parseColor("#ffffff"));
                info.appendText(context.getResources().getString(R.string.gift_chat_lucky_king), Color.parseColor("#ff5500"));
                info.setGrabBox(true);
                addBroadcast(info);
            }
            // Runs independently of the text entry above, so one grab event can queue two entries.
            // If the converted bean fails needShow, null reaches addBroadcast and is ignored.
            if (ChatMsgHelper.isSpecialFlag(grabData.getDf())) {
                DanmukuBean bean = toDanmukuBean(grabData);
                DanmuBroadcastInfo danmuBroadcastInfo = getStyleBroadcastInfo(bean);
                addBroadcast(danmuBroadcastInfo);
            }
        } else if (event.getType() == 1) {
            GrabBoxDanmuBean result = event.getGrabBoxDanmuBean();
            if (result == null) {
                return;
            }
            // Same conversion as for type 0, applied to the type-1 payload.
            if (ChatMsgHelper.isSpecialFlag(result.getDf())) {
                DanmukuBean bean = toDanmukuBean(result);
                DanmuBroadcastInfo danmuBroadcastInfo = getStyleBroadcastInfo(bean);
                addBroadcast(danmuBroadcastInfo);
            }
        }
    }


    /**
     * Queues the entry and tries to start it at once; if every item is busy it waits until next
     * runs again.
     */
    public void addBroadcast(DanmuBroadcastInfo danmuBroadcastInfo) {
        if (danmuBroadcastInfo == null) {
            return;
        }
        broadcastInfoList.offer(danmuBroadcastInfo);
        starScroll();
    }

    public void starScroll() {
        next();
    }

    /**
     * Returns a finished item to the free list. The guard keeps activeCount at zero or above.
     * Sorting afterwards means pollLast picks the highest free index whatever order items return
     * in: if item 3 returns before item 4, the list is still sorted 0 to 4 and item 4 goes out
     * next.
     */
    public void reset(UIDanmuBroadcastItem item) {
        if (activeCount.get() > 0) {
            activeCount.decrementAndGet();
        }
        broadcastItems.offer(item);
        Collections.sort(broadcastItems, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compareByIndex((UIDanmuBroadcastItem) obj1, (UIDanmuBroadcastItem) obj2);
            }

            public int compareByIndex(UIDanmuBroadcastItem bro1, UIDanmuBroadcastItem bro2) {
                // Indices lie in 0 to mGallerySize minus one, so this subtraction cannot overflow.
                return bro1.getIndex() - bro2.getIndex();
            }
        });
    }

    /**
     * Starts at most one entry per call and returns whether the queue had anything on entry, even
     * when every item was busy and nothing started. The layouts receive this widget, and an item
     * comes back to the free list only through reset.
     */
    public boolean next() {
        boolean hasNext = !broadcastInfoList.isEmpty();
        // With 5 items busy, activeCount is 5, the entry stays queued and broadcastItems is empty,
        // so this check also keeps pollLast from returning null.
        if (hasNext && activeCount.get() < mGallerySize) {
            activeCount.incrementAndGet();
            DanmuBroadcastInfo info = broadcastInfoList.poll();
            UIDanmuBroadcastItem danmakuItem = getDanmaItem();
            // Checked in this order, so an entry flagged colorful plays as colorful even if other
            // flags are set too.
            if (info.isColorfulDanmu()) {
                // isShown carries the reverse-message decision made in getStyleBroadcastInfo and
                // is passed to both the constructor and startScroll.
                UIColorfulDanmuScrollLayout colorfulDanmuScrollLayout = new UIColorfulDanmuScrollLayout(getContext(), isLandFull, info.isShown());
                colorfulDanmuScrollLayout.init(info, danmakuItem, this);
                colorfulDanmuScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
                danmakuItem.addView(colorfulDanmuScrollLayout);
                colorfulDanmuScrollLayout.startScroll(info.isShown());
                return hasNext;
            } else if (info.isHiddenDanmu()) {
                // 此类广播不展示
                reset(danmakuItem);
                // The item was never used, so reset undoes the count and returns it, and the
                // recursive call moves on; a run of hidden entries recurses once per entry.
                next();
                return hasNext;
            } else if (info.isGrabBox()) {
                UILuckyKingDanmuScrollLayout luckyKingScrollLayout = new UILuckyKingDanmuScrollLayout(getContext(), isLandFull, info.isShown());
                luckyKingScrollLayout.init(info, danmakuItem, this);
                luckyKingScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
                danmakuItem.addView(luckyKingScrollLayout);
                luckyKingScrollLayout.startScroll(info.isShown());
            } else if (info.isMomentPrev()) {
                UIMomentPrevDanmuLayout prevDanmuScrollLayout = new UIMomentPrevDanmuLayout(getContext());
                prevDanmuScrollLayout.initView(info, danmakuItem, this);
                prevDanmuScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
                danmakuItem.addView(prevDanmuScrollLayout);
                prevDanmuScrollLayout.startScroll();
                return hasNext;
            } else {
                // The plain layout gets the noble flag and draws noble and normal chat alike.
                UIDanmuScrollLayout danmuScrollLayout = new UIDanmuScrollLayout(getContext(), info.isNobleDanmu(), isLandFull, info.isShown());
                danmuScrollLayout.initView(info, danmakuItem, this);
                danmuScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
                danmakuItem.addView(danmuScrollLayout);
                MasterLog.debug("noble_danmu", "show noble danmu...");
                danmuScrollLayout.startScroll();
            }
        }
        return hasNext;

    }

    protected UIDanmuBroadcastItem getDanmaItem() {
        // Returns null when the free list is empty; next calls it only after the activeCount
        // check.
        return broadcastItems.pollLast();
    }


    public void stopScroll() {
        // Has the same effect as next when entries are waiting and does nothing on an empty queue.
        boolean hasNext = !broadcastInfoList.isEmpty();
        if (hasNext) {
            next();
        }
    }

    /**
     * 将需要广播的弹幕（超管、彩色、贵族等）转换为带样式的广播信息
     */
    protected DanmuBroadcastInfo getStyleBroadcastInfo(DanmukuBean danmukuBean) {
        // Returns null for a null bean, for one needShow rejects, or when only emote tags remain;
        // otherwise the entry is filled by one of four branches: colorful, noble, fan or normal
        // chat.
        DanmuBroadcastInfo info = null;
        if (danmukuBean != null) {
            String nickName = danmukuBean.getNickName();//获取昵称
            com.evmeto.lib.xdanmuku.bean.UserInfoBean sender = danmukuBean.getUserInfo();

            String rankGroup = null;
            String giftType = null;

            if (sender != null) {
                // Without a sender, rankGroup and giftType stay null and match no role or badge
                // rule below.
                rankGroup = sender.getRankGroup();
                giftType = sender.getGiftType();
            }
            if (!needShow(danmukuBean))
                return null;

            // Rewrites the bean's content in place, so the content copied below and any later
            // reader of the bean see it without emote tags.
            if(stripEmoteTags(danmukuBean)) {
                return null;
            }
            
            SpannableStringBuilder chatMessage = new SpannableStringBuilder();
            info = new DanmuBroadcastInfo(chatMessage);
            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setContent(danmukuBean.getContent());
            userInfo.fillFrom(danmukuBean.getUserInfo());

            if (danmukuBean.isNobleDanma()) {
                // Noble senders also get id, name, groups, noble level and source type copied on
                // top of fillFrom.
                copyUserInfo(userInfo, danmukuBean);
            }
            info.setUserInfo(userInfo);

            // 反向弹幕：在播放页中只有活动进行时才设置显示状态

            if (danmukuBean.isColorfulDanma()) {
                // Name and content form one white run; the bean's color, defaulting to 0, is kept
                // separately as the danmu color for the layout.
                info.appendText(nickName + ":" + danmukuBean
                        .getContent(), getResources().getColor(com.evmeto.scan.R.color.white));
                info.setDanmuColor(danmukuBean.getColor(0));
                // Inside a player activity, rev "1" hides the message only while the fan-day
                // reverse event is running; with the event off, setShown is not called and the
                // entry keeps its default. Outside a player activity, rev "1" always hides it.
                if (context instanceof AbsPlayerActivity) {
                    if (((AbsPlayerActivity) context).fansDayRevDanmuInProgress) {
                        info.setShown(!TextUtils.equals("1", danmukuBean.getRev()));
                    } else {
                        MasterLog.debug("broadcast-rev-", "收到反向弹幕，但是活动未开启，不显示");
                    }
                } else {
                    info.setShown(!TextUtils.equals("1", danmukuBean.getRev()));
                }
            } else if (danmukuBean.isNobleDanma()) {
                info.appendText(danmukuBean.getContent(), getResources().getColor(com.evmeto.scan.R.color.white));
                info.setNobleDanmu(true);
                // Noble entries show only the content; the noble flag and level go to the plain
                // layout in next.
                info.setNobleLevel(danmukuBean.getNl());
            } else if (danmukuBean.isFansDanmu()) {
                // Same reverse-message rule as the colorful branch.
                if (context instanceof AbsPlayerActivity) {
                    if (((AbsPlayerActivity) context).fansDayRevDanmuInProgress) {
                        info.setShown(!TextUtils.equals("1", danmukuBean.getRev()));
                    } else {
                        MasterLog.debug("broadcast-rev-", "收到反向弹幕，但是活动未开启，不显示");
                    }
                } else {
                    info.setShown(!TextUtils.equals("1", danmukuBean.getRev()));
                }
                info.setFansDanmu(true);
                info.appendText(danmukuBean.getContent(),
                        danmukuBean.getColor(0));
            } else {
                // Normal chat builds badge, title and level icon first, then the nickname in the
                // bean's color or orange; the content goes separately through setContent.
                int nameColor = danmukuBean.getColor(getResources().getColor(R.color.
                        text_color_orange));
                info.setNormalDanmu(true);
                // Gift type 5 gets a badge only when showSuperIcon is set on the copied user info;
                // every other gift type always gets one.
                if (TextUtils.equals(giftType, NOBLE_NAME_LEVEL5)) {
                    if (userInfo.isShowSuperIcon()) {
                        info.addRoleBadgeScaled(getContext(), rankGroup, giftType, 0.8f);
                    }
                } else {
                    info.addRoleBadgeScaled(getContext(), rankGroup, giftType, 0.8f);
                }
                info.appendUserTitle(getContext(), danmukuBean.getUserTitle(), 0.8f);

                String iconUrl;
                // A group of 5 gives 主播 unless the gift type is also 5, which gives 超管; only 主播
                // uses the anchor table keyed by ol, all others use the user level table.
                String userRole = getUserRoleLabel(rankGroup, giftType);
                if (TextUtils.equals(userRole, "主播")) {  //如果是主播获取主播等级
                    iconUrl = AnthorLevelManager.getInstance().getIconUrl(danmukuBean.getOl());
                } else {
                    iconUrl = RankInfoManager.getInstance(context).getLevelIconUrl(danmukuBean.getUserLever());
                }
                userInfo.setChangeLevel(true);
                userInfo.setLevel(iconUrl);
                info.appendImageUrl("  ", iconUrl, 0.8f);
                chatMessage.append(nickName);
                // The span covers only the name just appended: if the builder held 6 characters
                // and the name is "abc", the span runs from 6 to 9.
                chatMessage.setSpan(new ForegroundColorSpan(nameColor), chatMessage.length() - nickName.length(), chatMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder cmt = new SpannableStringBuilder(danmukuBean.getContent());
                // The default -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
                int color = danmukuBean.getColor(-1);
                cmt.setSpan(new ForegroundColorSpan(color), 0, cmt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                info.setContent(cmt);
            }


        }
        return info;
    }
    
    /**
     * 去掉弹幕内容中的表情tag
     * @param danmukuBean 弹幕实体
     * @return 去掉表情后内容是否为空
     */
    private boolean stripEmoteTags(DanmukuBean danmukuBean) {        
        // For example "hi[emot:a1]" becomes "hi", while "[emot:a][emot:b]" becomes empty and the
        // caller drops the message.
        String content = danmukuBean
                .getContent();    
        // 替换掉弹幕中的表情
        String strippedContent = content.replaceAll("\\[emot:\\w+\\]", "");        
        danmukuBean.setContent(strippedContent);
        return TextUtils.isEmpty(strippedContent);
    }

    /**
     * 复制发送者信息，从danmuBean 中
     */
    private void copyUserInfo(UserInfoBean userInfo, DanmukuBean danmuBean) {
        // Without a sender nothing is copied and the user info keeps what fillFrom set.
        com.evmeto.lib.xdanmuku.bean.UserInfoBean sender = danmuBean.getUserInfo();
        if (sender != null) {
            userInfo.setUid(sender.getChatId());
            userInfo.setName(sender.getNickName());
            userInfo.setMyRoomRg(sender.getPrivilegeGroup());
            userInfo.setPageLevel(sender.getGiftType());
            userInfo.setRankLevel(sender.getRankGroup());
            // The noble level comes from the bean, not from the sender.
            userInfo.setNl(danmuBean.getNl());
            userInfo.setFromType(0);
        }
    }

    protected boolean needShow(DanmukuBean danmuBean) {
        // Passes senders whose rank group or gift type is 5, colorful messages, messages whose cmt
        // is "3", and noble messages; every other message is not broadcast. Reads the bean's user
        // info without a null check, and both toDanmukuBean overloads always attach one.
        return NOBLE_NAME_LEVEL5.equals(danmuBean.getUserInfo().getRankGroup()) || NOBLE_NAME_LEVEL5
                .equals(danmuBean.getUserInfo()
                .getGiftType()) || danmuBean.isColorfulDanma() || "3"
                .equals(danmuBean.getCmt()) || danmuBean.isNobleDanma();
    }

    public void clear() {
        // Drops queued entries only; items already scrolling go on.
        if (broadcastInfoList != null) {
            broadcastInfoList.clear();
        }
    }


    private String getUserRoleLabel(String groupLevel, String giftType) {
        String userRole = "";
        // Groups 2 and 4 map to 房管 and 5 to 主播; any other group gives an empty label. A gift type
        // of 5 overrides the group label with 超管.
        if ("2".equals(groupLevel) || "4".equals(groupLevel)) {
            userRole = "房管";
        } else if ("5".equals(groupLevel)) {
            userRole = "主播";
        }
        return "5".equals(giftType) ? "超管" : userRole;
    }

    protected static DanmukuBean toDanmukuBean(GrabBoxBean data) {
        if (data == null) {
            return null;
        }
        // Maps dcl to color and dct to content, and fixes nc and hl to "0". ifs becomes "0" when
        // the color is "0", "1" when the color is not "0" and df is not "0", and is left unset
        // otherwise.
        DanmukuBean danmukuBean = new DanmukuBean();
        danmukuBean.setCol(data.getDcl());
        danmukuBean.setContent(data.getDct());
        danmukuBean.setNc("0");
        danmukuBean.setHl("0");
        if (TextUtils.equals("0", danmukuBean.getCol())) {
            danmukuBean.setIfs("0");
        } else if (!"0".equals(data.getDf())){
            danmukuBean.setIfs("1");
        }
        // An empty sender lets needShow and getStyleBroadcastInfo read user fields; with no rank
        // group or gift type set, the bean passes needShow only through its colorful, cmt or noble
        // checks.
        danmukuBean.setUserInfo(new com.evmeto.lib.xdanmuku.bean.UserInfoBean());
        MasterLog.info("bod", "danmukuBean: " + danmukuBean.toString());
        return danmukuBean;
    }

    protected static DanmukuBean toDanmukuBean(GrabBoxDanmuBean data) {
        if (data == null) {
            return null;
        }
        // Same mapping as the GrabBoxBean overload, for the type-1 payload.
        DanmukuBean danmukuBean = new DanmukuBean();
        danmukuBean.setCol(data.getDcl());
        danmukuBean.setContent(data.getDct());
        danmukuBean.setNc("0");
        danmukuBean.setHl("0");
        if (TextUtils.equals("0", danmukuBean.getCol())) {
            danmukuBean.setIfs("0");
        } else if (!"0".equals(data.getDf())){
            danmukuBean.setIfs("1");
        }
        danmukuBean.setUserInfo(new com.evmeto.lib.xdanmuku.bean.UserInfoBean());
        MasterLog.info("bod", "danmukuBean: " + danmukuBean.toString());
        return danmukuBean;
    }
}
