/*
 * Holds one vote option: the constructor finds the bar, icon, option text, count and loading
 * views, and makes the progress bar the only click target. A tap passes the adapter position to
 * OnVoteClickListener.onVoteClick. It does not when no listener was given, when the tap comes
 * within 800 ms of an accepted one, or when the view is not the bar.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.widget.listener.OnVoteClickListener;

public class ItemVoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Context context;

    public ProgressBar progressBar;
    public ImageView choiceIcon;
    public TextView voteText;
    public TextView voteNum;
    public ProgressBar loadingIcon;

    private OnVoteClickListener voteClickListener;
    /**
     * Time in milliseconds of the last accepted tap; it is 0 before any tap.
     */
    private long mLastOnClickTime;


    public ItemVoteViewHolder(View itemView, Context context, OnVoteClickListener listener) {
        super(itemView);
        this.context = context;
        this.voteClickListener = listener;
        initView(itemView);
        initListener();
    }

    private void initListener() {
        progressBar.setOnClickListener(this);
    }

    private void initView(View itemView) {
        progressBar = (ProgressBar) itemView.findViewById(R.id.vote_pb);
        choiceIcon = (ImageView) itemView.findViewById(R.id.vote_icon);
        voteText = (TextView) itemView.findViewById(R.id.vote_name);
        voteNum = (TextView) itemView.findViewById(R.id.vote_num);
        loadingIcon = (ProgressBar)itemView.findViewById(R.id.vote_loading);

    }

    @Override
    public void onClick(View v) {
        if (voteClickListener != null) {
            // The repeat check runs before the id check, so it records the time of every accepted
            // tap.
            if (!isRepeatClick()) {
                if (v.getId() == R.id.vote_pb) {
                    voteClickListener.onVoteClick(getAdapterPosition());
                }
            }
        }
    }
    /**
     * 是否重复点击
     */
    private boolean isRepeatClick() {
        long curClickTime = System.currentTimeMillis();
        // Gaps of 1 to 799 ms are repeats and keep the old stamp. After an accepted tap at 2000,
        // taps at 2500 and 2700 are both rejected, and one at 2800 passes. A gap of 0 or less is
        // accepted.
        if ((curClickTime - mLastOnClickTime) > 0 && (curClickTime -mLastOnClickTime) < 800) {
            return true;
        }
        mLastOnClickTime = curClickTime;
        return false;
    }
}
