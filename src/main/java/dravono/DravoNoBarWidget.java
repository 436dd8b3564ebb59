package dravono;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.DravoNoBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;

/**
 * PK bar of the room (gpkinfo broadcasts): the two sides (home and guest) with their names and
 * energies, and the countdown. State (st) 1 counts down to the start (sttcd), 2 is the PK
 * (endcd), 3 shows the result (showEndCd); any other state hides the bar. DravoNoMgr drives the
 * countdown of every bar once a second.
 */
public class DravoNoBarWidget extends LinearLayout implements LAEventDelegate {
    private TextView homeView;
    private TextView guestView;
    private DravonoCountDownView countDownView;
    private DravoNoBroadcastBean broadcastBean;
    private int curState;

    public DravoNoBarWidget(Context context) {
        this(context, null);
    }

    public DravoNoBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        homeView = new TextView(context);
        countDownView = new DravonoCountDownView(context);
        guestView = new TextView(context);
        addView(homeView);
        addView(countDownView);
        addView(guestView);
        setVisibility(GONE);
        LiveAgentHelper.registerDelegate(context, this);
        DravoNoMgr.getInstance(context).addBarWidget(this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DravoNoEvent) {
            update(((DravoNoEvent) event).getBean());
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
    }

    private void update(DravoNoBroadcastBean bean) {
        if (bean == null) {
            return;
        }
        broadcastBean = bean;
        curState = DYNumberUtils.parseInt(bean.getSt());
        int seconds;
        switch (curState) {
            case 1:
                seconds = DYNumberUtils.parseInt(bean.getSttcd());
                break;
            case 2:
                seconds = DYNumberUtils.parseInt(bean.getEndcd());
                break;
            case 3:
                seconds = DYNumberUtils.parseInt(bean.getShowEndCd());
                countDownView.setTie(TextUtils.equals(bean.getHe(), bean.getGe()));
                break;
            default:
                onDismiss();
                DravoNoMgr.getInstance(getContext()).stopCountDown();
                return;
        }
        homeView.setText(side(bean.getHnick(), bean.getHe()));
        guestView.setText(side(bean.getGnick(), bean.getGe()));
        countDownView.setTimeView(seconds, curState);
        setVisibility(VISIBLE);
        DravoNoMgr.getInstance(getContext()).startCountDown(seconds);
    }

    private static String side(String nick, String energy) {
        return (nick == null ? "" : nick) + " " + (TextUtils.isEmpty(energy) ? "0" : energy);
    }

    public void updateTime(int remaining) {
        if (isPking()) {
            countDownView.setTimeView(remaining, curState);
        }
    }

    /**
     * The result countdown ends the PK and hides the bar; the other countdowns wait for the next
     * broadcast.
     */
    public void onCountDownFinish() {
        if (curState == 3) {
            onDismiss();
        } else if (isPking()) {
            countDownView.setTimeView(0, curState);
        }
    }

    public void onDismiss() {
        curState = 0;
        broadcastBean = null;
        setVisibility(GONE);
    }

    public boolean isPking() {
        return curState >= 1 && curState <= 3;
    }

    public int getCurState() {
        return curState;
    }

    public DravoNoBroadcastBean getBroadcastBean() {
        return broadcastBean;
    }

    /**
     * Moves the bar up (over the shown controls) or back.
     */
    public void translatePkBar(boolean up) {
        setTranslationY(up ? -DYDensityUtils.dip2px(100) : 0);
    }
}
