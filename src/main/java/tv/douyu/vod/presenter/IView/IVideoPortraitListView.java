/*
 * Portrait video list screen: clear and show videos, start the first, say there is no more, and
 * update a follow state by index and gift rank data per page.
 */
package tv.douyu.vod.presenter.IView;

import tv.douyu.model.bean.VodRankInfoBean;
import java.util.List;

import tv.douyu.model.bean.VodDetailBean;

public interface IVideoPortraitListView extends IBaseStatusView {
    void clearAdapterData();

    void showNoMoreToast();

    void showVideos(List<VodDetailBean> videos);

    void startFirstVideo();

    void notifyDataChange();

    void notifyFollowStatue(boolean isFollowing, int index);

    void updateGiftRankData(int pageIndex, VodRankInfoBean data);

    void updateGiftRankDataFailed();
}
