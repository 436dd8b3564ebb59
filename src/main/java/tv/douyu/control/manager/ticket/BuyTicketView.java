/*
 * A ticket-purchase entrance that inflates its layout on first use, can slide in a trial-watch
 * hint, and hides itself on a timer. showEntrance drives the timers. setVisibility(boolean)
 * records whether the caller wants the view kept visible, and the hideHandler message hides the
 * view only when no such request is active. Taps on the entrance layout go to the registered
 * BuyClickListener.
 */
package tv.douyu.control.manager.ticket;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

public class BuyTicketView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private TextView tryText;
    private RelativeLayout ticketLayout;
    private static final int MSG_HIDE_ENTRANCE = 1001;
    /**
     * Package-private and set by setBuyTicketClickListener. While it is null, taps are only
     * logged.
     */
    BuyClickListener buyClickListenr;
    private Animation showAnimation;
    /**
     * hideRequested turns true when the hide timer fires and is never reset in this class, so from
     * then on setVisibility(false) hides at once. visibleRequested holds the last
     * setVisibility(boolean) value and blocks the timer hide while it is true.
     */
    private boolean hideRequested;
    private boolean visibleRequested;

    public BuyTicketView(Context context) {
        super(context);
        this.context = context;
    }

    public BuyTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 首次调用时，动态加载布局
     */
    private void ensureInflated() {
        // tryText doubles as the inflated marker. Each show and visibility method calls this
        // first, so the views and the animation exist before they are used.
        if (tryText == null) {
            LayoutInflater.from(context).inflate(R.layout.buy_ticket_enter, this);
            tryText = (TextView) findViewById(R.id.txt_try);
            ticketLayout = (RelativeLayout) findViewById(R.id.tick_view);
            ticketLayout.setOnClickListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
            // When the slide-in animation ends, the hint text is hidden again.
            showAnimation.setAnimationListener(new TicketAnimatorListener());
        }
    }


    /**
     * 单纯控制开关
     */
    public void setEntranceShow(boolean isShow) {
        ensureInflated();
        // Only toggles the view; the hide timer and both flags are left unchanged.
        if (isShow)
            setVisibility(VISIBLE);
        else
            setVisibility(GONE);
    }

    /**
     * 控制开关以及试看文案
     *
     * @param isShow true:展示
     * @param tipNum 试看文案
     */
    public void showEntrance(boolean isShow, String tipNum) {
        ensureInflated();
        MasterLog.verbose("ticket", "二期试看入口 是否展示 " + isShow);
        if (isShow) {
            setVisibility(VISIBLE);
            // Drops any pending hide from an earlier call, so the timer restarts from this call.
            hideHandler.removeMessages(MSG_HIDE_ENTRANCE);
            if (TextUtils.isEmpty(tipNum)) {
                tryText.setVisibility(GONE);
                // Timeline with no tip: hidden after 5000 ms. With a tip, the animation starts
                // 5000 ms later and schedules the hide another 5000 ms on, about 10 s in total. In
                // both cases the hide is skipped while visibleRequested is true.
                hideHandler.sendEmptyMessageDelayed(MSG_HIDE_ENTRANCE, 5000);
            } else {
                setText(tipNum);
                tryText.setVisibility(VISIBLE);
                startEntranceAnimation();
            }
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * A boolean overload, separate from View.setVisibility(int), which it calls. true shows the
     * view at once. false hides it only if the timer has already fired; otherwise the timer hides
     * it later.
     */
    public void setVisibility(boolean isVisible) {
        ensureInflated();
        this.visibleRequested = isVisible;
        if (isVisible) {
            setVisibility(VISIBLE);
        } else if (hideRequested) {
            setVisibility(GONE);
        }

    }

    private void setText(String str) {
        tryText.setText(str);
    }


    /**
     * 入口动画
     */
    private void startEntranceAnimation() {
        // This Handler is separate from hideHandler, so removeMessages on hideHandler leaves the
        // delayed start pending.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tryText.startAnimation(showAnimation);
                hideHandler.sendEmptyMessageDelayed(MSG_HIDE_ENTRANCE, 5000);
            }
        }, 5000);
    }


    /**
     * Every message it receives runs the hide logic, because msg.what is not checked.
     */
    private Handler hideHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            hideRequested = true;
            if (!visibleRequested) {
                setVisibility(GONE);
            }

        }


    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only ticketLayout registers this listener, so this is the only id that arrives.
            case R.id.tick_view:
                MasterLog.verbose("Ticket", "ICON 购买入口");
                if (buyClickListenr != null)
                    buyClickListenr.onBuyClick();
                break;

        }
    }

    /**
     * 设置点击监听
     */
    public void setBuyTicketClickListener(BuyClickListener buyClickListenr) {
        this.buyClickListenr = buyClickListenr;
    }

    /**
     * 点击事件接口方法回调
     */
    public interface BuyClickListener {
        void onBuyClick();
    }

    /**
     * 动画监听事件
     */
    class TicketAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            tryText.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
