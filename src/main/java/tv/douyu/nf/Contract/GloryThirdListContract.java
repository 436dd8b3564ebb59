/*
 * MVP contract for a paged list fetched by tag id and category id, where loadThirdList takes an
 * offset and a limit and the view gets each page as WrapperModel items.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.nf.core.WrapperModel;

public class GloryThirdListContract implements Contract {
    public interface View extends BaseView {
        void updateList(List<WrapperModel> list);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void loadThirdList(String tagId, String cateId, int offset, int limit);
    }
}
