/*
 * Base ad view that shows one image ad over a video, with an optional close button and an optional
 * caption under the image. bindData copies fields from MsgBean and starts the image download. Its
 * result handler is tagged with CALLBACK_START_ANIMATION. setLocation then sizes and places the
 * view and its children, so it must follow bindData, which creates xyAndSizeHelper. callback()
 * turns ids posted by RunnableHelper or the download handler into showing the close button,
 * finishing, or starting the animation. Subclasses override startAnimation for their effect and
 * call startDuration when it is done.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.drawable.LiveImageDownloadResultImpl;
import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.dalsano.zalrivik.norvarex.helper.XyAndSizeHelper;
import cn.com.dalsano.zalrivik.norvarex.util.FastClickUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.dalsano.zalrivik.norvarex.view.pic.manguo.MangoAdsTextView;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

/**
 * Description：base class of imageAds
 */

public class PicDefaultView extends NorvarexAdsBaseView<MsgBean> {

    /**
     * Ids passed back through callback(); any other id is ignored.
     */
    private static final int CALLBACK_SHOW_CLOSE = 1;
    private static final int CALLBACK_FINISH = 2;
    private static final int CALLBACK_START_ANIMATION = 3;


    protected NorvarexImageView mImageView;
    protected NorvarexImageView mCloseImgView;

    private MangoAdsTextView mangoTextView;

    protected String mDgId;
    protected String mTagId;
    protected String mImageUrl;   //图片地址
    private String clickParam;
    /**
     * Seconds before the close button appears; -1 means no close button at all.
     */
    private int closeDelaySeconds;
    private String statParam;
    protected int mLocationX;
    protected int mLocationY;
    protected int mVideoWidth;
    protected int mVideoHeight;
    protected int mImageWidth;
    protected int mImageHeight;
    private int mangoBottomMargin;
    private int mangoTextWidth;
    /**
     * Adds the caption below the image, but only when the play type is also "mangotv".
     */
    private boolean mangoEnabled;
    private XyAndSizeHelper xyAndSizeHelper;

