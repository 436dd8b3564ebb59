/*
 * Fetches game categories through APIHelper and routes the outcome to the view: a null or empty
 * list shows the empty layout, a non-empty list is handed over, and a failure shows the fail view
 * without a message. onComplete hides loading, and onDestroy clears view so callbacks arriving
 * after it do nothing.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.GameCateBean;
import tv.douyu.nf.Contract.ContestGameContract;

public class ContestGamePresenter extends ContestGameContract.Presenter {

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void loadGameCategories() {
        APIHelper.getInstance().getGameCategories(new DefaultListCallback<GameCateBean>() {
            @Override
            public void onSuccess(List<GameCateBean> data) {
                if (view != null) {
                    if (data == null || data.isEmpty()) {
                        view.showEmptyLayout();
                    } else {
                        view.onReceiveGameCate(data);
                    }
                }
            }

            @Override
            public void onFailure(String ec, String em) {
                if (view != null) {
                    view.showFailView(null);
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
