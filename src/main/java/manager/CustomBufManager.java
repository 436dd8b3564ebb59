/*
 * Countdown "buff" display whose banner and dialog content come from layout ids set by the caller.
 * The tick loop is the same: a main-looper handler pushes remainingSeconds to the views every 500
 * ms and schedules a hide one second after zero. When the banner is custom, OnCountDown computes
 * each next value from weak references to the inflated views. Call order matters: set the layout
 * ids, then bindGiftView, then show(). formatSeconds turns a second count into minutes and
 * seconds.
 */
package manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYHandler;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import tv.douyu.business.businessframework.FFAllMsgEventController;
import tv.douyu.business.yearaward.common.CommonBufBean;
import tv.douyu.business.yearaward.common.CommonBuffDialog;
import tv.douyu.business.yearaward.common.CommonBuffGiftView;
import tv.douyu.liveplayer.event.LPGiftPannerShowEvent;
import tv.douyu.view.eventbus.GiftPannerShowEvent;

public class CustomBufManager extends FFAllMsgEventController {
    /**
     * Handler message codes: one for each tick, and MSG_HIDE_TIP for the delayed hide after zero.
     */
    private static final int MSG_COUNT_DOWN = 17;

    /** 延迟隐藏TIP */
    private static final int MSG_HIDE_TIP = 18;

    /** 布局的ID */
    private int dialogLayoutResId;
    /**
     * Inflated in bindGiftView; dialogLayoutResId is inflated in the dialog's customView(). Both
     * must be set before those run.
     */
    private int giftLayoutResId;

    private boolean started = false;
    /** 页面显示文字 */
    private CommonBufBean bufBean = new CommonBufBean();

    /** 剩余时间(秒) */
    private int remainingSeconds = -1;

    private boolean giftShowing = false;

    /**
     * Set from show()'s second argument. When true, no dialog is opened; it is also passed to
     * setLandStyle.
     */
    private boolean landscape = false;

    /** 是否启用弹窗 */
    private boolean dialogEnabled = true;

    /** 是否启用礼物栏头 */
    private boolean bannerEnabled = true;

    /** 是否允许显示 */
    private boolean allowShow = true;


    /**
     * Chosen by isUserMobile() and passed to dialog.setTipType; both default to 0.
     */
    private int mobileTip = 0;
    private int normalTip = 0;
    /**
     * Used only while the banner is custom; in every other case the countdown drops to 0 after one
     * tick.
     */
    private OnCountDown onCountDown;

    private CommonBuffGiftView giftView;
    private CommonBuffDialog dialog;

    /**
     * Handed to the callback on each tick. The weak references do not keep the views alive.
     */
    private CDViews views = new CDViews();


    public interface OnCountDown {
        int computeCount(CDViews bind);
    }

    /**
     * Inner class, so it holds a reference to the manager. The getters return null before binding
     * or after the view is collected.
     */
    public class CDViews {
        WeakReference<View> giftView;
        WeakReference<View> dialogView;

        public View getDialogView() {
            return dialogView == null ? null : dialogView.get();
        }

        public View getGiftView() {
            return giftView == null ? null : giftView.get();
        }
    }

    public void setDialogLayoutResId(int dialogLayoutResId) {
        this.dialogLayoutResId = dialogLayoutResId;
    }

    public void setGiftLayoutResId(int giftLayoutResId) {
        this.giftLayoutResId = giftLayoutResId;
    }

    public void setBufBean(CommonBufBean bufBean){
        this.bufBean = bufBean;

    }

    public void setMobileTip(int mobileTip) {
        this.mobileTip = mobileTip;
    }

    public void setNormalTip(int normalTip) {
        this.normalTip = normalTip;
    }

    public void setOnCountDown(OnCountDown onCountDown) {
        this.onCountDown = onCountDown;
    }

    public CustomBufManager(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        dispatchLayerEvent(event);
    }

    private void dispatchLayerEvent(DYAbsLayerEvent event) {
        if (event instanceof LPGiftPannerShowEvent) {
            postGiftPannerShow((LPGiftPannerShowEvent) event);
        }
    }

    private void postGiftPannerShow(LPGiftPannerShowEvent event) {
        onEventMainThread(new GiftPannerShowEvent(event.show));
    }

    /**
     *  显示相关UI
     *  @param countDown  倒计时
     */
    public void show(int countDown, boolean showTip){
        // The showTip argument is stored as landscape, which then blocks the dialog and styles the
        // banner.
        landscape = showTip;
        started = true;
        remainingSeconds = countDown;
        showDialog();
        updateGiftView();
        startCountDown();
    }

    private void showDialog(){
        if(isUserSide()) {
            if (!landscape && !giftShowing && allowShow) {
                Context context = getLiveContext();
                if (context == null)
                    return;
                createDialog(context);
                if (dialog != null) {
                    dialog.setTipType(isUserMobile(), isUserMobile() ? mobileTip : normalTip);
                    dialog.show();
                }
            }
        }
    }

    public void onEventMainThread(GiftPannerShowEvent event){
        if (event == null)
            return;

        giftShowing = event.isShow;

        if (giftShowing) {
            // Opening the panel during a countdown refreshes the banner and closes the dialog;
            // closing the panel hides the banner.
            if (started && remainingSeconds >= 0) {
                hideGift(true);
            }
        } else {
            hideGift(false);
        }
    }

