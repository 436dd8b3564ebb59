/*
 * Runs a topic detail screen. It loads the topic once, pages through the topic's videos ten at a
 * time, builds the config entry buttons, and handles clicks by opening other activities and
 * reporting analytics points. The topic that loadTopic stores is read later by the click, share
 * and sort-report paths. The paging state (requestIdle, reachedEnd, offset, sortType) is shared
 * between loadVideoList and its subscriber. Because reachedEnd starts true, no page loads until a
 * refresh call (callType 1) resets it. refreshVideos, switchToHot and switchToNew all make that
 * refresh call.
 */
package tv.douyu.vod.presenter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.yuba.views.WebViewActivity;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.dy.video.activity.DYVideoRecorderActivityPlus;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.TopicConfigBean;
import tv.douyu.model.bean.VideoListNewBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.ShareTopicWindow;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.presenter.IView.ITopicDetailView;
import tv.douyu.vod.view.activity.OperationTopicActivity;

public class TopicDetailPresenter extends MvpRxPresenter<ITopicDetailView> {

    /**
     * Subscriber of the list request in flight, kept so cancelVideoRequest can unsubscribe it
     * before a refresh starts a new one.
     */
    private Subscriber<VideoListNewBean> videoListSubscriber;

    /**
     * Cleared when a page request starts and set again on completion or error, so repeated
     * load-more calls cannot overlap.
     */
    private boolean requestIdle = true; // 请求完成可请求下一次标志
    /**
     * Starts true, so a load-more call does nothing until a refresh has set it to false.
     */
    private boolean reachedEnd = true; // 是否所有数据都加载完毕标志
    /**
     * Assigned only when the topic response arrives; the click handlers return early or fail to
     * act while it is still null.
     */
    private TopicBean topic; // 话题数据

    private ShareTopicWindow shareWindow; // 话题分享窗口
    /**
     * Sent with every list request; it changes only through switchToHot and switchToNew, which
     * then refresh.
     */
    private String sortType = "hot"; // 视频排序方式
    /**
     * Number of videos received so far; it is the paging offset of the next request and is reset
     * to 0 on refresh.
     */
    private int offset;
    private MVideoApi videoApi;

