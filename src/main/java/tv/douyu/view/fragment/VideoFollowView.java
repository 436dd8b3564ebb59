/*
 * Callbacks that VideoFollowPresenter uses to push author and video lists and load state to the
 * follow page, beyond the base status-view methods.
 */
package tv.douyu.view.fragment;

import java.util.List;

import tv.douyu.model.bean.UpBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.vod.presenter.IView.IBaseStatusView;

/**
 * 视频关注页面 View
 */
public interface VideoFollowView extends IBaseStatusView {
    /**
     * 展示关注主播列表
     */
    public void showUpList(List<UpBean> upList);

    /**
     * loadType 1 replaces the grid and 2 appends to it. updateNumber is a count string that is
     * shown when positive.
     */
    public void showVideoList(List<VodDetailBean> videoList, String updateNumber, int loadType);

    /**
     * 刷新结束
     */
    public void onRefreshComplete();
}
