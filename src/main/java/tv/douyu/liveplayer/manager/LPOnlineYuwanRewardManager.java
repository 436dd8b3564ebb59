/*
 * Tracks a timed online reward task through three states and tells the callback on each update.
 * updateTask takes server values and replaces the current task. It then either starts the
 * countdown (PREPARING) or marks the task ready, and the end of the countdown also sets READY.
 * handleReward reacts to a click according to the state: a toast for NONE or PREPARING, or a
 * verification dialog for READY whose result comes back through updateTask.
 */
package tv.douyu.liveplayer.manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.view.fragment.dialog.TaskVerificationFragment;

/**
 * 鱼丸任务管理类
 */

public class LPOnlineYuwanRewardManager{

    public static final String TASK_TAG = "yuwan_task";

    private Status            status     = Status.NONE;
    private OnlineYuwanTask   task;
    private Callback          callback;

    public LPOnlineYuwanRewardManager(@NonNull Callback callback) {
        this.callback = callback;
    }


    /**
     * remainTime is taken in seconds. Zero or a negative value makes the task READY at once,
     * without starting the timer.
     */
    public void updateTask(long remainTime, int level, boolean available) {
        MasterLog.info("zhonghua-", "\n更新鱼丸任务状态: remainTime=" + remainTime + "\nlevel = " + level + "\nisValid = " + available);

        if (!available) {
            status = Status.NONE;
            if (task != null) task.cancel();
        } else {
            // Replaces the task on every available update; the previous task's timer is
            // cancelled first.
            if (task != null) task.cancel();
            task = new OnlineYuwanTask(remainTime, level);

            if (remainTime > 0) {
                task.cancel();
                task.start();
                status = Status.PREPARING;
            } else {
                status = Status.READY;
            }
        }

        // The callback is told on every call, even when the status did not change.
        notifyCallback();
    }

    private void notifyCallback(){
        if(callback != null) callback.onStatusChanged(status);
    }

    /**
     * 取消任务
     */
    public void cancelTask() {
        // Stops the countdown and drops the task, but the status is left as it was and the
        // callback is not told.
        if(task != null) task.cancel();
        task = null;
    }

    /**
     * 点击了任务
     */
    public void handleReward(Context context, String from) {

        // An empty source ends the click with no toast and no dialog.
        if(TextUtils.isEmpty(from)) return;

        switch (status) {
            case NONE:
                ToastUtils.show((CharSequence) CommonUtils.getString(R.string.yuwan_task_finish));
                break;
            case PREPARING:
                if (task != null) {

                    // remainTime is divided by 1000 because the ticking timer stores milliseconds:
                    // 95000 becomes 95 seconds before formatting.
                    String reminderTime = DYDateUtils.formatSeconds((int)(task.getRemainTime() / 1000));
                    String msg = String.format(CommonUtils.getString(R.string.yuwan_task_remain_time), reminderTime);
                    ToastUtils.show((CharSequence) msg);
                }
                break;
            case READY:

                PointManager.getInstance().dot("show_fywonline|page_studio_l", from, "");

                // The dialog opens only when a task exists and the context is an activity that can
                // host fragments. Otherwise the click only logs the point.
                if (task != null && context instanceof FragmentActivity) {
                    TaskVerificationFragment fragment = new TaskVerificationFragment();
                    fragment.setTaskInfo(1, String.valueOf(task.getLevel()),from);
                    fragment.setOnlineTaskCallBack(new TaskVerificationFragment.OnlineTaskCallBack() {
                        @Override
                        public void onTaskStateUpdate(String remainTime, String available, String level) {
                            long mRemainTime = DYNumberUtils.parseLong(remainTime);
                            int mLevel = DYNumberUtils.parseInt(level);
                            // Only the exact string '0' means unavailable; any other value, null
                            // included, is taken as available.
                            boolean mAvailable = !TextUtils.equals(available, "0");

                            MasterLog.info("zhonghua-", "\n鱼丸任务: from php");
                            updateTask(mRemainTime, mLevel, mAvailable);
                        }
                        @Override
                        public void onVerifyFinished() {
                            if(callback != null) callback.onTaskCancelled();
                        }
                    });
                    fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "onLineYuwanTask");// 任务验证
                }

                break;
            default:
                break;
        }


    }

    public enum Status {
        NONE, PREPARING, READY
    }

    /**
     * Wraps the countdown for one task. remainTime starts in seconds and, once the timer ticks,
     * holds the milliseconds that are left.
     */
    private class OnlineYuwanTask {
        private long remainTime; //剩余时间
        private int level;

        private CountDownTimer timer;

        private final static int TICK_INTERVAL_MS = 1000;
        private final static long BONUS_SECONDS = 60; //多算60秒

        OnlineYuwanTask(long remainTime, int level) {
            this.level = level;
            // A non-zero time gets 60 extra seconds: 120 becomes 180, so the timer runs for 180000
            // ms.
            if (remainTime != 0) {
                this.remainTime = remainTime + BONUS_SECONDS;
            } else {
                this.remainTime = remainTime;
            }

            timer = new CountDownTimer(this.remainTime * 1000, TICK_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    OnlineYuwanTask.this.remainTime = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the task becomes READY and the callback is told.
                    status = Status.READY;
                    notifyCallback();
                }
            };

        }

        public int getLevel() {
            return level;
        }

        public long getRemainTime() {
            return remainTime;
        }

        /**
         * remainTime is reset to 0, so a PREPARING toast after cancel would show zero seconds.
         */
        public void cancel() {
            if (timer != null) timer.cancel();
            remainTime = 0;
        }

        public void start() {
            if (timer != null) timer.start();
        }
    }

    /**
     * onStatusChanged comes from updateTask and from the end of the countdown.
     */
    public interface Callback{
        void onStatusChanged(Status status);

        /** the verification dialog has closed: the task info is to be queried again */
        void onTaskCancelled();
    }
}
