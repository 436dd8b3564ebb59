/*
 * Shows one broadcast message as a single-line label that slides across its container at a steady
 * pace, then routes a tap to an action chosen by the message's numeric type. initView must run
 * before startScroll or startScrollReverse, because it stores the owning UIBroadcastWidget and the
 * text width that the timing math uses. During a scroll, two delayed callbacks on the shared
 * handler share the hasNext flag. The first asks the widget for the next message, and the second
 * removes this view and stops the widget if nothing followed. onClick reads the LPBroadcastInfo
 * from the view tag and either enters a room, opens a URL or provider page, or posts an event,
 * usually sending an analytics dot as well.
 */
package com.evmeto.live.broadcast.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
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
import com.evmeto.live.common.events.RadioGiftEvent;
import com.evmeto.live.common.inferfaces.IDYLiveProvider;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.api.DefaultStringCallback;

public class UIScrollText extends TextView implements View.OnClickListener {

    /**
     * Set only by measureWidth, so it stays 0 until initView gets a non-null info.
     */
    protected int width; // 移动的尺寸 根据TextView实际尺寸变化
    /**
     * Acts as pixels per second: every duration is distance * 1000 / speed in milliseconds, so it
     * must be nonzero or the integer division throws.
     */
    private int speed = 150; // 移动速度
    /**
     * Both the starting (or ending) translationX and part of the total travel distance; it stays 0
     * unless setScreenWidth is called.
     */
    private int screenWidth = 0; // 总站的距离
    /**
     * Extra pixels added only to the distance that decides when the next message is requested, not
     * to the travel distance.
     */
    private int addDistance = 0; // 到下一个的距离
    public int needAddWidth; // 需要增加的宽度
    /**
     * Integer quarter of the screen width, e.g. 1080 px gives 270; added to the next-request
     * distance so the following message trails this one.
     */
    private int maxWidth; // 屏幕宽度的四分之一
    /**
     * Written by the first delayed callback and read by the second; if removal fires first, it is
     * still false and the widget is told to stop.
     */
    private boolean hasNext;
    /**
     * Holds the two delayed callbacks of each scroll; onDetachedFromWindow clears all of them at
     * once.
     */
    private Handler handler = new Handler() {
    };
    private UIBroadcastWidget broadcastWidget;
    private ObjectAnimator oa;
    private Context context;

