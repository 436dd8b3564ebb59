/*
 * Runs a second-level category page: the recommended up list, one banner, a paged video list, and
 * the click handlers for banner, up and topic items. A cate2Id of "-1" switches every load to its
 * all-categories variant. The paging state (canLoad, noMore, offset) is shared between
 * loadVideoList and its subscriber, and the banner that showBanner stores is what onBannerClick
 * acts on. initSpHelper must run before onUpClick, which writes through spHelper.
 */
package tv.douyu.vod.presenter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.base.utils.Constants;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BannerBean;
import tv.douyu.model.bean.UpBean;
import tv.douyu.model.bean.VideoMainBean;
import tv.douyu.model.bean.VideoMainListBean;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.presenter.IView.IVideoCateDetailView;
import tv.douyu.vod.view.activity.OperationTopicActivity;

public class VideoCateDetailPresenter extends MvpRxPresenter<IVideoCateDetailView> {

    /**
     * Up lists request this count directly, while video pages request a third of it, which is 10.
     */
    private static final int PAGE_SIZE = 30;

    private MVideoApi videoApi;

    private Subscriber<VideoMainListBean> videoListSubscriber;

    /**
     * Null until initSpHelper is called; it holds per-up read timestamps written by onUpClick.
     */
    private SpHelper spHelper;
    /**
     * Assigned only when a banner with a non-empty URL is shown; onBannerClick reads it.
     */
    private BannerBean banner;

    /**
     * Advanced by a fixed 10 per non-empty page, whatever the page actually held.
     */
    private int offset;
    /**
     * Cleared while a page request is pending and set again on completion or error, so page loads
     * never overlap.
     */
    private boolean canLoad = true;
    /**
     * Set by an empty page; only a refresh clears it.
     */
    private boolean noMore = false;

    public void initSpHelper() {
        spHelper = new SpHelper("vod_prefs");
    }

    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    /**
     * 加载up主列表
     */
    public void loadUps(String cate2Id) {
        if (getView() == null) {
            return;
        }

        Subscriber<List<UpBean>> subscriber = new Subscriber<List<UpBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed up request hides the list rather than showing an error.
                showUps(null);
            }

            @Override
            public void onNext(List<UpBean> ups) {
                handleUps(ups);
            }

