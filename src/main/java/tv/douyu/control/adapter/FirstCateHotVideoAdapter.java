/*
 * Shows one row per first-level category: a clickable title bar above a grid of four video cells.
 * The cells are inflated and sized once per holder in onHolderCreated, using the screen width read
 * at construction. Each convert rebinds them, reusing a GridViewHolder kept in each cell's tag.
 * Cells beyond the video list are made invisible and shown again when a later bind fills them.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.VideoCate1HotBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class FirstCateHotVideoAdapter extends BaseAdapter<VideoCate1HotBean> {

    private Context context;

    /**
     * Read once in the constructor, so cell widths do not follow a later change in screen width.
     */
    private int screenWidth;

    public FirstCateHotVideoAdapter(Context context, List<VideoCate1HotBean> list) {
        super(list);
        this.context = context;
        screenWidth = DYWindowUtils.getScreenWidth();
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int i) {
        switch (i) {
            // The header view type gets no grid. Every other type gets its four cells added here, once
            // per holder.
            case HEADER_VIEW:
                break;
            default:
                GridLayout gridLayout = holder.getView(R.id.grid_layout);
                addGridItems(gridLayout);
                break;
        }
    }

    @Override
    protected int getItemType(int i) {
        return 0;
    }

    @Override
    protected int getLayoutId(int i) {
        return R.layout.item_first_cate_hot_video;
    }

    @Override
    protected void convert(int i, BaseViewHolder holder, VideoCate1HotBean bean) {
        // The title bar click reports the row position i through the shared item listener.
        holder.getView(R.id.layout_title).setOnClickListener(new AdapterItemClickListener(i, holder));
        ((TextView) holder.getView(com.evmeto.bridge.R.id.tv_title)).setText(bean.getCate1Name());
        GridLayout gridLayout = holder.getView(R.id.grid_layout);
        bindGridItems(i, bean.getVideoList(), gridLayout);
    }


    private void bindGridItems(int i, List<VodDetailBean> videoList, GridLayout gridLayout) {
        // Binds only as many videos as there are cells. Extra videos are ignored, and cells past
        // the end of the list are hidden.
        for (int j = 0; j < videoList.size(); j++) {
            VodDetailBean bean = videoList.get(j);
            // Only as many videos are bound as there are cells.
            if (j >= gridLayout.getChildCount()) {
                break;
            }

            View itemView = gridLayout.getChildAt(j);
            // Needed because an earlier bind with a shorter list may have hidden this cell.
            itemView.setVisibility(View.VISIBLE);
            GridViewHolder holder;
            // The first bind of a cell looks up its views and stores them in the tag; later binds
            // reuse them without searching again.
            if (itemView.getTag() == null) {
                holder = new GridViewHolder(itemView);
                holder.coverView = (SimpleDraweeView) ButterKnife.findById(itemView, R.id.iv_video_picture);
                holder.titleView = (TextView) ButterKnife.findById(itemView, com.evmeto.bridge.R.id.tv_title);
                holder.avatarView = (SimpleDraweeView) ButterKnife.findById(itemView, com.evmeto.bridge.R.id.iv_avatar);
                holder.authIcon = (ImageView) ButterKnife.findById(itemView, R.id.iv_auth);
                holder.nicknameView = (TextView) ButterKnife.findById(itemView, com.evmeto.bridge.R.id.tv_username);
                holder.playNumView = (TextView) ButterKnife.findById(itemView, R.id.tv_play_num);
                itemView.setTag(holder);
            } else {
                holder = (GridViewHolder) itemView.getTag();
            }

            // Records the cell index j, so the holder given to the click listeners tells which
            // cell was tapped. getChildIndex returns this index.
            holder.position = j;
            itemView.setOnClickListener(new AdapterItemClickListener(i, holder));
            if (bean.isVertical()) {
                String posterVUrl = bean.getVideoThumb();
                if (!TextUtils.isEmpty(posterVUrl)) {
                    holder.coverView.setImageURI(posterVUrl);
                } else {
                    String posterHUrl = bean.getVideoThumb();
                    if (!TextUtils.isEmpty(posterHUrl)) {
                        holder.coverView.setImageURI(posterHUrl);
                    }
                }
            } else {
                String posterVUrl = bean.getVideoThumb();
                if (!TextUtils.isEmpty(posterVUrl)) {
                    holder.coverView.setImageURI(posterVUrl);
                }
            }

            holder.coverView.setImageURI(bean.getVideoCover());
            holder.titleView.setText(bean.getDisplayTitleContent());
            holder.avatarView.setImageURI(bean.getOwnerAvatar());
            holder.avatarView.setOnClickListener(new AdapterItemClickListener(i, holder));
            holder.nicknameView.setText(bean.getNickName());

            String auth = bean.getAuthType();
            // Auth type "1", "2" and "3" each pick a badge icon. Any other value, including null,
            // hides the badge, so a reused cell does not keep an old one.
            if (TextUtils.equals(auth, "1")) {
                holder.authIcon.setImageResource(R.drawable.icon_vod_auth_official);
                holder.authIcon.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(auth, "2")) {
                holder.authIcon.setImageResource(R.drawable.icon_vod_auth_media);
                holder.authIcon.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(auth, "3")) {
                holder.authIcon.setImageResource(R.drawable.icon_vod_auth_personal);
                holder.authIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authIcon.setVisibility(View.GONE);
            }

            // The view count is parsed from a string and formatted before display.
            holder.playNumView.setText(DYNumberUtils.formatNumber(DYNumberUtils.parseInt(bean.getViewNum())));
        }
        // With two videos, cells 2 and 3 are made invisible. With an empty list, all four are.
        // INVISIBLE keeps their space, so the grid keeps its size.
        for (int j = videoList.size(); j < gridLayout.getChildCount(); j++) {
            gridLayout.getChildAt(j).setVisibility(View.INVISIBLE);
        }
    }

    private void addGridItems(GridLayout gridLayout) {
        int maringTop = DYDensityUtils.dip2px(3);
        int marginSide = DYDensityUtils.dip2px(1.5f);
        // Always adds exactly four cells. Each holder calls this only once, so the grid does not
        // grow when the holder is rebound.
        for (int i = 0; i < 4; i++) {
            int row = i / 2;
            // The cell is inflated without a parent; its size comes from the GridLayout params
            // given to addView below.
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_first_cate_video, null);
            SimpleDraweeView cover = (SimpleDraweeView) ButterKnife.findById(itemView, R.id.iv_video_picture);
            // Two cells share the width, and each has a left and a right margin, so four margins
            // are subtracted. For example, with a 1080 px screen and 4 px margins, (1080 - 16) / 2
            // = 532.
            int width = (screenWidth - marginSide * 4) / 2;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cover.getLayoutParams();
            layoutParams.width = width;
            // The cover is 5:3. With a width of 532 that gives 532 / 5.0 * 3 = 319.2, cast to 319.
            layoutParams.height = (int) (width / 5.0f * 3);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Only cells 2 and 3 (i / 2 == 1) get the top margin, which separates them from the
            // cells above.
            if (row != 0) {
                params.topMargin = maringTop;
            }
            params.rightMargin = marginSide;
            params.leftMargin = marginSide;
            gridLayout.addView(itemView, params);
        }
    }

    public static class GridViewHolder extends BaseViewHolder {

        /**
         * Index of this cell inside its row's grid, set on each bind.
         */
        int position;

        SimpleDraweeView coverView;

        TextView titleView;

        SimpleDraweeView avatarView;

        ImageView authIcon;

        TextView nicknameView;

        TextView playNumView;

        public GridViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns the cell index stored at bind time, not the adapter position of the row.
         */
        public int getChildIndex() {
            return position;
        }
    }
}
