/*
 * MVP contract whose presenter loads categories for a game key, optionally with shortcuts, and
 * hands them to the view as a flat list of WrapperModel items.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class GloryCategoryContract implements Contract {
    public interface View extends BaseView {
        void update(List<WrapperModel> list);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void loadGloryCategories(String easyGame, boolean needShortcut);
    }
}
