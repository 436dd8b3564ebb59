/*
 * Shows the tribe flag for a uid in a weakly held TextView. It first looks the uid up in the
 * stored config on a computation worker and falls back to TribeConfigUtil.fetchInfoByFlag. Every
 * outcome goes through applyFlag, which posts to the main thread and applies a result only if its
 * argument still equals latestFlag, so a slow older lookup cannot overwrite a newer one. The
 * view's tag records the argument currently shown, which lets a repeated showFlag for the same
 * value skip the lookup.
 */
package tv.douyu.business.tribe;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.utils.DYStrUtils;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 部落标志字展示UI的一个辅助类
 */
public class TribeFlagShowHelper {

    /**
     * Held weakly so the helper does not keep the view alive; each entry point returns quietly
     * once it is cleared.
     */
    private WeakReference<TextView> viewRef;

    /**
     * 最近一次请求展示的标志字，只应用与之一致的结果
     */
    private volatile String latestFlag;

    public TribeFlagShowHelper(TextView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * 展示某个uid对应的标志字
     *
     * @param flag 用户uid
     */
    public void showFlag(final String flag) {
        if (viewRef.get() == null) {
            return;
        }

        final TextView flagView = viewRef.get();
        // Set before any async work starts, so results still pending for an earlier argument are
        // dropped in applyFlag.
        latestFlag = flag;
        if (!TextUtils.isEmpty(flag)) { // 有uid
            // The tag is set only after a successful display, so a match means this value is
            // already shown.
            if (!flag.equals(flagView.getTag())) { // 跟之前展示的不一样
                // 刷新标志字，在子线程中查找配置
                flagView.setTag(null);

                // The tag was cleared just above, so a repeat call made while this lookup is
                // pending does not take the reuse branch.
                final Scheduler.Worker worker = Schedulers.computation().createWorker();
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        TribeInfoBean info = TribeConfigUtil.findInfoByUid(flag);
                        if (info != null) { // 确实有配置数据
                            applyFlag(info, flag);
                        } else { // 配置数据为空，去请求
                            loadFlag(flag);
                        }

                        worker.unsubscribe();
                    }
                });
            } else { // 跟原来的一样，复用
                // Reuse only re-shows a hidden view that still has text; it never queries again.
                if (!TextUtils.isEmpty(flagView.getText()) && flagView.getVisibility() != View.VISIBLE) {
                    flagView.setVisibility(View.VISIBLE);
                }
            }
        } else { // 没有uid，使之消失
            // An empty argument goes straight to the hide branch; latestFlag was just set to the
            // same value, so the stale check passes.
            applyFlag(null, flag);
        }
    }

    /**
     * 为uid请求部落信息，请求失败或结果为空时隐藏标志字
     *
     * @param flag
     */
    private void loadFlag(final String flag) {
        if (!DYStrUtils.isEmpty(flag)) {
            TribeConfigUtil.fetchInfoByFlag(flag, new OnGetConfig<TribeInfoBean>() {
                @Override
                public void onSuccess(TribeInfoBean info) {
                    // A null info on success is treated like a failure and hides the view.
                    if (info != null) {
                        applyFlag(info, flag);
                    } else {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    applyFlag(null, flag);
                }
            });
        }
    }

    /**
     * 将某个标志字设值进去，如果是null，则隐藏
     *
     * @param info
     * @param tag  为了比对的一个tag标志
     */
    private void applyFlag(final TribeInfoBean info, final String tag) {
        if (viewRef.get() == null) {
            return;
        }

        // The view is read before posting, so the posted task holds a strong reference to it until
        // it runs.
        final TextView textView = viewRef.get();

        // 放到主线程中去进行操作
        final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    // Stale results are dropped here, on the main thread, where latestFlag is
                    // compared; TextUtils.equals also treats two nulls as equal.
                    if (!TextUtils.equals(tag, latestFlag)) {
                        // 已有更新的展示请求，忽略此结果
                    } else if (info != null && !DYStrUtils.isEmpty(info.getFlag())) {
                        textView.setText(info.getFlag());
                        textView.setTag(tag);
                        textView.setVisibility(View.VISIBLE);

                        // 设置点击
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { // 可以跳转协会的情况下才能跳转
                                if (!DYStrUtils.isEmpty(info.getCid())) {
                                    TribeIconHelper.openTeamHome(info.getCid());
                                }
                            }
                        });
                    } else { // 配置数据为空，直接使之消失
                        // Hiding also clears the listener and the tag, so the next showFlag for
                        // any value does a fresh lookup.
                        textView.setVisibility(View.GONE);
                        textView.setOnClickListener(null);
                        textView.setTag(null);
                    }
                } catch (Exception e) {
                    MasterLog.warn("tribe-dev", e);
                }

                worker.unsubscribe();
            }
        });
    }

}
