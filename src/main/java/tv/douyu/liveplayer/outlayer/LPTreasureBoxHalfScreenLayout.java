/*
 * Shows a stack of timed treasure boxes as an overlay in a live room, runs their countdowns and
 * lets the viewer claim the top box over the network. Boxes arrive through handleEvent
 * (member-info lists, gift broadcasts, msrpn events), are built into GiftBroadcastBean objects and
 * kept in boxList, which is guarded by boxLock and re-sorted on a short-lived thread after each
 * addition. Two java.util.Timer tasks drive the view: BoxLoadTimerTask fills a ClipDrawable load
 * bar, and its reset starts BoxTimeTimerTask, which ticks every second, lowers each box's
 * counters, drops expired or blocked-sender boxes and posts UI messages. Because the timers run
 * off the main thread, their view updates go through MyHandler on the main looper. A click checks
 * login, phone binding, screen lock and network, then grabBox sends the claim, possibly after a
 * GeeTest3 second check, and receiveGetBoxResp applies the result. A claimed box moves from
 * boxList to deleteBoxList until its result or failure arrives.
 */
package tv.douyu.liveplayer.outlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BlockUserBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MsrpnBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import event.BlockUserEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.control.manager.GiftEffectManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.LiveDanmuManager;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.event.LPAllRadioAppearEvent;
import tv.douyu.liveplayer.event.LPCodeLayerEvent;
import tv.douyu.liveplayer.event.LPGiftBoxEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPMsrpnEvent;
import tv.douyu.liveplayer.event.LPRadioAppearEvent;
import tv.douyu.liveplayer.lpinterface.IShowCaseView;
import tv.douyu.liveplayer.lpinterface.IShowCompleteListener;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;
import tv.douyu.model.bean.GetRedPacketBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.NobleBoxSettingBean;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.dialog.BoxLuckKingDialog;
import tv.douyu.view.dialog.GiftBoxInfoDialog;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.helper.GiftBoxComparator;
import tv.douyu.view.helper.GiftBoxEffectHelper;
import tv.douyu.view.helper.LiveEffectAnimation;
import tv.douyu.view.view.CustomImageView;

/**
 * The layout is both a live-agent delegate, receiving layer events such as user blocks, and a
 * show-case view that the host shows or hides; the visible box content is inflated by getBoxView
 * and added as its only child.
 */
public class LPTreasureBoxHalfScreenLayout extends RelativeLayout implements LAEventDelegate, IShowCaseView {
    private Context context;
    private TextView numTxt;
    private TextView timeTxt;
    private RelativeLayout layoutBoxView;
    private RelativeLayout layoutBottom;
    private View boxView;
    private CustomImageView boxIcon;
    private Button receiveBtn;
    private ImageView loadImg;
    private ClipDrawable loadDrawable;
    /**
     * Boxes in display order; index 0 is the box that the icon, time text and click all act on.
     * Writers take boxLock, but the list is also read on the main thread and on the timer threads.
     */
    private List<GiftBroadcastBean> boxList;
    /**
     * Scratch list that each BoxTimeTimerTask tick rebuilds with the boxes to drop from boxList,
     * so removal happens after the indexed loop finishes.
     */
    private List<GiftBroadcastBean> expiredBoxList;
    /**
     * Boxes already claimed and taken out of boxList by addTopBoxModel, waiting for a server
     * answer; entries are matched by rpid or rpidn and removed when the result or a failure
     * arrives.
     */
    private List<GiftBroadcastBean> deleteBoxList;
    /**
     * loadTimer drives the load bar and timeTimer drives the one-second countdown; each is
     * cancelled and nulled before a new one is created, so at most one of each is kept in these
     * fields.
     */
    private Timer loadTimer;
    private Timer timeTimer;
    private BoxLoadTimerTask boxLoadTask;
    private BoxTimeTimerTask boxTimeTask;
    /**
     * Chooses one of the five randomDelays entries as the period of each new load bar run.
     */
    private Random random;
    private MyAlertDialog bindDialog;
    private IShowCompleteListener showCompleteListener;
    private int screenWidth;
    private LiveEffectAnimation liveEffectAnimation;
    /**
     * True while the slide-in animation runs; setGiftBoxInfo hides the count and the bottom
     * countdown during that time.
     */
    private boolean animating = false;
    private GiftEffectManager giftEffectManager;
    private LiveDanmuManager danmuManager;
    private GiftBoxInfoDialog boxInfoDialog;
    private BoxLuckKingDialog luckKingDialog;
    private NeedUpdateViewListener needUpdateViewListener;
    private GiftBoxComparator comparator;
    /**
     * Lock for boxList, expiredBoxList and deleteBoxList changes made by setBoxList, the sort
     * thread, addTopBoxModel, stopAllOperate and the countdown tick.
     */
    private final Object boxLock = new Object();
    /**
     * Message codes handled by MyHandler; each lets timer or network code ask for a view change on
     * the main thread.
     */
    private static final int MSG_LOADING = 0x110;
    private static final int MSG_LOAD_RESET = 0x111;
    private static final int MSG_START_TIMER = 0x112;
    private static final int MSG_UPDATE_TIME = 0x113;
    private static final int MSG_UPDATE_NUM = 0x114;
    private static final int MSG_UPDATE_BUTTONS = 0x115;
    private static final int MSG_UPDATE_ALPHA = 0x116;
    private static final int MSG_REMOVE_VIEW = 0x117;
    private static final int MSG_SHOW_VIEW = 0x118;
    private static final int MSG_BLOCK_DESTROY = 0x119;

    /**
     * Pending claim request, kept so that repeated clicks on the same box can cancel it.
     */
    private RequestCall grabCall;
    /**
     * Sender ids taken from BlockUserEvent; a box whose sid matches is dropped on the next
     * countdown tick.
     */
    private HashSet<String> blockedUserIds = new HashSet<>();
    /**
     * Ids matched during one tick; they are removed from blockedUserIds after the loop, so a block
     * drops only the boxes present at that tick and later boxes from the same sender stay.
     */
    private HashSet<String> pendingRemovalIds = new HashSet<>();
    /**
     * Load timer period in milliseconds; each step adds 200 to a 0..10000 level, so about 50 steps
     * fill the bar, taking roughly 0.5 s at 10 ms and 4.5 s at 90 ms.
     */
    private int[] randomDelays = {90, 70, 50, 30, 10};
    /**
     * Default tags for boxIcon; the tag otherwise holds the URL of the bitmap on show, and a null
     * tag makes the next setBoxIconState reload the image.
     */
    private static final String OPEN_ICON_TAG = "icon_database_open";
    private static final String CLOSE_ICON_TAG = "icon_database_close";
    private GeeTest3Manager geeTest3Manager;
    /**
     * True from grabBox until its callbacks or a cancel clear it; while true a click counts as a
     * repeat instead of sending a new claim.
     */
    private boolean isGrabbingBox = false;
    /**
     * Set from outside; while true a click only shows a toast asking to unlock the screen.
     */
    public boolean isLockScreen = false;

