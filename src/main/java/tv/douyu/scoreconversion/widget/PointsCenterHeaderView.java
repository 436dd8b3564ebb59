/*
 * Shows a room's four-level online watch task: a description of the next level, a row of level
 * icons with dividers, and one receive button per level, plus a vertical banner of exchange
 * records. All task state lives in taskNotify, whose finished and received levels are strings
 * parsed as integers, and refreshTaskViews repaints every level from it. Tapping an enabled
 * receive button runs requestAward. That method claims the award for the room and task, shows a
 * toast, notifies the OnAwardReceivedListener and feeds the returned notify bean back through
 * updateWatchTask, which repaints the levels.
 */
package tv.douyu.scoreconversion.widget;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.OnlineTaskNotifyBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.nf.view.VerticalBannerView;
import tv.douyu.scoreconversion.api.ScoreConversionApi;
import tv.douyu.scoreconversion.api.jsonbean.OnLineTaskCallBackBean;
import tv.douyu.scoreconversion.api.jsonbean.PointsExchangeNowBean;
import tv.douyu.scoreconversion.model.adapter.ExchangeDynamicAdapter;
import tv.douyu.scoreconversion.task.ScoreTaskActivity;
import tv.douyu.view.helper.span.RichTextBuilder;

public class PointsCenterHeaderView extends RelativeLayout implements View.OnClickListener {

    private TextView descriptionText, morePointsText,
            receiveBoxOne, receiveBoxTwo, receiveBoxThree, receiveBoxFour;
    private View bannerLayout, watchTaskTwoDivider, watchTaskThreeDivider, watchTaskFourLayout;
    private ImageView watchTaskOne, watchTaskTwo, watchTaskThree, watchTaskFour;
    private VerticalBannerView bannerView;

    /**
     * The award request in flight, kept so the loading dialog's cancel listener can cancel it.
     */
    private RequestCall awardCall;

    private Context context;
    private String roomId;
    private OnlineTaskNotifyBean taskNotify;
    /**
     * Set only through updateFollowStatus and false until then; it is passed to ScoreTaskActivity
     * when the more points link is tapped.
     */
    private boolean followed;

    /**
     * Receives the task state parsed from an award response together with the value of getPoint.
     */
    public interface OnAwardReceivedListener {
        void onAwardReceived(OnlineTaskNotifyBean notifyBean, String totalPoints);
    }

    private OnAwardReceivedListener awardListener;

    public void setAwardReceivedListener(OnAwardReceivedListener l) {
        awardListener = l;
    }

    public void updateFollowStatus(boolean isFollowed){
        followed = isFollowed;
    }

    /**
     * Constructors taking an AttributeSet leave roomId and taskNotify null. The task row is then
     * painted in its waiting state with every receive button disabled until updateWatchTask
     * supplies a bean.
     */
    public PointsCenterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public PointsCenterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * Only this constructor sets roomId and taskNotify. Both onClick and refreshTaskViews read them,
     * along with context.
     */
    public PointsCenterHeaderView(Context context, String roomId, OnlineTaskNotifyBean taskNotify) {
        super(context);
        this.context = context;
        this.roomId = roomId;
        this.taskNotify = taskNotify;
        initViews(context);
    }

