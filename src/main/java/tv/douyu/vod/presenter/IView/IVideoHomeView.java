/*
 * Callbacks through which a presenter fills, resets and refreshes a paged video feed and reports
 * follow changes, failures and the end of data.
 */
package tv.douyu.vod.presenter.IView;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;

public interface IVideoHomeView extends IBaseStatusView {

    void appendVideos(List<VodDetailBean> videos);

    void resetToFirstPage();

    void refreshAdapter();


    void setItemFollowed(boolean isFollowed, int positionInAdapter);

    void resetAdapter();

    void showLoadFailed();

    void showNoMoreData();
}