    /**
     * Creates the API proxy on first use and reuses it for every later request.
     */
    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    /**
     * 加载话题详细信息
     *
     * @param topicId 话题ID
     */
    public void loadTopic(String topicId) {
        // The topic is fetched only while none is stored; a second call before the first response
        // arrives still sends another request.
        if (topic == null) {
            Subscriber<TopicBean> topicSubscriber = new Subscriber<TopicBean>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Errors leave topic null, so a later loadTopic call will try again.
                    getView().handleErrorData();
                }

                @Override
                public void onNext(TopicBean topicBean) {
                    handleTopic(topicBean);
                }

                private void handleTopic(TopicBean topicBean) {
                    topic = topicBean;

                    getView().showData(topicBean);

                    // The tab is shown only when the open-tab flag is exactly "1".
                    if (TextUtils.equals("1", topicBean.getOpenTab())) {
                        getView().showTab();
                    }

                    getView().showConfigView(topicBean.getConfigs());
                }

            };
            getVideoApi().getTopicInfo(DYHostAPI.VOD_HOST, topicId).subscribe(topicSubscriber);
            addSubscription(topicSubscriber);
        }
    }

    /**
     * 加载话题视频列表
     *
     * @param topicId  话题ID
     * @param callType 1 刷新, 其他 加载更多
     */
    public void loadVideoList(final String topicId, final int callType) {
        // A refresh restarts paging from offset 0 and clears both flags, even if a previous
        // request never completed.
        if (callType == 1) { // 刷新数据，重置请求条件
            offset = 0;
            reachedEnd = false;
            requestIdle = true;
        }
        // Needs an idle slot, more data and an attached view; otherwise the call is dropped with
        // no request.
        if (requestIdle && !reachedEnd && getView() != null) {
            requestIdle = false;
            videoListSubscriber = new Subscriber<VideoListNewBean>() {
                @Override
                public void onCompleted() {
                    requestIdle = true;
                }

                @Override
                public void onError(Throwable e) {
                    requestIdle = true;
                    if (callType == 1) {
                        getView().showErrorView();
                    }
                }

                @Override
                public void onNext(VideoListNewBean videoListBean) {
                    handleVideos(videoListBean);
                }

                // Example: the offset is 20 and a load-more returns 7 videos. Because 7 is fewer
                // than 10, reachedEnd is set, the videos are shown, checkVideoStatus gets 20, and
                // offset becomes 27.
                private void handleVideos(VideoListNewBean videoListBean) {
                    List<VodDetailBean> videos = videoListBean.getList();

                    if (callType == 1) {
                        getView().hideLoadingView();
                        getView().clearVideoData();
                        // On refresh the old list is cleared first, so an empty response leaves an
                        // empty view, not stale items.
                        if (videos == null || videos.size() <= 0) {
                            getView().showEmptyView();
                            return;
                        }
                    }

                    // A page shorter than the 10 requested means the server has nothing after it.
                    if (videos == null || videos.size() < 10) {
                        reachedEnd = true; // 没有数据或者说没有新数据
                    }

                    if (videos != null && videos.size() > 0) {
                        getView().showVideo(videos, callType); //显示在当前列表
                        // Receives the offset before the increment, which is the list index of the
                        // first new video.
                        getView().checkVideoStatus(videos, offset);
                        offset += videos.size();
                    }
                }

            };
            // The page size 10 here must match the threshold used to detect the last page.
            getVideoApi().getTopicVodList(DYHostAPI.VOD_HOST, topicId, sortType, 10, offset)
                    .subscribe(videoListSubscriber);
            addSubscription(videoListSubscriber);
        }
    }

    /**
     * 刷新视频列表
     */
    public void refreshVideos(String topicId) {
        // Unsubscribing first keeps a late response for the old sort from reaching the cleared
        // list; loadVideoList then resets requestIdle itself.
        cancelVideoRequest();

        // Playback is stopped before the list it belongs to is replaced.
        getView().stopPlayVideo(); // 停止当前播放
        loadVideoList(topicId, 1);
    }

    /**
     * 取消请求中的视频列表
     */
    private void cancelVideoRequest() {
        if (videoListSubscriber != null) {
            videoListSubscriber.unsubscribe();
        }
    }

    /**
     * 显示配置入口
     */
    public void showConfigEntries(Activity activity, LinearLayout configsContainer, List<TopicConfigBean> configs) {
        // Clearing first lets repeated calls rebuild the entries rather than append duplicates.
        configsContainer.removeAllViews();

        if (configs != null && configs.size() > 0) {
            int size = configs.size();
            // At most two configs get entries: with 3 configs, visibleSize is 2.
            int visibleSize = size > 2 ? 2 : size;

            // Reverses the first visibleSize items in place, which also reorders the caller's
            // list. For example, [A, B, C] becomes [B, A, C], so B gets index 0 and A gets index
            // 1.
            Collections.reverse(configs.subList(0, visibleSize));
            for (int i = 0; i < visibleSize; i++) {
                configsContainer.addView(createConfigView(activity, configs.get(i), i));
            }
        }

        // 加入一个join record
        View configView = createConfigView(activity, null, 0);
        // The join entry is always added last, with a null config and index 0.
        configsContainer.addView(configView);
    }

    /**
     * 创建配置项入口
     *
     * @param config   配置项信息
     */
    private View createConfigView(Activity activity, TopicConfigBean config, int index) {
        // 配置布局
        View configView = LinearLayout.inflate(activity, R.layout.view_topic_config_enter, null);

        TextView tvConfigName = (TextView) configView.findViewById(com.evmeto.bridge.R.id.tv_name);
        SimpleDraweeView sdvConfigIcon = (SimpleDraweeView) configView.findViewById(com.evmeto.bridge.R.id.iv_icon);
        // A null config marks the join entry, which uses a fixed label and icon.
        if (config != null) {
            tvConfigName.setText(config.getTitle());
            sdvConfigIcon.setImageURI(config.getIcon());
        } else { // 默认配置为join record
            tvConfigName.setText(R.string.topic_join);
            sdvConfigIcon.setImageResource(R.drawable.ic_join_topic);
        }

        // The index travels with the listener so the analytics position can be derived on click.
        configView.setOnClickListener(new ConfigClickListener(activity, config, index));

        return configView;
    }

    /**
     * Dispatches a config entry click on its jump type, reports the click with the topic id and
     * position, and stops video playback.
     */
    private class ConfigClickListener implements View.OnClickListener {

        private Activity activity;
        private TopicConfigBean config;
        private int position;

        public ConfigClickListener(Activity activity, TopicConfigBean config, int position) {
            this.activity = activity;
            this.config = config;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (config == null) { // 默认的入口点击事件
                onJoinRecordClick(activity);
            } else {
                String jumpType = config.getJumpType();
                // Jump types map to: "1" live room, "2" video, "3" web page, "4" featured videos,
                // "5" another topic. Any other value opens nothing but is still reported.
                switch (jumpType) {
                    case "4": // 精选视频
                        FeaturedVideoActivity.show(activity, config.getJump());
                        break;
                    case "3": // 跳转H5页面
                        H5WebActivity.start(activity, null, config.getJump());
                        break;
                    case "2": // 跳转视频播放
                        DYVodActivity.show(activity, config.getJump(), TextUtils.equals("1", config.getVertical()), null);
                        break;
                    case "1": // 跳转直播播放
                        // Room type "1" opens the audio player, "0" opens the video players, and
                        // any other room type opens nothing.
                        if (TextUtils.equals(config.getRoomType(), "1")) { // 电台
                            AudioPlayerActivity.show(activity, config.getJump());
                        } else if (TextUtils.equals(config.getRoomType(), "0")) { // 视频
                            if (TextUtils.equals(config.getVertical(), "1")) { // 手机直播
                                MobilePlayerActivity.show(activity, config.getJump(), config.getVerPic());
                            } else { // Live Room
                                PlayerActivity.show(activity, config.getJump());
                            }
                        }
                        break;
                    case "5": // 跳转话题页面
                        OperationTopicActivity.show(activity, config.getJump());
                        break;
                    default:
                        break;
                }

                Map<String, String> data = new HashMap<>();
                data.put("topic", topic.getTopicId());
                // Positions are shifted by two, so the first config (index 0) is reported as "2".
                data.put("pos", String.valueOf(position + 2));
                PointManager.getInstance().report("click_topic_operation|page_topic", DotUtil.mapToJson(data));
            }
            // Runs for both the join entry and config entries.
            getView().stopPlayVideo();
        }
    }

    /**
     * join record点击事件
     *
     * @param activity 上下文实体
     */
    public void onJoinRecordClick(Activity activity) {
        // Without a loaded topic, no report is sent and no navigation happens.
        if (topic == null) {
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put("topic", topic.getTopicId());
        PointManager.getInstance().report("click_topic_joinrecord|page_topic", DotUtil.mapToJson(data));

        // Checks run in order: login, then system version below KITKAT, then permission. Only a
        // permission check that returns true reaches the recorder.
        if (!UserInfoManger.getInstance().isLogin()) { // 未登录
            LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_micgroup");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ToastUtils.show("安卓4.4以下系统不支持录制视频功能");
        } else {
            if (DYPermissionUtils.checkPermission(activity, 14)) { // 检查权限
                // The floating live player is released before the recorder opens.
                LPVideoFloatManager.getInstance().release(); // 停止直播小窗播放
                PointManager.getInstance().reportEvent("click_myvideo_submit|page_my");
                DYVideoRecorderActivityPlus.start(activity, topic);
            }
        }
    }

    /**
     * 话题Banner点击事件
     *
     * @param activity 上下文实体
     */
    public void onBannerClick(Activity activity) {
        // Needs both a topic and a non-empty banner URL; otherwise the click is ignored.
        if (topic != null && !TextUtils.isEmpty(topic.getTopicBannerUrl())) {
            WebViewActivity.start(activity, topic.getTopicBannerUrl());
            PointManager.getInstance().reportEvent("click_topic_banner|page_topic");
        }
    }

    /**
     * 话题分享点击事件
     *
     * @param activity 上下文实体
     */
    public void onShareClick(Activity activity) {
        if (topic == null) {
            return;
        }
        // The share window is built once from the topic at that moment and reused on later clicks.
        if (shareWindow == null) {
            shareWindow = new ShareTopicWindow(activity, topic);
        }

        // The mobile picture must be non-empty and start with "http" (which also matches "https");
        // otherwise a toast is shown and nothing is reported.
        if (!TextUtils.isEmpty(topic.getTopicMobilePic()) && topic.getTopicMobilePic().startsWith("http")) {
            shareWindow.show();

            PointManager.getInstance().report("click_topic_share|page_topic",
                    DotUtil.toJsonPairs(new String[]{"topic", topic.getTopicId()}));
        } else {
            ToastUtils.show("分享图片地址不正确");
        }
    }

    /**
     * 切换热门排序
     *
     * @param topicId 话题id
     */
    public void switchToHot(String topicId) {
        // Selecting the sort already in use does nothing, which avoids a needless refresh and
        // report.
        if (!TextUtils.equals(sortType, "hot")) {
            sortType = "hot";

            refreshVideos(topicId);

            // Reported after the switch, so the event carries the new sort type.
            reportSelectVideo();
        }
    }

    /**
     * 切换新的排序
     *
     * @param topicId 话题id
     */
    public void switchToNew(String topicId) {
        if (!TextUtils.equals(sortType, "new")) {
            sortType = "new";

            refreshVideos(topicId);

            reportSelectVideo();
        }
    }

    /**
     * 上报视频筛选点击事件
     */
    private void reportSelectVideo() {
        // 打点：点击视频筛选
        Map<String, String> data = new HashMap<>();
        // Reads the stored topic's id, so the topic must have been loaded.
        data.put("topic", topic.getTopicId());
        data.put("type", sortType);
        PointManager.getInstance().report("click_video_select|page_topic", DotUtil.mapToJson(data));
    }

}
