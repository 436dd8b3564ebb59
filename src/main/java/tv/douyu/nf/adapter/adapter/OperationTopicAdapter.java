/*
 * Binds video detail items into cover cards whose shape depends on orientation: getItemType
 * returns TYPE_VERTICAL or TYPE_HORIZONTAL from isVertical. onHolderCreated uses that type once
 * per holder to size the cover and give it matching placeholder, failure and rounded-corner
 * settings, while all items share one layout. convert then fills the cover, title, play count,
 * author avatar, name, verification icon and topic name on every bind. Clicks on the topic name
 * and the author block are registered on each holder for handling outside this class.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class OperationTopicAdapter extends BaseAdapter<VideoDetailsBean> {

    /**
     * Item types returned by getItemType and received as viewType in onHolderCreated.
     */
    public static final int TYPE_VERTICAL = 1;

    public static final int TYPE_HORIZONTAL = 2;

    private Context context;
    // 屏幕宽度
    private int screenWidth;

    public OperationTopicAdapter(Context context, List<VideoDetailsBean> dataList) {
        super(dataList);
        this.context = context;
        // Screen width is read once here, so card sizes computed later reflect the width at
        // construction.
        screenWidth = DYWindowUtils.getScreenWidth();
    }

    @Override
    protected int getLayoutId(int position) {
        // Every item uses the same layout; vertical and horizontal cards differ only in the cover
        // setup done in onHolderCreated.
        return R.layout.item_operation_topic_video;
    }

    @Override
    protected int getItemType(int position) {
        return getItem(position).isVertical() ? TYPE_VERTICAL : TYPE_HORIZONTAL;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {
        switch (viewType) {
            case TYPE_VERTICAL:
                SimpleDraweeView ivCover = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
                // Two cards share the screen width with 15 dp taken out, and vertical covers are
                // 3:4. At a 1080 px screen with 15 dp = 45 px: width (1080 - 45) / 2 = 517, height
                // (int)(517 / 3 * 4) = 689.
                int width = (screenWidth - DYDensityUtils.dip2px(15.0f)) / 2;
                // The cast requires the cover's parent in the layout to be a FrameLayout.
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
                params1.width = width;
                params1.height = (int)(width / 3.0f * 4.0f);
                ivCover.setLayoutParams(params1);
                GenericDraweeHierarchy fifthHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_loading_16_9))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_error_16_9))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DYDensityUtils.dip2px(4.0f)))
                        .build();
                ivCover.setHierarchy(fifthHierarchy);
                break;

            case TYPE_HORIZONTAL:
                SimpleDraweeView ivCoverH = (SimpleDraweeView) holder.getView(R.id.iv_video_picture);
                int widthH = (screenWidth - DYDensityUtils.dip2px(15.0f)) / 2;
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) ivCoverH.getLayoutParams();
                params2.width = widthH;
                // Horizontal covers are 5:3; with the same 517 px width the height is (int)(517 /
                // 5 * 3) = 310.
                params2.height = (int)(widthH / 5.0f * 3.0f);
                ivCoverH.setLayoutParams(params2);
                // Uses the 5:3 loading and error drawables with the same 4 dp corner radius.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_loading_5_3))
                        .setFailureImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_error_5_3))
                        .setRoundingParams(RoundingParams.fromCornersRadius(DYDensityUtils.dip2px(4.0f)))
                        .build();
                ivCoverH.setHierarchy(hierarchy);
                break;
        }

        // Registered for both types, after the switch.
        holder.addOnClickListener(R.id.tv_topic_name);
        holder.addOnClickListener(R.id.author_layout);
    }

    /**
     * Clients should use this in order to determine if this adapter hasItems or not
     *
     * @return true if this adapter include at least one element, false else
     */
    public boolean hasItems() {
        return getData().size() > 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, VideoDetailsBean item) {
        SimpleDraweeView cover = (SimpleDraweeView) helper.getView(R.id.iv_video_picture);
        // Vertical items prefer the vertical cover and fall back to the regular cover when it is
        // empty; horizontal items always use the regular cover.
        if (item.isVertical()) {
            if (TextUtils.isEmpty(item.getVideoVerticalCover())) {
                cover.setImageURI(item.getVideoCover());
            } else {
                cover.setImageURI(item.getVideoVerticalCover());
            }
        } else {
            cover.setImageURI(item.getVideoCover());
        }

        TextView title = (TextView)helper.getView(com.evmeto.bridge.R.id.tv_title);
        title.setText(DYStrUtils.decode(item.getContents()));

        TextView playNum = (TextView)helper.getView(R.id.tv_play_num);
        playNum.setText(item.getViewNum());

        SimpleDraweeView avatar = (SimpleDraweeView) helper.getView(R.id.iv_author_avatar);
        avatar.setImageURI(item.getUidAvatar());

        ImageView authIcon = (ImageView) helper.getView(R.id.iv_auth);
        String authType = item.getAuthType();
        // Auth types "1", "2" and "3" pick the official, media and personal icons; any other
        // value, null included, hides the icon.
        if (TextUtils.equals(authType, "1")) {
            authIcon.setImageResource(R.drawable.icon_vod_auth_official);
            authIcon.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(authType, "2")) {
            authIcon.setImageResource(R.drawable.icon_vod_auth_media);
            authIcon.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(authType, "3")) {
            authIcon.setImageResource(R.drawable.icon_vod_auth_personal);
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }

        TextView authorName = ((TextView)helper.getView(R.id.tv_author_name));
        authorName.setText(item.getNickName());

        TextView topicName = ((TextView)helper.getView(R.id.tv_topic_name));
        // Visibility is set in both branches so a rebound card does not keep the state of its
        // previous item.
        if (TextUtils.isEmpty(item.getCate2Name())) {
            topicName.setVisibility(View.GONE);
        } else {
            topicName.setText(item.getCate2Name());
            topicName.setVisibility(View.VISIBLE);
        }
    }
}
