/*
 * Builds the home page header and fills it from data the host pushes in: a paging slide banner, a
 * grid of second-level categories, a vertical banner of subscribed activities, a fans-day entry, a
 * ceremony banner, recommended live rooms and one advertise image. Each update method shows its
 * section for usable data and hides it on null or empty input. Clicks open players, category
 * pages, web pages or the ad handler, and most actions send a PointManager report. The host calls
 * onViewScroll while scrolling so the slide banner pauses when it moves up under a fixed line, and
 * calls stopTurning/startTurning to pause and resume both banners. Several click paths cast the
 * context to Activity.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tv.douyu.business.yearaward.CeremonyBannerBean;
import tv.douyu.business.yearaward.CeremonyView;
import tv.douyu.business.yearaward.hegemony.BannerManager;
import tv.douyu.control.adapter.HomeRecomCateGridAdapter;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.HomeBanner;
import tv.douyu.model.bean.HomeFansDayEntra;
import tv.douyu.model.bean.HomeRoomBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.RecoBean;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.nf.adapter.adapter.SubscribeBannerAdapter;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.view.VerticalBannerView;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.CustomCategoryActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.dialog.ReportDislikeDialog;
import tv.douyu.view.view.banner.CBViewHolderCreator;
import tv.douyu.view.view.banner.ConvenientBanner;
import tv.douyu.view.view.banner.HomeBannerHolderView;

/**
 * Handles its own clicks for the ad image and the more-rooms button, and takes page-change
 * callbacks from the slide banner so each shown slide can be reported.
 */
public class CustomHomeHeaderView extends LinearLayout implements View.OnClickListener, ConvenientBanner.IPageChangeListener {
    private static final String TAG = CustomHomeHeaderView.class.getSimpleName();
    private Context mContext;

    /**
     * Wraps the slide banner and is hidden whenever updateSlide gets no slides.
     */
    private ScaleRelativeLayout bannerContainer;
    private ConvenientBanner banner;
    private NoScrollGridView secondCateGrid;//分类列表
    private View secondCateDivider;
    private VerticalBannerView activityBanner;//活动的更多列表
    private View activityBannerDivider;
    private View recomLayout;//推荐直播布局
    private CustomHomeRoomView liveRoomView;//推荐的直播间
    private View changeLayout;
    private View getMoreLive;
    private View adLayout;
    private CustomImageView adLabel;
    private CustomImageView advertiseImg;//广告图
    private HomeFansDayView fansDayView;//粉丝节入口
    private CeremonyView ceremonyBanner;//盛典banner

    private SubscribeBannerAdapter activityAdapter;

    /**
     * Chosen in updateAdInfo and read by updateAdView and onAdvertiseClick; null means no ad is
     * shown and clicks do nothing.
     */
    protected AdvertiseBean mAdvertiseBean;

    /**
     * Tracks whether the window is visible so scroll-driven room exposure reports are only sent
     * while the header can be seen.
     */
    private boolean windowVisible;
    /**
     * Last list passed to updateSlide; dotBannerShow indexes it by page position, so it must match
     * the pages given to the banner.
     */
    private List<HomeBanner> banners;
    /**
     * Pixel y-coordinate in the window that the slide banner is measured against in
     * checkBannerTurning.
     */
    private int bannerTopLimit;

    @Override
    public void pageChange(int position) {
        dotBannerShow(position);
    }

    /**
     * Receives the dislike dialog's choice: type "1" or "3" with a room id, "2" with a second
     * category id, or "0" with empty content if no known button matched.
     */
    public interface IReportListener {
        void onReport(String type, String content);
    }

    private IReportListener reportListener;

    public void setReportListener(IReportListener reportListener) {
        this.reportListener = reportListener;
    }

    public CustomHomeHeaderView(Context context) {
        super(context);
        // All three constructors end in initView, so every child reference is set however the view
        // is created.
        initView(context);
    }

