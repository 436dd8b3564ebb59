/*
 * Shows a room advertisement image over the landscape player, with an optional label image, and
 * tells LPChatFloatBottomFullScreenLayer whether an ad is on. The views are inflated on the first
 * LPRoomAdverseEvent and the layer starts hidden. An event only sets the image's visibility. The
 * layer itself becomes visible only when show() finds a stored bean and a visible image. Clicks
 * pass the current bean to LPRoomAdvertiseManager.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.model.AdvertiseBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.liveplayer.event.LPRoomAdToChatFloatEvent;
import tv.douyu.liveplayer.event.LPRoomAdverseEvent;
import tv.douyu.liveplayer.lpinterface.IShowCaseView;
import tv.douyu.liveplayer.manager.LPRoomAdvertiseManager;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.view.CustomImageView;

/**
 * 横屏页面房间广告信息层
 */
public class LPLandRoomAdLayer extends DYRtmpAbsLayer implements IShowCaseView {
    /**
     * 广告图
     */
    private CustomImageView adImageView;
    /**
     * ad标签图
     */
    private CustomImageView adLabelView;

    /**
     * 显示广告
     */
    public AdvertiseBean mAdvertiseBean;

    private Context context;

    public LPLandRoomAdLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onRoomChange() {
        // Both views are inflated together, so a non-null image means a non-null label; before the
        // first ad event there is nothing to hide.
        if (adImageView != null) {
            //切换房间 隐藏 浮窗
            adImageView.setVisibility(View.GONE);
            adLabelView.setVisibility(View.GONE);
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
    }

    @Override
    public void onCreate() {

    }

    /**
     * Set once the layout is inflated and never reset, so the views and the click listener are
     * created only once.
     */
    private boolean adShown = false;

    private void initAdView() {
        if (!adShown) {
            View adView = inflate(getContext(), R.layout.lp_lands_roomad, this);
            adImageView = (CustomImageView) adView.findViewById(R.id.im_l_advertise);
            adLabelView = (CustomImageView) adView.findViewById(R.id.ad_label);
            // Starts hidden; only show() makes the layer visible.
            this.setVisibility(View.GONE);
            adShown = true;
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For beans with isthird 6, the image size and the recorded touch position are
                    // copied into the bean before the click is handled.
                    if (mAdvertiseBean != null && mAdvertiseBean.isthird == 6) {
                        mAdvertiseBean.v_width = adImageView.getWidth();
                        mAdvertiseBean.v_height = adImageView.getHeight();
                        mAdvertiseBean.v_downX = adImageView.downX;
                        mAdvertiseBean.v_downY = adImageView.downY;
                        mAdvertiseBean.v_upX = adImageView.downX;
                        mAdvertiseBean.v_upY = adImageView.downY;
                    }
                    // mAdvertiseBean is still null if no ad has been shown, and it is passed as it
                    // is.
                    LPRoomAdvertiseManager.getInstance().handleAdClick(context, mAdvertiseBean);
                }
            });
        }
    }


    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {
        super.onEvent(dyAbsLayerEvent);
        if (dyAbsLayerEvent instanceof LPRoomAdverseEvent) {
            initAdView();
            LPRoomAdverseEvent adverse = (LPRoomAdverseEvent) dyAbsLayerEvent;

            if (adverse.showAd) {
                adImageView.setVisibility(View.VISIBLE);
                // Loading starts before the bean is stored; the label shows only for priority 1
                // beans with isthird 6, using mkurl.
                loadAdImage(adverse.advertiseBean);
                mAdvertiseBean = adverse.advertiseBean;
                if (mAdvertiseBean.priority == 1 && mAdvertiseBean.isthird == 6) {
                    adLabelView.setVisibility(View.VISIBLE);
                    adLabelView.setImageURI(mAdvertiseBean.mkurl);
                } else {
                    adLabelView.setVisibility(View.GONE);
                }
            } else {
                // Hiding keeps mAdvertiseBean, but show() still returns false because the image is
                // gone.
                this.setVisibility(View.GONE);
                adImageView.setVisibility(View.GONE);
                adLabelView.setVisibility(View.GONE);
            }

            // Sent in both cases, so the chat float layer always learns the current state.
            sendLayerEvent(LPChatFloatBottomFullScreenLayer.class, new LPRoomAdToChatFloatEvent(this, adverse.showAd));
        }
    }

    @Override
    public boolean show() {
        // Returns true only after an ad event has made the image visible, which tells the caller
        // whether the layer was shown.
        if (adImageView != null && (mAdvertiseBean != null) && (adImageView.getVisibility() == View.VISIBLE)) {
            //該浮窗可以显示
            this.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void hide() {
        //隱藏浮窗
        this.setVisibility(View.GONE);
    }


    private void loadAdImage(AdvertiseBean bean) {
        if (bean != null) {
            // A null bean leaves the previous image in place.
            ImageLoader.getInstance().loadImage(adImageView, bean.getUrl());
        }
    }


}
