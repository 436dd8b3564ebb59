/*
 * A view that receives a list of second-level video categories to show.
 */
package tv.douyu.vod.presenter.IView;

import java.util.List;

import tv.douyu.model.bean.VideoCate2Bean;

public interface IVideoCateView extends IBaseStatusView {
    void showContent(List<VideoCate2Bean> cates);
}
