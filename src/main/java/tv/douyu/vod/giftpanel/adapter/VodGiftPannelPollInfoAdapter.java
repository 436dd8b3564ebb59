/*
 * Shows gift banner entries in a RecyclerView that appears endless: the adapter reports
 * Integer.MAX_VALUE items and maps each position back onto the banner list with a modulo, so the
 * list repeats in a loop. Each bound row loads the sender avatar and gift icon, fills the sender,
 * receiver and gift-count text, and styles padding and text colors from the highlight flag fixed
 * at construction.
 */
package tv.douyu.vod.giftpanel.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VodGiftBannerInfo;
import tv.douyu.view.view.CustomImageView;

/**
 * Class: 礼物面板 轮询信息Banner适配器，轮询信息一遍的循环实现
 */
public class VodGiftPannelPollInfoAdapter extends RecyclerView.Adapter<VodGiftPannelPollInfoAdapter.ViewHolder> {
    /**
     * Read on every bind and never modified here; it must hold at least one entry before any row
     * is bound, because its size is the divisor in onBindViewHolder.
     */
    private List<VodGiftBannerInfo> banners;
    private Context context;
    /**
     * Fixed for the adapter's lifetime; picks the right padding (30 vs 40 dp) and the color set
     * for every row.
     */
    private boolean highlight;

    public VodGiftPannelPollInfoAdapter(Context context, List<VodGiftBannerInfo> banners, boolean highlight) {
        this.context = context;
        this.banners = banners;
        this.highlight = highlight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.vod_gift_pannel_banner_item, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Folds the huge adapter position onto the real list, e.g. with 3 banners position 7 gives
        // 7 % 3 = 1, the second banner, so the sequence repeats forever.
        final int truePos = position % banners.size();
        final VodGiftBannerInfo model = banners.get(truePos);
        ImageLoader.getInstance().loadImage(holder.avatar, model.getAvatar());
        ImageLoader.getInstance().loadImage(holder.giftImage, model.getGiftIcon());
        holder.senderName.setText(model.getNickName());
        holder.receiverName.setText(model.getAuthorName());
        // The format string receives the gift count first and the gift name second.
        holder.giftInfo.setText(context.getString(R.string.give_away_count, model.getGiftCount(), model.getGiftName()));
        holder.rootView.setPadding(0, 0, DYDensityUtils.dip2px(highlight ? 30 : 40), 0);
        // Both branches set the same three text colors, so a recycled holder never keeps colors
        // from an earlier bind.
        if (highlight){
            holder.senderName.setTextColor(Color.parseColor("#FBFE1D"));
            holder.receiverName.setTextColor(Color.parseColor("#FBFE1D"));
            holder.sendButton.setTextColor(ContextCompat.getColor(context, R.color.fc_08));

        }else{
            holder.senderName.setTextColor(ContextCompat.getColor(context, R.color.fc_08));
            holder.receiverName.setTextColor(ContextCompat.getColor(context, R.color.fc_08));
            holder.sendButton.setTextColor(ContextCompat.getColor(context, R.color.fc_07));
        }

    }

    @Override
    public int getItemCount() {
        // Reporting the maximum int keeps the list from reaching an end; the modulo in
        // onBindViewHolder supplies the repeating content.
        return Integer.MAX_VALUE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CustomImageView avatar;
        CustomImageView giftImage;
        TextView giftInfo;
        TextView senderName;
        TextView receiverName;
        LinearLayout rootView;
        TextView sendButton;

        /**
         * Looks up each child view once per inflated row so binds do not search the tree again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // The avatar id comes from a different R class than the other ids.
            avatar = (CustomImageView) itemView.findViewById(com.evmeto.bridge.R.id.avatar);
            giftImage = (CustomImageView) itemView.findViewById(R.id.gift_iamge);
            giftInfo = (TextView) itemView.findViewById(R.id.gift_info);
            senderName = (TextView) itemView.findViewById(R.id.sender_name);
            receiverName = (TextView) itemView.findViewById(R.id.receiver_name);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootview);
            sendButton = (TextView) itemView.findViewById(R.id.send);
        }
    }
}
