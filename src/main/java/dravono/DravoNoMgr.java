/*
 * Keeps a list of pk bar widgets and drives one shared countdown for them. startCountDown stores
 * the seconds and schedules a tick each second on a handler tied to the Activity. Each tick lowers
 * countDownSeconds and tells every widget either the new remaining time or that the countdown
 * finished. getBroadcastBean reads the first widget's state and writes the current countdown value
 * into that widget's bean. A room change stops the ticks, dismisses every widget and empties the
 * list.
 */
package dravono;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.xdanmuku.bean.DravoNoBroadcastBean;
import com.evmeto.live.liveagent.controller.LiveAgentAllController;
import com.evmeto.live.liveagent.core.LPManagerPolymer;

import java.util.ArrayList;
import java.util.List;

/**
 * pk状态更新管理器，监听状态变化更新倒计时
 */
public class DravoNoMgr extends LiveAgentAllController implements DYIMagicHandler{
    /**
     * 消息常量
     */
    private static final int COUNT_DOWN_MSG = 100;
    private static final int COUNT_DOWN_INTERVAL_MS = 1000;
    /**
     * pk控件列表
     */
    private List<DravoNoBarWidget> barWidgets;

    /**
     * Created on the first startCountDown call, and only when the context is an Activity; until
     * then it stays null and no countdown runs.
     */
    private DYMagicHandler magicHandler;

    /**
     * Shared between the tick listener, which decrements it, and getBroadcastBean, which reports
     * it.
     */
    private int countDownSeconds = 0;

    private Context context;

    private DravoNoMgr(Context context) {
        super(context);
        this.context = context;
        barWidgets = new ArrayList<DravoNoBarWidget>();
    }

    /**
     * Returns the manager already held by LPManagerPolymer for this context, or builds a new one
     * if none is found.
     */
    public static DravoNoMgr getInstance(Context context){
        DravoNoMgr instance = LPManagerPolymer.getManager(context, DravoNoMgr.class);
        if ( instance == null ) {
            instance = new DravoNoMgr(context);
        }
        return instance;
    }

    @Override
    public void onRoomChange() {
        // Ticks are cancelled before the widgets go, so no pending tick reaches a dismissed
        // widget.
        stopCountDown();

        for ( DravoNoBarWidget widget : barWidgets) {
            widget.onDismiss();
        }

        barWidgets.clear();
    }

    public  void addBarWidget(DravoNoBarWidget widget){
        barWidgets.add(widget);
    }

    /**
     * 第一个pk控件是否在pk
     */
    public boolean isAnyPking() {
        return !barWidgets.isEmpty() && barWidgets.get(0).isPking();
    }

    public DravoNoBroadcastBean getBroadcastBean(){
        // With no widgets there is nothing to report, and null is returned.
        if ( !barWidgets.isEmpty() ) {
            DravoNoBarWidget widget = barWidgets.get(0);
            DravoNoBroadcastBean data = widget.getBroadcastBean();
            if ( data == null ) return null;
            int dravoNoState = widget.getCurState();
            // The state picks the field that receives the countdown. For example, with state 2 and
            // 42 seconds left, st becomes "2" and endcd becomes "42". Any state other than 1 to 3
            // sets st to "4" and writes no countdown.
            switch (dravoNoState) {
                case 1:
                    data.setSt("1");
                    data.setSttcd(""+countDownSeconds);
                    break;
                case 2:
                    data.setSt("2");
                    data.setEndcd(""+countDownSeconds);
                    break;
                case 3:
                    data.setSt("3");
                    data.setShowEndCd(""+countDownSeconds );
                    break;
                default:
                    data.setSt("4");
                    break;
            }
            return data;
        }
        return null;
    }

    /**
     * 开始倒计时 处理回调
     */
    public void startCountDown(int seconds) {
        // Asking for the current value again is ignored. This also holds after stopCountDown,
        // because that keeps countDownSeconds unchanged.
        if ( seconds == countDownSeconds ) return;

        if ( magicHandler == null ) {
            if ( context instanceof Activity ) {
                magicHandler = DYMagicHandlerFactory.create((Activity) context, this);

                magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
                    @Override
                    public void magicHandleMessage(Message msg) {
                        // With no widgets the tick is dropped without decrementing or
                        // rescheduling, so the countdown ends there.
                        if (barWidgets.isEmpty()) return;

                        // Example starting from 3: the ticks give 2 and then 1 to updateTime, and
                        // the third tick reaches 0 and calls onCountDownFinish instead.
                        int remaining = --countDownSeconds;

                        if ( remaining > 0 ) {
                            magicHandler.sendEmptyMessageDelayed(COUNT_DOWN_MSG, COUNT_DOWN_INTERVAL_MS);
                        }else {
                            magicHandler.removeMessages(COUNT_DOWN_MSG);
                        }

                        for (DravoNoBarWidget widget : barWidgets) {
                            if ( remaining > 0 ) {
                                widget.updateTime(remaining);
                            } else {
                                widget.onCountDownFinish();
                            }
                        }
                    }
                });
            }
        }

        if (magicHandler != null ) {
            countDownSeconds = seconds;
            // Clears any pending tick first, so a restart keeps a single chain of ticks and the
            // countdown does not run twice as fast.
            magicHandler.removeMessages(COUNT_DOWN_MSG);

            // Zero or a negative value stores the value but schedules nothing.
            if ( countDownSeconds > 0 ) {
                magicHandler.sendEmptyMessageDelayed(COUNT_DOWN_MSG, COUNT_DOWN_INTERVAL_MS);
            }
        }
    }

    /**
     * Only cancels pending ticks; the remaining seconds and the widgets stay as they are.
     */
    public void stopCountDown() {
        if (magicHandler != null) {
            magicHandler.removeMessages(COUNT_DOWN_MSG);
        }
    }
}
