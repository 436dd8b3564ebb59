/*
 * Shows the previous hour's winner and the hourly-match standing for the second page of the main
 * panel's pager. updateView reads the model's current event and works out the previous-hour label.
 * It shows or hides the winner rows based on lhrtnn. When an hourly match exists, it builds two
 * coloured TextItems for the VerticalSwitchTextView. textItems is kept across calls so the switch
 * view can be updated slot by slot instead of being reset.
 */
package tv.douyu.business.fansdays3.views;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.fansdays3.FansDay3Util;
import tv.douyu.business.fansdays3.model.FansDays3Model;
import tv.douyu.business.fansdays3.model.beans.FanspdtEvent;
import tv.douyu.business.widget.VerticalSwitchTextView;

public class Fans3HourRankView extends LinearLayout {

    private TextView winnerTimeView;
    private TextView competeTimeView;
    private TextView winnerNameView;
    private VerticalSwitchTextView hourPoint;
    /**
     * After the first hourly-match update this holds exactly two items: index 0 is the rank line
     * and index 1 is the points line. Later updates replace these slots instead of appending.
     */
    private ArrayList<VerticalSwitchTextView.TextItem> textItems = new ArrayList<>(2);

    public Fans3HourRankView(Context context) {
        super(context);
        initView();
    }


    public void updateView(FansDays3Model model) {
        Context context = getContext();
        // Requires the model to already hold an event; the result is used without a check.
        FanspdtEvent event = model.getValue();

        // 上一小时擂主
        String tempTime;
        String hour = event.getHour();
        if (DYStrUtils.isEmpty(hour)) {
            tempTime = "--";
        } else {
            // Hour "0" wraps to "23" so the label stays in 0..23; for example "14" gives "13".
            if (TextUtils.equals(hour, "0")) {
                tempTime = "23";
            } else {
                tempTime = String.valueOf(DYNumberUtils.parseInt(hour) - 1);
            }
        }
        // Both winner rows are hidden together when lhrtnn is empty, so tempTime is only shown
        // next to a name.
        if (DYStrUtils.isEmpty(event.getLhrtnn())) {
            winnerNameView.setVisibility(GONE);
            winnerTimeView.setVisibility(GONE);
        } else {
            winnerNameView.setVisibility(VISIBLE);
            winnerTimeView.setVisibility(VISIBLE);
            winnerNameView.setText(event.getLhrtnn());
            // TextView needs the selected state for marquee ellipsizing to scroll, if the layout
            // uses it.
            winnerNameView.setSelected(true);
            winnerTimeView.setText(Html.fromHtml(String.format(context.getString(R.string.fans3_air_winner_time), tempTime)));
        }


        // 时点赛积分
        if (!event.hasHourMatch()) {
            // Without an hourly match, only the box-over text changes; textItems and the switch
            // view keep their last content.
            hourPoint.setVisibility(GONE);
            competeTimeView.setText(context.getString(R.string.fans3_box_over));
        } else {
            hourPoint.setVisibility(VISIBLE);
            Spanned hp = Html.fromHtml(String.format(context.getString(R.string.fans3_hour_rank), event.getHrp()));
            Spanned poisionHp;
            // hrp "1" uses the fans3_live_before_point template and any other value uses
            // fans3_live_after_first_point. Both are filled with hred as formatted by
            // FansDay3Util.
            if (TextUtils.equals(event.getHrp(), "1")) {
                poisionHp = Html.fromHtml(String.format(context.getString(R.string.fans3_live_before_point), FansDay3Util.formatNumber(event.getHred(), context)));
            } else {
                poisionHp = Html.fromHtml(String.format(context.getString(R.string.fans3_live_after_first_point), FansDay3Util.formatNumber(event.getHred(), context)));
            }
            if (textItems.size() == 0) {
                // TextItem gets two colours and the offsets 0, 4 and the full length. The text
                // comes from Spanned.toString, so lengths count plain characters without HTML
                // tags. The second item uses 5 instead of 4.
                textItems.add(new VerticalSwitchTextView.TextItem(hp.toString(), new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffee00")}, new int[]{0, 4, hp.length()}));
            } else {
                textItems.set(0, new VerticalSwitchTextView.TextItem(hp.toString(), new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffee00")}, new int[]{0, 4, hp.length()}));
            }
            // The block above leaves at least one item, so this add only happens on the first
            // pass.
            if (textItems.size() <= 1) {
                textItems.add(new VerticalSwitchTextView.TextItem(poisionHp.toString(), new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffee00")}, new int[]{0, 5, poisionHp.length()}));
            } else {
                textItems.set(1, new VerticalSwitchTextView.TextItem(poisionHp.toString(), new int[]{Color.parseColor("#ffffff"), Color.parseColor("#ffee00")}, new int[]{0, 5, poisionHp.length()}));
            }

            List<VerticalSwitchTextView.TextItem> hpItems = hourPoint.getListItems();
            // setTextContent resets the switch view's list until it holds two items; after that
            // each slot is replaced in place through updateItem.
            if (hpItems == null || hpItems.size() != 2) {
                hourPoint.setTextContent(textItems);
            } else {
                hourPoint.updateItem(textItems.get(0), 0);
                hourPoint.updateItem(textItems.get(1), 1);
            }

            // Unlike the winner row, this shows the current hour, or "--" when it is empty.
            competeTimeView.setText(String.format(context.getString(R.string.fans3_rob_box), DYStrUtils.isEmpty(event.getHour()) ? "--" : event.getHour()));

        }
    }


    /**
     * Called from the constructor, so every view field is bound before updateView can run.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fans_march_hour_view, this);
        setOrientation(VERTICAL);
        hourPoint = (VerticalSwitchTextView) findViewById(R.id.fans_hour_point);
        competeTimeView = (TextView) findViewById(R.id.fans_hour_compete_time);
        winnerTimeView = (TextView) findViewById(R.id.fans_hour_winner_time);
        winnerNameView = (TextView) findViewById(R.id.fans_hour_winner_name);
    }


}
