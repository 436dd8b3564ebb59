/*
 * Grid adapter for gifts bought with points. getView reuses the recycled cell or inflates a new
 * one, then bindView fills it from the RoomPointsGift at that position. Each cell shows a preview
 * image, a price, a stock count, a title and a fan icon. The title is one span: an anchor or
 * official badge image, a space, then the gift name, assembled by buildBadgePrefix.
 */
package tv.douyu.scoreconversion.model.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import tv.douyu.control.adapter.BaseGridAdapter;
import com.evmeto.module.search.control.adapter.ViewHolder;
import tv.douyu.scoreconversion.api.jsonbean.RoomPointsGift;
import tv.douyu.view.helper.span.RichTextBuilder;
import tv.douyu.view.view.CustomImageView;

public class PointsGiftGridAdpater extends BaseGridAdapter<RoomPointsGift> {

    public PointsGiftGridAdpater(List<RoomPointsGift> dataList) {
        super(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the item's layout params resolve
            // against the grid while leaving attachment to the grid itself.
            view = getInflater(parent.getContext()).inflate(R.layout.item_room_points_gift, parent, false);
        } else {
            view = convertView;
        }

        bindView(view, position);
        return view;
    }

    @Override
    public void bindView(View view, int position) {
        RoomPointsGift item = getItem(position);
        Context context = view.getContext();
        CustomImageView previewIv = (CustomImageView) ViewHolder.get(view, R.id.preview_iv);
        TextView giftTitleTV = (TextView) ViewHolder.get(view, R.id.gift_title);
        TextView priceTv = (TextView) ViewHolder.get(view, R.id.price);
        TextView countTv = (TextView) ViewHolder.get(view, R.id.count);
        View fansIcon = ViewHolder.get(view, R.id.fans_icon);
        // A new hierarchy is built on every bind. The same loading drawable serves as placeholder
        // and failure image, both stretched with FIT_XY, and corners are rounded by 2dp converted
        // to pixels.
        GenericDraweeHierarchy draweeHierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.image_points_gift_loading), ScalingUtils.ScaleType.FIT_XY)
                .setRoundingParams(RoundingParams.fromCornersRadius(DYDensityUtils.dip2px(2f)))
                .setFailureImage(ContextCompat.getDrawable(context, R.drawable.image_points_gift_loading), ScalingUtils.ScaleType.FIT_XY)
                .build();
        previewIv.setHierarchy(draweeHierarchy);
        // The hierarchy is set before the URI so the placeholder shows while the picture loads.
        previewIv.setImageURI(item.getPic());
        // Point cost and remaining stock are passed as format arguments to their string resources.
        priceTv.setText(context.getString(R.string.room_point_gift_price, item.getPoint()));
        countTv.setText(context.getString(R.string.room_point_gift_stock, item.getRemainNumber()));
        RichTextBuilder spanBuilder = buildBadgePrefix(context, item);
        // The cast picks the CharSequence overload of append for the name.
        spanBuilder.append((CharSequence) item.getName());
        giftTitleTV.setText(spanBuilder.build());
        // Visibility is set on every bind in both directions, so a recycled cell never keeps a fan
        // icon left over from another gift.
        fansIcon.setVisibility(item.isFansGift() ? View.VISIBLE : View.GONE);
    }

    private RichTextBuilder buildBadgePrefix(Context context, RoomPointsGift item) {
        RichTextBuilder spanBuilder = new RichTextBuilder(context);
        if (item.isAnchorGift()) {
            spanBuilder.appendImage(R.drawable.gift_anchor, 1);
        } else {
            spanBuilder.appendImage(R.drawable.gift_official, 1);
        }
        // The space keeps the badge image apart from the gift name.
        spanBuilder.append((CharSequence) " ");
        return spanBuilder;
    }
}
