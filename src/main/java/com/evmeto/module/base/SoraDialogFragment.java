/*
 * Base dialog fragment that keeps its inflated root view across view recreations, logs each
 * lifecycle callback under a per-class tag, and reports page start and end to two analytics
 * helpers. Visibility comes from two sources: setUserVisibleHint for pager-style switches, and
 * onResume/onPause while the hint is true. isPreVisibleToUser makes sure an end is only reported
 * after a visible state. onActivityCreated forwards to the onPostCreate hook. onDestroy cancels
 * HTTP requests tagged with this fragment and clears pending work on the lazily created handler,
 * while subclasses supply their layout through onCreateView2 and fill in the view hooks.
 */
package com.evmeto.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.analysis.AnalysisUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Module 所有的fragment的基类
 */
public abstract class SoraDialogFragment extends DialogFragment implements
        PullToRefreshBase.OnRefreshListener2 {
    private boolean isSendStart;
    private boolean isPreVisibleToUser = false;
    protected View rootView;
    /**
     * Created lazily by getBaseHandler; onDestroy clears its queued callbacks and messages only if
     * it was ever created.
     */
    public Handler baseHandler = null;
    /**
     * Built from the runtime subclass name, so a subclass named HomeDialog logs under
     * "ZC_HomeDialog".
     */
    private String TAG = "ZC_" + getClass().getSimpleName();

    public Handler getBaseHandler() {
        if (baseHandler == null) {
            // A Handler built with no Looper argument binds to the calling thread's looper, so the
            // first call must come from a thread that has one, normally the main thread.
            baseHandler = new Handler();
        }
        return baseHandler;
    }

    /**
     * 拿出来扩充onActivityCreated的方法
     */
    protected void onPostCreate(Bundle savedInstanceState) {
        MasterLog.debug(TAG, "[onPostCreate]");
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, so the result is null while the fragment is not attached.
        return getActivity();
    }

    /**
     * 扩充getFragment方法，使framgent可以传递给Butterknife
     */
    protected Fragment getFragment() { return this;}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MasterLog.debug(TAG, "[onAttach]");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterLog.debug(TAG, "[onCreate]");
    }

    /**
     * 拿掉onCreateView的inflater
     */
    public View onCreateView2(LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState, int layout) {
        // On a later onCreateView the cached view may still sit in its old parent; detaching it
        // first lets the new container add it without an already-has-a-parent error.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself; binding and initView run only on this first inflation, so a reused root is
            // not set up twice.
            rootView = inflater.inflate(layout, container, false);
            initButterKnife(getFragment(), rootView);
            initView();
        }
        return rootView;
    }

    /**
     * 填充ButterKnife
     */
    protected void initButterKnife(Fragment fragment, View rootView) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MasterLog.debug(TAG, "[onActivityCreated]");

        // Called after the superclass step, so an onPostCreate override runs once the activity is
        // created.
        onPostCreate(savedInstanceState);
    }

    protected void initData(Bundle savedInstanceState) {
    }

    public View getmRootView() {
        return rootView;
    }

    /**
     * 根布局首次创建后初始化view的方法
     */
    protected void initView() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MasterLog.debug(TAG, "[setUserVisibleHint] " + isVisibleToUser);

        // Example: the hint goes false, true, false, false; the true reports a start, the next
        // false reports an end, and the last false reports nothing because the page was already
        // hidden.
        if (isVisibleToUser) {
            onPageStart();
        } else if (!isVisibleToUser && isPreVisibleToUser) {//只有之前可见时才上报结束
            onPageEnd();
        }
        // Remembered so the next call can tell whether a hide follows a visible state.
        isPreVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onStart() {
        super.onStart();
        MasterLog.debug(TAG, "[onStart]");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the currently visible page reports a start on resume, so hidden pages in a pager
        // stay silent.
        if (getUserVisibleHint()) {
            onPageStart();
        }
        MasterLog.debug(TAG, "[onResume]" + getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onPageEnd();

        }
        MasterLog.debug(TAG, "[onPause]" + getUserVisibleHint());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onStop() {
        super.onStop();
        MasterLog.debug(TAG, "[onStop]");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels OkHttp requests that were tagged with this fragment instance.
        OkHttpUtils.getInstance().cancelTag(this);
        if (baseHandler != null) {
            baseHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MasterLog.debug(TAG, "[onDetach]");
    }


    /**
     * Sends getPageCode to PointManager, which is the empty string unless a subclass overrides it,
     * then reports the class to the analytics helper.
     */
    private void onPageStart() {
        // 打点
        PointManager.getInstance().onPageStart(getPageCode());
        // 打点
        AnalysisUtils.onPageStart(getClass(), getActivity());
    }

    /**
     * Only the analytics helper gets an end event; PointManager is told only about starts.
     */
    private void onPageEnd() {
        // 统计
        AnalysisUtils.onPageEnd(getClass(), getActivity());
    }

    protected abstract String getPageClsName();

    private String getClsName() {
        return TextUtils.isEmpty(getPageClsName()) ? "" : getPageClsName();
    }

    /**
     * Subclasses override to give the code sent to PointManager on page start.
     */
    protected String getPageCode() {
        return "";
    }
}
