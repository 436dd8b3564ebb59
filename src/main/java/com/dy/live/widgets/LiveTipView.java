/*
 * Abstract base for live tip cards. Once inflated, it adds a shared tips layout inside itself,
 * binds its title, content and button views, and then calls onInitedViews so a subclass can fill
 * them. Subclasses also implement checkAndShow and report through OnShowListener whether the tip
 * should be shown.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 直播提示基类
 */
public abstract class LiveTipView extends FrameLayout {
	protected TextView titleTv;
	protected TextView contentTv;
	protected TextView okBt;

	protected OnShowListener listener;

	public LiveTipView(@NonNull Context context) {
		super(context);
	}

	public LiveTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveTipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setListener(OnShowListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Inflating here rather than in a constructor means the child views exist only after this
		// view's own XML inflation completes; onInitedViews runs after the fields are set.
		LayoutInflater.from(getContext()).inflate(R.layout.nf_item_dy_live_tips_widget, this, true);

		titleTv = (TextView) findViewById(com.evmeto.yuba.R.id.title_tv);
		contentTv = (TextView) findViewById(R.id.content_tv);
		okBt = (TextView) findViewById(R.id.ok_tv);

		onInitedViews();
	}

	public abstract void checkAndShow();

	protected abstract void onInitedViews();

	public interface OnShowListener {
		void onShowResult(boolean show);
	}
}
