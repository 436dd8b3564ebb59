/*
 * Shows a room's chat as a scrolling list. Each show method turns one server message into a chat
 * line through msgHelper and hands it to addMsg. addMsg either appends the line to the visible
 * list and scrolls to the end or, while the user has scrolled away, holds it in a pending list
 * behind a new-message label. Dragging the list stops auto-scroll, and coming to rest on the last
 * item or tapping the label moves pending lines into view and resumes it. Each scroll step also
 * checks which lines cross a reference line and hands noble or medal lines to a floating-badge
 * listener, while line clicks are forwarded to an outside listener.
 */
package tv.douyu.liveplayer.widget;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.PromotionGameMsgBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShareVideoSuccessNotify;
import com.evmeto.lib.xdanmuku.bean.TribeYwBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AdornFirstRecharge6Event;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.ChatRecycleViewAdapter;
import tv.douyu.liveplayer.event.LPFloatNobleDanmaEvent;
import tv.douyu.liveplayer.event.LPLoginQueueFinishEvent;
import tv.douyu.liveplayer.event.LPLoginQueueResEvent;
import tv.douyu.liveplayer.event.LPPromotionGameMsgEvent;
import tv.douyu.liveplayer.event.LPRcvDanmuStateEvent;
import tv.douyu.liveplayer.innerlayer.landscape.danma.LPIClickDanmuListener;
import tv.douyu.liveplayer.manager.LPChatMsgHelper;
import tv.douyu.liveplayer.outlayer.LPPortDanmuLayer;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.view.dialog.FirstRechargeEndRmb6Dialog;
import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;
import tv.douyu.view.eventbus.LinkMicBroadcastEvent;
import tv.douyu.view.eventbus.ProtectDukeBlackEvent;
import tv.douyu.view.view.VipInfoDialog;

/**
 * 房间页公共聊天框
 */

public class LPDanmuWidget extends FrameLayout implements LPIClickDanmuListener {
    private static final String LOG_TAG = "UIDanmuWidget";
    public static final int COMMON = 1;
    public static final int MOBILE = 2;

    /**
     * Read once from the layout attributes in the constructor; it picks the inflated layout and
     * the msgHelper style, which a later setScrollMode does not change.
     */
    private int mode = COMMON;

    /**
     * Lines given to the adapter; capped near 100 by trimMsgList while auto-scrolling, and also
     * holding the login-queue lines, which bypass addMsg.
     */
    private List<DyChatBuilder> chatMsgs = new ArrayList<>();
    /**
     * Lines received while auto-scroll is off; they move into chatMsgs only when setListScroll
     * runs.
     */
    private List<DyChatBuilder> pendingMsgs = new ArrayList<>();
    /**
     * Cleared when the user starts dragging and set again by setListScroll; it decides which list
     * addMsg fills and which list trimMsgList caps.
     */
    private boolean autoScroll = true;
    public RecyclerView mChatRecycleView;
    private LinearLayoutManager layoutManager;
    private TextView newMsgText;
    private LPChatMsgHelper msgHelper;

    private Context context;
    private ChatRecycleViewAdapter chatAdapter;
    /**
     * Kept so the queue title and the latest queue estimate can be found and removed again from
     * chatMsgs.
     */
    private DyChatBuilder loginQueueTitleMsg;
    private DyChatBuilder loginQueueMsg;

    private LPIClickDanmuListener clickDanmuListener;

    private LPPortDanmuLayer portLayer;

    public LPDanmuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Index 0 of the danmuWidget styleable is taken as the mode, with COMMON when the
        // attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.danmuWidget);
        mode = a.getInt(0, COMMON);
        a.recycle();

