/*
 * Base for support-library activities that wraps every layout set by resource ID in a Toolbar from
 * ToolBarHelper. setContentView(int) sets the raw layout and calls onContentSet. initToolbar then
 * replaces the content with the helper's wrapped view, installs the toolbar as the action bar and
 * inflates one of three action-bar layouts chosen by layout ID. initToolbarViews finds the back
 * button, title and right-side controls inside that toolbar. onCreate and onDestroy register and
 * unregister the activity with DYActivityManager, and onStart reports getPageCode to PointManager.
 * onDestroy also cancels OkHttp requests tagged with this activity and clears the lazily created
 * handler.
 */
package com.evmeto.module.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.DotBaseActivity;
import com.evmeto.dot.PointManager;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import tv.douyu.view.view.ToolBarHelper;

public abstract class SoraActivity extends DotBaseActivity implements PullToRefreshBase.OnRefreshListener2 {
	
	/**
	 * 委托Toolbar，内部使用setContentView必须在setSupport之前调用
	 */
	private ToolBarHelper toolBarHelper;
	public Toolbar toolbar;
	public View actionBarView;

	public LinearLayout actionLayout;
	public ImageView backButton;
	public TextView txt_title, btn_right;
	public CheckBox rightCheckBox;
	public ImageView rightImage;

	public ImageView rightImage2;
	public boolean needsRefresh = false;
	
	public ImageView extraImage;

	/**
	 * Created lazily on the main looper; the public field can also be set directly, and onDestroy
	 * clears whatever it holds.
	 */
	public Handler getHandler() {
		if(handler == null){
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public Handler handler = null;

	protected FragmentActivity getSupportActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DYActivityManager.getInstance().push(this);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is first set directly, so onContentSet sees it unwrapped; initToolbar then
		// replaces it with the toolbar-wrapped view.
		super.setContentView(layoutResID);
		onContentSet();
		initToolbar(layoutResID);
		initToolbarViews();
	}

	protected void onContentSet() {

	}

	public void initStatusBar() {
		DYStatusBarUtil.setStatusBar(this);
	}

	public void initToolbar(int layoutId) {
		toolBarHelper = new ToolBarHelper(this, layoutId);
		toolbar =toolBarHelper.getToolbar();
		// This calls the View overload, not setContentView(int), so the toolbar setup is not
		// entered again.
		setContentView(toolBarHelper.getContentView());
		setSupportActionBar(toolbar);
		// Both nf_ layouts get the near action bar, activity_web gets the web action bar, and
		// every other layout gets the default one; the three setups differ only in the layout they
		// inflate.
		if (layoutId == R.layout.nf_activity_live_game || layoutId == R.layout.nf_activity_face_score) {
			setupNearToolbar(toolbar);
		} else if (layoutId == R.layout.activity_web){
			setupWebToolbar(toolbar);
		} else {
			setupDefaultToolbar(toolbar);
		}
	}

	public void setupWebToolbar(Toolbar toolbar) {
		toolbar.showOverflowMenu();
		// Inflating with the toolbar as root attaches the action-bar view to it and returns the
		// toolbar, not the inflated child.
		actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar_webview, toolbar);
		// Zero start and end insets let the custom view span the toolbar's full width.
		toolbar.setContentInsetsRelative(0, 0);
	}

	public void setupNearToolbar(Toolbar toolbar) {
		toolbar.showOverflowMenu();
		actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar_near, toolbar);
		toolbar.setContentInsetsRelative(0,0);
	}

	public void setupDefaultToolbar(Toolbar toolbar) {
		toolbar.showOverflowMenu();
		actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar, toolbar);
		toolbar.setContentInsetsRelative(0, 0);
	}



	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

	protected void onPostCreated(Bundle savedInstanceState) {

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		onPostCreated(savedInstanceState);
	}

	protected void initToolbarViews() {
		// Every view is looked up inside the toolbar, so the inflated action-bar layout must hold
		// them; backButton and txt_title are used below, so those two ids must exist or this
		// throws.
		actionLayout = (LinearLayout) toolbar.findViewById(R.id.action_layout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}
		backButton = (ImageView) toolbar.findViewById(R.id.btn_back);
		txt_title = (TextView) toolbar.findViewById(R.id.txt_title);
		btn_right = (TextView) toolbar.findViewById(R.id.btn_right);
		rightImage = (ImageView) toolbar.findViewById(R.id.image_right);
		rightImage2 = (ImageView) toolbar.findViewById(R.id.image_right2);
		rightCheckBox = (CheckBox) toolbar.findViewById(R.id.checkBox_right);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Shows the activity's title, by default its manifest label, until setTxt_title replaces
		// it.
		txt_title.setText(getTitle());
	}

	public void setTxt_title(String title) {
		// Looks the view up again if setTxt_title runs before initToolbarViews.
		if (txt_title == null) {
			txt_title = (TextView) toolbar.findViewById(R.id.txt_title);
		}
		txt_title.setText(title);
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

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the page on every start, as the other base activities do.
		PointManager.getInstance().onPageStart(getPageCode());
	}

	/** The page code of the dot reports; subclasses name theirs. */
	protected String getPageCode() {
		// An empty code is reported unless a subclass overrides this.
		return "";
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
	protected void onDestroy() {
		super.onDestroy();
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		DYActivityManager.getInstance().removeActivity(this);
		// Cancels the OkHttp requests tagged with this activity so they stop once the screen is
		// gone.
		OkHttpUtils.getInstance().cancelTag(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {

	}

	/**
	 * getActivity, getContext and getActivityContext all return this activity.
	 */
	public Activity getActivity() {
		return this;
	}

	public Context getContext() {
		return this;
	}

	protected Context getActivityContext() {
		return this;
	}
}
