/*
 * A view that shows the editor category list and can scroll it to a given position.
 */
package tv.douyu.vod.presenter.IView;

import java.util.List;

import tv.douyu.vod.model.bean.VodGodEditCateBean;

public interface IVideoGodEditCateView extends IBaseStatusView {
    void showContent(List<VodGodEditCateBean> cates);

    void scrollToPosition(int position);
}
