/*
 * Shows when the event begins on a preheat card. updateView ignores its model and reads the begin
 * time from the static PHPMayLoveConfig data. It writes a "today" string plus a time if the start
 * falls on the current day, and another date pattern otherwise. A missing config leaves the text
 * untouched, and countdown updates are ignored.
 */
package tv.douyu.business.maylove.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.pendant.base.INoticeView;
import tv.douyu.business.maylove.MayloveUtil;
import tv.douyu.business.maylove.model.MayLoveModel;
import tv.douyu.business.maylove.model.PHPMayLoveConfig;
import tv.douyu.business.maylove.model.PHPMayLoveDatas;

/**
 * 预热挂件view
 */
public class MayLovePreHeatView extends LinearLayout implements INoticeView<MayLoveModel> {

    private TextView timeText;

    public MayLovePreHeatView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void updateView(MayLoveModel model) {
        // The model argument is never read; all data comes from the shared config.
        PHPMayLoveDatas mConfig = PHPMayLoveConfig.getDatas();
        if (mConfig == null) {
            if (MasterLog.isDebug()) {
                MasterLog.debug("maylove", "PHPHeroConfig 为空 不展示预热");
            }
            return;
        }
        // begin_time is read as seconds: it is multiplied by 1000 for the day comparison and
        // passed in seconds to formatTimestamp.
        long beginTime = DYNumberUtils.parseLong(mConfig.getBegin_time());
        // A begin time of 0 or less shows the "soon" string in either branch. For example, 0
        // compares against epoch millisecond 0, reaches the else branch and still prints "soon".
        if (DYDateUtils.isSameDay(System.currentTimeMillis(), beginTime * 1000)) {
            // On the same day the text is the "today" string followed by the start time in the
            // maylove_pattern_h pattern. On other days only the maylove_pattern_m pattern is used.
            String time = beginTime <= 0 ? getContext().getString(R.string.maylove_soon) : getContext().getString(R.string.maylove_today) + MayloveUtil.formatTimestamp(String.valueOf(beginTime), getContext().getString(R.string.maylove_pattern_h));
            timeText.setText(time);
        } else {
            String time = beginTime <= 0 ? getContext().getString(R.string.maylove_soon) : MayloveUtil.formatTimestamp(String.valueOf(beginTime), getContext().getString(R.string.maylove_pattern_m));
            timeText.setText(time);
        }

    }

    @Override
    public void updateCountDownView(int time) {
        //do nothing
    }

    private void initViews() {
        // The layout is inflated into this LinearLayout itself, which is what lets findViewById
        // below find the time view.
        LayoutInflater.from(getContext()).inflate(R.layout.maylove_preheat_view, this);
        setBackgroundResource(R.drawable.maylove_preheat_bg);
        this.setOrientation(VERTICAL);
        timeText = (TextView) findViewById(R.id.maylove_preheat_time);


    }
}
