/*
 * Shows one broadcast item as a single-line text view that slides horizontally across a broadcast
 * layer and sends click and show events for it. The layer calls initView first, then startScroll
 * or startScrollReverse. Those start a linear translationX animation and post two timed runnables
 * on the view. The first asks the layer to start its next item once this one has left enough gap
 * behind it. The second removes this view when the animation ends and stops the layer if nothing
 * followed. Clicks read the LPBroadcastInfo held in the view tag and branch on its type to open a
 * room, a URL or a route, usually logging a dot event as well.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.api.DefaultStringCallback;

/**
 * 描述:文字滚动条
 */
public class LPUIScrollText extends TextView implements View.OnClickListener {

    /**
     * Pixel width of the measured text plus 20dp of padding, set by measureWidth. It stays 0, or
     * keeps its earlier value, when the text is null at scroll start.
     */
    protected int width;
    /**
     * Scroll speed in pixels per second; every delay and duration below is distance * 1000 /
     * speed, using integer division.
     */
    private int speed = 150;
    /**
     * Extra pixels of gap added before the next item is started, on top of a quarter screen.
     */
    private int addDistance = 0;
    /**
     * Taken once at construction, so later screen-width changes are not reflected in the spacing.
     */
    private int quarterScreenWidth;
    /**
     * Written by advanceRunnable and read later by stopRunnable, so the layer is only stopped when
     * the last next() call found nothing to show.
     */
    private boolean hasNext;
    public int needAddWidth; // 需要额外增加的宽度

    private Context context;
    private SpannableStringBuilder text;
    private LPUIBroadcastLayer.OnClickViewListener clickListener;
    private LPUIBroadcastLayer broadcastLayer;
    private ObjectAnimator animator;

