/*
 * Shows a room's score tasks: a gift task, a follow task and an expandable list of game schedules
 * whose tasks can each be claimed. On creation the activity reads the room id and follow state
 * from the launching intent, builds the list adapter over a shared list, then asks a
 * ScoreTaskPresenter to load tasks; the presenter answers through the view callbacks, above all
 * update(). Taps on the follow button, the refresh icon and adapter callbacks go back to the
 * presenter, whose success callbacks change the button state and post EventBus events. setupViews
 * must run before loadData, because update() writes into gameBeans and gameAdapter.
 */
package tv.douyu.scoreconversion.task;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.utils.DYViewUtils;
import tv.douyu.base.DYSoraActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import tv.douyu.control.manager.DYPushManager;
import tv.douyu.scoreconversion.api.jsonbean.ScoreFollowTask;
import tv.douyu.scoreconversion.api.jsonbean.ScoreGameBean;
import tv.douyu.scoreconversion.api.jsonbean.ScoreGameTaskBean;
import tv.douyu.scoreconversion.api.jsonbean.ScoreGiftTask;
import tv.douyu.scoreconversion.api.jsonbean.ScoreTaskBean;
import tv.douyu.scoreconversion.event.ScoreBalanceUpdateEvent;
import tv.douyu.scoreconversion.event.ScoreTaskFollowSuccEvent;
import tv.douyu.view.base.DYStatusView;

/**
 * Acts as the screen, the click listener for the button and refresh icon, the adapter's claim
 * callback, the presenter's view and the status view's retry listener.
 */
public class ScoreTaskActivity extends DYSoraActivity implements View.OnClickListener, ScoreGameAdapter.GameTaskCallback, ScoreTaskContract.View, DYStatusView.ErrorEventListener {

    /**
     * Intent extra keys shared by show() and onCreate(), so the two must stay in step.
     */
    private static final String roomIdKey = "room_id";
    private static final String followStateKey = "follow_state";

    @InjectView(R.id.divider)
    View mDivider;

    @InjectView(R.id.gift_layout)
    ConstraintLayout mGiftLayout;
    @InjectView(R.id.gift_content_tv)
    TextView mGfitContentTv;

    @InjectView(R.id.follow_layout)
    ConstraintLayout mFollowLayout;
    @InjectView(R.id.follow_content_tv)
    TextView mFollowContentTv;
    /**
     * Its text and click action depend on followed: it follows the room first, then claims the
     * follow reward.
     */
    @InjectView(R.id.btn_get_score)
    TextView mFollowScoreBtn;  //关注或领取

    /*赛程表格*/
    @InjectView(R.id.game_tips_tv)
    TextView mGameTipsTv;
    @InjectView(R.id.game_expandlv)
    ExpandableListView mGameExpandlv;

    @InjectView(R.id.dy_status_view)
    DYStatusView mDyStatusView;

