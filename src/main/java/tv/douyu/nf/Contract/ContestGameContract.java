/*
 * The contract between a contest-games screen and its presenter. The presenter has a single
 * action, loadGameCategories. The view declares three outcomes: receive a list of GameCateBean,
 * show an empty layout, or show a toast message.
 */
package tv.douyu.nf.Contract;

import java.util.List;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import tv.douyu.model.bean.GameCateBean;

/**
 * The contest games list: the game categories that have contests.
 */
public class ContestGameContract implements Contract {

    public interface View extends BaseView {
        void showEmptyLayout();

        void onReceiveGameCate(List<GameCateBean> list);

        void showToast(String msg);
    }

    public static abstract class Presenter extends BasePresenter<View, Object> {
        public abstract void loadGameCategories();
    }
}
