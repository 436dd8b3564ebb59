/*
 * Shows the overall rank, energy and PK state with a countdown for the first pager page when pks
 * is "3" or "4". updateView turns trp into "--", an out-of-100 text or a rank text, and fills
 * energy from tre. It then picks the state text from pks and pkvrid. Only pks "3" with a
 * non-empty, non-"0" pkvrid shows the time view. updateCountDownView formats seconds and is called
 * both from updateView and from the parent panel's tick.
 */
package tv.douyu.business.fansdays3.views;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;

import tv.douyu.business.fansdays3.FansDay3Util;
import tv.douyu.business.fansdays3.model.FansDays3Model;
import tv.douyu.business.fansdays3.model.beans.FanspdtEvent;

public class Fans3PKPannelView extends LinearLayout {
    private TextView rankView;
    private TextView timeView;
    private TextView titleView;
    private TextView energyView;
    private TextView stateView;
    /**
     * The layout's original state text size in pixels, captured in initView so each update can
     * restore it after the 8 sp override.
     */
    private float stateTextSizePx;
    private Context context;

    public Fans3PKPannelView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void updateView(FansDays3Model baseModel) {
        FanspdtEvent event = baseModel.getValue();
        // PK面板的排名及能量展示
        String trp;
        // An empty, zero or negative trp shows "--". For example, "0" gives "--", "57" gives the
        // rank text and "150" gives the out-of-100 text.
        if (DYStrUtils.isEmpty(event.getTrp()) || DYNumberUtils.parseInt(event.getTrp()) <= 0) {
            trp = "--";
        } else {
            if (DYNumberUtils.parseInt(event.getTrp()) > 100) {
                trp = context.getString(R.string.fans3_out_100);
            } else {
                trp = String.format(context.getString(R.string.fans3_all_rank), event.getTrp());
            }
        }
        rankView.setText(trp);
        energyView.setText(Html.fromHtml(String.format(context.getString(R.string.fans3_live_point), FansDay3Util.formatNumber(event.getTre(), context))));

        //PK倒计时显示
        timeView.setVisibility(View.GONE);
        // Each update first resets visibility and text size, so a previous PK state does not carry
        // into the next one.
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, stateTextSizePx);
        String pkTypeState = "";
        // Any pks other than "3" or "4" leaves the state text empty.
        if (TextUtils.equals(event.getPks(), "3")) {
            if (DYStrUtils.isEmpty(event.getPkvrid()) || "0".equals(event.getPkvrid())) {
                // 无对手
                pkTypeState = context.getString(R.string.fans3_pk_state_pass);
            } else {
                // 有对手
                pkTypeState = context.getString(R.string.fans3_pk_state_pk);
                // The 8 sp size is set only here; other states use the layout's original size.
                stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                timeView.setVisibility(View.VISIBLE);
                // Fills the timer text from pkecd right away instead of waiting for the next tick.
                updateCountDownView(DYNumberUtils.parseInt(event.getPkecd()));
            }
        } else if (TextUtils.equals(event.getPks(), "4")) {
            if (DYStrUtils.isEmpty(event.getPkvrid()) || "0".equals(event.getPkvrid())) {
                // 无对手
                pkTypeState = context.getString(R.string.fans3_pk_state_pass);
            } else {
                pkTypeState = context.getString(R.string.fans3_pk_state_review);
            }
        }
        stateView.setText(pkTypeState);
    }


    public void updateCountDownView(int countDown) {
        timeView.setText(formatCountDown(countDown));
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.fans_pk_panel_view, this);
        setOrientation(VERTICAL);
        rankView = (TextView) findViewById(R.id.fans_pk_rank);
        timeView = (TextView) findViewById(R.id.fans_pk_time);
        energyView = (TextView) findViewById(R.id.fans_pk_energy);
        stateView = (TextView) findViewById(R.id.fans_pk_state);
        stateTextSizePx = stateView.getTextSize();
    }

    private String formatCountDown(int countDown) {
        // Example: 125 gives 2 and 5, printed "2:05"; 45 has no minutes part and prints "45"; 0
        // prints "0".
        int mins = countDown / 60;
        int secs = countDown % 60;
        StringBuilder sb = new StringBuilder();
        if (mins > 0) {
            sb.append(mins).append(":");
            if (secs < 10) {
                sb.append("0");
            }
        }
        sb.append(secs);
        return sb.toString();
    }

}