    public UIScrollText(Context context) {
        super(context);
        this.context = context;

        // Computed once here, so a later rotation does not update it.
        maxWidth = DYWindowUtils.getScreenWidth() * 1 / 4;
        setLines(1);
        setTextSize(12);
        setTextColor(Color.parseColor("#81511c"));

        // Wrap-content in both directions, centred vertically, which assumes a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);

        setOnClickListener(this);
    }


    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setAddDistance(int distance) {
        this.addDistance = distance;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setNeedAddWidth(int needAddWidth) {
        this.needAddWidth = needAddWidth;
    }


    /**
     * Measures the plain string with the current paint, so it reflects the 12sp size set in the
     * constructor and is known before layout; the 20dp is added on top.
     */
    protected void measureWidth(SpannableStringBuilder content) {
        width = (int) getPaint().measureText(content.toString()) + DYDensityUtils.dip2px(20f);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Turning AT_MOST into UNSPECIFIED lets the single line measure at its full length instead
        // of being capped at the parent's width, which matters because the view slides past the
        // parent's edges.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : widthMeasureSpec;     //如果父容器给控件的是精确或0宽度，则取父容器设定的值

        super.onMeasure(w, heightMeasureSpec);
    }

    /**
     * With a null info, the text, width and any binding stay as they were, but the widget
     * reference is still stored.
     */
    public void initView(LPBroadcastInfo info, UIBroadcastWidget broadcastWidget) {
        this.broadcastWidget = broadcastWidget;
        if (info != null) {
            SpannableStringBuilder content = info.buildContent();
            setText(content);
            measureWidth(content);
            info.bindView(context, this);
        }
    }

    /**
     * Removing the view detaches it, which runs onDetachedFromWindow and drops any handler
     * callbacks still pending, such as a next() that has not fired yet.
     */
    private void removeFromBroadcast() {
        broadcastWidget.removeView(this);
    }


    /**
     * Cancelling the animator and clearing queued callbacks keeps a removed view from moving on or
     * calling into the widget later.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        if (oa != null) {
            oa.cancel();
        }
    }

    /**
     * endTime is a pixel distance (start offset plus text width plus extra width); * 1000 / speed
     * turns it into milliseconds. Example: screenWidth 1080, width 300, needAddWidth 0, speed 150
     * gives 1380 px and 9200 ms; nextTime with maxWidth 270 and addDistance 0 is 570 * 1000 / 150
     * = 3800 ms.
     */
    public void startScroll() {
        int endTime = screenWidth + width + needAddWidth;
        int nextTime = (width + maxWidth + addDistance) * 1000 / speed;

        //从右边滚动到指定距离
        oa = ObjectAnimator.ofFloat(this, "translationX", screenWidth, -width - needAddWidth);
        oa.setDuration(endTime * 1000 / speed);
        oa.start();
        oa.setInterpolator(new LinearInterpolator());

        //检查是否有下一条
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasNext = broadcastWidget.next();
            }
        }, nextTime);

        //动画结束  删除控件
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeFromBroadcast();
                if (!hasNext) {
                    broadcastWidget.stopScroll();
                }
            }
        }, endTime * 1000 / speed);

        // Sent when the scroll starts, so it is reported once per display.
        reportShowGift();
    }


    /**
     * Same timing as startScroll, but it travels from just off the left edge to screenWidth.
     */
    public void startScrollReverse() {
        int endTime = screenWidth + width + needAddWidth;
        int nextTime = (width + maxWidth + addDistance) * 1000 / speed;

        //从左边滚动到右边
        oa = ObjectAnimator.ofFloat(this, "translationX", -width - needAddWidth, screenWidth);
        oa.setDuration(endTime * 1000 / speed);
        oa.start();
        oa.setInterpolator(new LinearInterpolator());

        //检查是否有下一条
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasNext = broadcastWidget.next();
            }
        }, nextTime);

        //动画结束  删除控件
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeFromBroadcast();
                if (!hasNext) {
                    broadcastWidget.stopScroll();
                }
            }
        }, endTime * 1000 / speed);

        reportShowGift();
    }


    /**
     * The tag is expected to hold the LPBroadcastInfo. For most types, room entry is attempted
     * only when the hosting context implements ILiveUserMobile or ILiveUserAudio.
     */
    @Override
    public void onClick(View view) {
        LPBroadcastInfo info = (LPBroadcastInfo) getTag();
        switch (info.getType()) {
            case 5:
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
                enterRoomFromInfo(info);
                break;

            // Posts a RadioGiftEvent for the room and sends a click dot; a giftType of "1" picks
            // the gift-box dot, and any other value picks the gift-watch dot.
            case 1:
                if (info != null && !TextUtils.isEmpty(info.getRoomId())) {
                    GiftGlobalBean globalbean = info.getGiftGlobal();
                    if (globalbean != null) {
                        EventBus.getDefault().post(new RadioGiftEvent(info.getRoomId()));

                        Map<String, String> map = new HashMap<>();
                        map.put("sid", globalbean.getSn());
                        map.put("srid", globalbean.getDrid());
                        map.put("stid", "");
                        map.put("gfid", globalbean.getGfid());
                        map.put("rocc", globalbean.getBgl());
                        map.put("rocid", "");
                        map.put("st", System.currentTimeMillis() + "");
                        if ("1".equals(info.getGiftType())) {
                            PointManager.getInstance().sendDot("click_box_outside_giftbox|page_studio_l", DYDotUtils.fromMap(map));
                        } else {
                            PointManager.getInstance().sendDot("click_box_outside_giftwatch|page_studio_l", DYDotUtils.fromMap(map));
                        }
                    }
                }
                break;

            // A room id of "0" is treated as no room.
            case 4:
                if (!TextUtils.isEmpty(info.getRoomId()) && !TextUtils.equals(info.getRoomId(), "0")) {
                    if (context instanceof ILiveRoomType.ILiveUserMobile || context instanceof ILiveRoomType.ILiveUserAudio) {
                        enterRoom(info.getRoomId());
                        PointManager.getInstance().sendDot("click_outside_noblebroadcast|page_studio_l", DYDotUtils.buildParams("s_type", "1", "uid", info.getUid(), "srid", info.getRoomId(), "st", info.getTimestamp()));
                    }
                }
                break;


            // A non-empty room id takes priority; otherwise the URL is opened in the default
            // theme.
            case 2:
                if (context instanceof ILiveRoomType.ILiveUserMobile || context instanceof ILiveRoomType.ILiveUserAudio) {
                    if (!TextUtils.isEmpty(info.getRoomId())) {
                        enterRoom(info.getRoomId());
                    } else {
                        openUrl(info.getUrl(), false);
                    }
                }
                break;
            // An attached advertise shows an ad for the current room, casting the context to
            // Activity. Without one, the icon resource sets radioType to "1" or "2", or leaves it
            // empty for other icons, before the room or URL is opened.
            case 3:
                if (info.advertise != null) {
                    IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                    if (moduleAppProvider != null) {
                        moduleAppProvider.showAdvertiseWithTitle((Activity) context, RoomInfoManager.getInstance().getRoomId(), info.advertise);
                    }
                } else {
                    String radioType = "";
                    if (info.getIconRes() == R.drawable.ic_system_broadcast_noti) {
                        radioType = "1";
                    } else if (info.getIconRes() == R.drawable.ic_system_broadcast_ad) {
                        radioType = "2";
                    }
                    if (context instanceof ILiveRoomType.ILiveUserMobile || context instanceof ILiveRoomType.ILiveUserAudio) {
                        if (!TextUtils.isEmpty(info.getRoomId())) {
                            enterRoom(info.getRoomId());
                            PointManager.getInstance().sendDot("click_msg_sysradio|page_studio_p", DYDotUtils.buildParams("radio_type", radioType, "radio_id", info.getRadioId() + "", "jurl", "", "rid", info.getRoomId()));
                        } else if (!TextUtils.isEmpty(info.getUrl())) {
                            openUrl(info.getUrl(), false);
                            PointManager.getInstance().sendDot("click_msg_sysradio|page_studio_p", DYDotUtils.buildParams("radio_type", radioType, "radio_id", info.getRadioId() + "", "jurl", info.getUrl(), "rid", "0"));
                        }
                    }
                }
                break;


            // linkType 1 enters the room and linkType 2 opens the URL with theme true; any other
            // value does nothing.
            case 48:
                DynamicBroadcastBean dynamicBroadcastBean = info.getDynamic();
                int linkType = dynamicBroadcastBean.getLinkType();
                if(linkType==1){
                    if (!TextUtils.isEmpty(info.getRoomId())) {
                        enterRoom(info.getRoomId());
                        //点击：点击两种（1直播间点击，2 非直播间点击）
                        PointManager.getInstance().sendDot("click_activity_broadcast|page_studio_l", DYDotUtils.buildParams("templateid", dynamicBroadcastBean.getTemplateId(), "jurl", DYStrUtils.nullToEmpty(info.getUrl()), "rid", DYStrUtils.nullToEmpty(info.getRoomId())));
                    }
                }else if(linkType == 2){
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        openUrl(info.getUrl(), true);
                        PointManager.getInstance().sendDot("click_activity_broadcast|page_studio_l", DYDotUtils.buildParams("templateid", dynamicBroadcastBean.getTemplateId(), "jurl", DYStrUtils.nullToEmpty(info.getUrl()), "rid", DYStrUtils.nullToEmpty(info.getRoomId())));
                    }
                }
                break;
            // Routing depends on the super-danmu bean's jump type.
            case 20:
            case 21:
                handleSuperDanmuJump(info, info.getPlatSuperDanmu());
                break;
            // Checks only that the room id is non-empty, with no "0" check, and sends the same
            // noble-broadcast dot as type 4.
            case 14:
                if (context instanceof ILiveRoomType.ILiveUserMobile || context instanceof ILiveRoomType.ILiveUserAudio) {
                    if (!DYStrUtils.isEmpty(info.getRoomId())) {
                        enterRoom(info.getRoomId());
                        PointManager.getInstance().sendDot("click_outside_noblebroadcast|page_studio_l", DYDotUtils.buildParams("s_type", "1", "uid", info.getUid(), "srid", info.getRoomId(), "st", info.getTimestamp()));
                    }
                }
                break;

            // Both the room id and the context type must pass before the room is entered and the
            // dot is sent.
            case 8:
                if (context instanceof ILiveRoomType.ILiveUserMobile || context instanceof ILiveRoomType.ILiveUserAudio) {
                    if (!TextUtils.isEmpty(info.getRoomId()) && !TextUtils.equals(info.getRoomId(), "0")) {
                        enterRoom(info.getRoomId());
                        PointManager.getInstance().sendDot("click_valentine_sysradio_room|page_studio_l", DYDotUtils.buildParams("s_type", "1", "rid", info.getRoomId()));
                    }
                }
                break;

            case 31:
            case 41:
                enterRoomFromInfo(info);
                break;

            // Opens an H5 page with the room id in a Bundle, with no check on the context type.
            case 32:
                if (!TextUtils.isEmpty(info.getRoomId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", info.getRoomId());

                    IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                    if (moduleAppProvider != null) {
                        moduleAppProvider.openH5Page(context, moduleAppProvider.getAppVersion(), bundle);
                    }
                }
                break;

            // The dot is sent before the room check, so it goes out even when no room is entered.
            case 44:
                setFoolDot(info);
                enterRoomFromInfo(info);
                break;
            default:
                break;
        }
    }

    /**
     * A room jump overwrites the info's room id with the jump target before entering it. The click
     * is reported for every jump type, including unmatched ones.
     */
    private void handleSuperDanmuJump(LPBroadcastInfo info, PlatSuperDanmuBean superDanmuBean) {
        IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (TextUtils.equals(superDanmuBean.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_URL)) {
            //跳转h5
            if (moduleAppProvider != null) {
                moduleAppProvider.showRouteJ(context, superDanmuBean.getJumpTo());
            }
        } else if (TextUtils.equals(superDanmuBean.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM)) {
            //跳转其他直播间
            info.setRoomId(superDanmuBean.getJumpTo());
            enterRoomFromInfo(info);
        } else if (TextUtils.equals(superDanmuBean.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_VOD)) {
            //跳转视频详情页
            if (moduleAppProvider != null) {
                moduleAppProvider.showRouteTwo(context, superDanmuBean.getJumpTo(), null);
            }
        } else if (TextUtils.equals(superDanmuBean.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_HOME)) {
            //点击跳转首页
            if (moduleAppProvider != null) {
                moduleAppProvider.showWelcome(context);
            }


        } else if (TextUtils.equals(superDanmuBean.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_TOPIC)) {
            //跳转专题/活动页
            if (moduleAppProvider != null) {
                moduleAppProvider.showRouteF(context, superDanmuBean.getJumpTo());
            }
        }
        reportSuperDanmuClick(superDanmuBean);
    }

    /**
     * Rejects an empty room id or "0", and hosts that are neither mobile nor audio user rooms.
     */
    private void enterRoomFromInfo(LPBroadcastInfo info) {
        if (!TextUtils.isEmpty(info.getRoomId()) && !TextUtils.equals(info.getRoomId(), "0")) {
            if (context instanceof ILiveRoomType.ILiveUserMobile
                    || context instanceof ILiveRoomType.ILiveUserAudio) {
                enterRoom(info.getRoomId());
            }
        }
    }


    /**
     * Sends a show dot only for global gifts whose giftType is "1"; other gift types send nothing.
     */
    private void reportShowGift() {
        LPBroadcastInfo info = (LPBroadcastInfo) getTag();

        if (info != null && !TextUtils.isEmpty(info.getRoomId())) {
            GiftGlobalBean globalbean = info.getGiftGlobal();
            if (globalbean != null) {
                Map<String, String> map = new HashMap<>();
                map.put("sid", globalbean.getSn());
                map.put("srid", globalbean.getDrid());
                map.put("stid", "");
                map.put("gfid", globalbean.getGfid());
                map.put("rocc", globalbean.getBgl());
                map.put("rocid", "");
                map.put("st", System.currentTimeMillis() + "");
                if ("1".equals(info.getGiftType())) {
                    PointManager.getInstance().sendDot("show_box_outside_giftbox|page_studio_l", DYDotUtils.fromMap(map));
                }
            }
        }
    }


    /**
     * At most one of url, vodid and roomId is filled, by jump type, and the rest stay empty. The
     * dot is skipped when the room info or its cid2 is null, but the provider request is still
     * sent with the current room id.
     */
    private void reportSuperDanmuClick(PlatSuperDanmuBean superDanmu) {
        String url = "", vodid = "", roomId = "";
        String dotType;
        String boothId;
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_REVERSE, superDanmu.getRemark())) { //判断是普通弹幕还是反向弹幕
            boothId = PlatSuperDanmuBean.DOT_BOOTH_ID_REVERSE;
            dotType = "click_athena_msg_reverse|page_studio_l";
        } else {
            boothId = PlatSuperDanmuBean.DOT_BOOTH_ID_COMMON;
            dotType = "click_athena_msg_supermsg|page_studio_l";
        }
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_URL, superDanmu.getJumpType())) {
            url = superDanmu.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_VOD, superDanmu.getJumpType())) {
            vodid = superDanmu.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM, superDanmu.getJumpType())) {
            roomId = superDanmu.getJumpTo();
        }
        String currRoomId = RoomInfoManager.getInstance().getRoomId();
        if (RoomInfoManager.getInstance().getRoomInfoBean() != null && RoomInfoManager.getInstance().getRoomInfoBean().getCid2() != null) {
            PointManager.getInstance().sendDot(dotType, DYDotUtils.buildParams("1", superDanmu.getBid(), boothId, superDanmu.getRulesetId(), superDanmu.getConId(), url, roomId, vodid, RoomInfoManager.getInstance().getRoomInfoBean().getCid2()));
        }
        IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (moduleAppProvider != null) {
            moduleAppProvider.requestWithCallback(superDanmu.getBid(), boothId, currRoomId, superDanmu.getConId(), new DefaultStringCallback());
        }


    }


    /**
     * No-op when the room id is empty or no IDYLiveProvider is registered for this context.
     */
    private void enterRoom(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        IDYLiveProvider provider = LPManagerPolymer.getManager(context, IDYLiveProvider.class);
        if (provider != null) {
            provider.jumpToRoom(roomId);
        }
    }

    /**
     * theme is passed straight to the provider; only type 48 passes true.
     */
    private void openUrl(String url, boolean theme) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IDYLiveProvider provider = LPManagerPolymer.getManager(context, IDYLiveProvider.class);
        if (provider != null) {
            provider.openUrl(url, theme);
        }

    }

    /**
     * The type check repeats what its only caller already guarantees. Orientation at tap time
     * picks the landscape or portrait dot name.
     */
    private void setFoolDot(LPBroadcastInfo info) {
        if (44 == info.getType()) {
            if (DYWindowUtils.isLandscape()) {
                PointManager.getInstance().sendSimpleDot("click_foolact_killradio|page_studio_l");
            } else {
                PointManager.getInstance().sendSimpleDot("click_foolact_killradio|page_studio_p");
            }
        }
    }
}
