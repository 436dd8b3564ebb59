/*
 * MVP contract for a featured video category list. Its presenter loads and refreshes from untyped
 * varargs parameters, and the view either receives the list or toggles an empty layout.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.model.bean.FeaturedVedioCategoryBean;

public class FeaturedCateContract implements Contract {
    public interface View extends BaseView {

        void showEmptyLayout();

        void hideEmptyLayout();

        void onReceiveCateList(List<FeaturedVedioCategoryBean> data);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable> {

        public abstract void loadCateList(Object... param);

        public abstract void refreshCateList(Object... param);
    }
}
