/*
 * Shows a simple vote as a translucent black card, 200dp wide, placed at the end of its parent and
 * centred vertically. The base class decides which of the two row builders runs; both first
 * rebuild the card, so only the title and the current rows remain. Before voting, rows pass their
 * option to doVote. After voting, rows show counts and rounded percentages. Visibility follows the
 * location reported to setLocation.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.util.List;

/**
 * The plain ("technology") vote: a card with the vote's title and one row per option. Before the
 * user has voted each row is a button that votes for its option; afterwards each row shows the
 * option with its count and share of all votes.
 */
public class TechnologyVoteView extends VoteBaseView {
    private final LinearLayout container;
    private final TextView titleView;

    public TechnologyVoteView(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0x99000000);
        int pad = NorvarexUIUtil.dip2px(context, 8);
        container.setPadding(pad, pad, pad, pad);
        // The title is not added here; resetRows puts it back at the top of the card each time
        // rows are rebuilt.
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.getPaint().setFakeBoldText(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(context, 200),
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        addView(container, params);
    }

    @Override
    protected void showExtraInfo() {
        super.showExtraInfo();
        // mAds is filled by the base class, so the title is set only once that class has its data.
        titleView.setText(mAds.title);
    }

    @Override
    public void addVoteBeforeItemView() {
        resetRows();
        for (final QoptionsBean option : mList) {
            TextView row = addRow(option.text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored once the vote has ended, but the rows stay.
                    if (!mIsEnd) {
                        doVote(option);
                    }
                }
            });
        }
    }

    @Override
    public void addVoteAfterItemView() {
        resetRows();
        // Each percentage is a share of getTotalCount, so the displayed values may not add up to
        // 100.
        int total = getTotalCount();
        for (QoptionsBean option : mList) {
            // A zero total gives 0% instead of dividing by zero. With counts 1 and 2 out of 3, the
            // rows read 33% (33.3 rounded) and 67% (66.7 rounded).
            int percent = total == 0 ? 0 : Math.round(option.count * 100f / total);
            addRow(option.text + "  " + option.count + " (" + percent + "%)");
        }
    }

    @Override
    public void updateVoteList(List<QoptionsBean> data) {
        // A null list is ignored and the current rows stay. Otherwise the result rows are redrawn,
        // whatever state the view was in.
        if (data != null) {
            mList = data;
            addVoteAfterItemView();
        }
    }

    @Override
    public void setLocation(int location) {
        // Hidden in portrait while the small vertical player shows.
        boolean hide = mLocationHelper != null && mLocationHelper.isHideInVertical() && location == 0;
        setVisibility(hide ? GONE : VISIBLE);
    }

    private void resetRows() {
        // Every row is dropped so repeated calls do not stack rows, then the title is re-added
        // first.
        container.removeAllViews();
        container.addView(titleView);
    }

    private TextView addRow(String text) {
        TextView row = new TextView(getContext());
        row.setTextColor(Color.WHITE);
        row.setText(text);
        int pad = NorvarexUIUtil.dip2px(getContext(), 4);
        // Rows have 4dp above and below and no side padding; the card's own 8dp padding gives the
        // margins.
        row.setPadding(0, pad, 0, pad);
        container.addView(row);
        return row;
    }
}
