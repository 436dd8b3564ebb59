package tv.douyu.vod.presenter.IView;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;

public interface IVideoPortraitListView extends IBaseStatusView {
    void clearAdapterData();

    void showNoMoreToast();

    void showVideos(List<VodDetailBean> videos);

    void startFirstVideo();

    void notifyDataChange();
}
