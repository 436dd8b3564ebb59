/*
 * Shows a countdown "buff" on a gift-bar banner view and in a dialog. show() stores the tip flag
 * and the seconds, opens the dialog if conditions allow, fills the banner from bufBean and starts
 * a main-looper handler. The handler ticks every 500 ms, pushes remainingSeconds to both views and
 * gets the next value from ICountDown. After the value reaches zero, a hide message fires one
 * second later. Gift panel events, from EventBus or from layer events, switch between the banner
 * and the dialog. bindGiftView must run before show() or the banner calls do nothing.
 */
package manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYHandler;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import de.greenrobot.event.EventBus;

import tv.douyu.business.businessframework.FFAllMsgEventController;
import tv.douyu.business.yearaward.common.CommonBufBean;
import tv.douyu.business.yearaward.common.CommonBuffDialog;
import tv.douyu.business.yearaward.common.CommonBuffGiftView;
import tv.douyu.liveplayer.event.LPGiftPannerShowEvent;
import tv.douyu.view.eventbus.GiftPannerShowEvent;

public class CommonBufManager extends FFAllMsgEventController {
    /**
     * Handler message codes: one for each countdown tick, and MSG_HIDE_TIP for the delayed hide
     * after the countdown ends.
     */
    private static final int MSG_COUNT_DOWN = 17;

    /** 延迟隐藏TIP */
    private static final int MSG_HIDE_TIP = 18;

    private static final int MSG_REFRESH = 23;

    /**
     * True from show() until reset() or the hide message runs; hideBuf and gift panel handling
     * branch on it.
     */
    private boolean started = false;
    /** 页面显示文字 */
    private CommonBufBean bufBean = new CommonBufBean();

    /** 剩余时间(秒) */
    private int remainingSeconds = -1;

    /**
     * Copy of the last gift panel event. While true, no dialog is opened and the dialog countdown
     * is not updated.
     */
    private boolean giftShowing = false;

    /**
     * When true, the dialog is never opened. The value is also passed to the banner's setBufStyle.
     */
    private boolean showTip = false;

    /** 是否启用弹窗 */
    private boolean dialogEnabled = true;

    /** 是否启用礼物栏头 */
    private boolean bannerEnabled = true;

    /** 是否允许显示 */
    private boolean allowShow = true;

    /**
     * isUserMobile() picks one of the two tips, which is passed to dialog.setTipType. Each stays
     * -1 until its setter runs.
     */
    private int normalTip = -1;
    private int mobileTip = -1;
    /**
     * Switches the dialog to setFoolStyle() when shown and to updateFoolCountDown on each tick.
     */
    private boolean foolStyle = false;
    /**
     * Gives the next remaining value after each tick. If it is null, the value drops to 0 after
     * the first tick and the countdown ends.
     */
    private ICountDown CountDown;

    private CommonBuffGiftView giftView;
    private CommonBuffDialog dialog;

    public interface ICountDown{
        int getRemaining();
    }

    public void setBufBean(CommonBufBean bufBean){
        this.bufBean = bufBean;
    }

    public void setNormalTip(int normalTip) {
        this.normalTip = normalTip;
    }

    public void setMobileTip(int mobileTip) {
        this.mobileTip = mobileTip;
    }

    public void setCountDown(ICountDown countDown) {
        CountDown = countDown;
    }

    public CommonBufManager(Context context) {
        super(context);
        // Registration is what delivers GiftPannerShowEvent to onEventMainThread; onActivityFinish
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // Layer events reach the same gift panel handler as bus events, so both sources update
        // giftShowing.
        dispatchLayerEvent(event);
    }

    private void dispatchLayerEvent(DYAbsLayerEvent event) {
        if (event instanceof LPGiftPannerShowEvent) {
            postGiftPannerShow((LPGiftPannerShowEvent) event);
        }
    }

    private void postGiftPannerShow(LPGiftPannerShowEvent event) {
        // Calls the handler directly on the current thread; nothing is posted to EventBus.
        onEventMainThread(new GiftPannerShowEvent(event.show));
    }

    /**
     * Both overloads default the missing showDialog and startTimer flags to true.
     */
    public void show(int countDownSeconds, boolean showTip){
        show(countDownSeconds, showTip, true, true);
    }

    public void show(int countDown, boolean showTip, boolean showDialog){
        show(countDown, showTip, showDialog, true);
    }

    /**
     *  显示相关UI
     *  @param countDown  倒计时
     */
    public void show(int countDown, boolean showTip, boolean showDialog, boolean startTimer){
        // State is set first because showDialog and updateGiftView read showTip, and the first
        // tick reads remainingSeconds. If startTimer is false, the views appear but no tick runs
        // until startCountDown() is called.
        this.showTip = showTip;
        started = true;
        remainingSeconds = countDown;
        showDialog(showDialog);
        updateGiftView();
        if(startTimer)
            startCountDown();
    }

    public void setFoolStyle(boolean fool) {
        foolStyle = fool;
    }

    private void showDialog(boolean showDialog){
        if(isUserSide()) {
            // createDialog leaves dialog null when dialogEnabled is false, hence the null check
            // before use.
            if (!showTip && showDialog && !giftShowing && allowShow) {
                Context context = getLiveContext();
                if (context == null)
                    return;
                createDialog(context);
                if (dialog != null) {
                    // For example, a mobile user gets mobileTip; otherwise normalTip is used.
                    dialog.setTipType(isUserMobile(), isUserMobile() ? mobileTip : normalTip);
                    if(foolStyle) {
                        dialog.setFoolStyle();
                    }
                    dialog.show();
                }
            }
        }
    }

