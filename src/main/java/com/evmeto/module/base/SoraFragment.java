/*
 * Base for support-library fragments that keeps one root view across view recreation and reports
 * page visibility to statistics. createView inflates the layout once and calls onRootViewCreated
 * and initView. On later calls it detaches the cached view from its old parent before returning
 * it. Visibility comes from setUserVisibleHint and from onResume/onPause, the latter counting only
 * while the hint is true. Becoming visible records a page show with PointManager and starts
 * AnalysisUtils page timing, and becoming invisible ends that timing. onDestroy cancels OkHttp
 * requests tagged with this fragment and clears handler messages.
 */
package com.evmeto.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.evmeto.module.base.model.BtViewPagerModel;
import android.support.annotation.Nullable;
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
 * sora基础fragment
 */
public abstract class SoraFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {
	
	/**
	 * True from onStop until the next onStart, and false before the first start.
	 */
	protected boolean stopped;
	protected View mRootView;
	/**
	 * The last value passed to setUserVisibleHint, so onBecameInvisible fires only on a change
	 * from true to false.
	 */
	private boolean userVisible = false;
	private String TAG = "ZC_" + getClass().getSimpleName();
	
	@Override
	public Context getContext() {
		return getActivity();
	}
	
	public Handler getHandler() {
		if (handler == null) {
			// A no-argument Handler binds to the calling thread's looper, so the first call should
			// come from the main thread.
			handler = new Handler();
		}
		return handler;
	}
	
	public Handler handler = null;
	private boolean visibleFlag;
	
	protected void onPostCreated(Bundle savedInstanceState) {
		MasterLog.debug(TAG, "[onPostCreate]");
	}
	
	protected Fragment getSelf() {
		return this;
	}
	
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
	 * 初始化View及其控件，根布局只创建一次并缓存
	 */
	public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layoutId) {
		// 第一次创建该控件时才创建
		if (mRootView == null) {
			// attachToRoot is false because the fragment manager adds the returned view to
			// container itself.
			mRootView = inflater.inflate(layoutId, container, false);
			onRootViewCreated(getSelf(), mRootView);
			initView();
		} else {
			// 缓存的rootView需要判断和父组件解绑
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			// A view can have only one parent, so a cached view still attached to its old
			// container must be removed before the framework adds it again.
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}
	
	/**
	 * 根布局创建后回调，子类重写
	 */
	protected void onRootViewCreated(Fragment fragment, View rootView) {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MasterLog.debug(TAG, "[onActivityCreated]");
		// Running from onActivityCreated puts this hook after the fragment's view has been
		// created.
		onPostCreated(savedInstanceState);
	}
	
	private String getSafePageName() {
		String pname = getPageName();
		return TextUtils.isEmpty(pname) ? "" : getPageName();
	}
	
	protected String getPageName() {
		// Falls back to getPageClsName, which returns an empty string unless overridden.
		return getPageClsName();
	}

	/**
	 * Page name for statistics in the newer pages; getPageName falls back to it.
	 */
	protected String getPageClsName() {
		return "";
	}

	/**
	 * Same as {@link #createView}, under the name the newer pages call.
	 */
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layoutId) {
		return createView(inflater, container, savedInstanceState, layoutId);
	}

	private BtViewPagerModel btViewPagerModel;

	/** The tab model of the bottom view pager page this fragment shows. */
	public void setBtViewPagerModel(BtViewPagerModel model) {
		this.btViewPagerModel = model;
	}

	public BtViewPagerModel getBtViewPagerModel() {
		return btViewPagerModel;
	}
	
	protected String getPageId() {
		return "";
	}
	
	public View getRootView() {
		return mRootView;
	}
	
	protected void initView() {
	
	}
	
	/**
	 * 可见时记录页面显示，由可见变为不可见时记录页面隐藏
	 *
	 * @param isVisibleToUser 是否显示给用户
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		MasterLog.debug(TAG, "[setUserVisibleHint] " + isVisibleToUser);
		// Every true call reports a show, even when already visible; a false call reports a hide
		// only after a true one, so a first false from a pager reports nothing.
		if (isVisibleToUser) {
			onBecameVisible();
		} else if (!isVisibleToUser && userVisible) {
			onBecameInvisible();
		}
		userVisible = isVisibleToUser;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
		MasterLog.debug(TAG, "[onStart]");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resuming while the hint is true counts as becoming visible, for example on returning
		// from another activity to the current pager page; a page whose hint is false reports
		// nothing.
		if (getUserVisibleHint()) {
			onBecameVisible();
		}
		MasterLog.debug(TAG, "[onResume]" + getUserVisibleHint());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResume: only a fragment whose hint is true ends its page timing here.
		if (getUserVisibleHint()) {
			onBecameInvisible();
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
		stopped = true;
		MasterLog.debug(TAG, "[onStop]");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		OkHttpUtils.getInstance().cancelTag(this);
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		MasterLog.debug(TAG, "[onDetach]");
	}
	
	private void onBecameVisible() {
		// The show is recorded with getPageId, empty unless overridden, and the current time in
		// milliseconds as a decimal string.
		PointManager.getInstance().recordPageShow(getPageId(), String.valueOf(System.currentTimeMillis()));
		AnalysisUtils.onPageStart(this.getClass(), getActivity());
	}
	
	private void onBecameInvisible() {
		AnalysisUtils.onPageEnd(this.getClass(), getActivity());
	}
}