    public CustomHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomHomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as parent attaches the layout to this view, so rootView is this
        // header and the lookups below find its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_custom_home_header, this);
        bannerContainer = (ScaleRelativeLayout) rootView.findViewById(R.id.page_height);
        banner = (ConvenientBanner) rootView.findViewById(com.evmeto.bridge.R.id.banner);
        secondCateGrid = (NoScrollGridView) rootView.findViewById(R.id.secondcate_gridview);
        secondCateDivider = rootView.findViewById(R.id.secondcate_divider);
        recomLayout = rootView.findViewById(R.id.recom_layout);
        activityBanner = (VerticalBannerView) rootView.findViewById(R.id.activity_banner);
        activityBannerDivider = rootView.findViewById(R.id.activity_banner_divider);
        liveRoomView = (CustomHomeRoomView) rootView.findViewById(R.id.live_room_gv);
        changeLayout = rootView.findViewById(R.id.change_layout);
        getMoreLive = rootView.findViewById(R.id.get_more_live);
        adLayout = rootView.findViewById(R.id.ad_layout);
        adLabel = (CustomImageView) rootView.findViewById(R.id.ad_label);
        advertiseImg = (CustomImageView) rootView.findViewById(R.id.advertise_img);
        CustomImageView titleIcon = (CustomImageView) rootView.findViewById(R.id.title_icon_civ);
        TextView titleText = (TextView) rootView.findViewById(com.evmeto.yuba.R.id.title_tv);
        fansDayView = (HomeFansDayView) rootView.findViewById(R.id.home_fans_day_view);
        ceremonyBanner = (CeremonyView) rootView.findViewById(R.id.ceremony_banner);

