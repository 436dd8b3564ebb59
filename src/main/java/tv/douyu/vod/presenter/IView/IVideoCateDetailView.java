/*
 * Category detail screen operations: show or hide its up list and banner, report a load-more
 * error, and clear, show or check a paged video list.
 */
package tv.douyu.vod.presenter.IView;

import java.util.List;

import tv.douyu.model.bean.UpBean;
import tv.douyu.model.bean.VideoMainBean;

public interface IVideoCateDetailView extends IBaseStatusView {
    void hideUpList();

    void showUpList(List<UpBean> ups);

    void hideBanner();

    void showBannerImage(String url);

    void showLoadMoreError();

    void clearVideoList();

    void showVideoList(List<VideoMainBean> videos, int page);

    void checkVideoStatus(List<VideoMainBean> videos, int page);
}