    /**
     * 开启倒计时
     */
    public void startCountDown(){
        if(handler != null) {
            // Pending ticks are removed first so repeated calls never leave two tick chains
            // running.
            handler.removeMessages(MSG_COUNT_DOWN);
            handler.sendEmptyMessage(MSG_COUNT_DOWN);
        }
    }

    public void bindGiftView(ViewGroup decor) {
        if (decor == null) {
            return;
        }

        if(bannerEnabled) {

            giftView = (CommonBuffGiftView) decor.findViewById(R.id.common_buff_banner);

            // With a null root, LayoutInflater ignores the layout's own layout_* attributes.
            View custom = LayoutInflater.from(decor.getContext()).inflate(giftLayoutResId, null);
            giftView.setCustomView(custom);
            // Lets OnCountDown reach the banner through CDViews.
            views.giftView = new WeakReference<>(giftView);

        }
    }

    public void createDialog(Context context){
        // A one-element array lets customView() in the anonymous subclass store the inflated view
        // where this method can read it.
        final View[] tmp = new View[1];
        if (dialog == null) {
            if(dialogEnabled) {
                dialog = new CommonBuffDialog(context) {
                    @Override
                    public View customView() {
                        tmp[0] = LayoutInflater.from(context).inflate(dialogLayoutResId, null);
                        return tmp[0];
                    }
                };
                views.dialogView = new WeakReference<>(tmp[0]);

            }
        }
    }

    public void setLandscape(boolean landscape){this.landscape = landscape;}

    public CommonBufBean getBufBean() {
        return bufBean;
    }

    /**
     * When started, true refreshes the banner and dismisses the dialog, and false hides only the
     * banner. When not started, both are hidden.
     */
    public void hideGift(boolean showGift) {
        if (started) {
            if (showGift) {
                if (giftView != null)
                    updateGiftView();
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else {
                if (giftView != null) {
                    giftView.setVisibility(View.GONE);
                }
            }
        } else {
            if (giftView != null)
                giftView.setVisibility(View.GONE);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private void updateGiftView(){
        if(!isUserSide()){
            return;
        }

        Context context = getLiveContext();
        if (giftView != null && context != null) {
            giftView.setVisibility(View.VISIBLE);
            // Applies the landscape flag and the bean's resource, then setCustomView() is called
            // with no arguments.
            giftView.setLandStyle(landscape, bufBean.getRes());
            giftView.setCustomView();
        }
    }

    public void updateCountDown(boolean show){
        if(show) {
            if (giftView != null)
                giftView.updateCountDownWithBrackets(remainingSeconds);
            // The dialog is not updated while the gift panel is open.
            if (dialog != null && !giftShowing) {
                dialog.updateCountDown(remainingSeconds);
            }
        }else {
            if (giftView != null)
                giftView.setVisibility(View.GONE);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    //换房间的时候调用
    @Override
    public void onRoomChange() {
        reset();
        setAllowShow(true);
    }

    //重置倒计时状态
    public void reset(){
        // -1 makes the next tick, if one is pending, hide the views. A pending MSG_HIDE_TIP is not
        // removed here.
        remainingSeconds = -1;
        started = false;
        updateCountDown(false);
        if(handler != null)
            handler.removeMessages(MSG_COUNT_DOWN);
    }

    @Override
    public void onActivityFinish() {
        if (handler != null) {
            handler.removeMessages(MSG_COUNT_DOWN);
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
    }

    public void setAllowShow(boolean allowShow) {
        this.allowShow = allowShow;
    }

    /**
     * Bound to the main looper, so all view updates run on the UI thread.
     */
    private DYHandler handler = new DYHandler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    // Example starting at 5: the tick shows 5 and schedules another in 500 ms.
                    // computeCount then sets the next value, say 4. Once it returns 0, that tick
                    // shows 0 and schedules the hide in 1000 ms.
                    updateCountDown(remainingSeconds >= 0);
                    if (remainingSeconds > 0) {
                        sendEmptyMessageDelayed(MSG_COUNT_DOWN, 500);
                    } else {
                        int Band_Pop_Out_Ward = 1000;
                        sendEmptyMessageDelayed(MSG_HIDE_TIP, Band_Pop_Out_Ward);
                    }
                    if(onCountDown != null){
                        // Only a custom banner gets its value from the callback; otherwise 0 ends
                        // the countdown after this tick.
                        if(giftView != null && giftView.isCustom()) { //自定义文案由回调计算倒计时
                            remainingSeconds = onCountDown.computeCount(views);
                        }else {
                            remainingSeconds = 0;
                        }
                    }else {
                        remainingSeconds = 0;
                    }
                    break;
                case MSG_HIDE_TIP:
                    started = false;
                    // The views are hidden only when the banner is custom; otherwise just started
                    // is cleared.
                    if(giftView != null && giftView.isCustom()) {
                        updateCountDown(false);
                    }
                    break;
            }

        }
    };


    /**
     * Example: 125 gives m_=2 and s_=5, so "02:05". Minutes are not wrapped into hours, so 3725
     * gives "62:05".
     */
    public static String formatSeconds(long seconds) {
        long m_ = seconds / 60;
        long s_ = seconds % 60;
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%02d", m_))
               .append(":")
               .append(String.format("%02d", s_));
        return builder.toString();
    }
}
