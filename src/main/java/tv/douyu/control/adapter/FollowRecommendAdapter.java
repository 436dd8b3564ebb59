/*
 * Shows a list of PlatFollowRecomBean entries as RecyclerView rows with an avatar, name, category,
 * title and follow button. onCreateViewHolder inflates a row whose views ButterKnife injects into
 * ViewHolder, and onBindViewHolder fills them from the bean at that position. A followed bean
 * shows a grey, disabled button. Row and follow clicks reach OnClickItemListener first and then,
 * if one is set, OnDotListner. Tapping follow marks the bean followed and redraws before either
 * listener hears of it.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.PlatFollowRecomBean;

/**
 * Display FollowRecommend content.
 */
public class FollowRecommendAdapter extends RecyclerView.Adapter {

    /**
     * Secondary listener that gets the same row and follow clicks after OnClickItemListener,
     * without the position.
     */
    public interface OnDotListner {
        public void onItemClick(PlatFollowRecomBean bean);

        public void onFollowClick(PlatFollowRecomBean bean);
    }

    public void setOnDotListener(OnDotListner dotListener){
        this.dotListener = dotListener;
    }
    private OnDotListner dotListener;

    /**
     * Primary click listener; whether it is set decides if bindItem attaches any click handlers at
     * all.
     */
    public interface OnClickItemListener {
        public void onItemClick(PlatFollowRecomBean bean);

        public void onFollowClick(PlatFollowRecomBean bean,int position);
    }

    private OnClickItemListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    /**
     * Rows bound while this is null get no click handlers from that bind, so set it before the
     * list is shown.
     */
    public void setOnClickItemListener(OnClickItemListener clickListener) {
        this.clickListener = clickListener;
    }

    private Context context;

    public FollowRecommendAdapter(Context context, List<PlatFollowRecomBean> items) {
        this.context = context;
        this.items = items;
    }

    private List<PlatFollowRecomBean> items;

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setData(List<PlatFollowRecomBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Sets the bean's followed flag and redraws, which puts the button into its disabled grey
     * state on the next bind.
     */
    public void markFollowed(int position) {
        if (this.items != null && this.items.size() >= position) {
            this.items.get(position).setFollowed(true);
            notifyDataSetChanged();
        }
    }
    /**
     * Sets the flag without notifying the adapter, and bindItem never reads it, so no row changes.
     */
    public void markDoted(int position) {
        if (this.items != null && this.items.size() >= position) {
            this.items.get(position).setDoted(true);
        }
    }
    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recommend_follow_item, parent, false);
        return new ViewHolder(view);
    }


    public void bindItem(final ViewHolder holder, final int position) {
        final PlatFollowRecomBean bean = items.get(position);

        // A null or empty avatar sets a null URI so a recycled holder does not keep the previous
        // row's picture.
        if (!TextUtils.isEmpty(bean.getUserAvatar())) {
            holder.mIvAvatar.setImageURI(Uri.parse(bean.getUserAvatar()));
        } else {
            holder.mIvAvatar.setImageURI((Uri) null);
        }

        holder.mTvName.setText(bean.getUserName());
        holder.mTvCategory.setText(bean.getCategory());
        holder.mTvDesc.setText(bean.getTitle());
        if (bean.isFollowed()) {
            holder.mTvFollow.setText(R.string.btn_main_rank_followed);
            holder.mTvFollow.setTextColor(ContextCompat.getColor(context, R.color.text_color_grey));
            holder.mTvFollow.setEnabled(false);
        } else {
            holder.mTvFollow.setText(R.string.follow);
            holder.mTvFollow.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.mTvFollow.setEnabled(true);
        }
        // The listener must be non-null because both handlers call clickListener without checking
        // it again.
        if (null != clickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(bean);
                    if (dotListener != null)
                        dotListener.onItemClick(bean);//dot
                }
            });
            holder.mTvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time, and marking it first means the
                    // listener sees the bean already followed.
                    markFollowed(position);
                    clickListener.onFollowClick(bean,position);
                    if (dotListener != null)
                        dotListener.onFollowClick(bean);//dot
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public PlatFollowRecomBean getItem(int position) {
        return items.get(position);
    }


    /**
     * The constructor calls ButterKnife.inject, which fills these package-private fields through
     * the generated injector.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_avatar)
        SimpleDraweeView mIvAvatar;

        @InjectView(R.id.tv_name)
        TextView mTvName;

        @InjectView(R.id.tv_category)
        TextView mTvCategory;

        @InjectView(R.id.tv_desc)
        TextView mTvDesc;

        @InjectView(R.id.tv_follow)
        TextView mTvFollow;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
