/*
 * Extends HomeOutdoorAdapter to show an advertisement header and then rows of two live rooms side
 * by side. It relies on the parent's ads, lives, activity and inflater fields and its
 * getItemViewType. Type 0 builds the ad area: a zero-height placeholder with no ads, a looping
 * slider with several, or one image with a caption. Type 1 row p shows lives 2p-2 and 2p-1 in
 * square covers sized by getColumnWidth. Tapping a room checks the network, opens the matching
 * player and sends a PointManager event with sourcePage and the room's list index.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;

public class HomeMobileOutdoorAdapter extends HomeOutdoorAdapter {

    public HomeMobileOutdoorAdapter(List<AdvertiseBean> ads, List<LiveBean> liveBeens, Activity activity) {
        super(ads, liveBeens, activity);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {

            // A fresh empty view is returned here, so the ad row never reuses convertView when
            // there is nothing to show.
            if (ads == null || ads.isEmpty()) {
                return View.inflate(parent.getContext(), R.layout.empty_no_height, null);
            }
            // The slider is inflated anew and refilled on every call, ignoring convertView.
            if (ads.size() > 1) {
                //轮播
                convertView = View.inflate(parent.getContext(), R.layout.outdoor_list_slide_item, null);
                SliderLayout mDemoSlider = ViewHolder.get(convertView, R.id.slider);
                // One slide per ad; tapping a slide passes that ad to
                // AdvertiseManager.clickAdvertise.
                for (final AdvertiseBean ad : ads) {

                    TextSliderView textSliderView = new TextSliderView(activity);
                    textSliderView
                            .a(ad.adtitle)
                            .b(ad.url)
                            .a(BaseSliderView.ScaleType.Fit)
                            .b(R.drawable.ad_default_img)
                            .a(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    //广告-打开
                                    AdvertiseManager.getInstance((Context) activity).clickAdvertise(activity, ad);

                                }
                            })
                            .a(true)
                            .a(R.drawable.ad_default_img);

                    mDemoSlider.addSlider(textSliderView);
                }
                mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                // Slides advance automatically every 3000 ms.
                mDemoSlider.setDuration(3000);

            } else if (ads.size() == 1) {
                //单个广告
                convertView = View.inflate(parent.getContext(), R.layout.outdoor_advertise_image, null);
                final CustomImageView image = ViewHolder.get(convertView, R.id.advertise_img);
                final TextView desc = ViewHolder.get(convertView, R.id.description_txt);
                final AdvertiseBean ad = ads.get(0);
                desc.setText(ad.adtitle);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdvertiseManager.getInstance((Context) activity).clickAdvertise(activity, ad);
                    }
                });
                ImageLoader.getInstance().loadImage(image, ad.url);
            }

        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_mobile_two_room_item, null);
            }

            // Position 0 is the ad header, so row 1 maps to lives 0 and 1, and row 3 to lives 4
            // and 5.
            final LiveBean live = lives.get(position * 2 - 2);
            ((TextView) ViewHolder.get(convertView, R.id.author)).setText(live.getNick()); //主播昵称
            ((TextView) ViewHolder.get(convertView, R.id.online)).setText(live.getOnline());
            ((TextView) ViewHolder.get(convertView, R.id.city_txt)).setText(live.getAnchor_city());
            CustomImageView firstCover = ViewHolder.get(convertView, R.id.preview_iv);
            // Counts above 10000 are shown in units of 万 with one decimal; for example, 12345
            // becomes "1.2万".
            if (DYNumberUtils.toInt(live.getOnline()) > 10000) {
                ((TextView) ViewHolder.get(convertView, R.id.online)).setText(String.format("%2.1f", DYNumberUtils.toInt(live.getOnline()) / 10000.0) + "万");
            } else {
                ((TextView) ViewHolder.get(convertView, R.id.online)).setText(live.getOnline());
            }

            // Cover is made square at the column width before the image loads.
            adjustImageSize(firstCover);
            RelativeLayout firstLayout = ViewHolder.get(convertView, R.id.first_layout);
            ViewGroup.LayoutParams params = firstLayout.getLayoutParams();
            params.width = getColumnWidth();
            firstLayout.setLayoutParams(params);

            ImageLoader.getInstance().loadImage(firstCover, live.getVertical_src());

            firstLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openRoom(live);
                    // The event reports the room's list index, not the row position.
                    PointManager.getInstance().dot("click_class_public_room|page_home", "", DotUtil.getClassPosTidRidJson(sourcePage, (position * 2 - 2), live.getCate_id(), live.getId()));
                }
            });
            RelativeLayout secondLayout = ViewHolder.get(convertView, R.id.second_layout);
            // The second slot needs index 2p-1 to exist. With 5 lives, row 3 needs 6 and hides it
            // with INVISIBLE, so the first room keeps its half width.
            if (position * 2 <= lives.size()) {
                secondLayout.setVisibility(View.VISIBLE);
                final LiveBean second = lives.get(position * 2 - 1);
                ((TextView) ViewHolder.get(convertView, R.id.author_second)).setText(second.getNick()); //主播昵称
                ((TextView) ViewHolder.get(convertView, R.id.online_second)).setText(second.getOnline()); //房间人数
                ((TextView) ViewHolder.get(convertView, R.id.city_second_txt)).setText(second.getAnchor_city());
                CustomImageView secondCover = ViewHolder.get(convertView, R.id.preview_iv_second);
                if (DYNumberUtils.toInt(second.getOnline()) > 10000) {
                    ((TextView) ViewHolder.get(convertView, R.id.online_second)).setText(String.format("%2.1f", DYNumberUtils.toInt(second.getOnline()) / 10000.0) + "万");
                } else {
                    ((TextView) ViewHolder.get(convertView, R.id.online_second)).setText(second.getOnline());
                }
                adjustImageSize(secondCover);
                // This cast requires the second layout's parent in view_mobile_two_room_item to be
                // a LinearLayout.
                LinearLayout.LayoutParams paramsSecond = (LinearLayout.LayoutParams) secondLayout.getLayoutParams();
                paramsSecond.width = getColumnWidth();
                secondLayout.setLayoutParams(paramsSecond);
                ImageLoader.getInstance().loadImage(secondCover, second.getVertical_src());
                secondLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRoom(second);
                        PointManager.getInstance().dot("click_class_public_room|page_home", "", DotUtil.getClassPosTidRidJson(sourcePage, (position * 2 - 1), second.getCate_id(), second.getId()));
                    }
                });
            } else {
                secondLayout.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    private void adjustImageSize(ImageView image) {
        image.getLayoutParams().width = getColumnWidth();
        image.getLayoutParams().height = image.getLayoutParams().width;
    }


    /**
     * Subtracts 15 dp, converted with the screen density, from the screen width and halves the
     * result. For example, a 1080 px screen at density 3 gives (1080 - 45) / 2 = 517 px.
     */
    private int getColumnWidth() {

        return (int) (DYWindowUtils.getScreenWidth() - 5 * DYWindowUtils.getDensity() * 3)
                / 2;
    }

    private void openRoom(LiveBean live) {
        // Without a network, a toast is shown and no player opens.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }
        //竖屏
        if (TextUtils.equals(live.getIsVertical(), "1")) {
            MobilePlayerActivity.show(activity, live.getId(), live.getVertical_src());
        } else {
            PlayerActivity.show(activity, live.getId());
        }
    }

    /**
     * Stays null until setSourcePage is called, and is sent as-is in every room click event.
     */
    private String sourcePage;

    @Override
    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }
}
