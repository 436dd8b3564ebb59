/*
 * Shows one centred text chip per amount string and reports the tapped amount's raw string to the
 * listener; setType swaps the amount array and redraws the list.
 */
package com.evmeto.module.enjoyplay.quiz.v1.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;

/**
 * Quick amount chips of the bet (type 1, quiz_setting.bet_amount) and start-as-banker (type 2,
 * quiz_setting.base_gold) dialogs; the defaults are those of the built-in quiz config.
 */
public class QuizMoneyAdapter extends RecyclerView.Adapter<QuizMoneyAdapter.Holder> {
    private static final String[] BET_DEFAULT = {"100", "200", "500", "1000"};
    private static final String[] BASE_DEFAULT = {"1000", "5000", "10000", "50000"};

    public interface OnMoneyClickListener {
        void onMoneyClick(String money);
    }

    /**
     * The bet amounts show until setType is called.
     */
    private String[] amounts = BET_DEFAULT;
    private OnMoneyClickListener listener;

    public void setType(int type) {
        // Any type other than 1 reads base_gold, not just type 2; a configured list that is absent
        // or empty falls back to the built-in defaults.
        String[] configured = QuizIni.getAmounts(type == 1 ? "bet_amount" : "base_gold");
        amounts = configured != null ? configured : (type == 1 ? BET_DEFAULT : BASE_DEFAULT);
        notifyDataSetChanged();
    }

    public void setOnMoneyClickListener(OnMoneyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        // 6 dp in pixels; at a density of 3 this is 18 px on each side.
        int pad = (int) (6 * parent.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String money = amounts[position];
        // The chip shows the formatted count, so "50000" reads "5万", while a click passes the raw
        // "50000" on.
        holder.text.setText(QuizUtils.formatCount(money));
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMoneyClick(money);
            }
        });
    }

    @Override
    public int getItemCount() {
        return amounts.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
