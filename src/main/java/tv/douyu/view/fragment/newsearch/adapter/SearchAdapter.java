/*
 * Fills the two-column recommended-room grid. getView inflates the room item layout when no view
 * is recycled and hands off to bindItem. bindItem reads the SearchRoomBean at that position and
 * sets the cover, name, author, online count and live-type badge. The cover size comes from the
 * screen width, and the image loads through a Fresco hierarchy whose scaling depends on whether
 * the room is vertical. Even and odd positions get padding on opposite sides to form the grid's
 * outer margins.
 */
package tv.douyu.view.fragment.newsearch.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;
import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import com.evmeto.module.search.model.bean.SearchRoomBean;
import tv.douyu.view.view.CustomImageView;

public class SearchAdapter extends BaseGridAdapter<SearchRoomBean> {

    public SearchAdapter(List<SearchRoomBean> items) {
        super(items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (null == view) {
            view = View.inflate(viewGroup.getContext(), R.layout.search_view_reco_room_item, null);
        }
        bindItem(view, i);

        return view;
    }

    @Override
    public void bindItem(View view, int position) {
        SearchRoomBean bean = getItem(position);
        // A null bean leaves the recycled view showing its earlier content.
        if (bean != null) {
            TextView iconFlagTxt = (TextView) ViewHolder.get(view, R.id.icon_flag);//平台标识
            TextView mobileFlagTxt = (TextView) ViewHolder.get(view, R.id.mobile_flag_txt);

            ImageView liveTypeIv = (ImageView) ViewHolder.get(view, R.id.iv_live_type);
            TextView roomNameTxt = (TextView) ViewHolder.get(view, R.id.room_name);
            TextView nameTxt = (TextView) ViewHolder.get(view, R.id.author);
            TextView onlineTxt = (TextView) ViewHolder.get(view, R.id.online);
            CustomImageView coverImg = (CustomImageView) ViewHolder.get(view, R.id.preview_iv);

            int width = DYWindowUtils.getScreenWidth();
            // Three 5dp gaps (left, middle, right) are taken from the screen width and the rest is
            // split between two columns; at 1080px and density 3, (1080 - 15 * 3) / 2 = 517px
            // wide, and 517 * 3 / 5 = 310px high for a 5:3 cover.
            coverImg.getLayoutParams().width = (width - DYDensityUtils.dip2px(5) * 3) / 2;
            coverImg.getLayoutParams().height = coverImg.getLayoutParams().width * 3 / 5;

            // getNoRed is preferred when non-empty; otherwise the plain room name is shown.
            if (!TextUtils.isEmpty(bean.getNoRed())) {
                roomNameTxt.setText(bean.getNoRed());
            } else {
                roomNameTxt.setText(bean.getRoomName());
            }

            nameTxt.setText(bean.getNickName());
            onlineTxt.setText(DYNumberUtils.formatOnlineNumber(bean.hn));

            int isVertical = bean.getIsVertical();

            // The badge shows only when isLive is 1, with the mobile icon when isVertical is 1 and
            // the PC icon otherwise.
            if (1 == bean.getIsLive()) {
                liveTypeIv.setVisibility(View.VISIBLE);
                if (isVertical == 1) {
                    liveTypeIv.setImageResource(R.drawable.cmm_live_type_mobile);
                } else {
                    liveTypeIv.setImageResource(R.drawable.cmm_live_type_pc);
                }
            } else {
                liveTypeIv.setVisibility(View.GONE);
            }

            // Vertical rooms use the vertical cover cropped to fill, others the room cover
            // stretched with FIT_XY; a fresh hierarchy on each bind lets a recycled view switch
            // between the two scalings.
            if (isVertical == 1) {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(DYEnvConfig.application.getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(DYEnvConfig.application.getResources().getDimension(R.dimen.image_radius)))
                        .setPlaceholderImage(R.drawable.cmm_image_loading_5_3, ScalingUtils.ScaleType.CENTER_CROP)
                        .setFailureImage(R.drawable.cmm_image_error_5_3, ScalingUtils.ScaleType.CENTER_CROP)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build();

                coverImg.setHierarchy(hierarchy);
                coverImg.setImageURI(bean.getVerticalSrc());
            } else {
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(DYEnvConfig.application.getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(DYEnvConfig.application.getResources().getDimension(R.dimen.image_radius)))
                        .setPlaceholderImage(R.drawable.cmm_image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(R.drawable.cmm_image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build();
                coverImg.setHierarchy(hierarchy);
                coverImg.setImageURI(bean.getRoomSrc());
            }

            // Even positions sit in the left column and get the 5dp outer gap on the left, odd
            // ones on the right; this holds only for two columns.
            if (position % 2 == 0) {
                view.setPadding(DYDensityUtils.dip2px(5), 0, 0, 0);
            } else {
                view.setPadding(0, 0, DYDensityUtils.dip2px(5), 0);
            }
        }
    }
}
