/*
 * Shows authors as fixed-width cells in a RecyclerView, each with avatar, live-type badge, display
 * name and follower count. onCreateViewHolder inflates a cell and caches its child views in
 * AuthorViewHolder. onBindViewHolder passes to bindAuthor, which fills those views and attaches a
 * click handler that reports the author and position to the listener set through
 * setItemClickListener.
 */
package com.evmeto.module.search.control.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchAuthorBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.view.view.CustomImageView;

/**
 * 分类主播
 */
public class SearchAuthorGridAdapter extends RecyclerView.Adapter<SearchAuthorGridAdapter.AuthorViewHolder> {
    private List<SearchAuthorBean> authors;

    public SearchAuthorGridAdapter(List<SearchAuthorBean> authors) {
        this.authors = authors;
    }

    @Override
    public AuthorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_author_grid_item, parent, false);
        // Each cell is a quarter of the screen width, for example 1080 / 4 = 270 px, overriding
        // the width from the layout.
        view.getLayoutParams().width = DYWindowUtils.getScreenWidth() / 4;
        return new AuthorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuthorViewHolder holder, int position) {
        bindAuthor(holder, position);
    }

    public void bindAuthor(AuthorViewHolder holder, final int position) {
        // A null entry hides the item and clears the click listener from its previous bind.
        final SearchAuthorBean author = authors.get(position);
        if (author != null) {
            // Visibility is set back explicitly because a recycled holder may have been hidden
            // when it last showed a null entry.
            holder.itemView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(holder.avatarView, author.getAvatar());

            int verticalScr = author.getIsVertical();

            //显示外链直播状态
            if (DYNumberUtils.isInteger(author.getIsOutLive()) && !TextUtils.equals(author.getIsOutLive(), SearchRoomBean.KEY_NOT_OUT_LIVE)){
                // The out-link badge wins over the live badge whenever getIsOutLive is an integer
                // string other than KEY_NOT_OUT_LIVE.
                holder.liveTypeView.setVisibility(View.VISIBLE);
                holder.liveTypeView.setImageResource(R.drawable.icon_out_live);
                //正常直播状态
            }else if (1 == author.getIsLive()) {
                // Live authors get the audio icon for room type "1", or for type "0" the mobile or
                // PC icon chosen by the vertical flag.
                holder.liveTypeView.setVisibility(View.VISIBLE);
                if (TextUtils.equals(author.getRoomType(), "1")) {
                    holder.liveTypeView.setImageResource(R.drawable.icon_type_audio_live);
                } else if (TextUtils.equals(author.getRoomType(), "0")) {
                    if (verticalScr == 1) {
                        holder.liveTypeView.setImageResource(R.drawable.cmm_live_type_mobile);
                    } else {
                        holder.liveTypeView.setImageResource(R.drawable.cmm_live_type_pc);
                    }
                }
            } else {
                holder.liveTypeView.setVisibility(View.GONE);
            }

            // A non-empty getNoRed value replaces the nickname.
            if (!TextUtils.isEmpty(author.getNoRed())) {
                holder.nameView.setText(author.getNoRed());
            } else {
                holder.nameView.setText(author.getNickName());
            }
            holder.followCountView.setText(String.format(holder.itemView.getContext().getString(R.string.search_follow_count), DYNumberUtils.formatNumber(author.getFollow())));

            // The handler keeps the author and position from this bind and reads itemClickListener
            // only when clicked, so a listener set after binding still receives clicks, and while
            // it is null clicks do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(author, position);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space in the row.
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null.
        return authors.size();
    }

    /**
     * Looks up the four child views once per inflated cell so that later binds reuse them.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder {
        CustomImageView avatarView;
        ImageView liveTypeView;
        TextView nameView;
        TextView followCountView;

        public AuthorViewHolder(View itemView) {
            super(itemView);

            avatarView = (CustomImageView) itemView.findViewById(R.id.iv_search_author_avatar);
            liveTypeView = (ImageView) itemView.findViewById(R.id.iv_live_type);
            nameView = (TextView) itemView.findViewById(R.id.tv_author_name);
            followCountView = (TextView) itemView.findViewById(R.id.tv_author_follow_count);
        }
    }

    /**
     * Package-visible and may be null; set through setItemClickListener.
     */
    OnAuthorItemClickListener itemClickListener;

    public void setItemClickListener(OnAuthorItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the clicked author and the position captured when that cell was bound.
     */
    public interface OnAuthorItemClickListener {
        void onItemClick(SearchAuthorBean author, int position);
    }
}
