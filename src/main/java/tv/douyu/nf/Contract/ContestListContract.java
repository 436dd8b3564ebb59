/*
 * The contract between the contest list screen and its presenter. The presenter declares paging in
 * two directions, schedule loading, a subscription-state query, and subscribe and unsubscribe
 * actions. The View declares a callback for each kind of result, plus a completion signal, toasts,
 * an empty view and a loading dialog that it shows and hides.
 */
package tv.douyu.nf.Contract;

import java.util.List;
import java.util.Map;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import tv.douyu.model.bean.ContestBean;
import tv.douyu.model.bean.ContestInfoBean;
import tv.douyu.model.bean.GameScheduleBean;

/**
 * The contest lists: pages of contests before (up) and after (down) a point, the game schedule,
 * and the user's contest subscriptions.
 */
public class ContestListContract implements Contract {

    public interface View extends BaseView {
        void onReceiveGames(List<GameScheduleBean> list);

        void onReceiveContestsUp(ContestBean bean);

        void onReceiveContestsDown(ContestBean bean);

        void onReceiveComplete();

        /**
         * Subscription state arrives as a map from string to string, not as a flag for each
         * contest.
         */
        void onReceiveSubState(Map<String, String> state);

        /**
         * Both subscription callbacks hand back the ContestInfoBean that was acted on, together
         * with a message string.
         */
        void onAddSubSuccess(ContestInfoBean bean, String msg);

        void onCancelSubSuccess(ContestInfoBean bean, String msg);

        void showToast(String msg);

        void showEmptyView();

        void showLoadingDialog(String msg);

        void hideLoadingDialog();
    }

    public static abstract class Presenter extends BasePresenter<View, Object> {
        /**
         * loadContestsUp and loadContestsDown take the same five long arguments, isFresh included,
         * so that flag-like value is passed as a number.
         */
        public abstract void loadContestsUp(long offset, long limit, long cateId, long gid, long isFresh);

        public abstract void loadContestsDown(long offset, long limit, long cateId, long gid, long isFresh);

        public abstract void loadSchedules(long cateId, long gid, long startTime);

        /**
         * Takes a single contest id as a string, while the schedule and paging calls use long ids.
         */
        public abstract void loadSubState(String contestId);

        public abstract void subscribeContest(ContestInfoBean contestInfo);

        public abstract void unsubscribeContest(ContestInfoBean contestInfo);
    }
}
