/*
 * Adds the landscape-only parts to the shared vote panel: a clickable banner at the card's right
 * end with a thin divider to its left, and a global-layout listener that rescales the scroll view
 * when the screen height changes. Its initView builds these after the base has created the card
 * and computed mScale, since the banner and divider sizes depend on both. Arrows appear from six
 * options up, and a banner click hands mAds.startUrl to the controller and fires the ad's click
 * monitors.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

public abstract class LandscapeIWantVoteBaseView extends IWantVoteBaseView {
    private NorvarexImageView bannerImage;
    private ViewTreeObserver.OnGlobalLayoutListener mScreenHeightListener;

    public LandscapeIWantVoteBaseView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // Runs inside the base constructor, so the banner and listeners are set up before any
        // subclass constructor finishes.
        super.initView();
        createBannerImage();
        // Baseline for comparison, so a layout pass rescales only if the height differs from this.
        mScreenHeight = NorvarexUIUtil.getScreenHeight(getContext());
        mScreenHeightListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenHeight = NorvarexUIUtil.getScreenHeight(getContext());
                // Rescales only on an actual height change, not on every layout pass.
                if (mScreenHeight != screenHeight) {
                    mScreenHeight = screenHeight;
                    resetScrollViewParams();
                }
            }
        };
        // Registered on the scroll view's observer, which need not belong to a window yet at
        // construction time.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mScreenHeightListener);
        mScrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding keeps the listener registered exactly once on the
                // window's observer after each attach.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(mScreenHeightListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(mScreenHeightListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing on detach lets the window's observer drop its reference to the
                // listener.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(mScreenHeightListener);
            }
        });
    }

    @Override
    protected void showExtraInfo() {
        super.showExtraInfo();
        if (mList.size() >= 6)
            showArrow();
        // The banner image URL comes from mAds.link, with a loading drawable looked up by name
        // shown as the placeholder.
        String bannerUrl = mAds.link;
        NorvarexImageInfo norvarexImageInfo = new NorvarexImageInfo.Builder().setPlaceholderId(NorvarexResourceUtil.getDrawableId(getContext(),
                "norvarex_live_loading")).setUrl(bannerUrl).build();
        bannerImage.loadImage(norvarexImageInfo);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so whatever mAds holds then is used.
                String linkUrl = mAds.startUrl;
                mAdsControllerListener.onClick(linkUrl);
                CommonMonitorUtil.sendClickMonitors(getContext(), mAds.clickMonitors);
            }
        });
    }

    private void createBannerImage() {
        bannerImage = new NorvarexImageView(getContext());
        bannerImage.setReport(LiveOsManager.sLivePlatform.getReport());
        // 84 x 60 design units, vertically centred at the end with an 11-unit right margin, so at
        // mScale 1 it covers 11 to 95 px from the right edge.
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams((int) (mScale * 84), (int) (mScale * 60),
                Gravity.END | Gravity.CENTER_VERTICAL);
        bannerLayoutParams.rightMargin = (int) (mScale * 11);
        mCardView.addView(bannerImage, bannerLayoutParams);
        createDivider();
    }

    private void createDivider() {
        View view = new View(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (mScale * 1), FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END);
        // 111 units from the right puts the divider 16 units left of the banner's left edge at 95
        // (84 + 11).
        layoutParams.rightMargin = (int) (mScale * 111);
        view.setBackgroundColor(0x1AFFFFFF);
        mCardView.addView(view, layoutParams);
    }
}
