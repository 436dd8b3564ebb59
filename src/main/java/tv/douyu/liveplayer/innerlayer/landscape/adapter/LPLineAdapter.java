/*
 * Binds each playback line row to its line name and a nested horizontal RecyclerView of rate
 * choices built by LPRateAdapter. A tap on a rate finds the current rate from Config's resolution
 * state and the current line from currentLineId. It then reports the old and new line and rate to
 * the LineSelectedListener. The rate list, selected index and lock flag are shared by every row.
 */
package tv.douyu.liveplayer.innerlayer.landscape.adapter;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.liveuser.beans.LineBean;
import com.evmeto.live.liveuser.beans.LiveRateBean;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * 多线适配器
 */

public class LPLineAdapter extends BaseAdapter<LineBean> {

    protected Config config;
    protected LineSelectedListener selectedListener;
    protected List<LiveRateBean> rates;
    protected boolean lockedLine;
    /**
     * Passed to each LPRateAdapter as its ticketMode argument.
     */
    int selectedRateIndex = -1;
    private String currentLineId;
    /**
     * One shared instance adds 10dp of right spacing to each rate item; because it is the same
     * object, convert can remove it before adding it again.
     */
    private final RecyclerView.ItemDecoration rateItemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, DYDensityUtils.dip2px(10), 0);
        }
    };

    public LPLineAdapter(List<LineBean> l, List<LiveRateBean> rates, int selectedRateIndex, boolean lockedLine, String currentLineId) {
        super(R.layout.lp_item_multrate_line, l);
        this.rates = rates;
        this.selectedRateIndex = selectedRateIndex;
        this.lockedLine = lockedLine;
        config = Config.getInstance(SoraApplication.getInstance());
        this.currentLineId = currentLineId;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder baseViewHolder, int i) {

    }

    @Override
    protected int getItemType(int i) {
        return 0;
    }

    public void setLineSelectedListener(LineSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    protected void convert(final int position, BaseViewHolder baseViewHolder, final LineBean bean) {
        bean.position = position;
        // A row shows its selection only when lines are not locked and its id equals
        // currentLineId; TextUtils.equals treats two nulls as equal.
        final boolean isSelected = !lockedLine && TextUtils.equals(bean.id, currentLineId);
        TextView lineTv = baseViewHolder.getView(R.id.line_name_tv);
        RecyclerView rateList = baseViewHolder.getView(R.id.rate_list);
        // A recycled row gets a new layout manager and rate adapter on every bind, so its rate
        // state is rebuilt from the current fields.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rateList.setLayoutManager(layoutManager);
        rateList.setAdapter(new LPRateAdapter(isSelected, rates, selectedRateIndex));
        // Removing before adding stops a recycled row from stacking the offset; without it, a
        // third bind would give 30dp instead of 10dp.
        rateList.removeItemDecoration(rateItemDecoration);
        rateList.addItemDecoration(rateItemDecoration);
        // The previous touch listener is kept in the view's tag so that a rebind can detach it;
        // otherwise a recycled row would fire once for each past binding.
        if (rateList.getTag() instanceof RecyclerView.OnItemTouchListener) {
            rateList.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) rateList.getTag());
        }
        RecyclerView.OnItemTouchListener rateClickListener = new tv.douyu.nf.adapter.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter baseAdapter, View view, int position) {
                if (selectedListener != null) {
                    // Here position is the tapped rate's index in rates, not the row position,
                    // which it shadows.
                    LiveRateBean clickedRate = rates.get(position);
                    LiveRateBean currentRate = null;
                    // currentRate stays null if no rate string matches the resolution state, for
                    // example state 3 when the rates are "1" and "2".
                    for (LiveRateBean rate : rates) {
                        if (TextUtils.equals(String.valueOf(config.getVideoResolutionState()), rate.getRate())) {
                            currentRate = rate;
                            break;
                        }
                    }

                    // oldLineBean stays null when currentLineId matches no line in data.
                    LineBean oldLineBean = null;
                    for (LineBean lineBean : data) {
                        if (TextUtils.equals(currentLineId, lineBean.id)) {
                            oldLineBean = lineBean;
                            break;
                        }
                    }
                    selectedListener.onLineSelected(oldLineBean, bean, currentRate, clickedRate);
                }
            }
        };
        rateList.setTag(rateClickListener);
        rateList.addOnItemTouchListener(rateClickListener);
        lineTv.setText(bean.name);
    }

    public interface LineSelectedListener {
        void onLineSelected(LineBean oldLine, LineBean newLine, LiveRateBean oldRate, LiveRateBean newRate);
    }
}
