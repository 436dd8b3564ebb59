/*
 * Validates and submits a room title and loads the current title status through a model that makes
 * the network calls. Each model result is posted through a Handler before the view is called, so
 * view updates run on the thread that built the presenter. A successful submit records in titleOn
 * whether the response's on flag equals 1. That flag picks which of two confirmation toasts is
 * shown before the title is returned to the view.
 */
package com.dy.live.activity.changeroomtitle;

import air.tv.douyu.comics.R;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.RoomTitleStatusBean;
import com.dy.live.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangeRoomTitlePresenter extends BasePresenter<IChangeRoomTitleView> {

	private IChangeRoomTitleModel model;
	private Handler mainHandler;

	private boolean titleOn;

	private static final int MIN_TITLE_LENGTH = 5;// 最小标题长度
	private static final int MAX_TITLE_LENGTH = 20;// 最大标题长度

	private static final int STATE_ON = 1;

	public ChangeRoomTitlePresenter() {
		// The no-argument Handler binds to the constructing thread's Looper; the activity builds
		// this presenter as a field, so posts land on its UI thread.
		mainHandler = new Handler();
		model = new ChangeRoomModel();
	}

	/**
	 * 获取房间标题信息
	 */
	public void fetchRoomName() {
		model.fetchRoomNameStatus(new HttpCallback<RoomNameStatusBean>() {

			@Override
			public void onSuccess(final RoomNameStatusBean statusBean, String msg) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						mView.showRoomNameStatus(statusBean);
					}
				});
			}

			@Override
			public void onFailure(int code, final String msg) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The name is restored from the cache before the error toast, so the field
						// is never left blank by a failed fetch.
						mView.resetRoomName();
						mView.showError(CommonUtils.getString(R.string.toast_roomname_get_fail));
					}
				});
			}
		});
	}

	/**
	 * 提交房间标题
	 */
	public void commitTitle(final String title) {
		// Empty or null is checked first so it gets its own message instead of the length message.
		if (TextUtils.isEmpty(title)) {
			mView.showError(CommonUtils.getString(R.string.toast_roomname_null));
		} else if (title.length() < MIN_TITLE_LENGTH || title.length() > MAX_TITLE_LENGTH) {
			mView.showError(CommonUtils.getString(R.string.toast_roomname_length));
		} else {
			// The loading dialog appears only once validation has passed.
			mView.showLoading();
			model.changeRoomTitle(title, new HttpCallback<RoomTitleStatusBean>() {

				@Override
				public void onSuccess(final RoomTitleStatusBean statusBean, String msg) {
					PointManager.getInstance().sendDot("show_live_title_modify_succ|page_pliveset");
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							mView.hideLoading();
							titleOn = statusBean.getOn() == STATE_ON;
							if (titleOn) {
								mView.showError(CommonUtils.getString(R.string.toast_roomname_commited));
							} else {
								mView.showError(CommonUtils.getString(R.string.toast_roomname_set_success));
							}
							// On either on value, the submitted title is returned and the screen
							// closes.
							mView.returnTitleResult(title);
						}
					});
				}

				@Override
				public void onFailure(int httpCode, final String msg) {
					Map<String, String> extras = new HashMap<>();
					// The raw failure message is attached to the event as a JSON extra under "em".
					extras.put("em", msg);
					PointManager.getInstance().sendDotWithExtras("show_live_title_modify_fail|page_pliveset", JSON.toJSONString(extras));
					String toastMsg = CommonUtils.getString(R.string.change_title_fail);
					try {
						// msg is parsed as a JSON body with a "msg" field; if parsing throws
						// JSONException, the generic fallback text stays.
						JSONObject jsonObject = JSON.parseObject(msg);
						toastMsg = jsonObject.getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					final String finalToastMsg = toastMsg;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							mView.hideLoading();
							mView.showError(finalToastMsg);
						}
					});
				}
			});
		}
	}

}