        // initView must run after mode is read, because it chooses the layout from it.
        initView();

    }

    private IShowFloatNoble floatNobleListener;

    public void setShowFloatNobleListener(IShowFloatNoble listener) {
        floatNobleListener = listener;
    }

    public void setClickDanmuListener(LPIClickDanmuListener listener) {
        clickDanmuListener = listener;
    }

    /** The list's style after construction: COMMON, or MOBILE (the vertical and audio rooms). */
    public void setScrollMode(int mode) {
        // Only the adapter's show type follows the new mode; the layout and msgHelper created in
        // initView keep the constructor's mode.
        this.mode = mode;
        chatAdapter.setShowType(mode);
    }

    public void scrollToBottom() {
        layoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    private void initView() {
        // msgHelper is built before inflation with the constructor's mode, and gets this widget
        // both as its click listener and as its danmu widget.
        msgHelper = new LPChatMsgHelper(context, mode, this);
        msgHelper.setDanmuWidget(this);

        chatAdapter = new ChatRecycleViewAdapter(context, chatMsgs);

        if (mode == MOBILE) {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.danmu_mobile_area_layout, this);
        } else {
            LayoutInflater.from(context).inflate(air.tv.douyu.comics.R.layout.danmu_area_layout, this);
        }

        chatAdapter.setShowType(mode);

        mChatRecycleView = (RecyclerView) findViewById(air.tv.douyu.comics.R.id.chat_list);
        layoutManager = new LinearLayoutManager(context);
        mChatRecycleView.setLayoutManager(layoutManager);
        // No item animator is set, so the frequent whole-list notifyDataSetChanged refreshes
        // redraw without animation.
        mChatRecycleView.setItemAnimator(null);
        mChatRecycleView.addItemDecoration(new SimpleItemDecoration());

        newMsgText = (TextView) findViewById(air.tv.douyu.comics.R.id.new_msg_txt);
        // Tapping the new-message label acts like returning to the bottom: pending lines are
        // flushed and auto-scroll resumes.
        newMsgText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setListScroll();
            }
        });

        mChatRecycleView.setAdapter(chatAdapter);
        mChatRecycleView.addOnScrollListener(getScrollListener());
    }

    /**
     * Drives the auto-scroll state: a drag turns it off, and coming to rest with the last item
     * visible turns it back on. Every scroll step also re-checks the floating noble badges.
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Only a rest on the very last adapter position counts; stopping one line
                        // short leaves auto-scroll off and the label showing.
                        if (layoutManager.findLastVisibleItemPosition() == chatAdapter.getItemCount() - 1) {
                            setListScroll();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        autoScroll = false;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                notifyVisibleNobleDanma();
            }
        };
    }

    /**
     * Showing only reveals the label; hiding it also moves all pending lines to the end of
     * chatMsgs and refreshes the adapter.
     */
    private void setNewMsgShow(boolean visible) {
        if (visible) {
            newMsgText.setVisibility(VISIBLE);
        } else {
            newMsgText.setVisibility(GONE);
            chatMsgs.addAll(pendingMsgs);
            pendingMsgs.clear();
            // Relies on autoScroll already being true, as setListScroll sets it first, so the cap
            // applies to chatMsgs after the merge; e.g. 100 shown plus 30 pending gives 130,
            // trimmed to the newest 100.
            trimMsgList();
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters: autoScroll is set before the flush so trimming targets chatMsgs, and the
     * scroll comes last so it reaches the merged end.
     */
    public void setListScroll() {
        autoScroll = true;
        setNewMsgShow(false);
        scrollToBottom();
    }

    /**
     * Drops the oldest lines, down to 100, from whichever list addMsg is filling. addMsg calls it
     * before adding, so a list can hold 101: at 100 nothing is removed and the new line makes 101,
     * then the next call trims back to 100 first.
     */
    private void trimMsgList() {
        if (autoScroll) {
            while (chatMsgs.size() > 100) {
                chatMsgs.remove(0);
            }
        } else {
            while (pendingMsgs.size() > 100) {
                pendingMsgs.remove(0);
            }
        }
    }

    /**
     * Null results from the builders are ignored, so each show method can pass a builder result
     * straight in.
     */
    private void addMsg(DyChatBuilder msg) {
        if (msg == null) {
            return;
        }

        trimMsgList();

        // While the user reads older lines, new ones go to pendingMsgs, and the label is shown
        // even when the line is then filtered out.
        if (!autoScroll) {
            setNewMsgShow(true);

            boolean included;
            // A line is dropped when its sender uid is in VipInfoDialog's cached list; lines with
            // no commit line or no uid always pass.
            if (VipInfoDialog.cachedList == null || msg.commitLine() == null || msg.commitLine().getUid() == null) {
                included = false;
            } else {
                included = VipInfoDialog.cachedList.contains(msg.commitLine().getUid());
            }

            if (!included) {
                pendingMsgs.add(msg);
            }
        } else {
            boolean included;
            if (VipInfoDialog.cachedList == null || msg.commitLine() == null || msg.commitLine().getUid() == null) {
                included = false;
            } else {
                //如果被vip禁言，收不到
                included = VipInfoDialog.cachedList.contains(msg.commitLine().getUid());
            }
            if (!included) {
                chatMsgs.add(msg);
                chatAdapter.notifyDataSetChanged();
                // Each accepted line refreshes the whole adapter and jumps to the last position.
                scrollToBottom();
            }
        }

    }


    /**
     * The three LPIClickDanmuListener methods only forward to clickDanmuListener and do nothing
     * until one is set.
     */
    @Override
    public void clickDanmu(RankBean rankBean, UserInfoBean userBean) {
        if (clickDanmuListener != null) {
            clickDanmuListener.clickDanmu(rankBean, userBean);
        }
    }

    @Override
    public void jumpToNoblePurchase() {
        if (clickDanmuListener != null) {
            clickDanmuListener.jumpToNoblePurchase();
        }
    }

    @Override
    public void showMomentPrev(String momentId) {
        if (clickDanmuListener != null) {
            clickDanmuListener.showMomentPrev(momentId);
        }
    }

    public void onBackChatHelper(String title, String second) {

    }

    /**
     * 主播升级通知消息
     */
    public void showAnchorLvlUp(UpbcBean upbcBean, String ownerName) {
        addMsg(msgHelper.buildUpbc(upbcBean, ownerName));
    }

    /**
     * 主播升级失败通知
     */
    public void showAnchorLvUpFail(DgbcBean dgbcBean, String nickName) {
        addMsg(msgHelper.buildDgbc(dgbcBean, nickName));
    }

    /**
     * 开通贵族房间
     */
    public void showOpenNoblity(AnbcBean noblityRoomOpenBean, RoomInfoBean roomGetInfo) {
        // Added only when the opened noble room is this room, compared by room id against drid; a
        // null room info drops it.
        if (roomGetInfo != null &&
                TextUtils.equals(roomGetInfo.getRoomId(), noblityRoomOpenBean.getDrid())) {

            addMsg(msgHelper.buildAnbc(noblityRoomOpenBean));
        }
    }

    /**
     * Empties both lists, then setListScroll turns auto-scroll back on and hides the label, so the
     * next line is shown at once.
     */
    public void clearMsg() {
        MasterLog.debug(LOG_TAG, "DanmuConnectEvent收到了消息：clear");
        chatMsgs.clear();
        pendingMsgs.clear();
        chatAdapter.notifyDataSetChanged();
        setListScroll();
    }

    /**
     * 房间的粉丝升级协议
     */
    public void showFansLvlUp(BlabBean parser) {
        if (parser == null) {
            return;
        }
        // Only ba values "3" and "1" produce a line; other values are ignored.
        if (TextUtils.equals("3", parser.getBa()) || TextUtils.equals("1", parser.getBa())) {
            addMsg(msgHelper.buildBlab(parser));
        }

    }

    public void showUserGetTitle(GiftTitleBean giftTitleBean) {
        addMsg(msgHelper.buildGiftTitle(giftTitleBean));
    }

    public void showUserLvlUp(UpGradeBean upGradeBean) {
        addMsg(msgHelper.buildUpGrade(upGradeBean));
    }

    public void showRankUpGap(NotifyGapBean notifyGapBean) {
        addMsg(msgHelper.buildNotifyGap(notifyGapBean));
    }

    public void showRankUp(RankUpBean rankUpBean) {
        addMsg(msgHelper.buildRankUp(rankUpBean));
    }

    /**
     * 在线礼物
     */
    public void showOnLineGift(OnlineGiftBean onlineGiftBean) {
        addMsg(msgHelper.buildOnlineGift(onlineGiftBean));
    }

    /**
     * 增加房间的弹幕礼物数据
     */
    public void showGiftEvent(GiftBroadcastBean giftBroadcastBean, Map<String, GiftBean> giftBeanList) {
        if (giftBroadcastBean == null) {
            return;
        }
        // Type "-1" is built from the broadcast alone. Any other type needs the gift map, looked
        // up by gfid, for its name and image, and is dropped when the map or the entry is missing.
        if (TextUtils.equals(giftBroadcastBean.getGiftType(), "-1")) {
            addMsg(msgHelper.buildGiftBroadcast(giftBroadcastBean));
        } else {
            if (giftBeanList == null) {
                MasterLog.debug("pengleigang-", "GiftBeanMap is null ... 礼物无法识别");
                return;
            }

            GiftBean giftBean = giftBeanList.get(giftBroadcastBean.getGfid());

            if (giftBean == null) {
                MasterLog.debug("pengleigang-", "礼物无法识别, 在礼物map中没找到这个礼物");
            } else {
                // A missing name or image becomes an empty string before reaching the builder.
                String giftName = (giftBean.getName() == null) ? "" : giftBean.getName();
                String giftImg = (giftBean.getMimg() == null) ? "" : giftBean.getMimg();

                long gfcnt = DYNumberUtils.parseLong(giftBroadcastBean.getPc());
                String gfType = giftBroadcastBean.getType();
                long hits = DYNumberUtils.parseLong(giftBroadcastBean.getHits());
                // A hits value that parses to 0 is counted as the first hit, so it is always
                // shown.
                if (hits == 0) hits = 1;
                // Type "2" shows the first hit, every tenth hit, or any count of 100 or more; type
                // "1" uses 1000 instead. E.g. type "1" with hits 15 and pc 200 is skipped, while
                // hits 20 is shown. Other types show nothing.
                if (TextUtils.equals(gfType, "2")) {
                    if (hits == 1 || hits % 10 == 0 || gfcnt >= 100) {
                        addMsg(msgHelper.buildGiftBroadcastText(giftBroadcastBean, giftName, giftImg));
                    }
                } else if (TextUtils.equals(gfType, "1")) {
                    if ((hits == 1 || hits % 10 == 0) || gfcnt >= 1000) {
                        addMsg(msgHelper.buildGiftBroadcastText(giftBroadcastBean, giftName, giftImg));
                    }
                }
            }
        }
    }

    /**
     * 房间的欢迎消息(有特效优先播放特效)
     */
    public void showWelcomeMsg(RoomWelcomeMsgBean welcomeMsgBean) {
        if (welcomeMsgBean == null) {
            return;
        }
        // Effects are checked only when nl is missing or not above 0; with a positive nl the plain
        // room welcome below is used.
        if ((welcomeMsgBean.getNl() == null || DYNumberUtils.parseInt(welcomeMsgBean.getNl()) <= 0)
                && welcomeMsgBean.getEl() != null) {
            // An etp "2" effect with this specific eid suppresses the welcome line entirely.
            for (EffectBean effectBean : welcomeMsgBean.getEl()) {
                if (TextUtils.equals(effectBean.getEtp(), "2") &&
                        TextUtils.equals(effectBean.getEid(), "1500000006")) {
                    return;
                }
            }
            // Otherwise the first etp "2" effect for which buildUserWelcome returns a line ends
            // the method with that line; if none does, the room welcome below is used.
            for (EffectBean effectBean : welcomeMsgBean.getEl()) {
                if (TextUtils.equals(effectBean.getEtp(), "2")) {
                    DyChatBuilder builder = msgHelper.buildUserWelcome(welcomeMsgBean);
                    if (builder != null) {
                        addMsg(builder);
                        return;
                    }
                }
            }
        }

        addMsg(msgHelper.buildRoomWelcome(welcomeMsgBean));
    }

    /**
     * 房间的分享消息
     */
    public void showShareMsg(ShareRoomResBean shareRoomResBean_buffer2) {
        addMsg(msgHelper.buildShareRoom(shareRoomResBean_buffer2));
    }

    /**
     * 领取宝箱礼物
     */
    public void showGetBoxYuWanGift(GrabBoxBean grabBoxBean) {
        addMsg(msgHelper.buildGrabBox(grabBoxBean));
    }

    public void showGetBoxPorpGift(GrabBoxDanmuBean grabBoxDanmuBean) {
        addMsg(msgHelper.buildGrabBoxDanmu(grabBoxDanmuBean));
    }


    public void showMomentPrev(MomentPrevMsg msg) {
        addMsg(msgHelper.buildMomentPrev(msg));
    }

    /**
     * The anchor's avatar and name are filled into msg from the current room info before building;
     * without room info nothing is shown.
     */
    public void showAnchorMomentPrev(final MomentPrevAnchorMsg msg) {
        RoomInfoBean infoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (infoBean != null) {
            msg.setAnchorAvatar(infoBean.getOwnerAvatar());
            msg.setAnchorName(infoBean.getNickname());

            addMsg(msgHelper.buildMomentPrevAnchor(msg));
        }
    }

    /**
     * 房间的礼物祝贺
     */
    public void showSupportMsg(UserInfoBean userInfoBean) {
        addMsg(msgHelper.buildLikeAnchor(userInfoBean));
    }

    /**
     * 房间的弹幕禁止
     */
    public void showForbidMsg(BlackResBean blackResBean) {
        addMsg(msgHelper.buildBlackRes(blackResBean));
    }

    /**
     * 贵族用户被禁言，弹幕禁言
     *
     * @param protectDukeBlackEvent :禁言实体
     */
    public void showNobleProtectForbid(ProtectDukeBlackEvent protectDukeBlackEvent) {
        addMsg(msgHelper.buildProtectDukeBlack(protectDukeBlackEvent));

    }

    /**
     * 显示连麦广播
     *
     * @param event :广播事件
     */
    public void showLinkMicResult(LinkMicBroadcastEvent event) {
        addMsg(msgHelper.buildLinkMic(event));
    }

    /**
     * 显示连接状态
     *
     * @param event ：事件
     */
    public void showDanmuConnectMsg(LPRcvDanmuStateEvent event) {
        addMsg(msgHelper.buildColoredText(event.getDanmuState(), event.getDanmuColor()));
    }

    /**
     * 房间用户弹幕消息
     *
     * @param danmu : 弹幕
     */
    public void showDanmuMsg(final DanmukuBean danmu) {
        // Posted to this view's message queue, so addMsg runs later on the UI thread; the other
        // show methods call addMsg on the caller's thread.
        post(new Runnable() {
            @Override
            public void run() {
                addMsg(msgHelper.buildDanmu(danmu));
            }
        });

    }

    /**
     * When set, its bottom edge replaces the list's top as the reference line in
     * notifyVisibleNobleDanma.
     */
    private View targetView;

    public void setTargetView(View view) {
        targetView = view;
    }


    /**
     * 房间的用户截屏分享消息
     */
    public void showScreenShotMsg(ScreenShotShareBean screenShotShareBean) {
        MasterLog.debug(LOG_TAG, "DanmuSpeakEvent收到了消息：" + screenShotShareBean.getShare());
        addMsg(msgHelper.buildScreenShot(screenShotShareBean));
    }


    public void showLotteryStartMsg(LotteryStartBean lotteryStartBean) {
        // Both lottery start versions add the same invite line with the same fixed argument; the
        // bean's fields are not read.
        addMsg(msgHelper.buildCampaignInvite(32));

    }

    public void showLotteryStartMsgV2(LotteryStartBean_V2 lotteryStartBean_v2) {
        addMsg(msgHelper.buildCampaignInvite(32));
    }

    public void showLotteryEndMsgV2(LotteryEndBean_V2 lotteryEndBean) {
        MasterLog.debug(LOG_TAG, "DanmuSpeakEvent收到了消息：" + lotteryEndBean.getPrize_name());
        addMsg(msgHelper.buildLotteryEndV2(lotteryEndBean));
    }

    public void showLotteryEndMsg(LotteryEndBean lotteryEndBean) {
        addMsg(msgHelper.buildLotteryEnd(lotteryEndBean));
    }

    public void showPromotionGameMsg(LPPromotionGameMsgEvent eventBus) {
        PromotionGameMsgBean gameMsgBean = eventBus.getPromotionGameMsg();
        if (gameMsgBean != null) {
            addMsg(msgHelper.buildPromotionGame(gameMsgBean));
        }
    }

    public void showPrivilegeMsg(CateRankUpBean cateRankUpBean) {
        // Only the type "privilege_gbc" is shown.
        if (TextUtils.equals(cateRankUpBean.getType(), "privilege_gbc")) {
            addMsg(msgHelper.buildCateRankUp(cateRankUpBean));
        }
    }

    public void showShareVideoSucc(ShareVideoSuccessNotify shareVideoSuccessNotify) {
        addMsg(msgHelper.buildShareVideo(shareVideoSuccessNotify));
    }

    public void showYwReward(TribeYwBean tribeYwBean) {
        addMsg(msgHelper.buildTribeYw(tribeYwBean));
    }


    /**
     * Adds a 1dp gap below every chat line.
     */
    private class SimpleItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = DYDensityUtils.dip2px(1.0F);
        }
    }


    /**
     * Finds the lines crossing a reference line, which is the list's top or targetView's bottom,
     * plus up to nine lines just above it. Of these it collects the unsent ones that show a noble
     * mark, or both medal and tribe, and passes them to floatNobleListener. Each collected line's
     * badge flag is set, so it is sent once.
     */
    private void notifyVisibleNobleDanma() {
        if (chatMsgs == null || chatMsgs.size() == 0) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition < 0) {
            return;
        }
        List<ChatBean> reqList = new ArrayList<>();
        int targetSection = -1;
        // Children are mapped to positions by adding their index to the first visible position,
        // stopping past the end of chatMsgs.
        for (int i = 0; i < mChatRecycleView.getChildCount(); i++) {
            View view = mChatRecycleView.getChildAt(i);
            if (firstPosition + i >= chatMsgs.size()) {
                break;
            }

            DyChatBuilder itemBuilder = chatMsgs.get(firstPosition + i);
            int[] viewLoc = new int[2];
            int[] recyclerViewLoc = new int[2];
            if (targetView == null) {
                mChatRecycleView.getLocationOnScreen(recyclerViewLoc);
            } else {
                targetView.getLocationOnScreen(recyclerViewLoc);
                recyclerViewLoc[1] += targetView.getMeasuredHeight();
            }

            view.getLocationOnScreen(viewLoc);
            // An unmeasured child is measured with unspecified specs so its height can be tested.
            if (view.getMeasuredHeight() == 0) {
                view.measure(0, 0);
            }
            // A line crosses the reference when its top is at or above it and its bottom at or
            // below it; the first such position becomes targetSection.
            if (viewLoc[1] <= recyclerViewLoc[1] && viewLoc[1] + view.getMeasuredHeight() >= recyclerViewLoc[1]) {
                if (-1 == targetSection) {
                    targetSection = firstPosition + i;
                }
                if (itemBuilder.isShowNoble() || (itemBuilder.isShowMedal() && itemBuilder.isShowTribe())) {
                    if (!itemBuilder.isShowBadge()) {  //当前显示粉丝牌或贵族飘屏标记
                        MasterLog.debug("ym_debug", "可见区域贵族弹幕或者粉丝牌滑动到顶部");
                        reqList.add(itemBuilder.getChatBean());
                        itemBuilder.setShowBadge(true);
                    }
                }
            }

        }
        if (-1 != targetSection) {
            // Scans targetSection-1 down to targetSection-9, e.g. 20 checks 19 to 11. Each match
            // is inserted at the front, so reqList ends ordered by position with the lines above
            // first.
            for (int j = targetSection - 1; j > targetSection - 10; j--) {
                if (j < 0 || j >= chatMsgs.size()) {
                    continue;
                }
                DyChatBuilder tempBuilder = chatMsgs.get(j);
                if (tempBuilder != null &&  (tempBuilder.isShowNoble() ||
                        (tempBuilder.isShowMedal() && tempBuilder.isShowTribe())) && !tempBuilder.isShowBadge()) {
                    MasterLog.debug("ym_debug", "不可见区域找到未显示悬浮层的贵族弹幕");
                    reqList.add(0, tempBuilder.getChatBean());
                    tempBuilder.setShowBadge(true);
                }

            }
        }
        // Reached with an empty list too, and called without a null check, so
        // setShowFloatNobleListener must be called before the list can scroll with lines in it.
        floatNobleListener.showFloatNoble(new LPFloatNobleDanmaEvent(reqList));
    }

    public void showAdornFirstRecharge6Msg(AdornFirstRecharge6Event eventBus) {
        // Same ba filter as showFansLvlUp: only "3" and "1" are shown.
        if (TextUtils.equals("3", eventBus.first6RmbBroadcast.getBa()) || TextUtils.equals("1", eventBus.first6RmbBroadcast.getBa())) {
            addMsg(msgHelper.buildFirstRecharge(eventBus));
        }
    }

    public void showAdornFirstRecharge6ObtainDialog(AdornFirstRecharge6ObtainEvent eventBus) {
        // Shown as a dialog over this widget's context rather than as a chat line.
        FirstRechargeEndRmb6Dialog dialog = new FirstRechargeEndRmb6Dialog(getContext(), eventBus);
        dialog.show();
    }

    public interface IShowFloatNoble {
        void showFloatNoble(LPFloatNobleDanmaEvent event);
    }

    public void setOnListTouchListener(OnTouchListener mChatRVOnTouchListener) {
        mChatRecycleView.setOnTouchListener(mChatRVOnTouchListener);
    }

    public void setPortListener(LPPortDanmuLayer chatHelper) {
        portLayer = chatHelper;
    }


    /**
     * 排队信息
     */
    public void showLoginQueueMsg(LPLoginQueueResEvent res) {
        // Empty results are ignored. The title line is rebuilt whenever it is not in chatMsgs,
        // e.g. after clearMsg or trimming.
        if (res == null || TextUtils.isEmpty(res.getQueueResult())) return;
        if (loginQueueTitleMsg == null || !chatMsgs.contains(loginQueueTitleMsg)) {
            loginQueueTitleMsg = msgHelper.buildDanmuServerBusy();
            // These lines bypass addMsg, so they get no trimming, uid filter, pending list or
            // scroll to the bottom.
            chatMsgs.add(loginQueueTitleMsg);
        }
        // The previous estimate is removed and the new one appended, so at most one estimate line
        // is listed; on the first call the removal finds nothing.
        chatMsgs.remove(loginQueueMsg);  //在列表中删除排队信息
        loginQueueMsg = msgHelper.buildPredictQueue(res.getQueueResult());
        chatMsgs.add(loginQueueMsg);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 房间的礼物广播
     */
    public void showGiftNewBroadcastMsg(GiftNewBroadcastBean giftBroadcastNewBean) {
        if (giftBroadcastNewBean != null) {
            addMsg(msgHelper.buildMayLoveGift(giftBroadcastNewBean));
        }
    }

    /**
     * 关闭排队信息
     */
    public void clenLoginQueueMsg(LPLoginQueueFinishEvent res) {
        // Removes both queue lines by reference; a later showLoginQueueMsg rebuilds the title,
        // since it is no longer in the list.
        chatMsgs.remove(loginQueueTitleMsg);
        chatMsgs.remove(loginQueueMsg);
        chatAdapter.notifyDataSetChanged();

    }

}