    private Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs while this item is still moving, so the next item follows after a gap instead
            // of waiting for this one to leave.
            hasNext = broadcastLayer.next();

        }
    };
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires when the animation's duration has elapsed, so the view is taken off the layer
            // just as it finishes leaving the visible range.
            removeFromLayer();
            if (!hasNext) {
                broadcastLayer.stopScroll();
            }
        }
    };

    public LPUIScrollText(Context context) {
        super(context);
        this.context = context;
        // For a 1080px screen this gives 270px, the minimum gap kept between consecutive items.
        quarterScreenWidth = DYWindowUtils.getScreenWidth() / 4;
        setLines(1);
        setTextSize(12);
        setTextColor(Color.parseColor("#81511c"));
        // Wrap-content width, together with onMeasure, lets a long single line grow wider than the
        // parent, so the whole text can slide through.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        setLayoutParams(layoutParams);
        setOnClickListener(this);
    }

    public void setOnClickView(LPUIBroadcastLayer.OnClickViewListener listener) {
        clickListener = listener;
    }

    public void setSpeed(int mSpeed) {
        speed = mSpeed;
    }

    public void setAddDistance(int mAddDistance) {
        this.addDistance = mAddDistance;
    }

    public void setNeedAddWidth(int needAddWidth) {
        this.needAddWidth = needAddWidth;
    }

    /**
     * Measures the plain string rather than the spans, so spans that change the text size are not
     * reflected in the width.
     */
    protected void measureWidth(SpannableStringBuilder spanText) {
        // 加上两边的边距
        width = (int) getPaint().measureText(spanText.toString()) + DYDensityUtils.dip2px(20.0F);
    }

    /**
     * Must be called before either scroll method, because both posted runnables use the stored
     * layer.
     */
    public void initView(LPBroadcastInfo lpBroadcastInfo, LPUIBroadcastLayer broadcaseLayer) {
        this.broadcastLayer = broadcaseLayer;
        if (lpBroadcastInfo != null) {
            // Kept so the scroll methods can measure it. A null info leaves the text from an
            // earlier call in place.
            text = lpBroadcastInfo.getSpannableText();
            if (text != null) {
                setText(text);
            }
            // Runs after setText, so the info can change the view further, for example by adding
            // icons.
            lpBroadcastInfo.bindView(context, this);
        }
    }

    private void removeFromLayer() {
        broadcastLayer.removeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animator and posted runnables, so nothing calls into the layer after the
        // view leaves the window.
        clearALlState();
    }

    public void clearALlState() {
        clearAnimation();
        if (animator != null) {
            animator.cancel();
        }
        if (advanceRunnable != null) {
            removeCallbacks(advanceRunnable);
        }
        if (stopRunnable != null) {
            removeCallbacks(stopRunnable);
        }
    }

    /**
     * Slides from startPos to fully off the left edge. Example: width 300, startPos 1080,
     * needAddWidth 0, speed 150, quarter screen 270, addDistance 0. The distance is 1380px, so the
     * animation and stopRunnable take 9200ms, and advanceRunnable fires at (300+270)*1000/150 =
     * 3800ms.
     */
    public void startScroll(int startPos) {
        if (text != null) {
            measureWidth(text);
        }
        // Moving past -width, plus needAddWidth for anything the caller adds beside the text, puts
        // the whole item left of position 0.
        int endPos = -width - needAddWidth;
        int moveDis = width + startPos + needAddWidth;
        animator = ObjectAnimator.ofFloat(this, "translationX", startPos, endPos);
        animator.setDuration(moveDis * 1000 / speed);
        animator.setInterpolator(new LinearInterpolator());

        // At this delay the item has moved its own width plus the gap, so its tail sits
        // quarterScreenWidth + addDistance pixels left of startPos.
        postDelayed(advanceRunnable, (width + quarterScreenWidth + addDistance) * 1000 / speed);
        // Uses the same value as the animation duration, so removal lines up with the end of the
        // movement.
        postDelayed(stopRunnable, moveDis * 1000 / speed);
        animator.start();

        // A show event is logged each time a scroll starts, not once per item.
        reportGiftShow();
    }

    /**
     * Same motion run backwards: it enters from fully off the left edge and ends at the given
     * position. The distance and both delays are the same as in startScroll.
     */
    public void startScrollReverse(int startPos) {
        if (text != null) {
            measureWidth(text);
        }
        // startPos is reused as the off-screen starting point, so its given value is first saved
        // as the end.
        int endPos = startPos;
        startPos = -width - needAddWidth;
        int moveDis = width + endPos + needAddWidth;
        animator = ObjectAnimator.ofFloat(this, "translationX", startPos, endPos);
        animator.setDuration(moveDis * 1000 / speed);
        animator.setInterpolator(new LinearInterpolator());

        postDelayed(advanceRunnable, (width + quarterScreenWidth + addDistance) * 1000 / speed);
        postDelayed(stopRunnable, moveDis * 1000 / speed);
        animator.start();
        reportGiftShow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST width would cap the text at the parent's width. Switching to UNSPECIFIED lets
        // the single line measure at full length so it can scroll.
        widthMeasureSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // The tag is expected to hold the LPBroadcastInfo for this item. Types with no case below
        // do nothing on click.
        LPBroadcastInfo tagInfo = (LPBroadcastInfo) getTag();
        String roomId;
        switch (tagInfo.getType()) {
            // Global gift broadcast: it acts only with a room id and a gift bean present, then
            // logs a click event with the same fields as reportGiftShow.
            case 1:
                roomId = tagInfo.getRoomId();
                if (tagInfo == null || TextUtils.isEmpty(roomId)) {
                    break;
                }
                GiftGlobalBean info = tagInfo.getGiftGlobal();
                if (info == null) {
                    break;
                }
                if (clickListener != null) {
                    clickListener.OnClickRoomIdView(roomId);
                }
                Map params = new HashMap<String, String>();
                params.put("sid", info.getSn());
                params.put("srid", info.getDrid());
                params.put("stid", "");
                params.put("gfid", info.getGfid());
                params.put("rocc", info.getBgl());
                params.put("rocid", "");
                params.put("st", System.currentTimeMillis() + "");
                // A box type of "1" logs the gift-box event; any other value logs the gift-watch
                // event.
                if ("1".equals(tagInfo.getBoxType())) {
                    PointManager.getInstance().addDot("click_box_outside_giftbox|page_studio_l", DYDotUtils.fromMap(params));
                } else {
                    PointManager.getInstance().addDot("click_box_outside_giftwatch|page_studio_l", DYDotUtils.fromMap(params));
                }
                break;

            // Opens the room when a room id is present, otherwise the item's URL.
            case 2:
                roomId = tagInfo.getRoomId();
                if (!TextUtils.isEmpty(roomId)) {
                    if (clickListener != null) {
                        clickListener.OnClickRoomIdView(roomId);
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.OnClickUrlView(tagInfo.getUrl());
                    }
                }
                break;
            case 3:
                // Taken from the icon shown: the notice icon gives "1", the ad icon gives "2", and
                // any other icon leaves it empty.
                String radioType = "";
                if (tagInfo.getIconRes() == R.drawable.ic_system_broadcast_noti) {
                    radioType = "1";
                } else if (tagInfo.getIconRes() == R.drawable.ic_system_broadcast_ad) {
                    radioType = "2";
                }
                roomId = tagInfo.getRoomId();
                if (!TextUtils.isEmpty(roomId)) {
                    if (clickListener != null) {
                        clickListener.OnClickRoomIdView(roomId);
                    }

                    // The room branch reports an empty jurl plus the room id. The URL branch below
                    // reports the URL with rid "0".
                    PointManager.getInstance().addDot("click_msg_sysradio|page_studio_p", DYDotUtils.buildParams("radio_type", radioType,
                            "radio_id", tagInfo.getRadioId() + "", "jurl", "", "rid", tagInfo.getRoomId()));
                } else {
                    if (clickListener != null) {
                        clickListener.OnClickUrlView(tagInfo.getUrl());
                    }

                    PointManager.getInstance().addDot("click_msg_sysradio|page_studio_p", DYDotUtils.buildParams("radio_type", radioType,
                            "radio_id", tagInfo.getRadioId() + "", "jurl", tagInfo.getUrl(), "rid", "0"));
                }
                break;

            case 4:
                roomId = tagInfo.getRoomId();
                // "0" is treated like a missing room id here and in notifyRoomClick, so nothing
                // opens for it.
                if (!TextUtils.isEmpty(roomId) && !TextUtils.equals(roomId, "0")) {
                    if (clickListener != null) {
                        clickListener.OnClickRoomIdView(roomId);
                    }
                    PointManager.getInstance().addDot("click_outside_noblebroadcast|page_studio_l", DYDotUtils.buildParams("s_type", "3", "uid", tagInfo.getUid(), "srid", tagInfo.getRoomId(), "st", tagInfo.getTimestamp()));
                }
                break;
            case 5:
                notifyRoomClick(tagInfo);
                break;
            case 18:
            case 19:
            case 25:
            case 26:
            case 29:
            case 30:
            case 33:
            case 34:
            case 36:
            case 37:
            case 38:
                notifyRoomClick(tagInfo);
                break;
            case 20:
            case 21:
                // Both super-danmu types go through the bean's jump type, not the room id.
                handleSuperDanmuJump(tagInfo, tagInfo.getPlatSuperDanmu());
                break;
            case 8:
                boolean landscape = DYWindowUtils.isLandscape();
                roomId = tagInfo.getRoomId();
                if (!TextUtils.isEmpty(roomId) && !TextUtils.equals(roomId, "0")) {
                    if (clickListener != null) {
                        clickListener.OnClickRoomIdView(roomId);
                    }

                    // s_type is "2" in landscape and "3" otherwise.
                    PointManager.getInstance().addDot("click_valentine_sysradio_room|page_studio_l", DYDotUtils.buildParams("s_type", landscape ? "2" : "3", "rid", roomId));
                }
                break;
            case 14:
                // The click dot here is logged only when a listener is set, and even if
                // notifyRoomClick then rejects the room id.
                if (clickListener != null) {
                    notifyRoomClick(tagInfo);
                    PointManager.getInstance().addDot("click_outside_noblebroadcast|page_studio_l", DYDotUtils.buildParams("s_type", "3", "uid", tagInfo.getUid(), "srid", tagInfo.getRoomId(), "st", tagInfo.getTimestamp()));
                }
                break;
            case 31:
                notifyRoomClick(tagInfo);
                break;
            case 32:
                roomId = tagInfo.getRoomId();
                if (!TextUtils.isEmpty(roomId)) {
                    // This type opens an H5 page through the app provider, passing the room id in
                    // a bundle, instead of going through the click listener.
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", roomId);
                    IModuleAppProvider iModuleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                    if (iModuleAppProvider != null) {
                        iModuleAppProvider.openH5Page(context, iModuleAppProvider.getAppVersion(), bundle);
                    }
                }
                break;
            case 41:
                if (clickListener != null) {
                    notifyRoomClick(tagInfo);
                }
                break;
            case 44:
                setFoolDot(tagInfo);
                notifyRoomClick(tagInfo);
                break;
            // A link type of 1 opens a room and 2 opens a URL. Any other value does nothing, and
            // each branch logs only after a successful notify.
            case 48:
                // 活动传播弹幕
                DynamicBroadcastBean broadcastBean = tagInfo.getDynamic();
                int linkType = broadcastBean.getLinkType();
                if (linkType == 1) {
                    String id = tagInfo.getRoomId();
                    if (!TextUtils.isEmpty(id) && clickListener != null) {
                        clickListener.OnClickRoomIdView(id);
                        PointManager.getInstance().addDot("click_activity_broadcast|page_studio_l", DYDotUtils.buildParams("templateid", broadcastBean.getTemplateId(), "jurl", DYStrUtils.nullToEmpty(tagInfo.getUrl()), "rid", DYStrUtils.nullToEmpty(tagInfo.getRoomId())));
                    }
                } else if (linkType == 2) {
                    String jUrl = tagInfo.getUrl();
                    if (!TextUtils.isEmpty(jUrl) && clickListener != null) {
                        clickListener.OnClickUrlView(jUrl);
                        PointManager.getInstance().addDot("click_activity_broadcast|page_studio_l", DYDotUtils.buildParams("templateid", broadcastBean.getTemplateId(), "jurl", DYStrUtils.nullToEmpty(tagInfo.getUrl()), "rid", DYStrUtils.nullToEmpty(tagInfo.getRoomId())));
                    }
                }
                break;
        }
    }

    /**
     * Picks the route from the jump type, with jumpTo as the target. A jump type that matches none
     * of these branches opens nothing. The click is reported in every case.
     */
    private void handleSuperDanmuJump(LPBroadcastInfo tagInfo, PlatSuperDanmuBean entity) {
        if (TextUtils.equals(entity.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_URL)) {
            // 手机H5
            IModuleAppProvider iModuleHomeProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (iModuleHomeProvider != null) {
                iModuleHomeProvider.showRouteJ(context, entity.getJumpTo());
            }
        } else if (TextUtils.equals(entity.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM)) {
            // 跳转直播间
            tagInfo.setRoomId(entity.getJumpTo());
            notifyRoomClick(tagInfo);
        } else if (TextUtils.equals(entity.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_VOD)) {
            // 录播
            IModuleAppProvider iModuleHomeProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (iModuleHomeProvider != null) {
                iModuleHomeProvider.showRouteTwo(context, entity.getJumpTo(), null);
            }
        } else if (TextUtils.equals(entity.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_HOME)) {
            IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (provider != null) {
                provider.showWelcome(context);
            }
        } else if (TextUtils.equals(entity.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_TOPIC)) {
            // 进入话题详情页
            IModuleAppProvider iModuleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (iModuleAppProvider != null) {
                iModuleAppProvider.showRouteF(context, entity.getJumpTo());
            }
        }
        reportSuperDanmuDot(entity);
    }

    /**
     * Notifies the listener only when the room id is non-empty, not "0", and a listener is set.
     */
    private void notifyRoomClick(LPBroadcastInfo tagInfo) {
        String roomId = tagInfo.getRoomId();
        if (!TextUtils.isEmpty(roomId) && !TextUtils.equals(roomId, "0") && clickListener != null) {
            clickListener.OnClickRoomIdView(roomId);
        }
    }

    /**
     * Reports a show event only for items with a room id and a global gift bean, choosing the
     * event by box type as in the click case.
     */
    private void reportGiftShow() {
        LPBroadcastInfo tagInfo = (LPBroadcastInfo) getTag();
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getRoomId())) {
            return;
        }
        GiftGlobalBean info = tagInfo.getGiftGlobal();
        if (info == null) {
            return;
        }
        Map params = new HashMap<String, String>();
        params.put("sid", info.getSn());
        params.put("srid", info.getDrid());
        params.put("stid", "");
        params.put("gfid", info.getGfid());
        params.put("rocc", info.getBgl());
        params.put("rocid", "");
        params.put("st", System.currentTimeMillis() + "");
        if ("1".equals(tagInfo.getBoxType())) {
            PointManager.getInstance().addDot("show_box_outside_giftbox|page_studio_l", DYDotUtils.fromMap(params));
        } else {
            PointManager.getInstance().addDot("show_box_outside_giftwatch|page_studio_l", DYDotUtils.fromMap(params));
        }
    }

    // 上报超级弹幕的点击
    private void reportSuperDanmuDot(PlatSuperDanmuBean entity) {
        // The initial value is always replaced by the orientation check below.
        String sType = "1";
        String dotEvent;
        String boothId;
        String rid = RoomInfoManager.getInstance().getRoomId();
        String jUrl = "";
        String jRid = "";
        String vid = "";
        // Orientation is judged by the hosting context's type, not by screen rotation: landscape
        // rooms give "3", all others "1".
        if (getContext() instanceof ILiveRoomType.ILiveUserLandscape) {
            sType = "3"; // 横屏
        } else {
            sType = "1"; // 竖屏
        }
        // The reverse remark selects both its own booth id and its own event name; every other
        // remark uses the common pair.
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_REVERSE, entity.getRemark())) {
            boothId = PlatSuperDanmuBean.DOT_BOOTH_ID_REVERSE;
            dotEvent = "click_athena_msg_reverse|page_studio_l";
        } else {
            boothId = PlatSuperDanmuBean.DOT_BOOTH_ID_COMMON;
            dotEvent = "click_athena_msg_supermsg|page_studio_l";
        }
        // Only the field that matches the jump type gets jumpTo. The others stay empty, and the
        // home and topic types leave all three empty.
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_URL, entity.getJumpType())) {
            jUrl = entity.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_VOD, entity.getJumpType())) {
            vid = entity.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM, entity.getJumpType())) {
            jRid = entity.getJumpTo();
        }
        // The dot is skipped when room info or its cid2 is missing, but the server request below
        // is still sent.
        if (RoomInfoManager.getInstance().getRoomInfoBean() != null && RoomInfoManager.getInstance().getRoomInfoBean().getCid2() != null) {
            PointManager.getInstance().addDot(dotEvent,
                    DYDotUtils.buildSuperDanmuParams(sType, entity.getBid(), boothId,
                            entity.getRulesetId(), entity.getConId(), jUrl, jRid, vid, RoomInfoManager.getInstance().getRoomInfoBean().getCid2()));
        }
        // 通知服务器点击
        IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (provider != null) {
            // Reports the click with the current room id from RoomInfoManager, not the jump
            // target. The default callback is passed, so any response is left to it.
            provider.requestWithCallback(entity.getBid(), boothId, rid, entity.getConId(), new DefaultStringCallback());
        }
    }

    private void setFoolDot(LPBroadcastInfo tagInfo) {
        // Checks the type again so the method logs nothing when called for any other item.
        // Landscape selects the page_studio_l event and portrait page_studio_p.
        if (44 == tagInfo.getType()) {
            if (DYWindowUtils.isLandscape()) {
                PointManager.getInstance().addEventDot("click_foolact_killradio|page_studio_l");
            } else {
                PointManager.getInstance().addEventDot("click_foolact_killradio|page_studio_p");
            }
        }
    }
}
