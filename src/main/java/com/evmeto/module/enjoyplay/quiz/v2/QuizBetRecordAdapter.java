/*
 * Lists bet records in a RecyclerView. setData copies the given list into the adapter's own list
 * and refreshes every row. Each row shows the bean's amount, its loss_per_cent divided by 100 and
 * its income string as given.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.data.QuizBetListBean;

import java.util.ArrayList;
import java.util.List;

public class QuizBetRecordAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; setData swaps its contents instead of keeping the caller's list.
     */
    private List<QuizBetListBean> beans = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only VH instances are created by onCreateViewHolder.
        bindHolder((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setData(List<QuizBetListBean> beans) {
        this.beans.clear();
        // The argument must be non-null, since addAll throws NullPointerException on null.
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    public VH createHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_view_item_user_bet_record, parent, false));
    }

    public void bindHolder(VH holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    class VH extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final TextView percentText;
        private final TextView incomeText;

        public VH(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item_bet_name);
            percentText = (TextView) itemView.findViewById(R.id.item_bet_per_cent);
            incomeText = (TextView) itemView.findViewById(R.id.item_bet_income);
        }

        void bind(int position) {
            // Recycled holders keep old text, so the row is blanked first; a null bean stays
            // blank.
            clear();
            final QuizBetListBean bean = beans.get(position);
            if (bean != null) {
                nameText.setText(bean.getAmount());
                // For example, a loss_per_cent of "250" shows as 2.5.
                float percent = DYNumberUtils.toFloat(bean.getLoss_per_cent()) / 100f;
                percentText.setText(String.valueOf(percent));
                incomeText.setText(bean.getIncome());
            }
        }

        public void clear() {
            nameText.setText("");
            percentText.setText("");
            incomeText.setText("");
        }
    }

}
