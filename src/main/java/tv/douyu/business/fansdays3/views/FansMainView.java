/*
 * Builds the pendant page in code as two stacked, centred, white 10sp lines. The top line is
 * refreshed from the model's energy value and the bottom line from a separate per-second countdown
 * call, so the two update independently of each other.
 */
package tv.douyu.business.fansdays3.views;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.business.businessframework.pendant.base.INoticeView;
import tv.douyu.business.fansdays3.FansDay3Util;
import tv.douyu.business.fansdays3.model.FansDays3Model;
import tv.douyu.business.fansdays3.model.beans.FanspdtEvent;

/**
 * The main page of the fans-march pendant outside a PK: the room's energy and the countdown to
 * the next PK.
 */
public class FansMainView extends LinearLayout implements INoticeView<FansDays3Model> {

    private final TextView energyView;
    private final TextView countDownView;

    public FansMainView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        energyView = createText(context);
        countDownView = createText(context);
        addView(energyView);
        addView(countDownView);
    }

    private static TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void updateView(FansDays3Model model) {
        // A model without a value leaves the previous energy text in place instead of clearing it.
        FanspdtEvent event = model.getValue();
        if (event == null) {
            return;
        }
        // The resource is a format string that is parsed as HTML after the formatted energy is
        // inserted, so its markup styles the result.
        energyView.setText(Html.fromHtml(String.format(getContext().getString(R.string.fans3_live_point),
                FansDay3Util.formatNumber(event.getTre(), getContext()))));
    }

    /** Seconds left, as mm:ss. */
    @Override
    public void updateCountDownView(int second) {
        // For example, 125 seconds gives "02:05", and zero or a negative number empties the line;
        // minutes are not capped, so 6000 seconds gives "100:00".
        countDownView.setText(second > 0 ? String.format("%02d:%02d", second / 60, second % 60) : "");
    }
}
