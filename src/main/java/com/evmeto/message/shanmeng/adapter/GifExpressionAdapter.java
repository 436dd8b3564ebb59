/*
 * Shows a scrolling row of animated GIF expressions from search results and hands a chosen one's
 * local file path to a listener. setData swaps in a list of SMSearchBean.DataEntity and refreshes
 * the view. Each bind loads the item's origin GIF URL through Glide into a target kept on the view
 * holder and starts any GifDrawable. When the load finishes it saves a file named after the URL's
 * last path segment. A click reaches the listener only once a file of that name exists in the
 * expression folder.
 */
package com.evmeto.message.shanmeng.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.shanmeng.bean.SMSearchBean;
import com.evmeto.message.utils.GifImageFileUtils;
import com.evmeto.message.utils.IMFileUtil;
import com.evmeto.message.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GifExpressionAdapter extends RecyclerView.Adapter<GifExpressionAdapter.GifExpressionViewHolder> {

    private Context context;
    /**
     * Starts empty, and setData may replace it with null; getItemCount and setData both allow for
     * that.
     */
    private List<SMSearchBean.DataEntity> list = new ArrayList<>();

    public GifExpressionAdapter(Context context) {
        this.context = context;
    }

    /**
     * The adapter keeps the caller's list, not a copy. clear() therefore empties a different,
     * previously passed list before the new one replaces it. A null list shows as zero items.
     */
    public void setData(List<SMSearchBean.DataEntity> list){
        if (this.list != null && this.list != list) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public GifExpressionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.im_item_gif_landscape, parent, false);
        return new GifExpressionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GifExpressionViewHolder holder, int position) {
        // The file name is the text after the last "/", so "a/b/c.gif" gives "c.gif". A URL with
        // no "/" gives index -1 + 1 = 0, and the whole URL becomes the name.
        final String url = list.get(position).getOrigin().getGif();
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        final String filePath = IMFileUtil.getExpressionFoldPath() + File.separator + "/" + fileName;

        // Cancels the request left from this holder's earlier bind, so a recycled view does not
        // get an older item's image. Both calls use MessageApplication.context, not the adapter's
        // context.
        GlideApp.with(MessageApplication.context).clear(holder.gifTarget);
        // Keeping the target lets the next bind of this holder clear it.
        holder.gifTarget = GlideApp.with(MessageApplication.context)
                .load(url)
                .placeholder(R.drawable.im_gif_place)
                .error(R.drawable.im_gif_place)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .priority(Priority.HIGH)//加载的优先级
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        holder.iv_gif_item.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        holder.iv_gif_item.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                        holder.iv_gif_item.setImageDrawable(resource);
                        // The drawable just set is the same resource, so the cast holds. A
                        // GifDrawable only animates after start().
                        if (resource instanceof GifDrawable){
                            GifDrawable gifDrawable = (GifDrawable) holder.iv_gif_item.getDrawable();
                            gifDrawable.start();
                        }
                        // The name passed here matches fileName, which the click handler checks
                        // for under the expression folder.
                        GifImageFileUtils.saveBitmapToFile(url, url.substring(url.lastIndexOf("/") + 1, url.length()));
                    }
                });

        holder.iv_gif_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before that file exists, or with no listener set, do nothing. The listener
                // receives the local path, not the URL.
                if (onItemClickListener != null && new File(filePath).exists()) {
                    onItemClickListener.onItemClick(filePath);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class GifExpressionViewHolder extends RecyclerView.ViewHolder {
        RoundImageView iv_gif_item;
        /**
         * The last Glide target for this holder, or null before its first bind.
         */
        SimpleTarget<Drawable> gifTarget;

        public GifExpressionViewHolder(View view) {
            super(view);
            iv_gif_item = (RoundImageView) view.findViewById(R.id.iv_gif_item);
        }
    }

    /**
     * May stay null, and then clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String gifUrl);
    }

}
