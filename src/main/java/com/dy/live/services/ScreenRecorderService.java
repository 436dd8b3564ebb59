/*
 * Captures the device screen through MediaProjection, feeds it into a DYMediaRecorder that pushes
 * to an RTMP address, and drives a floating control overlay while live. A bound client first calls
 * createScreenCaptureIntent, which stores projectionManager, then startVerifyRecorder;
 * startCapture builds the projection and requests an RTMP address whose listener calls
 * startRecorder. startRecorder configures and prepares the recorder, mirrors the screen onto its
 * surface and starts it. The recorder's start callback then asks the backend to open the room, and
 * on success uiHandler begins polling push speed and scheduling QoS reports. The reports are built
 * on a separate HandlerThread, and results and errors reach the client as numeric codes through
 * the registered ForScreenServiceCallback.
 */
package com.dy.live.services;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.RemoteViews;

import com.evmeto.dot.PerformancePointManager;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.hawkeye.utils.DYBatteryUtils;
import com.evmeto.lib.hawkeye.utils.DYCpuUtils;
import com.evmeto.lib.hawkeye.utils.DYRamUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.ForScreenService;
import com.dy.live.ForScreenServiceCallback;
import com.dy.live.activity.FloatShareActivity;
import com.dy.live.activity.RecorderScreenActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.CaptureMomentBean;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.RtmpManager;
import com.dy.live.stream.logo.IStreamLogo;
import com.dy.live.stream.logo.LogoAppender;
import com.dy.live.utils.AnchorLiveSuccessRateDotter;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.float_view.ScreenFloatViewController;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import live.DYMediaRecorder;
import live.DYMediaRecorderInterfaceOnInfoListener;
import live.DYSPQoS;
import live.bean.MappingBean;
import live.common.configuration.AudioConfiguration;
import live.common.configuration.VideoConfiguration;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;

/**
 * [屏幕录制Service（Android版本大于LOLLIPOP版本使用）]
 */
@SuppressLint("NewApi")
public class ScreenRecorderService extends Service {

	/**
	 * 日志TAG
	 */
	private static final String TAG = "ZC_JAVA_" + "FxService";

	// 前台activity实时回调的状态
	//推流错误回调
	public final static int CALLBACK_TYPE_ERROR_PUSH_ERROR = 1;
	//初始化MediaProjection错误
	public final static int CALLBACK_TYPE_ERROR_MEDIA_PROJECTION = 2;
	//长时间没有直播回调
	public final static int CALLBACK_TYPE_ERROR_RECHECK_IDENT = 3;
	//远程认证
	public final static int CALLBACK_TYPE_ERROR_VERIFY_PHONE = 4;
	//获取推流地址失败
	public final static int CALLBACK_TYPE_ERROR_GET_RTMP_FAIL = 6;
	/**
	 * Code 7 is sent when the backend refuses to open the room with any failure code other than
	 * 609; code 8 is sent when recorder.prepare returns -1 or -2.
	 */
	public final static int CALLBACK_TYPE_ERROR_OPEN_LIVE_ROOM_FAIL = 7;
	public final static int CALLBACK_TYPE_ERROR_INIT_RECORDER_FAIL = 8;

	//获取到当前速度回调
	public final static int CALLBACK_TYPE_INFO_GET_SPEED = 17;

	/**
	 * Passed through unchanged both when the open-room call fails with code 609 and when the RTMP
	 * listener reports a category error.
	 */
	public final static int CALLBACK_TYPE_ERROR_CATE = 609;

	//关闭直播声音回调
	public final static int CALLBACK_TYPE_MIC_OFF = 19;
	//打开直播声音回调
	public final static int CALLBACK_TYPE_MIC_ON = 0x00000102;
	//打开隐私模式
	public final static int CALLBACK_TYPE_PRIVACY_ON = 20;
	//关闭隐私模式
	public final static int CALLBACK_TYPE_PRIVACY_OFF = 21;
	//手游退出回调
	public final static int CALLBACK_TYPE_SDK_GAME_EXIT = 22;
	//提示消息回调
	public final static int CALLBACK_TYPE_TOAST = 23;

	/**
	 * Service运行前台的唯一通知ID
	 */
	private static final int NOTIFICATION_ID = 0x100;

	// 推流速度等级
	public final static String SPEED_GOOD = "2";
	/**
	 * getSpeedLevel builds its result as "" + level, so these strings must keep matching the
	 * numeric levels 0, 1 and 2 it computes.
	 */
	public final static String SPEED_MIDDLE = "1";
	public final static String SPEED_BAD = "0";

	// 更新当前直播速度
	private static final int MSG_UPDATE_SPEED = 0x101;

	/*************** 从手游那边广播的直播状态回调 *******************/
	public final static String KEY_SDK_GAME_STATUS = "game_state";
	/** SDK广播*/
	public static final String SDK_BROADCAST_ACTION = "com.evmeto.action.GAME_STATE_CHANGE";
	/**
	 * 游戏状态切换监听广播回调
	 */
	private static final int GAME_STATE_BEGIN = 100;
	/**
	 * Message code for qosHandler, which handles no other code; MSG_QOS_REPORT and
	 * MSG_UPDATE_SPEED belong to uiHandler, so the values only need to be distinct within each
	 * handler.
	 */
	protected static final int EVENT_GET_QOS_START = 4;
	/**
	 * Minimum gap between capture-moment requests, counted from the time the previous request got
	 * its answer, whether success or failure.
	 */
	private static final long MOMENT_INTERVAL_MS = 5000L;
	private static final int GAME_STATE_RESUME = 200;
	private static final int GAME_STATE_EXIT = 300;
	/**
	 * Speed polling period; getSpeedLevel treats the counter change over one period as a
	 * per-second figure when it logs "K/s".
	 */
	private static final long SPEED_INTERVAL_MS = 2000L;
	private static final int MSG_QOS_REPORT = 3;
	/*************** 从手游那边广播的直播状态回调 end *****************/

