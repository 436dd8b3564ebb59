/*
 * Shows room-wide system broadcasts and a separate advertisement as one overlay layer in the live
 * player. Each incoming broadcast event is checked against priority and the show limits kept in
 * shared config, then queued; the queue head is shown as text or an image. A Timer ticks once a
 * second to count down the head's display counter and moves on to the next item when the counter
 * drops below zero. View changes are routed as MSG_* codes or posted runnables through the layer
 * handler, so they run in queue order. The ad is requested once per room on connect and arrives
 * through the ad manager's callback; while adShowing is set, broadcast show and hide messages
 * leave the layer's visibility to the ad.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.LPJumpWebRoomEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.liveplayer.event.LPActPageStateChangeEvent;
import tv.douyu.liveplayer.event.LPDanmuSystemMessageEvent;
import tv.douyu.liveplayer.manager.LPSystemAdManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.OnlineSystemBroadcastBean;
import tv.douyu.model.bean.SystemBroadcastSettingBean;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.view.CustomImageView;

/**
 * 直播间系统广播消息层
 */
public class LPDanmuSystemMessageLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    /**
     * Priority and id of the last broadcast accepted by addSupuerDanmuMessage; a new broadcast
     * must have a priority at least this high. onRoomChange resets them to 0 and "0".
     */
    public int                   mSystemBroadcastPriority = 0;
    public String                mSystemBroadcastId;
    private RelativeLayout       notiLayout;//消息通知
    private RelativeLayout       adLayout;//广告
    private TextView             contentTextView;
    private CustomImageView      contentAdImage;
    private Timer                timer; //轮询展示内容定时器
    /**
     * Created only in initViews, so it stays null until the first broadcast or ad arrives; index 0
     * is the item currently displayed or counting down.
     */
    private List<RoomSuperMessageBean> messageQueue; //待展示的系统广播队列
    /**
     * Set true only when MSG_SHOW_TEXT or MSG_SHOW_IMAGE is handled and false when MSG_HIDE is
     * handled, so it lags behind the calls that send those messages.
     */
    private boolean                    showing;          //当前是否有广播展示
    private OnlineSystemBroadcastBean  systemBroadcastBean;
    /**
     * True while the page state event carries state 3; broadcasts accepted then still update
     * priority, id and counts but are not queued.
     */
    private boolean                    pageHidden;
    /**
     * Set at the start of initViews so the layout is inflated once, although both a broadcast and
     * an ad can trigger initialization.
     */
    private boolean                    viewInitialized;

    /*--------------新增广告相关--------------开始---------------*/
    //新增广告相关
    private RelativeLayout admLayout;       //新增广告布局
    private RelativeLayout sysAdLayout;     //新增广告中系统公告
    //广告消息
    private RelativeLayout admNotiLayout;   //新增广告消息布局
    private RelativeLayout admAdLayout;     //新增广告图片布局
    private CustomImageView admContentAdImage;  //新增广告图片
    private TextView admContentNotiText;        //新增广告文本广告
    private ImageButton admCloseNotiButton;     //新增广告消息关闭按钮
    private ImageButton admCloseAdButton;       //新增广告图片关闭按钮
    //角标
    private CustomImageView adLabel;            //广告角标

    private boolean adShowing = false;          //广告是否在显示状态
    /**
     * Set by MSG_SHOW and cleared by MSG_HIDE; hideAd reads it to decide whether to bring the
     * broadcast sub-layout back.
     */
    private boolean sysAdVisible = false;       //系统广播是否在显示状态
    //广告管理器
    private LPSystemAdManager systemAdManager = null;
    /**
     * Limits the ad request to one per room: onRoomConnect sets it when it sends the request and
     * onRoomChange clears it.
     */
    private boolean adRequested = false;

    public LPDanmuSystemMessageLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        /*--------------新增广告相关--------------开始---------------*/
        systemAdManager = new LPSystemAdManager(context);
        // The ad can arrive before any broadcast, which is why showAd builds the views itself when
        // they are not yet inflated.
        systemAdManager.setSysAdStateListener(new LPSystemAdManager.ISysAdState() {
            @Override
            public void onAdReceived(AdvertiseBean bean) {
                //广告返回
                showAd(bean);
            }
        });
        /*--------------新增广告相关--------------结束---------------*/
    }

    @Override
    public void onCreate() {}

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof LPDanmuSystemMessageEvent) {
            addSupuerDanmuMessage(((LPDanmuSystemMessageEvent) event).getMessage());
        } else if (event instanceof LPActPageStateChangeEvent) {
            // Only state 3 counts as hidden and any other state clears the flag, but in both cases
            // the ad and the whole layer are hidden below.
            pageHidden = ((LPActPageStateChangeEvent) event).getState() == 3;
            if (pageHidden) {
                // This path does not call showNextItem, so items left in the queue wait until
                // something else advances it.
                hideCurrentItem();
            }
            //广告处理
            if (admLayout != null) {
                admLayout.setVisibility(GONE);
            }
            setVisibility(GONE);
        }
    }

    @Override
    public void onRoomConnect() {
        /*--------------新增广告相关--------------开始---------------*/
        //请求广告
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        // Room info may still be null here; then no request is made and adRequested stays false,
        // so a later connect can retry.
        if (!adRequested && roomInfoBean != null) {
            adRequested = true;
            if (systemAdManager != null) {
                systemAdManager.requestAd(roomInfoBean.getCid1(), roomInfoBean.getCid2(), roomInfoBean.getRoomId());
            }
        }
    }

    /**
     * Initialized right after the superclass constructor returns, before the constructor body; the
     * MSG_* codes sent through it are the ones layerHandleMessage switches on.
     */
    private Handler messageHandler = getLayerHandler();

    @Override
    public void onRoomChange() {
        // Cleared before the initialization check so the next onRoomConnect requests an ad for the
        // new room even if no view exists yet.
        adRequested = false;
        if (!viewInitialized) {
            return;
        }
        pageHidden = false;
        // Resetting these stops the old room's last broadcast from blocking the new room's
        // broadcasts in the priority check.
        mSystemBroadcastId = "0";
        mSystemBroadcastPriority = 0;
        removeSuperMessageItem();
        adShowing = false;
        // Drops a pending ad timeout so it cannot run hideAd in the new room.
        messageHandler.removeMessages(MSG_AD_TIMEOUT);
        if (admLayout != null) {
            admLayout.setVisibility(GONE);
        }
    }

    public void addSupuerDanmuMessage(RoomSuperMessageBean bean) {
        // Views and the queue are built on the first message; the queue is read right below, so
        // this has to come first.
        if (messageQueue == null && !viewInitialized) {
            initViews();
        }
        // A new broadcast is dropped while any item is still queued, including the one on screen,
        // and messages whose mType is "1" are ignored.
        if (bean == null || isRunningSystemBroadcast() || TextUtils.equals(bean.getmType(), "1")) {
            return;
        }

        String id = bean.getId();
        // The check below passes whenever priority >= mSystemBroadcastPriority, whatever the id:
        // with a stored priority of 2, an incoming 3 or 2 passes and a 1 is dropped.
        int priority = NewStartConfigInfoManager.getInstance().getBroadcastSortInt(bean.getT());
        //如果当前公告id相同则覆盖
        if (priority == mSystemBroadcastPriority && TextUtils.equals(id, mSystemBroadcastId) || priority >= mSystemBroadcastPriority) {
            //当前公告优先级 >= 已显示公告的优先级，显示
            OnlineSystemBroadcastBean onlineSystemBroadcastBean = NewStartConfigInfoManager.getInstance().getOnlineSystemBroadcast();
            SystemBroadcastSettingBean broadcastSettingBean = NewStartConfigInfoManager.getInstance().getBroadcastSetting();
            // Show limits work in seconds: a window starts at the stored start time and lasts
            // getTotalShowTime() minutes, and within it at most getTotalShowCount() shows are
            // allowed, with 0 meaning no cap.
            long curTimeInSecond = System.currentTimeMillis() / 1000;
            if (broadcastSettingBean != null) {
                // Example: a total show time of 30 gives an 1800-second window; if it started 2000
                // seconds ago, the window restarts now with count 1 and the broadcast shows, while
                // a negative total show time drops the broadcast.
                if ((curTimeInSecond - broadcastSettingBean.getStartTime()) > (onlineSystemBroadcastBean.getTotalShowTime() * 60)) {
                    if (onlineSystemBroadcastBean.getTotalShowTime() < 0) {
                        return;
                    }
                    //超过展示的总时长了
                    NewStartConfigInfoManager.getInstance().updateBroadcastSetting(System.currentTimeMillis() / 1000, 1);
                } else {
                    // Inside the window, a count of 2 with a cap of 3 becomes 3 and the broadcast
                    // shows; the next broadcast in the same window finds count 3, which is not
                    // below 3, and returns.
                    if (broadcastSettingBean.getShowCount() < onlineSystemBroadcastBean.getTotalShowCount() || onlineSystemBroadcastBean.getTotalShowCount() == 0) {
                        NewStartConfigInfoManager.getInstance().updateBroadcastSetting(broadcastSettingBean.getStartTime(), broadcastSettingBean.getShowCount() + 1);
                    } else {
                        return;
                    }
                }
            } else {
                // With no stored setting yet, the first broadcast opens a window starting now with
                // count 1.
                NewStartConfigInfoManager.getInstance().updateBroadcastSetting(curTimeInSecond, 1);
            }
            // Priority and id are recorded even while the page is hidden, so a hidden page still
            // raises the bar for later broadcasts and uses up a show count.
            mSystemBroadcastPriority = priority;
            mSystemBroadcastId = id;
            if (!pageHidden) {
                addSuperMessageItem(bean);
            }
        }

    }

    /**
     * Must run before the queue or any cached child view is used; it inflates the layout into this
     * layer and caches the children that the broadcast and ad code use.
     */
    private void initViews() {
        viewInitialized = true;
        systemBroadcastBean = NewStartConfigInfoManager.getInstance().getOnlineSystemBroadcast();
        messageQueue = new ArrayList<RoomSuperMessageBean>();

        LayoutInflater.from(getContext()).inflate(R.layout.lp_view_new_system_message, this);
        // Clicks on the layer itself reach the default branch of onClick, which reads the tag set
        // by showNextItem.
        setOnClickListener(this);
        findViewById(R.id.close_ib).setOnClickListener(this);
        findViewById(R.id.close_ad_ib).setOnClickListener(this);
        contentAdImage = (CustomImageView) findViewById(R.id.content_ad_iv);
        // The image height is 5/18 of the screen width, so 1080 px wide gives 300 px; the ad image
        // below uses the same height.
        int width = DYWindowUtils.getScreenWidth() * 5 / 18;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
        contentAdImage.setLayoutParams(layoutParams);

        notiLayout = (RelativeLayout) findViewById(R.id.noti_layout);
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        contentTextView = (TextView) findViewById(R.id.content_tv);

        //--------------新增广告--------------开始---------------
        admLayout = (RelativeLayout) findViewById(R.id.adm_layout);
        sysAdLayout = (RelativeLayout) findViewById(R.id.sys_ad_layout);
        adLabel = (CustomImageView) findViewById(R.id.ad_label);

        admContentAdImage = (CustomImageView) findViewById(R.id.adm_content_ad_iv);
        RelativeLayout.LayoutParams admLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
        admContentAdImage.setLayoutParams(admLayoutParams);
        admCloseAdButton = (ImageButton) findViewById(R.id.adm_close_ad_ib);
        admCloseNotiButton = (ImageButton) findViewById(R.id.adm_close_noti_ib);
        admNotiLayout = (RelativeLayout) findViewById(R.id.adm_noti_layout);
        admAdLayout = (RelativeLayout) findViewById(R.id.adm_ad_layout);
        admContentNotiText = (TextView) findViewById(R.id.adm_content_noti_tv);
        //--------------新增广告--------------结束---------------
    }

    @Override
    public void layerHandleMessage(Message msg) {
        super.layerHandleMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_TEXT:
                // Visibility is not changed here; MSG_SHOW, sent by the timer task after the
                // configured delay, is what reveals the broadcast.
                showing = true;
                String txt = msg.obj.toString();
                contentTextView.setBackgroundResource(R.drawable.system_noti_bg);
                contentTextView.setTextColor(getContext().getResources().getColor(R.color.system_noti_color));
                contentTextView.setText(txt);
                break;
            case MSG_SHOW_IMAGE:
                showing = true;
                // The payload is the configured image prefix joined with the item's image name,
                // built in showNextItem.
                contentAdImage.setImageURI(msg.obj.toString());
                break;
            case MSG_AD_TIMEOUT: //广告超时
                hideAd();
                break;
            /*--------------新增广告相关--------------开始---------------*/
            case MSG_HIDE:
                sysAdVisible = false;
                showing = false;
                if (sysAdLayout != null) {
                    sysAdLayout.setVisibility(GONE);
                }
                // While an ad is on screen the layer stays visible for it, and only the broadcast
                // sub-layout is hidden.
                if (!adShowing) {
                    setVisibility(GONE);
                }
                break;
            case MSG_SHOW:
                sysAdVisible = true;
                // While an ad is showing the flag is still recorded, so hideAd can reveal the
                // broadcast once the ad goes away.
                if (!adShowing) {
                    if (sysAdLayout != null) {
                        sysAdLayout.setVisibility(VISIBLE);
                    }
                    setVisibility(VISIBLE);
                }
                break;
            /*--------------新增广告相关--------------结束---------------*/
        }
    }

    /**
     * Same steps as a close button without the tracking dot: drop the head, then show the next
     * item, or hide if none remain.
     */
    public void removeItemAndNextItem() {
        hideCurrentItem();
        showNextItem();
    }


    /**
     * These codes share one handler and MSG_AD_TIMEOUT is removed by its code, so each value has
     * to stay distinct.
     */
    private static final int MSG_SHOW_TEXT  = 0X01;
    private static final int MSG_SHOW_IMAGE = 0X03;
    private static final int MSG_AD_TIMEOUT = 0X5A;//广告
    private static final int MSG_HIDE       = 0X04;//隐藏系统广播
    private static final int MSG_SHOW       = 0X05;//显示系统广播

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops broadcast ticks and any pending ad timeout once the view leaves the window.
        cancelTimer();
        messageHandler.removeMessages(MSG_AD_TIMEOUT);
    }

    /**
     * Removes only the head item. MSG_HIDE is queued, so showing stays true until the handler
     * processes it, and messages sent after it, such as the next item's content, are handled after
     * it.
     */
    private void hideCurrentItem() {
        if (messageQueue != null && messageQueue.size() > 0) {
            messageQueue.remove(0);
        }
        cancelTimer();
        Message hideMsg = messageHandler.obtainMessage();
        hideMsg.what = MSG_HIDE;
        hideMsg.sendToTarget();//发送广播隐藏消息
    }

    /**
     * Clears every queued item rather than just the head, then hides the same way hideCurrentItem
     * does.
     */
    public void removeSuperMessageItem() {
        if (messageQueue != null) {
            messageQueue.clear();
        }
        cancelTimer();
        Message hideMsg = messageHandler.obtainMessage();
        hideMsg.what = MSG_HIDE;
        hideMsg.sendToTarget();//隐藏
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Requires initViews to have run, since the queue is created there; an item appended while
     * another is showing waits for the timer task to advance.
     */
    public void addSuperMessageItem(RoomSuperMessageBean item) {
        messageQueue.add(item); //加入待展示消息队列
        if (!showing) {
            showNextItem();
        }
    }

    /**
     * 显示下一条消息
     */
    private void showNextItem() {
        // A new Timer is made for each item because a cancelled Timer cannot schedule again; the
        // task records the new one as its owner.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (messageQueue.size() > 0) {
            timer = new Timer();
            RoomSuperMessageBean superBean = messageQueue.get(0);
            // The click handler reads this tag to decide where to jump.
            setTag(superBean);
            if (superBean.isNotiType()) {
                if (superBean.getMis() != null && !superBean.getMis().isEmpty()) {
                    //消息图片非空则显示图片
                    Message msg = messageHandler.obtainMessage();
                    msg.what = MSG_SHOW_IMAGE;
                    msg.obj = systemBroadcastBean.getBroadcastImgPrefix() + superBean.getMis();
                    msg.sendToTarget();//显示
                    // Posted after the content message, so the handler sets the image before
                    // switching to the image sub-layout.
                    switchContentView(false);
                } else {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = MSG_SHOW_TEXT;
                    msg.obj = superBean.getC();
                    msg.sendToTarget();//显示
                    switchContentView(true);
                }
                // Records the display, then schedules the countdown: the first tick comes after
                // getDelayShowSecond() seconds and then one per second, so a delay of 3 with distm
                // 5 gives ticks at 3 through 8 seconds, the last of which advances.
                PointManager.getInstance().sendDot("show_msg_sysradio|page_studio_l", DotUtil.toJsonPairs("radio_type",
                        "1", "radio_id", superBean.getId()));
                //开始倒计时
                if (timer != null)
                    timer.schedule(new SuperDanmuTimerTask(), systemBroadcastBean.getDelayShowSecond() * 1000, 1000);
            } else {
                // Items that are not notification type are skipped: each is removed and the next
                // one tried, with one recursion per consecutive skipped item.
                hideCurrentItem();
                showNextItem();
            }

        } else { //没有消息需要展示则隐藏
            // With an empty queue this only hides; the timer was already cancelled above.
            Message hideMsg = messageHandler.obtainMessage();
            hideMsg.what = MSG_HIDE;
            hideMsg.sendToTarget();//隐藏
        }
    }

    /**
     * The layout switch is posted to the handler instead of touching views directly.
     */
    private void switchContentView(final boolean isText) {
        // isText true shows the text layout and hides the image layout, and false does the
        // reverse; the runnable queues behind the content message sent just before.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                notiLayout.setVisibility(isText ? VISIBLE : GONE);
                adLayout.setVisibility(isText ? GONE : VISIBLE);
            }
        });

    }

    /**
     * True while any item is queued, including the one on screen; addSupuerDanmuMessage uses it to
     * reject new broadcasts until the queue drains.
     */
    public boolean isRunningSystemBroadcast() {
        return messageQueue != null && messageQueue.size() > 0;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.close_ib:
                // The dot reports radio type "1" for notification items and "2" otherwise; the
                // head is read before hideCurrentItem removes it.
                if (messageQueue.size() > 0) {
                    RoomSuperMessageBean bean = messageQueue.get(0);
                    //点击系统广播关闭按钮
                    PointManager.getInstance().sendDot("click_msg_sysradio_close|page_studio_l", DotUtil.toJsonPairs("radio_type",
                            bean.isNotiType() ? "1" : "2"
                            , "radio_id", bean.getId()));
                }
                hideCurrentItem();
                showNextItem();
                break;
            // Handled like the text close button, but for the image layout.
            case R.id.close_ad_ib:
                if (messageQueue.size() > 0) {
                    RoomSuperMessageBean bean = messageQueue.get(0);
                    //点击系统广播关闭按钮
                    PointManager.getInstance().sendDot("click_msg_sysradio_close|page_studio_l", DotUtil.toJsonPairs("radio_type",
                            bean.isNotiType() ? "1" : "2"
                            , "radio_id", bean.getId()));
                }
                hideCurrentItem();
                showNextItem();
                break;
            default:
                // Reached by clicks on the layer itself; a null tag means no item has been shown
                // yet.
                if (view.getTag() == null) {
                    return;
                }
                RoomSuperMessageBean superMsg = (RoomSuperMessageBean) view.getTag();
                if (!TextUtils.isEmpty(superMsg.getUrl())) {
                    String jmptp = superMsg.getJmptp();
                    // jmptp "0" opens the URL as a web page and "1" treats it as a room; other
                    // values send no jump event but still record the dot.
                    if (TextUtils.equals(jmptp, "0")) {
                        sendPlayerEvent(new LPJumpWebRoomEvent(superMsg.getUrl()));//跳入外链
                    } else if (TextUtils.equals(jmptp, "1")) {
                        sendPlayerEvent(new LPJumpRoomEvent(superMsg.getUrl()));//跳入房间
                    }
                    if (TextUtils.equals(superMsg.getmType(), "0")) {

                        // In the dot, jurl carries the URL only for web jumps and rid carries it
                        // only for room jumps, otherwise "0"; mType "0" reports radio type "1" and
                        // mType "1" reports "2".
                        PointManager.getInstance().sendDot("click_msg_sysradio|page_studio_l", DotUtil.toJsonPairs("radio_type",
                                "1", "radio_id", superMsg.getId(), "jurl",
                                TextUtils.equals(jmptp, "0") ? superMsg.getUrl() : "",
                                "rid", TextUtils.equals(jmptp, "1") ? superMsg.getUrl() : "0"));
                    } else if (TextUtils.equals(superMsg.getmType(), "1")) {
                        //点击系统广播广告

                        PointManager.getInstance().sendDot("click_msg_sysradio|page_studio_l", DotUtil.toJsonPairs("radio_type",
                                "2", "radio_id", superMsg.getId(), "jurl", TextUtils.equals(jmptp, "0") ? superMsg.getUrl() : ""
                                , "rid", TextUtils.equals(jmptp, "1") ? superMsg.getUrl() : "0"));
                    }
                }
                break;
        }
    }


    /**
     * Counts down the head item's display counter once per tick; showNextItem creates a new
     * instance for each item.
     */
    private class SuperDanmuTimerTask extends TimerTask {

        /**
         * Captured at construction, which happens in showNextItem right after the new Timer is
         * assigned, so it names the timer this task belongs to.
         */
        private final Timer owner = timer;

        @Override
        public void run() {
            // Each tick runs on the main thread; ticks from a replaced or cancelled timer are
            // ignored.
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    // cancelTimer and showNextItem set timer to null or to a new Timer, so a tick
                    // posted before either call fails this check.
                    if (owner == timer) {
                        tick();
                    }
                }
            });
        }

        /**
         * Ends the run when the queue is empty; otherwise it lowers distm, which is stored as a
         * string, and either advances or re-sends MSG_SHOW to keep the broadcast visible.
         */
        private void tick() {
            //广播展示结束-分两层广播结束回调，一层是轮播结束回调，二层是子广播结束回调
            if (messageQueue.size() <= 0) {
                //当前轮播队列为空，结束轮播
                cancel();
                hideCurrentItem();
            } else {
                RoomSuperMessageBean bean = messageQueue.get(0);
                // Example: distm "2" becomes "1" and then "0", and both are still shown; the next
                // tick makes it "-1" and moves on.
                bean.setDistm(String.valueOf(DYNumberUtils.toInt(bean.getDistm()) - 1));
                if (DYNumberUtils.toInt(bean.getDistm()) < 0) {
                    //子广播结束，显示下一条轮播广播
                    cancel();
                    // cancel() stops this task, then hideCurrentItem and showNextItem replace the
                    // timer for the next item.
                    hideCurrentItem();
                    showNextItem();
                } else {
                    //显示当前广播
                    Message showMsg = messageHandler.obtainMessage();
                    showMsg.what = MSG_SHOW;
                    showMsg.sendToTarget();
                }
            }
        }
    }

    /*-------------------------新增广告相关--------------------------开始----------------------*/
    private void showAd(final AdvertiseBean advertise) {
        // A null ad changes nothing, so adShowing stays false.
        if (advertise == null) {
            return;
        }
        // Marks the layer as held by the ad; it hides after getShowtime() seconds ("10" posts
        // MSG_AD_TIMEOUT after 10000 ms) or sooner through its close button.
        adShowing = true;
        if (!viewInitialized) {
            initViews();
        }

        // The ad replaces the broadcast sub-layout on screen, while the broadcast queue and timer
        // keep running underneath.
        setVisibility(VISIBLE);
        sysAdLayout.setVisibility(GONE);
        admLayout.setVisibility(VISIBLE);
        // An empty URL selects the text ad, whose text comes from the ec JSON; otherwise the URL
        // is loaded as an image.
        if (TextUtils.isEmpty(advertise.getUrl())) {
            //文本广告
            admNotiLayout.setVisibility(VISIBLE);
            admAdLayout.setVisibility(GONE);

            String text = parseAdText(advertise.ec);
            admContentNotiText.setTextColor(getContext().getResources().getColor(R.color.system_ad_color));
            admContentNotiText.setText(text);
            admContentNotiText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the layer's context to be an Activity; the image click
                    // below has the same requirement.
                    AdvertiseManager.getInstance(getContext()).clickAdvertise((Activity) getContext(),
                            RoomInfoManager.getInstance().getRoomId(), advertise);
                }
            });
            admCloseNotiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAd();
                }
            });
        } else {
            //图片广告
            admNotiLayout.setVisibility(GONE);
            admAdLayout.setVisibility(VISIBLE);
            // Priority 1 shows the corner label loaded from mkurl; any other value hides it.
            if (advertise.priority == 1) {
                adLabel.setVisibility(VISIBLE);
                ImageLoader.getInstance().loadImage(adLabel, advertise.mkurl);
            } else {
                adLabel.setVisibility(GONE);
            }
            String url = advertise.getUrl() == null ? "" : advertise.getUrl();
            ImageLoader.getInstance().loadImage(admContentAdImage, url);
            admContentAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For isthird 6, the view size and the touch-down and touch-up coordinates are
                    // copied from the image view into the ad before the click is reported.
                    if (admContentAdImage != null && advertise.isthird == 6) {
                        advertise.v_width = admContentAdImage.getWidth();
                        advertise.v_height = admContentAdImage.getHeight();
                        advertise.v_downX = admContentAdImage.downX;
                        advertise.v_downY = admContentAdImage.downY;
                        advertise.v_upX = admContentAdImage.upX;
                        advertise.v_upY = admContentAdImage.upY;
                    }
                    AdvertiseManager.getInstance(getContext())
                            .clickAdvertise((Activity) getContext(), RoomInfoManager.getInstance().getRoomId(), advertise);
                }
            });
            admCloseAdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAd();
                }
            });
        }
        //上报广告展示
        AdvertiseManager.getInstance(getContext()).reportDisplay(getContext(), advertise, RoomInfoManager.getInstance().getRoomId());
        //设置广告消失时间
        messageHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, DYNumberUtils.toInt(advertise.getShowtime()) * 1000);
    }

    private void hideAd() {
        // Called by both close buttons and by MSG_AD_TIMEOUT; the broadcast comes back only if
        // content is still showing, and its sub-layout only if MSG_SHOW was received.
        adShowing = false;
        if (showing) {
            setVisibility(VISIBLE);
            if (sysAdVisible) {
                sysAdLayout.setVisibility(VISIBLE);
            }
        }
        admLayout.setVisibility(GONE);
        // Removing the timeout after a manual close stops it from running hideAd again later.
        messageHandler.removeMessages(MSG_AD_TIMEOUT);
    }

    /**
     * Returns "" for null or empty input or when parsing gives null; otherwise returns the "text"
     * field of the JSON object.
     */
    private String parseAdText(String ad) {
        if (ad == null || ad.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(ad);
        return jsonObject == null ? "" : jsonObject.getString("text");
    }
    /*-------------------------新增广告相关--------------------------结束----------------------*/
}
