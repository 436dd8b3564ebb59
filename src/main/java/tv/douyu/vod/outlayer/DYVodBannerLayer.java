/*
 * Shows one clickable banner image under a video player and sends taps to a destination chosen by
 * the banner's jump type. When video details arrive, loadBanner requests banners for the video's
 * hash id. The first entry of a non-empty result is stored in bannerInfo and drawn by showBanner;
 * an empty result, a failed request or a failed extra-info load hides the layer. A tap goes
 * through onClick to performBannerJump, which maps the jump-type string to an integer case and
 * opens the matching screen. bannerInfo is shared by loading and clicking, so a tap acts on the
 * banner that was loaded last.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.utils.Constants;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoBannerInfo;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.event.VodChangeVideoEvent;
import tv.douyu.vod.halfscreen.layer.DYVodAdLayer;
import tv.douyu.vod.view.activity.OperationTopicActivity;

public class DYVodBannerLayer extends DYVodAbsLayer implements View.OnClickListener {
    /**
     * Image view that shows the banner; this layer is its click listener.
     */
    private CustomImageView adImageView;
    /**
     * Handle of the latest banner request, kept so that onVideoChanged can cancel it.
     */
    private RequestCall bannerRequest;
    /**
     * First banner of the latest successful response; it stays null until one arrives and is read
     * by showBanner and performBannerJump.
     */
    private VideoBannerInfo bannerInfo;

    public DYVodBannerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before initViews, because initViews looks up ad_iv inside
        // it.
        inflate(context, R.layout.vod_banner_layout, this);
        initViews();
    }

    @Override
    public void onCreate() {

    }

    private void initViews() {
        adImageView = (CustomImageView) findViewById(R.id.ad_iv);
        // Fresco hierarchy that uses the same default drawable as both the loading placeholder and
        // the failure image, with 2dp rounded corners and center-crop for the placeholder, the
        // failure image and the real image.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setPlaceholderImage(R.drawable.ad_default_img, ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(RoundingParams.fromCornersRadius(DYDensityUtils.dip2px(2.0F)))
                .setFailureImage(R.drawable.ad_default_img, ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        adImageView.setHierarchy(hierarchy);

        adImageView.setOnClickListener(this);
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        // The null check is needed because no request exists before the first onVideoInfoConnect;
        // cancelling stops the previous video's pending banner request.
        if (bannerRequest != null) {
            bannerRequest.cancel();
        }
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean videoDetail) {
        super.onVideoInfoConnect(videoDetail);
        // Banners are keyed by the video's hash id.
        loadBanner(videoDetail.getHashId());
    }

    private void loadBanner(String videoId) {
        bannerRequest = APIHelper.getInstance().getVideoBanner(videoId, new DefaultListCallback<VideoBannerInfo>() {
            @Override
            public void onSuccess(List<VideoBannerInfo> videoBannerInfos) {
                super.onSuccess(videoBannerInfos);
                // Only index 0 is used, so a response with three banners shows just the first; a
                // null or empty list hides the whole layer.
                if (videoBannerInfos != null && !videoBannerInfos.isEmpty()) {
                    bannerInfo = videoBannerInfos.get(0);
                    showBanner();
                } else {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                setVisibility(GONE);
            }
        });
    }

    private void showBanner() {
        // A missing banner, one that fails isLegal, or one with an empty picture URL hides the
        // layer and returns before the show event is logged.
        if (bannerInfo == null || !bannerInfo.isLegal() || TextUtils.isEmpty(bannerInfo.getBannerPicUrl())) {
            setVisibility(GONE);
            return;
        }
        // Logs a show event with position "1" each time a banner becomes visible.
        PointManager.getInstance().dot("show_page_studio_banner|page_studio_v", DotUtil.toJsonPairs(new String[]{"pos", "1"}));
        setVisibility(VISIBLE);
        adImageView.setImageURI(bannerInfo.getBannerPicUrl());
    }

    @Override
    public void onVideoExtraInfoFailed() {
        super.onVideoExtraInfoFailed();
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_iv:
                performBannerJump();
                break;
        }
    }

    private void performBannerJump() {
        // A tap does nothing, and logs no click event, when no banner is loaded or the banner
        // fails isLegal.
        if (bannerInfo == null || !bannerInfo.isLegal()) {
            return;
        }
        PointManager.getInstance().dot("click_page_studio_banner|page_studio_v", DotUtil.toJsonPairs(new String[]{"pos", "1"}));
        // type stays -1 for any jump type not listed below, so the second switch opens nothing;
        // for example, the string "pid" leaves -1, and only the click event has been logged.
        int type = -1;
        switch (bannerInfo.getJumpType()) {
            case "uid":
                type = 0;
                break;
            case "rid":
                type = 1;
                break;
            case "oid":
                type = 2;
                break;
            case "h5_url":
                type = 3;
                break;
            case "vid":
                type = 4;
                break;
            case "radio_id":
                type = 5;
                break;
            case "topic_id":
                type = 6;
                break;
        }
        switch (type) {
            case 0:
                openAuthorPage();
                break;
            case 1:
                // Room type "1" opens the audio player. Room type "0" opens the portrait player
                // when isVertical is "1" and the landscape player otherwise. For any other room
                // type no activity starts, yet the steps below still run.
                if (TextUtils.equals(bannerInfo.getRoomType(), "1")) {
                    AudioPlayerActivity.show(getContext(), bannerInfo.getJumpUrl());
                } else if (TextUtils.equals(bannerInfo.getRoomType(), "0")) {
                    if (TextUtils.equals(bannerInfo.getIsVertical(), "1")) {
                        MobilePlayerActivity.show(getContext(), bannerInfo.getJumpUrl(), bannerInfo.getCover());
                    } else {
                        PlayerActivity.show(getContext(), bannerInfo.getJumpUrl());
                    }
                }
                // After a room is opened, the ad layer receives status event 6304, and the video
                // is paused and its activity finished.
                sendLayerEvent(DYVodAdLayer.class, new DYPlayerStatusEvent(6304, null));
                getPlayer().pause();
                getPlayer().getActivity().finish();
                break;
            case 2:
                FeaturedVideoActivity.show(getContext(), bannerInfo.getJumpUrl());
                break;
            case 3:
                AdWebActivity.start(getContext(), bannerInfo.getJumpUrl());
                break;
            case 4:
                // Unlike the other cases, this one stays in the current player: the jump URL is
                // passed as the new video id, with the cover, an orientation flag ("1" means
                // vertical) and the collections-page source.
                sendPlayerEvent(new VodChangeVideoEvent(bannerInfo.getJumpUrl(), bannerInfo.getCover(), TextUtils.equals(bannerInfo.getIsVertical(), "1"), Constants.DYVodActivitySource.SOURCE_DETAIL_COLLECTIONS_PAGE.getSource()));
                break;
            case 5:
                // The FM module is looked up through the router. If none is registered, nothing
                // happens and playback continues; otherwise the player is paused and finished
                // before the FM screen opens.
                IModuleFmProvider fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
                if (fmProvider != null) {
                    getPlayer().pause();
                    getPlayer().getActivity().finish();
                    fmProvider.openFm(bannerInfo.getJumpUrl(), getContext());
                }
                break;
            case 6:
                OperationTopicActivity.show(getContext(), bannerInfo.getJumpUrl());
                break;
        }
    }

    private void openAuthorPage() {
        // When isLogin() holds and the jump URL equals getUid(), MyVideoActivity opens instead of the author
        // center.
        if (UserInfoManger.getInstance().isLogin() && TextUtils.equals(bannerInfo.getJumpUrl(), UserInfoManger.getInstance().getUid())) {
            getContext().startActivity(new Intent(getContext(), MyVideoActivity.class));
        } else {
            VideoAuthorCenterActivity.show(getContext(), bannerInfo.getJumpUrl());
        }
    }

}
