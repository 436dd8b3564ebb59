/*
 * Floating vote window for a picture vote: a title, an ad image, up and down arrows and a
 * MangoPicVoteScrollView, all added to mCardView. initView builds the views, and bindData stores
 * the message and its ad and fills in the title and ad image. The first setLocation with a
 * non-zero value sizes everything from the screen width. As the list's IMangoVoteScrollListener,
 * the window recolors the arrows on scroll, hides them on request and slides the list out and back
 * in when a vote finishes. bindData must run before that first setLocation, because applyScale
 * passes msgBean to the list.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.listener.IMangoVoteScrollListener;
import cn.com.dalsano.zalrivik.norvarex.util.FastClickUtil;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexBaseCloudWindow;
import cn.com.dalsano.zalrivik.norvarex.view.mgprepare.ObservableBounceScrollView;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.interf.NorvarexAnimationListener;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

public class MgImgVote extends NorvarexBaseCloudWindow<MsgBean> implements IMangoVoteScrollListener {
    // 标题
    private TextView titleView;
    // 投票列表
    private MangoPicVoteScrollView voteScrollView;
    //上下的箭头
    private ArrowView topArrow, bottomArrow;
    //屏幕宽度
    private float screenWidth;
    //比例
    private float scale = 1f;
    //广告的图像
    private NorvarexImageView adImageView;

    private MsgBean msgBean;
    private AdsOrBallBean adsBean;

    public MgImgVote(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        mCardView.setBackgroundColor(0x801c1c1c);
        initTitleView();
        initImageView();
        initTopArrow();
        initBottomArrow();
        // The list is added last, so it is drawn above the title, image and arrows where they
        // overlap.
        initVoteScrollView();
    }

    @Override
    public void bindData(MsgBean bean) {
        this.msgBean = bean;
        // The message's extra field becomes mTagId, which is later passed to the click and close
        // stat tracking.
        this.mTagId = msgBean.extra;
        this.adsBean = msgBean.adsBean;
        initAdImage();
        titleView.setText(adsBean.iconUrl);
        // Exposure is reported on each bind, using the ad's clickMonitors list.
        CommonMonitorUtil.sendExposureMonitors(getContext(), adsBean.clickMonitors);
    }

    @Override
    public void setLocation(int open) {
        if (open == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Scaling and the landscape layout run only the first time the window is shown; later
            // calls just toggle visibility.
            if (screenWidth == 0) {
                applyScaledLayout();
                openLandscapeLayout();
            }
        }
    }

    @Override
    public void onScrollChanged(ObservableBounceScrollView scrollView,
                                int x, int y, int oldX, int oldY) {
        View contentView = scrollView.getChildAt(0);
        // 滚动到最底部
        if (contentView != null
                && contentView.getMeasuredHeight() <= scrollView.getScrollY()
                + scrollView.getHeight()) {
            NorvarexLog.e("Video++", "============滚动到底部===");
            // The dimmed color marks the direction that cannot scroll any further; the other arrow
            // stays full white.
            bottomArrow.setLineColor(0x88ffffff);
            topArrow.setLineColor(0xffffffff);
        } else if (scrollView.getScrollY() == 0) {// 滚动到顶部
            NorvarexLog.e("Video++", "============滚动到顶部===");
            bottomArrow.setLineColor(0xffffffff);
            topArrow.setLineColor(0x88ffffff);
        } else {// 滚动到中间
            topArrow.setLineColor(0xffffffff);
            bottomArrow.setLineColor(0xffffffff);
        }
    }

    @Override
    public void hideArrow() {
        bottomArrow.setVisibility(GONE);
        topArrow.setVisibility(GONE);
    }

    @Override
    public void voteFinish() {
        close();
    }

    /**
     * 投完票关闭动画
     */
    private void close() {
        // Slides the list right by its own width, 210 * scale, over 500 ms; when that ends,
        // slideInVoteList brings it back.
        TranslateAnimation anim = new TranslateAnimation(
                0, 210 * scale, 0, 0);
        anim.setDuration(500);
        anim.setFillEnabled(true);
        anim.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                slideInVoteList();
            }
        });
        voteScrollView.startAnimation(anim);
    }

    /**
     * 滑进投票列表
     */
    private void slideInVoteList() {
        // Enters from 195 * scale to the left over one second, for example from -390 px at scale
        // 2.
        TranslateAnimation anim = new TranslateAnimation(
                -(195 * scale), 0, 0, 0);
        anim.setDuration(1000);
        anim.setFillEnabled(true);
        voteScrollView.startAnimation(anim);
    }


    /**
     * 初始化广告图
     */
    private void initAdImage() {
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String imageUrl = adsBean.extra;
        // The image and its placeholder are loaded only when the ad has an image URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            NorvarexImageInfo norvarexImageInfo = new NorvarexImageInfo.Builder()
                    .setPlaceholderId(NorvarexResourceUtil.getImageId(getContext(), "norvarex_live_icon_vote_ad"))
                    .setUrl(imageUrl)
                    .build();
            adImageView.loadImage(norvarexImageInfo);
            adImageView.setClickable(true);
        }
        final String startUrl = adsBean.startUrl;
        // The listener is set even when there is no image. A tap acts only when startUrl is
        // non-empty and no other click came within 500 ms; it then opens the URL through the
        // controller, tracks the click and sends the click monitors.
        adImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(startUrl) && !FastClickUtil.isFastClick(500)) {
                    mAdsControllerListener.onClick(startUrl);
                    LiveOsManager.getStatUtil().trackClick(mTagId,mDgId, "ffffffffffffffffffffffff", "");
                    CommonMonitorUtil.sendClickMonitors(getContext(),adsBean.clickMonitors);
                }
            }
        });
    }

    /**
     * 创建下箭头
     */
    private void initBottomArrow() {
        bottomArrow = new ArrowView(getContext(), 1);
        bottomArrow.setLineColor(0xffffffff);
        FrameLayout.LayoutParams changeImageViewParams = new FrameLayout.LayoutParams(
                NorvarexUIUtil.dip2px(getContext(), 25),
                NorvarexUIUtil.dip2px(getContext(), 13),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mCardView.addView(bottomArrow, changeImageViewParams);
        bottomArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap scrolls the list down by 52.75 * scale px, truncated, for example 105
                // px at scale 2.
                voteScrollView.scrollBy(0, (int) (52.75 * scale));
            }
        });
    }

    /**
     * 创建图片切换
     */
    private void initImageView() {
        adImageView = new NorvarexImageView(getContext());
        FrameLayout.LayoutParams changeImageViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        adImageView.setReport(LiveOsManager.sLivePlatform.getReport());
        mCardView.addView(adImageView, changeImageViewParams);
    }

    /**
     * 创建标题
     */
    private void initTitleView() {
        titleView = new TextView(getContext());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(0xe6ffffff);
        titleView.setMaxLines(2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mCardView.addView(titleView, titleViewParams);
    }

    /**
     * 创建上箭头
     */
    private void initTopArrow() {
        topArrow = new ArrowView(getContext(), 0);
        topArrow.setLineColor(0x88ffffff);
        FrameLayout.LayoutParams changeImageViewParams = new FrameLayout.LayoutParams(
                NorvarexUIUtil.dip2px(getContext(), 25),
                NorvarexUIUtil.dip2px(getContext(), 13),
                Gravity.CENTER_HORIZONTAL);
        mCardView.addView(topArrow, changeImageViewParams);
        topArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls up by the same step as the down arrow, posted to the list's message
                // queue.
                voteScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        voteScrollView.scrollBy(0, -(int) (52.75 * scale));
                    }
                });
            }
        });
    }

    /**
     * 创建投票列表
     */
    private void initVoteScrollView() {
        voteScrollView = new MangoPicVoteScrollView(getContext());
        FrameLayout.LayoutParams voteScrollViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        voteScrollView.setVerticalScrollBarEnabled(false);
        voteScrollView.setOnListChangeListener(this);
        mCardView.addView(voteScrollView, voteScrollViewParams);
    }

    /**
     * 应用缩放以后的布局
     */
    private void applyScaledLayout() {
        applyScale();
        // These views were added to mCardView with FrameLayout.LayoutParams, which is what makes
        // these casts hold.
        FrameLayout.LayoutParams changeImageViewParams = (FrameLayout.LayoutParams) adImageView
                .getLayoutParams();
        changeImageViewParams.width = (int) (190 * scale);
        changeImageViewParams.height = (int) (76 * scale);
        adImageView.setLayoutParams(changeImageViewParams);
        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) topArrow
                .getLayoutParams();
        topParams.topMargin = (int) (50 * scale);
        topParams.leftMargin = (int) (15 * scale);
        topArrow.setLayoutParams(topParams);
        FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bottomArrow
                .getLayoutParams();
        // The bottom arrow sits 88 * scale above the bottom edge, which is 12 * scale above the
        // top of the 76 * scale ad image anchored at the bottom.
        bottomParams.bottomMargin = (int) (88 * scale);
        bottomParams.leftMargin = (int) (15 * scale);
        bottomArrow.setLayoutParams(bottomParams);

        FrameLayout.LayoutParams titleViewparams = (FrameLayout.LayoutParams) titleView
                .getLayoutParams();
        titleViewparams.height = (int) (50 * scale);
        titleViewparams.leftMargin = (int) (25 * scale);
        titleViewparams.rightMargin = (int) (10 * scale);
        titleViewparams.topMargin = (int) (4 * scale);
        titleView.setLayoutParams(titleViewparams);

        FrameLayout.LayoutParams voteScrollViewParams = (FrameLayout.LayoutParams) voteScrollView
                .getLayoutParams();
        voteScrollViewParams.width = (int) (210 * scale);
        // The list is 210 * scale wide, matching the window width set in applyScale, and starts 68
        // * scale from the top, below the title that ends at 54 * scale.
        voteScrollViewParams.height = (int) (203 * scale);
        voteScrollViewParams.topMargin = (int) (68 * scale);
        voteScrollView.setLayoutParams(voteScrollViewParams);
    }

    private void applyScale() {

        // For example, a 750 px wide screen gives scale 2.0 and a window width of 420 px; the
        // height passed to setWindowSize is 0.
        screenWidth = mLocationHelper.getScreenWidth();
        scale = screenWidth / 375f;
        voteScrollView.setScale(scale);
        voteScrollView.bindData(msgBean);
        int width = (int) (scale * 210);
        setWindowSize(width, 0);
        setLayoutTranslateLength(width);
        resetCardViewParams(width);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        voteScrollView.clearAnimation();
        // Clearing also reports a close stat with the tag, mDgId and the message's delay as text.
        LiveOsManager.getStatUtil().trackClose(mTagId, mDgId, "", String.valueOf(msgBean.delay));
    }
}
