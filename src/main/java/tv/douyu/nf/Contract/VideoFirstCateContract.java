/*
 * Declares the view and presenter pair for a first-level video category screen. The presenter's
 * loaders hand their lists to the view callbacks, and the view toggles an empty layout.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.model.bean.VideoCate1Bean;
import tv.douyu.model.bean.VideoCate1HotBean;

public class VideoFirstCateContract implements Contract {

    public interface View extends BaseView {

        void showEmptyLayout();

        void hideEmptyLayout();

        void onReceiveVideoList(List<VideoCate1HotBean> list);

        void onReceiveCate1List(List<VideoCate1Bean> list);

    }

    public static abstract class Presenter extends BasePresenter<View, Observable> {
        /**
         * The arguments are untyped varargs, so each subclass decides what it expects.
         */
        public abstract void loadVideoList(Object... args);

        public abstract void loadCate1List(Object... args);

    }
}
