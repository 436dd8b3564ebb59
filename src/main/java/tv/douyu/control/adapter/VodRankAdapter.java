/*
 * Binds rank list rows with name, contribution, a rank label, avatar and level icon. The level
 * icon URL comes from RankInfoManager by user level, and the level view is cleared when no URL is
 * found. The rank label and its color are derived from the adapter position. The style chosen at
 * construction sets the name color and divider background for every row.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.model.bean.VodRankUserInfoBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class VodRankAdapter extends BaseAdapter<VodRankUserInfoBean> {

    /**
     * Fixed after construction; any value other than STYLE_PRIMARY gets the else-branch look.
     */
    private int style = STYLE_PRIMARY;

    public static final int STYLE_PRIMARY = 1;

    public static final int STYLE_SECONDARY = 2;

    public VodRankAdapter(List<VodRankUserInfoBean> data) {
        super(R.layout.item_video_rank, data);
    }

    public VodRankAdapter(List<VodRankUserInfoBean> data, int style) {
        super(R.layout.item_video_rank, data);
        this.style = style;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder baseViewHolder, int i) {

    }


    @Override
    protected int getLayoutId(int i) {
        return super.getLayoutId(i);
    }

    @Override
    protected void convert(final int position, BaseViewHolder holder, VodRankUserInfoBean data) {
        holder.setText(R.id.name, data.getName());
        holder.setText(R.id.contribution, holder.getConvertView().getResources().getString(R.string.vod_contribution, data.getContribution()));
        // The shown rank is position + 3, e.g. position 0 shows 3 and position 2 shows 5.
        holder.setText(R.id.rank, holder.getConvertView().getResources().getString(R.string.vod_rank, String.valueOf(position + 3)));

        final ImageView ivAvatar = (ImageView) holder.getView(com.evmeto.bridge.R.id.avatar);
        ImageLoader.getInstance().loadImage(ivAvatar, NetUtil.formatUrl(data.getAvatar()));

        // The manager is obtained with the row's context; its result may be empty, which the
        // branch below handles.
        String levelIconUrl = RankInfoManager.getInstance(holder.getConvertView().getContext()).getLevelIconUrl(data.getLevel());

        // With no icon URL the level view is cleared, so a recycled row does not keep the
        // previous user's icon.
        ImageView level = (ImageView) holder.getView(R.id.level);
        if (!TextUtils.isEmpty(levelIconUrl)) {
            ImageLoader.getInstance().loadImage(level, NetUtil.formatUrl((levelIconUrl)));
        } else {
            level.setImageDrawable(null);
        }

        TextView rank = (TextView) holder.getView(R.id.rank);
        Context context = holder.getConvertView().getContext();
        int color;
        // Positions 1, 2 and 3 get their own colors; position 0 and positions 4 and up fall to
        // vod_rank_six_plus.
        if (position == 1) {
            color = ContextCompat.getColor(context, R.color.vod_rank_four);
        } else if (position == 2) {
            color = ContextCompat.getColor(context, R.color.vod_rank_five);
        } else if (position == 3) {
            color = ContextCompat.getColor(context, R.color.vod_rank_six);
        } else {
            color = ContextCompat.getColor(context, R.color.vod_rank_six_plus);
        }

        // Both branches set the name color and the line background, so each row gets the full look
        // of the chosen style.
        if(style == STYLE_PRIMARY){
            holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.fc_01));
            holder.setBackgroundResource(R.id.line,R.color.white2);
        } else {
            holder.setTextColor(R.id.name, ContextCompat.getColor(context, com.evmeto.scan.R.color.white));
            holder.setBackgroundResource(R.id.line,R.color.white_transparent_20);
        }

        // The color is applied last, after the style branch, and style changes only the name and
        // line, never the rank text.
        rank.setTextColor(color);
    }
}
