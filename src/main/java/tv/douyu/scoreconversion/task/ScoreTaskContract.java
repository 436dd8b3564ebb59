package tv.douyu.scoreconversion.task;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import tv.douyu.scoreconversion.api.jsonbean.ScoreTaskBean;

/** The points-task screen and its presenter. */
public class ScoreTaskContract implements Contract {

    public interface View extends BaseView {
        void showEmptyView();

        void hideEmptyView();

        void update(ScoreTaskBean taskBean);

        void followSucc(String pushKey, String pushContent, String choseItemId);

        void obtainFollowScoreSucc(String balance);

        void obtainGameScoreSucc(String taskId, String balance);
    }

    public static abstract class Presenter extends BasePresenter<View, Object> {
        abstract void loadTasks(String roomId, boolean showLoading);

        abstract void follow(String roomId);

        /** Claims a task's points; isFollow tells the follow task from a game task. */
        abstract void obtainAward(boolean isFollow, String taskId, String gameId);
    }
}
