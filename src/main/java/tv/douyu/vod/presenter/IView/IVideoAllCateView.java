/*
 * A view that receives the full list of first-level video categories.
 */
package tv.douyu.vod.presenter.IView;

import java.util.List;

import tv.douyu.model.bean.VideoCate1Bean;

public interface IVideoAllCateView extends IBaseStatusView {
    void showCates(List<VideoCate1Bean> cates);
}
