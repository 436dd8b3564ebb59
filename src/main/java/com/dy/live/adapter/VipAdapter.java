/*
 * Shows each rank entry as a circular avatar, 30 dp square with a 5 dp right margin, built in code
 * rather than inflated. The image URL comes from AvatarUrlManager using the entry's avatar and
 * uid, and the app's ImageLoader loads it. Each bind installs a fresh click listener that captures
 * that row's entry, so a recycled view reports the user it now shows.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import douyu.domain.extension.ImageLoader;

/**
 * Round avatars of the room's day-rank users on the anchor's live screens; a tap hands the user's
 * rank entry to the listener.
 */
public class VipAdapter extends RecyclerView.Adapter<VipAdapter.VipHolder> {

    /**
     * Views are created with this stored context, not the parent's.
     */
    private final Context context;
    private List<RankBean> data;
    private vipAdapterListener listener;

    public VipAdapter(Context context, List<RankBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(vipAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws every avatar; null shows none.
     */
    public void setData(List<RankBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public VipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView avatar = new SimpleDraweeView(context);
        // dip2px turns 30 dp into pixels for the current screen density, so the avatar size holds
        // across screens.
        int size = DYDensityUtils.dip2px(30);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = DYDensityUtils.dip2px(5);
        avatar.setLayoutParams(params);
        // Circle rounding is set once on the view's drawee hierarchy, so a rebind only swaps the
        // image.
        avatar.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        return new VipHolder(avatar);
    }

    @Override
    public void onBindViewHolder(VipHolder holder, int position) {
        final RankBean bean = data.get(position);
        ImageLoader.getInstance().loadImage(holder.avatar, AvatarUrlManager.getAvatarUrl(bean.getAvatar(), bean.getUid()));
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener != null) {
                    listener.onVipItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero avatars.
        return data == null ? 0 : data.size();
    }

    static class VipHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;

        VipHolder(SimpleDraweeView avatar) {
            super(avatar);
            this.avatar = avatar;
        }
    }

    public interface vipAdapterListener {
        void onVipItemClick(RankBean rankBean);
    }
}
