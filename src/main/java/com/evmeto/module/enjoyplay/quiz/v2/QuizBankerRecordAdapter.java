/*
 * Lists banker records in a RecyclerView. setData copies the given list into the adapter's own
 * list and refreshes every row. Each row shows the amount, loss_per_cent divided by 100 and the
 * used value. It also shows an income figure built from used, loss_per_cent and an anchor share,
 * which comes from the quiz settings unless the room bean overrides it.
 */
package com.evmeto.module.enjoyplay.quiz.v2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.data.QuizBankerListBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizSetting;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;

import java.util.ArrayList;
import java.util.List;

public class QuizBankerRecordAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter; setData replaces its contents, so the caller's list is never held.
     */
    private List<QuizBankerListBean> beans = new ArrayList<>();
    /**
     * May be null, in which case only the quiz setting decides the anchor share in computeIncome.
     */
    private RoomQuizBean roomQuizBean;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates VH.
        bindHolder((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public QuizBankerRecordAdapter(RoomQuizBean bean) {
        this.roomQuizBean = bean;
    }

    public void setData(List<QuizBankerListBean> beans) {
        this.beans.clear();
        // The argument must be non-null, since addAll throws NullPointerException on null.
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    public VH createHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_view_item_user_banker_record, parent, false));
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
        private final TextView usedText;
        private final TextView incomeText;

        public VH(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.item__name);
            percentText = (TextView) itemView.findViewById(R.id.item_banker_per_cent);
            usedText = (TextView) itemView.findViewById(R.id.item_used);
            incomeText = (TextView) itemView.findViewById(R.id.item_banker_income);
        }

        void bind(int position) {
            // Holders are recycled, so every field is emptied first; a null bean leaves the row
            // blank.
            clear();
            final QuizBankerListBean bean = beans.get(position);
            if (bean != null) {
                nameText.setText(bean.getAmount());

                String lossPerCent = bean.getLoss_per_cent();
                // For example, "150" displays as 1.5.
                float percent = DYNumberUtils.toFloat(lossPerCent) / 100f;
                percentText.setText(String.valueOf(percent));

                usedText.setText(bean.getUsed());

                double winPercent = DYNumberUtils.toDouble(lossPerCent);
                // clear() has just emptied incomeText, so the else branch is the one taken here.
                if (incomeText.getText().length() > 0) {
                    incomeText.setText("");
                } else {
                    incomeText.setText(computeIncome(DYNumberUtils.toLong(bean.getUsed()), winPercent));
                }
            }
        }

        /**
         * The share defaults to 90 when the setting is missing or unparsable, is clamped to 0..100
         * and becomes 100 minus that value; a parsable anchorTakePer on the room replaces it, and
         * the result is clamped again. With divided_rate 90, used 1000 and percent 150, the share
         * is 10 and the income is 0.9 * 100000 / 150 = 600. A percent of zero or less gives 0.
         */
        private String computeIncome(long used, double percent) {
            QuizSetting setting = QuizIni.getQuizSetting();
            int percentAnchor = setting != null ? DYNumberUtils.parseInt(setting.getDivided_rate(), 90) : 90;
            percentAnchor = 100 - Math.max(0, Math.min(100, percentAnchor));
            if (roomQuizBean != null) {
                percentAnchor = DYNumberUtils.parseInt(roomQuizBean.getAnchorTakePer(), percentAnchor);
            }
            percentAnchor = Math.max(0, Math.min(100, percentAnchor));

            // 100L * used is a long product, and the double result is truncated toward zero when
            // cast to long.
            long income = (long) ((1.0 - percentAnchor / 100.0) * (100L * used) / percent);
            income = percent > 0 ? income : 0;
            return String.valueOf(income);
        }

        public void clear() {
            nameText.setText("");
            percentText.setText("");
            usedText.setText("");
            incomeText.setText("");
        }
    }

}