        titleIcon.setImageResource(R.drawable.icon_channel_reco_hot);
        titleText.setText(R.string.live_recommend);
        getMoreLive.setOnClickListener(this);
        advertiseImg.setOnClickListener(this);
        // Sets each vertical-banner row to 54dp, converted to pixels.
        activityBanner.setBannerHeight(DYDensityUtils.dip2px(54.0f));
        // The change-batch control is always hidden here and nothing in this class shows it again.
        changeLayout.setVisibility(GONE);
        // Example: at density 3, 85dp is 255 px; with a 72 px status bar the limit is 327 px from
        // the top of the window.
        bannerTopLimit = DYDensityUtils.dip2px(85.0f) + DYStatusBarUtil.getStatusBarHeight(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advertise_img:
                onAdvertiseClick();
                break;
            case R.id.get_more_live://更多推荐直播间
                reportMoreLiveClick();
                break;
        }
    }

    //点击更多直播间的埋点
    private void reportMoreLiveClick() {
        PointManager.getInstance().dot("click_recommend_recom_liveroom_more|page_home");
    }

    private void onAdvertiseClick() {
        // The ad handler needs an Activity, so a non-Activity context or no current ad ends the
        // click here.
        if (mAdvertiseBean == null || !(mContext instanceof Activity)) {
            return;
        }
        // For ads whose isthird is 6, the image's size and the last touch-down and touch-up
        // coordinates are copied onto the bean before it is handed to the ad handler.
        if (advertiseImg != null && mAdvertiseBean.isthird == 6) {
            mAdvertiseBean.v_width = advertiseImg.getWidth();
            mAdvertiseBean.v_height = advertiseImg.getHeight();
            mAdvertiseBean.v_downX = advertiseImg.downX;
            mAdvertiseBean.v_downY = advertiseImg.downY;
            mAdvertiseBean.v_upX = advertiseImg.upX;
            mAdvertiseBean.v_upY = advertiseImg.upY;
        }
        AdvertiseManager.getInstance(mContext).handleAdClick((Activity) mContext, mAdvertiseBean);
    }

    /**
     * 更新banner信息
     */
    public void updateSlide(List<HomeBanner> banner) {
        // Stored even when null or empty, so later dotBannerShow calls return early instead of
        // reporting stale slides.
        banners = banner;
        if (banner != null && banner.size() > 0) {
            this.banner.setPageChangeListener(this);
            bannerContainer.setVisibility(View.VISIBLE);
            this.banner.setPages(new CBViewHolderCreator() {
                @Override
                public HomeBannerHolderView createHolderView() {
                    return new HomeBannerHolderView();
                }
            }, banner)
                    .setPageIndicator(new int[]{R.drawable.home_banner_point_off, R.drawable.home_banner_point_on})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            // Auto-turns every 4000 ms, the same interval used by startTurning and
            // checkBannerTurning.
            this.banner.startTurning(4000);
            // Reports the first slide at once; the per-slide reported flag keeps a later
            // page-change for slide 0 from reporting it again.
            dotBannerShow(0);
        } else {
            // With no slides, auto-turning is stopped before the container is hidden.
            this.banner.stopTurning();
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 更新二级分类
     */
    public void updateSecondCate(List<SecondCategory> categoryList) {
        // The divider follows the grid, so both vanish together when there are no categories.
        if (categoryList == null || categoryList.isEmpty()) {
            secondCateGrid.setVisibility(View.GONE);
            secondCateDivider.setVisibility(View.GONE);
            return;
        }
        secondCateGrid.setVisibility(View.VISIBLE);
        secondCateDivider.setVisibility(View.VISIBLE);

        final HomeRecomCateGridAdapter adapter = new HomeRecomCateGridAdapter(categoryList);
        adapter.setOnItemClickListener(new HomeRecomCateGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, SecondCategory category) {
                if (category == null) {//进入更多分类
                    mContext.startActivity(new Intent(mContext, CustomCategoryActivity.class));
                    PointManager.getInstance().dot("click_recom_dzh|page_home");
                } else {//自定义分类
                    // Copies the category's fields into a GameBean and starts the category page
                    // through it; this path casts the context to Activity.
                    GameBean game = new GameBean();
                    game.setTag_id(category.getId());
                    game.setTagName(category.getName());
                    game.setCate_id(category.getCate1Id());
                    game.setPush_nearby(category.getPushNearby());
                    game.setUrl(category.getCateIcon());
                    game.setPush_vertical_screen(category.getIsVertical());
                    game.setIcon(category.getCateSmallIcon());
                    game.startActivityForGameBean((Activity) mContext);
                    // The reported position is 1-based: the first grid item (index 0) is sent as
                    // "1".
                    PointManager.getInstance().dotWithParams("click_recom_tag|page_home", DotUtil.buildParams("pos", String.valueOf(index + 1), "tid", category.getId()));
                }
            }
        });
        secondCateGrid.setAdapter(adapter);
    }

    public void updateActivitydata(List<SubscribeActivity> data) {
        // Removes every entry whose subscribe status is 2 from the caller's own list, so the list
        // passed in is changed.
        if (data != null) {
            Iterator<SubscribeActivity> iterator = data.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getActualSubscribeStatus() == 2) {
                    iterator.remove();
                }
            }
        }

        // Emptiness is tested after filtering: a list whose entries all have status 2 hides the
        // banner just like null.
        if (data == null || data.isEmpty()) {
            activityBanner.setVisibility(View.GONE);
            activityBannerDivider.setVisibility(View.GONE);
            activityBanner.stop();
        } else {
            activityBanner.setVisibility(View.VISIBLE);
            activityBannerDivider.setVisibility(View.VISIBLE);

            // The adapter is made once; later calls stop the banner, swap its data and restart it,
            // and startTurning only resumes the banner after this adapter exists.
            if (activityAdapter == null) {
                activityAdapter = new SubscribeBannerAdapter(data, (Activity) mContext);
                activityBanner.setAdapter(activityAdapter);
            } else {
                activityBanner.stop();
                activityAdapter.setData(data);
            }
            activityBanner.start();
        }
    }

    /**
     * 粉丝节入口
     */
    public void updateFansDayEntra(HomeFansDayEntra fansDayEntra) {
        // Call order matters: showing the fans-day entry hides the activity banner and the
        // category divider, but a later updateActivitydata call with entries shows the activity
        // banner again.
        if (fansDayEntra == null) {
            fansDayView.setVisibility(GONE);
        } else {
            fansDayView.setVisibility(VISIBLE);
            //显示粉丝节入口时隐藏订阅活动
            activityBanner.setVisibility(GONE);
            activityBannerDivider.setVisibility(GONE);
            secondCateDivider.setVisibility(GONE);
            activityBanner.stop();
        }
        // The fans-day view gets the value even when it is null.
        fansDayView.update(fansDayEntra);
    }

    /**
     * 年终盛典banner
     */
    public void updateCeremony(CeremonyBannerBean banner, final BannerManager bannerManager) {
        // Without banner data the ceremony view is just hidden; with data, bannerManager must be
        // non-null since it is used at once.
        if (banner == null) {
            ceremonyBanner.setVisibility(GONE);
        } else {
            // Data and click handling are set either way; only visibility depends on whether the
            // manager reports the banner as active.
            if (bannerManager.isBannerActive()) {
                ceremonyBanner.setVisibility(VISIBLE);
            } else {
                ceremonyBanner.setVisibility(GONE);
            }
            ceremonyBanner.setBannerData(banner);
            ceremonyBanner.setOnBannerClickListener(new CeremonyView.OnBannerClickCallBack() {
                @Override
                public void onBannerClick(String url) {
                    bannerManager.setBannerClick(mContext, url);
                }
            });
        }
    }

    /**
     * 更新推荐直播间
     */
    public void updateRecomData(final List<HomeRoomBean> roomList) {
        // Without rooms the whole recommendation block is hidden and the room view keeps its old
        // listeners and data.
        if (roomList == null || roomList.isEmpty()) {
            recomLayout.setVisibility(View.GONE);
            return;
        }
        recomLayout.setVisibility(View.VISIBLE);
        // Each listener captures this roomList, so the positions it receives index into the list
        // given to this call.
        liveRoomView.setOnItemClickListener(new CustomHomeRoomView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int column) {
                // With no network connection a toast is shown and no room is opened or reported.
                if (!DYNetUtils.isConnected()) {
                    ToastUtils.showToast(R.string.network_disconnect);
                } else {
                    jumpToRoom(roomList.get(position), position);
                }
            }
        });
        liveRoomView.setOnItemLongClickListener(new CustomHomeRoomView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                showDislikeDialog(v, roomList.get(position), position);
            }
        });
        liveRoomView.setOnRoomShowListener(new CustomHomeRoomView.OnRoomShowListener() {
            @Override
            public void onRoomShow(int viewIndex, HomeRoomBean roomBean) {
                // Exposure report for a room shown on screen, using its index in the room view.
                PointManager.getInstance().dotWithParams("show_recommend_recom_hot_room|page_home", DotUtil.buildRoomParams(roomBean.getRoomId()
                        , roomBean.getRecomType(), roomBean.getRankType(), viewIndex, roomBean.getSecondCateId(), roomBean.getRpos(), ""));
            }
        });
        liveRoomView.setOnItemCateClickListener(new CustomHomeRoomView.OnItemCateClickListener() {
            @Override
            public void onItemCateClick(int position) {
                HomeRoomBean homeRoomBean = roomList.get(position);
                GameBean gameBean = new GameBean();
                gameBean.setTag_id(homeRoomBean.getSecondCateId());
                gameBean.setTagName(homeRoomBean.getSecondCateName());
                gameBean.setPush_nearby(homeRoomBean.getPushNearBy());
                // The boolean vertical flag is passed on as the string "1" or "0".
                if (homeRoomBean.getIsVertical()) {
                    gameBean.setPush_vertical_screen("1");
                } else {
                    gameBean.setPush_vertical_screen("0");
                }
                gameBean.startActivityForGameBean((Activity) mContext);
            }
        });
        liveRoomView.update(roomList, true);
    }

    /**
     * Marks the long-pressed item activated while the dialog is open; the dismiss listener clears
     * it again.
     */
    private void showDislikeDialog(final View view, final HomeRoomBean bean, final int position) {
        if (view != null) {
            view.setActivated(true);
        }
        ReportDislikeDialog mReportDislikeDialog = new ReportDislikeDialog(getContext());
        mReportDislikeDialog.setCategoryName(bean.getSecondCateName());
        mReportDislikeDialog.setCanceledOnTouchOutside(true);
        mReportDislikeDialog.setEventCallBack(new ReportDislikeDialog.EventCallBack() {
            @Override
            public void onEvent(View viewId) {
                // Starts at "0" with empty content, which is what gets reported if the clicked
                // view id matches none of the cases.
                String typeId = "0";//b_name：房间=1 分区=2 不感兴趣=3
                String content = "";
                switch (viewId.getId()) {
                    case R.id.view_report_anchor:   //房间
                        typeId = "1";
                        content = bean.getRoomId();
                        break;
                    case R.id.view_report_type: //分区
                        typeId = "2";
                        content = bean.getSecondCateId();
                        break;
                    case R.id.view_report_dislike:  //不感兴趣
                        typeId = "3";
                        content = bean.getRoomId();
                        break;
                }
                // Capacity 7 fits the seven keys; empty rpos, sub_rt and rt fall back to "0", and
                // pos is 1-based, so the third room (position 2) is sent as "3".
                Map<String, String> map = new HashMap<>(7);
                map.put("b_name", typeId);
                map.put("rid", bean.getRoomId());
                map.put("tid", bean.getSecondCateId());
                map.put("rpos", TextUtils.isEmpty(bean.getRpos()) ? "0" : bean.getRpos());
                map.put("sub_rt", TextUtils.isEmpty(bean.getRecomType()) ? "0" : bean.getRecomType());
                map.put("rt", TextUtils.isEmpty(bean.getRankType()) ? "0" : bean.getRankType());
                map.put("pos", String.valueOf(position + 1));
                PointManager.getInstance().dotWithParams("click_recommend_recomfb_distype|page_home", DotUtil.mapToJson(map));
                // The outer listener is told after the report is sent, and only if one was set.
                if (reportListener != null) {
                    reportListener.onReport(typeId, content);
                }
            }
        });
        mReportDislikeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (view != null) {
                    view.setActivated(false);
                }
            }
        });
        mReportDislikeDialog.show();
        // The show report is sent after the dialog is shown.
        PointManager.getInstance().dot("show_recommend_recomfb|page_home");
    }

    public void updateAdInfo(List<AdvertiseBean> data) {
        // Cleared first so a list without a Home_Mobile entry hides the ad instead of keeping the
        // previous one.
        mAdvertiseBean = null;
        if (data == null || data.size() <= 0) {
            updateAdView();
            return;
        }
        for (AdvertiseBean item : data) {
            // Only the first entry whose position id is Home_Mobile is used; later matches are
            // ignored.
            if (TextUtils.equals(item.posid, AdvertiseBean.Position.Home_Mobile.getValue())) {
                mAdvertiseBean = item;
                break;
            }
        }
        updateAdView();
    }

    //停止轮播
    public void stopTurning() {
        // The activity banner is stopped only inside this check, together with the slide banner.
        if (banner != null) {
            banner.stopTurning();
            activityBanner.stop();
        }
    }

    //恢复轮播
    public void startTurning() {
        if (banner != null) {
            banner.startTurning(4000);
        }
        // The activity banner is only restarted once updateActivitydata has created its adapter.
        if (activityBanner != null && activityAdapter != null) {
            activityBanner.start();
        }
    }

    private void jumpToRoom(HomeRoomBean clickedBean, int index) {
        // A jump URL wins and opens the web room; otherwise room type "1" opens the audio player,
        // "0" opens the vertical or horizontal player, and any other type opens nothing, though
        // the click is still reported.
        if (!TextUtils.isEmpty(clickedBean.getJumpUrl())) {
            ShareRoomInfo shareRoomInfo = ShareRoomInfo.getShareRoomInfo(clickedBean.getRoomName(), clickedBean.getJumpUrl(), clickedBean.getRoomSrc());
            SportRoomWebActivity.start(mContext, shareRoomInfo);
        } else {
            if (TextUtils.equals(clickedBean.getRoomType(), "1")) {
                AudioPlayerActivity.show(mContext, clickedBean.getRoomId());
            } else if (TextUtils.equals(clickedBean.getRoomType(), "0")) {
                if (clickedBean.getIsVertical()) {
                    MobilePlayerActivity.show(mContext, clickedBean.getRoomId(), clickedBean.getVerticalRoomSrc());
                } else {
                    PlayerActivity.show(mContext, clickedBean.getRoomId());
                }
            }
        }
        dotRoomClick(index, clickedBean);
    }

    private void dotRoomClick(int index, HomeRoomBean clickedBean) {
        if (clickedBean != null) {
            // Same fields as the room exposure report, but under the click event name.
            PointManager.getInstance().dotWithParams("click_recommend_recom_hot_room|page_home", DotUtil.buildRoomParams(clickedBean.getRoomId()
                    , clickedBean.getRecomType(), clickedBean.getRankType(), index, clickedBean.getSecondCateId(), clickedBean.getRpos(), ""));
        }
    }

    private void updateAdView() {
        if (mAdvertiseBean == null) {
            adLayout.setVisibility(View.GONE);
        } else {
            // Priority 1 ads also show a label image loaded from mkurl; other priorities hide the
            // label.
            if (mAdvertiseBean.priority == 1) {
                adLabel.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(adLabel, mAdvertiseBean.mkurl);
            } else {
                adLabel.setVisibility(View.GONE);
            }
            adLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(advertiseImg, mAdvertiseBean.url);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE, such as INVISIBLE or GONE, turns room exposure reporting
        // off.
        windowVisible = (visibility == View.VISIBLE);
    }

    public void onViewScroll(boolean isUpScroll) {
        // Only upward scrolls re-check the slide banner; exposure reporting runs on every scroll
        // while the window is visible.
        if (isUpScroll) {
            checkBannerTurning();
        }
        if (windowVisible && liveRoomView != null) {
            liveRoomView.dotRoomShow();
        }
    }

    // 判断Banner距离Top线是否过高，过高的话就取消滑播
    private void checkBannerTurning() {
        // Skips the check before layout, when the banner height is still 0, or if the limit is not
        // positive.
        if (banner == null || bannerTopLimit <= 0 || banner.getHeight() == 0) {
            return;
        }
        int[] location = new int[2];
        banner.getLocationInWindow(location);
        // Stops turning once more than half the banner is above the limit line. Example: limit
        // 327, height 400, banner top at 100 gives 227 > 200, so it stops; a top at 150 gives 177,
        // not over 200, so it resumes.
        if ((bannerTopLimit - location[1]) > (banner.getHeight() / 2)) {
            if (banner.isTurning()) {
                banner.stopTurning();
            }
        } else {
            if (!banner.isTurning()) {
                banner.startTurning(4000);
            }
        }
    }

    private void dotBannerShow(int positon) {
        // Guards against a missing list, an out-of-range page, a slide already reported, and
        // slides with no recommendation or live data.
        if (banners == null || banners.isEmpty()) {
            return;
        }
        if (positon < 0 || positon >= banners.size()) {
            return;
        }
        HomeBanner homeBanner = banners.get(positon);
        if (homeBanner == null || homeBanner.isHadDoted()) {
            return;
        }
        RecoBean bannerBean = homeBanner.getRecoBean();
        if (bannerBean == null) {
            return;
        }
        LiveBean liveBean = bannerBean.getLiveBean();
        if (liveBean == null) {
            return;
        }
        // The reported pos comes from the recommendation bean's own position value, not from the
        // banner page index.
        PointManager.getInstance().dotWithParams("show_recom_slide_room|page_home", DotUtil.buildParams("pos", String.valueOf(bannerBean.getPositionForBigData())
                , "rid", liveBean.getId(), "tid", liveBean.getCate_id(), "source", bannerBean.getSource()
                , "oa_source", bannerBean.getOaSource(), "mainid", bannerBean.getMainId()));
        MasterLog.debug(TAG, "轮播图打点上报 pos :" + String.valueOf(bannerBean.getPositionForBigData()));
        // Marking the slide stops any later page change from reporting it again; only new
        // HomeBanner objects from updateSlide are reported afresh.
        homeBanner.setHadDoted(true);
    }
}