	/**
	 * 主线程Handler，用于刷新速度和定时上报QoS
	 */
	private Handler uiHandler;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so game-state broadcasts are handled
	 * for the whole service lifetime.
	 */
	private DYSDKBroadcastReceiver sdkReceiver;
	/**
	 * 接受来自手游SDK的广播，区分状态实现动作
	 */
	private class DYSDKBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), SDK_BROADCAST_ACTION)) {
				// A broadcast without the extra yields 0, which matches no case and is ignored.
				int gameState = intent.getIntExtra(KEY_SDK_GAME_STATUS, 0);
				MasterLog.info("sdk-receiver-", "\n收到手游状态切换: ----   " + gameState);
				switch (gameState) {
					// 进入手游，打开隐私模式
					case GAME_STATE_BEGIN:
						// togglePrivacyMode only flips the current state, so the check keeps a
						// repeated begin broadcast from turning privacy back off.
						if (!isPrivacyOn())
							togglePrivacyMode(); // 进入隐私模式
						break;
					// 退出手游，则关闭隐私模式
					case GAME_STATE_RESUME:
						if (isPrivacyOn())
							togglePrivacyMode(); // 关闭隐私模式
						break;
					case GAME_STATE_EXIT:
						// Only forwards the event to the client; the push keeps running.
						notifyInfo(CALLBACK_TYPE_SDK_GAME_EXIT, "");//手游退出，并不退出直播
						break;
				}
			}
		}
	}

	/**
	 * The recorder.
	 */
	private DYMediaRecorder recorder;
	/**
	 * Set only by obtainCaptureIntent and cleared by stopRecorder2 and onDestroy, so a new capture
	 * intent is needed after every stop.
	 */
	private MediaProjectionManager projectionManager;
	/**
	 * Created lazily in startCapture and reused by each later startRecorder, including the
	 * address-switch retry.
	 */
	private MediaProjection mediaProjection;
	private VirtualDisplay virtualDisplay;

	/**
	 * Created in onCreate; its tap callbacks route to the same toggles the binder exposes.
	 */
	private ScreenFloatViewController floatViewController;
	/**
	 * Only one client is kept; it stays null until registerCallback, and every notify method skips
	 * quietly while it is null.
	 */
	private ForScreenServiceCallback serviceCallback;
	private RtmpManager rtmpManager;
	private String appId;
	/**
	 * Set from the room argument of startCapture and sent to the backend when the room is opened.
	 */
	private String cateId = null;

	/**
	 * Counts startCapture calls with a non-empty room; the RTMP success handler shows the
	 * verification toast only when it is above zero.
	 */
	private int momentCount = 0;
	/**
	 * Cleared while a capture-moment request is in flight, so taps made during the request are
	 * dropped instead of sending a second one.
	 */
	private boolean momentReady = true;
	/**
	 * Once set, captureMoment2 shows the limit toast and sends no request.
	 */
	private boolean momentLimitReached = false;

	/**
	 * Decoded lazily when privacy mode turns on and recycled when it turns off, so only one copy
	 * is held at a time.
	 */
	private Bitmap curtainBitmap;
	/**
	 * Reused for every report; recorder.setQoS fills it on the QoS thread.
	 */
	private DYSPQoS qosStats = new DYSPQoS();
	/**
	 * 0 turns reporting off; it is re-read from config each time the room opens, and a parse
	 * failure falls back to 1.
	 */
	private int qosEnabled = 1;
	/**
	 * Sends isSuccess false; isError decides whether the code goes into the report's "csc" field.
	 */
	private void postQosClose(boolean isError, int why) {
		postQosMessage(false, isError, why);
	}

	/**
	 * Hands the report to the QoS thread, so reading recorder stats and the CPU, memory and
	 * battery figures happens off the main thread.
	 */
	private void postQosMessage(boolean isSuccess, boolean isError, int why) {
		Message msg = new Message();
		msg.what = EVENT_GET_QOS_START;
		Bundle bundle = new Bundle();
		bundle.putBoolean("start", isSuccess);
		bundle.putBoolean("close", isError);
		bundle.putInt("closeStatusCode", why);
		msg.setData(bundle);
		qosHandler.sendMessage(msg);
	}
	private void reportQosStats(boolean isSuccess, boolean isError, int why) {
		if (qosEnabled == 0) {
			return;
		}
		// A non-zero return from setQoS means no stats were filled, so nothing is reported;
		// recorder is null after onDestroy.
		if (recorder == null || recorder.setQoS(qosStats) != 0) {
			return;
		}
		Map<String, String> map = new HashMap();
		map.put("sip", qosStats.mServerIP);
		map.put("ibw", String.valueOf(qosStats.mBitRate));
		map.put("dly", String.valueOf(qosStats.mDelay));
		map.put("fps", String.valueOf(qosStats.mFPS));
		map.put("rdly", String.valueOf(qosStats.mRDelay));
		map.put("dnq", String.valueOf(qosStats.mNDelay));
		map.put("ibwlr", String.valueOf(qosStats.mBitRateLR));
		map.put("lfr", String.valueOf(qosStats.mFrameRateLR));
		map.put("cpu", String.valueOf(DYCpuUtils.getCurProcessCpuRate()));
		map.put("mem", String.valueOf(DYRamUtils.getCurProcessRamRate(this)));
		map.put("batt", String.valueOf(DYBatteryUtils.getCurBatteryRate(this)));

		// "csc" cases: an error stop gets its code (stopRecorder sends "0"), a start gets "10000",
		// which wins if both flags are set, and a periodic tick gets no "csc".
		if (isError) {
			map.put("csc", String.valueOf(why));
		}
		if (isSuccess) {
			map.put("csc", "10000");
		}
		map.put("spc", rtmpManager.getFmsCode());
		map.put("cdn", "ws");
		// lastWriteBytes is the recorder's cumulative byte counter as last read by getSpeedLevel;
		// for example 2,500,000 bytes gives "2500".
		map.put("br", String.valueOf(lastWriteBytes / 1000L));

		PerformancePointManager.getInstance().dot("stream_bandwidth|page_live_anchor", UserRoomInfoManager.getInstance().getRoomId(), DotUtil.mapToJson(map));
	}

	/**
	 * Must run before any postQosMessage, because qosHandler is null until then; onCreate calls it
	 * before anything can post.
	 */
	private void initQosThread() {
		qosThread = new HandlerThread("qosThread");
		qosThread.start();
		qosHandler = new Handler(qosThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case EVENT_GET_QOS_START:
					ScreenRecorderService.this.reportQosStats(msg.getData().getBoolean("start"), msg.getData().getBoolean("close"),
							msg.getData().getInt("closeStatusCode"));
					break;
				}
			}
		};
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MasterLog.verbose(TAG, "[onCreate]");
		// 初始化推流
		rtmpManager = RtmpManager.create();
		// startRecorder recreates the recorder if this field was cleared.
		recorder = new DYMediaRecorder(DYMediaRecorder.Type.SCREEN);

		initQosThread();
		// 初始化浮层view controller
		floatViewController = new ScreenFloatViewController(getApplicationContext(), new ScreenFloatViewController.FloatEventCallback() {

			@Override
			public void onHome() {
				openRecorderActivity();
			}

			@Override
			public void onMicClick() {
				toggleSound();
			}

			@Override
			public void onPrivacyClick() {
				togglePrivacyMode();
			}

			@Override
			public void onShareClick() {
				// 打开分享界面
				Intent shareIntent = new Intent(ScreenRecorderService.this, FloatShareActivity.class);
				// NEW_TASK is required to start an activity from a Service context;
				// EXCLUDE_FROM_RECENTS keeps the share screen out of the recent-apps list.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(shareIntent);
			}

            @Override
            public void onDanmuSent(String msg) {
                if (serviceCallback != null) {
                    try {
                        // A RemoteException here means the client is unreachable; it is logged and
                        // the message is dropped.
                        serviceCallback.sendDanmu(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onVideoClick() {
                // Same path as the binder's captureMoment, so the throttle and limit state are
                // shared.
                captureMoment2();
            }

        });


		/*************** 从手游那边广播的直播状态回调  start *****************/
		registerSdkReceiver();
		/*************** 从手游那边广播的直播状态回调  end *****************/

	}

	@Override
	public IBinder onBind(Intent intent) {
		MasterLog.verbose(TAG, "[onBind]");
		// Every client request goes through mBinder; onStartCommand adds no behaviour.
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		MasterLog.verbose(TAG, "[onUnbind]");
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MasterLog.verbose(TAG, "[onStartCommand]");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MasterLog.verbose(TAG, "[onDestroy]");
        // Teardown order: stop the logo, drop pending speed and QoS ticks, and stop the QoS thread
        // before releasing the recorder, so nothing touches the recorder after release.
        if (logoAppender != null) {
            logoAppender.stop();
        }
		uiHandler.removeCallbacksAndMessages(null);
		if(qosHandler!=null)
			qosHandler.removeCallbacksAndMessages(null);
		if (qosThread != null) {
			// quit discards queued reports; join waits for a report already running to finish.
			qosThread.getLooper().quit();
			try {
				qosThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (null != virtualDisplay) {
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if (mediaProjection != null) {
			mediaProjection.stop();
			mediaProjection = null;
		}
		projectionManager = null;
		unregisterSdkReceiver();
	}
	private void startCapture(int resultCode, Intent data, String room) {
		// Returns without any callback when no capture intent was requested since the last stop.
		if (projectionManager == null) {
			return;
		}
		// An existing projection is kept, so a second start reuses the user's earlier consent.
		if (mediaProjection == null) {
			mediaProjection = projectionManager.getMediaProjection(resultCode, data);
			if (mediaProjection == null) {
				// 2 is the value of CALLBACK_TYPE_ERROR_MEDIA_PROJECTION.
				notifyError(2, getResources().getString(R.string.dialog_screen_recorder_error));
				return;
			}
		}

		cateId = room;
		// Asynchronous; the result arrives through rtmpListener, whose onSuccess starts recording.
		rtmpManager.requestRtmpByRoom(appId, room, false, rtmpListener);
		if (!TextUtils.isEmpty(room))
			momentCount++;
	}

	private void stopRecorder2() {
		MasterLog.verbose(TAG, "[stopRecorder]");
		// Removing both ticks first stops their self-rescheduling loops before the recorder stops.
		uiHandler.removeMessages(MSG_UPDATE_SPEED);
		uiHandler.removeMessages(MSG_QOS_REPORT);

		if(recorder!=null)
			recorder.stop(true);

        if (null != virtualDisplay) {
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if (mediaProjection != null) {
			mediaProjection.stop();
			mediaProjection = null;
		}
		// Clearing the manager forces the client to request a fresh capture intent before the next
		// startCapture.
		projectionManager = null;
	}

	@Nullable
	private Intent obtainCaptureIntent() {
		projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
		if (projectionManager == null) {
			return null;
		}
		return projectionManager.createScreenCaptureIntent();
	}

	/**
	 * 上一次统计的字节大小
	 */
	private long lastWriteBytes;
	/**
	 * 计算当前上传速度，按照KB计算<br/>
	 * 0：差，1：中，2：好
	 */
	private String getSpeedLevel() {
		// A stopped or missing recorder always rates as bad.
		if (recorder == null || !recorder.isEngineRecording()) {
			return SPEED_BAD;
		}
		// getCounters fills the array; only index 0, a running byte total, is used, and a negative
		// return rates as bad.
		long statistic [] = new long[4];
		int state = recorder.getCounters(statistic);
		if (state < 0) {
			return SPEED_BAD;
		}
		long diffWriteSize = statistic[0];
		if(diffWriteSize<0)
			return SPEED_BAD;
		// Example: last total 1,000,000, current 1,240,000 gives 240,000 bytes, or 234 after
		// dividing by 1024; that is level 2 for NORMAL and HIGH and level 1 for SUPER.
		long lastValue = lastWriteBytes;
		lastWriteBytes = diffWriteSize;
		diffWriteSize = diffWriteSize - lastValue;
		// A total lower than the last one, such as after a recorder restart, is clamped to 0 and
		// rates as bad; the first call after start measures against the last stored total.
		if(diffWriteSize<0)
			diffWriteSize = 0;
		long writeBytes = diffWriteSize / 1024;
		MasterLog.info(TAG, "writeBytes = " + writeBytes + "K/s");
		int level = 0;
		// Each definition has its own thresholds; any other definition leaves the level at 0.
		switch (AppConfigManager.getInstance().getLiveDefinition()) {
			case NORMAL:
				level = (writeBytes < 67) ? 0 : writeBytes < 118 ? 1 : 2;
				break;
			case HIGH:
				level = (writeBytes < 118) ? 0 : writeBytes < 220 ? 1 : 2;
				break;
			case SUPER:
				level = (writeBytes < 220) ? 0 : writeBytes < 425 ? 1 : 2;
				break;
			default:
				break;
		}
		return "" + level;
	}

	/**
	 * 把服务启动到前台或取消前台进程
	 *
	 * @param f
	 */
	private void toggleForeground(boolean f) {
		if (f) {
			// 开启前台进程
			Notification notification = new Notification(R.drawable.cmm_launcher, "直播伴侣", System.currentTimeMillis());

			RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.remoteview_noti);
			Intent notificationIntent = new Intent(this, RecorderScreenActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

			notification.contentView = remoteView;
			notification.tickerText = "直播伴侣";
			notification.contentView.setTextViewText(R.id.noti_tv, getResources().getString(R.string.notice_content));
			notification.contentIntent = contentIntent;
			// Keeps the service in the foreground under a fixed ID for as long as the overlay is
			// shown.
			startForeground(NOTIFICATION_ID, notification);
		} else {
			// 关闭前台进程
			stopForeground(true);
		}
	}

	/**
	 * 开启/关闭直播声音
	 */
	private void toggleSound() {
		// While privacy mode is on, the mic toggle is ignored entirely.
		if (isPrivacyOn()) {
			// 当前隐私模式
			return;
		}
		if (isSoundOn()) {
			recorder.setMute(true);
			notifyInfo(CALLBACK_TYPE_MIC_OFF, "off");
			// setMicOn reads the state back from the recorder after setMute, not from the branch
			// taken.
			floatViewController.setMicOn(isSoundOn());
			notifyToast("已关闭直播声音");
		} else {
			recorder.setMute(false);
			notifyInfo(CALLBACK_TYPE_MIC_ON, "on");
			floatViewController.setMicOn(isSoundOn());
			notifyToast("已打开直播声音");
		}
	}

	/**
	 * 暂停/恢复直播画面
	 */
	private void togglePrivacyMode() {
		Map<String, String> dot = new HashMap<String, String>();
		// Records the new state, computed before the flip: "1" when privacy turns on, "0" when it
		// turns off.
		dot.put("stat", isPrivacyOn() ? "0" : "1");
		if (!isPrivacyOn()) {

			// Decodes only when the bitmap is missing or was recycled by an earlier turn-off.
			if (this.curtainBitmap == null || this.curtainBitmap.isRecycled())
				this.curtainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.screen_curtain_land);
			recorder.setPrivacyImage(this.curtainBitmap);
			recorder.setPrivacyEnabled(true);

			notifyInfo(CALLBACK_TYPE_PRIVACY_ON, "on");
			floatViewController.setPrivacyOn(true);
			notifyToast("已暂停直播画面");
		} else {
			// Recycled as soon as privacy turns off, so the next turn-on decodes the bitmap again.
			if (this.curtainBitmap != null && !this.curtainBitmap.isRecycled()) {
				this.curtainBitmap.recycle();
				this.curtainBitmap = null;
			}
            recorder.setPrivacyEnabled(false);
			notifyInfo(CALLBACK_TYPE_PRIVACY_OFF, "off");
			floatViewController.setPrivacyOn(false);
			notifyToast("已恢复直播画面");
		}

		PointManager.getInstance().dot("click_anchorlive_stype_pause|page_live_anchor", DotUtil.mapToJson(dot));

	}

	private boolean isRecording2() {
		// True only while the recorder engine reports recording, not merely when the recorder
		// exists.
		return (recorder != null && recorder.isEngineRecording());
	}

	private boolean isSoundOn() {
		return recorder != null && !recorder.isAudioMuted();
	}

	private boolean isPrivacyOn() {
		return recorder != null && recorder.isPrivacyActive();
	}

	private void notifyToast(String msg) {
		if (serviceCallback != null) {
			try {
				// The client shows the text as a toast on receiving CALLBACK_TYPE_TOAST.
				serviceCallback.onInfo(CALLBACK_TYPE_TOAST,msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void startRecordingWithRtmp() {
		String rtmpUrl = rtmpManager.getRtmpUrl();
		// An empty address stops here with error code 6 and leaves the recorder untouched.
		if (TextUtils.isEmpty(rtmpUrl)) {
			notifyError(CALLBACK_TYPE_ERROR_GET_RTMP_FAIL, getResources().getString(R.string.toast_get_rtmp_fail));
			return;
		}
		startRecorder(rtmpUrl);
	}

	/**
	 * Starts recording.
	 */
	private void startRecorder(@NonNull String rtmpUrl) {
		MasterLog.verbose(TAG, "[_startRecorder] ");

		if (recorder == null) {
			recorder = new DYMediaRecorder(DYMediaRecorder.Type.SCREEN);
		}
		recorder.setOnInfoListener(recorderInfoListener);

		int windowWidth = DYWindowUtils.getScreenWidth(this);
		int windowHeight = DYWindowUtils.getScreenHeight(this);

		MasterLog.verbose(TAG, "windowWidth:" + windowWidth + ",windowHeight:" + windowHeight);
		// 宽度取较小值，高度取较大值
		if (windowWidth >= windowHeight) {
			int temp = windowHeight;
			windowHeight = windowWidth;
			windowWidth = temp;
		}

		// 根据配置获取设置
		AppConfigManager configManager = AppConfigManager.getInstance();
		int videoWidth = configManager.getVideoWidth();
		int videoHeight = configManager.getVideoHeight();
		int frameRate = configManager.getScreenFps();
		int bps = configManager.getScreenBps();
		//设置清晰度
		LiveDefinition definition = configManager.getLiveDefinition();
		// The chosen definition overrides the config values; only the default case keeps the
		// configured size, fps and bps.
		switch (definition) {
			case NORMAL:
				videoWidth = 640;
				videoHeight = 368;
				frameRate = 25;
				bps = 500;
				break;
			case HIGH:
				videoWidth = 864;
				videoHeight = 480;
				frameRate = 25;
				bps = 1000;
				// One device model gets 1280x720 at 1500 kbps even in HIGH.
				if (Build.MODEL.equalsIgnoreCase("SM-C7000")) {
					videoWidth = 1280;
					videoHeight = 720;
					frameRate = 25;
					bps = 1500;
				}
				break;
			case SUPER:
				videoWidth = 1280;
				videoHeight = 720;
				frameRate = 25;
				bps = 2000;
				break;
			default:
				break;
		}

		// Arguments go in as (config width, config height, long side, short side); the returned
		// point replaces the configured size.
		Point vSize = DUtils.calculateVideoSize(videoWidth, videoHeight, windowHeight, windowWidth);
		MasterLog.verbose(TAG, "[destWidth:" + vSize.x + ", destHeight:" + vSize.y + "]" + "[configWidth:" + videoWidth + ",configHeight:" + videoHeight + "]");
		videoWidth = vSize.x;
		videoHeight = vSize.y;

		// 裁剪出 videoWidth 的16的整数倍的视屏长宽
		mVideoWidth = videoWidth & 0xFFFFFFF0;
		mVideoHeight = videoHeight & 0xFFFFFFF0;
		// bps is in units of 1024 bits, so 1000 gives 1,024,000.
		int videoBitrate = bps * 1024;
		// 获取保存地址是否保存文件到本地，或仅仅推流
		String savePath = "";
		// The directory is created only when local saving is on; otherwise savePath stays empty.
		if (configManager.getCameraVideoToggle()) {
			// 存储文件的路径存在与否的判断
			File file = new File(configManager.getSavePath());
			if (!file.exists()) {
				file.mkdirs();
			}
			savePath = configManager.getSavePath();
		}

		MasterLog.info(TAG, "video width = " + mVideoWidth + "\n" + "video height = " + mVideoHeight + "\n" + "save path = " + savePath);

		VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setFps(frameRate).setSize(mVideoWidth, mVideoHeight).setBitrate(videoBitrate).build();
		// Audio is fixed at 44.1 kHz, mono, 128 x 1024 bits per second, whatever the definition.
		AudioConfiguration audioConfiguration = new AudioConfiguration.Builder().setSampleRate(44100).setBitrate(128 * 1024).setChannelCount(1).build();
		/**
		 * 设置配置参数
		 */
		recorder.configure(rtmpUrl, savePath, 0, videoConfiguration, audioConfiguration);
		// 推流元数据
        Map<String, String> dotMap = new HashMap<String, String>();
        dotMap.put("d_cate", "1");
        dotMap.put("d_client", "10001");
        dotMap.put("hasWatermark", "1");// 携带水印
		recorder.applyOptions(dotMap);

		// Only 0 continues; -1 and -2 raise error 8, and any other value falls through without
		// starting or notifying.
		int err = recorder.prepare();
		switch (err) {
			case -2:
				notifyError(CALLBACK_TYPE_ERROR_INIT_RECORDER_FAIL, "初始化失败");
				break;
			case -1:
				notifyError(CALLBACK_TYPE_ERROR_INIT_RECORDER_FAIL, "初始化失败,请检查音视频权限是否打开");
				break;
			case 0:
				Surface surface = recorder.getPreviewSurface();
				MasterLog.verbose("[startRecorder] mSurface:" + surface);
				// The address-switch retry re-enters here with a display and logo still live, so
				// both are released before new ones are made.
				if (virtualDisplay != null) {
					virtualDisplay.release();
				}
				if (logoAppender != null) {
					logoAppender.stop();
				}
				// Requires mediaProjection from startCapture; the display mirrors the screen at
				// the cropped size onto the recorder's input surface.
				virtualDisplay = mediaProjection.createVirtualDisplay("ZC_JAVA_FxService" + "-display", mVideoWidth, mVideoHeight, 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
				logoAppender = new LogoAppender(this, false);
				logoAppender.attachRecorder(recorder);
				logoAppender.prepare();
				logoAppender.start();
				// Starting the recorder leads to onStartRecorder, which is what opens the room.
				recorder.start();
				break;
		}

	}

	/**
	 * 请求后台，是否可以开启直播间
	 */
	public void requestForOpenLiveRoom() {
		// Uses the RTMP id and code from the last address request and the cateId saved in
		// startCapture.
		DYApiManager.getInstance().startLiveWithType(appId, rtmpManager.getRtmpId(), rtmpManager.getFmsCode(), cateId, new HttpCallback() {

			@Override
			public void onSuccess(Object response, String msg) {
				AnchorLiveSuccessRateDotter.dotSuccess(2);
				DYApiManager.getInstance().refreshRoom();
				// 开播成功
				notifyServiceStart();
				uiHandler.removeMessages(MSG_UPDATE_SPEED);
				// Removing first keeps a repeated room open from running two speed loops at once.
				uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_SPEED, SPEED_INTERVAL_MS);

				try {
					// Parses the config value; a non-numeric value falls back to 1, reporting on.
					qosEnabled = Integer.parseInt(AppConfig.getInstance().getQosOpen());
					MasterLog.debug(TAG, "dotQoS: open=" + qosEnabled);
				} catch (Exception e) {
					e.printStackTrace();
					qosEnabled = 1;
				}
				if (qosEnabled != 0) {
					int qosIntervalS = 30;
					try {
						qosIntervalS = Integer.parseInt(AppConfig.getInstance().getQosInterval());
						MasterLog.debug(TAG, "dotQoS: interval=" + qosIntervalS);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Seconds to milliseconds, with non-positive values replaced by 30 s; for
					// example "45" gives 45000, and a parse failure keeps the default of 30.
					qosIntervalMs = (qosIntervalS > 0 ? qosIntervalS * 1000 : 30000);
					uiHandler.removeMessages(MSG_QOS_REPORT);
					uiHandler.sendEmptyMessageDelayed(MSG_QOS_REPORT, qosIntervalMs);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				// 609 keeps its own code so the client can tell a category error from other open
				// failures.
				if(code==CALLBACK_TYPE_ERROR_CATE){
					notifyError(CALLBACK_TYPE_ERROR_CATE, msg);
				}else {
					notifyError(CALLBACK_TYPE_ERROR_OPEN_LIVE_ROOM_FAIL, msg);
				}
				AnchorLiveSuccessRateDotter.dotFailure(2, code);
			}
		});
	}

	private void openRecorderActivity() {
		Intent intent = new Intent(ScreenRecorderService.this, RecorderScreenActivity.class);
		// Service context, so NEW_TASK is required to start the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public final ForScreenService.Stub mBinder = new ForScreenService.Stub() {

		@Override
		public void stopRecorder() throws RemoteException {
			if (recorder != null) {
				// Sends a closing QoS report with code 0 before stopping, and only while a
				// recorder exists.
				postQosClose(true, 0);
			}
			stopRecorder2();
		}

		@Override
		public void startVerifyRecorder(int requestCode, int resultCode, Intent data, String msg, boolean isChecking, String cateId)
				throws RemoteException {
			// Only resultCode, data and cateId are used; the other arguments are ignored.
			startCapture(resultCode, data, cateId);
		}

		@Override
		public void showFloatView() throws RemoteException {
			// The service is held in the foreground exactly while the overlay is shown.
			toggleForeground(true);
			floatViewController.showMainView();
			floatViewController.setMicOn(isSoundOn());
		}

		@Override
		public void registerCallback(ForScreenServiceCallback cb) throws RemoteException {
			// Replaces any earlier callback; only the latest client receives events.
			serviceCallback = cb;
		}

		@Override
		public boolean isRecording() throws RemoteException {
			return isRecording2();
		}

		@Override
		public void hideFloatView() throws RemoteException {
			// Drops foreground state together with the overlay.
			toggleForeground(false);
			floatViewController.hideMainView();
		}

		@Override
		public Intent createScreenCaptureIntent() throws RemoteException {
			return obtainCaptureIntent();
		}

		@Override
		public void appendDuanmu(CharSequence msg) throws RemoteException {
			floatViewController.appendDanmu(msg);
		}

		@Override
		public void appendGift(CharSequence msg) throws RemoteException {
			floatViewController.appendGift(msg);
		}

		@Override
		public void updateLiveCount(CharSequence msg) throws RemoteException {
			floatViewController.notifyLiveCount(msg);
		}

		@Override
		public void switchSoundSetting() throws RemoteException {
			toggleSound();
		}

		@Override
		public void switchPrivacyMode() throws RemoteException {
			togglePrivacyMode();
		}

		@Override
		public void switchIllegalStatus(boolean illegal) {
			// 设置浮层的illegal状态
			floatViewController.setIllegalWarning(illegal);
			// The toast text depends on whether the warning was set or cleared.
			notifyToast(illegal?"你被超管警告啦！":"违规提醒已经解除");
		}

		@Override
		public void openLiveRoom() {
			requestForOpenLiveRoom();
		}

		@Override
		public void setAppId(String appId) {
			ScreenRecorderService.this.appId = appId;
			// A non-empty app id turns off the overlay's privacy control.
			if(!TextUtils.isEmpty(appId)){
				floatViewController.disablePrivacy();
			}
		}

		@Override
		public void captureMoment() throws RemoteException {
			captureMoment2();
		}

		@Override
		public void setMomentVisible(boolean visible) throws RemoteException {
			// Forwards to the public method of the same name, which ignores the call when the
			// overlay controller is null.
			ScreenRecorderService.this.setMomentVisible(visible);
		}

		@Override
		public void fillMusicAudioData(byte[] data, int offset, int bytesRead) throws RemoteException {
			ScreenRecorderService.this.fillMusicAudioData(data, offset, bytesRead);
		}

		@Override
		public void setLyricView(int x, int y, int width, int height, Bitmap bitmap) throws RemoteException {
			// Forwarded unchanged; the service method scales the rectangle to video size.
			ScreenRecorderService.this.setLyricView(x, y, width, height, bitmap);
		}

		@Override
		public void releaseMappingImage() throws RemoteException {
			// Forwarded to the public method, which asks the recorder to clear its effects.
			ScreenRecorderService.this.releaseMappingImage();
		}

		@Override
		public void setMicVolume(float volume) throws RemoteException {
			ScreenRecorderService.this.setMicVolume(volume);
		}

		@Override
		public void setMusicVolume(float volume) throws RemoteException {
			ScreenRecorderService.this.setMusicVolume(volume);
		}

		@Override
		public int getMusicVolume() throws RemoteException {
			return ScreenRecorderService.this.getMusicVolume();
		}

		@Override
		public int getMicVolume() throws RemoteException {
			return ScreenRecorderService.this.getMicVolume();
		}

		@Override
		public int getVideoWidth() throws RemoteException {
			return ScreenRecorderService.this.getVideoWidth();
		}

		@Override
		public int getVideoHeight() throws RemoteException {
			return ScreenRecorderService.this.getVideoHeight();
		}

		@Override
		public void headsetInsert(boolean insert) throws RemoteException {
			// Forwarded to headsetInsert, which maps the flag onto the recorder's transcode
			// setting.
			ScreenRecorderService.this.headsetInsert(insert);
		}

		@Override
		public void receiveRedRain(String uid, String nickname, String icon, String fansLevel, String money) throws RemoteException {
			// The overlay controller is null-checked here, unlike the other overlay forwards in
			// this binder.
			if(floatViewController!=null){
				floatViewController.appendRedToDanmu(uid,nickname,icon,fansLevel,money);
			}
		}

	};

	/**
	 * 通知启动成功
	 */
	private void notifyServiceStart() {
		if (serviceCallback != null)
			try {
				// Sent only after the backend has accepted the room open, not when the recorder
				// starts.
				serviceCallback.onStart();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

	}

	/**
	 * 通知停止成功
	 */
	private void notifyServiceStop() {
		if (serviceCallback != null)
			try {
				// Sent from the recorder's stop callback, so it follows the recorder's own stop.
				serviceCallback.onStop();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

	}

	private void notifyInfo(int position, String msg) {
		try {
			if (serviceCallback != null) {
				// position carries one of the CALLBACK_TYPE codes.
				serviceCallback.onInfo(position, msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 录制视频宽高
	 */
	int mVideoWidth = 0;
	/**
	 * Set in startRecorder after cropping; 0 until the first start, and used to scale lyric
	 * placement.
	 */
	int mVideoHeight = 0;
	private void notifyError(int position, String msg) {
		try {
			if (serviceCallback != null) {
				// Same delivery rule as notifyInfo, but through the client's onError.
				serviceCallback.onError(position, msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void registerSdkReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(SDK_BROADCAST_ACTION);
		sdkReceiver = new DYSDKBroadcastReceiver();
		// Registered on the service's context, so it must be unregistered in onDestroy.
		registerReceiver(sdkReceiver, filter);
		MasterLog.info("sdk-receiver-", "\n注册SDK广播监听");
	}

	private void unregisterSdkReceiver() {
		// Guards the case where registration never happened.
		if (sdkReceiver != null) {
			unregisterReceiver(sdkReceiver);

			MasterLog.info("sdk-receiver-", "\n取消注册SDK广播");
		}
	}

	private HandlerThread qosThread;
	/**
	 * Updated on both success and failure, so the five-second gap runs from the last answer, not
	 * the last tap.
	 */
	private long lastMomentTime;

	private void captureMoment2() {

		if (!momentReady) {
			return;
		}
		// Cleared before the checks; each early return below sets it back.
		momentReady = false;
		if (momentLimitReached) {
			ToastUtils.showRes(R.string.wonderful_moment_num_enough);
			momentReady = true;
			return;
		}
		// Example: an answer at time t and a tap at t + 3000 gives 3000 < 5000, so the tap is
		// rejected with a toast.
		if (System.currentTimeMillis() - lastMomentTime < MOMENT_INTERVAL_MS) {
			ToastUtils.showRes(R.string.wonderful_moment_space_less);
			momentReady = true;
			return;
		}

		APIHelper.getInstance().requestCaptureMoment(new DefaultCallback<CaptureMomentBean>() {
			@Override
			public void onSuccess(CaptureMomentBean o) {
				onCaptureSuccess(o);
			}

			@Override
			public void onFailure(String errorCode, String msg) {
				super.onFailure(errorCode, msg);
				momentReady = true;
				lastMomentTime = System.currentTimeMillis();
				ToastUtils.show((CharSequence) msg);
			}

			// Extra helper on the anonymous callback, reached only through onSuccess; it still
			// calls the base onSuccess.
			public void onCaptureSuccess(CaptureMomentBean s) {
				super.onSuccess(s);
				momentReady = true;
				lastMomentTime = System.currentTimeMillis();
				if (s != null) {
					ToastUtils.showRes(R.string.wonderful_moment_save_success);
					//count是当前成功剪切的片段  maxCutNum总共允许截取的片段
					if (TextUtils.equals(s.getCount(), s.getMaxCutNum())) {
						momentLimitReached = true;
					}
				}
			}

		});

	}

    /*
    * 设置精彩时刻页面是否隐藏，true设置显示
    **/
    public void setMomentVisible(boolean visible) {
        if (floatViewController != null) {
            floatViewController.setWonderMomentVisible(visible);
        }
    }


	/**
	 *	混音流填入数据
	 */
	public void fillMusicAudioData(byte[] audioData, int sampleRate, int channelCount) {
		if (this.recorder != null) {
			// The two ints pass straight through as the recorder's sample rate and channel count
			// arguments.
			this.recorder.mixAudio(audioData, sampleRate, channelCount);
		}
	}
    /**
     * 设置歌词view用来生成歌词画面
     * @param x
     * @param y
     * @param width
     * @param height
     * @param view
     */
    public void setLyricView(int x, int y, int width, int height, Bitmap view) {
		// Scales screen coordinates to video coordinates; for example video short side 720 and
		// screen short side 1080 give a ratio of 0.667, so x = 300 becomes 200. Before the first
		// start the ratio is 0.
		float ratio = Math.min(mVideoWidth,mVideoHeight) / (float)DYWindowUtils.getScreenShortSide();
        // The scaled rectangle and the unscaled width and height both go to the recorder.
        MappingBean mappingBean = new MappingBean((int)(x * ratio), (int)(y * ratio),(int)(width * ratio), (int)(height * ratio),width,height, view);
        this.recorder.setMapping(mappingBean);
    }

    /**
     * 释放贴图资源
     */
    public void releaseMappingImage() {
        this.recorder.clearEffects();
    }

    public void setMicVolume(float volume) {
        if (this.recorder != null) {
            // The volume is a percentage mapped to 0 to 1: 80 becomes 0.8. The getters reverse
            // this, truncating toward zero.
            this.recorder.setMicVolume(volume / 100);
        }
    }

    public void setMusicVolume(float volume) {
        if (this.recorder != null) {
            this.recorder.setBgmVolume(volume / 100);
        }
    }

    public int getMicVolume() {
        // Converts the recorder's 0-to-1 gain back to a percentage; without a recorder it reports
        // 0.
        return this.recorder != null ? (int)(this.recorder.getMicVolume() * 100) : 0;
    }

    public int getMusicVolume() {
        return this.recorder != null ? (int)(this.recorder.getBgmVolume() * 100) : 0;
    }

    public int getVideoWidth() {
        return this.recorder != null ? this.recorder.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return this.recorder != null ? this.recorder.getVideoHeight() : 0;
    }

	/**
	 * 通知录制线程耳机插入状态
	 * @param insert
	 */
	public void headsetInsert(boolean insert){
		if (this.recorder != null){
			// The headset flag is passed straight to the recorder's transcode switch.
			this.recorder.setTranscodeEnabled(insert);
		}
	}

	/**
	 * 添加本地logo水印
	 */
	private IStreamLogo logoAppender;
    /**
     * Set when the room opens and reused each time MSG_QOS_REPORT reschedules itself.
     */
    private int qosIntervalMs;
    private Handler qosHandler;

    private RtmpManager.RtmpListener rtmpListener = new RtmpManager.RtmpListener() {
		@Override
		public void onSuccess() {
			// Shows the verification toast only after a startCapture that was given a non-empty
			// room.
			if (momentCount > 0) {
				notifyToast(getResources().getString(R.string.toast_verify_success));
			}
			startRecordingWithRtmp();
		}

		@Override
		public void onLongTimeNoLiving(String msg) {
			// Each failure type maps to its own client code: 3, 4, 609 or 6.
			notifyError(CALLBACK_TYPE_ERROR_RECHECK_IDENT, msg);
		}

		@Override
		public void onRemoteVerification(String msg) {
			notifyError(CALLBACK_TYPE_ERROR_VERIFY_PHONE, msg);
		}

		@Override
		public void onCateGoryError(String msg) {
			notifyError(CALLBACK_TYPE_ERROR_CATE, msg);
		}

		@Override
		public void onFailed(String msg) {
			notifyError(CALLBACK_TYPE_ERROR_GET_RTMP_FAIL, msg);
		}
	};

	{//instance code block
		// Built in an instance initializer, so it exists before onCreate; the no-argument Handler
		// binds to the looper of the thread creating the service, its main thread.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_UPDATE_SPEED:
						String speedLevel = getSpeedLevel();
						notifyInfo(CALLBACK_TYPE_INFO_GET_SPEED, speedLevel);
						floatViewController.setSpeed(speedLevel);
						// Self-rescheduling every two seconds until stopRecorder2 or onDestroy
						// removes the message.
						uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_SPEED, SPEED_INTERVAL_MS);
						break;
					case MSG_QOS_REPORT:
						// Periodic report: neither success nor error, so the code 1 is not written
						// into the report.
						postQosClose(false, 1);
						uiHandler.sendEmptyMessageDelayed(MSG_QOS_REPORT, qosIntervalMs);
				}
			}
		};

	}


    /**
     * 直播状态、异常回调
     */
    private DYMediaRecorderInterfaceOnInfoListener recorderInfoListener = new DYMediaRecorderInterfaceOnInfoListener(){

        @Override
        public void onStartRecorder() {
            // The start report carries "csc" 10000.
            postQosMessage(true, false, 1);
            MasterLog.info(TAG, "[onStartRecorder] rtmp id = " + rtmpManager.getRtmpId());
            // Without an RTMP id the room cannot be opened, so error 6 is sent instead.
            if(!TextUtils.isEmpty(rtmpManager.getRtmpId())) {
                requestForOpenLiveRoom();
            } else {
                notifyError(CALLBACK_TYPE_ERROR_GET_RTMP_FAIL, CommonUtils.getString(R.string.toast_get_rtmp_fail));
            }
        }

        @Override
        public void onStopRecorder() {
            MasterLog.info(TAG, "[onStopRecorder()]");
            // The client's onStop is driven by the recorder's stop callback.
            notifyServiceStop();
        }

        @Override
        public void onInfo(int what, int extra, int extraData) {
            String info = "";
            switch (what) {
                // For what 120 or 122, a negative extra means a save error and extra 121 means a
                // full disk; for other codes only extra -104 gives a message. An empty message
                // shows no toast.
                case 120:
                case 122:
                    if (extra < 0) {
                        info = "保存文件出错！";
                    } else if (extra == 121) {
                        info = "磁盘已经满，停止保存文件！";
                    }
                    break;
                default:
                    if(extra == -104) {
                        info = getResources().getString(R.string.recorder_info_buffers_many);
                    }
                    break;
            }
            if (!TextUtils.isEmpty(info)) {
                notifyToast(info);
            }
        }

        // 在录制过程非常重要错误回调，或录制服务器出错回调
        @Override
        public void onError(int what, int extra) {
            MasterLog.info(TAG, "[onError] what:" + what + ",extra:" + extra);
            String errorString = getResources().getString(R.string.recorder_error);

            // Picks the message shown to the client; unlisted codes keep the generic error text.
            switch (what) {
                case -104:
                    errorString = getResources().getString(R.string.recorder_info_buffers_many);
                    break;
                case -105:
                    errorString = getResources().getString(R.string.recorder_error_write);
                    break;
                case -101:
                    errorString = getResources().getString(R.string.recorder_error_io);
                    break;
                case -1010:
                    errorString = getResources().getString(R.string.recorder_error_illegal);
                    break;
                case -100:
                    // 自动切换到下一个地址，如果获取不到地址，则视为服务器出错
					String url = rtmpManager.switchToNextRtmp();
					if (url != null) {
						// 切换地址成功，重新推流
						uiHandler.post(new Runnable() {

							@Override
							public void run() {
                                // 停止Recorder，然后用新地址重新开始推流
                                if (recorder != null) {
                                    // stop(false) keeps the projection, so startRecordingWithRtmp
                                    // can rebuild the display and logo with the new address.
                                    recorder.stop(false);
                                }
								startRecordingWithRtmp();
							}
						});
						return;
					} else {//没有地址，服务器问题
						errorString = getResources().getString(R.string.recorder_error_server_died);
					}
					break;
				default:
					break;
			}

			// The error code goes into the closing QoS report as "csc".
			if(recorder!=null)
				postQosClose(true, what);
			// The stop is posted to the main thread, where the other recorder control calls are
			// made.
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					stopRecorder2();
				}
			});
			// After notifying the client, the app is brought forward and the overlay hidden, so
			// the client handles the error on screen.
			notifyError(CALLBACK_TYPE_ERROR_PUSH_ERROR, errorString);
			openRecorderActivity();
			floatViewController.hideMainView();

			AnchorLiveSuccessRateDotter.dotFailure(2, what);
		}
	};
}
