/*
 * Turns live-room events (category rank changes, fan level-ups, link PK start and result, rhythm
 * props, quiz wins, shop redemptions, first-recharge and dynamic activity broadcasts) into styled
 * LPBroadcastInfo items and scrolls them across the widget one at a time. Each handler checks the
 * prepared and broadcastBlocked flags, builds spannable text with a build or getStyle helper,
 * stamps a code, title and priority, and calls addBroadcast. addBroadcast keeps only whitelisted
 * codes in the shared broadcastInfoList and wakes the widget on the handler thread. next() polls
 * one item and picks a scrolling view and background by its priority, and stopScroll either pulls
 * the next item or hides the widget once the queue is drained. Adds, polls and clears on the queue
 * lock on the list itself.
 */
package com.evmeto.live.broadcast.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkAllBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.QuizEarnMaxItem;
import com.evmeto.lib.xdanmuku.bean.ShopBrodacastBean;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.beans.PrivilegeBrcConfigBean;
import com.evmeto.live.broadcast.events.LPDynamicBroadcastEvent;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.common.events.AdornFirstRecharge6Event;
import com.evmeto.live.common.events.FansBroadcastEvent;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.LinkPkBroadcastEvent;
import com.evmeto.live.common.events.LiveGestureEvent;
import com.evmeto.live.common.events.QuizEarnMaxBroadcastEvent;
import com.evmeto.live.common.events.QuizShopBroadcastEvent;
import com.evmeto.live.common.events.RhythmPropEvent;
import com.evmeto.live.common.events.SyncEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.utils.NinePatchDrawableUtil;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * 大号喇叭
 */
public class UIHornBroadCastWidget extends UIBroadcastWidget {

    private static final int MAX_VISIBLE_COUNT = 3;
    /**
     * Channel values compared with a bean's ba field: showFansBroadCast accepts ALL_CHANNEL or
     * VIDEO_CHANNEL, and the first-recharge handler accepts ALL_CHANNEL or whatever setChannel
     * stored.
     */
    public static final String CHAT_CHANNEL = "1";
    public static final String VIDEO_CHANNEL = "2";
    public static final String ALL_CHANNEL = "3";
    /**
     * Starts true. While it is false, every handler that checks it drops its broadcast, and
     * setPrepared(false) also empties the queue.
     */
    private boolean prepared = true;
    /**
     * Written by the SyncEvent and LiveGestureEvent handlers, and whichever runs last wins. When
     * true, new broadcasts are dropped, but items already queued still play because next() does
     * not check it.
     */
    private boolean broadcastBlocked = false;

    /**
     * Holds the value passed to setChannel; the first-recharge handler compares it with the bean's
     * ba alongside ALL_CHANNEL.
     */
    private String channel = "";