    /**
     * refreshTaskViews has to run after every findViewById call here, because it writes to all the
     * bound views, including the texts of all four receive buttons.
     */
    private void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.points_center_header_view, this);

        descriptionText = (TextView) findViewById(R.id.watch_task_description);
        morePointsText = (TextView) findViewById(R.id.get_more_points);
        watchTaskOne = (ImageView) findViewById(R.id.watch_task_one);
        watchTaskTwo = (ImageView) findViewById(R.id.watch_task_two);
        watchTaskThree = (ImageView) findViewById(R.id.watch_task_three);
        watchTaskFour = (ImageView) findViewById(R.id.watch_task_four);
        watchTaskTwoDivider = findViewById(R.id.watch_task_two_divider);
        watchTaskThreeDivider = findViewById(R.id.watch_task_three_divider);
        watchTaskFourLayout = findViewById(R.id.watch_task_four);
        receiveBoxOne = (TextView) findViewById(R.id.receive_box_one);
        receiveBoxTwo = (TextView) findViewById(R.id.receive_box_two);
        receiveBoxThree = (TextView) findViewById(R.id.receive_box_three);
        receiveBoxFour = (TextView) findViewById(R.id.receive_box_four);
        bannerLayout = findViewById(R.id.banner_layout);
        bannerView = (VerticalBannerView) findViewById(com.evmeto.bridge.R.id.banner_view);

        morePointsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        morePointsText.setOnClickListener(this);

        receiveBoxOne.setOnClickListener(this);
        receiveBoxTwo.setOnClickListener(this);
        receiveBoxThree.setOnClickListener(this);
        receiveBoxFour.setOnClickListener(this);


        refreshTaskViews();
    }

    /**
     * All four receive buttons go to the same requestAward, which sends the current task id, so
     * the request does not say which level's button was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_more_points:
                ScoreTaskActivity.show(context, followed, roomId);
                break;
            case R.id.receive_box_one:
            case R.id.receive_box_two:
            case R.id.receive_box_three:
            case R.id.receive_box_four:
                requestAward();
                break;
        }
    }

    /**
     * Created on the first award request and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set when the user cancels the loading dialog, so that the failure caused by that cancel does
     * not also show a toast; it is reset before every new request.
     */
    private boolean awardCancelled;

    private void requestAward() {

        // The dialog and its cancel listener are built once; the listener cancels whatever
        // awardCall holds at the moment the user cancels.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    awardCancelled = true;
                    if (awardCall != null) {
                        awardCall.cancel();
                    }
                }
            });
        }
        awardCancelled = false;
        loadingDialog.showLoading();

        // taskNotify has to be non-null here. The receive buttons are disabled whenever it is
        // null, so a tap normally reaches this line only after a bean has been set.
        awardCall = ScoreConversionApi.getAward(roomId, taskNotify.getTaskId(), new DefaultCallback<OnLineTaskCallBackBean>() {
            @Override
            public void onSuccess(OnLineTaskCallBackBean onLineTaskCallBackBean) {
                super.onSuccess(onLineTaskCallBackBean);

                // Toast choice: a positive currentGetPoints, e.g. "10", shows the success text
                // with that value. Otherwise the server's error message is shown, and if that is
                // empty, the generic failure text.
                if (DYNumberUtils.parseInt(onLineTaskCallBackBean.getCurrentGetPoints()) > 0) {
                    ToastUtils.show(getContext().getString(R.string.receive_success, onLineTaskCallBackBean.getCurrentGetPoints()));
                } else if (!TextUtils.isEmpty(onLineTaskCallBackBean.getErrorMessage())) {
                    ToastUtils.show(onLineTaskCallBackBean.getErrorMessage());
                } else {
                    ToastUtils.show(getContext().getString(R.string.receive_failed));
                }

                // The listener is told before this view repaints. updateWatchTask ignores a null
                // parsed bean, so the current task state stays on screen.
                if (awardListener != null) {
                    awardListener.onAwardReceived(onLineTaskCallBackBean.parseOnlineTaskNotifyBean(),
                            onLineTaskCallBackBean.getPoint());
                }

                updateWatchTask(onLineTaskCallBackBean.parseOnlineTaskNotifyBean());
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!awardCancelled) {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * This method hides the banner layout for an empty list and shows it again for a non-empty
     * list.
     */
    public void loadExchangeDynamicData(List<PointsExchangeNowBean> dynamics) {
        if (dynamics == null || dynamics.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        // Each call builds a new adapter and starts the banner again with it.
        bannerView.setAdapter(new ExchangeDynamicAdapter(dynamics));
        bannerView.start();
    }

    /**
     * Repaints the description, icons and receive buttons from taskNotify. With no bean, every
     * button reads as waiting and none can be pressed.
     */
    private void refreshTaskViews() {

        if (taskNotify == null) {

            watchTaskOne.setActivated(false);
            watchTaskTwo.setActivated(false);
            watchTaskTwoDivider.setActivated(false);
            watchTaskThree.setActivated(false);
            watchTaskThreeDivider.setActivated(false);
            watchTaskFour.setActivated(false);
            watchTaskFourLayout.setActivated(false);

            receiveBoxOne.setEnabled(false);
            receiveBoxTwo.setEnabled(false);
            receiveBoxThree.setEnabled(false);
            receiveBoxFour.setEnabled(false);

            receiveBoxOne.setText(context.getString(R.string.watting));
            receiveBoxTwo.setText(context.getString(R.string.watting));
            receiveBoxThree.setText(context.getString(R.string.watting));
            receiveBoxFour.setText(context.getString(R.string.watting));

            descriptionText.setText(context.getString(R.string.watch_task_description_default));

        } else {

            // level is the highest finished level. At 4 or more every level is done, so the
            // completed text replaces the next-level description.
            int level = DYNumberUtils.parseInt(taskNotify.getFinishedTaskLevel());
            if (level >= 4) {
                descriptionText.setText(R.string.watch_task_completed);
            } else {
                String minute = formatMinutes(taskNotify.getNextLevelSeconds());
                String point = taskNotify.getNextLevelPoints();

                // Example: with "150" next-level seconds and "20" points, formatMinutes gives "3".
                // The sentence is formatted from "3" and "20", then both values are highlighted in
                // color fc_10.
                String description = context.getString(R.string.watch_task_description, minute, point);

                RichTextBuilder builder = new RichTextBuilder(context, description);
                builder.setColor(R.color.fc_10).highlight(minute);
                builder.setColor(R.color.fc_10).highlight(point);
                descriptionText.setText(builder.build());
            }

            //level 1
            boolean finishLevelOne = isLevelFinished(1);
            boolean receiveLevelOne = isLevelReceived(1);
            watchTaskOne.setActivated(finishLevelOne);

            // A button is pressable only for a finished level not yet received. The default
            // background and color state list are set on every pass because the in-progress branch
            // below overrides them; without this, a button would keep the in-progress look after
            // its level finishes.
            receiveBoxOne.setEnabled(finishLevelOne && !receiveLevelOne);
            receiveBoxOne.setBackgroundResource(R.drawable.bg_points_receive);
            receiveBoxOne.setTextColor(ContextCompat.getColorStateList(context, R.color.points_receive_button_textcolor));

            if (receiveLevelOne) {
                receiveBoxOne.setText(R.string.already_received);
            } else if (finishLevelOne) {
                receiveBoxOne.setText(R.string.can_receive);
            } else {
                // Level one has no earlier level, so while unfinished it is always the level in
                // progress.
                receiveBoxOne.setText(R.string.watch_task_processing);
                receiveBoxOne.setBackgroundResource(R.drawable.bg_watch_task_processing);
                receiveBoxOne.setTextColor(ContextCompat.getColor(context, R.color.fc_09));
            }


            //level2

            boolean finishLevelTwo = isLevelFinished(2);
            boolean receiveLevelTwo = isLevelReceived(2);
            watchTaskTwo.setActivated(finishLevelTwo);
            watchTaskTwoDivider.setActivated(finishLevelTwo);

            receiveBoxTwo.setEnabled(finishLevelTwo && !receiveLevelTwo);
            receiveBoxTwo.setBackgroundResource(R.drawable.bg_points_receive);
            receiveBoxTwo.setTextColor(ContextCompat.getColorStateList(context,
                    R.color.points_receive_button_textcolor));

            if (receiveLevelTwo) {
                receiveBoxTwo.setText(R.string.already_received);
            } else if (finishLevelTwo) {
                receiveBoxTwo.setText(R.string.can_receive);
            } else {
                // An unfinished level shows the in-progress style only when it directly follows
                // the highest finished level; later levels show the waiting text. Example:
                // finished 2 and received 1 give level one received, level two claimable, level
                // three in progress and level four waiting.
                if (level == 1) {
                    receiveBoxTwo.setText(R.string.watch_task_processing);
                    receiveBoxTwo.setBackgroundResource(R.drawable.bg_watch_task_processing);
                    receiveBoxTwo.setTextColor(ContextCompat.getColor(context, R.color.fc_09));
                } else
                    receiveBoxTwo.setText(R.string.watting);
            }

            //level3
            boolean finishLevelThree = isLevelFinished(3);
            boolean receiveLevelThree = isLevelReceived(3);
            watchTaskThree.setActivated(finishLevelThree);
            watchTaskThreeDivider.setActivated(finishLevelThree);

            receiveBoxThree.setEnabled(finishLevelThree && !receiveLevelThree);
            receiveBoxThree.setBackgroundResource(R.drawable.bg_points_receive);
            receiveBoxThree.setTextColor(ContextCompat.getColorStateList(context,
                    R.color.points_receive_button_textcolor));

            if (receiveLevelThree) {
                receiveBoxThree.setText(R.string.already_received);
            } else if (finishLevelThree) {
                receiveBoxThree.setText(R.string.can_receive);
            } else {
                // Same rule as level two: level three is in progress only when 2 is the highest
                // finished level.
                if (level == 2) {
                    receiveBoxThree.setText(R.string.watch_task_processing);
                    receiveBoxThree.setBackgroundResource(R.drawable.bg_watch_task_processing);
                    receiveBoxThree.setTextColor(ContextCompat.getColor(context, R.color.fc_09));
                } else
                    receiveBoxThree.setText(R.string.watting);
            }

            //level4
            boolean finishLevelFour = isLevelFinished(4);
            boolean receiveLevelFour = isLevelReceived(4);
            watchTaskFour.setActivated(finishLevelFour);
            watchTaskFourLayout.setActivated(finishLevelFour);

            receiveBoxFour.setEnabled(finishLevelFour && !receiveLevelFour);
            receiveBoxFour.setBackgroundResource(R.drawable.bg_points_receive);
            receiveBoxFour.setTextColor(ContextCompat.getColorStateList(context,
                    R.color.points_receive_button_textcolor));

            if (receiveLevelFour) {
                receiveBoxFour.setText(R.string.already_received);
            } else if (finishLevelFour) {
                receiveBoxFour.setText(R.string.can_receive);
            } else {
                // Level four is in progress only when 3 is the highest finished level.
                if (level == 3) {
                    receiveBoxFour.setText(R.string.watch_task_processing);
                    receiveBoxFour.setBackgroundResource(R.drawable.bg_watch_task_processing);
                    receiveBoxFour.setTextColor(ContextCompat.getColor(context, R.color.fc_09));
                } else
                    receiveBoxFour.setText(R.string.watting);
            }

        }


    }

    /**
     * True when level is at or below the finished level; a null bean finishes nothing.
     */
    private boolean isLevelFinished(int level) {
        return taskNotify != null && level <= DYNumberUtils.parseInt(taskNotify.getFinishedTaskLevel());
    }

    /**
     * A level counts as received only if it is also finished. Example: received 3 with finished 2
     * leaves level three unreceived.
     */
    private boolean isLevelReceived(int level) {
        return taskNotify != null && isLevelFinished(level) && level <= DYNumberUtils.parseInt(taskNotify.getReceivedTaskLevel());
    }

    // Converts seconds to minutes, rounding up any remainder
    private String formatMinutes(String seconds) {
        // Example: "61" gives 1 minute with 1 second left, so "2"; "120" divides evenly and also
        // gives "2".
        int remainSeconds = DYNumberUtils.parseInt(seconds);
        int minutes = remainSeconds / 60;
        int s = remainSeconds % 60;

        if (s > 0) {
            return String.valueOf(minutes + 1);
        }

        return String.valueOf(minutes);
    }

    /**
     * A null bean is ignored and the previous state kept; otherwise it replaces taskNotify and the
     * whole task row is repainted.
     */
    public void updateWatchTask(OnlineTaskNotifyBean taskNotify) {
        if (taskNotify != null) {
            this.taskNotify = taskNotify;
            refreshTaskViews();
        }
    }

}
