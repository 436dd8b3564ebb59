/*
 * Lazily created singleton that keeps activities in a static stack, in the order callers push
 * them. They leave it through removeActivity or the finish methods, which call finish only for an
 * activity found in the stack. finishAllActivities finishes every non-null entry and then clears
 * the stack. exitApp builds on it, calling the analytics kill hook unless only finishing was
 * requested. Main-activity lookups scan for the IDotMainActivityTag marker interface.
 */
package com.evmeto.module.base.manager;

import android.app.Activity;
import android.content.Context;

import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.lib.analysis.AnalysisUtils;
import com.evmeto.lib.base.DYEnvConfig;
import com.orhanobut.logger.MasterLog;

import java.util.Stack;

import tv.douyu.misc.helper.SpHelper;

/**
 * Activity管理器
 *
 */
public class DYActivityManager {
    private static final String TAG = "ZC_DYActivityManager";
    /**
     * Assigned in the private constructor and re-created in push if null; element order is push
     * order, so the last element is the top.
     */
    private static Stack<Activity> activityStack;
    private static DYActivityManager instance;

    private DYActivityManager() {
        activityStack = new Stack<>();
    }

    public static DYActivityManager getInstance() {
        if (instance == null) {
            instance = new DYActivityManager();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Duplicates are not rejected; pushing the same activity twice stores two entries, and a
        // later remove drops only the first.
        activityStack.add(activity);
    }

    /**
     * 获取栈顶的activity
     */
    public Activity getTopActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            // Yields null on an empty or unset stack instead of letting lastElement throw.
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 获取当前Activity（栈顶Activity） 弹栈
     */
    public void finishTopActivity() {
        if (activityStack != null && !activityStack.isEmpty()) {
            Activity activity = activityStack.lastElement();
            if (activity != null) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束指定的Activity 弹出指定Activity
     */
    public void finishActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            // finish runs only when the activity was found in the stack, so an activity never
            // pushed here keeps running.
            if (activityStack.remove(activity)) {
                activity.finish();
            }
        }
    }

    /**
     * 移除指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activityStack != null && activity != null) {
            // Drops the reference without calling finish, unlike finishActivity.
            activityStack.remove(activity);
        }
    }


    public synchronized void finishActivitiesByClass(Class<?> cls) {
        if (!(activityStack == null || activityStack.isEmpty())) {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity act = activityStack.get(i);
                // Exact class match, so instances of subclasses of cls are kept.
                if (act.getClass().equals(cls)) {
                    finishActivity(act);
                    // 已从栈中移除，下一个元素移到了当前位置
                    i--;
                }
            }
        }
    }

    /**
     * 返回当前activity的数量
     */
    public int getActivityCount() {
        // Reports 0 when the stack was never created.
        return activityStack == null ? 0 : activityStack.size();
    }


    /**
     * 关闭所有Activity
     */
    public void finishAllActivities() {
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                MasterLog.verbose(TAG, "[finishAllActivity]" + activityStack.get(i));
                activityStack.get(i).finish();
            }
        }
        // Clearing once after the loop, instead of removing entries inside it, keeps the indices
        // stable while iterating.
        activityStack.clear();

    }

    /**
     * 退出应用程序
     *
     * @param finishActivitiesOnly 此参数为true时，只清空activity栈，不做其他操作
     */
    public void exitApp(boolean finishActivitiesOnly, Context mContext) {
        try {
            // Exceptions from finishing are swallowed so the finally block still decides about the
            // kill hook.
            finishAllActivities();
        } catch (Exception e) {
        } finally {
            // When DYEnvConfig.isDebug is set, the call also needs spHelper.getBoolean("killApp_switch", true) to
            // return true.
            if (DYEnvConfig.isDebug) {
                SpHelper spHelper = new SpHelper();
                // Example: with finishActivitiesOnly false and the switch never stored, the
                // default true makes onKillProcess run; storing false for the switch skips it in
                // debug builds.
                if (!finishActivitiesOnly && spHelper.getBoolean("killApp_switch", true)) {
                    AnalysisUtils.onKillProcess(mContext);
                }
            } else {
                // Outside debug builds only the flag decides whether onKillProcess runs.
                if (!finishActivitiesOnly) {
                    AnalysisUtils.onKillProcess(mContext);
                }
            }
        }
    }

    /**
     * 判断是否有首页activity
     */
    public boolean hasMainActivity() {
        if (null == activityStack || activityStack.isEmpty()) {
            return false;
        }

        // Stops at the first activity carrying the main-activity marker.
        for (Activity mActivity : activityStack) {
            if (mActivity instanceof IDotClassTypeTag.IDotMainActivityTag) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取首页activity
     */
    public Activity getMainActivity() {
        // Returns the first marked activity in push order, or null when none is marked.
        for (Activity mActivity : activityStack) {
            if (mActivity instanceof IDotClassTypeTag.IDotMainActivityTag) {
                return mActivity;
            }
        }
        return null;
    }
}