    public PicDefaultView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        initImageView();
    }

    @Override
    public void bindData(MsgBean data) {
        if (data == null) return;
        if (data.adsBean != null) {
            AdsOrBallBean adsBean = data.adsBean;
            mTagId = data.extra;
            mDgId = adsBean.name;
            // A URL already in mImageUrl is kept; desc fills it only when it is empty.
            if (TextUtils.isEmpty(mImageUrl)) {
                mImageUrl = adsBean.desc;
            }
            clickParam = adsBean.imageUrl;
            // Field mapping used here: remainSeconds is the display time in seconds, delay the
            // stat parameter, count the close delay, and enabled the caption switch.
            mDuration = data.remainSeconds;
            statParam = String.valueOf(data.delay);
            loadImage();
            closeDelaySeconds = data.count;
            mangoEnabled = data.enabled;
            xyAndSizeHelper = new XyAndSizeHelper(mLocationHelper);
            xyAndSizeHelper.setConfig(data.position);
        }
    }

    @Override
    public void setLocation(int location) {
        // xyAndSizeHelper exists only after bindData has seen an adsBean.
        xyAndSizeHelper.setLocation(location);
        xyAndSizeHelper.updateLayout();
        mLocationX = xyAndSizeHelper.getOffsetX();
        mLocationY = xyAndSizeHelper.getOffsetY();
        mVideoWidth = xyAndSizeHelper.getContainerWidth();
        mVideoHeight = xyAndSizeHelper.getContainerHeight();
        mImageWidth = xyAndSizeHelper.getWidth();
        mImageHeight = xyAndSizeHelper.getHeight();

        // closeHeight reserves room for the close button on both axes: width grows by it, and
        // height grows by it plus the caption margin.
        int closeHeight = 0;
        if (closeDelaySeconds != -1) {
            initCloseButton();
            closeHeight = NorvarexUIUtil.dip2px(getContext(), 22);
        }

        mangoBottomMargin = 0;
        if (mangoEnabled && TextUtils.equals(mLocationHelper.playType, "mangotv")) {
            initMangoText();
            mangoBottomMargin = NorvarexUIUtil.dip2px(getContext(), 24);
        }

        int width = mImageWidth + closeHeight;
        int height = mImageHeight + closeHeight + mangoBottomMargin;
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(mImageWidth, mImageHeight);
        mImageView.setLayoutParams(imageLp);

        // A top edge above the video is moved down by one close-button height, once; for example y
        // -80 with closeHeight 66 gives -14. Otherwise a box reaching the bottom is lifted so its
        // bottom meets the video's bottom: a video height of 1080 and box height of 300 move y
        // from 900 to 780.
        if (mLocationY + closeHeight < 0) {
            mLocationY += closeHeight;
        } else if (mLocationY + height >= mVideoHeight) {
            mLocationY = mVideoHeight - height;
        }
        // x is clamped into 0 through videoWidth - width; for example video width 1920, box 400
        // and x 1700 give 1520.
        if (mLocationX < 0) {
            mLocationX = 0;
        } else if (mLocationX + width >= mVideoWidth) {
            mLocationX = mVideoWidth - width;
        }

        // Boxes starting in the left half (x at most videoWidth / 2, which is 960 for 1920) put
        // the close button on the right and the image at the bottom left; the others mirror this.
        if(mLocationX <= mVideoWidth >> 1){
            layoutLeftAligned();
        } else {
            layoutRightAligned();
        }

        // The constructor installed FrameLayout params, which are cast back and filled here.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.leftMargin = mLocationX;
        lp.topMargin = mLocationY;
        setLayoutParams(lp);
    }


    @Override
    public void callback(int callbackId) {
        switch (callbackId) {
            case CALLBACK_SHOW_CLOSE:
                mCloseImgView.setVisibility(VISIBLE);
                break;
            case CALLBACK_FINISH:
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onFinish();
                }
                break;
            case CALLBACK_START_ANIMATION:
                // Reached when the image download result reports CALLBACK_START_ANIMATION.
                startAnimation();
                break;
        }
    }


    /**
     * Shared end point of the start animations: shows the image, posts the close button after
     * closeDelaySeconds seconds (at once for 0, never for negative values) and schedules the
     * finish.
     */
    protected void startDuration() {
        mImageView.setVisibility(VISIBLE);
        if (closeDelaySeconds >= 0) {
            RunnableHelper helper = new RunnableHelper(this);
            helper.callbackId = CALLBACK_SHOW_CLOSE;
            // Posted on the close button view, so it runs on the UI thread; mCloseImgView exists
            // only if setLocation ran with a close delay other than -1.
            mCloseImgView.postDelayed(helper, closeDelaySeconds * 1000);
        }
        scheduleFinish(mDuration);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        mImageView.clearAnimation();
        // Every clear also sends the close statistic with the tag, ad id and statParam.
        LiveOsManager.getStatUtil().reportClose(mTagId, mDgId, "", statParam);
    }

    /**
     * Default effect: none; the display timer starts right away.
     */
    protected void startAnimation(){
        mImageView.clearAnimation();
        startDuration();
    }

    private void initImageView() {
        mImageView = new NorvarexImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setReport(LiveOsManager.sLivePlatform.getReport());
        addView(mImageView);
    }

    private void initCloseButton() {
        mCloseImgView = new NorvarexImageView(getContext());
        // Hidden until CALLBACK_SHOW_CLOSE fires; INVISIBLE keeps its space in the layout.
        mCloseImgView.setVisibility(INVISIBLE);
        int height = NorvarexUIUtil.dip2px(getContext(), 20);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(height, height);
        mCloseImgView.loadImage("http://cdn.example/images/android/live_close.png");
        addView(mCloseImgView, layoutParams);
        mCloseImgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onClose();
                }
            }
        });
    }

    private void initMangoText() {
        mangoTextView = new MangoAdsTextView(getContext());
        mangoTextWidth = NorvarexUIUtil.dip2px(getContext(), 34);
        int height = NorvarexUIUtil.dip2px(getContext(), 14);
        // Gravity BOTTOM pins the caption under the image; its horizontal margin is set later by
        // the alignment methods.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mangoTextWidth, height, Gravity.BOTTOM);
        addView(mangoTextView, layoutParams);
    }

    protected void loadImage() {
        NorvarexImageInfo.Builder builder = new NorvarexImageInfo.Builder();
        builder.setUrl(mImageUrl);
        NorvarexImageInfo info = builder.build();
        // CALLBACK_START_ANIMATION is the id that callback() maps to startAnimation.
        LiveImageDownloadResultImpl impl = new LiveImageDownloadResultImpl(mTagId, mDgId, this);
        impl.enableExtraStat();
        impl.callbackId = CALLBACK_START_ANIMATION;
        mImageView.loadImage(info, impl);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that FastClickUtil judges to be within 500 ms of an earlier one are
                // dropped; the listener gets the click parameter from bindData.
                if(!FastClickUtil.isFastClick(500L) && null != mAdsControllerListener) {
                    mAdsControllerListener.onClick(clickParam);
                }
            }
        });
        mImageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null != mAdsControllerListener) {
                    mAdsControllerListener.onLongClick();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    private void layoutRightAligned() {
        FrameLayout.LayoutParams layoutParams;
        if (mCloseImgView != null) {
            layoutParams = (FrameLayout.LayoutParams) mCloseImgView.getLayoutParams();
            layoutParams.gravity = Gravity.TOP|Gravity.START;
            mCloseImgView.setLayoutParams(layoutParams);
        }
        layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.gravity = Gravity.END|Gravity.BOTTOM;
        mImageView.setLayoutParams(layoutParams);
        if(mangoTextView != null){
            layoutParams = (FrameLayout.LayoutParams) mangoTextView.getLayoutParams();
            layoutParams.gravity = Gravity.END|Gravity.BOTTOM;
            // Centres the caption under the image: a 300 px image and a 102 px caption give 150 -
            // 51 = 99 px from the right edge.
            layoutParams.rightMargin = (mImageWidth >> 1) - (mangoTextWidth >> 1);
            mangoTextView.setLayoutParams(layoutParams);
            layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
            // Lifts the image by the caption margin so the caption sits below it.
            layoutParams.bottomMargin = mangoBottomMargin;
        }
        mImageView.setLayoutParams(layoutParams);
    }

    private void layoutLeftAligned() {
        FrameLayout.LayoutParams layoutParams;
        if (mCloseImgView != null) {
            layoutParams = (FrameLayout.LayoutParams) mCloseImgView.getLayoutParams();
            layoutParams.gravity = Gravity.END|Gravity.TOP;
            mCloseImgView.setLayoutParams(layoutParams);
        }
        layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.gravity = Gravity.START|Gravity.BOTTOM;
        if(mangoTextView != null){
            layoutParams = (FrameLayout.LayoutParams) mangoTextView.getLayoutParams();
            // Same centring as in the right-aligned case, measured from the left.
            layoutParams.leftMargin = (mImageWidth >> 1) - (mangoTextWidth >> 1);
            mangoTextView.setLayoutParams(layoutParams);
            layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.bottomMargin = mangoBottomMargin;
        }
        mImageView.setLayoutParams(layoutParams);
    }


    /**
     * duration is in seconds; 0 or less never finishes on its own, and 15 posts the finish after
     * 15000 ms.
     */
    private void scheduleFinish(long duration) {
        if (duration > 0) {
            RunnableHelper helper = new RunnableHelper(this);
            helper.callbackId = CALLBACK_FINISH;
            postDelayed(helper, duration * 1000);
        }
    }

}
