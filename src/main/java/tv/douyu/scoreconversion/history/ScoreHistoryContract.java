package tv.douyu.scoreconversion.history;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import tv.douyu.scoreconversion.api.jsonbean.ScoreHistoryBean;

/** The points-history screen and its presenter. */
public class ScoreHistoryContract implements Contract {

    public interface View extends BaseView {
        void showEmptyView();

        void hideEmptyView();

        /** A month's history replaced the list. */
        void updateLoadAll(ScoreHistoryBean historyBean);

        /** The next page was appended. */
        void updateLoadMore(ScoreHistoryBean historyBean);

        void loadMoreFail();
    }

    public static abstract class Presenter extends BasePresenter<View, Object> {
        /** Loads a month of the room's history; autoRefresh shows the loading state first. */
        public abstract void loadHistory(String roomId, String month, boolean autoRefresh);

        public abstract void loadMore(String roomId, String startIndex, String count);
    }
}