            private void handleUps(List<UpBean> ups) {
                showUps(ups);
            }

        };
        // "-1" uses the general recommended up list; other ids request the first 30 recommended
        // ups of that category.
        if (TextUtils.equals("-1", cate2Id)) {
            getVideoApi().getRecomUpList(DYHostAPI.VOD_HOST).subscribe(subscriber);
        } else {
            getVideoApi().getCateRecomUpList(DYHostAPI.VOD_HOST, cate2Id, PAGE_SIZE, 0).subscribe(subscriber);
        }
        addSubscription(subscriber);
    }

    private void showUps(List<UpBean> ups) {
        // Null and empty lists both hide the up section.
        if (ups == null || ups.isEmpty()) {
            getView().hideUpList();
        } else {
            getView().showUpList(ups);
        }
    }

    /**
     * 加载分类下的banner
     */
    public void loadBanner(String cate2Id) {
        if (getView() == null) {
            return;
        }

        Subscriber<List<BannerBean>> subscriber = new Subscriber<List<BannerBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showBanner(null);
            }

            @Override
            public void onNext(List<BannerBean> banners) {
                handleBanners(banners);
            }

            private void handleBanners(List<BannerBean> banners) {
                // Only the first banner returned is used.
                if (banners == null || banners.size() <= 0) {
                    showBanner(null);
                } else {
                    showBanner(banners.get(0));
                }
            }


        };
        // The banner endpoint receives "0" in place of "-1".
        String realCateId = TextUtils.equals(cate2Id, "-1") ? "0" : cate2Id;
        getVideoApi().getCateRecomBannerList(DYHostAPI.VOD_HOST, realCateId).subscribe(subscriber);
        addSubscription(subscriber);
    }

    private void showBanner(BannerBean banner) {
        // A banner without a URL is hidden like a missing one, and the stored banner is left as it
        // was.
        if (banner == null || TextUtils.isEmpty(banner.getBannerUrl())) {
            getView().hideBanner();
        } else {
            this.banner = banner;

            getView().showBannerImage(banner.getBannerUrl());
        }
    }

    /**
     * 加载视频列表
     *
     * @param cate2Id  2级栏目ID
     * @param sortType 新的和最热
     * @param callType 1 刷新, 其他 加载更多
     */
    public void loadVideoList(String cate2Id, String sortType, int callType) {
        // A refresh cancels any request in flight before resetting the paging state.
        if (callType == 1) {
            cancelVideoRequest();
            offset = 0;
            canLoad = true;
            noMore = false;
        }
        // Requires an idle slot, more data and an attached view; otherwise the call is dropped.
        if (canLoad && !noMore && getView() != null) {
            canLoad = false;

            videoListSubscriber = new Subscriber<VideoMainListBean>() {

                @Override
                public void onCompleted() {
                    canLoad = true;
                }

                @Override
                public void onError(Throwable e) {
                    canLoad = true;
                    // Refresh failures replace the page with the error view, while load-more
                    // failures only signal the footer.
                    if (callType == 1) {
                        getView().showErrorView();
                    } else {
                        getView().showLoadMoreError();
                    }
                }

                @Override
                public void onNext(VideoMainListBean videoListBean) {
                    handleVideos(videoListBean);
                }

                private void handleVideos(VideoMainListBean videoListBean) {
                    List<VideoMainBean> videos = videoListBean.getList();

                    if (callType == 1) {
                        getView().hideLoadingView();
                        getView().clearVideoList();
                        if (videos == null || videos.size() <= 0) {
                            noMore = true;
                            getView().showEmptyView();
                            return;
                        }
                    }

                    // Only an empty page ends paging, so a short page is followed by one more
                    // request.
                    if (videos == null || videos.size() == 0) {
                        noMore = true;
                    }

                    if (videos != null && videos.size() > 0) {
                        getView().showVideoList(videos, callType);

                        getView().checkVideoStatus(videos, offset);

                        // Example: the offset is 10 and a page of 7 arrives. checkVideoStatus gets
                        // 10, and offset becomes 20, not 17.
                        offset += PAGE_SIZE / 3;
                    }
                }

            };
            // "-1" loads all categories with the user token. The "new" sort uses the sorted
            // category list. Any other sort loads the category list with the token and does not
            // send sortType.
            if (TextUtils.equals(cate2Id, "-1")) {
                getVideoApi().getAllCateVodList(DYHostAPI.VOD_HOST, PAGE_SIZE / 3, offset, UserInfoManger.getInstance().getTokenString())
                        .subscribe(videoListSubscriber);
            } else {
                if (TextUtils.equals("new", sortType)) {
                    getVideoApi().getVideoCateList(DYHostAPI.VOD_HOST, cate2Id, sortType, PAGE_SIZE / 3, offset)
                            .subscribe(videoListSubscriber);
                } else {
                    getVideoApi().getCate2VodList(DYHostAPI.VOD_HOST, cate2Id, PAGE_SIZE / 3, offset, UserInfoManger.getInstance().getTokenString())
                            .subscribe(videoListSubscriber);
                }
            }
            addSubscription(videoListSubscriber);
        }
    }

    /**
     * 取消分类下的的视频请求
     */
    public void cancelVideoRequest() {
        // Public so the screen can stop a pending page load; a refresh also calls it.
        if (videoListSubscriber != null) {
            videoListSubscriber.unsubscribe();
        }
    }

    /**
     * 标签/分类页Banner点击
     *
     * @param cate1    一级栏目ID
     * @param cate2    二级栏目ID
     */
    public void onBannerClick(Activity activity, String cate1, String cate2) {
        // Nothing happens until a banner with a URL has been shown.
        if (banner == null) {
            return;
        }

        // The type checks run in order and the first match wins; a banner matching none still gets
        // reported.
        if (banner.isUrlBanner()) {
            H5WebActivity.start(activity, banner.getRecomVal());
        } else if (banner.isVideoBanner()) {
            String vid = banner.getRecomVal();
            boolean vertical = banner.isVertical();
            // Vertical videos pass their vertical picture, others their normal picture.
            String verticalPicture = vertical ? banner.getVideoVerticalPicture() : banner.getVideoPicture();
            DYVodActivity.show(activity, vid, verticalPicture, vertical, Constants.DYVodActivitySource.SOURCE_CATE_TAB_PAGE.getSource());
        } else if (banner.isTopicBanner()) {
            OperationTopicActivity.show(activity, banner.getRecomVal());
        } else if (banner.isOmnibusBanner()) {
            FeaturedVideoActivity.show(activity, banner.getRecomVal());
        }

        Map<String, String> data = new HashMap<>();
        data.put("fid1", cate1);
        data.put("fid2", cate2);
        data.put("banner_id", banner.getBannerId());
        // The banner position is always reported as 1.
        data.put("pos", String.valueOf(1));
        PointManager.getInstance().report("click_video_cat2_banner|page_video", DotUtil.mapToJson(data));
    }

    /**
     * 视频Up主点击事件
     */
    public void onUpClick(Activity activity, View view, UpBean up, int position, String cate1, String cate2, String room) {
        VideoAuthorCenterActivity.show(activity, up.getUpId(), up.getNickname());
        ImageView iv_mask = ButterKnife.findById(view, R.id.iv_mask);
        // The mask is marked selected to show the up as read, and the current time in seconds is
        // then stored under the up id.
        iv_mask.setSelected(true);

        // update read status
        spHelper.putInt(up.getUpId(), (int) (System.currentTimeMillis() / 1000));

        Map<String, String> data = new HashMap<>();
        data.put("fid1", cate1);
        data.put("fid2", cate2);
        // Positions are reported from 1, so index 0 becomes "1".
        data.put("pos", String.valueOf(position + 1));
        data.put("aid", up.getUpId());
        // An empty room reports the category page event; otherwise the room id is added as tid and
        // the live-video page event is sent.
        if (TextUtils.isEmpty(room)) {
            PointManager.getInstance().report("click_video_cat2_up_author|page_video", DotUtil.mapToJson(data));
        } else {
            data.put("tid", room);
            PointManager.getInstance().report("click_video_cat2_up_author|page_live_video", DotUtil.mapToJson(data));
        }
    }

    /**
     * 话题点击事件
     *
     * @param activity 上下文实例
     * @param videoBean 视频数据
     * @param position  点击的位置
     * @param source    打点来源
     */
    public void onTopicClick(Activity activity, VideoMainBean videoBean, int position, String source) {
        // Only items of main type 2 carry a topic; clicks on other types do nothing.
        if (videoBean.getMainType() == 2) {
            String topicId = videoBean.getTopicBean().getTopicId();
            OperationTopicActivity.show(activity, topicId);

            // 打点：话题推荐位的点击
            Map<String, String> data = new HashMap<>();
            data.put("topic", topicId);
            VodDotManager.sendPagePoint("click_topic_recom", source, DotUtil.mapToJson(data));
        }
    }

}
