/*
 * Pairs a view that shows a list of wrapped models and a count with a presenter, typed to an
 * Observable of such lists, that loads a first page and more.
 */
package tv.douyu.view.fragment.home;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class HomeFindContract implements Contract {


    public interface View extends BaseView {
        void showData(List<WrapperModel> list);
        void showCount(Integer count);

    }
    public abstract static class Presenter extends BasePresenter<View,Observable<List<WrapperModel>>> {
        abstract void loadData();
        abstract void loadMore();
    }
}
