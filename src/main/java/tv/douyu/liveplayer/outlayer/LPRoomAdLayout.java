/*
 * Holds a single room ad image, loaded with Fresco, that is switched by LPRoomAdverseEvent and
 * shown through the IShowCaseView show and hide calls. The child views are inflated on the first
 * event. The layout's own visibility is kept apart from adImage's: an event only readies adImage,
 * and the whole layout appears only when show() finds adImage visible and an ad bean present. A
 * display report is sent after the first final image load per room, and onRoomChange resets that
 * flag.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.liveplayer.event.LPRoomAdverseEvent;
import tv.douyu.liveplayer.lpinterface.IShowCaseView;
import tv.douyu.liveplayer.manager.LPRoomAdvertiseManager;
import tv.douyu.view.view.CustomImageView;

public class LPRoomAdLayout extends RelativeLayout implements IShowCaseView{

    private CustomImageView adImage;
    private CustomImageView adLabelImage;
    /**
     * Makes inflateViews run only once however many events arrive.
     */
    private boolean viewInflated;
    public AdvertiseBean mAdvertiseBean;
    /**
     * Ensures only one display report is sent until onRoomChange clears it. Later ads in the same
     * room are not reported.
     */
    private boolean adReported = false;
    private Context mContext;

    public LPRoomAdLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void onRoomChange() {
        //切换房间时隐藏广告并重置曝光上报标记
        if (adImage != null) {
            adImage.setVisibility(GONE);
            adLabelImage.setVisibility(GONE);
            setVisibility(GONE);
        }
        adReported = false;
    }

    private void inflateViews() {
        if (viewInflated) {
            return;
        }
        View view = inflate(getContext(), R.layout.lp_layer_roomad, this);
        adImage = (CustomImageView) view.findViewById(R.id.im_l_advertise);
        adLabelImage = (CustomImageView) view.findViewById(R.id.ad_label);
        viewInflated = true;
        // Starts the whole layout hidden. Only show() makes it visible later.
        setVisibility(GONE);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For isthird 6 ads, the image size and the touch position recorded by adImage are
                // copied into the bean before the click is handled.
                if (mAdvertiseBean != null && mAdvertiseBean.isthird == 6) {
                    mAdvertiseBean.v_width = adImage.getWidth();
                    mAdvertiseBean.v_height = adImage.getHeight();
                    mAdvertiseBean.v_downX = adImage.downX;
                    mAdvertiseBean.v_downY = adImage.downY;
                    mAdvertiseBean.v_upX = adImage.downX;
                    mAdvertiseBean.v_upY = adImage.downY;
                }
                // Passes mAdvertiseBean as it stands, including when it is still null.
                LPRoomAdvertiseManager.getInstance().handleAdClick(mContext,mAdvertiseBean);
            }
        });
    }

    public void dealRoomAdEvent(LPRoomAdverseEvent event) {
        inflateViews();
        // This makes adImage visible but leaves the layout's own visibility as it was. A hidden
        // layout needs show() to appear.
        if (event.showAd) {
            adImage.setVisibility(VISIBLE);
            mAdvertiseBean = event.advertiseBean;
            loadAdImage(event.advertiseBean);
            // Dereferences mAdvertiseBean, so a showAd event must carry a non-null advertiseBean.
            // The label is shown only for priority 1 together with isthird 6, using mkurl.
            if (mAdvertiseBean.priority == 1 && mAdvertiseBean.isthird == 6) {
                adLabelImage.setVisibility(VISIBLE);
                adLabelImage.setImageURI(mAdvertiseBean.mkurl);
            } else {
                adLabelImage.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
            adImage.setVisibility(GONE);
            adLabelImage.setVisibility(GONE);
        }
    }

    @Override
    public boolean show() {
        boolean isShow = false;
        if(adImage != null && mAdvertiseBean != null){
            // adImage visible means the last event had showAd set. A hiding event makes show()
            // return false.
            if(adImage.getVisibility() == View.VISIBLE){
                setVisibility(VISIBLE);
                isShow = true;
            }
        }
        return isShow;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * A null entity loads nothing and keeps the previous controller.
     */
    private void loadAdImage(final AdvertiseBean entity) {
        if (entity == null) {
            return;
        }
        Uri uri = Uri.parse(entity.getUrl());
        BaseControllerListener listener = new BaseControllerListener<Object>() {

            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                handleFinalImage(id, (ImageInfo) imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                handleIntermediateImage(id, (ImageInfo) imageInfo);
            }

            public void handleFinalImage(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {

                MasterLog.verbose("Advertise", "load_image_success");
                // The first final image after a room change sends the report. Intermediate images
                // never do.
                if (!adReported) {
                    adReported = true;
                    AdvertiseManager.getInstance(mContext).reportDisplay(mContext, entity, RoomInfoManager.getInstance().getRoomId());
                }

            }

            public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
            }

            // A failed load reports nothing, so adReported stays false and a later successful load
            // can still report.
            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener)
                .setUri(uri).build();

        // Setting a new controller replaces any earlier load on adImage.
        adImage.setController(controller);
    }
}
