/*
 * Binds each option of one vote to a row showing its title, a progress bar and a percentage label.
 * Percentages are each option's share of the summed votedCount across all options. What a row
 * shows depends on its checkedState, on whether any option is in state 3, and on isExpired.
 * getItemCount shows every option only when isOpen is set; otherwise it shows two rows, or none
 * when there are fewer than two options. The click listener is handed to each holder when it is
 * created.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.yuba.R;
import com.evmeto.yuba.adapter.viewholder.ItemVoteViewHolder;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.widget.listener.OnVoteClickListener;

import java.math.BigDecimal;

public class ItemVoteAdapter extends RecyclerView.Adapter {
    private Context                     context;
    private BasePostNews.BasePostNew.Vote data;

    private OnVoteClickListener voteClickListener;

    public ItemVoteAdapter(Context context, BasePostNews.BasePostNew.Vote data, OnVoteClickListener voteClickListener) {
        this.context = context;
        this.data = data;
        this.voteClickListener = voteClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemVoteViewHolder(LayoutInflater.from(context).inflate(R.layout.yb_vote_item_holder, parent, false), context, voteClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemVoteViewHolder.
        ItemVoteViewHolder voteViewHolder = (ItemVoteViewHolder) holder;
        BasePostNews.BasePostNew.Vote.Option option = data.options.get(position);
        BigDecimal newCount;
        BigDecimal oldCount;
        int numNew = 0;
        int numOld = 0;
        int count = 0;
        // The sum covers every option, including ones getItemCount hides. A closed vote showing
        // two of five options still divides by the votes of all five.
        for (int i = 0; i < data.options.size(); i++) {
            count += data.options.get(i).votedCount;
        }
        if (data.count > 0 && count > 0) {
            // Percentages are shares of the summed votedCount, rounded half-up to two places; 1 of
            // 4 votes gives 0.25, shown as 25%. Both data.count and the sum gate this.
            newCount = new BigDecimal(new Double((double) option.votedCount / count).toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
            // With 1 of 4 votes, 0.25 becomes 25 here. If either gate fails, numNew and numOld
            // stay 0, so the bar and the label show 0%.
            numNew = (int) (newCount.doubleValue() * 100);
            oldCount = new BigDecimal(new Double((double) option.oldCount / count).toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
            numOld = (int) (oldCount.doubleValue() * 100);
        }

        // checked state 3: this option is the one voted for
        if (option.checkedState == 3) {
            //投票进度条着色
            voteViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_vote));
        } else {
            voteViewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_vote_other));
        }
        // Set when any option, not just this row's, is in state 3. Once that happens, every row in
        // a running vote switches to showing results.
        boolean checked = false;
        for (int i = 0; i < data.options.size(); i++) {
            if (data.options.get(i).checkedState == 3) {
                checked = true;
            }
        }
        // Only an isExpired of 0 takes this branch. Any other value shows results on every row,
        // whatever its state.
        if (data.isExpired == 0) {
            if (checked) {
                // The bar starts at the old percentage and steps one point at a time to the new
                // one. For example, old 20 and new 25 give five +1 steps.
                if (option.showAnimation) {
                    voteViewHolder.progressBar.setProgress(numOld);
                    if (numNew - numOld > 0) {
                        for (int i = 0; i < numNew - numOld; i++) {
                            voteViewHolder.progressBar.incrementProgressBy(1);
                        }
                    } else {
                        for (int i = 0; i < numOld - numNew; i++) {
                            voteViewHolder.progressBar.incrementProgressBy(-1);
                        }
                    }
                } else {
                    voteViewHolder.progressBar.setProgress(numNew);
                }
                voteViewHolder.voteNum.setVisibility(View.VISIBLE);
                voteViewHolder.loadingIcon.setVisibility(View.GONE);
                voteViewHolder.choiceIcon.setVisibility(View.GONE);
            } else {

                // These are the states before any vote is cast: 0 hides all indicators, 1 shows
                // the loading icon and 2 shows the choice icon. Any other state leaves visibility
                // as a recycled holder last had it.
                if (option.checkedState == 0 || option.checkedState == 3) {
                    voteViewHolder.loadingIcon.setVisibility(View.GONE);
                    voteViewHolder.choiceIcon.setVisibility(View.GONE);
                    voteViewHolder.voteNum.setVisibility(View.GONE);
                } else if (option.checkedState == 1) {
                    voteViewHolder.loadingIcon.setVisibility(View.VISIBLE);
                    voteViewHolder.choiceIcon.setVisibility(View.GONE);
                    voteViewHolder.voteNum.setVisibility(View.GONE);
                } else if (option.checkedState == 2) {
                    voteViewHolder.loadingIcon.setVisibility(View.GONE);
                    voteViewHolder.choiceIcon.setVisibility(View.VISIBLE);
                    voteViewHolder.voteNum.setVisibility(View.GONE);
                }
                // Resetting to 0 stops a recycled row from showing a previous result before the
                // user has voted.
                voteViewHolder.progressBar.setProgress(0);
            }
        } else {
            voteViewHolder.loadingIcon.setVisibility(View.GONE);
            voteViewHolder.choiceIcon.setVisibility(View.GONE);
            voteViewHolder.voteNum.setVisibility(View.VISIBLE);
            voteViewHolder.progressBar.setProgress(numNew);
        }
        voteViewHolder.voteText.setText(option.title);
        // The label text is set even when the label is hidden.
        voteViewHolder.voteNum.setText(numNew + "%");

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the row and not the option.
        return position;
    }

    @Override
    public int getItemCount() {

        if (data != null) {
            int num = 0;
            if (data.isOpen) {
                num = data.options.size();
            } else {
                // For example, a closed vote with five options shows 2 rows, and one with a single
                // option shows none.
                num = data.options.size() >= 2 ? 2 : 0;
            }
            return num;
        }
        return 0;
    }

    /**
     * Only holders created after this call receive the new listener, because onCreateViewHolder
     * reads the field at creation.
     */
    public void setVoteClickListener(OnVoteClickListener listener) {
        this.voteClickListener = listener;
    }
}
