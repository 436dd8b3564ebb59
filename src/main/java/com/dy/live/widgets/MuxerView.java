/*
 * Controls a timed recording from a start button and a circular progress bar, reporting every step
 * to a MuxerEvent. Tapping start only asks the callback to begin. updateState(STATUS_RECORDING),
 * called from outside, swaps in the progress bar and runs a CountDownTimer that reports elapsed
 * time each second. Tapping the bar stops once the minimum length is reached and a long press
 * cancels; both return to STATUS_READY, which clears the timer. checkPermission hides the whole
 * view until a server check shows the feature is enabled.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.bean.WonderMomentBean;
import com.dy.live.utils.UIUtils;
import com.dy.video.widgets.CircularProgressBar;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;

public class MuxerView extends FrameLayout {

	public static final int STATUS_READY = 0;
	public static final int STATUS_RECORDING = 1;
	/**
	 * Longest recording in milliseconds. It is both the timer length and the progress bar maximum,
	 * so progress reads directly as elapsed milliseconds.
	 */
	public static final int mMaxRecordTime = 299000;
	/**
	 * Shortest recording, in milliseconds, that a stop tap accepts.
	 */
	public static final int mMinRecordTime = 10000;
	private CircularProgressBar progressBar;
	private ImageView startButton;
	private MuxerEvent muxerEvent;


	private CountDownTimer countDownTimer;

	/**
	 * Elapsed milliseconds of the current recording, updated on each tick and reset to 0 by
	 * resetState.
	 */
	private int recordTime;

	public interface MuxerEvent {
		void onStartRecord();
		void onStopRecord();
		void onCancelRecord();
		void onRecordProgress(int progress);
		void onRecordFinished();
		void onWonderMomentEnabled();
	}

	public void setCallback(MuxerEvent muxerEvent) {
		this.muxerEvent = muxerEvent;
	}

	public MuxerView(@NonNull Context context) {
		this(context, null);
	}

	public MuxerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MuxerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(R.layout.view_muxer, this);
		progressBar = (CircularProgressBar) findViewById(R.id.btn_stop_mux);
		progressBar.setMax(mMaxRecordTime);
		progressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 停止录制
				if (!UIUtils.isFastClick()) {
					if (muxerEvent != null) {
						if (recordTime < mMinRecordTime) {
							ToastUtils.show("录制时间不能低于10s");
						} else {
							muxerEvent.onStopRecord();
							updateState(STATUS_READY);
						}
					}
				}

				// The event is logged on every tap, including fast repeats and refused stops.
				PointManager.getInstance().dot(DYWindowUtils.isPortrait() ?
						"click_anchorlive_ptype_record|page_live_anchor" :
						"click_anchorlive_ltype_record|page_live_anchor");
			}
		});
		progressBar.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// 取消录制
				if (muxerEvent != null) {
					muxerEvent.onCancelRecord();
				}
				// Returns to ready even with no callback registered. Returning true keeps a normal
				// click from also firing.
				updateState(STATUS_READY);
				return true;
			}
		});
		startButton = (ImageView) findViewById(R.id.btn_start_mux);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UIUtils.isFastClick() && muxerEvent != null) {
					MasterLog.info("xiaoming-", "\n点击开始录制: " + System.currentTimeMillis());
					muxerEvent.onStartRecord();
				}
			}
		});
	}

	/**
	 * Both states first call resetState, so switching states always cancels any running timer and
	 * reports progress 0.
	 */
	public void updateState(int state) {
		switch (state) {
			case STATUS_READY:
				resetState();
				progressBar.setVisibility(View.GONE);
				startButton.setVisibility(View.VISIBLE);
				break;
			case STATUS_RECORDING:
				resetState();

				startButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				int countDownTime = mMaxRecordTime;

				MasterLog.info("xiaoming-", "\n切换到进度条的样式: " + System.currentTimeMillis());
				MasterLog.info("xiaoming-", "\n开始转圈: " + recordTime);

				// Ticks every 1000 ms, and recordTime is the elapsed time: about 12 s in,
				// millisUntilFinished is near 287000 and recordTime near 12000.
				countDownTimer = new CountDownTimer(countDownTime, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						recordTime = (int) (countDownTime - millisUntilFinished);
						progressBar.setProgress(recordTime);
						if (muxerEvent != null) {
							muxerEvent.onRecordProgress(recordTime);
						}
					}

					@Override
					public void onFinish() {
						if (muxerEvent != null) {
							muxerEvent.onRecordFinished();
						}
					}
				};
				countDownTimer.start();
				break;
		}
	}

	private void resetState() {
		recordTime = 0;
		progressBar.setProgress(recordTime);
		if (muxerEvent != null) {
			muxerEvent.onRecordProgress(recordTime);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Hides the view first. It becomes visible only if the response reports the feature on, so a
	 * failed request leaves it hidden.
	 */
	public void checkPermission() {
		setVisibility(GONE);
		APIHelper.getInstance().getWonderMomentStatus(new DefaultCallback<WonderMomentBean>() {
			@Override
			public void onSuccess(WonderMomentBean o) {
				handleMomentResult(o);
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
			}

			public void handleMomentResult(WonderMomentBean moment) {
				super.onSuccess(moment);
				boolean enabled = moment != null && moment.isWonderMomentOn();
				setVisibility(enabled ? VISIBLE : GONE);
				if (enabled && muxerEvent != null) muxerEvent.onWonderMomentEnabled();
			}
		});
	}

	/**
	 * Cancels the timer so ticks stop after the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
}
