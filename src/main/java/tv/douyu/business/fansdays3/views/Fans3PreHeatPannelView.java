/*
 * Pre-heat panel that shows when the event starts. updateView reads pre_begin_time from
 * FansDay3Config's schedule and multiplies it by 1000 for the same-day check. It then writes a
 * "soon" text or a formatted start time into the single text view. updateCountDownView does
 * nothing here, so ticks leave this panel unchanged.
 */
package tv.douyu.business.fansdays3.views;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import tv.douyu.business.businessframework.pendant.base.INoticeView;
import tv.douyu.business.fansdays3.FansDay3Util;
import tv.douyu.business.fansdays3.model.FansDay3Config;
import tv.douyu.business.fansdays3.model.FansDays3Model;

public class Fans3PreHeatPannelView extends LinearLayout implements INoticeView<FansDays3Model> {
    private TextView timeView;

    public Fans3PreHeatPannelView(Context context) {
        super(context);
        initView();
    }

    @Override
    public void updateView(FansDays3Model model) {
        String content = "";
        // The value is scaled by 1000 for isSameDay, so it is treated as seconds, while
        // FansDay3Util.formatTime receives it unscaled.
        long time = DYNumberUtils.parseLong(FansDay3Config.getSchedule().getPre_begin_time());
        // When DYDateUtils.isSameDay holds, the text uses the fans3_pk_today prefix with
        // fans3_pattern_nom; otherwise it uses fans3_pattern_m alone.
        if (DYDateUtils.isSameDay(System.currentTimeMillis(), time * 1000)) {
            // A time of 0 or below shows fans3_soon in either branch, even though it still goes
            // through the day comparison first.
            if (time <= 0) {
                content = getContext().getString(R.string.fans3_soon);
            } else {
                content = getContext().getString(R.string.fans3_pk_today) + FansDay3Util.formatTime(time, getContext().getString(R.string.fans3_pattern_nom));
            }
        } else {
            if (time <= 0) {
                content = getContext().getString(R.string.fans3_soon);
            } else {
                content = FansDay3Util.formatTime(time, getContext().getString(R.string.fans3_pattern_m));
            }
        }
        timeView.setText(content);
    }

    @Override
    public void updateCountDownView(int countDown) {
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fans_march_preheat_view, this);
        // The background is set once here; updateView never changes it.
        setBackgroundResource(R.drawable.fans3_pre_heat_bg);
        setOrientation(VERTICAL);
        timeView = (TextView) findViewById(R.id.fans_preheat_time);
    }
}
