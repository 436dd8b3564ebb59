/*
 * Shows author results in a RecyclerView where each cell is a quarter of the screen wide.
 * onCreateViewHolder inflates the cell, and AuthorViewHolder looks up its child views once.
 * onBindViewHolder hands off to bindAuthor, which fills the avatar, live badge, name and follower
 * count and attaches a click handler. Clicks go to the optional OnAuthorItemClickListener set
 * through setItemClickListener.
 */
package tv.douyu.view.fragment.newsearch.adapter;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import com.evmeto.module.search.model.bean.SearchAuthorBean;
import tv.douyu.view.view.CustomImageView;

public class SearchAuthorGridAdapter extends RecyclerView.Adapter<SearchAuthorGridAdapter.AuthorViewHolder> {

    private List<SearchAuthorBean> authors;

    /**
     * Read at click time, so a listener set after the cells are bound still receives clicks; while
     * it is null, clicks do nothing.
     */
    OnAuthorItemClickListener itemClickListener;

    public SearchAuthorGridAdapter(List<SearchAuthorBean> items) {
        this.authors = items;
    }

    public void bindAuthor(AuthorViewHolder viewHolder, final int position) {
        // A null entry hides the item and clears the click listener from its previous bind.
        final SearchAuthorBean author = authors.get(position);
        if (author != null) {
            // Visibility is reset because a recycled holder may have been hidden by an earlier
            // null entry.
            viewHolder.itemView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(viewHolder.avatar, author.getAvatar());
            int isVertical = author.getIsVertical();

            // The badge shows only when isLive is 1, with the mobile icon for isVertical 1 and the
            // PC icon otherwise.
            if (1 == author.getIsLive()) {
                viewHolder.liveType.setVisibility(View.VISIBLE);
                if (isVertical == 1) {
                    viewHolder.liveType.setImageResource(R.drawable.cmm_live_type_mobile);
                } else {
                    viewHolder.liveType.setImageResource(R.drawable.cmm_live_type_pc);
                }
            } else {
                viewHolder.liveType.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(author.getNoRed())) {
                viewHolder.name.setText(author.getNoRed());
            } else {
                viewHolder.name.setText(author.getNickName());
            }

            viewHolder.followCount.setText(String.format(viewHolder.itemView.getContext().getString(R.string.search_follow_count), DYNumberUtils.formatNumber(author.getFollow())));

            // The handler captures the bean and position of this bind, and onAuthorClick receives
            // those.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null)
                        itemClickListener.onAuthorClick(author, position);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the cell's width, so the cells after it keep their
            // places.
            viewHolder.itemView.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public AuthorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_author_grid_item, parent, false);
        // Four cells fit across the screen; at 1080px each is 270px wide.
        view.getLayoutParams().width = DYWindowUtils.getScreenWidth() / 4;
        return new AuthorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuthorViewHolder holder, int position) {
        bindAuthor(holder, position);
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; null entries still count as cells and are shown hidden.
        return authors.size();
    }

    public void setItemClickListener(OnAuthorItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the four child views found once when the holder is created, so binding does no
     * lookups.
     */
    class AuthorViewHolder extends RecyclerView.ViewHolder {

        CustomImageView avatar;
        ImageView liveType;
        TextView name;
        TextView followCount;

        public AuthorViewHolder(View itemView) {
            super(itemView);

            avatar = (CustomImageView) itemView.findViewById(R.id.iv_search_author_avatar);
            liveType = (ImageView) itemView.findViewById(R.id.iv_live_type);
            name = (TextView) itemView.findViewById(R.id.tv_author_name);
            followCount = (TextView) itemView.findViewById(R.id.tv_author_follow_count);
        }
    }

    /**
     * Implemented by the caller to react to a tapped author, given the bean and its adapter
     * position.
     */
    public interface OnAuthorItemClickListener {
        void onAuthorClick(SearchAuthorBean author, int position);
    }
}
