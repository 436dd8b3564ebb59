/*
 * Binds one recommended-group card in a horizontal list, showing the name, the description, the
 * post and follower counts each after a fixed label prefix, and the avatar loaded into a
 * SimpleDraweeView.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.SquareHeaderBean;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The counts arrive as preformatted strings (postNumStr, fansNumStr) and are shown as given. Taps
 * are handled by the hosting adapter's click listener in YubaRecItem, which receives the
 * GroupRecommend object.
 */
public class YubaRecChildItem extends MultiItemView<SquareHeaderBean.GroupRecommend> {
    private Context mContext;
    private BaseItemMultiClickListener mBaseItemMultiClickListener;

    public YubaRecChildItem(Context context) {
        this.mContext = context;
    }

    public void setBaseItemMultiClickListener(BaseItemMultiClickListener baseItemMultiClickListener) {
        this.mBaseItemMultiClickListener = baseItemMultiClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_rec_child_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SquareHeaderBean.GroupRecommend item, int position) {
        holder.setText(R.id.title, item.groupName);
        holder.setText(R.id.content, item.describe);
        holder.setText(R.id.post_num, "帖子：" + item.postNumStr);
        holder.setText(R.id.fans_num, "关注：" + item.fansNumStr);
        ((SimpleDraweeView) holder.getView(R.id.group_icon)).setImageURI(item.avatar);
    }

}
