/*
 * Shows four TextViews stacked vertically, one per rank list, and fills them from the
 * MayLovePdtEvent the model holds; updateView does nothing until the model has an event.
 */
package tv.douyu.business.maylove.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.business.businessframework.pendant.base.INoticeView;
import tv.douyu.business.maylove.model.MayLoveModel;
import tv.douyu.business.maylove.model.MayLovePdtEvent;

/**
 * The May-love pendant while bets run: the room's rank in each of the four lists with its gap to
 * the one above.
 */
public class MayLoveMainView extends LinearLayout implements INoticeView<MayLoveModel> {

    /**
     * Slot order is fixed by the calls in updateView: 0 srank, 1 rrank, 2 prank, 3 crank.
     */
    private final TextView[] rankViews = new TextView[4];

    public MayLoveMainView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < rankViews.length; i++) {
            rankViews[i] = new TextView(context);
            rankViews[i].setTextColor(Color.WHITE);
            rankViews[i].setTextSize(10);
            addView(rankViews[i]);
        }
    }

    @Override
    public void updateView(MayLoveModel model) {
        MayLovePdtEvent event = model.getValue();
        if (event == null) {
            return;
        }
        setRank(0, event.getSrank(), event.getSrdiff());
        setRank(1, event.getRrank(), event.getRdiff());
        setRank(2, event.getPrank(), event.getPdiff());
        setRank(3, event.getCrank(), event.getCdiff());
    }

    private void setRank(int index, String rank, String diff) {
        // A null rank shows "--" and a null gap is dropped, so rank "3" with diff "120" reads "3
        // (120)", and a missing rank with no diff reads "--".
        rankViews[index].setText((rank == null ? "--" : rank) + (diff == null ? "" : " (" + diff + ")"));
    }

    /** Bets show ranks, not a countdown. */
    @Override
    public void updateCountDownView(int second) {
    }
}
