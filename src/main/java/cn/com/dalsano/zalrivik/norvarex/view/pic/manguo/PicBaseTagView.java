/*
 * Abstract base for a floating ad tag: a round logo with a pill-shaped title beside it, plus an
 * optional close button and an optional ad label along the bottom. bindData takes the first
 * TextBean of the bound message for the click id, colour, logo URL and title, starts the timers,
 * and then builds the position helper from the message's position config. setLocation needs that
 * helper, so it must come after bindData. It sizes the tag, clamps it inside the container and
 * picks a side, and subclasses lay out the logo and title in loadLeft/loadRight. Delayed
 * RunnableHelper tasks call back into callback with one of two ids.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.TextBean;
import cn.com.dalsano.zalrivik.norvarex.drawable.LiveImageDownloadResultImpl;
import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.dalsano.zalrivik.norvarex.helper.XyAndSizeHelper;
import cn.com.dalsano.zalrivik.norvarex.util.AnimUtils;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.common.widget.magic.RadiisImageView;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.List;

public abstract class PicBaseTagView extends NorvarexAdsBaseView<MsgBean> {

    /**
     * RunnableHelper carries these ids back into callback(): CALLBACK_SHOW_CLOSE reveals the close
     * button and CALLBACK_CLOSE asks the listener to close the tag.
     */
    private static final int CALLBACK_CLOSE = 2;
    private static final int CALLBACK_SHOW_CLOSE = 1;

    protected RadiisImageView mLogImgView;
    protected TextView mTitleView;

    /**
     * Set by bindData; the timers, click handling, logo loading and clearAnimation all read it, so
     * they depend on a non-null bind.
     */
    private MsgBean data;

    private XyAndSizeHelper positionHelper;

    private String adsId;

    /**
     * Logo side length in pixels, 40 dp from initLogoView. Subclasses overwrite it in initView
     * after calling super, and setLocation then sizes the whole tag from the new value.
     */
    int mLogoSize;

    private NorvarexImageView closeView;

    int mTitleHeight;
    int mTitleWidth;
    /**
     * Extra height kept below the logo for the ad label; it stays 0 unless addAdsTextView runs.
     */
    int mAdsTextHeightOffset;
    /**
     * 20 dp added to both the width and the height of the tag to leave room for the close button.
     */
    int mCloseViewOffset;
    /**
     * Stays 0 until addCloseView runs, so the top clamp in setLocation ignores the button when
     * there is none.
     */
    private int closeViewSize;
    private int strokeWidth;
    private int strokeColor;
    private int backgroundColor;
    /**
     * Default ARGB colour used for both fill and stroke until setColor replaces them with the ad's
     * colour.
     */
    private String backgroundColorHex = "#C8000000";
    private int topMargin;
    private int leftMargin;
    private int viewWidth;
    private int viewHeight;
    private TextBean textBean;

    public PicBaseTagView(Context context) {
        super(context);
        strokeColor = Color.parseColor(backgroundColorHex);
        backgroundColor = Color.parseColor(backgroundColorHex);
        strokeWidth = 1;
        // 26 dp high, which pairs with the 13 dp corner radius of the title backgrounds so the
        // rounded end forms a full half-circle.
        mTitleHeight = NorvarexUIUtil.dip2px(getContext(), 26);

        // applyLayoutParams later casts these params to FrameLayout.LayoutParams, so the tag must
        // be given FrameLayout params.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored when no listener is set. The id passed is the first text's
                // text field from bindData, and it is null if no text was found.
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onClick(adsId);
                    // The exposure monitors of the first text are sent after the listener has been
                    // told about the click.
                    AdsOrBallBean adsBean = data.adsBean;
                    if (adsBean != null) {
                        List<TextBean> texts = adsBean.getTexts();
                        if (texts != null && texts.size() > 0) {
                            TextBean textBean = texts.get(0);
                            if (textBean != null) {
                                CommonMonitorUtil.sendExposureMonitors(getContext(), textBean.manguo.showMonitors);
                            }
                        }
                    }
                }
            }
        });
        // initView runs inside this constructor, so subclass overrides run before any subclass
        // constructor body.
        initView();
    }

    @Override
    public void bindData(MsgBean msgBean) {
        // Stored even when null; in that case the rest of the bind is skipped and positionHelper
        // stays unset.
        data = msgBean;
        if (data != null) {
            AdsOrBallBean adsBean = data.adsBean;
            if (adsBean != null) {
                List<TextBean> texts = adsBean.getTexts();
                if (texts != null && texts.size() > 0) {
                    // Only the first entry is used; an empty or null list leaves textBean and
                    // adsId as they were.
                    textBean = texts.get(0);
                    adsId = textBean.text;
                    setColor(textBean.colorHex);
                }
            }
            // Logo and title are set before the timers start. The position helper is built last,
            // and every bind gets a new one.
            loadLogoImage();
            setTitleText();
            startDisplayTimers();
            positionHelper = new XyAndSizeHelper(mLocationHelper);
            positionHelper.setConfig(data.position);
        }
    }

    @Override
    public void callback(int callbackId) {
        switch (callbackId) {
            // Makes the INVISIBLE close button visible; this only happens when startDisplayTimers
            // created the button.
            case CALLBACK_SHOW_CLOSE:
                closeView.setVisibility(View.VISIBLE);
                break;
            case CALLBACK_CLOSE:
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onClose();
                }
                break;
        }
    }


    /**
     * data.count is a delay in seconds before the close button appears, and -1 means no close
     * button at all. For example, a count of 3 posts the reveal 3000 ms later.
     */
    private void startDisplayTimers() {
        int showTime = data.count;
        if (showTime != -1) {
            addCloseView();
            RunnableHelper runnableHelper = new RunnableHelper(this);
            runnableHelper.callbackId = CALLBACK_SHOW_CLOSE;
            // Posted on the close button itself, so the task runs on the UI thread once the view
            // is attached.
            closeView.postDelayed(runnableHelper, showTime * 1000);
        }
        boolean showAdsText = data.enabled;
        // The ad label is added only when enabled is set and the play type equals "mangotv"
        // exactly.
        if (showAdsText && TextUtils.equals(mLocationHelper.playType, "mangotv")) {
            addAdsTextView();
        }
    }

    @Override
    public void setLocation(int location) {
        // Location 0 hides the tag when the helper asks for that. Otherwise the tag is shown again
        // only if it was GONE, so an INVISIBLE tag stays invisible.
        if (mLocationHelper.isHideInVertical() && location == 0) {
            setVisibility(View.GONE);
        } else if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        positionHelper.setLocation(location);
        positionHelper.updateLayout();
        int containerWidth = positionHelper.getContainerWidth();
        int containerHeight = positionHelper.getContainerHeight();
        this.leftMargin = positionHelper.getOffsetX();
        this.topMargin = positionHelper.getOffsetY();
        // The target width from the helper plus half the logo, used as the logo's horizontal
        // extent when choosing a side.
        int logImgWidth = positionHelper.getWidth() + (mLogoSize >> 1);
        // The measured text width plus 50 dp of room for padding and the logo overlap.
        mTitleWidth = NorvarexUIUtil.getTextViewWidth(mTitleView) + NorvarexUIUtil.dip2px(getContext(), 50);

        // Example at density 2 with 100 px of text: mTitleWidth = 100 + 100 = 200, plus 80 >> 1 =
        // 40 for the logo, plus 40 for the close button, gives viewWidth 280.
        viewWidth = mTitleWidth + (mLogoSize >> 1) + mCloseViewOffset;
        // With the same numbers and no ad label: 80 + 0 + 40 = 120 px high.
        viewHeight = mLogoSize + mAdsTextHeightOffset + mCloseViewOffset;
        if (this.leftMargin <= 0) {
            this.leftMargin = 0;
        }
        // Keep the tag inside the container vertically
        int titleBottom = this.topMargin + (mLogoSize - mTitleHeight >> 1) + mAdsTextHeightOffset + mTitleHeight + mCloseViewOffset;
        // If the title top plus the close button's size would be at or above the container's top
        // edge, the tag is pinned to the top.
        if (this.topMargin + (mLogoSize - mTitleHeight >> 1) + closeViewSize <= 0) {
            this.topMargin = 0;
        } else if (titleBottom >= containerHeight) {
            // Otherwise, if the title bottom reaches the container bottom, the tag's own bottom is
            // aligned with it.
            this.topMargin = containerHeight - viewHeight;
        }

        // Past the middle of the container the title opens to the left of the logo
        if (leftMargin + (logImgWidth >> 1) > containerWidth >> 1) {
            if (leftMargin + logImgWidth > containerWidth) {
                // When the logo would overflow the container, the tag's right edge is aligned with
                // the container's edge instead.
                leftMargin = containerWidth - viewWidth;
            } else {
                leftMargin += logImgWidth - viewWidth;
            }
            loadRight();
            startAnimation(false);
        } else {
            loadLeft();
            startAnimation(true);
        }
        // Margins and size are written last, after the side-specific child layout and animation
        // have been chosen.
        applyLayoutParams();
    }

    /**
     * The title is added to this layout first, so a logo that a subclass adds later is drawn over
     * it.
     */
    protected void initView() {
        mCloseViewOffset = NorvarexUIUtil.dip2px(getContext(), 20);
        initTitleView();
        initLogoView();
    }

    protected abstract void loadLeft();

    protected abstract void loadRight();

    /**
     * Radii come in pairs for top-left, top-right, bottom-right and bottom-left. Only the left
     * corners are rounded because the title extends left from the logo.
     */
    void setLoadRightTitleViewBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        // An alpha of 153 of 255 makes the fill 60% opaque.
        gradientDrawable.setAlpha(153);
        float radius = NorvarexUIUtil.dip2px(getContext(), 13);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        mTitleView.setBackgroundDrawable(gradientDrawable);
    }

    void setLoadLeftTitleViewBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setAlpha(153);
        float radius = NorvarexUIUtil.dip2px(getContext(), 13);
        // Mirror of the right-side background: only the top-right and bottom-right corners are
        // rounded.
        gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        mTitleView.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * The slide-in animation runs and the auto-close is scheduled only while the title is not yet
     * VISIBLE. It starts GONE, so later setLocation calls do not repeat them.
     */
    protected void startAnimation(boolean left) {
        if (mTitleView.getVisibility() != View.VISIBLE) {
            mTitleView.setVisibility(View.VISIBLE);
            if (left) {
                mTitleView.startAnimation(AnimUtils.getLeftShowAnimation());
            } else {
                mTitleView.startAnimation(AnimUtils.getRightShowAnimation());
            }
            scheduleCloseAfterDelay();
        }
    }

    GradientDrawable GradientType() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(45);
        gradientDrawable.setAlpha(153);
        gradientDrawable.setStroke(1, backgroundColor);
        return gradientDrawable;
    }

    /**
     * The close button moves to the top-end corner of the tag; only the left layouts call this.
     * The cast relies on the FrameLayout params set in addCloseView.
     */
    void resetCloseViewParams() {
        if (closeView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) closeView.getLayoutParams();
            layoutParams.gravity = Gravity.END;
            closeView.setLayoutParams(layoutParams);
        }
    }

    private void initLogoView() {
        mLogoSize = NorvarexUIUtil.dip2px(getContext(), 40);
        mLogImgView = new RadiisImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLogoSize, mLogoSize);
        mLogImgView.setLayoutParams(layoutParams);
        // The circle radius is half the side, so the logo is drawn as a full circle.
        mLogImgView.setCircle(mLogoSize / 2);
    }

    private void initTitleView() {
        mTitleView = new TextView(getContext());
        // The title starts GONE; startAnimation uses that state to detect the first showing.
        mTitleView.setVisibility(View.GONE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // At most 15 ems on one line, and never narrower than 40 dp.
        mTitleView.setMaxEms(15);
        mTitleView.setSingleLine();
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setMinWidth(NorvarexUIUtil.dip2px(getContext(), 40));

        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(14);
        mTitleView.setLayoutParams(layoutParams);
        this.addView(mTitleView);
    }

    private void setTitleText() {
        // An empty or missing font keeps whatever text the title already had.
        String name = textBean != null ? textBean.font : null;
        if (!TextUtils.isEmpty(name)) {
            mTitleView.setText(name);
        }
    }

    private void loadLogoImage() {
        String logUrl = "";
        if (textBean != null) {
            logUrl = textBean.url;
        }

        // With no URL, nothing is requested and the logo view shows no image.
        if (!TextUtils.isEmpty(logUrl)) {
            mLogImgView.setScaleType(ImageView.ScaleType.FIT_XY);
            NorvarexImageInfo.Builder builder = new NorvarexImageInfo.Builder();
            int resId = NorvarexResourceUtil.getImageId(getContext(), "norvarex_live_icon_ad");
            NorvarexImageInfo build = builder.setUrl(logUrl)
                    .setPlaceholderId(resId)
                    .build();
            // The download result handler is given the message's extra and the ad name along with
            // this view.
            mLogImgView.loadImage(build, new LiveImageDownloadResultImpl(data.extra, data.adsBean.name, this));
        }
    }

    private void addAdsTextView() {
        MangoAdsTextView mangoAdsTextView = new MangoAdsTextView(getContext());
        // Adds 20 dp to the tag height for the 34 × 14 dp label, which sits at the bottom centre.
        mAdsTextHeightOffset = NorvarexUIUtil.dip2px(getContext(), 20);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                NorvarexUIUtil.dip2px(getContext(), 34),
                NorvarexUIUtil.dip2px(getContext(), 14), Gravity.CENTER | Gravity.BOTTOM);
        this.addView(mangoAdsTextView, layoutParams);
    }

    private void addCloseView() {
        closeView = new NorvarexImageView(getContext());
        // INVISIBLE rather than GONE, so the button keeps its layout space until the timer shows
        // it.
        closeView.setVisibility(View.INVISIBLE);
        closeViewSize = NorvarexUIUtil.dip2px(getContext(), 20);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(closeViewSize, closeViewSize);
        closeView.loadImage("http://cdn.sdk.example/images/android/live_close.png");
        addView(closeView, layoutParams);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdsControllerListener != null) {
                    // Tapping the button closes the tag straight away, with no delay.
                    mAdsControllerListener.onClose();
                }
            }
        });
    }

    private void applyLayoutParams() {
        // Reuses the existing params object, which must be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        setLayoutParams(layoutParams);
    }

    private void setColor(String color) {
        // The same colour is used for both fill and stroke. An empty string keeps the default, and
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        if (!TextUtils.isEmpty(color)) {
            strokeColor = Color.parseColor(color);
            backgroundColor = Color.parseColor(color);
        }
    }

    private void scheduleCloseAfterDelay() {
        // Seconds after the title first appears before CALLBACK_CLOSE fires; zero or a negative
        // value means no automatic close.
        int remainSeconds = data.remainSeconds;
        if (remainSeconds > 0) {
            RunnableHelper runnableHelper = new RunnableHelper(this);
            runnableHelper.callbackId = CALLBACK_CLOSE;
            this.postDelayed(runnableHelper, remainSeconds * 1000);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        mTitleView.clearAnimation();
        mLogImgView.clearAnimation();
        // Each call also sends a stat with the message's extra, the ad name and the delay.
        LiveOsManager.getStatUtil().sendStat(data.extra, data.adsBean.name, "", String.valueOf(data.delay));
    }

}
