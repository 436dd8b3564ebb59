/*
 * A purchase prompt with several modes that all reuse one lazily inflated layout. When enabled,
 * each mode method makes the view and the second-term block visible, sets which of the time line
 * and first line show, and fills in the texts and the button label. Disabling a mode hides only
 * the second-term block, while setLayerVisiable controls the whole view. Taps on the buy button go
 * to the registered BuyTicketClickListener.
 */
package tv.douyu.control.manager.ticket;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.live.liveuser.beans.TicketBean;
import com.orhanobut.logger.MasterLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LandTicketTipView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView tipTimeText;

    private TextView firstText;
    private TextView secondText;
    private TextView buyButton;
    private RelativeLayout secondTermLayout;

    private BuyTicketClickListener buyClickListener;

    public LandTicketTipView(Context context) {
        super(context);
        this.context = context;
    }

    public LandTicketTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void ensureInflated() {
        // secondTermLayout serves as the inflated marker. Views are bound right after inflation so
        // every later call can use them.
        if (secondTermLayout == null) {
            LayoutInflater.from(context).inflate(R.layout.ticket_tip_view, this);
            bindViews();
        }
    }

    private void bindViews() {
        secondTermLayout = (RelativeLayout) findViewById(R.id.second_term);
        firstText = (TextView) findViewById(R.id.txt_first);
        secondText = (TextView) findViewById(R.id.txt_second);
        tipTimeText = (TextView) findViewById(R.id.tipTime);
        buyButton = (TextView) findViewById(R.id.btn_buy);
        // Only the buy button gets a click listener, which matches the single case in onClick.
        buyButton.setOnClickListener(this);
    }

    /**
     * Shows or hides the whole view and leaves the inner block as it was.
     */
    public void setLayerVisiable(boolean enable) {
        ensureInflated();
        if (enable) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * 设置购买提示
     */
    public void setTryWatchingEndTip(boolean enable, String endTime) {
        ensureInflated();
        if (enable) {
            setVisibility(VISIBLE);
            // The views are shared between modes, so each mode sets every visibility it depends
            // on. For example, a time line left visible by showTicketTip is hidden here.
            secondTermLayout.setVisibility(VISIBLE);
            tipTimeText.setVisibility(GONE);
            firstText.setVisibility(VISIBLE);
            firstText.setText("试看结束");
            secondText.setText(endTime);
            buyButton.setText("购买超清");
        } else {
            // Hides only the inner block; the outer view stays visible until
            // setLayerVisiable(false).
            secondTermLayout.setVisibility(GONE);
        }

    }

    /**
     * 未登录播放
     */
    public void setUnloginTip(boolean enable, String firstValue, String secondValue) {
        ensureInflated();
        if (enable) {
            setVisibility(VISIBLE);
            secondTermLayout.setVisibility(VISIBLE);
            tipTimeText.setVisibility(GONE);
            firstText.setVisibility(VISIBLE);
            // Unlike the fixed-text modes, this one takes both lines from the caller.
            firstText.setText(firstValue);
            secondText.setText(secondValue);
            buyButton.setText("购买超清");
        } else {
            secondTermLayout.setVisibility(GONE);
        }

    }

    /**
     * 未购票
     */
    public void showTicketTip(boolean enable, TicketBean bean) {
        ensureInflated();
        if (enable) {
            setVisibility(VISIBLE);
            secondTermLayout.setVisibility(VISIBLE);
            tipTimeText.setVisibility(VISIBLE);
            firstText.setVisibility(GONE);
            secondText.setText("您尚未购买本场直播的门票");
            buyButton.setText("点击购买");
            // getShowStart and getShowEnd must hold decimal seconds. Long.parseLong throws
            // NumberFormatException on null or non-numeric text, and bean must not be null.
            tipTimeText.setText(timeTool(Long.parseLong(bean.getShowStart()), Long.parseLong(bean.getShowEnd())));
        } else {
            secondTermLayout.setVisibility(GONE);
        }

    }

    /**
     * 展示试看结束的view
     */
    public void showEndFreeWatch(boolean enable, TicketBean bean) {
        ensureInflated();
        if (enable) {
            MasterLog.verbose("Ticket", "试看结束展示相应UI");
            setVisibility(VISIBLE);
            secondTermLayout.setVisibility(VISIBLE);
            firstText.setVisibility(VISIBLE);
            // Matches showTicketTip except that the first line is also shown, so all three text
            // lines appear.
            tipTimeText.setVisibility(VISIBLE);
            firstText.setText("试看时长已经结束");
            secondText.setText("您尚未购买本场直播的门票");
            buyButton.setText("点击购买");
            tipTimeText.setText(timeTool(Long.parseLong(bean.getShowStart()),Long.parseLong(bean.getShowEnd())));
        } else {
            secondTermLayout.setVisibility(GONE);
        }
    }


    /**
     * 未登录
     */
    public void showTicketTipUnlogin(boolean enable) {
        ensureInflated();
        if (enable) {
            // No bean is passed, so there are no show times; both the first line and the time line
            // stay hidden.
            setVisibility(VISIBLE);
            secondTermLayout.setVisibility(VISIBLE);
            tipTimeText.setVisibility(GONE);
            firstText.setVisibility(GONE);
            secondText.setText("您尚未购买本场直播的门票");
            buyButton.setText("点击购买");
        } else {
            secondTermLayout.setVisibility(GONE);
        }
    }

    /**
     * 购买接口回调
     */
    public void setBuyTicketClickListener(BuyTicketClickListener clickListener) {
        buyClickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                if (buyClickListener != null)
                    buyClickListener.onBuyClick();
                break;
        }
    }

    /**
     * 购买点击事件接口方法回调
     */
    public interface BuyTicketClickListener {
        void onBuyClick();
    }


    /**
     * Converts second-based epoch times into a range string. Multiplying by 1000 is done in long
     * arithmetic. Example: start 0 and end 3600 give 1970-01-01 00:00 and 1970-01-01 01:00 in UTC.
     * The device's default time zone is used, so other zones shift both values.
     */
    public String timeTool(long start, long end) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String showStartTime = sdf.format(new Date(start * 1000));
        String showEndTime = sdf.format(new Date(end * 1000));

        return "本场直播:" + showStartTime + "至" + showEndTime;
    }

}
