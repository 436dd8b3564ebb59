/*
 * Binds video detail items into one shared item layout, in two shapes chosen from each item's
 * vertical flag. When a holder is created, onHolderCreated makes the cover half the screen wide
 * with a 3:4 or 5:3 frame, sets the bottom shadow height, and installs matching placeholder and
 * failure images; getItemType supplies the type that selects that branch. Each later bind in
 * convert fills the cover, mask, title, avatar, auth badge, author name and play count, and
 * attaches click listeners carrying the position. The screen width is read once in the constructor
 * and reused for every holder.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class VideoFollowAdapter extends BaseAdapter<VodDetailBean>{

    /**
     * Type values returned by getItemType and switched on in both onHolderCreated and convert.
     */
    public static final int TYPE_VERTICAL = 1;
    public static final int TYPE_HORIZONTAL = 2;

    private Context context;
    /**
     * Captured once at construction, so every holder made later is sized from this same width even
     * if the screen width changes afterwards.
     */
    private int screenWidth;

    public VideoFollowAdapter(List<VodDetailBean> data, Context context) {
        super(data);
        this.context = context;
        this.screenWidth = DYWindowUtils.getScreenWidth();
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
        // Sizing and the drawee hierarchy are set here, once per holder rather than on every bind,
        // so they depend only on the view type and not on the item.
        switch (viewType) {
            case TYPE_VERTICAL: {
                SimpleDraweeView coverSDV = holder.getView(R.id.iv_video_picture);
                // Both shapes are half the screen wide, and the height follows the aspect ratio:
                // on a 1080 px screen the cover is 540 wide and 540 / 3 * 4 = 720 tall.
                int itemWidth = screenWidth / 2;
                ConstraintLayout.LayoutParams insDszLayoutParams = (ConstraintLayout.LayoutParams) coverSDV.getLayoutParams();
                insDszLayoutParams.width = itemWidth;
                insDszLayoutParams.height = (int) (itemWidth / 3f * 4);
                coverSDV.setLayoutParams(insDszLayoutParams);

                View shadowView = holder.getView(R.id.bottom_shadow_view);
                ConstraintLayout.LayoutParams shadowViewParams = (ConstraintLayout.LayoutParams) shadowView.getLayoutParams();
                // A zero width in ConstraintLayout means match constraints, so the shadow's width
                // is set by its constraints.
                shadowViewParams.width = 0;
                shadowViewParams.height = DYDensityUtils.dip2px(80f);

                // Placeholder and failure drawables are stretched with FIT_XY to fill the cover's
                // frame, whatever their own proportions.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(R.drawable.cmm_image_loading_4_3, ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(R.drawable.cmm_image_error_4_3, ScalingUtils.ScaleType.FIT_XY)
                        .build();
                coverSDV.setHierarchy(hierarchy);
                break;
            }
            case TYPE_HORIZONTAL: {
                SimpleDraweeView coverSDV = holder.getView(R.id.iv_video_picture);
                // On a 1080 px screen this is again 540 wide, but 540 / 5 * 3 = 324 tall.
                int itemWidth = screenWidth / 2;
                ConstraintLayout.LayoutParams insDszLayoutParams = (ConstraintLayout.LayoutParams) coverSDV.getLayoutParams();
                insDszLayoutParams.width = itemWidth;
                insDszLayoutParams.height = (int) (itemWidth / 5f * 3);
                coverSDV.setLayoutParams(insDszLayoutParams);

                View shadowView = holder.getView(R.id.bottom_shadow_view);
                ConstraintLayout.LayoutParams shadowViewParams = (ConstraintLayout.LayoutParams) shadowView.getLayoutParams();
                shadowViewParams.width = 0;
                // The shadow is shorter than in the vertical case, 50 dp against 80 dp, to match
                // the lower cover.
                shadowViewParams.height = DYDensityUtils.dip2px(50f);

                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(R.drawable.cmm_image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(R.drawable.cmm_image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .build();
                coverSDV.setHierarchy(hierarchy);
                break;
            }
        }
    }

    @Override
    protected int getItemType(int position) {
        // The type comes from the vertical flag alone, so it agrees with the isVertical check that
        // convert uses to pick the cover source.
        if (getItem(position).isVertical()) {
            return TYPE_VERTICAL;
        } else {
            return TYPE_HORIZONTAL;
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_vod_home_video_new;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, VodDetailBean data) {
        // Both types share one binding; only the cover source differs, and it is decided again
        // from isVertical below.
        switch (getItemViewType(position)) {
            case TYPE_VERTICAL:
            case TYPE_HORIZONTAL: {
                SimpleDraweeView coverSDV = holder.getView(R.id.iv_video_picture);
                // Vertical items prefer the thumbnail and fall back to the cover when the
                // thumbnail is null or empty; horizontal items always use the cover.
                if (data.isVertical()) {
                    if (TextUtils.isEmpty(data.getVideoThumb())) {
                        coverSDV.setImageURI(data.getVideoCover());
                    } else {
                        coverSDV.setImageURI(data.getVideoThumb());
                    }
                } else {
                    coverSDV.setImageURI(data.getVideoCover());
                }

                ImageView ivMask = holder.getView(com.evmeto.yuba.R.id.iv_cover);
                // Visibility is set in both branches because a reused holder keeps whatever state
                // the previous item left on it.
                if(data.isFirst()){
                    ivMask.setVisibility(View.VISIBLE);
                }else {
                    ivMask.setVisibility(View.GONE);
                }


                TextView tvTitle = holder.getView(com.evmeto.bridge.R.id.tv_title);
                tvTitle.setText(data.getDisplayTitleContent());

                SimpleDraweeView authorAvatar = holder.getView(R.id.iv_author_avatar);
                authorAvatar.setImageURI(data.getOwnerAvatar());
                // The listener is built from the position at bind time, so it is replaced on every
                // bind instead of keeping a stale position.
                authorAvatar.setOnClickListener(new AdapterItemClickListener(position, holder));

                ImageView ivAuth = holder.getView(R.id.iv_auth);
                String authType = data.getAuthType();
                // Auth type "1" and "2" pick different badge icons; any other value, including
                // null, hides the badge.
                if (TextUtils.equals(authType, "1")) {
                    ivAuth.setImageResource(R.drawable.icon_vod_auth_official);
                    ivAuth.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(authType, "2")) {
                    ivAuth.setImageResource(R.drawable.icon_vod_auth_media);
                    ivAuth.setVisibility(View.VISIBLE);
                } else {
                    ivAuth.setVisibility(View.GONE);
                }

                TextView tvAuthorName = holder.getView(R.id.tv_author_name);
                tvAuthorName.setText(data.getNickName());
                TextView tvPlayCount = holder.getView(R.id.tv_play_count);
                tvPlayCount.setText(data.getPlayCountString());

                holder.itemView.setOnClickListener(new AdapterItemClickListener(position, holder));
            }
            break;
        }
    }
}
