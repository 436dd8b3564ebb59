/*
 * Base for activities built on the platform Fragment API. onCreate registers the activity with
 * DYActivityManager, sets the layout from getLayoutId and then calls initViews, initData,
 * initListeners, initFragments and initExtras in that order. onDestroy drops pending handler
 * messages and unregisters the activity. initViews sets up the status bar and pads the view with
 * id action_layout by the status bar height. The toast helpers may be called from any thread,
 * because off the main thread they post to the shared handler, and subclasses receive handler
 * messages by overriding handleMessage2.
 */
package com.evmeto.module.base;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evmeto.dot.DotBaseActivity;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.utils.DYStatusBarUtil;

public abstract class BaseActivity extends DotBaseActivity implements View.OnClickListener {
	
	private static final String TAG = "ZC_BaseActivity";
	/**
	 * 标题控件栏
	 */
	protected LinearLayout actionLayout;
	protected FragmentManager fragmentManager;
	
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper, normally
	 * the main one; every message goes to handleMessage2, which does nothing unless overridden.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleMessage2(msg);
		}
	};
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any layout work; onDestroy removes it again, so the two calls must
		// stay paired.
		DYActivityManager.getInstance().push(this);
		fragmentManager = getFragmentManager();
		// 请求的布局
		setContentView(getLayoutId());
		// initViews must follow setContentView because it looks up action_layout in the inflated
		// layout; the hooks after it can rely on the views and fragmentManager being ready.
		initViews();
		initData();
		initListeners();
		initFragments();
		initExtras();
	}
	
	/**
	 * 初始化界面（找控件）
	 */
	public void initViews() {
		
		DYStatusBarUtil.setStatusBar(this);
		
		// Null when the layout has no view with this id, in which case adjustStatusBarPadding
		// changes nothing.
		actionLayout = (LinearLayout) findViewById(R.id.action_layout);
		adjustStatusBarPadding();
	}
	
	/**
	 * 设置布局
	 *
	 * @return
	 */
	protected abstract int getLayoutId();
	
	/**
	 * 初始化数据(bundle data,数据源)
	 */
	protected abstract void initData();
	
	/**
	 * 监听事件
	 */
	protected abstract void initListeners();
	
	/**
	 * 初始Fragment
	 */
	protected abstract void initFragments();
	
	/**
	 * 初始化非UI数据
	 */
	protected abstract void initExtras();
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != handler) {
			// A null token removes every pending callback and message, so nothing posted by the
			// toast helpers or by subclasses runs after destruction.
			handler.removeCallbacksAndMessages(null);
		}
		DYActivityManager.getInstance().removeActivity(this);
	}
	
	/**
	 * Click event of each view(overwrite if only have onClick on one view)
	 *
	 * @param view
	 */
	@Override
	public void onClick(View view) {
	}
	
	protected void adjustStatusBarPadding() {
		if (actionLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The top padding equals the status bar height so the layout's content starts below
			// the status bar; the other sides are set to zero.
			actionLayout.setPadding(0, DYStatusBarUtil.getStatusBarHeight(this), 0, 0);
		}
	}
	
	/**
	 * Toolbar上导航菜单的点击事件处理
	 *
	 * @param item
	 * @return
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	public void showToast(final String msg) {
		// On the main thread the toast shows at once; otherwise it is posted to handler and runs
		// on the looper handler was created with.
		if (getMainLooper() == Looper.myLooper()) {
			ToastUtils.show((CharSequence) msg);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show((CharSequence) msg);
				}
			});
		}
	}
	
	public void showToast(final int resId) {
		if (getMainLooper() == Looper.myLooper()) {
			ToastUtils.showRes(resId);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showRes(resId);
				}
			});
		}
	}
	
	public void showLongToast(final String msg) {
		if (getMainLooper() == Looper.myLooper()) {
			ToastUtils.show((CharSequence) msg, Toast.LENGTH_LONG);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show((CharSequence) msg, Toast.LENGTH_LONG);
				}
			});
		}
	}
	
	/**
	 * 如果请求的是默认的Toast, 这里应该用资源R.string.string_xxx
	 *
	 * @param strResId
	 */
	public void showLongToast(final int strResId) {
		if (getMainLooper() == Looper.myLooper()) {
			ToastUtils.show((CharSequence) getResources().getString(strResId),
					Toast.LENGTH_LONG);
		} else {
			// In this branch the string resource is also resolved inside the Runnable, on the
			// handler's thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show((CharSequence) getResources().getString(strResId),
							Toast.LENGTH_LONG);
				}
			});
		}
	}
	
	public void setKeepScreenOn(boolean keepScreenOn) {
		if (keepScreenOn) {
			// 屏幕将不会自动休眠（变暗、锁屏）
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * 异步任务处理函数，需对应sendMessage方法使用,子类重写
	 *
	 * @param msg
	 */
	public void handleMessage2(Message msg) {
	
	}
	
	/**
	 * 返回
	 */
	public void goBack() {
		finish();
	}
	
	public void goBack(View view) {
		goBack();
	}
	
	/**
	 * 获取String
	 */
	public String getStringById(int id) {
		return getResources().getString(id);
	}
	
	public int getColorById(int id) {
		return getResources().getColor(id);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * hide fragment
	 */
	protected void hideFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.hide(fragment);
			// commitAllowingStateLoss lets the hide go through even after the activity's state is
			// saved; the change is then lost if the activity is restored from that state.
			ft.commitAllowingStateLoss();
		}
	}
	
	/**
	 * show fragment
	 */
	protected void showFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.show(fragment);
			ft.commitAllowingStateLoss();
		}
	}
	
	protected void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