    /**
     * The context is cast to Activity for the screen width and the content root, so this view only
     * works when inflated with an Activity context; otherwise the cast throws.
     */
    public LPTreasureBoxHalfScreenLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        deleteBoxList = new ArrayList<>();
        boxList = new ArrayList<>();
        expiredBoxList = new ArrayList<>();
        screenWidth = DYWindowUtils.getScreenWidth((Activity) this.context);
        liveEffectAnimation = new LiveEffectAnimation();
        random = new Random();
        effectHelper = new GiftBoxEffectHelper((ViewGroup) ((Activity) this.context).findViewById(android.R.id.content), this.context);
        // The handler is bound to the main looper so messages sent from timer threads and network
        // callbacks touch views on the UI thread.
        handler = new MyHandler(Looper.getMainLooper());
        geeTest3Manager = new GeeTest3Manager(this.context);
        LPManagerPolymer.register(this.context, geeTest3Manager);
        // Registration lets onEvent receive BlockUserEvent while the layout lives in the room.
        LiveAgentHelper.registerDelegate(this.context, this);
    }

    /**
     * The listener is called whenever boxes arrive or the user logs in, so the host can refresh
     * the layer's visibility.
     */
    public void setOnCheckLoginCallback(NeedUpdateViewListener needUpdateViewListener) {
        this.needUpdateViewListener = needUpdateViewListener;
    }

    public void setShowCompleteListener(IShowCompleteListener listener) {
        this.showCompleteListener = listener;
    }

    /**
     * Unregistering from EventBus pairs with onAttachedToWindow, so onEventMainThread only runs
     * while the view is attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids a double registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Inflates a new box view each call and rebinds every view field to it; called from
     * MSG_SHOW_VIEW, and both the claim button and the whole box share clickListener.
     */
    public View getBoxView() {
        boxView = LayoutInflater.from(context).inflate(R.layout.lp_view_treasure_box, null);
        layoutBoxView = (RelativeLayout) boxView.findViewById(R.id.layout_box_view);
        layoutBottom = (RelativeLayout) boxView.findViewById(com.evmeto.bridge.R.id.layout_bottom);
        numTxt = (TextView) boxView.findViewById(R.id.tv_num);
        boxIcon = (CustomImageView) boxView.findViewById(R.id.iv_box);
        // The icon starts closed with CLOSE_ICON_TAG, so setBoxIconState does not reset the
        // drawable and only loads the top box's remote image.
        boxIcon.setBackgroundResource(R.drawable.icon_database_close);
        boxIcon.setTag(CLOSE_ICON_TAG);
        loadImg = (ImageView) boxView.findViewById(R.id.iv_load);
        // The cast needs iv_load to hold a ClipDrawable; its level from 0 to 10000 shows load
        // progress.
        loadDrawable = (ClipDrawable) loadImg.getDrawable();
        timeTxt = (TextView) boxView.findViewById(com.evmeto.game.R.id.tv_time);
        receiveBtn = (Button) boxView.findViewById(R.id.bt_receive);
        receiveBtn.setOnClickListener(clickListener);
        layoutBoxView.setOnClickListener(clickListener);
        return boxView;
    }

    /**
     * Only records the blocked uid; the box removal itself waits for the next BoxTimeTimerTask
     * tick.
     */
    @Override
    public void onEvent(DYAbsLayerEvent layerEvent) {
        if(layerEvent instanceof BlockUserEvent){
            BlockUserEvent event = (BlockUserEvent) layerEvent;
            BlockUserBean blockUserBean = event.getBlockUserBean();
            if (blockUserBean != null && !TextUtils.isEmpty(blockUserBean.getUid())) {
                blockedUserIds.add(blockUserBean.getUid());
            }
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    /**
     * isShowNum: 公益房控制是否显示头部的数量
     * isShowBottom: 公益房控制宝箱icon下方的倒计时（底部view）
     */
    public void setGiftBoxInfo() {
        // Maps state to the two flags: while animating both are hidden; a user without a nickname
        // sees the count only with two or more boxes and never the bottom; a user with one sees
        // the bottom and, with two or more boxes, the count. Example: three boxes, nickname
        // present, no animation gives updateNumAndBottom(true, true).
        if (animating) {
            updateNumAndBottom(false, false);
        } else {
            //没有昵称
            if (!UserInfoManger.getInstance().hasNickname()) {
                if (boxList.size() <= 1) {
                    updateNumAndBottom(false, false);
                } else {
                    updateNumAndBottom(true, false);
                }
            } else {
                if (boxList.size() <= 1) {
                    updateNumAndBottom(false, true);
                } else {
                    updateNumAndBottom(true, true);
                }
            }
        }
    }

    /**
     * Resets the icon to closed, shows the load bar and hides the claim button before sliding the
     * view in from screenWidth; animationListener starts the load timer when the slide ends.
     */
    public void setBoxViewEffect(View bindView) {
        if (liveEffectAnimation != null) {
            setBoxIconState(false);
            updateLoadAndReceive(true, false);
            TranslateAnimation animation = liveEffectAnimation.createTranslateAnimation(screenWidth);
            animation.setAnimationListener(animationListener);
            bindView.startAnimation(animation);
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Setting animating first makes any setGiftBoxInfo call during the slide hide the
            // count and bottom.
            animating = true;
            updateNumAndBottom(false, false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animating = false;
            // Without a nickname the load bar is skipped: the level is reset and MSG_LOAD_RESET
            // starts the countdown timer directly, so boxes still expire.
            if (!UserInfoManger.getInstance().hasNickname()) {//假如没登录，停止所有操作
                setBoxIconState(false);
                setGiftBoxInfo();
                cancelLoadTimer();
                Handler handler = getLayerHandler();
                handler.sendEmptyMessage(MSG_LOAD_RESET);
            } else {
                setGiftBoxInfo();
                // The old load timer is cancelled first so two load tasks never add to the same
                // level; the new one starts at once with a random period.
                cancelLoadTimer();
                loadTimer = new Timer();
                boxLoadTask = new BoxLoadTimerTask();
                loadTimer.schedule(boxLoadTask, 0, randomDelays[random.nextInt(5)]);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * Packs the flags into a Bundle and posts MSG_UPDATE_NUM, so timer threads can call it without
     * touching views.
     */
    private void updateNumAndBottom(boolean isShowNum, boolean isShowBottom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowNum", isShowNum);
        bundle.putBoolean("isShowBottom", isShowBottom);
        Handler handler = getLayerHandler();
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        msg.what = MSG_UPDATE_NUM;
        msg.sendToTarget();
    }

    /**
     * Same pattern for the load bar and claim button, handled by MSG_UPDATE_BUTTONS.
     */
    private void updateLoadAndReceive(boolean isShowLoad, boolean isShowReceive) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowLoad", isShowLoad);
        bundle.putBoolean("isShowReceive", isShowReceive);
        Handler handler = getLayerHandler();
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        msg.what = MSG_UPDATE_BUTTONS;
        msg.sendToTarget();
    }

    /**
     * Picks the top box's open icon when isOpen is set and the user has a nickname, else its
     * closed icon, and posts the work to the main thread; the local drawable is set only when the
     * tag is empty, the case after addTopBoxModel or a tick that dropped boxes.
     */
    private void setBoxIconState(final boolean isOpen) {
        if (boxIcon != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String lastTag = "";
                    if (boxIcon.getTag() != null) {
                        lastTag = (String) boxIcon.getTag();
                    }
                    String iconURL = null;
                    if (isOpen && UserInfoManger.getInstance().hasNickname()) {
                        if (TextUtils.isEmpty(lastTag)) {
                            boxIcon.setBackgroundResource(R.drawable.icon_database_open);
                            boxIcon.setTag(OPEN_ICON_TAG);
                        }
                        if (boxList.size() > 0) {
                            GiftBroadcastBean box = boxList.get(0);
                            iconURL = box != null ? box.getmGiftOpenIcon() : null;
                        }
                    } else {
                        if (TextUtils.isEmpty(lastTag)) {
                            boxIcon.setBackgroundResource(R.drawable.icon_database_close);
                            boxIcon.setTag(CLOSE_ICON_TAG);
                        }
                        if (boxList.size() > 0) {
                            GiftBroadcastBean box = boxList.get(0);
                            iconURL = box != null ? box.getmGiftIcon() : null;
                        }
                    }
                    if (!TextUtils.isEmpty(iconURL)) {
                        // A URL equal to the tag is already on show, so the bitmap is not fetched
                        // again on every tick.
                        if (!TextUtils.equals(iconURL, lastTag)) {
                            ImageLoader.getInstance().loadBitmap(iconURL, new OnResultBitmapListener(iconURL));
                        }
                    }
                }
            });
        }
    }

    /**
     * Bitmap callback that posts the result to the main thread and stores the URL as tag, which is
     * what later setBoxIconState calls compare against.
     */
    private class OnResultBitmapListener implements ImageLoader.ResultBitmap {
        private String url;

        public OnResultBitmapListener(String url) {
            this.url = url;
        }

        @Override
        public void onFailure(DataSource dataSource) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(final Bitmap bitmap) {
            if (bitmap != null && boxIcon != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        boxIcon.setBackground(new BitmapDrawable(bitmap));
                        boxIcon.setTag(url);
                    }
                });
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            float alpha;
            Bundle bundle;
            boolean isShowNum;
            boolean isShowBottom;
            boolean isShowLoad;
            boolean isShowReceive;
            switch (msg.what) {
                case MSG_LOADING:
                    // Each MSG_LOADING adds 200 to the clip level; ClipDrawable levels run 0 to
                    // 10000, so 50 messages fill the bar.
                    timeTxt.setText("loading...");
                    loadDrawable.setLevel(loadDrawable.getLevel() + 200);
                    break;
                case MSG_LOAD_RESET:
                    // Clearing the level and starting the countdown here makes the countdown begin
                    // only after a full bar or the no-nickname shortcut.
                    loadDrawable.setLevel(0);
                    Handler handler = getLayerHandler();
                    handler.sendEmptyMessage(MSG_START_TIMER);
                    break;
                case MSG_START_TIMER:
                    // cancelTimeTimer also zeroes tickCount, so a restarted countdown restarts the
                    // five-second fade wait.
                    cancelTimeTimer();
                    timeTimer = new Timer();
                    boxTimeTask = new BoxTimeTimerTask();
                    timeTimer.schedule(boxTimeTask, 0, 1000);
                    break;
                case MSG_UPDATE_TIME:
                    // Mirrors the time string into the info dialog when it is open, so both show
                    // the same remaining time.
                    if (msg.obj != null) {
                        String timeStr = msg.obj.toString().trim();
                        timeTxt.setText(timeStr);
                        if (boxInfoDialog != null && boxInfoDialog.isShowing()) {
                            boxInfoDialog.setRemainingTime(timeStr);
                        }
                    }
                    // arg1 -99 is set by BoxTimeTimerTask when the top box's slt has reached 0;
                    // the info dialog is closed and the box made fully opaque.
                    if (msg.arg1 == -99) {
                        if (boxInfoDialog != null) {
                            boxInfoDialog.dismiss();
                        }
                        layoutBoxView.setAlpha(1f);
                    }
                    break;
                case MSG_UPDATE_NUM:
                    bundle = msg.getData();
                    isShowNum = bundle.getBoolean("isShowNum");
                    // The count is shown only with more than one box, and the text is capped, e.g.
                    // 1200 boxes shows ×999+.
                    numTxt.setVisibility(isShowNum && boxList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                    isShowBottom = bundle.getBoolean("isShowBottom");
                    layoutBottom.setVisibility(isShowBottom ? View.VISIBLE : View.INVISIBLE);
                    if (boxList.size() <= 999) {
                        numTxt.setText("×" + boxList.size());
                    } else {
                        numTxt.setText("×" + "999+");
                    }
                    break;
                case MSG_UPDATE_BUTTONS:
                    bundle = msg.getData();
                    isShowLoad = bundle.getBoolean("isShowLoad");
                    loadImg.setVisibility(isShowLoad ? View.VISIBLE : View.INVISIBLE);
                    isShowReceive = bundle.getBoolean("isShowReceive");
                    receiveBtn.setVisibility(isShowReceive ? View.VISIBLE : View.INVISIBLE);
                    break;
                case MSG_UPDATE_ALPHA:
                    // obj carries a boxed Float from BoxTimeTimerTask, read back with toString and
                    // parseFloat; without a nickname opacity stays at 1 regardless of the value.
                    if (msg.obj != null) {
                        //如果没有登录的话，将宝箱置成完全不透明
                        if (!UserInfoManger.getInstance().hasNickname()) {
                            layoutBoxView.setAlpha(1f);
                            break;
                        }
                        alpha = Float.parseFloat(msg.obj.toString());
                        layoutBoxView.setAlpha(alpha);
                    }
                    break;
                case MSG_REMOVE_VIEW:
                    // Removes the inflated box and any running slide animation; the next show()
                    // finds no child and inflates again.
                    removeAllViews();
                    clearAnimation();
                    break;
                case MSG_SHOW_VIEW:
                    // Inflates a new box view, starts its slide-in, then replaces any older child
                    // with it; without a nickname the view is added but kept GONE so the timers
                    // and list stay alive.
                    getBoxView();
                    setBoxViewEffect(boxView);
                    removeAllViews();
                    addView(boxView);
                    if (!UserInfoManger.getInstance().hasNickname()) {//若没有登录，隐藏而非销毁
                        boxView.setVisibility(View.GONE);
                    }
                    break;
                case MSG_BLOCK_DESTROY:
                    ToastUtils.showRes(R.string.box_block_destroy);
                    break;
            }
        }
    }

    private Handler getLayerHandler() {
        return handler;
    }

    private Handler handler;

    /**
     * Clears the current lists under the lock and then adopts the caller's list object itself, so
     * later changes act on that instance.
     */
    public void setBoxList(List<GiftBroadcastBean> boxList) {
        synchronized (boxLock) {
            this.boxList.clear();
            this.expiredBoxList.clear();
            this.deleteBoxList.clear();
            this.boxList = boxList;
        }
    }

    /**
     * Returns the live list, not a copy; callers see later changes made by the timers.
     */
    public List<GiftBroadcastBean> getBoxList() {
        return boxList;
    }

    /**
     * Appends under the lock, then sorts on a separate thread so the caller is not held up by the
     * one-second wait.
     */
    public void addGiftBoxModel(GiftBroadcastBean model) {
        if (boxList != null) {
            synchronized (boxLock) {
                boxList.add(model);
            }
            sortBoxList();
        }
    }

    /**
     * Each call runs on its own new thread: it waits one second, then sorts boxList under boxLock
     * with GiftBoxComparator; any exception from sorting is caught and the order stays as it was.
     */
    private Runnable sortRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);//新增宝箱后延迟一秒再排序
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (boxLock) {
                try {
                    if (comparator == null) {
                        comparator = new GiftBoxComparator();
                    }
                    Collections.sort(boxList, comparator);
                } catch (Exception e){
                }
            }
        }
    };

    /**
     * Moves the top box into deleteBoxList and records it in the global gift box cache, whose
     * filter is applied to incoming full lists in onReceiveEvent.
     */
    public void addTopBoxModel() {
        synchronized (boxLock) {
            if (!boxList.isEmpty()) {
                SoraApplication.getInstance().getGlobalVaries().getGiftBoxCache().record(boxList.get(0));
                deleteBoxList.add(boxList.get(0));//将首个宝箱添加到开奖中事件池
                boxList.remove(0);//然后将首个宝箱从宝箱池中移除
                if (boxIcon != null) {
                    // Clearing the tag makes the next setBoxIconState load the new top box's icon
                    // instead of keeping the old one.
                    boxIcon.setTag(null);
                }
            }
        }
    }

    private void sortBoxList() {
        new Thread(sortRunnable).start();
    }

    /**
     * Cancels the Timer and its task and nulls both, so a second call does nothing and a new timer
     * can be created cleanly.
     */
    private void cancelLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }
        if (boxLoadTask != null) {
            boxLoadTask.cancel();
            boxLoadTask = null;
        }
    }

    /**
     * Besides stopping the countdown it zeroes tickCount, the counter used for the fade after five
     * idle seconds.
     */
    private void cancelTimeTimer() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
        if (boxTimeTask != null) {
            boxTimeTask.cancel();
            boxTimeTask = null;
        }
        tickCount = 0;
    }

    /**
     * Posts the view removal and notifies showCompleteListener at once, before the queued removal
     * has run.
     */
    public void removeBoxView() {
        Handler handler = getLayerHandler();
        handler.sendEmptyMessage(MSG_REMOVE_VIEW);
        if (showCompleteListener != null) {
            showCompleteListener.complete(this);
        }
    }

    /**
     * Same removal without notifying showCompleteListener.
     */
    public void removeBoxViewNoCallBack() {
        Handler handler = getLayerHandler();
        handler.sendEmptyMessage(MSG_REMOVE_VIEW);
    }

    /**
     * Stops both timers and empties all three lists under the lock; the box view stays attached,
     * with only the count, bottom, load bar and button hidden.
     */
    public void stopAllOperate() {
        cancelLoadTimer();
        cancelTimeTimer();
        animating = false;
        synchronized (boxLock) {
            boxList.clear();
            expiredBoxList.clear();
            deleteBoxList.clear();
        }
        if (boxView != null) {
            // The hide messages are only sent once a box view exists, since MyHandler dereferences
            // its views.
            updateNumAndBottom(false, false);
            updateLoadAndReceive(false, false);
        }
    }

    public List<GiftBroadcastBean> getDeleteBoxList() {
        return deleteBoxList;
    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any click restarts the idle count, so the box returns to full opacity for another
            // five seconds.
            tickCount = 0;
            // 假如未登录、提示登录
            if (!UserInfoManger.getInstance().hasNickname()) {
                LoginDialogManager.getInstance().showLoginDialog((Activity) context, ((Activity) context).getClass().getName(), "click_live_ywbox");
                return;
            }
            // 判断是否绑定手机
            if (!UserInfoManger.getInstance().isPhoneBound()) {
                // The bind dialog is built once and reused; the positive button opens
                // MobileBindActivity.
                if (bindDialog == null) {
                    bindDialog = new MyAlertDialog(context);
                    bindDialog.showPositiveButton(getResources().getString(R.string.lp_goto_bind));
                    bindDialog.setNegativeText(getResources().getString(R.string.lp_dialog_cancel));
                    bindDialog.setMessage(getResources().getString(R.string.lp_bind_mobile_get_box));
                    bindDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                        @Override
                        public void positiveEvent() {
                            MobileBindActivity.start(context, 0, false);
                        }

                        @Override
                        public void negativeEvent() {
                        }
                    });
                }
                if (!bindDialog.isShowing()) {
                    bindDialog.show();
                }

                return;
            }
            if (boxList.isEmpty()) {//假如宝箱池为空不执行任何操作
                return;
            }
            if(isLockScreen){
                ToastUtils.show("请先解除屏幕锁定", 1);
                return;
            }
            //假如网络未连接，不执行任何操作
            if (!DYNetUtils.isNetworkAvailable()) {
                ToastUtils.show("运气不佳，您没有领到宝箱礼物");
                stopAllOperate();
                removeBoxView();//清除一切，并把宝箱ICON隐藏
                return;
            }
            //假如正在loading，忽略所有点击
            if (loadImg.getVisibility() == View.VISIBLE) {
                return;
            }

            //请求开奖逻辑
            GiftBroadcastBean first = null;
            // Reading the top box is wrapped so an exception is only logged and the click ends
            // with first still null.
            try {
                first = boxList.get(0);
            } catch (Exception e) {
                MasterLog.warn(e);
            }
            if (first != null) {
                // isReceive is set by the countdown once the box's slt reaches 0; only such a box
                // can be claimed, and any other click opens the info dialog.
                if (first.isReceive()) {//已经赠送了宝箱，显示开奖结果
                    // While a claim is pending each extra click raises the box's click count with
                    // a too-frequent toast; when the count is above 3 the next click cancels the
                    // request and any validation dialog and clears isGrabbingBox, so a following
                    // click can claim again.
                    if (isGrabbingBox) {
                        if (first.getGetBoxClickNum() > 3) {
                            if (grabCall != null) {
                                grabCall.cancel();
                            }
                            if (geeTest3Manager != null) {
                                geeTest3Manager.dismiss();
                                geeTest3Manager.setCanceled(true);
                            }
                            isGrabbingBox = false;
                        } else {
                            first.setGetBoxClickNum(first.getGetBoxClickNum() + 1);
                            ToastUtils.show("点击过于频繁，请稍候");
                        }
                    } else {
                        // grabBox reads ids from the top box before addTopBoxModel moves it into
                        // deleteBoxList, where the answer is later matched.
                        cancelTimeTimer();

                        if (!boxList.isEmpty()) {
                            grabBox(boxList.get(0));
                        }
                        addTopBoxModel();//将首个宝箱从宝箱池移入事件池
                        // With no boxes left the layer is reset and removed; otherwise the load
                        // bar runs again for the next box.
                        if (boxList.isEmpty()) {//如果当前宝箱池内无宝箱，则把动画重置
                            cancelLoadTimer();
                            cancelTimeTimer();
                            updateNumAndBottom(false, false);
                            updateLoadAndReceive(false, false);
                            removeBoxView();//清除一切，并把宝箱ICON隐藏
                        } else {//如果当前宝箱池依然有宝箱，则重新进行读条
                            cancelLoadTimer();
                            updateLoadAndReceive(true, false);
                            loadTimer = new Timer();
                            boxLoadTask = new BoxLoadTimerTask();
                            loadTimer.schedule(boxLoadTask, 0, randomDelays[random.nextInt(5)]);
                        }
                    }
                } else {
                    // The dialog gets the sender's getSrc_ncnm value, the avatar URL from getIc
                    // and the slt seconds formatted as a duration.
                    String url = first.getSrc_ncnm();
                    String icon = AvatarUrlManager.getInstance().getAvatarUrl(first.getIc(), "");
                    String rt = DYDateUtils.formatDuration(DYNumberUtils.parseLong(first.getSlt()));
                    if (boxInfoDialog == null) {
                        boxInfoDialog = new GiftBoxInfoDialog(context, R.style.MyDialogVipInfoStyle);
                    }
                    boxInfoDialog.setBoxInfo(url, icon);
                    boxInfoDialog.setRemainingTime(rt);
                    if (!boxInfoDialog.isShowing()) {
                        boxInfoDialog.show();
                    }
                }
            }
        }
    };

    /**
     * Picks the claim id as the first positive value among rpid, rpidn and rpidNodel, else an
     * empty string; e.g. rpid "0" and rpidn "123" give "123". The first request carries no
     * validation bean.
     */
    protected void grabBox(final GiftBroadcastBean instance) {
        if (instance != null) {
            final String rpidCopy;
            // 此处必须先判断rpid是否是0
            if (DYNumberUtils.parseInt(instance.getRpid()) > 0) {//入场定时开奖
                rpidCopy = instance.getRpid();
            } else if (DYNumberUtils.parseInt(instance.getRpidn()) > 0) {//实时红包开奖
                rpidCopy = instance.getRpidn();
            } else if (DYNumberUtils.parseInt(instance.getRpidNodel()) > 0) {//定时开奖
                rpidCopy = instance.getRpidNodel();
            } else {
                rpidCopy = "";
            }
            MasterLog.info("geetest3", "rpid = " + rpidCopy + ", rpt = " + instance.getRpt());
            isGrabbingBox = true;
            grabCall = APIHelper.getInstance().grabRedPacket(RoomInfoManager.getInstance().getRoomId(),
                    instance.getRpt(), rpidCopy,
                    (GeeTest3SecondValidateBean) null,
                    new DefaultCallback<GetRedPacketBean>() {
                        @Override
                        public void onSuccess(GetRedPacketBean data) {
                            // The flag is cleared first so the user can click again whatever the
                            // result.
                            isGrabbingBox = false;
                            MasterLog.info("geetest3", "data " + data + ", isGetingBox = " + isGrabbingBox);
                            // A valid answer is turned into a BoxResultsEvent and applied;
                            // otherwise the pending entry is dropped and the failure toast shown.
                            if (data != null && data.isValidType()) {
                                receiveGetBoxResp(data.transform());
                            } else {
                                removeDeleteBox(rpidCopy);
                                ToastUtils.show("运气不佳，您没有领到宝箱礼物");
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            MasterLog.info("geetest3", "onFailure msg " + msg);
                            // Only this failure code starts the GeeTest3 second check; any other
                            // code drops the pending box and shows the failure toast.
                            if ("40010".equals(code)) {
                                // api返回此错误码，初始化2次验证
                                geeTest3Manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
                                    @Override
                                    public void onValidateSuccess(GeeTest3SecondValidateBean validateBean) {
                                        MasterLog.info("geetest3", "delegate validateBean " + validateBean);
                                        // On a passed check the same claim is sent again with the
                                        // validateBean; the new call replaces grabCall so repeated
                                        // clicks still cancel the live request.
                                        grabCall = APIHelper.getInstance().grabRedPacket(RoomInfoManager.getInstance().getRoomId(),
                                                instance.getRpt(), rpidCopy,
                                                validateBean,
                                                new DefaultCallback<GetRedPacketBean>() {
                                                    @Override
                                                    public void onSuccess(GetRedPacketBean data) {
                                                        MasterLog.info("geetest3", "second data " + data);
                                                        isGrabbingBox = false;
                                                        geeTest3Manager.dismiss();
                                                        if (data != null && data.isValidType()) {
                                                            receiveGetBoxResp(data.transform());
                                                        } else {
                                                            removeDeleteBox(rpidCopy);
                                                            ToastUtils.show("运气不佳，您没有领到宝箱礼物");
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(String code, String msg) {
                                                        MasterLog.info("geetest3", "second onFailure msg " + msg);
                                                        isGrabbingBox = false;
                                                        geeTest3Manager.dismiss();
                                                        removeDeleteBox(rpidCopy);
                                                        ToastUtils.show("运气不佳，您没有领到宝箱礼物");
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel() {
                                        MasterLog.info("geetest3", "delegate onCancel ");
                                        // A cancelled check only clears the flag; the box stays in
                                        // deleteBoxList.
                                        isGrabbingBox = false;
                                    }

                                    @Override
                                    public void onFail(boolean isGtError) {
                                        MasterLog.info("geetest3", "delegate onFail isGtError = " + isGtError);
                                        isGrabbingBox = false;
                                        geeTest3Manager.dismiss();
                                        // The toast appears only when a pending entry with this id
                                        // was still there to remove.
                                        if (removeDeleteBox(rpidCopy)) {
                                            ToastUtils.show("运气不佳，您没有领到宝箱礼物");
                                        }
                                    }
                                });
                                MasterLog.info("geetest3", "startGeetest");
                                // The registration request is built here and handed to the
                                // manager, which runs the check.
                                RequestCall call = APIHelper.getInstance().geeTest3Register("21");
                                geeTest3Manager.startValidate(call);
                            } else {
                                isGrabbingBox = false;
                                removeDeleteBox(rpidCopy);
                                ToastUtils.show("运气不佳，您没有领到宝箱礼物");
                            }
                        }
                    });
        }
    }

    /**
     * Type 0 is a silver result whose sl field holds the amount, type 1 a gift result whose cnt
     * holds the count; "0" in either means nothing was won. The matching pending entry is removed
     * and a toast is chosen by the box's countdown flag.
     */
    protected void receiveGetBoxResp(BoxResultsEvent boxResultsEvent) {
        if (boxResultsEvent != null) {
            if (boxResultsEvent.getType() == 0) { // 宝箱返回
                BoxResultsBean data = boxResultsEvent.getBoxResultsBean();
                if (data != null) {
                    // 鱼丸-已过期
                    if (TextUtils.equals(data.getSl(), "0")) {
                        List<GiftBroadcastBean> deleteBoxList = getDeleteBoxList();
                        // Break right after remove stops the enhanced for loop before it advances
                        // over the changed list.
                        for (GiftBroadcastBean bean : deleteBoxList) {
                            if (TextUtils.equals(bean.getRpid(), data.getRpid()) || TextUtils.equals(bean.getRpidn(), data.getRpid())) {
                                if (bean.isCountDown()) {
                                    ToastUtils.show("手慢了，没抢到T_T", 1);
                                } else {
                                    ToastUtils.show("运气不佳，您没有领到宝箱礼物", 1);
                                }
                                deleteBoxList.remove(bean);
                                break;
                            }
                        }
                    } else {
                        List<GiftBroadcastBean> deleteBoxList = getDeleteBoxList();
                        for (GiftBroadcastBean bean : deleteBoxList) {
                            if (TextUtils.equals(bean.getRpid(), data.getRpid()) || TextUtils.equals(bean.getRpidn(), data.getRpid())) {
                                deleteBoxList.remove(bean);
                                break;
                            }
                        }

                        // 获得鱼丸成功，添加到系统
                        long gold = DYNumberUtils.parseLong(data.getSl());
                        if (gold > 0) {
                            UserInfoManger.getInstance().addGold(gold);
                        }
                        // 判断是否是人品王
                        handleLuckKing(data);
                    }
                }
            } else if (boxResultsEvent.getType() == 1) { // 宝箱礼物
                BoxGiftResultsBean data = boxResultsEvent.getBoxGiftResultsBean();
                if (data != null) {
                    // 礼物-已过期
                    if (TextUtils.equals(data.getCnt(), "0")) {
                        List<GiftBroadcastBean> deleteBoxList = getDeleteBoxList();
                        for (GiftBroadcastBean bean : deleteBoxList) {
                            // Gift results are matched on rpidn only, unlike silver results which
                            // also check rpid.
                            if (TextUtils.equals(bean.getRpidn(), data.getRpid())) {
                                if (bean.isCountDown()) {
                                    ToastUtils.show("手慢了，没抢到T_T", 1);
                                } else {
                                    ToastUtils.show("运气不佳，您没有领到宝箱礼物", 1);
                                }
                                deleteBoxList.remove(bean);
                                break;
                            }
                        }
                    } else {
                        // 获得礼物，从系统删除
                        List<GiftBroadcastBean> deleteBoxList = getDeleteBoxList();
                        for (GiftBroadcastBean bean : deleteBoxList) {
                            if (TextUtils.equals(bean.getRpidn(), data.getRpid())) {
                                deleteBoxList.remove(bean);
                                break;
                            }
                        }

                        // 显示toast提示
                        ToastUtils.show("恭喜您，领取了" + data.getSnk() + "派送的" + data.getCnt()
                                + "个" + data.getPnm(), 1);
                    }

                    // The gift box effect is shown for both outcomes of a gift result.
                    if (effectHelper != null){
                        effectHelper.showGiftBox();
                    }
                }
            }
        }
    }

    /**
     * Returns true only when rpidCopy is non-empty and a pending entry with that rpid or rpidn was
     * found and removed.
     */
    private boolean removeDeleteBox(String rpidCopy) {
        if (!TextUtils.isEmpty(rpidCopy)) {
            boolean removed = false;
            List<GiftBroadcastBean> deleteBoxList = getDeleteBoxList();
            if (deleteBoxList != null && deleteBoxList.size() != 0) {

                for (GiftBroadcastBean bean : deleteBoxList) {
                    if (TextUtils.equals(bean.getRpid(), rpidCopy) || TextUtils.equals(bean.getRpidn(), rpidCopy)) {
                        removed = true;
                        MasterLog.info("geetest3", "removeBox rpid = " + rpidCopy);
                        deleteBoxList.remove(bean);
                        break;
                    }
                }
            }
            return removed;
        }
        return false;
    }

    /**
     * Three outcomes: the luck king dialog, built once and reused; a knock toast whose icon is the
     * highest tier that applies, checked from 4 down to 1, with 0 when none does; or a plain toast
     * with sender and amount.
     */
    protected void handleLuckKing(BoxResultsBean bean) {
        if (bean != null) {
            if (bean.isLuckKing()) {
                if (luckKingDialog == null) {//首次获取到人品王
                    luckKingDialog = new BoxLuckKingDialog(context);
                }
                luckKingDialog.setSilver(bean.getSl());
                if (!luckKingDialog.isShowing()) {
                    luckKingDialog.show();
                }
            } else if (bean.isKnocking()) {
                String knockMsg = String.format(context.getString(R.string
                        .gift_2k_get_yuwan), bean.getSl());
                int knockLevel = 0;
                if (bean.isKnock4()) {
                    knockLevel = R.drawable.ic_gift_knock4;
                } else if (bean.isKnock3()) {
                    knockLevel = R.drawable.ic_gift_knock3;
                } else if (bean.isKnock2()) {
                    knockLevel = R.drawable.ic_gift_knock2;
                } else if (bean.isKnock1()) {
                    knockLevel = R.drawable.ic_gift_knock1;
                }
                ToastUtils.showIconToast(knockLevel, knockMsg);
            } else {
                ToastUtils.show("恭喜您，领取了" + bean.getSnk() + "派送的"
                        + bean.getSl() + "个鱼丸", 1);
            }
        }
    }

    /**
     * Runs on the load timer thread: it keeps the icon closed, then either posts another 200-level
     * step or, once the level is at least 10000, stops itself and posts MSG_LOAD_RESET to begin
     * the countdown.
     */
    private class BoxLoadTimerTask extends TimerTask {
        @Override
        public void run() {
            setBoxIconState(false);
            if (loadDrawable.getLevel() >= 10000) {
                cancelLoadTimer();
                Handler handler = getLayerHandler();
                handler.sendEmptyMessage(MSG_LOAD_RESET);
            } else {
                Handler handler = getLayerHandler();
                handler.sendEmptyMessage(MSG_LOADING);
            }
        }
    }

    /**
     * Seconds since the last click or countdown restart; held at 5 once reached so it cannot grow
     * without bound.
     */
    private int tickCount = 0;

    /**
     * Runs once per second on the countdown thread: fades the idle box, lowers each box's
     * counters, drops expired and blocked boxes, then updates the count, buttons, icon and time
     * for the new top box.
     */
    private class BoxTimeTimerTask extends TimerTask {
        @Override
        public void run() {
            // A finishing activity cancels both timers; the current run still completes.
            if (context instanceof Activity){
                if (((Activity) context).isFinishing()){
                    cancelLoadTimer();
                    cancelTimeTimer();
                }
            }
            tickCount++;
            // After five idle ticks with the claim button hidden and a nickname present the box
            // goes to 0.5 opacity, else 1. Example: a click zeroes the count, ticks 1 to 4 stay
            // opaque, tick 5 fades.
            if (tickCount >= 5 && receiveBtn.getVisibility() != View.VISIBLE && UserInfoManger.getInstance().hasNickname()) {//5秒内无点击且领取按钮未显示时半透明呈现
                Message msg = getLayerHandler().obtainMessage();
                msg.what = MSG_UPDATE_ALPHA;
                msg.obj = 0.5f;
                msg.sendToTarget();
                tickCount = 5;
            } else {
                Message msg = getLayerHandler().obtainMessage();
                msg.what = MSG_UPDATE_ALPHA;
                msg.obj = 1f;
                msg.sendToTarget();
            }
            synchronized (boxLock) {
                expiredBoxList.clear();
                for (int i = 0; i < boxList.size(); i++) {
                    GiftBroadcastBean bean = boxList.get(i);
                    if (bean != null) {
                        long rt = DYNumberUtils.parseLong(bean.getSlt());
                        long elt = DYNumberUtils.parseLong(bean.getElt());
                        // 入场和实时开奖倒计时
                        if (elt < 0) {
                            expiredBoxList.add(bean);
                        } else {
                            bean.setElt(String.valueOf(elt - 1));
                            if (blockedUserIds.size() > 0 && blockedUserIds.contains(bean.getSid())) {
                                expiredBoxList.add(bean);
                                pendingRemovalIds.add(bean.getSid());
                                SoraApplication.getInstance().getGlobalVaries().getGiftBoxCache().record(bean);
                                // The block toast is shown only when the dropped box is the one on
                                // top.
                                if (i == 0) {
                                    handler.sendEmptyMessage(MSG_BLOCK_DESTROY);
                                }
                            }
                        }
                        // ---定时开奖倒计时
                        if (rt <= 0) {
                            bean.setIsReceive(true);
                        } else {
                            bean.setSlt(String.valueOf(rt - 1));
                        }
                    }
                }
                // Any removal clears the icon tag so the next top box's image is loaded.
                if (!expiredBoxList.isEmpty() && boxIcon != null) {
                    boxIcon.setTag(null);
                }
                for (String id : pendingRemovalIds) {
                    blockedUserIds.remove(id);
                }
                pendingRemovalIds.clear();
                // Removal waits until after the loop so the indexed walk over boxList is not
                // disturbed.
                for (GiftBroadcastBean bean : expiredBoxList) {
                    if (boxList.contains(bean)) {
                        boxList.remove(bean);
                    }
                }
            }
            // An empty list removes the view and notifies showCompleteListener; the early-exit
            // branch below also stops this countdown.
            if (boxList.isEmpty()) {
                removeBoxView();//清除一切，并把宝箱ICON隐藏
            }

            setGiftBoxInfo();
            if (!boxList.isEmpty()) {
                GiftBroadcastBean first = boxList.get(0);
                // A receivable top box shows the claim button and open icon; otherwise both stay
                // closed.
                if (first.isReceive()) {//读过条
                    updateLoadAndReceive(false, true);
                    setBoxIconState(true);
                } else {
                    updateLoadAndReceive(false, false);
                    setBoxIconState(false);
                }
                long rt = DYNumberUtils.parseLong(first.getSlt());
                String timeStr = DYDateUtils.formatDuration(rt);
                Message message = getLayerHandler().obtainMessage();
                message.what = MSG_UPDATE_TIME;
                message.obj = timeStr;
                if (rt <= 0) {
                    message.arg1 = -99;//鱼丸箱随机倒计时是否已经结束
                }
                message.sendToTarget();
            } else {//最后一个宝箱消失并没有读过条，因此也要将倒计时重置
                cancelTimeTimer();
            }
        }
    }

    /**
     * Returns true only when there are boxes and the user has a nickname; with boxes but no
     * nickname the view is still prepared but kept hidden.
     */
    public boolean show() {
        boolean isChecked = false;
        if (getBoxList().size() > 0) {
            showBoxView();
            if (UserInfoManger.getInstance().hasNickname()) {
                isChecked = true;
            }
        }
        return isChecked;
    }

    private void showBoxView() {
        // With no child yet the view is inflated 100 ms later through MSG_SHOW_VIEW; otherwise the
        // existing view is shown and refreshed.
        if (getChildCount() == 0) {
            Handler handler = getLayerHandler();
            handler.sendEmptyMessageDelayed(MSG_SHOW_VIEW, 100);
        } else {
            if (boxView != null) {
                boxView.setVisibility(View.VISIBLE);
            }
            setGiftBoxInfo();
            if (!UserInfoManger.getInstance().hasNickname() && boxView != null) {
                boxView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hide() {
        if (boxView != null) {
            boxView.setVisibility(View.GONE);
        }
    }

    /**
     * Besides stopping all work it drops every queued message, including a pending delayed
     * MSG_SHOW_VIEW, and releases the validation manager.
     */
    public void onExitRoom(){
        stopAllOperate();
        // 清空消息队列
        getLayerHandler().removeCallbacksAndMessages(null);
        if(geeTest3Manager != null){
            geeTest3Manager.release();
        }
    }

    /**
     * Each of the three event kinds is ignored when the shield-all effect setting is on.
     */
    public void handleEvent(DYAbsLayerEvent event) {
        if (event instanceof LPMemberInfoUpdateEvent) {
            if (!Config.getInstance(getContext()).getShieldEffect().isShieldAll()) {
                handleMemberInfo((LPMemberInfoUpdateEvent) event);
            }
        } else if (event instanceof LPGiftBoxEvent) {
            if (!Config.getInstance(getContext()).getShieldEffect().isShieldAll()) {
                eventGiftGlobal(((LPGiftBoxEvent)event).getBean());
            }
        } else if (event instanceof LPMsrpnEvent) {
            if (!Config.getInstance(getContext()).getShieldEffect().isShieldAll()) {
                eventMsrpn(((LPMsrpnEvent)event).getBean());
                if (needUpdateViewListener != null) {
                    needUpdateViewListener.onNeedUpdateViewCallback();
                }
            }
        }
    }

    /**
     * Prepares a full box list: boxes with a positive rpid or rpidn and slt at or below 0 lose
     * their countdown flag, icons come from the noble setting for rpt "8" or "7" and from the gift
     * effect by eid otherwise, then the list replaces the current one.
     */
    private void handleMemberInfo(LPMemberInfoUpdateEvent memberInfoResBean) {
        MemberInfoResBean event = memberInfoResBean.getMemberInfo();
        if (event.getBoxList() != null) {
            for (GiftBroadcastBean eventBean : event.getBoxList()) {
                if (DYNumberUtils.parseLong(eventBean.getRpid()) > 0) {
                    if (DYNumberUtils.parseLong(eventBean.getSlt()) <= 0) {
                        eventBean.setIsCountDown(false);
                    }
                } else if (DYNumberUtils.parseLong(eventBean.getRpidn()) > 0) {
                    if (DYNumberUtils.parseLong(eventBean.getSlt()) <= 0) {
                        eventBean.setIsCountDown(false);
                    }
                }

                // 牌子经验宝箱
                if (TextUtils.equals(eventBean.getRpt(), "8") || TextUtils.equals(eventBean.getRpt(), "7")) {
                    NobleBoxSettingBean nobleBoxSetting = NewStartConfigInfoManager.getInstance().getNobleBoxSetting(eventBean.getNl());
                    if (nobleBoxSetting != null) {
                        eventBean.setmGiftIcon(nobleBoxSetting.getMobileChestPic());
                        eventBean.setmGiftOpenIcon(nobleBoxSetting.getMobileChestOpenPic());
                    }
                } else { // 鱼丸宝箱
                    if (giftEffectManager == null) {
                        giftEffectManager = LPManagerPolymer.getManager(context, GiftEffectManager.class);
                    }
                    GiftEffectBean giftEffectBean = null;
                    if (giftEffectManager != null) {
                        giftEffectBean = giftEffectManager.getGiftEffectBean(eventBean.getEid());
                    }
                    if (giftEffectBean != null) {
                        eventBean.setmGiftIcon(giftEffectBean.getGiftIcon());
                        eventBean.setmGiftOpenIcon(giftEffectBean.getGiftOpenIcon());
                    }
                }
            }
            if (event.getBoxList().size() > 0) {
                onReceiveEvent(new LPAllRadioAppearEvent(event.getBoxList()));
                if (needUpdateViewListener != null) {
                    needUpdateViewListener.onNeedUpdateViewCallback();
                }
            }
        }
    }
    /**
     * 处理礼物宝箱事件
     */
    public void eventGiftGlobal(GiftBroadcastBean bean) {
        // A single gift broadcast becomes a box only when its gift id is known to the manager and
        // it has a positive rpid or rpidn.
        if (giftEffectManager == null) {
            giftEffectManager = LPManagerPolymer.getManager(context, GiftEffectManager.class);
        }
        if (giftEffectManager.getGiftBean(bean.getGfid()) != null) {
            if (DYNumberUtils.parseLong(bean.getRpid()) > 0 || DYNumberUtils.parseLong(bean.getRpidn()) > 0) {
                if (DYNumberUtils.parseLong(bean.getSlt()) <= 0) {
                    bean.setIsCountDown(false);
                }
                GiftEffectBean giftEffectBean = giftEffectManager.getGiftEffectBean(bean.getEid());
                if (giftEffectBean != null) {
                    bean.setmGiftIcon(giftEffectBean.getGiftIcon());
                    bean.setmGiftOpenIcon(giftEffectBean.getGiftOpenIcon());
                }
                onReceiveEvent(new LPRadioAppearEvent(bean));
                if (needUpdateViewListener != null) {
                    needUpdateViewListener.onNeedUpdateViewCallback();
                }
            }
        }
    }

    /**
     * Builds a box from an msrpn event with the id stored as rpidNodel, ocd as slt and dcd as elt,
     * so grabBox uses rpidNodel when rpid and rpidn are not positive.
     */
    public void eventMsrpn(MsrpnBean event) {
        // 牌子经验宝箱
        if (DYNumberUtils.parseLong(event.getRpid()) > 0) {
            if (DYNumberUtils.parseLong(event.getOcd()) <= 0) {
                event.setIsCountDown(false);
            }

            GiftBroadcastBean radioBean = new GiftBroadcastBean();
            radioBean.setRpidNodel(event.getRpid());
            radioBean.setRpt(event.getRpt());
            radioBean.setEid(event.getEid());
            radioBean.setSid(event.getSuid());
            radioBean.setSlt(event.getOcd());
            radioBean.setElt(event.getDcd());
            radioBean.setSrc_ncnm(event.getSnk());
            radioBean.setIc(event.getSic());
            radioBean.setIsCountDown(event.isCountDown());
            radioBean.setNl(event.getNl());

            NobleBoxSettingBean nobleBoxSetting = NewStartConfigInfoManager.getInstance().getNobleBoxSetting(radioBean.getNl());
            if (nobleBoxSetting != null) {
                radioBean.setmGiftIcon(nobleBoxSetting.getMobileChestPic());
                radioBean.setmGiftOpenIcon(nobleBoxSetting.getMobileChestOpenPic());
            }

            onReceiveEvent(new LPRadioAppearEvent(radioBean));
        }
    }

    /**
     * 处理宝箱轮询事件
     */
    public void onReceiveEvent(LPAllRadioAppearEvent event) {
        MasterLog.info("asdasd", "AllRadioAppearEvent:" + event.getList().size());
        ArrayList<GiftBroadcastBean> radioAppearList = event.getList();
        // Code 5 first stops everything and clears the views, so the filtered list starts from a
        // clean state and show() must inflate again.
        onReceiveEvent(new LPCodeLayerEvent(5));
        // Boxes already recorded in the gift box cache by addTopBoxModel or a block are passed
        // through its filter before use; the incoming list is cleared afterwards.
        List<GiftBroadcastBean> cachedList =
                SoraApplication.getInstance().getGlobalVaries().getGiftBoxCache().filter(radioAppearList);
        radioAppearList.clear();
        // An empty filtered list leaves boxList as emptied by stopAllOperate.
        if (cachedList.isEmpty()) {
            return;
        }
        setBoxList(cachedList);
    }

    /**
     * 处理宝箱入场事件
     */
    public void onReceiveEvent(LPRadioAppearEvent event) {
        MasterLog.info("asdasd", "RadioAppearEvent:");
        GiftBroadcastBean radioAppearBean = event.getBean();
        if (radioAppearBean == null) {
            return;
        }
        addGiftBoxModel(radioAppearBean);
    }

    /**
     * Only code 5 acts: it stops all timers, clears the lists and removes the child views and
     * animation.
     */
    public void onReceiveEvent(LPCodeLayerEvent event) {
        if (event.getCode() == 5) {
            stopAllOperate();
            removeAllViews();
            clearAnimation();
        }
    }

    /**
     * Called by EventBus on the main thread after login so the host can re-check visibility.
     */
    public void onEventMainThread(LoginSuccesMsgEvent msgEvent) {
        if (needUpdateViewListener != null) {
            needUpdateViewListener.onNeedUpdateViewCallback();
        }
    }

    /**
     * Effect helper bound to the activity's content root, used to play the gift box effect after a
     * gift result.
     */
    private GiftBoxEffectHelper effectHelper;

    /**
     * Callback to the host whenever new boxes or a login may change what the layer should show.
     */
    public interface NeedUpdateViewListener {
        void onNeedUpdateViewCallback();
    }

}