    private String roomId;
    /**
     * Starts from the intent extra and becomes true once followSucc runs; onClick uses it to
     * choose between following and claiming.
     */
    private boolean followed;
    private ScoreTaskPresenter presenter;
    /**
     * Kept from the last update() so onClick can read the follow task's id when claiming.
     */
    private ScoreTaskBean taskBean;
    private ScoreGameAdapter gameAdapter;
    /**
     * The same list instance is handed to gameAdapter, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private List<ScoreGameBean> gameBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra(roomIdKey);
        // Defaults to false when the caller did not pass a follow state.
        followed = getIntent().getBooleanExtra(followStateKey, false);

        this.setContentView(R.layout.activity_score_task);
        ButterKnife.inject(this);
        setupViews();
        loadData();
    }

    @Override
    protected void setToolBarInfo() {
        super.setToolBarInfo();
        // The refresh icon lives in the action bar view inflated by setupDefaultToolbar.
        ImageView mImgRefresh = (ImageView) findViewById(R.id.image_refresh);
        mImgRefresh.setVisibility(View.VISIBLE);
        mImgRefresh.setOnClickListener(this);
    }

    @Override
    public void setupDefaultToolbar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        // Inflates the custom action bar straight into the toolbar and keeps it in the inherited
        // actionBarView field.
        actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar_webview, toolbar);
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    public void showLoading() {
        mDyStatusView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        mDyStatusView.dismissLoadindView();
    }

    @Override
    public void showFailView(String message) {
        // The message argument is not displayed; only the generic error view appears.
        mDyStatusView.showErrorView();
    }

    @Override
    public void hideFailView() {
        mDyStatusView.dismissErrorView();
    }

    @Override
    public Context nfGetContext() {
        return this;
    }

    @Override
    public void showEmptyView() {
        mDyStatusView.showEmptyView();
    }

    @Override
    public void hideEmptyView() {
        mDyStatusView.dismissEmptyView();
    }

    @Override
    public void update(ScoreTaskBean taskBean) {
        this.taskBean = taskBean;
        updateGiftTask(taskBean);
        updateFollowTask(taskBean);

        /*赛程*/
        gameBeans.clear();
        if (taskBean != null && taskBean.getScoreGameBean() != null && taskBean.getScoreGameBean().size() > 0) {
            gameBeans.addAll(taskBean.getScoreGameBean());
            mGameTipsTv.setVisibility(View.VISIBLE);
        } else {
            mGameTipsTv.setVisibility(View.GONE);
        }
        gameAdapter.notifyDataSetChanged();
        //赛程列表默认全部展开
        for (int i = 0; i < gameAdapter.getGroupCount(); i++) {
            mGameExpandlv.expandGroup(i);
        }
    }

    @Override
    public void followSucc(String pushKey, String pushContent, String choseItemId) {
        // Flipping followed here makes the next button tap claim the reward instead of following
        // again.
        followed = true;
        mFollowScoreBtn.setText(R.string.receive);  //文案改为领取
        mFollowScoreBtn.setBackgroundResource(R.drawable.bg_btn_clickable);
        // Push registration only happens when the presenter supplies a non-empty key.
        if (!TextUtils.isEmpty(pushKey)) {
            DYPushManager.getInstance().registerPush(ScoreTaskActivity.this, pushKey, pushContent, true);
        }
        //更新赛程
        EventBus.getDefault().post(new ScoreTaskFollowSuccEvent(choseItemId));

    }

    @Override
    public void obtainFollowScoreSucc(String balance) {
        // Disabling the button stops a second claim until updateFollowTask re-enables it on a
        // later load.
        mFollowScoreBtn.setText(R.string.already_received);  //奖励已领取
        mFollowScoreBtn.setBackgroundResource(R.drawable.bg_btn_unclick);
        mFollowScoreBtn.setEnabled(false);
        EventBus.getDefault().post(new ScoreBalanceUpdateEvent(balance));
    }

    @Override
    public void obtainGameScoreSucc(final String taskId, String balance) {
        // The new balance goes out by event; the task row itself is updated in place below.
        EventBus.getDefault().post(new ScoreBalanceUpdateEvent(balance));
        updateGameTaskStatus(taskId);

    }

    /*更新赛程的领取状态*/
    private void updateGameTaskStatus(final String taskId) {
        Observable.from(gameBeans).filter(new Func1<ScoreGameBean, Boolean>() {
            @Override
            public Boolean call(ScoreGameBean scoreGameBean) {
                if (scoreGameBean == null || scoreGameBean.getGameTasks() == null || scoreGameBean.getGameTasks().size() <= 0)
                    return false;
                return true;
            }
        }).flatMap(new Func1<ScoreGameBean, Observable<ScoreGameTaskBean>>() {
            @Override
            public Observable<ScoreGameTaskBean> call(ScoreGameBean gameBean) {
                return Observable.from(gameBean.getGameTasks());
            }
        }).subscribe(new Action1<ScoreGameTaskBean>() {
            @Override
            public void call(ScoreGameTaskBean gameTaskBean) {
                if (TextUtils.equals(taskId, gameTaskBean.getTaskId())) {
                    gameTaskBean.setStatus("2");
                    gameAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 更新赠送礼物任务
     */
    private void updateGiftTask(ScoreTaskBean taskBean) {
        ScoreGiftTask gifyTask = taskBean.getScoreGiftTask();
        // With no gift task the divider shows only when the follow task exists and its status is
        // not "2", the same test updateFollowTask uses to show the follow layout; when a gift task
        // exists the divider is left as it was.
        if (gifyTask == null) {
            mGiftLayout.setVisibility(View.GONE);
            //关注任务存在且未领取时，需要展示分割线
            if (taskBean.getScoreFollowTask() == null || "2".equals(taskBean.getScoreFollowTask().getStatus())) {
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }

        } else {
            mGiftLayout.setVisibility(View.VISIBLE);
            // Missing count or score become empty strings so the two-argument format string still
            // fills; the result is parsed as HTML.
            mGfitContentTv.setText(toHtml(getString(R.string.send_gift_score, (TextUtils.isEmpty(gifyTask.getGiftCount()) ? "" : gifyTask.getGiftCount()), (TextUtils.isEmpty(gifyTask.getScore()) ? "" : gifyTask.getScore()))));
        }
    }

    private Spanned toHtml(String content) {
        // API 24 and above need the flags overload; older versions only have the single-argument
        // form.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(content);
    }

    /**
     * 更新关注任务
     */
    private void updateFollowTask(ScoreTaskBean taskBean) {
        ScoreFollowTask followTask = taskBean.getScoreFollowTask();
        // A follow task with status "2" is hidden just like a missing one.
        if (followTask == null || "2".equals(followTask.getStatus())) {
            mFollowLayout.setVisibility(View.GONE);
        } else {
            mFollowLayout.setVisibility(View.VISIBLE);
            mFollowScoreBtn.setBackgroundResource(R.drawable.bg_btn_clickable);
            mFollowContentTv.setText(toHtml(getString(R.string.follow_score, (TextUtils.isEmpty(followTask.getScore()) ? "" : followTask.getScore()))));
            // Button state is fully reset here because obtainFollowScoreSucc may have disabled it
            // and changed its look.
            mFollowScoreBtn.setText(followed ? R.string.receive : R.string.follow);
            mFollowScoreBtn.setOnClickListener(this);
            mFollowScoreBtn.setEnabled(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in loadData, so it exists by the time the activity is
        // destroyed.
        presenter.onDestroy();
    }

    private void setupViews() {
        mDyStatusView.setEmptyResource(R.string.empty_message, R.drawable.history_empty_icon);
        mDyStatusView.setErrorListener(this);
        // Guard keeps an existing list, which the adapter would otherwise lose.
        if (gameBeans == null) {
            gameBeans = new ArrayList<>();
        }
        gameAdapter = new ScoreGameAdapter(this, gameBeans);
        gameAdapter.setCallback(this);
        mGameExpandlv.setAdapter(gameAdapter);
    }

    private void loadData() {
        presenter = new ScoreTaskPresenter();
        presenter.bindView(this);
        // The initial load and onRetryClick pass true, while the refresh icon passes false.
        presenter.loadTasks(roomId, true);
    }

    /**
     * 数据出错后重试
     *
     */
    @Override
    public void onRetryClick() {
        // The error view is dismissed before reloading so the presenter's loading view can show.
        hideFailView();
        presenter.loadTasks(roomId, true);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so follow or claim requests are not sent twice.
        if (DYViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_get_score:  //关注或是领取
                if (followed) {
                    // Reads the follow task's id from the last loaded taskBean; true marks this as
                    // the follow reward.
                    presenter.obtainAward(true, roomId, taskBean.getScoreFollowTask().getTaskId());
                } else {
                    presenter.follow(roomId);
                }
                break;
            case R.id.image_refresh:
                presenter.loadTasks(roomId, false);
                break;
            default:
                break;
        }
    }


    @Override
    public void obtainScore(String taskId) {
        presenter.obtainAward(false, roomId, taskId);
    }

    /**
     * Launches this screen with the extras that onCreate reads.
     */
    public static void show(Context context, boolean followed, String roomId) {
        Intent intent = new Intent(context, ScoreTaskActivity.class);
        intent.putExtra(roomIdKey, roomId);
        intent.putExtra(followStateKey, followed);
        context.startActivity(intent);
    }
}
