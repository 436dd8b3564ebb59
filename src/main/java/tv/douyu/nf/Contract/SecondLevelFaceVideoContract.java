/*
 * MVP contract for a second-level video category page. The presenter loads VOD lists from untyped
 * varargs parameters, and the view receives each result together with its page number.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.model.bean.VodDetailBean;

/**
 * 顏值頁二級分類接口
 */
public class SecondLevelFaceVideoContract implements Contract {

    public interface View extends BaseView {
        void showLoading2();

        void getTabView();

        void showVodList(int cur_page, List<VodDetailBean> vodDetailBeans);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<VodDetailBean>>> {
        public abstract void loadVodList(Object... param);
    }
}