    public UIHornBroadCastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBroadcastPosition(2);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Passing false tears down the display: it removes child marquee views, stops animation,
     * clears pending items and resets isStartScroll, so that a later addBroadcast restarts
     * scrolling. Passing true only sets the flag and does not rebuild anything.
     */
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
        if (!this.prepared) {
            removeAllViews();
            clearAnimation();
            invalidate();
            LinkedList<LPBroadcastInfo> broadcastInfoList = getBroadcastInfoList();
            if (broadcastInfoList != null) {
                // Locks the list because addBroadcast offers and next() polls under the same
                // monitor, possibly from the handler thread.
                synchronized (broadcastInfoList) {
                    broadcastInfoList.clear();
                }
            }
            // Without this reset, the non-animated path in addBroadcast would assume a scroll is
            // still running and never start one.
            isStartScroll = false;
        }
    }

    /**
     * Dispatches layer events by runtime type. Only LPLiveShieldGiftEvent is passed to the base
     * class; the other listed types go to this class's handlers, and unlisted types are ignored.
     * The dynamic broadcast is the one type gated on prepared and broadcastBlocked here rather
     * than inside its handler.
     */
    @Override
    public void onEvent(DYAbsLayerEvent e) {
        if (e != null) {
            if (e instanceof LPLiveShieldGiftEvent) {
                super.onEvent(e);

            }
            if (e instanceof LPLiveCateRankUpEvent) {
                onEventReceive((LPLiveCateRankUpEvent) e);
            } else if (e instanceof AdornFirstRecharge6Event) {
                onEventReceive((AdornFirstRecharge6Event) e);
            } else if (e instanceof LinkPkBroadcastEvent) {
                onEventMainThread((LinkPkBroadcastEvent) e);
            } else if (e instanceof RhythmPropEvent) {
                onEventMainThread((RhythmPropEvent) e);
            } else if (e instanceof QuizEarnMaxBroadcastEvent) {
                onEventMainThread((QuizEarnMaxBroadcastEvent) e);
            } else if (e instanceof QuizShopBroadcastEvent) {
                onEventMainThread((QuizShopBroadcastEvent) e);
            } else if (e instanceof LPDynamicBroadcastEvent) {
                // Passes the event's bean on only while the widget is prepared and not blocked.
                if (prepared && !broadcastBlocked) {
                    onEventReceive(((LPDynamicBroadcastEvent) e).getBean());
                }
            }
        }
    }

    /**
     * 接收分类排名上升的通知广播
     */
    private void onEventReceive(final LPLiveCateRankUpEvent e) {
        // Only these four bean types are handled. Any other type returns before the prepared
        // check, so nothing is built for it.
        if (!TextUtils.equals(e.getBean().getType(), "cbcr") && !TextUtils.equals(e.getBean().getType(), "apkwb") &&
                !TextUtils.equals(e.getBean().getType(), "redirectnw") && !TextUtils.equals(e.getBean().getType(), "privilege_gbc")) {
            return;
        }

        if (prepared && !broadcastBlocked) {
            // redirectnw goes to showEmperorPush, which queues the same item twice.
            if (TextUtils.equals(e.getBean().getType(), "redirectnw")) {
                showEmperorPush(e.getBean());
                return;
            }
            // Null here comes from the privilege_gbc path when the param config is missing or its
            // font colour fails to parse; the event is then dropped.
            final LPBroadcastInfo info = buildCateRankUpInfo(e.getBean());
            if (info == null) {
                return;
            }

            // Priority 6 makes next() draw this item in UICateHornWidget with the ic_cate_rank_up
            // icon.
            if (TextUtils.equals(e.getBean().getType(), "cbcr")) {
                info.setCode("1103");
                info.setPriority(6);
            } else if (TextUtils.equals(e.getBean().getType(), "apkwb")) {
                //全频道连麦PK广播
                LinkPkAllBroadcastBean broadcastBean = e.getBean().getBroadcastBean();
                // apkwb does not use the info built above. It queues a separate item built from
                // the broadcast bean, titled with its drid. Priority 19 selects the
                // ic_link_pk_total background in next().
                if (broadcastBean != null) {
                    LPBroadcastInfo linkPkAll = buildLinkPkAllStartInfo(broadcastBean);
                    linkPkAll.setTitle(broadcastBean.getDrid());
                    linkPkAll.setCode("1115");
                    linkPkAll.setPriority(19);
                    addBroadcast(linkPkAll);
                }
                return;
            } else if (TextUtils.equals(e.getBean().getType(), "privilege_gbc")) {
                // The config is parsed again here to get the nine-patch background source. A null
                // result drops the broadcast, matching the null check inside buildCateRankUpInfo.
                PrivilegeBrcConfigBean configBean = getBroadcastParam(e.getBean().getParam());

                if (configBean == null) {
                    return;
                }
                // Loading is asynchronous, so the item is only queued from the callback. The outer
                // event e is captured to read the room id for the title.
                NinePatchDrawableUtil.load(
                        configBean.getMobileGbc(),
                        new NinePatchDrawableUtil.NinePatchCallback() {
                            @Override
                            public void onLoaded(NinePatchDrawable bg) {
                                // The cast throws if the context is not an Activity. The catch
                                // then lets the broadcast proceed instead of dropping it.
                                try {
                                    if (((Activity) getContext()).isFinishing()) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    // 忽略：context 可能不是 Activity
                                }
                                info.setCode("1119");
                                // Priority 25 makes next() use the loaded nine-patch as the
                                // background, falling back to bg_privilege_default when bg is
                                // null.
                                info.setPriority(25);
                                info.setBackground(bg);
                                info.setTitle(e.getBean().getRid());
                                addBroadcast(info);
                            }
                        });
                return;

            } else if (TextUtils.equals(e.getBean().getType(), "redirectnw")) {
                info.setCode("1102");
                info.setPriority(5);
                info.setTitle(e.getBean().getRid());

                //飘2次
                for (int i = 0; i < 2; i++) {
                    addBroadcast(info);
                }
                return;
            }
            // For cbcr the title is the room id.
            info.setTitle(e.getBean().getRid());
            addBroadcast(info);
        }
    }


    /**
     * 接收粉丝等级升级信息
     */
    public void onEventMainThread(FansBroadcastEvent e) {
        // Delegates directly. All filtering happens in showFansBroadCast, which also guards
        // against a null bean.
        final BlabBean bean = e.getBean();
        showFansBroadCast(bean);
    }

    /**
     * 显示粉丝等级升级广播
     */
    public void showFansBroadCast(final BlabBean bean) {
        // A null bean is skipped. Only fan broadcasts for ALL_CHANNEL or VIDEO_CHANNEL are queued,
        // with priority 7, which shares the category widget style with cbcr.
        if (prepared && !broadcastBlocked && bean != null) {
            if (TextUtils.equals(ALL_CHANNEL, bean.getBa()) || TextUtils.equals(VIDEO_CHANNEL, bean.getBa())) {
                final LPBroadcastInfo info = buildFansInfo(bean);
                info.setCode("1104");
                info.setPriority(7);
                addBroadcast(info);
            }
        }
    }

    /**
     * 接收飞屏信息
     */
    public void onEventMainThread(final CategoryHornBean bean) {
        // Passes the bean straight on. showCategoryHorn reads its fields, so a null bean would
        // fail there.
        showCategoryHorn(bean);
    }

    /**
     * 开启屏蔽
     */
    public void onEventMainThread(final SyncEvent e) {
        // The widget is blocked exactly when the shield settings say broadcasts should not be
        // shown.
        this.broadcastBlocked = !e.getShieldEffect().isShowBroadcast();
    }

    /**
     * 开启屏蔽群广播
     */
    public void onEventMainThread(final LiveGestureEvent e) {
        // A hidden gesture state blocks new broadcasts, and a visible one unblocks them.
        this.broadcastBlocked = e.isHidden();
    }

    /**
     * Handles the two beans carried by one event independently: a start or result from the
     * broadcast bean, and a result from the state bean. A single event can therefore queue up to
     * two items.
     */
    public void onEventMainThread(final LinkPkBroadcastEvent e) {
        LinkPkBroadcastBean bean = e.getLinkPkBroadcastBean();
        LinkPkStateBean stateBean = e.getLinkPkStateBean();


        if (!prepared || broadcastBlocked) {
            return;
        }

        if (bean != null) {
            // cmd is parsed to an int. A value of 7 builds the start text and 4 builds the result
            // text; any other value queues nothing from this bean.
            if (7 == DYNumberUtils.toInt(bean.getCmd())) {
                final LPBroadcastInfo info = buildLinkPkStartInfo(bean);
                // The title falls back to arid when grid is empty.
                info.setTitle(TextUtils.isEmpty(bean.getGrid()) ? bean.getArid() : bean.getGrid());
                info.setCode("1115");
                info.setPriority(19);
                addBroadcast(info);
            } else if (4 == DYNumberUtils.toInt(bean.getCmd())) {
                final LPBroadcastInfo info = buildLinkPkResultInfo(bean);
                // The builder returns null on a tied score or when the relevant cb amount is zero,
                // and nothing is queued.
                if (info == null) {
                    return;
                }
                // The title is arid when ac beats bc, and brid otherwise. For example, ac "12" and
                // bc "30" give brid.
                info.setTitle(DYNumberUtils.toInt(bean.getAc()) > DYNumberUtils.toInt(bean.getBc()) ? bean.getArid() : bean.getBrid());
                info.setCode("1114");
                info.setPriority(18);
                addBroadcast(info);
            }
        }

        //连麦PK结束
        if (stateBean != null) {
            // Only st equal to 4 produces a result item from the state bean.
            if (4 == DYNumberUtils.toInt(stateBean.getSt())) {
                final LPBroadcastInfo info = buildLinkPkStateResultInfo(stateBean);
                if (info != null) {
                    info.setTitle(DYNumberUtils.toInt(stateBean.getAc()) > DYNumberUtils.toInt(stateBean.getBc()) ? stateBean.getArid() : stateBean.getBrid());
                    info.setCode("1114");
                    info.setPriority(18);
                    addBroadcast(info);
                }
            }
        }
    }

    /**
     * Sets code 1101 and the drid title but no priority, unlike the other handlers.
     */
    public void showCategoryHorn(final CategoryHornBean bean) {
        if (prepared && !broadcastBlocked) {
            final LPBroadcastInfo info = buildCategoryHornInfo(bean);
            info.setCode("1101");
            info.setTitle(bean.getDrid());
            addBroadcast(info);
        }
    }

    /**
     * 韵律弹幕推广
     */
    public void onEventMainThread(final RhythmPropEvent e) {
        final GiftGlobalBean bean = e.getGiftGlobal();

        // Events without a gift, or whose gift is not flagged as a rhythm prop, are ignored before
        // any background load starts.
        if (bean == null || !bean.isRhythmProp()) {
            return;
        }

        NinePatchDrawableUtil.load(
                bean.getRhythmBroadcastBg(),
                new NinePatchDrawableUtil.NinePatchCallback() {
                    @Override
                    public void onLoaded(NinePatchDrawable bg) {
                        try {
                            if (((Activity) getContext()).isFinishing()) {
                                return;
                            }
                        } catch (Exception e) {
                            // 忽略：context 可能不是 Activity
                        }
                        // The flags are checked after the background finishes loading, so a widget
                        // that was unprepared or blocked during the load drops the item.
                        if (prepared && !broadcastBlocked) {
                            final LPBroadcastInfo info = getStyleBroadcastInfoRhythmProp(bean);
                            info.setTitle(bean.getDrid());
                            info.setCode("1120");
                            info.setPriority(26);
                            info.setBackground(bg);
                            addBroadcast(info);
                        }
                    }
                });

    }

    /**
     * Builds text per bean type: rank text for cbcr, emperor push text plus an icon for
     * redirectnw, and configured-colour text for privilege_gbc. Other types get no text. Every
     * non-null result carries the bean through setRankUp. The only null returns come from
     * privilege_gbc.
     */
    private LPBroadcastInfo buildCateRankUpInfo(final CateRankUpBean bean) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);
        final int highlightColor = getResources().getColor(R.color.lib_horn_nick_name);

        if (TextUtils.equals(bean.getType(), "cbcr")) {
            broadcastInfo.appendText("恭喜主播", Color.WHITE);
            broadcastInfo.appendText(" " + bean.getNick() + " ", highlightColor);
            broadcastInfo.appendText("在", Color.WHITE);
            broadcastInfo.appendText(" " + bean.getCatename() + " ", highlightColor);
            broadcastInfo.appendText("分区排名上升到", Color.WHITE);

            // Ranks 1 to 3 are appended as one enlarged span at size 16. For example, idx "2" goes
            // down that path. An idx of "15", or one that fails to parse (which becomes 0), is
            // appended as three normal-size pieces.
            int index = DYNumberUtils.parseInt(bean.getIdx(), 0);
            if (index > 0 && index < 4) {
                broadcastInfo.appendSizedText(" 第" + bean.getIdx() + "名 ", highlightColor, 16);
            } else {
                broadcastInfo.appendText("第", Color.WHITE);
                broadcastInfo.appendText(bean.getIdx(), highlightColor);
                broadcastInfo.appendText("名", Color.WHITE);
            }

        } else if (TextUtils.equals(bean.getType(), "redirectnw")) {
            // A null or blank nickname uses the emperor_misery resource text in place of the named
            // form.
            if (bean.getNickname() == null || bean.getNickname().trim().isEmpty()) {
                broadcastInfo.appendText(getResources().getString(R.string.emperor_misery), Color.parseColor("#ffff33"));
            } else {
                broadcastInfo.appendText(getResources().getString(R.string.noble_named_level_6) + " ", Color.WHITE);
                broadcastInfo.appendText(bean.getNickname(), Color.parseColor("#ffff33"));
            }

            // Matching either the viewer-side or the anchor-side current room id selects the self
            // text. Otherwise the text introduces the anchor by rnickname.
            if (TextUtils.equals(bean.getRid(), RoomInfoManager.getInstance().getRoomId()) || TextUtils.equals(bean.getRid(), UserRoomInfoManager.getInstance().getRoomId())) {
                // 我看自己
                broadcastInfo.appendText(" " + getResources().getString(R.string.emperor_introduce_self) + " ", Color.WHITE);
            } else {
                // 别人看我
                broadcastInfo.appendText(" " + getResources().getString(R.string.emperor_introduce) + " ", Color.WHITE);
                broadcastInfo.appendText(bean.getRnickname(), Color.parseColor("#ffff33"));
                broadcastInfo.appendText(" " + getResources().getString(R.string.emperor_anchor) + " ", Color.WHITE);
            }
            // The rank-up image is appended after all text built so far.
            broadcastInfo.appendImage(context, broadcastInfo.getText().toString(), " ", R.drawable.ic_rank_up, true);
        } else if (TextUtils.equals(bean.getType(), "privilege_gbc")) {
            PrivilegeBrcConfigBean configBean = getBroadcastParam(bean.getParam());

            if (configBean == null) {
                return null;
            }
            // The onn value is substituted into the live_broadcast_content format string.
            String mGiftName = String.format(getResources().getString(R.string.live_broadcast_content), bean.getOnn());

            try {
                // parseColor throws on a malformed colour string. Returning null makes callers
                // drop the whole broadcast rather than show it in a default colour.
                broadcastInfo.appendText(mGiftName, Color.parseColor(configBean.getFontColor()));
            } catch (Exception e) {
                return null;
            }
        }

        broadcastInfo.setRankUp(bean);
        return broadcastInfo;
    }

    /**
     * 构造粉卡等级广播数据
     */
    private LPBroadcastInfo buildFansInfo(BlabBean bean) {
        // Builds congratulation text from nn and the level bl with a highlighted name and level.
        // It sets no code or priority; showFansBroadCast adds those.
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);
        final int highlightColor = getResources().getColor(R.color.lib_horn_nick_name);
        broadcastInfo.appendText("恭喜", Color.WHITE);
        broadcastInfo.appendText(bean.getNn() + " ", highlightColor);
        broadcastInfo.appendText("粉丝等级升至", Color.WHITE);
        broadcastInfo.appendText(bean.getBl() + "级", highlightColor);
        broadcastInfo.appendText(",主播更爱你咯", Color.WHITE);
        return broadcastInfo;
    }

    /**
     * Builds "unk:" followed by the chat message and onk, then the horn_room_info text, and
     * attaches the bean with setHorn.
     */
    private LPBroadcastInfo buildCategoryHornInfo(final CategoryHornBean bean) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);
        final int highlightColor = getResources().getColor(R.color.lib_horn_nick_name);

        broadcastInfo.appendText(bean.getUnk() + ":", highlightColor);
        broadcastInfo.appendText(bean.getChatmsg() + "（", Color.WHITE);
        broadcastInfo.appendText(bean.getOnk(), highlightColor);
        broadcastInfo.appendText(getResources().getString(R.string.horn_room_info), Color.WHITE);

        broadcastInfo.setHorn(bean);
        return broadcastInfo;
    }

    /**
     * Returns an empty, non-null item when ua, ub, ai or bi is missing. Returns null on a tie, or
     * when the winning side's cb parses to zero. Otherwise, when ac > bc, it names ua's user and
     * ai's anchor and uses ua's cb; when bc wins, it uses ub and bi. The amount is cb divided by
     * 100 with integer division, so "2550" shows 25.
     */
    private LPBroadcastInfo buildLinkPkResultInfo(LinkPkBroadcastBean bean) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);
        final int highlightColor = getResources().getColor(R.color.lib_horn_nick_name);

        if (bean.getUa() == null || bean.getUb() == null || bean.getAi() == null || bean.getBi() == null) {
            return broadcastInfo;
        } else {
            if (DYNumberUtils.toInt(bean.getAc()) == DYNumberUtils.toInt(bean.getBc())) {
                broadcastInfo = null;
            } else {
                String winnerName = DYNumberUtils.toInt(bean.getAc()) > DYNumberUtils.toInt(bean.getBc()) ? bean.getUa().getNn() : bean.getUb().getNn();
                String loseName = DYNumberUtils.toInt(bean.getAc()) > DYNumberUtils.toInt(bean.getBc()) ? bean.getAi().getNn() : bean.getBi().getNn();
                String gift = DYNumberUtils.toInt(bean.getAc()) > DYNumberUtils.toInt(bean.getBc()) ? bean.getUa().getCb() : bean.getUb().getCb();

                if (DYNumberUtils.toInt(gift) == 0) {
                    broadcastInfo = null;
                } else {
                    broadcastInfo.appendText("\"", Color.WHITE);
                    broadcastInfo.appendText(winnerName, highlightColor);
                    broadcastInfo.appendText("\"为主播\"", Color.WHITE);
                    broadcastInfo.appendText(loseName, highlightColor);
                    broadcastInfo.appendText("\"送出", Color.WHITE);
                    broadcastInfo.appendText(DYNumberUtils.toInt(gift) / 100 + "", highlightColor);
                    broadcastInfo.appendText("，助力主播获取胜利!", Color.WHITE);
                }
            }
        }
        return broadcastInfo;
    }

    /**
     * Same shape as buildLinkPkResultInfo, but the user name and cb always come from ui. Only the
     * anchor name switches between ai and bi, by whether ac > bc. A missing ui, ai or bi gives an
     * empty item, while a tie or a zero cb gives null. For example, cb "199" shows 1.
     */
    private LPBroadcastInfo buildLinkPkStateResultInfo(LinkPkStateBean bean) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);
        final int highlightColor = getResources().getColor(R.color.lib_horn_nick_name);

        if (bean.getUi() == null || bean.getAi() == null || bean.getBi() == null) {
            return broadcastInfo;
        } else {
            if (DYNumberUtils.toInt(bean.getAc()) == DYNumberUtils.toInt(bean.getBc())) {
                broadcastInfo = null;
            } else {
                String loseName = DYNumberUtils.toInt(bean.getAc()) > DYNumberUtils.toInt(bean.getBc()) ? bean.getAi().getNn() : bean.getBi().getNn();
                int gift = DYNumberUtils.toInt(bean.getUi().getCb());

                if (gift == 0) {
                    broadcastInfo = null;
                } else {
                    broadcastInfo.appendText("\"", Color.WHITE);
                    broadcastInfo.appendText(bean.getUi().getNn(), highlightColor);
                    broadcastInfo.appendText("\"为主播\"", Color.WHITE);
                    broadcastInfo.appendText(loseName, highlightColor);
                    broadcastInfo.appendText("\"送出", Color.WHITE);
                    broadcastInfo.appendText(gift / 100 + "", highlightColor);
                    broadcastInfo.appendText("，助力主播获取胜利!", Color.WHITE);
                }
            }
        }
        return broadcastInfo;
    }


    /**
     * If either anchor is missing, the item comes back with no text and is still queued by the
     * caller.
     */
    private LPBroadcastInfo buildLinkPkStartInfo(LinkPkBroadcastBean bean) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);
        final int highlightColor = getResources().getColor(R.color.lib_horn_nick_name);

        if (bean.getAi() == null || bean.getBi() == null) {
            return broadcastInfo;
        } else {
            broadcastInfo.appendText("\"", Color.WHITE);
            broadcastInfo.appendText(bean.getAi().getNn(), highlightColor);
            broadcastInfo.appendText("\"正在与\"", Color.WHITE);
            broadcastInfo.appendText(bean.getBi().getNn(), highlightColor);
            broadcastInfo.appendText("\"连麦PK，战况惨烈，快来围观吧~", Color.WHITE);

        }
        return broadcastInfo;
    }

    /**
     * Uses the an and bn names directly. If either is null, the item has no text but is still
     * queued.
     */
    private LPBroadcastInfo buildLinkPkAllStartInfo(LinkPkAllBroadcastBean bean) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);
        final int highlightColor = getResources().getColor(R.color.lib_horn_nick_name);

        if (bean.getAn() == null || bean.getBn() == null) {
            return broadcastInfo;
        } else {
            broadcastInfo.appendText("\"", Color.WHITE);
            broadcastInfo.appendText(bean.getAn(), highlightColor);
            broadcastInfo.appendText("\"正在与\"", Color.WHITE);
            broadcastInfo.appendText(bean.getBn(), highlightColor);
            broadcastInfo.appendText("\"连麦PK，战况惨烈，快来围观吧~", Color.WHITE);

        }
        return broadcastInfo;
    }

    /**
     * 韵律弹幕广播
     */
    public LPBroadcastInfo getStyleBroadcastInfoRhythmProp(final GiftGlobalBean prop) {
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);
        broadcastInfo.appendText(prop.getSn(), context.getResources().getColor(R.color.lib_white));
        broadcastInfo.appendText("在", Color.BLACK);

        if (!TextUtils.equals(prop.getRid(), prop.getDrid())) {
            broadcastInfo.appendText(prop.getDn(), context.getResources().getColor(R.color.lib_white));
            broadcastInfo.appendText("的", Color.BLACK);
            broadcastInfo.appendText(context.getResources().getString(R.string.rhythm_prop_broadcast_info), Color.BLACK);
        } else {
            broadcastInfo.appendText("本", Color.BLACK);
            broadcastInfo.appendText(context.getResources().getString(R.string.rhythm_prop_broadcast_info), Color.BLACK);
        }
        broadcastInfo.setGiftGlobal(prop);
        return broadcastInfo;
    }

    /**
     * 取出下一条
     */
    @Override
    public boolean next() {
        // The emptiness check runs without the lock, and the poll happens later on the handler
        // thread. If the queue empties in between, poll returns null and nothing is shown, even
        // though true was already returned.
        boolean visible = !broadcastInfoList.isEmpty();
        if (visible) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    LPBroadcastInfo broadcastInfo;
                    synchronized (broadcastInfoList) {
                        broadcastInfo = broadcastInfoList.poll();
                    }
                    if (broadcastInfo != null) {
                        // Priority picks the view and background. Priority 5 uses the emperor
                        // background, 6 and 7 use the category widget, 18 and 19 use the link PK
                        // backgrounds, 25 and 26 use a loaded nine-patch with a fallback, 31 and
                        // 32 use the quiz backgrounds, and 48 uses the dynamic style. Any other
                        // value uses the default category horn view.
                        if (broadcastInfo.getPriority() == 5) {
                            //通知显示
                            UIScrollText marqueeView = new UIMobileScrollText(context);
                            marqueeView.setNeedAddWidth(DYDensityUtils.dip2px(5) * 10);
                            marqueeView.setBackgroundResource(R.drawable.ic_emperor_broadcast_bg);
                            marqueeView.setTag(broadcastInfo);
                            // When state is 4, the marquee scrolls at 330 and uses the screen
                            // height as its width. Otherwise it scrolls at 150 across the screen
                            // width.
                            marqueeView.setSpeed(state != 4 ? 150 : 330);
                            marqueeView.setScreenWidth(state == 4 ? DYWindowUtils.getScreenHeight() : DYWindowUtils.getScreenWidth());
                            marqueeView.initView(broadcastInfo, UIHornBroadCastWidget.this);
                            addView(marqueeView);
                            marqueeView.startScroll();
                        } else if (broadcastInfo.getPriority() == 6 ||
                                broadcastInfo.getPriority() == 7) {
                            //分类排名变动和粉丝等级升级
                            UICateHornWidget marqueeCateView = new UICateHornWidget(context, state == 4);
                            marqueeCateView.setTitleIcon(R.drawable.ic_cate_rank_up);
                            marqueeCateView.setNeedAddWidth(DYDensityUtils.dip2px(5) * 10);
                            marqueeCateView.setTag(broadcastInfo);
                            marqueeCateView.init(broadcastInfo, UIHornBroadCastWidget.this);
                            addView(marqueeCateView);
                            marqueeCateView.startScroll();
                        } else if (broadcastInfo.getPriority() == 18) {
                            //连麦PK结束
                            UIScrollText marqueeView = new UIMobileScrollText(context);
                            marqueeView.setNeedAddWidth(DYDensityUtils.dip2px(5) * 10);
                            marqueeView.setBackgroundResource(R.drawable.ic_link_pk_room);
                            marqueeView.setTag(broadcastInfo);
                            marqueeView.setSpeed(state != 4 ? 150 : 330);
                            marqueeView.setScreenWidth(state == 4 ? DYWindowUtils.getScreenHeight() : DYWindowUtils.getScreenWidth());
                            marqueeView.initView(broadcastInfo, UIHornBroadCastWidget.this);
                            addView(marqueeView);
                            marqueeView.startScroll();
                        } else if (broadcastInfo.getPriority() == 19) {
                            //全频道连麦广播
                            UIScrollText marqueeView = new UIMobileScrollText(context);
                            marqueeView.setNeedAddWidth(DYDensityUtils.dip2px(5) * 10);
                            marqueeView.setBackgroundResource(R.drawable.ic_link_pk_total);
                            marqueeView.setTag(broadcastInfo);
                            marqueeView.setSpeed(state != 4 ? 150 : 330);
                            marqueeView.setScreenWidth(state == 4 ? DYWindowUtils.getScreenHeight() : DYWindowUtils.getScreenWidth());
                            marqueeView.initView(broadcastInfo, UIHornBroadCastWidget.this);
                            addView(marqueeView);
                            marqueeView.startScroll();
                        } else if (broadcastInfo.getPriority() == 25) {
                            //特权广播背景
                            UIScrollText marqueeView = new UIMobileScrollText(context);
                            // Privilege items reserve twice the extra width of the other branches:
                            // dip2px(10) times 10 instead of dip2px(5) times 10.
                            marqueeView.setNeedAddWidth(DYDensityUtils.dip2px(10) * 10);
                            marqueeView.setTag(broadcastInfo);
                            marqueeView.setSpeed(state != 4 ? 150 : 330);
                            marqueeView.setScreenWidth(state == 4 ? DYWindowUtils.getScreenHeight() : DYWindowUtils.getScreenWidth());
                            NinePatchDrawable bg = broadcastInfo.getBackground();

                            if (bg != null) {
                                marqueeView.setBackground(bg);
                            } else {
                                marqueeView.setBackgroundResource(R.drawable.bg_privilege_default);
                            }
                            marqueeView.initView(broadcastInfo, UIHornBroadCastWidget.this);
                            addView(marqueeView);
                            marqueeView.startScroll();
                        } else if (broadcastInfo.getPriority() == 26) {
                            //韵律礼物广播
                            UIScrollText marqueeView = new UIMobileScrollText(context);
                            marqueeView.setNeedAddWidth(DYDensityUtils.dip2px(5) * 10);
                            marqueeView.setTag(broadcastInfo);
                            marqueeView.setSpeed(state != 4 ? 150 : 330);
                            marqueeView.setScreenWidth(state == 4 ? DYWindowUtils.getScreenHeight() : DYWindowUtils.getScreenWidth());
                            NinePatchDrawable bg = broadcastInfo.getBackground();

                            if (bg != null) {
                                marqueeView.setBackground(bg);
                            } else {
                                marqueeView.setBackgroundResource(R.drawable.bg_rhythm_broadcast);
                            }
                            marqueeView.initView(broadcastInfo, UIHornBroadCastWidget.this);
                            addView(marqueeView);
                            marqueeView.startScroll();
                        } else if (broadcastInfo.getPriority() == 31) {
                            //竞猜猜赢广播
                            UIScrollText marqueeView = new UIMobileScrollText(context);
                            marqueeView.initView(broadcastInfo, UIHornBroadCastWidget.this);
                            marqueeView.setNeedAddWidth(DYDensityUtils.dip2px(5) * 10);
                            marqueeView.setBackgroundResource(R.drawable.quiz_guess_broadcast_bg);
                            marqueeView.setTag(broadcastInfo);
                            // Quiz items take their speed from the device orientation rather than
                            // from state, and always use the screen height as their width.
                            marqueeView.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                            marqueeView.setScreenWidth(DYWindowUtils.getScreenHeight());
                            addView(marqueeView);
                            marqueeView.startScroll();
                        } else if (broadcastInfo.getPriority() == 32) {
                            //鱼丸回购广播
                            UIScrollText marqueeView = new UIMobileScrollText(context);
                            marqueeView.initView(broadcastInfo, UIHornBroadCastWidget.this);
                            marqueeView.setNeedAddWidth(DYDensityUtils.dip2px(5) * 10);
                            marqueeView.setBackgroundResource(R.drawable.quiz_yuwan_shop_broadcast_bg);
                            marqueeView.setTag(broadcastInfo);
                            marqueeView.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                            marqueeView.setScreenWidth(DYWindowUtils.getScreenHeight());
                            addView(marqueeView);
                            marqueeView.startScroll();
                        } else if (broadcastInfo.getPriority() == 48) {
                            //活动广播
                            UIScrollText marqueeView = new UIMobileScrollText(context);
                            marqueeView.setNeedAddWidth(DYDensityUtils.dip2px(5) * 10);
                            NinePatchDrawable bg = broadcastInfo.getBackground();

                            if (bg != null) {
                                marqueeView.setBackground(bg);
                            }
                            // Priority 48 items must carry a dynamic config. A text size of zero
                            // or less keeps the view's default size.
                            int textSize = broadcastInfo.getDynamic().getTextSize();
                            if (textSize > 0) {
                                marqueeView.setTextSize(textSize);
                            }
                            String textColor = broadcastInfo.getDynamic().getTextColor();
                            if (!TextUtils.isEmpty(textColor)) {
                                try {
                                    marqueeView.setTextColor(Color.parseColor(textColor));
                                } catch (Exception e) {
                                    // 颜色格式无效时保持默认颜色
                                }
                            }
                            marqueeView.setTag(broadcastInfo);
                            marqueeView.setSpeed(state != 4 ? 150 : 330);
                            marqueeView.setScreenWidth(state == 4 ? DYWindowUtils.getScreenHeight() : DYWindowUtils.getScreenWidth());
                            marqueeView.initView(broadcastInfo, UIHornBroadCastWidget.this);
                            addView(marqueeView);
                            marqueeView.startScroll();
                            // Records a show event with the template id, the content (empty if
                            // null) and the title used as the room id.
                            PointManager.getInstance().addDot("show_activity_broadcast|page_studio_l", DYDotUtils.buildParams("templateid", broadcastInfo.getDynamic().getTemplateId(),
                                    "jurl", DYStrUtils.nullToEmpty(broadcastInfo.getContent()), "rid", DYStrUtils.nullToEmpty(broadcastInfo.getTitle())));
                        } else {
                            //普通飞屏和名字广播喇叭
                            UICateHornWidget view = new UICateHornWidget(context, state == 4);
                            view.setTag(broadcastInfo);
                            view.init(broadcastInfo, UIHornBroadCastWidget.this);
                            addView(view);
                            view.startScroll();
                        }
                    }
                }
            });
        }
        return visible;
    }

    /**
     * 加入广播队列并开始展示
     */
    @Override
    public void addBroadcast(final LPBroadcastInfo broadcastInfo) {
        // Null is ignored. Only the listed codes are queued; any other code returns before display
        // work starts. The same object can be queued more than once, which showEmperorPush uses to
        // make its item scroll twice.
        if (broadcastInfo != null) {
            if (TextUtils.equals("1103", broadcastInfo.getCode())
                    || TextUtils.equals("1101", broadcastInfo.getCode())
                    || TextUtils.equals("1104", broadcastInfo.getCode())
                    || TextUtils.equals("1102", broadcastInfo.getCode())
                    || TextUtils.equals("1114", broadcastInfo.getCode())
                    || TextUtils.equals("1115", broadcastInfo.getCode())
                    || TextUtils.equals("1119", broadcastInfo.getCode())
                    || TextUtils.equals("1120", broadcastInfo.getCode())
                    || TextUtils.equals("1125", broadcastInfo.getCode())
                    || TextUtils.equals("1126", broadcastInfo.getCode())
                    || TextUtils.equals("1138", broadcastInfo.getCode())
                    ) {
                synchronized (broadcastInfoList) {
                    getBroadcastInfoList().offer(broadcastInfo);//只添加允许移动端发的广播
                }
            } else {
                //不进入队列
                return;
            }

            // Display changes are posted to mHandler. With animation enabled, an unfinished out
            // animation is abandoned and the widget fades back in. Without animation, scrolling
            // starts only if it is not already running, since a running scroll drains the queue
            // through stopScroll and next.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (needAnimation) {
                        if (!isOutAnimationEnd()) {
                            outAnimation = null;
                            isVisible = false;
                        }

                        if (!isVisible) {
                            setVisibility(VISIBLE);
                            fadeIn();
                        }
                    } else {
                        setVisibility(VISIBLE);
                        if (!isStartScroll) {
                            starScroll();
                        }
                    }
                }
            });
        }
    }


    /**
     * 停止滚动消息
     */
    @Override
    public void stopScroll() {
        // When the queue is empty, the widget is hidden and isStartScroll is reset, so the next
        // addBroadcast restarts scrolling. Otherwise the next item is shown.
        boolean visible = !broadcastInfoList.isEmpty();
        if (!visible) {
            isStartScroll = false;

            setVisibility(GONE);
        } else {
            //当前所有消息播放完后,取新的消息进行展示
            next();
        }
    }

    /**
     * Unlocked size check, so the answer can change as soon as it returns.
     */
    public boolean isQueueEmpty() {
        return broadcastInfoList.isEmpty();
    }

    @Override
    protected void clearCurrentRocketView() {
        // Resets the scroll flag after the base cleanup so that a later addBroadcast restarts
        // scrolling.
        super.clearCurrentRocketView();
        isStartScroll = false;
    }

    private void onEventReceive(final AdornFirstRecharge6Event e) {
        // Both checks come before reading first6RmbBroadcast, which must be non-null for the
        // channel test.
        if (!prepared || broadcastBlocked) {
            return;
        }

        // Matches when ba is ALL_CHANNEL or equals the channel set through setChannel.
        if (TextUtils.equals(ALL_CHANNEL, e.first6RmbBroadcast.getBa())
                || TextUtils.equals(channel, e.first6RmbBroadcast.getBa())) {
            addBroadcast(buildFirstRechargeInfo(e));
        }
    }

    private LPBroadcastInfo buildFirstRechargeInfo(AdornFirstRecharge6Event e) {
        // Builds the first-recharge text with nn in yellow. It sets only code 1101, which passes
        // the whitelist, and leaves priority at whatever LPBroadcastInfo starts with.
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);
        broadcastInfo.appendText("恭喜", Color.WHITE);
        broadcastInfo.appendText(e.first6RmbBroadcast.getNn(), Color.YELLOW);
        broadcastInfo.appendText("将第一次充值献给了本房间主播，并获得了首充奖励", Color.WHITE);

        broadcastInfo.setCode("1101");
        return broadcastInfo;

    }

    /**
     * Expects a redirectnw bean, for which buildCateRankUpInfo always returns an item. Priority 5
     * gives it the emperor background in next(). It does not check prepared itself; the rank-up
     * path checks before calling.
     */
    public void showEmperorPush(CateRankUpBean bean) {
        final LPBroadcastInfo info = buildCateRankUpInfo(bean);
        info.setTitle(bean.getRid());
        info.setCode("1102");
        info.setPriority(5);
        //飘两次
        for (int i = 0; i < 2; i++) {
            addBroadcast(info);
        }
    }

    public void setChannel(String channel) {
        // Used only for matching first-recharge broadcasts against ba.
        this.channel = channel;
    }

    /**
     * 竞猜猜赢广播
     */
    public void onEventMainThread(final QuizEarnMaxBroadcastEvent e) {
        if (e == null) {
            return;
        }

        // Each item is filtered on its own, and the prepared and blocked flags are re-read per
        // item. All queued items share the event's room_id as their title.
        for (QuizEarnMaxItem item : e.getEarnMaxBroadcast().getItems()) {
            if (item == null || !prepared || broadcastBlocked) {
                continue;
            }
            final LPBroadcastInfo info = getStyleBroadcastInfoGuess(item);
            if (info == null) {
                continue;
            }
            info.setTitle(e.getEarnMaxBroadcast().getRoom_id());
            info.setCode("1125");
            info.setPriority(31);
            addBroadcast(info);
        }
    }

    public LPBroadcastInfo getStyleBroadcastInfoGuess(final QuizEarnMaxItem item) {
        // Returns null when earning_count is exactly "0" or the user name is empty; such items are
        // skipped.
        if (item == null || item == null || "0".equals(item.getEarning_count()) || TextUtils.isEmpty(item.getUser_name())) {
            return null;
        }
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);

        String userName = "" + item.getUser_name();
        float fload = DYNumberUtils.toFloat(item.getEarning_count());
        // 一万及以上按“万”显示，保留一位小数
        String total_award_count = fload >= 10000 ? new DecimalFormat("0.0").format(Math.round(fload / 1000) / 10.0) + "万"
                : "" + item.getEarning_count();
        broadcastInfo.appendText(context.getResources().getString(R.string.chat_msg_congratulations), Color.parseColor("#781c00"));
        broadcastInfo.appendText("" + userName, Color.parseColor("#e63100"));
        broadcastInfo.appendText(context.getResources().getString(R.string.quiz_broadcast_join), Color.parseColor("#781c00"));
        String resultStr = String.format(context.getResources().getString(R.string.quiz_broadcast_maxeran), total_award_count);
        broadcastInfo.appendText(resultStr, Color.parseColor("#e63100"));
        broadcastInfo.appendText(context.getResources().getString(R.string.quiz_broadcast_up), Color.parseColor("#781c00"));

        return broadcastInfo;

    }

    /**
     * 鱼丸回购广播
     */
    public void onEventMainThread(final QuizShopBroadcastEvent e) {
        // Reads the shop bean first; a null bean or an unprepared or blocked widget queues
        // nothing.
        ShopBrodacastBean shopBroadcasCastBean = e.getShopBroadcast();

        if (e == null || shopBroadcasCastBean == null) {
            return;
        }
        if (!prepared || broadcastBlocked) {
            return;
        }
        // Null from the builder, when the user or gift name is empty, drops the broadcast.
        final LPBroadcastInfo info = getStyleBroadcastInfo(shopBroadcasCastBean);
        if (info == null) {
            return;
        }
        info.setTitle(shopBroadcasCastBean.getRid());
        info.setCode("1126");
        info.setPriority(32);
        addBroadcast(info);

    }

    /**
     * Returns null when the bean or its un or gn is missing. Otherwise it builds yellow user and
     * gift names around white shop_broadcast_change and shop_broadcast_up texts.
     */
    public LPBroadcastInfo getStyleBroadcastInfo(final ShopBrodacastBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUn()) || TextUtils.isEmpty(bean.getGn())) {
            return null;
        }
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        final LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(stringBuilder);

        String userName = "" + bean.getUn();
        String giftName = "" + bean.getGn();

        broadcastInfo.appendText(userName, Color.parseColor("#fff000"));
        broadcastInfo.appendText(context.getResources().getString(R.string.shop_broadcast_change), Color.parseColor("#ffffff"));
        broadcastInfo.appendText(giftName, Color.parseColor("#fff000"));
        broadcastInfo.appendText(context.getResources().getString(R.string.shop_broadcast_up), Color.parseColor("#ffffff"));

        return broadcastInfo;

    }


}
