/*
 * Side-bar ad card shown only in landscape. bindData copies the ManguoBean content into a pager of
 * cover images, an icon, a title, a description, a link button and a like control. setLocation
 * opens the card the first time landscape is reported. Every position comes from a 375-unit design
 * multiplied by a scale taken from the screen's shorter side. Cover and button clicks notify the
 * widget click listener, the link listener and the stat and monitor utilities. The like count is
 * loaded through ParsePraiseUtil, and a per-tag preference flag keeps one like per tag on the
 * device.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.manguo.Btn;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.Cover;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.ManguoBean;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.Praise;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.SideBarParams;
import cn.com.dalsano.zalrivik.norvarex.listener.OnSideBarViewLinkListener;
import cn.com.dalsano.zalrivik.norvarex.util.FastClickUtil;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.util.parse.ParsePraiseUtil;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUtils;
import cn.com.dalsano.zalrivik.norvarex.view.pic.MyPagerAdapter;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.interf.OnItemClickListener;
import cn.com.norvarex.common.interf.NorvarexAnimationListener;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.common.widget.banner.AutoScrollViewPager;
import cn.com.norvarex.common.widget.magic.RadiisImageView;
import cn.com.norvarex.keep.LiveOsManager;

public class SideBarView extends NorvarexBaseCloudWindow<SideBarParams> {

    private OnSideBarViewLinkListener linkListener;

    /**
     * The view and params fields are filled by initView, which the superclass constructor calls
     * before this class's field initializers run. Giving any of them an initializer would
     * overwrite the view built there.
     */
    private ImageView backgroundView;
    private FrameLayout.LayoutParams backgroundParams;

    private AutoScrollViewPager viewPager;
    private FrameLayout.LayoutParams viewPagerParams;

    private RadiisImageView adImage;
    private FrameLayout.LayoutParams adImageParams;

    private TextView titleView;
    private FrameLayout.LayoutParams titleParams;

    private TextView descView;
    private FrameLayout.LayoutParams descParams;

    private TextView praiseCountView;
    private FrameLayout.LayoutParams praiseCountParams;

    private TextView plusOneView;
    private FrameLayout.LayoutParams plusOneParams;

    private TextView buttonView;
    private FrameLayout.LayoutParams buttonParams;

    private CustomStyleShapeColor likeButton;
    private FrameLayout.LayoutParams likeButtonParams;

    private FrameLayout likeContainer;
    private FrameLayout.LayoutParams likeContainerParams;

    /**
     * Null until bindData receives data with a bean. While it stays null, setLocation keeps the
     * view GONE and bindAll binds nothing.
     */
    private ManguoBean manguoBean;
    private SideBarParams sideBarParams;
    /**
     * Taken from the bean's button in bindButton. The button tap is ignored while this is null or
     * empty.
     */
    private String linkUrl = null;

    private float scale = 1.0f;
    /**
     * screenWidth stays 0 until the first landscape layout, and setLocation uses that 0 to lay out
     * and open the card only once. scale is screenWidth divided by 375.
     */
    private float screenWidth = 0;

    private int praiseCount = 0;
    /**
     * The bean's cover link, used as both content and link for every cover click.
     */
    private String linkId;

    private ParsePraiseUtil praiseUtil = null;
    private MyPagerAdapter pagerAdapter;

    public SideBarView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // super.initView creates mCardView, into which every step below adds its view. The adding
        // order sets the drawing order, so the like button sits over the like container and the +1
        // text sits over both.
        super.initView();
        initBackground();
        initPager();
        initAdImage();
        initTitle();
        initDesc();
        initButton();
        initLikeContainer();
        initLikeButton();
        initPraiseCount();
        initPlusOne();
    }

    @Override
    public void bindData(SideBarParams data) {

        if (data != null) {
            // The ids must be set before the show event and bindAll, because initPraise and the
            // praise preference key are built from mTagId.
            this.mTagId = data.tagId;
            this.mDgId = data.dgId;
            if (mWidgetShowListener != null) {
                WidgetInfo widgetData = new WidgetInfo.Builder()
                        .setType(WidgetInfo.WidgetType.INFO)
                        .setWidgetId(mTagId)
                        .setWidgetName(mDgId)
                        .build();

                mWidgetShowListener.onShow(widgetData);
            }
            // Stored after the show event; the link callbacks pass this object on to the link
            // listener.
            sideBarParams = data;
            manguoBean = data.manguoBean;
            if (manguoBean != null) {
                linkId = manguoBean.coverLink;
            }
            bindAll();
            if (manguoBean != null) {
                // Sent once per bindData call, after the views are bound.
                CommonMonitorUtil.sendExposureMonitors(getContext(), manguoBean.clickMonitors);
            }
        }
    }

    @Override
    public void setLocation(int location) {
        // Only 1, the value the base class passes for a non-portrait configuration, shows the
        // card, and only once a bean is bound. Any other value hides the whole view.
        if (location == 1 && manguoBean != null) {
            setVisibility(VISIBLE);
            // screenWidth is 0 only before the first applyLayout. Later landscape reports just
            // make the view visible again, without resizing it or sliding it in.
            if (screenWidth == 0) {
                applyLayout();
                openLandscapeLayout();
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Stops cover auto-scrolling after the base class has cancelled the slide animation.
        viewPager.stopAutoScroll();
    }

    public void setOnLinkClickListener(OnSideBarViewLinkListener clickListener) {
        this.linkListener = clickListener;
    }

    /**
     * This private method does not replace the base class's private close, which a tap on the
     * layer still calls.
     */
    private void close() {
        // mLocationHelper must have been set through setLocationHelper before the first landscape
        // report.
        screenWidth = mLocationHelper.getMinSide();
        // screenWidth is a float, so the division keeps fractions. A shorter side of 750 gives
        // scale 2.0 and a card (int)(215 * 2.0) = 430 wide, used as both card width and slide
        // distance; 360 gives 0.96 and a width of 206.
        scale = screenWidth / 375;
        int width = (int) (215 * scale);
        setWindowSize(width, 0);
        setLayoutTranslateLength(width);
        resetCardViewParams(width);
    }

    private void initBackground() {
        backgroundView = new ImageView(getContext());
        backgroundView.setBackgroundColor(Color.parseColor("#333333"));
        backgroundParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        backgroundParams.gravity = Gravity.TOP | Gravity.END;
        mCardView.addView(backgroundView, backgroundParams);
    }

    private void initPager() {
        viewPager = new AutoScrollViewPager(getContext());
        pagerAdapter = new MyPagerAdapter();
        viewPagerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        viewPagerParams.gravity = Gravity.TOP | Gravity.END;
        mCardView.addView(viewPager, viewPagerParams);

        // The item's own linkUrl argument is not used: both the click content and the link passed
        // on come from linkId. Nothing is reported unless a link listener is set.
        pagerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String linkUrl) {
                if (linkListener != null) {
                    if (mWidgetClickListener != null) {
                        WidgetInfo widgetData = new WidgetInfo.Builder()
                                .setType(WidgetInfo.WidgetType.INFO)
                                .setContent(linkId)
                                .setWidgetId(mTagId)
                                .setWidgetName(mDgId)
                                .build();
                        mWidgetClickListener.onClick(widgetData);
                    }
                    linkListener.linkClick(sideBarParams, linkId);
                    LiveOsManager.getStatUtil().trackClick(mTagId, mDgId, "ffffffffffffffffffffffff", "");
                    // manguoBean is non-null here because covers are added to the adapter only
                    // after a bean is bound.
                    CommonMonitorUtil.sendClickMonitors(getContext(), manguoBean.clickMonitors);
                }

            }
        });
    }


    private void initAdImage() {
        adImage = new RadiisImageView(getContext());
        adImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adImage.setPadding(0, 0, 1, 1);
        mCardView.addView(adImage, adImageParams);
    }


    private void initTitle() {
        titleView = new TextView(getContext());
        // Fake bold thickens the stroke through the Paint rather than loading a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        titleView.setMaxEms(10);
        titleView.setLines(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCardView.addView(titleView, titleParams);
    }

    private void initDesc() {
        descView = new TextView(getContext());
        descView.setLines(2);
        descView.setTextColor(Color.parseColor("#CCFFFFFF"));
        descView.setMaxEms(12);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCardView.addView(descView, descParams);
    }

    private void initButton() {
        buttonView = new TextView(getContext());
        buttonView.setClickable(true);
        // This default label stays when the bean's button has no content.
        buttonView.setText("查看更多");
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setLines(1);
        buttonView.setTextColor(Color.parseColor("#FFFFFF"));
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCardView.addView(buttonView, buttonParams);
    }

    private void initLikeContainer() {
        likeContainer = new FrameLayout(getContext());
        likeContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        likeContainer.setBackgroundDrawable(createRoundBackground());
        mCardView.addView(likeContainer, likeContainerParams);
        ImageView image = new ImageView(getContext());
        // The like icon fills the container, which sits directly under the like button at the same
        // position and size.
        image.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_icon_like"));
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        likeContainer.addView(image, imageParams);
    }

    private Drawable createRoundBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFF222222);
        // The radius is converted from dp, while the container's size is set later from scale in
        // applyLayout.
        drawable.setCornerRadius(NorvarexUIUtil.dip2px(getContext(), 40));
        return drawable;
    }

    private void initLikeButton() {
        likeButton = new CustomStyleShapeColor(getContext());

        likeButtonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Sized and placed in applyLayout. bindPraise later sets its image and whether it accepts
        // taps.
        mCardView.addView(likeButton, likeButtonParams);
    }

    private void initPraiseCount() {
        praiseCountView = new TextView(getContext());
        praiseCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Stays INVISIBLE, keeping its space, until the like is found already given or is tapped.
        praiseCountView.setVisibility(INVISIBLE);
        praiseCountParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCardView.addView(praiseCountView, praiseCountParams);
    }

    private void initPlusOne() {
        plusOneView = new TextView(getContext());
        plusOneView.setText("+1");
        plusOneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Shown only for the float-up animation after a like tap, then set GONE when that
        // animation ends.
        plusOneView.setVisibility(INVISIBLE);
        plusOneParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCardView.addView(plusOneView, plusOneParams);
    }

    private GradientDrawable createOrangeBackground() {
        int strokeColor = Color.parseColor("#f06000");
        int fillColor = Color.parseColor("#f06000");

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        // The corner radius of 5 and stroke of 1 are raw pixels, not multiplied by scale like the
        // button's size.
        gd.setCornerRadius(5);
        gd.setStroke(1, strokeColor);
        return gd;
    }

    private void applyLayout() {
        // close must run first because every size below multiplies the scale it computes. With the
        // default 1.0, each figure would be taken as raw pixels.
        close();
        titleView.setTextColor(Color.parseColor("#f06000"));
        buttonView.setBackgroundDrawable(createOrangeBackground());
        praiseCountView.setTextColor(Color.parseColor("#CCFFFFFF"));
        plusOneView.setTextColor(Color.parseColor("#f06000"));

        //background
        backgroundParams.width = (int) (200 * scale);
        // Each figure is on the 375-wide design. 200 plus a 15 margin equals the 215 card width,
        // so at scale 2.0 the background is 400 wide with a 30 margin, filling the 430 card.
        backgroundParams.leftMargin = (int) (15 * scale);
        backgroundView.setLayoutParams(backgroundParams);
        //pager
        viewPagerParams.width = (int) (200 * scale);
        viewPagerParams.height = (int) (210 * scale);
        viewPagerParams.leftMargin = (int) (15 * scale);
        viewPager.setLayoutParams(viewPagerParams);

        adImageParams.width = (int) (30 * scale);
        adImageParams.height = (int) (30 * scale);
        adImageParams.topMargin = (int) (195 * scale);
        // The radius passed is half the side of the 30 by 30 image, that is 15 times scale.
        adImage.setCircle(15 * scale);
        adImage.setLayoutParams(adImageParams);

        //title
        titleParams.width = (int) (180 * scale);
        // The title, description, button and like row stack down the card at tops of 220, 250 and
        // 320 units, below the 210-high pager and the icon at 195.
        titleParams.height = (int) (28 * scale);

        titleParams.leftMargin = (int) (25 * scale);
        titleParams.topMargin = (int) (220 * scale);
        titleView.setLayoutParams(titleParams);

        //desc
        descParams.width = (int) (180 * scale);
        descParams.height = (int) (35 * scale);
        descParams.leftMargin = (int) (25 * scale);
        descParams.topMargin = (int) (250 * scale);
        descView.setLayoutParams(descParams);

        //btn
        buttonParams.width = (int) (100 * scale);
        buttonParams.height = (int) (35 * scale);
        buttonParams.leftMargin = (int) (25 * scale);
        buttonParams.topMargin = (int) (320 * scale);
        buttonView.setLayoutParams(buttonParams);

        //like container
        likeContainerParams.width = (int) (35 * scale);
        // The container and the like button share one 35-unit box at left 135, top 320. The count
        // sits to its right at 173, and the +1 starts slightly above at 145, 315.
        likeContainerParams.height = (int) (35 * scale);
        likeContainerParams.leftMargin = (int) (135 * scale);
        likeContainerParams.topMargin = (int) (320 * scale);
        likeContainer.setLayoutParams(likeContainerParams);

        //likeButton
        likeButtonParams.width = (int) (35 * scale);
        likeButtonParams.height = (int) (35 * scale);
        likeButtonParams.leftMargin = (int) (135 * scale);
        likeButtonParams.topMargin = (int) (320 * scale);
        likeButton.setLayoutParams(likeButtonParams);

        //praise count
        praiseCountParams.width = (int) (40 * scale);
        praiseCountParams.height = (int) (35 * scale);
        praiseCountParams.leftMargin = (int) (173 * scale);
        praiseCountParams.topMargin = (int) (330 * scale);
        praiseCountView.setLayoutParams(praiseCountParams);

        //+1
        plusOneParams.width = (int) (40 * scale);
        plusOneParams.height = (int) (35 * scale);
        plusOneParams.leftMargin = (int) (145 * scale);
        plusOneParams.topMargin = (int) (315 * scale);
        plusOneView.setLayoutParams(plusOneParams);

    }

    private void playPlusOneAnimation() {
        // Moves the +1 text 40 px up while fading it from full alpha to 0.3, both over 500 ms.
        Animation translate = new TranslateAnimation(0, 0, 0, -40);
        translate.setDuration(500);
        Animation alpha = new AlphaAnimation(1.0f, 0.3f);
        alpha.setDuration(500);
        // true makes both animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translate);
        animationSet.addAnimation(alpha);
        animationSet.setFillEnabled(true);
        animationSet.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE removes the +1 from layout after the animation; the like tap is the only
                // place that makes it visible again.
                plusOneView.setVisibility(GONE);
            }
        });
        plusOneView.setAnimation(animationSet);
    }

    private void bindImage() {
        String iconUrl = manguoBean.icon;
        // The icon URL and a placeholder resource looked up by name are handed to the image view's
        // loader.
        adImage.loadImage(new NorvarexImageInfo.Builder().setUrl(iconUrl).setPlaceholderId(NorvarexResourceUtil.getImageId(getContext(), "norvarex_live_icon_ad")).build());
    }

    private void bindTitle() {
        String title = manguoBean.textTitle;
        // An empty title leaves whatever text the view already had.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void bindDesc() {
        String desc = manguoBean.textDescription;
        // Same rule as the title: empty text keeps the previous description.
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
    }

    private void bindButton() {
        Btn btn = manguoBean.button;
        if (btn != null) {
            String content = btn.content;
            if (!TextUtils.isEmpty(content)) {
                buttonView.setText(content);
            }
            // linkUrl is replaced only when a button object exists, so a bean without one keeps
            // the link from any earlier bind.
            linkUrl = btn.link;
        }
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty link makes the tap do nothing, and this is checked before the
                // fast-click check runs.
                if (!TextUtils.isEmpty(linkUrl)) {
                    if (FastClickUtil.isFastClick(500)) {
                        return;
                    }
                    if (mWidgetClickListener != null) {
                        WidgetInfo widgetData = new WidgetInfo.Builder()
                                .setType(WidgetInfo.WidgetType.INFO)
                                .setContent(linkUrl)
                                .setWidgetId(mTagId)
                                .setWidgetName(mDgId)
                                .build();
                        mWidgetClickListener.onClick(widgetData);
                    }
                    if (linkListener != null) {
                        linkListener.linkClick(sideBarParams, linkUrl);
                    }
                    LiveOsManager.getStatUtil().trackClick(mTagId, mDgId, "ffffffffffffffffffffffff", "");
                    CommonMonitorUtil.sendClickMonitors(getContext(), manguoBean.showMonitors);
                }
            }
        });
    }

    private void initPraise() {
        praiseUtil = new ParsePraiseUtil(mTagId);
        praiseUtil.loadPraise();

        // bindPraise runs only from this load callback, so the like control keeps its initial
        // state until a count arrives.
        praiseUtil.setPraiseListener(new ParsePraiseUtil.GetPrasieListener() {
            @Override
            public void onGetPraise(Praise praise) {
                praiseCount = praise.praizeNum;
                bindPraise();
            }
        });

        praiseUtil.setRefreshListener(new ParsePraiseUtil.RefreshParise() {
            @Override
            public void onRefresh(Praise praise) {
                praiseCountView.setText(praise.getPraizeNum());
            }
        });
    }

    private void bindPraise() {
        // A tag of "42" gives the key "praise42". A stored true flag persists across binds and
        // makes the like show as already given.
        final String praiseKey = "praise" + mTagId;
        boolean isPraised = PreferenceUtils.getBoolean2(getContext(), praiseKey, false);
        final int iconRes = NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_icon_like");
        // Already liked: show the count, tint the icon with the accent colour and disable the
        // button.
        if (isPraised) {
            likeContainer.setVisibility(View.VISIBLE);
            praiseCountView.setVisibility(View.VISIBLE);
            likeButton.setVisibility(View.VISIBLE);
            praiseCountView.setText(String.valueOf(praiseCount));
            praiseCountView.setVisibility(View.VISIBLE);
            likeButton.setEnabled(false);
            likeButton.setImage(iconRes, "#f06000");
        } else {
            likeButton.setImage(iconRes);
            // A bean with needPraised set to false shows the plain icon but ignores taps.
            likeButton.setEnabled(manguoBean.needPraised);
            likeButton.setClickable(manguoBean.needPraised);
            likeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Disabling first blocks repeat taps, both during the rest of this handler
                        // and after it.
                        likeButton.setEnabled(false);
                        likeButton.setClickable(false);
                        plusOneView.setVisibility(View.VISIBLE);
                        praiseUtil.refreshPraise();
                        // The shown count adds one to the loaded value locally, so 41 loaded shows
                        // 42 at once. The refresh listener may replace the text when
                        // ParsePraiseUtil reports back.
                        praiseCountView.setText(String.valueOf(praiseCount + 1));
                        praiseCountView.setVisibility(View.VISIBLE);
                        playPlusOneAnimation();
                        likeButton.setImage(iconRes, "#f06000");
                        // Saving the flag sends later binds for this tag into the already-liked
                        // branch.
                        PreferenceUtils.saveBoolean(getContext(), praiseKey, true);
                        LiveOsManager.getStatUtil().trackPraise(mTagId, mDgId, "ffffffffffffffffffffffff", "", String.valueOf(0));
                    } catch (Exception e) {
                        // Any exception in the tap is reported through the platform report and not
                        // rethrown, so the steps that already ran stay applied.
                        LiveOsManager.sLivePlatform.getReport().report(getClass().getSimpleName(), e);
                    }

                }
            });
        }
    }

    private void bindAll() {
        // While no bean is present, nothing is bound, including the praise lookup and the button
        // listener.
        if (manguoBean != null) {
            bindTitle();
            bindImage();
            bindDesc();
            bindPager();
            bindButton();
            initPraise();
        }
    }



    private void bindPager() {
        // Cover sources are appended to whatever the adapter already holds. Without covers, the
        // pager never gets an adapter.
        if (manguoBean.covers != null) {
            int size = manguoBean.covers.size();
            for (int i = 0; i < size; i++) {
                Cover cover = manguoBean.covers.get(i);
                pagerAdapter.addItem(cover.src);
            }
            pagerAdapter.notifyDataSetChanged();
            viewPager.setAdapter(pagerAdapter);
            // Auto-scroll starts, with an argument of 3000, only when there is more than one
            // cover; a single cover stays still.
            if (size > 1) {
                viewPager.startAutoScroll(3000);
            } else {
                viewPager.stopAutoScroll();
            }
        }
    }

}
