/*
 * Drives the load-more footer at the end of a list. setLoadState maps a state constant to one of
 * four footer looks: loading with a running animation, hidden, an end-of-list text, or a retry
 * text. setChatLoadState does the same for a chat layout, where hiding also collapses the footer's
 * height to zero. The loading animation is the background drawable of ivLoading, and these methods
 * start and stop it. Only after showLoadFail does a tap on the footer reach the listener, as a
 * CLICK_TYPE_FOOTER event with the adapter position.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.adapter.BaseAdapter;
import com.evmeto.yuba.util.Util;

public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public TextView tvLoadMore;
    public ImageView ivLoading;
    public LinearLayout llFooter;


    public static final int IM_FOOTER_SHOW = 0;  //显示Footer
    public static final int IM_FOOTER_END = 1;   //footer END
    public static final int IM_FOOTER_FAIL = 2;  //footer Fail
    /**
     * No-data state; setLoadState handles it by hiding the footer entirely.
     */
    public static final int IM_EMPTY = 4;

    /**
     * Taken from ivLoading's background in the constructor, so that background must be an
     * AnimationDrawable or the cast throws.
     */
    public AnimationDrawable mLoadingAnim;
    private BaseAdapter.OnItemEventListener mOnItemEventListener;
    private Context mContext;
    /**
     * Set by showLoadFail and cleared by show; onClick reports a tap only while it is true.
     */
    private boolean isLoadFail;

    public FooterViewHolder(Context context, View itemView, BaseAdapter.OnItemEventListener onItemEventListener) {
        super(itemView);

        mContext = context;
        mOnItemEventListener = onItemEventListener;
        llFooter = (LinearLayout) itemView.findViewById(R.id.ll_list_footer);
        ivLoading = (ImageView) itemView.findViewById(R.id.iv_loading_more);
        tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
        mLoadingAnim = (AnimationDrawable) ivLoading.getBackground();

        llFooter.setOnClickListener(this);
    }

    public void setLoadState(int loadState) {
        // Values other than the four constants leave the footer unchanged.
        switch (loadState) {
            case IM_FOOTER_SHOW:
                show();
                break;
            case IM_EMPTY: //没有数据
                end();
                break;

            case IM_FOOTER_END:
                endWithText();
                break;

            case IM_FOOTER_FAIL:
                showLoadFail();
                break;
        }
    }

    /**
     * Chat lists hide the text line and use a fixed background. itemView is forced visible before
     * either branch, and only SHOW and END are handled.
     */
    public void setChatLoadState(int loadState) {
        tvLoadMore.setVisibility(View.GONE);
        llFooter.setBackground(mContext.getResources().getDrawable(R.color.im_white_f8f8f8));
        itemView.setVisibility(View.VISIBLE);
        switch (loadState) {
            case IM_FOOTER_SHOW:
                showChatFooter();
                break;

            case IM_FOOTER_END:
                endChatFooter();
                break;
        }
    }


    public void end() {
        // The animation is stopped only if it is running; GONE then removes the footer from the
        // layout.
        if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }

        llFooter.setVisibility(View.GONE);
    }

    public void endChatFooter() {

        if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }
        // A height of 0 plus GONE collapses the footer; showChatFooter gives it back a 40 dp
        // height, so the two work as a pair.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        llFooter.setLayoutParams(lp);
        llFooter.setVisibility(View.GONE);
    }


    public void show() {
        isLoadFail = false;
        llFooter.setVisibility(View.VISIBLE);
        tvLoadMore.setText("正在加载更多...");
        ivLoading.setVisibility(View.VISIBLE);
        // The animation is restarted each time the footer returns to loading.
        mLoadingAnim.start();
    }

    public void showChatFooter() {
        llFooter.setVisibility(View.VISIBLE);
        // 40 dp is converted to pixels for the screen density through Util.dip2px.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext,40));
        llFooter.setLayoutParams(lp);
        tvLoadMore.setText("正在加载更多...");
        ivLoading.setVisibility(View.VISIBLE);
        mLoadingAnim.start();
    }

    public void endWithText() {
        llFooter.setVisibility(View.VISIBLE);

        if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }

        ivLoading.setVisibility(View.GONE);
        tvLoadMore.setText("已经到最后一页");

    }

    /**
     * In the failure state the text asks for a retry, and isLoadFail lets the next tap on the
     * footer go to the listener.
     */
    public void showLoadFail() {
        isLoadFail = true;

        llFooter.setVisibility(View.VISIBLE);
        if (mLoadingAnim != null && mLoadingAnim.isRunning()) {
            mLoadingAnim.stop();
        }

        ivLoading.setVisibility(View.GONE);
        tvLoadMore.setText("点击重新加载");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_list_footer) {
            // Taps in any other state are ignored.
            if (isLoadFail) {
                mOnItemEventListener.onItemEvent(getAdapterPosition(), BaseViewHolder.CLICK_TYPE_FOOTER);
            }
        }
    }
}