    public void onEventMainThread(GiftPannerShowEvent event){
        if (event == null)
            return;

        giftShowing = event.isShow;

        // Opening the panel during a countdown refreshes the banner and dismisses the dialog.
        // Closing it hides the banner.
        if (giftShowing) {
            if (started && remainingSeconds >= 0) {
                hideBuf(true);
            }
        } else {
            hideBuf(false);
        }
    }

    /**
     * 开启倒计时
     */
    public void startCountDown(){
        if(handler != null) {
            // Pending ticks are removed first so that repeated calls never leave two tick chains
            // running. Two chains would halve the interval.
            handler.removeMessages(MSG_COUNT_DOWN);
            handler.sendEmptyMessage(MSG_COUNT_DOWN);
        }
    }

    public void bindGiftView(ViewGroup decor) {
        if (decor == null) {
            return;
        }

        if(bannerEnabled) {
            // If the layout has no view with this id, giftView stays null and every banner update
            // is skipped.
            giftView = (CommonBuffGiftView) decor.findViewById(R.id.common_buff_banner);
        }
    }

    public void createDialog(Context context){
        // The dialog is built once and reused, so the context from the first call stays with it.
        if (dialog == null) {
            if(dialogEnabled)
                dialog = new CommonBuffDialog(context);
        }
    }

    public void setShowTip(boolean showTip){this.showTip = showTip;}

    public CommonBufBean getBufBean() {
        return bufBean;
    }

    public void setBufBean2(CommonBufBean bufBean){
        this.bufBean = bufBean;
    }

    /**
     * When started, true refreshes the banner and dismisses the dialog, and false hides only the
     * banner. When not started, both are hidden whatever the flag.
     */
    public void hideBuf(boolean showGift) {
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

    /**
     * The bold setters run only when their flags are true; nothing here turns bold off again.
     */
    private void updateGiftView(){
        if(!isUserSide()){
            return;
        }

        Context context = getLiveContext();
        if (giftView != null && context != null) {
            giftView.setClassicView();
            giftView.setVisibility(View.VISIBLE);
            giftView.setBufStyle(showTip, bufBean.getRes(), bufBean.getTitle(), bufBean.getTip());
            giftView.setTitleStr(bufBean.getTitle());
            giftView.setCountColor(bufBean.getCountColor());
            giftView.setTopTitle(bufBean.getTopTitle());
            if (bufBean.isTopTitleBold())
                giftView.setTopTitleBold();
            if (bufBean.isTitleBold())
                giftView.setTitleBold();
            if (bufBean.isCountBold())
                giftView.setCountBold();
        }
    }

    /**
     * True pushes remainingSeconds into both views (the dialog only while the gift panel is
     * closed); false hides the banner and dismisses the dialog.
     */
    public void updateCountDown(boolean show){
        if(show) {
            if (giftView != null)
                giftView.updateCountDownWithBrackets(remainingSeconds);
            if (dialog != null && !giftShowing) {
                if(foolStyle) {
                    dialog.updateFoolCountDown(remainingSeconds);
                } else {
                    dialog.updateCountDown(remainingSeconds);
                }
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
        // -1 means no countdown; a tick that sees it calls updateCountDown(false).
        remainingSeconds = -1;
        started = false;
        updateCountDown(false);
        // Only ticks are removed here, so a pending MSG_HIDE_TIP still runs later and clears
        // started.
        if(handler != null)
            handler.removeMessages(MSG_COUNT_DOWN);
    }

    @Override
    public void onActivityFinish() {
        if (handler != null) {
            handler.removeMessages(MSG_COUNT_DOWN);
            // removeCallbacksAndMessages(null) clears every pending message, including the hide.
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
    }

    public void setAllowShow(boolean allowShow) {
        this.allowShow = allowShow;
    }

    /**
     * Bound to the main looper, so view updates run on the UI thread whoever calls startCountDown.
     */
    private DYHandler handler = new DYHandler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    // Example starting at 3: the tick shows 3, schedules the next tick in 500 ms,
                    // then reads the next value. At 0 it shows 0 and schedules the hide in 1000
                    // ms. At -1 it hides the views.
                    updateCountDown(remainingSeconds >= 0);
                    if (remainingSeconds > 0) {
                        sendEmptyMessageDelayed(MSG_COUNT_DOWN, 500);
                    } else {
                        int Band_Pop_Out_Ward = 1000;
                        sendEmptyMessageDelayed(MSG_HIDE_TIP, Band_Pop_Out_Ward);
                    }
                    if(CountDown != null){
                        // A custom banner forces 0, so the next tick is the last one.
                        if(giftView != null && giftView.isCustom()) { //自定义文案不监听倒计时
                            remainingSeconds = 0;
                        }else {
                            remainingSeconds = CountDown.getRemaining();
                        }
                    }else {
                        remainingSeconds = 0;
                    }
                    break;
                case MSG_HIDE_TIP:
                    // The views are hidden only for a banner that is not custom; a custom banner
                    // stays visible.
                    started = false;
                    if(giftView != null && !giftView.isCustom()) {
                        updateCountDown(false);
                    }
                    break;
            }

        }
    };


}
