/*
 * Contract for loading the second-level categories of a top-level column. loadCategories pulls a
 * SecondLevelCategoryBean by the column's tab id. wrapCategories then wraps each of its games in a
 * CategoryWrapData, keeping their order, and the resulting list goes to the view. A single
 * subscription field is shared by loadCategories and onDestroy.
 */
package tv.douyu.nf.Contract;

import android.support.annotation.NonNull;

import com.evmeto.module.base.model.Game;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.core.bean.CategoryWrapData;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.SecondLevelCategoryBean;

/**
 * 直播的二级栏目（二级游戏分区） 接口
 */
public class LiveFrameContract implements Contract {
    public interface View extends BaseView {
        void showCategories(List<CategoryWrapData> categoryWrapDataList);
    }

    public static class Presenter extends BasePresenter<View, Observable<SecondLevelCategoryBean>> {
        private static final String TAG = "LiveColumnContract.Presenter";

        private Subscription subscription;

        /**
         * 加载二级分区
         *
         * @param column 一级分区
         */
        public void loadCategories(Column column) {
            // A null column returns before the loading state is shown, so the view is left as it
            // was.
            if (column == null) {
                return;
            }

            String tabId = column.getTabId();

            view.showLoading();
            view.hideFailView();

            // The subscription is kept so onDestroy can cancel a running request. A second call
            // cancels the earlier one.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // No schedulers are applied, so the callbacks run on the thread that pull() emits on.
            subscription = pull(tabId)
                    .subscribe(new Subscriber<SecondLevelCategoryBean>() {

                        @Override
                        public void onCompleted() {
                            view.hideLoading();
                            view.hideFailView();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            view.showFailView(e.getMessage());
                        }

                        @Override
                        public void onNext(SecondLevelCategoryBean secondLevelCategoryBean) {
                            onCategoryBeanReceived(secondLevelCategoryBean);
                        }

                        public void onCategoryBeanReceived(SecondLevelCategoryBean secondLevelCategoryBean) {
                            // A bean with no game list yields an empty list, which is still passed
                            // to the view.
                            view.showCategories(wrapCategories(secondLevelCategoryBean));
                        }

                    });
        }

        private List<CategoryWrapData> wrapCategories(@NonNull SecondLevelCategoryBean secondLevelCategoryBean) {
            List<CategoryWrapData> wrapDatas = new ArrayList<>();
            if (secondLevelCategoryBean.getList() != null) {
                for (Game game : secondLevelCategoryBean.getList()) {
                    CategoryWrapData wrapData = new CategoryWrapData();
                    wrapData.setCategoryData(game);
                    // wrapCategories gives every wrapped game category type 1 and sets no other
                    // type.
                    wrapData.setCategoryType(1);
                    wrapDatas.add(wrapData);
                }
            }
            return wrapDatas;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

}
