/*
 * Operations a topic detail screen implements: show the topic, its tabs and config entries, stop
 * or clear playback, and show or check a page of videos.
 */
package tv.douyu.vod.presenter.IView;

import java.util.List;

import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.TopicConfigBean;
import tv.douyu.model.bean.VodDetailBean;

public interface ITopicDetailView extends IBaseStatusView {
    void stopPlayVideo();

    void handleErrorData();

    void showData(TopicBean topic);

    void showTab();

    void showConfigView(List<TopicConfigBean> configs);

    void clearVideoData();

    void showVideo(List<VodDetailBean> videos, int page);

    void checkVideoStatus(List<VodDetailBean> videos, int page);
}
