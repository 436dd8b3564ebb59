/*
 * Loads one ad for the noble list banner each time room info arrives. It keeps the first result
 * and tells the noble list layer and dialog fragment to rebuild. Those rebuild paths call
 * inflateBannerView, for a reusable list header, or bindBannerView, for an overlay with a close
 * button inside a content view. Both load the ad's image URL, send clicks to
 * AdvertiseManager.clickAdvertise and report a display at most once per room. The bannerShown
 * flag, reset on room change, enforces that limit.
 */
package manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evmeto.lib.xdanmuku.bean.NobleBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.controller.LiveAgentCommonController;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.module.base.model.AdvertiseBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.liveplayer.event.LPNobleListNotifyEvent;
import tv.douyu.liveplayer.outlayer.LPNobleListLayer;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.view.CustomImageView;

public class NobleListBannerManager extends LiveAgentCommonController {
    private static String logTag = "noblelistbanner";
    /**
     * Null until a response arrives, or after an empty one; every getter and click handler reads
     * it.
     */
    private AdvertiseBean banner;

    public NobleListBannerManager(Context context) {
        super(context);

    }

    @Override
    public void onRoomChange() {
        // Allows the display report again in the new room. The old banner stays until the next
        // response replaces it.
        bannerShown = false;
    }

    @Override
    public void onRoomInfoSuccess() {
        super.onRoomInfoSuccess();

        // A banner request is made on every successful room info load.
        requestBanner();
    }


    //广告位请求
    public void requestBanner() {

        // Only one ad position is requested.
        String[] adsIds = new String[]{AdvertiseBean.Position.NOBLE_YEAR.getValue()};

        AdvertiseManager.getInstance(SoraApplication.getInstance()).loadAdvertise(SoraApplication.getInstance(), adsIds, getCurrRoomCid1(), getCurrRoomCid2(), getCurrRoomId(), new AdvertiseManager.AdUICallBack() {
            @Override
            public void onSuccess(List<AdvertiseBean> resultList) {
                // Only the first ad is used. A null or empty list clears banner, so the next
                // rebuild hides the views.
                if (resultList != null && resultList.size() > 0) {
                    banner = resultList.get(0);
                } else {
                    banner = null;
                }
                notifyNobleLayers();
            }

            @Override
            public void onFailure(String mCode, String mMessage) {

            }
        });

    }

    //通知相关布局，banner链接变化了
    private void notifyNobleLayers() {
        //层级
        LiveAgentHelper.dispatchEvent(getLiveContext(), LPNobleListLayer.class, (DYAbsLayerEvent) new LPNobleListNotifyEvent());
        //Dialog
        LiveAgentHelper.dispatchEvent(getLiveContext(), NobleListDialogFragment.class, new LPNobleListNotifyEvent());
    }

    private String getBannerUrl() {

        return banner != null ? banner.getUrl() : null;
    }

    private String getBannerLink() {
        return banner != null ? banner.getLink() : null;
    }

    private View bannerView;//banner布局

    public View getBannerView() {
        // Returns null whenever there is no live context, even if a view was inflated.
        return getLiveContext() == null ? null : bannerView;
    }

    /**
     * The view is inflated once and reused, and attachToRoot is false so the RecyclerView can
     * attach it. Example: with a URL and an empty mBeanList, the view is returned but GONE and no
     * display is reported.
     */
    public View inflateBannerView(ArrayList<NobleBean> mBeanList, RecyclerView mRecyclerView) {
        View parent = null;
        Context context = getLiveContext();
        if (context != null) {
            String bgUrl = getBannerUrl();
            if (TextUtils.isEmpty(bgUrl)) {
                parent = null;
                MasterLog.info(logTag, "bgUrl = null");
                if (bannerView != null)
                    bannerView.setVisibility(View.GONE);
            } else {

                if (bannerView == null)
                    bannerView = LayoutInflater.from(context).inflate(R.layout.item_noble_one_year_banner, mRecyclerView, false);

                CustomImageView imgv = (CustomImageView) bannerView.findViewById(R.id.cimgv_noble_year_list_banner);
                imgv.setImageURI(bgUrl);
                imgv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBannerClick();
                    }
                });

                // The view is shown and reported only when the list has entries.
                if (mBeanList != null && mBeanList.size() != 0) {
                    bannerView.setVisibility(View.VISIBLE);
                    showBanner();
                } else {
                    bannerView.setVisibility(View.GONE);
                }
                parent = bannerView;
            }
        }
        return parent;
    }

    public void bindBannerView(View contentView) {
        if (getLiveContext() == null)
            return;

        // If the content view has no banner frame, nothing changes.
        final FrameLayout flyBanner = (FrameLayout) contentView.findViewById(R.id.fly_noble_one_year_beannr);
        if (flyBanner != null) {
            final String bgUrl = getBannerUrl();
            if (TextUtils.isEmpty(bgUrl)) {
                MasterLog.info(logTag, "bgUrl = null");
                if (flyBanner != null)
                    flyBanner.setVisibility(View.GONE);
            } else {
                flyBanner.setVisibility(View.VISIBLE);

                // The three sections are hidden while the banner shows; the close button restores
                // them.
                final View lyUp = contentView.findViewById(R.id.lly_up);
                final View lyCenter = contentView.findViewById(R.id.lly_center);
                final View lyBottom = contentView.findViewById(R.id.lly_bottom);
                if (lyUp != null)
                    lyUp.setVisibility(View.GONE);
                if (lyCenter != null)
                    lyCenter.setVisibility(View.GONE);
                if (lyBottom != null)
                    lyBottom.setVisibility(View.GONE);

                CustomImageView imgv = (CustomImageView) flyBanner.findViewById(R.id.cimgv_noble_year_list_banner);
                imgv.setImageURI(bgUrl);
                imgv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBannerClick();
                    }
                });


                View imgvClose = flyBanner.findViewById(R.id.imgv_noy_close);
                imgvClose.setVisibility(View.VISIBLE);
                imgvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flyBanner.setVisibility(View.GONE);
                        if (lyUp != null)
                            lyUp.setVisibility(View.VISIBLE);
                        if (lyCenter != null)
                            lyCenter.setVisibility(View.VISIBLE);
                        if (lyBottom != null)
                            lyBottom.setVisibility(View.VISIBLE);
                    }
                });

                showBanner();
            }
        }
    }

    //点击贵族列表banner
    private void onBannerClick() {

        //1.判断上下文
        Context context = getLiveContext();
        // Nothing happens without a context or a link. The ad click is reported only when the
        // context is an Activity.
        if (context != null) {
            //2.判断H5链接
            final String h5Url = getBannerLink();
            if (TextUtils.isEmpty(h5Url)) {
                MasterLog.info(logTag, "h5Url = null");
            } else {
                //3.判断广告位
                AdvertiseBean mAd = banner;
                if (mAd != null && context instanceof Activity) {
                    AdvertiseManager.getInstance(context).clickAdvertise((Activity) context, getCurrRoomId(), mAd);
                }
            }
        }
    }

    //是否已上报展示
    private boolean bannerShown = false;

    //贵族列表Banner展示
    private void showBanner() {

        //1.判断上下文
        Context context = getLiveContext();
        // bannerShown is set before reportDisplay, so rebuilds in the same room never report
        // twice.
        if (!bannerShown && context != null) {

            //2.获取广告信息
            AdvertiseBean ad = banner;

            //3.判断广告位
            if (ad != null) {

                //4.上报展示
                bannerShown = true;
                AdvertiseManager.getInstance(context)
                        .reportDisplay(context, ad, getCurrRoomId());
            }
        }
    }
}
