/*
 * Builds a floating vote card inside the base window's card view: a dark panel, an ad image, a
 * two-line title, an icon, a "GO" badge and a scrolling vote list. initView creates the views and
 * adds them to mCardView, bindData stores the message and ad fields, and the first setLocation
 * call with a non-zero location sizes every view by scaling a 375-wide design to the screen width.
 * Layout reads adsBean and title, so bindData must run before that first visible setLocation.
 * voteFinish slides the list out, and clearAnimation reports a stat built from the bound ids.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.dalsano.zalrivik.norvarex.listener.IMangoVoteScrollListener;
import cn.com.dalsano.zalrivik.norvarex.util.FastClickUtil;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexBaseCloudWindow;
import cn.com.dalsano.zalrivik.norvarex.view.mgprepare.ObservableBounceScrollView;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.List;

public class MgTxtVote extends NorvarexBaseCloudWindow<MsgBean> implements IMangoVoteScrollListener {
    /**
     * Stays 1 until updateScale runs; screenWidth stays 0 until then and serves as the
     * not-yet-laid-out flag in setLocation.
     */
    private float scale = 1;
    private int screenWidth;
    private MangoTxtVoteScrollView voteScrollView;
    private FrameLayout goContainer;
    private ImageView backgroundView;
    private String sourceId;
    private String adId;
    private String title;
    private MsgBean msgBean;
    private TextView titleView;
    private AdsOrBallBean adsBean;
    private ImageView iconView;
    private NorvarexImageView adImageView;

    public MgTxtVote(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        close();
        initAdImage();
        initTitle();
        initIcon();
        initGoContainer();
        initScrollView();
    }

    @Override
    public void bindData(MsgBean data) {
        this.msgBean = data;
        adsBean = data.adsBean;
        sourceId = data.extra;
        adId = adsBean.name;
        title = adsBean.iconUrl;
        // bindAdImage sends the exposure when adsBean.extra is non-empty and the check below sends
        // it when empty, so each bindData call reports exposure exactly once.
        bindAdImage();
        titleView.setText(title);
        //曝光
        if (TextUtils.isEmpty(adsBean.extra)) {
            CommonMonitorUtil.sendExposureMonitors(getContext(), adsBean.clickMonitors);
        }
    }


    @Override
    public void setLocation(int location) {
        // Location 0 hides the card and any other value shows it. Layout runs only on the first
        // visible call, so later calls just toggle visibility and never re-measure.
        if (location == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (screenWidth == 0) {
                layoutViews();
                openLandscapeLayout();
            }
        }
    }

    @Override
    public void voteFinish() {
        startSlideOutAnimation();
    }

    @Override
    public void onScrollChanged(ObservableBounceScrollView scrollView, int x, int y, int oldx, int oldy) {

    }

    public void updateVoteList(List<QoptionsBean> beanList) {
        voteScrollView.updateVoteList(beanList);
    }

    private void close() {
        backgroundView = new ImageView(getContext());
        backgroundView.setBackgroundColor(0xff1a1a1a);
        mCardView.addView(backgroundView);
    }


    private void layoutViews() {
        // Must come first because every layout method below multiplies by scale.
        updateScale();
        layoutBackground();
        layoutAdImage();
        layoutTitle();
        layoutIcon();
        layoutGoContainer();
        layoutScrollView();
    }

    private void layoutBackground() {
        // At scale 1 the panel is 211 px wide with a 15 px left margin; on a 750 px screen scale
        // is 2, giving 422 and 30.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (211 * scale), FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) (15 * scale);
        backgroundView.setLayoutParams(params);
    }

    /**
     * Example: a 1080 px screen gives scale 2.88, so the window and slide distance become
     * (int)(225 * 2.88) = 648. The list gets its scale and the message here, so it receives data
     * only at first layout, not in bindData.
     */
    private void updateScale() {
        screenWidth = mLocationHelper.getScreenWidth();
        scale = screenWidth / 375.0f;
        voteScrollView.setScale(scale);
        voteScrollView.bindData(msgBean);
        int width = (int) (225 * scale);
        int height = 0;
        setWindowSize(width, height);
        setLayoutTranslateLength(width);
        resetCardViewParams(width);
    }


    private void initGoContainer() {
        goContainer = new FrameLayout(getContext());
        // Stays hidden until layoutGoContainer finds a non-empty startUrl.
        goContainer.setVisibility(INVISIBLE);
        mCardView.addView(goContainer);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xa3000000);
        float radius = NorvarexUIUtil.dip2px(getContext(), 13);
        // Pairs run top-left, top-right, bottom-right, bottom-left; a zero x radius makes both
        // right corners square while the left ones round by 13 dp.
        drawable.setCornerRadii(new float[]{radius, radius,
                0, radius, 0, radius, radius, radius});
        int height = 1;
        int color = 0xa3000000;
        // A 1 px stroke in the same translucent black as the fill.
        drawable.setStroke(height, color);
        goContainer.setBackgroundDrawable(drawable);
    }

    /**
     * The badge is 60 x 24 scaled px pinned to the end edge. Its icon and text are added on each
     * call, which setLocation's screenWidth check limits to the first layout.
     */
    private void layoutGoContainer() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (60 * scale), (int) (24 * scale), Gravity.END);
        params.topMargin = (int) (54 * scale);
        goContainer.setLayoutParams(params);
        addVoteIcon();
        addGoText();
        if (!TextUtils.isEmpty(adsBean.startUrl)) {
            goContainer.setVisibility(VISIBLE);
        } else {
            goContainer.setVisibility(INVISIBLE);
        }
    }


    private void addVoteIcon() {
        ImageView voteIcon = new ImageView(getContext());
        voteIcon.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_os_icon_vote_on"));
        int widthAndHeight = (int) (10 * scale);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthAndHeight, widthAndHeight);
        // The right margin equals the icon size, so at scale 1 the icon spans 40 to 50 px of the
        // 60 px badge.
        params.rightMargin = widthAndHeight;
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        goContainer.addView(voteIcon, params);
    }

    private void addGoText() {
        TextView goText = new TextView(getContext());
        goText.setTextColor(0xf0ffffff);
        goText.setText("GO");
        goText.setGravity(Gravity.CENTER_VERTICAL);
        // At scale 1 the text occupies 10 to 40 px, just left of the vote icon.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (30 * scale), FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = (int) (10 * scale);
        goContainer.addView(goText, params);

    }

    private void initIcon() {
        iconView = new ImageView(getContext());
        iconView.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_icon_vote_mangtxt"));
        // Real size is set later in layoutIcon; the cast there depends on these being FrameLayout
        // params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        mCardView.addView(iconView, params);
    }

    private void layoutIcon() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        // Square of 30 scaled px, 69 scaled px from the top.
        params.width = params.height = (int) (30 * scale);
        params.topMargin = (int) (69 * scale);
        iconView.setLayoutParams(params);
    }


    private void initTitle() {
        titleView = new TextView(getContext());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(0xffffffff);
        // Text size stays 16 dp at any scale, while the box from layoutTitle scales.
        titleView.setMaxLines(2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mCardView.addView(titleView, params);

    }

    private void layoutTitle() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        params.width = (int) (180 * scale);
        params.height = (int) (50 * scale);
        params.leftMargin = (int) (32 * scale);
        params.topMargin = (int) (90 * scale);
        titleView.setLayoutParams(params);
    }

    private void initAdImage() {
        adImageView = new NorvarexImageView(getContext());
        // The report object comes from the live platform so the image view can report load events.
        adImageView.setReport(LiveOsManager.sLivePlatform.getReport());
        adImageView.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mCardView.addView(adImageView, params);
    }

    private void bindAdImage() {
        // extra holds the ad image URL; with none, no image is loaded and no placeholder is set.
        final String extra = adsBean.extra;
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(extra)) {
            NorvarexImageInfo info = new NorvarexImageInfo.Builder().
                    setPlaceholder(NorvarexResourceUtil.getDrawable(getContext(), "norvarex_live_icon_vote_ad")).setUrl(extra).build();
            adImageView.loadImage(info);
            //曝光
            CommonMonitorUtil.sendExposureMonitors(getContext(), adsBean.clickMonitors);
        }
        // Captured at bind time, so the click uses the URL from this bind even if adsBean changes
        // later.
        final String startUrl = adsBean.startUrl;
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing without a start URL or when FastClickUtil.isFastClick(500)
                // returns true; otherwise the URL goes to the controller listener and the same
                // clickMonitors list used for exposure gets a click report.
                if (!TextUtils.isEmpty(startUrl) && !FastClickUtil.isFastClick(500)) {
                    mAdsControllerListener.onClick(startUrl);
                    //点击
                    CommonMonitorUtil.sendClickMonitors(getContext(), adsBean.clickMonitors);
                }
            }
        });
    }

    private void layoutAdImage() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adImageView.getLayoutParams();
        // 210 x 84 scaled px with a 15 px margin, aligned with the 211 px panel and the 210 px
        // vote list.
        params.width = (int) (210 * scale);
        params.height = (int) (84 * scale);
        params.leftMargin = (int) (15 * scale);
        adImageView.setLayoutParams(params);
    }

    private void layoutScrollView() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) voteScrollView.getLayoutParams();
        params.width = (int) (210 * scale);
        params.height = (int) (240 * scale);
        params.leftMargin = (int) (15 * scale);
        params.topMargin = (int) (130 * scale);
        // Titles over 10 characters move the list from 130 to 150 scaled px down, leaving space
        // for a second title line; title comes from bindData, which must have run.
        if (title.length() > 10) {
            params.topMargin = (int) (150 * scale);
        }
        voteScrollView.setLayoutParams(params);
    }


    private void initScrollView() {
        voteScrollView = new MangoTxtVoteScrollView(getContext());
        voteScrollView.setVerticalScrollBarEnabled(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCardView.addView(voteScrollView, params);
        // Registers this card as the list's listener, which is how voteFinish and onScrollChanged
        // are wired.
        voteScrollView.setOnListChangeListener(MgTxtVote.this);
    }

    private void startSlideOutAnimation() {
        // Moves the list right by its own scaled width, e.g. 420 px at scale 2, over 1000 ms.
        Animation ta = new TranslateAnimation(0, 210 * scale, 0, 0);
        ta.setDuration(1000);
        ta.setFillEnabled(true);
        voteScrollView.startAnimation(ta);
    }

    /**
     * 统计
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        voteScrollView.clearAnimation();
        // Sent on every clearAnimation call with the ids from the last bindData, an empty third
        // value and the message delay as text; msgBean must already be bound.
        LiveOsManager.getStatUtil().sendStat(sourceId, adId, "", String.valueOf(msgBean.delay));
    }

    /**
     * Left empty: this card has no arrow to hide.
     */
    @Override
    public void hideArrow() {
    }
}
