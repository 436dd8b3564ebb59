/*
 * A paged video screen that shows videos per page, finishes a refresh and reports a failed
 * load-more.
 */
package tv.douyu.vod.presenter.IView;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;

public interface IVideoGodEditDetailView extends IBaseStatusView {
    void showLoadMoreFailed();

    void finishRefresh();

    void showVideos(List<VodDetailBean> videos, int page);

    void onVideosLoaded(List<VodDetailBean> videos, int page);
}
