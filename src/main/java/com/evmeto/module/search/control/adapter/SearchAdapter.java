/*
 * Binds SearchRoomBean entries to the room cards of a grid. getView inflates a card only when no
 * view is given for reuse and passes it to bindItem. bindItem sizes the cover, fills title,
 * nickname and viewer count, picks a live-type badge and loads the cover with styling that depends
 * on whether the stream is vertical. A null bean leaves the card as it was.
 */
package com.evmeto.module.search.control.adapter;

import tv.douyu.view.fragment.newsearch.adapter.BaseGridAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchRoomBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import tv.douyu.view.view.CustomImageView;

/**
 * 主播列表
 */
public class SearchAdapter extends BaseGridAdapter<SearchRoomBean>{

    public SearchAdapter(List<SearchRoomBean> list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.search_view_reco_room_item, null);
        }
        bindItem(convertView, position);
        return convertView;
    }

    @Override
    public void bindItem(View convertView, int position) {
        final SearchRoomBean bean = getItem(position);
        if (null != bean) {
            TextView iconFag = (TextView) ViewHolder.get(convertView, R.id.icon_flag);
            TextView mobileFag = (TextView) ViewHolder.get(convertView, R.id.mobile_flag_txt);
            ImageView ivLiveTyp = (ImageView) ViewHolder.get(convertView, R.id.iv_live_type);
            TextView title = (TextView) ViewHolder.get(convertView, R.id.room_name);
            TextView name = (TextView) ViewHolder.get(convertView, R.id.author);
            TextView online = (TextView) ViewHolder.get(convertView, R.id.online);
            CustomImageView imageView = (CustomImageView) ViewHolder.get(convertView, R.id.preview_iv);

            // The cover width is the screen width minus three 5 dp gaps, halved, and its height is
            // 3/5 of that width; for example a 1080 px screen where 5 dp is 15 px gives (1080 -
            // 45) / 2 = 517 px wide and 517 * 3 / 5 = 310 px high.
            int widthPx = DYWindowUtils.getScreenWidth();
            imageView.getLayoutParams().width = (widthPx - DYDensityUtils.dip2px(5) * 3) / 2;
            imageView.getLayoutParams().height = (imageView.getLayoutParams().width * 3) / 5;

            // A non-empty getNoRed value takes the place of the room name as the title.
            if (!TextUtils.isEmpty(bean.getNoRed())) {
                title.setText(bean.getNoRed());
            } else {
                title.setText(bean.getRoomName());
            }

            name.setText(bean.getNickName());
            // The viewer count comes straight from the public hn field, shortened by
            // formatLargeNumber.
            online.setText(DYNumberUtils.formatLargeNumber(bean.hn));
            int verticalScr = bean.getIsVertical();

            //显示外链直播状态
            if (DYNumberUtils.isInteger(bean.getIsOutLive()) && !TextUtils.equals(bean.getIsOutLive(), SearchRoomBean.KEY_NOT_OUT_LIVE)){
                // The out-link badge shows whenever getIsOutLive is an integer string other than
                // KEY_NOT_OUT_LIVE, and this test runs before the live flag, so it wins when both
                // apply.
                ivLiveTyp.setVisibility(View.VISIBLE);
                ivLiveTyp.setImageResource(R.drawable.icon_out_live);
                //正常直播状态
            }else if (1 == bean.getIsLive()) {
                // A live room's badge is the audio icon for room type "1"; for type "0" it is the
                // mobile icon when the vertical flag is 1 and the PC icon otherwise.
                ivLiveTyp.setVisibility(View.VISIBLE);
                if (TextUtils.equals(bean.getRoomType(), "1")) {
                    ivLiveTyp.setImageResource(R.drawable.icon_type_audio_live);
                } else if (TextUtils.equals(bean.getRoomType(), "0")) {
                    if (verticalScr == 1) {
                        ivLiveTyp.setImageResource(R.drawable.cmm_live_type_mobile);
                    } else {
                        ivLiveTyp.setImageResource(R.drawable.cmm_live_type_pc);
                    }
                }
            } else {
                // Rooms that are neither out-link nor live have the badge removed from layout.
                ivLiveTyp.setVisibility(View.GONE);
            }
            // A new hierarchy is built on every bind; both styles round the corners by
            // image_radius and use the 5:3 placeholder and error images, differing only in scale
            // type and image source.
            GenericDraweeHierarchy hierarchy = null;
            //竖屏封面
            if (verticalScr == 1) {
                hierarchy = new GenericDraweeHierarchyBuilder(DYEnvConfig.application.getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(DYEnvConfig.application
                                .getResources().getDimension(R.dimen.image_radius)))
                        .setPlaceholderImage(R.drawable.cmm_image_loading_5_3, ScalingUtils.ScaleType.CENTER_CROP)
                        .setFailureImage(R.drawable.cmm_image_error_5_3, ScalingUtils.ScaleType.CENTER_CROP)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                imageView.setHierarchy(hierarchy);
                // Vertical streams load getVerticalSrc, cropped with CENTER_CROP to fill the fixed
                // 5:3 frame.
                imageView.setImageURI(bean.getVerticalSrc());
            } else {
                hierarchy = new GenericDraweeHierarchyBuilder(DYEnvConfig.application.getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(DYEnvConfig.application
                                .getResources().getDimension(R.dimen.image_radius)))
                        .setPlaceholderImage(R.drawable.cmm_image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(R.drawable.cmm_image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build();
                imageView.setHierarchy(hierarchy);
                // Other streams load getRoomSrc, stretched with FIT_XY to the frame.
                imageView.setImageURI(bean.getRoomSrc());
            }

            // Even positions get 5 dp padding on the left and odd positions on the right, which
            // with the half-width covers above puts the padding on the screen-edge side of each
            // card.
            if (position % 2 == 0) {
                convertView.setPadding(DYDensityUtils.dip2px(5), 0, 0, 0);
            } else {
                convertView.setPadding(0, 0, DYDensityUtils.dip2px(5), 0);
            }
        }
    }
}
