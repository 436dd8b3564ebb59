/*
 * Defines what the recommendation screen's view offers its presenter: a Context, switches between
 * empty, loading, network-error and content states, category-row state, the category list,
 * recommended data delivered whole or in pages, and the refresh and has-more indicators.
 */
package tv.douyu.business.home.live.rec;

import android.content.Context;

import java.util.List;

import tv.douyu.business.home.base.IHomeBaseView;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.model.bean.SecondCategory;

public interface ILiveRecView extends IHomeBaseView {
    Context getContext();

    void showEmpty2();
    void hideEmpty();
    void showLoading();
    void showNetworkError();
    void showContent();

    void setCategoryState(int error, boolean finish, boolean enable);

    void showCategories(List<SecondCategory> secondCategoryList);

    void showRecData(List<LiveRecWrapperModel> models, List<SecondCategory> categories);
    void showRecDataPaged(List<LiveRecWrapperModel> models, List<SecondCategory> categories, int guessIndex, int guessPageSize);

    void setRefreshing(boolean b);

    void setHasMore(boolean hasMore);
}
