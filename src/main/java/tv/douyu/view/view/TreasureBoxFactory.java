/*
 * Drives a live-room treasure-box widget: it keeps a sorted queue of pending gift boxes, shows the
 * head box, and lets the user claim it once its start countdown reaches zero. Opening runs in
 * stages: playOpenAnimation slides the view in, then a fast load timer fills a clip drawable, then
 * a one-second countdown timer ticks every box's start and expiry counters. The timers run on
 * Timer threads, so every view change is sent as a message to the handler, and the three box lists
 * are guarded by boxLock. Clicks, block events and an empty queue are reported out through
 * EventBus posts and the three callback interfaces.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BlockUserBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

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
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.dialog.GiftBoxInfoDialog;
import tv.douyu.view.eventbus.RadioReceiveEvent;
import tv.douyu.view.eventbus.RadioRemoveEvent;
import tv.douyu.view.helper.GiftBoxComparator;
import tv.douyu.view.helper.LiveEffectAnimation;

public class TreasureBoxFactory implements LAEventDelegate {
    private Context context;
    private View rootView;
    /**
     * Only boxLayout's alpha is changed, dimmed to half after five idle seconds and restored to
     * full elsewhere.
     */
    private RelativeLayout boxLayout, bottomLayout; // boxLayout: alpha
    private TextView numText, timeText;
    private CustomImageView boxImage;
    private ImageView loadImage; // show
    private Button receiveButton; // show
    /**
     * The head of boxList (index 0) is the box the view shows and the one a click acts on; its
     * order comes from GiftBoxComparator in addBox.
     */
    private List<GiftBroadcastBean> boxList, //所有未开的
            openedBoxes,//所有已开的
            expiredBoxes; // 过期的或被屏蔽的
    /**
     * blockedUids collects uids from block events until a countdown tick matches them against box
     * sids; expiredSids holds the sids matched during one tick so they can be dropped from
     * blockedUids afterwards.
     */
    private HashSet<String> blockedUids, expiredSids;
    private BoxInfoListener boxInfoListener;
    private CheckLoginCallback loginCallback;
    private GetBoxStateCallback boxStateCallback;
    private TranslateAnimation boxAnimation;
    private LayoutInflater inflater;
    private LiveEffectAnimation effectAnimation;
    /**
     * loadTimer drives the progress fill and countdownTimer drives the one-second tick; each is
     * paired with its task and both are cancelled and nulled together by the stop methods.
     */
    private Timer loadTimer, countdownTimer;
    private BoxLoadTimerTask loadTask;
    private BoxTimeTimerTask countdownTask;
    /**
     * Held whenever the box lists are changed, because the countdown task edits them from its
     * timer thread while clicks and setters run on the UI side.
     */
    private final Object boxLock = new Object();
    private GiftBoxInfoDialog infoDialog;
    private MyAlertDialog bindDialog;
    /**
     * Candidate periods in milliseconds for the load timer; one is picked at random each time
     * loading starts.
     */
    private int[] loadIntervals;
    /**
     * elapsedSeconds counts countdown ticks since the last click and is clamped at 5 once the
     * dimming threshold is reached.
     */
    private int screenWidth, elapsedSeconds; // 倒计时经过时间
    private ClipDrawable loadDrawable;
    private Random random;
    private GenericDraweeHierarchy closedHierarchy, openedHierarchy;

    /**
     * Message codes the handler switches on; every message is sent to this class's own handler
     * only.
     */
    private static final int msgLoadProgress = 0x110,
            msgLoadFinished = 0x111,
            msgStartCountdown = 0x112,
            msgRefreshCount = 0x113,
            msgUpdateVisibility = 0x114,
            msgUpdateButtons = 0x115,
            msgUpdateAlpha = 0x116,
            msgBlockDestroyed = 0x117;

    /**
     * True between the start and end of the open animation; refreshBoxState keeps the count and
     * bottom bar hidden while it is set.
     */
    private boolean animating = false;

    /**
     * Called when the box is clicked by a user with no nickname.
     */
    public interface CheckLoginCallback {
        void NoLoginBack();
    }

    /**
     * Consulted when the head box is claimable: if canOpenBox returns true the click is only
     * counted, and onClickLimitReached fires once the count passes three.
     */
    public interface GetBoxStateCallback {
        boolean canOpenBox();

        void onClickLimitReached();
    }

    /**
     * onBoxReceived gets the head box just before it is moved to openedBoxes; onBoxesEmpty fires
     * when the queue becomes empty or a click finds no network.
     */
    public interface BoxInfoListener {
        void onBoxReceived(GiftBroadcastBean giftBean);

        void onBoxesEmpty();
    }

    /**
     * The context is cast to Activity to read the screen width, so it must be an Activity. It is
     * also registered as a live-agent delegate here.
     */
    public TreasureBoxFactory(Context context) {
        this.context = context;
        blockedUids = new HashSet<>();
        expiredSids = new HashSet<>();
        loadIntervals = new int[]{90, 70, 50, 30, 10};
        openedBoxes = new ArrayList<>();
        boxList = new ArrayList<>();
        expiredBoxes = new ArrayList<>();
        screenWidth = DYWindowUtils.getScreenWidth((Activity) context);
        inflater = LayoutInflater.from(this.context);
        effectAnimation = new LiveEffectAnimation();
        random = new Random();
        // Two image hierarchies with no fade, stretched to fit, whose placeholder and failure
        // images are the closed and open box icons; the handler swaps them on boxImage as the head
        // box becomes claimable.
        closedHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(0)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_database_close), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.drawable.icon_database_close), ScalingUtils.ScaleType.FIT_XY)
                .build();
        openedHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(0)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setPlaceholderImage(context.getResources().getDrawable(R.drawable.icon_database_open), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.drawable.icon_database_open), ScalingUtils.ScaleType.FIT_XY)
                .build();
        LiveAgentHelper.registerDelegate(context, this);
    }

    /**
     * Inflates and wires the layout only on the first call, or on the first call after reset,
     * which clears rootView. Later calls return the same view.
     */
    public View getView() {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_treasure_box, null);
            boxLayout = (RelativeLayout) rootView.findViewById(R.id.layout_box_view);
            bottomLayout = (RelativeLayout) rootView.findViewById(com.evmeto.bridge.R.id.layout_bottom);
            numText = (TextView) rootView.findViewById(R.id.tv_num);
            boxImage = (CustomImageView) rootView.findViewById(R.id.iv_box);
            loadImage = (ImageView) rootView.findViewById(R.id.iv_load);
            // The load image's drawable must be a ClipDrawable, whose level (0 to 10000) is raised
            // by the load timer to fill it.
            loadDrawable = (ClipDrawable) loadImage.getDrawable();
            timeText = (TextView) rootView.findViewById(com.evmeto.game.R.id.tv_time);
            receiveButton = (Button) rootView.findViewById(R.id.bt_receive);
            receiveButton.setOnClickListener(clickListener);
            boxLayout.setOnClickListener(clickListener);
        }

        return rootView;
    }

    public void setLoginCallback(CheckLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setBoxStateCallback(GetBoxStateCallback boxStateCallback) {
        this.boxStateCallback = boxStateCallback;
    }

    /**
     * Does nothing until getView has run. The count is shown only with more than one box, and the
     * bottom bar only when the user has a nickname; for example, three boxes and no nickname give
     * updateVisibility(true, false).
     */
    public void refreshBoxState() {
        if (rootView != null) {
            if (animating) {
                updateVisibility(false, false);
            } else {
                if (!UserInfoManger.getInstance().hasNickname()) {
                    if (boxList.size() <= 1) {
                        updateVisibility(false, false);
                    } else {
                        updateVisibility(true, false);
                    }
                } else {
                    if (boxList.size() <= 1) {
                        updateVisibility(false, true);
                    } else {
                        updateVisibility(true, true);
                    }
                }
                // Sent with no obj, so the handler updates only the box count and leaves the time
                // text unchanged.
                Message msg = handler.obtainMessage();
                msg.what = msgRefreshCount;
                msg.sendToTarget();
            }
        }

    }

    /**
     * Shows the loading image and hides the receive button first; the animation listener then
     * starts loading or the countdown when the slide-in ends.
     */
    public void playOpenAnimation(View view) {
        if (view != null && effectAnimation != null) {
            updateButtons(true, false);
            boxAnimation = effectAnimation.createTranslateAnimation(screenWidth);
            boxAnimation.setAnimationListener(animationListener);
            view.startAnimation(boxAnimation);
        }
    }

    /**
     * Only block events are handled; a non-empty uid is stored and is matched against box sids on
     * the next countdown tick.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof BlockUserEvent) {
            BlockUserBean blockUserBean = ((BlockUserEvent) event).getBlockUserBean();
            if (blockUserBean != null && !TextUtils.isEmpty(blockUserBean.getUid())) {
                blockedUids.add(blockUserBean.getUid());
            }
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    /**
     * Packs the flags into a Bundle and posts them so the views change on the handler's thread
     * even when called from a timer thread.
     */
    private void updateVisibility(boolean isShowNum, boolean isShowBottom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowNum", isShowNum);
        bundle.putBoolean("isShowBottom", isShowBottom);
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        msg.what = msgUpdateVisibility;
        msg.sendToTarget();
    }

    /**
     * isShowLoad toggles the loading image and isShowReceive toggles the receive button; the
     * handler also swaps the box icon based on isShowReceive.
     */
    private void updateButtons(boolean isShowLoad, boolean isShowReceive) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowLoad", isShowLoad);
        bundle.putBoolean("isShowReceive", isShowReceive);
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        msg.what = msgUpdateButtons;
        msg.sendToTarget();
    }

    public void setBoxInfoListener(BoxInfoListener boxInfoListener) {
        this.boxInfoListener = boxInfoListener;
    }

    /**
     * Empties the current lists, then adopts the caller's list object as the queue itself, so
     * later changes made here are seen through the caller's reference too.
     */
    public void setBoxList(List<GiftBroadcastBean> boxList) {
        synchronized (boxLock) {
            this.boxList.clear();
            this.expiredBoxes.clear();
            this.openedBoxes.clear();
            this.boxList = boxList;
        }
    }

    public List<GiftBroadcastBean> getBoxList() {
        return boxList;
    }


    /**
     * Skipped when boxList is null. Every insert re-sorts the whole list, so the head can change
     * when a new box arrives.
     */
    public void addBox(GiftBroadcastBean giftBroadcastBean) {
        if (boxList != null) {
            synchronized (boxLock) {
                boxList.add(giftBroadcastBean);
                GiftBoxComparator comparator = new GiftBoxComparator();
                Collections.sort(boxList, comparator);
            }

        }
    }

    /**
     * Records the head box with the global box recorder, moves it from boxList to openedBoxes,
     * then refreshes the count and bar visibility; an empty list is ignored.
     */
    public void openNextBox() {
        synchronized (boxLock) {
            if (!boxList.isEmpty()) {
                SoraApplication.getInstance().getGlobalVaries().getBoxRecorder().record(boxList.get(0));
                openedBoxes.add(boxList.get(0));
                boxList.remove(0);
                refreshBoxState();
            }
        }
    }

    /**
     * Cancelling both the Timer and its task stops further ticks; nulling them lets a fresh pair
     * be created when loading restarts.
     */
    private void stopLoadTimer() {
        if (loadTimer != null) {
            loadTimer.cancel();
            loadTimer = null;
        }
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    /**
     * Also zeroes the idle counter so a restarted countdown begins at full alpha.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        elapsedSeconds = 0;
    }

    /**
     * Stops both timers, clears the animation flag and all lists, and hides the views.
     */
    public void reset() {
        stopLoadTimer();
        stopCountdown();
        animating = false;
        synchronized (boxLock) {
            boxList.clear();
            expiredBoxes.clear();
            openedBoxes.clear();
        }
        if (rootView != null) {
            rootView.clearAnimation();
            updateVisibility(false, false);
            updateButtons(false, false);
            // Dropping the view reference makes the next getView inflate a fresh layout.
            rootView = null;
        }
    }

    public List<GiftBroadcastBean> getOpenedBoxes() {
        return openedBoxes;
    }

    /**
     * Hides the whole widget for users with no nickname and shows it otherwise; does nothing
     * before getView.
     */
    public void refreshVisibility() {
        if (rootView != null) {
            if (!UserInfoManger.getInstance().hasNickname()) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bridges the open animation into the loading stage.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
            updateVisibility(false, false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Any earlier load timer is stopped first so only one runs after the animation.
            animating = false;
            stopLoadTimer();
            // With no nickname the progress fill is skipped and msgLoadFinished starts the
            // countdown at once.
            if (!UserInfoManger.getInstance().hasNickname()) {
                refreshBoxState();
                stopLoadTimer();
                handler.sendEmptyMessage(msgLoadFinished);
            } else {
                refreshBoxState();
                loadTimer = new Timer();
                loadTask = new BoxLoadTimerTask();
                // Starts at once and adds 200 to the level per tick, so 50 ticks fill it: about
                // 4.5 s at the 90 ms period and 0.5 s at 10 ms.
                loadTimer.schedule(loadTask, 0, loadIntervals[random.nextInt(5)]);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Checks run in order: nickname, then bound phone, then a non-empty queue. Only after those
     * does the click reach the network and loading checks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any click restores full alpha on the next countdown tick, since dimming needs five
            // ticks.
            elapsedSeconds = 0;
            if (!UserInfoManger.getInstance().hasNickname()) {
                if (loginCallback != null) {
                    loginCallback.NoLoginBack();
                }
            } else if (!UserInfoManger.getInstance().isPhoneBound()) {
                // The bind dialog is built once and reused; its positive button opens the
                // phone-binding screen only when the context is an Activity.
                if (bindDialog == null) {
                    bindDialog = new MyAlertDialog(context);
                    bindDialog.showPositiveButton("立即绑定");
                    bindDialog.setNegativeText("取消");
                    bindDialog.setMessage((CharSequence) "绑定手机号才能领取哟～");
                    bindDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                        @Override
                        public void positiveEvent() {
                            if (context instanceof Activity) {
                                MobileBindActivity.start(((Activity) context), 0, false);
                            }
                        }

                        @Override
                        public void negativeEvent() {

                        }
                    });
                }

                if (!bindDialog.isShowing()) {
                    bindDialog.show();
                }

            } else if (!boxList.isEmpty()) {
                // Without network the whole widget is reset and the queue is reported empty, so
                // every pending box is dropped.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.show((CharSequence) "运气不佳，您没有领到宝箱礼物");
                    reset();
                    EventBus.getDefault().post(new RadioRemoveEvent());
                    if (boxInfoListener != null) {
                        boxInfoListener.onBoxesEmpty();
                    }
                } else if (loadImage.getVisibility() != View.VISIBLE) {
                    // Clicks while the loading image is visible are ignored; otherwise the head
                    // box decides what happens.
                    GiftBroadcastBean giftBean = boxList.get(0);
                    if (giftBean.isReceive()) {
                        if (boxStateCallback != null && boxStateCallback.canOpenBox()) {
                            // Counts run 0 to 3 with a toast each, so four clicks are only counted
                            // and the fifth calls onClickLimitReached.
                            if (giftBean.getGetBoxClickNum() > 3) {
                                boxStateCallback.onClickLimitReached();
                            } else {
                                // 记录宝箱的点击次数
                                giftBean.setGetBoxClickNum(giftBean.getGetBoxClickNum() + 1);
                                ToastUtils.show((CharSequence) "点击过于频繁，请稍候");
                            }
                        } else {
                            // Claiming stops the countdown, announces the head box through an
                            // event and the listener, then moves it to openedBoxes.
                            stopCountdown();
                            if (!boxList.isEmpty()) {
                                EventBus.getDefault().post(new RadioReceiveEvent(boxList.get(0)));
                                if (boxInfoListener != null) {
                                    boxInfoListener.onBoxReceived(boxList.get(0));
                                }
                            }
                            // Either the queue is now empty, so everything is hidden and emptiness
                            // is reported, or loading restarts for the next box.
                            openNextBox();
                            if (boxList.isEmpty()) {
                                stopLoadTimer();
                                stopCountdown();
                                updateVisibility(false, false);
                                updateButtons(false, false);
                                EventBus.getDefault().post(new RadioRemoveEvent());
                                if (boxInfoListener != null) {
                                    boxInfoListener.onBoxesEmpty();
                                }
                            } else {
                                // The old load timer is stopped before a new one with a fresh
                                // random period is scheduled, keeping a single fill running.
                                stopLoadTimer();
                                updateButtons(true, false);
                                loadTimer = new Timer();
                                loadTask = new BoxLoadTimerTask();
                                loadTimer.schedule(loadTask, 0, loadIntervals[random.nextInt(5)]);
                            }
                        }
                    } else {
                        // A box whose countdown has not ended opens an info dialog with the sender
                        // name, avatar and the formatted remaining start time; the dialog is
                        // created once and updated on each tick.
                        String name = giftBean.getSrc_ncnm();
                        String avatarUrl = AvatarUrlManager.getInstance().getAvatarUrl(giftBean.getIc(), "");
                        String time = DYDateUtils.formatTime(DYNumberUtils.parseLong(giftBean.getSlt()));

                        if (infoDialog == null) {
                            infoDialog = new GiftBoxInfoDialog(context, R.style.MyDialogVipInfoStyle);
                        }

                        infoDialog.setBoxInfo(name, avatarUrl);
                        infoDialog.setRemainingTime(time);

                        if (!infoDialog.isShowing()) {
                            infoDialog.show();
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs on the load timer's thread. It reads the level here but leaves the increment to the
     * handler, so each tick becomes one msgLoadProgress.
     */
    private class BoxLoadTimerTask extends TimerTask {
        @Override
        public void run() {
            // Once the level reaches 10000 the load timer stops itself, and msgLoadFinished resets
            // the level and starts the countdown.
            if (loadDrawable.getLevel() >= 10000) {
                stopLoadTimer();
                handler.sendEmptyMessage(msgLoadFinished);
            } else {
                handler.sendEmptyMessage(msgLoadProgress);
            }
        }
    }

    /**
     * Runs once a second on the countdown timer's thread. It dims the box when idle, decrements
     * every box's counters, prunes expired or blocked boxes, then posts the head box's state.
     */
    private class BoxTimeTimerTask extends TimerTask {
        @Override
        public void run() {
            // When the Activity is finishing both timers are cancelled, but this tick still runs
            // to the end.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                stopLoadTimer();
                stopCountdown();
            }

            elapsedSeconds++;

            // After five ticks with no receive button and a logged-in user the box is dimmed to
            // half; clamping the counter at 5 keeps it dimmed without growing.
            if (elapsedSeconds >= 5 && receiveButton.getVisibility() != View.VISIBLE && UserInfoManger.getInstance().hasNickname()) {
                Message msg = handler.obtainMessage();
                msg.what = msgUpdateAlpha;
                msg.obj = 0.5f;
                msg.sendToTarget();
                elapsedSeconds = 5;
            } else {
                Message msg = handler.obtainMessage();
                msg.what = msgUpdateAlpha;
                msg.obj = 1.0f;
                msg.sendToTarget();
            }
            // Under the lock, elt is the expiry counter and slt the start counter, each in seconds
            // and decremented once per tick.
            synchronized (boxLock) {
                expiredBoxes.clear();
                for (int i = 0; i < boxList.size(); i++) {
                    GiftBroadcastBean giftBean = boxList.get(i);
                    if (giftBean != null) {
                        long slt = DYNumberUtils.parseLong(giftBean.getSlt());
                        long elt = DYNumberUtils.parseLong(giftBean.getElt());
                        // A box is dropped only on the tick after its elt has gone negative: elt
                        // 10 reaches -1 after 11 ticks and is removed on the 12th.
                        if (elt < 0) {
                            // 已过期
                            expiredBoxes.add(giftBean);
                        } else {
                            giftBean.setElt(String.valueOf(elt - 1));
                            // A box whose sid is in blockedUids is removed and recorded like an
                            // opened one; if it is the head, a toast tells the user.
                            if (blockedUids.size() > 0) {
                                if (blockedUids.contains(giftBean.getSid())) {
                                    expiredBoxes.add(giftBean);
                                    expiredSids.add(giftBean.getSid());
                                    // 屏蔽了，记录该宝箱
                                    SoraApplication.getInstance().getGlobalVaries().getBoxRecorder().record(giftBean);
                                    // 当前宝箱被屏蔽了，提示用户此宝箱已屏蔽
                                    if (i == 0) {
                                        handler.sendEmptyMessage(msgBlockDestroyed);
                                    }
                                }
                            }
                        }

                        // The start counter is checked before it is decremented: slt 3 becomes 2,
                        // 1 and 0 over three ticks, and the fourth tick marks the box claimable.
                        if (slt <= 0) {
                            giftBean.setIsReceive(true);
                        } else {
                            giftBean.setSlt(String.valueOf(slt - 1));
                        }
                    }
                }
                // Matched sids leave blockedUids so each block entry applies only once; removal is
                // done after the loop to avoid changing the list while iterating it.
                for (String sid : expiredSids) {
                    blockedUids.remove(sid);
                }
                expiredSids.clear();
                for (GiftBroadcastBean expiredBean : expiredBoxes) {
                    if (boxList.contains(expiredBean)) {
                        boxList.remove(expiredBean);
                    }
                }
            }

            // Emptiness is reported from this thread; the countdown then stops at the end of this
            // tick, so it is reported once per countdown.
            if (boxList.isEmpty()) {
                // 无宝箱可显示
                EventBus.getDefault().post(new RadioRemoveEvent());
                if (boxInfoListener != null) {
                    boxInfoListener.onBoxesEmpty();
                }
            }

            refreshBoxState();

            // The head box decides the buttons: receive when claimable, neither otherwise. Its
            // remaining start time goes out as text, with arg1 set to -99 once slt is at or below
            // zero.
            if (!boxList.isEmpty()) {
                GiftBroadcastBean currentGiftBean = boxList.get(0);
                if (currentGiftBean.isReceive()) {
                    updateButtons(false, true);
                } else {
                    updateButtons(false, false);
                }
                long currentSlt = DYNumberUtils.parseLong(currentGiftBean.getSlt());
                String time = DYDateUtils.formatTime(currentSlt);
                Message msg = handler.obtainMessage();
                msg.what = msgRefreshCount;
                msg.obj = time;
                if (currentSlt <= 0) {
                    msg.arg1 = -99;
                }

                msg.sendToTarget();
            } else {
                stopCountdown();
            }
        }
    }


    /**
     * Created with no Looper argument, so it runs on the thread that constructs the factory; every
     * view access goes through here.
     */
    private final Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgLoadProgress:
                    timeText.setText("loading...");
                    // Each progress message adds 200 to the clip level; BoxLoadTimerTask stops
                    // sending once the level reaches 10000.
                    loadDrawable.setLevel(loadDrawable.getLevel() + 200);
                    break;
                // Resets the fill for the next load and hands over to the countdown through
                // another message instead of starting it inline.
                case msgLoadFinished:
                    loadDrawable.setLevel(0);
                    handler.sendEmptyMessage(TreasureBoxFactory.msgStartCountdown);
                    break;
                // The countdown's first tick runs immediately, then once every 1000 ms.
                case msgStartCountdown:
                    countdownTimer = new Timer();
                    countdownTask = new BoxTimeTimerTask();
                    countdownTimer.schedule(countdownTask, 0, 1000);
                    break;
                case msgRefreshCount:
                    // The count text changes only with two or more boxes and is capped: 1000 boxes
                    // show "×999+".
                    if (boxList.size() > 1) {
                        if (boxList.size() <= 999) {
                            numText.setText("×" + boxList.size());
                        } else {
                            numText.setText("×999+");
                        }
                    }
                    // obj is present only from countdown ticks; the open info dialog is kept in
                    // step with the same time text.
                    if (msg.obj != null) {
                        String time = msg.obj.toString().trim();
                        timeText.setText(time);
                        if (infoDialog != null && infoDialog.isShowing()) {
                            infoDialog.setRemainingTime(time);
                        }
                    }
                    // -99 marks a finished start countdown: the info dialog is closed and the box
                    // returns to full alpha.
                    if (msg.arg1 == -99) {
                        // 倒计时结束
                        if (infoDialog != null) {
                            infoDialog.dismiss();
                        }
                        boxLayout.setAlpha(1F);
                    }
                    break;
                case msgUpdateVisibility:
                    Bundle bundle = msg.getData();
                    // The box count is checked again here because the list may have changed
                    // between sending and handling.
                    numText.setVisibility(bundle.getBoolean("isShowNum") && boxList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                    bottomLayout.setVisibility(bundle.getBoolean("isShowBottom") ? View.VISIBLE : View.INVISIBLE);
                    break;
                case msgUpdateButtons:
                    Bundle buttonData = msg.getData();
                    loadImage.setVisibility(buttonData.getBoolean("isShowLoad") ? View.VISIBLE : View.INVISIBLE);
                    boolean enableReceive = buttonData.getBoolean("isShowReceive");
                    receiveButton.setVisibility(enableReceive ? View.VISIBLE : View.INVISIBLE);
                    // A shown receive button with a logged-in user switches the box to the open
                    // hierarchy and icon; any other case shows the closed ones. Both branches need
                    // at least one box.
                    if (enableReceive && UserInfoManger.getInstance().hasNickname()) {
                        if (boxList.size() > 0) {
                            GiftBroadcastBean giftBean = boxList.get(0);
                            boxImage.setHierarchy(openedHierarchy);
                            ImageLoader.getInstance().loadImage(boxImage, giftBean != null ? giftBean.getmGiftOpenIcon() : "");
                        }
                    } else {
                        if (boxList.size() > 0) {
                            GiftBroadcastBean giftBean = boxList.get(0);
                            boxImage.setHierarchy(closedHierarchy);
                            ImageLoader.getInstance().loadImage(boxImage, giftBean != null ? giftBean.getmGiftIcon() : "");
                        }
                    }
                    break;
                case msgUpdateAlpha:
                    if (msg.obj != null) {
                        // Users without a nickname always get full alpha, whatever value the tick
                        // sent.
                        if (!UserInfoManger.getInstance().hasNickname()) {
                            boxLayout.setAlpha(1F);
                            break;
                        }
                        float alpha = Float.parseFloat(msg.obj.toString());
                        boxLayout.setAlpha(alpha);
                    }
                    break;
                // Sent when the head box is removed because its sid was blocked.
                case msgBlockDestroyed:
                    ToastUtils.showRes(R.string.box_block_destroy);
                    break;
                default:
                    break;
            }
        }
    };
}
