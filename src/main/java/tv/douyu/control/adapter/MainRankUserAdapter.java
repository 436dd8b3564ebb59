/*
 * Fills each row of a contribution ranking list from a MainRankBean. The row's views are found
 * once through the ViewHolder, kept in the row view's tag, and reused when the list hands back a
 * recycled view. Every bind loads the level and avatar images and writes the name, rank and
 * formatted gold. It then picks a period label from rankType and an up, down or balance arrow from
 * the status, and shows or hides the noble badge.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.module.base.model.NobleSymbolBean;
import com.dy.live.utils.CommonUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.NobleManager;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.view.view.CustomImageView;

public class MainRankUserAdapter extends BaseListAdapter<MainRankBean> {

    private Context context;
    /**
     * Same list handed to the base adapter; getView reads each row from it by position.
     */
    private List<MainRankBean> beans;
    /**
     * Chooses the contribution label: 1 daily, 2 weekly, 3 monthly.
     */
    private int rankType;

    public MainRankUserAdapter(List<MainRankBean> list, int rankType, Context context) {
        super(list);
        this.context = context;
        this.beans = list;
        this.rankType = rankType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // On a row's first use, inflates against parent without attaching, builds the holder
            // once and keeps it in the tag so later binds skip the view lookups.
            convertView = getInflater(context).inflate(R.layout.main_rank_user_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MainRankBean bean = beans.get(position);
        ImageLoader.getInstance().loadImage(holder.img_level, bean.getLevelIcon());
        ImageLoader.getInstance().loadImage(holder.img_avatar, bean.getAvatar());
        holder.tv_name.setText(bean.getName());
        // The displayed rank is offset by four: position 0 shows 4 and position 6 shows 10.
        holder.tv_rank.setText(String.valueOf(position + 4));
        holder.tv_gold.setText(CommonUtils.formatCount(bean.getGx()));
        // There is no default branch, so for any rankType other than 1 to 3 the label keeps
        // whatever text the inflated or recycled view already had.
        switch (rankType) {
            case 1:
                holder.tv_gold_name.setText("日贡献：");
                break;
            case 2:
                holder.tv_gold_name.setText("周贡献：");
                break;
            case 3:
                holder.tv_gold_name.setText("月贡献：");
                break;

        }

        // Any status other than the up or down constant, null included, falls through to the
        // balance icon.
        if (TextUtils.equals(MainRankBean.STATUS_UP, bean.getStatu())) {
            holder.img_updown.setImageResource(R.drawable.icon_main_rank_up);
        } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, bean.getStatu())) {
            holder.img_updown.setImageResource(R.drawable.icon_main_rank_down);
        } else {
            holder.img_updown.setImageResource(R.drawable.icon_main_rank_balance);
        }
        // 设置贵族头像
        if (!TextUtils.isEmpty(bean.getNoble_lvl()) && !TextUtils.equals(bean.getNoble_lvl(), "0")) {
            // A non-empty level other than "0" is looked up for its symbol, whose third picture is
            // shown.
            NobleSymbolBean nsb = NobleManager.getInstance().getNobleSymbol(bean.getNoble_lvl());
            if (nsb != null) {
                holder.img_level_noble.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(holder.img_level_noble, nsb.getSymbolPic3());
            } else {
                // A level with no known symbol hides the badge as well.
                holder.img_level_noble.setVisibility(View.GONE);
            }

        } else {
            // A null, empty or "0" noble level hides the badge. Every branch sets visibility, so a
            // recycled row never keeps another row's badge.
            holder.img_level_noble.setVisibility(View.GONE);
        }


        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.tv_rank)
        TextView tv_rank;
        @InjectView(R.id.img_avatar)
        CustomImageView img_avatar;
        @InjectView(R.id.img_level)
        CustomImageView img_level;
        @InjectView(com.evmeto.bridge.R.id.tv_name)
        TextView tv_name;
        @InjectView(com.evmeto.bridge.R.id.tv_gold)
        TextView tv_gold;
        @InjectView(R.id.tv_gold_name)
        TextView tv_gold_name;
        @InjectView(R.id.img_updown)
        ImageView img_updown;
        @InjectView(R.id.img_level_noble)
        CustomImageView img_level_noble;


        /**
         * ButterKnife.inject assigns each annotated field from the row view by its id.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
