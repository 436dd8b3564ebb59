/*
 * Defines the all-categories screen contract: a view that shows a list of ComicsCategory and a
 * presenter, fed by an Observable of that list, that loads it.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.bean.ComicsCategory;

public class AllCategoryContract implements Contract {

    public interface View extends BaseView {

        void showCategories(List<ComicsCategory> categories);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<ComicsCategory>>> {

        public abstract void loadCategories();
    }
}
