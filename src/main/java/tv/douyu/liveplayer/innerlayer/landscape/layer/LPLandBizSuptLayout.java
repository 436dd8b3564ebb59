/*
 * Shows one clickable sponsor image over the landscape player and inflates its layout only on
 * first use. dealBizSuptEvent and dealLazyBizSupt both call initView first. Each then loads an
 * image URL into the image view and attaches a click handler that reports the ad click for the
 * current room id through AdvertiseManager. The container's visibility and the image's visibility
 * are kept separately, and dealMGameSubToBizSuptEvent reveals the container again only while the
 * image itself is still visible.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.liveplayer.event.LPBizSuptEvent;
import tv.douyu.liveplayer.event.LPMGameSubToBizEvent;
import tv.douyu.view.view.CustomImageView;

public class LPLandBizSuptLayout extends RelativeLayout {

    private CustomImageView bizSuptImage;
    /**
     * Cast to Activity inside the click handlers, so the constructor's context must be an Activity
     * or a click throws ClassCastException.
     */
    private Context context;
    /**
     * Set once by initView. It stops the layout from being inflated twice and tells
     * dealMGameSubToBizSuptEvent whether bizSuptImage exists yet.
     */
    private boolean inflated;

    public LPLandBizSuptLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void onRoomChange() {
        // Before the first inflation there is nothing to hide, and the container stays as it is.
        if (bizSuptImage != null) {
            bizSuptImage.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }
    }

    private void initView() {
        if (!inflated) {
            View root = inflate(getContext(), R.layout.lp_lands_bizsupt, this);
            bizSuptImage = (CustomImageView) root.findViewById(R.id.imgb_biz_supt_full);
            inflated = true;
            setVisibility(View.GONE);
        }

    }

    public void dealBizSuptEvent(final LPBizSuptEvent event) {
        initView();

        if (event.show) {
            setVisibility(View.VISIBLE);
            bizSuptImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(bizSuptImage, event.imageUrl);
            // A new listener is set on every show event, so a click reports the advertise of the
            // most recent event.
            bizSuptImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdvertiseManager.getInstance(context).clickAdvertise((Activity) context, RoomInfoManager.getInstance().getRoomId(), event.advertise);
                }
            });
        } else {
            setVisibility(View.GONE);
            bizSuptImage.setVisibility(View.GONE);
        }
    }

    /**
     * Makes only the image visible and leaves the container's own visibility alone. After a first
     * inflation the container is still GONE until another call shows it.
     */
    public void dealLazyBizSupt(String url, final AdvertiseBean advertise) {
        initView();
        bizSuptImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(bizSuptImage, url);
        bizSuptImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AdvertiseManager.getInstance(context).clickAdvertise((Activity) context, RoomInfoManager.getInstance().getRoomId(), advertise);
            }
        });

    }

    public void dealMGameSubToBizSuptEvent(LPMGameSubToBizEvent event) {
        // Before inflation bizSuptImage is null, so the event is ignored.
        if (inflated) {
            if (event.show) {
                // The container comes back only if the sponsor image was left visible, so a hidden
                // sponsor is not restored by this event.
                if (bizSuptImage.getVisibility() == View.VISIBLE) {
                    setVisibility(View.VISIBLE);
                }
            } else {
                setVisibility(View.GONE);
            }
        }
    }

}
