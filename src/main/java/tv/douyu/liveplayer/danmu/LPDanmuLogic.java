/*
 * Validates and sends danmu of several kinds through a LiveDanmuManager, and, as that manager's
 * data listener, tracks role, cooldown and last-sent text from its callbacks. sendDanmu picks a
 * sender by role and by getDuration. Each sender first runs checkPreconditions and sends only when
 * the result's text is empty. Cooldown seconds arrive through onFcdChanged or onDanmuSendResponse,
 * and a one-second Timer counts them down under the instance lock. The text recorded at check time
 * becomes the repeat reference only after onChatRes fires.
 */
package tv.douyu.liveplayer.danmu;

import android.os.Handler;
import android.text.TextUtils;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYValidateUtils;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.orhanobut.logger.MasterLog;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.ColorfulDanmaPriceManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.control.manager.danmuku.LiveDanmuManager;
import tv.douyu.control.manager.linkingdanmu.LinkingDanmuPresenter;
import tv.douyu.horn.HornBusinessMgr;
import tv.douyu.liveplayer.event.LPDanmuSendResponseEvent;
import tv.douyu.liveplayer.event.LPNotTalkEvent;
import tv.douyu.liveplayer.event.LiveSendDanmuEvent;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.view.eventbus.NoSendDanmuBean;

public class LPDanmuLogic extends LPBaseLogic implements LiveDanmuManager.DanmuBaseDataListener {

	/**
	 * Static, so every instance shares it; checkPreconditions sets it and onChatRes copies it into
	 * previousDanmu.
	 */
	private static String lastDanmu;
	private RoomBean roomBean;
	private AdminNotifyBean adminNotify;
	private static final String ZQ_PREFIX = "#ZQ";

	private LiveDanmuManager danmuManager;

	/**
	 * Seconds of send cooldown left; callbacks and the timer thread change it inside synchronized
	 * blocks.
	 */
	private int cdRemaining;

	private RoomInfoBean roomInfo;
	/**
	 * The room id and text as of the last onChatRes; together they form the repeat-send reference.
	 */
	private String lastRoomId;
	private String previousDanmu;
	private String pgType;
	private String roomGroup;
	private Timer cdTimer;
	private static final int DEFAULT_CODE = 0;




	public LPDanmuLogic(LiveDanmuManager danmuManager, RoomInfoBean roomInfo, DYPlayerView playerView) {
		super(playerView);
		this.danmuManager = danmuManager;
		this.roomInfo = roomInfo;
		// Registers for the manager's callbacks, which fill the role, cooldown and repeat-check
		// fields below.
		danmuManager.setDataListener(this);

	}

	public LPDanmuErrorMsg sendDanmu(LiveSendDanmuEvent event) {
		LPDanmuErrorMsg msg;
		if (event != null) {
			// The "超管" role with getUserId text starting with "#ZQ" goes to sendZqDanmu whatever
			// the duration; for example, pg "5" with text "#ZQabc".
			if (TextUtils.equals(resolveRole(roomGroup, pgType), "超管")
					&& event.getUserId().startsWith(ZQ_PREFIX)) {
				msg = sendZqDanmu(event);
			} else {
				// Otherwise getDuration picks the path: 2 broadcast, 3 simple, 4 special, 5 color,
				// 6 linking, and any other value normal.
				switch (event.getDuration()) {
					case 2:
						msg = sendBroadcastDanmu(event);
						break;
					case 3:
						msg = sendSimpleDanmu(event);
						break;
					case 4:
						msg = sendSpecialDanmu(event);
						break;

					case 5:
						msg = sendColorDanmu(event);
						break;
					case 6:
						msg = sendLinkingDanmu(event);
						break;
					default:
						msg = sendNormalDanmu(event);
						break;
				}
			}
		} else {
			msg = LPDanmuErrorMsg.DANMU_DATA_ERROR;
		}

		return msg;
	}

	private LPDanmuErrorMsg sendNormalDanmu(LiveSendDanmuEvent event) {
		LPDanmuErrorMsg msg = checkPreconditions(event);
		// Any check failure is returned unchanged; only OK, whose text is empty, lets the send go
		// ahead.
		if (TextUtils.isEmpty(msg.toString())) {
			// A manager return code of 0 means success; every non-zero code maps to
			// DANMU_SEND_ERROR.
			if (danmuManager.sendTimedEvent(event.getUserId(), event.getCount(), event.getTimestamp())
					== 0) {
				msg = LPDanmuErrorMsg.OK;
			} else {
				msg = LPDanmuErrorMsg.DANMU_SEND_ERROR;
			}
		}
		return msg;
	}

	private LPDanmuErrorMsg sendBroadcastDanmu(LiveSendDanmuEvent event) {
		LPDanmuErrorMsg msg = checkPreconditions(event);
		if (TextUtils.isEmpty(msg.toString())) {
			MasterLog.verbose("dp", "send danmu broadcast: " + event.getUserId());
			if (danmuManager.sendDanmuPacket(event.getIconUrl(), event.getBackgroundUrl(), event.getUserId(), event.getLevel(),
					event.getStyle())
					== 0) {
				msg = LPDanmuErrorMsg.OK;
			} else {
				msg = LPDanmuErrorMsg.BROADCAST_SEND_ERROR;
			}
		}
		return msg;
	}

	public LPDanmuErrorMsg sendSpecialDanmu(LiveSendDanmuEvent event) {
		LPDanmuErrorMsg msg = checkPreconditions(event);
		if (TextUtils.isEmpty(msg.toString())) {
			if (danmuManager
					.sendTimedEventAt(event.getUserId(), event.getPosition(), event.getCount(), event.getTimestamp())
					== 0) {
				msg = LPDanmuErrorMsg.OK;
			} else {
				msg = LPDanmuErrorMsg.BROADCAST_SEND_ERROR;
			}
		}
		return msg;
	}

	public LPDanmuErrorMsg sendSimpleDanmu(LiveSendDanmuEvent event) {
		LPDanmuErrorMsg msg = checkPreconditions(event);
		if (TextUtils.isEmpty(msg.toString())) {

			if (danmuManager.sendLongCommand(event.getUserId(), event.getTimestamp())
					== 0) {
				msg = LPDanmuErrorMsg.OK;
			} else {
				msg = LPDanmuErrorMsg.BROADCAST_SEND_ERROR;
			}
		}
		return msg;
	}

	public LPDanmuErrorMsg sendZqDanmu(LiveSendDanmuEvent event) {
		LPDanmuErrorMsg msg = checkPreconditions(event);
		if (TextUtils.isEmpty(msg.toString())) {
			if (danmuManager
					.sendLongParam(event.getUserId().substring(ZQ_PREFIX.length(), event.getUserId().length()),
							event.getTimestamp()) == 0) {
				msg = LPDanmuErrorMsg.OK;
			} else {
				msg = LPDanmuErrorMsg.BROADCAST_SEND_ERROR;
			}
		}
		return msg;
	}

	public LPDanmuErrorMsg sendLinkingDanmu(LiveSendDanmuEvent event) {
		LPDanmuErrorMsg msg = checkPreconditions(event);
		if (TextUtils.isEmpty(msg.toString())) {
			int code = danmuManager.sendIntString(event.getUserId(), event.getCount(), event.getMessage());
			// The current linking presenter is reset after every send attempt, whether or not the
			// code was 0.
			LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
			if (presenter != null) {
				presenter.reset();
			}
			if (code == 0) {
				msg = LPDanmuErrorMsg.OK;
			} else {
				msg = LPDanmuErrorMsg.BROADCAST_SEND_ERROR;
			}
		}
		return msg;
	}

	/**
	 * Returns INIT_FAILD when there is no manager, else any checkSendState failure, else
	 * REPEAT_SEND for a non-admin repeat, else OK after recording the text in lastDanmu. The "超管"
	 * and "主播" roles skip the repeat check.
	 */
	private LPDanmuErrorMsg checkPreconditions(LiveSendDanmuEvent event) {
		LPDanmuErrorMsg msg;
		if (danmuManager == null) {
			msg = LPDanmuErrorMsg.INIT_FAILD;
		} else {
			msg = checkSendState();
			if (msg.equals(LPDanmuErrorMsg.OK)) {
				String role = resolveRole(roomGroup, pgType);
				boolean isAdmin = role.equals("超管") || role.equals("主播");
				if (!isAdmin) {
					// Both must match: the same text in another room passes, and so does new text
					// in the same room. These fields change only in onChatRes, so a text counts as
					// sent only after that callback.
					if (TextUtils.equals(previousDanmu, event.getUserId())
							&& TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
						String role1 = resolveRole(roomGroup, pgType);
						if (!role1.equals("超管") && !role1.equals("主播")) {
							msg = LPDanmuErrorMsg.REPEAT_SEND;
							return msg;
						}
					}
				}
				// Recorded for admins too; it becomes the repeat reference only when onChatRes
				// copies it.
				lastDanmu = event.getUserId();
				msg = LPDanmuErrorMsg.OK;
			}
		}
		return msg;
	}

	public LPDanmuErrorMsg sendColorDanmu(LiveSendDanmuEvent event) {
		LPDanmuErrorMsg msg = checkPreconditions(event);
		if (TextUtils.isEmpty(msg.toString())) {
			// Text that DYValidateUtils.isValid accepts is sent as a normal danmu, not a colored
			// one.
			if (DYValidateUtils.isValid(event.getUserId())) {
				msg = sendNormalDanmu(event);
			} else {
				String danmuText = event.getUserId();
				int colorPos = event.getPosition();
				int count = event.getCount();
				int code = -1;
				// Non-highlight color danmu need a known price and either a balance of at least
				// that price or a danmu card count above zero. Highlight ones go straight to
				// sendTimedCommand.
				if (!event.getHighlight()) {
					String price = ColorfulDanmaPriceManager.getInstance().getPrice();
					// With no price known nothing is sent, code stays -1, and the result is
					// COLOR_SEND_ERROR.
					if (!TextUtils.isEmpty(price)) {
						// Balance comes from the "yu_ci" user string. With price 1.0, balance 0.5
						// and no cards, the result is NO_MONEY.
						double balance = DYNumberUtils.toDouble(UserInfoManger.getInstance().getUserString("yu_ci"));

						// 一定要有其中条件才可以发送成功!!!
						if ((DYNumberUtils.toDouble(price) <= balance ||
								DYNumberUtils
										.toInt(UserInfoManger.getInstance().getDanmuCard())
										> DEFAULT_CODE)

								) {

							MasterLog.verbose("cici", "send danmu msg: " + danmuText + " colorPos:" + colorPos);

							// Cards take precedence over balance: with cards above zero, the card
							// id goes through sendEventWithLong; otherwise the balance path uses
							// sendTimedCommand.
							if (DYNumberUtils
									.toInt(UserInfoManger.getInstance().getDanmuCard())
									> DEFAULT_CODE) {
								code = danmuManager
										.sendEventWithLong(danmuText, colorPos + 1, DYNumberUtils
												.toInt(UserInfoManger.getInstance().getDanmuCardId()), count);
							} else {
								code = danmuManager
										.sendTimedCommand(danmuText, colorPos + 1, count,
												event.getTimestamp());
							}
						} else {
							msg = LPDanmuErrorMsg.NO_MONEY;
							return msg;
						}
					}
				} else {
					code = danmuManager
							.sendTimedCommand(danmuText, colorPos + 1, count,
									event.getTimestamp());
				}

				// Manager code 2 maps to NO_MONEY and 0 to OK; anything else, including the -1
				// default, is COLOR_SEND_ERROR.
				if (code == 0) {
					msg = LPDanmuErrorMsg.OK;
				} else if (code == 2) {
					msg = LPDanmuErrorMsg.NO_MONEY;
				} else {
					msg = LPDanmuErrorMsg.COLOR_SEND_ERROR;
				}
			}
		}
		return msg;
	}

	/**
	 * Checks run in order and the first failure wins: network, danmu connection, nickname,
	 * phone_status "1", room info, then cooldown. For example, an online, verified user with
	 * cdRemaining 5 gets NO_CD and LogTime 5.
	 */
	private LPDanmuErrorMsg checkSendState() {
		LPDanmuErrorMsg msg;
		if (!NetUtil.isConnected(SoraApplication.getInstance())) {
			msg = LPDanmuErrorMsg.NET_ERROR;
		} else if (!DanmuState.isConnected()) {
			msg = LPDanmuErrorMsg.DANMU_DISCONNECT;
		} else if (!UserInfoManger.getInstance().hasNickname()) {
			msg = LPDanmuErrorMsg.NO_LOGIN;
		} else if (!TextUtils.equals("1",
				UserInfoManger.getInstance().getUserString("phone_status"))) {
			msg = LPDanmuErrorMsg.NO_PHONE;
		} else if (roomInfo == null) {
			msg = LPDanmuErrorMsg.ROOM_ERROR;
		} else {
			LPDanmuErrorMsg.LogTime = cdRemaining;
			msg = cdRemaining > 0 ? LPDanmuErrorMsg.NO_CD : LPDanmuErrorMsg.OK;
		}
		return msg;
	}

	/**
	 * Keeps at most one timer. It ticks after one second and then every second, decrementing under
	 * the same lock and cancelling itself at zero; for example 3, 2, 1, 0, then stopped.
	 */
	private synchronized void startCdTimer() {
		if (cdTimer == null) {
			cdTimer = new Timer();
			cdTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (LPDanmuLogic.this) {
						cdRemaining -= 1;
						if (cdRemaining <= 0) {
							cdRemaining = 0;
							cdTimer.cancel();
							cdTimer = null;
						}
					}
				}
			}, 1000, 1000);
		}
	}

	/**
	 * roomGroup "2" or "4" gives "房管" and "5" gives "主播", then pg "5" overrides either with "超管".
	 * Any other input gives an empty string; roomGroup "5" with pg "5" gives "超管".
	 */
	private String resolveRole(String roomGroup, String pg) {
		String temp = "";
		if ("2".equals(roomGroup) || "4".equals(roomGroup)) {
			temp = "房管";
		} else if ("5".equals(roomGroup)) {
			temp = "主播";
		}

		if ("5".equals(pg)) {
			temp = "超管";
		}
		return temp;
	}

	public void setRoomInfo(RoomInfoBean roomInfo) {
		this.roomInfo = roomInfo;
	}

	/**
	 * Starts the countdown even for zero or less; the first tick then clamps the value to zero and
	 * stops the timer. A running timer just continues from the new value.
	 */
	@Override
	public void onFcdChanged(int time) {
		synchronized (this) {
			cdRemaining = time;
			startCdTimer();
		}
	}

	@Override
	public void onRoomInfo(RoomBean roomBean) {
		// pg and roomGroup feed resolveRole; a null bean leaves the previous values in place.
		this.roomBean = roomBean;
		if (roomBean != null) {
			pgType = roomBean.getPg();
			roomGroup = roomBean.getRoomGroup();
		}
	}

	@Override
	public void onChatRes(ChatResBean bean) {
		// Fires on the server's chat response, moving the current room id and the last checked
		// text into the repeat-check fields.
		if (roomInfo != null && !TextUtils.equals(lastRoomId, roomInfo.getRoomId())) {
			lastRoomId = roomInfo.getRoomId();
		}
		if (!TextUtils.equals(previousDanmu, lastDanmu)) {
			previousDanmu = lastDanmu;
		}
	}

	@Override
	public void onAdminNotify(AdminNotifyBean adminNotify) {
		this.adminNotify = adminNotify;
		// Replaces the room group from onRoomInfo, so a role change applies to the next send.
		this.roomGroup = adminNotify.getRg();
	}

	@Override
	public void onDanmuSendResponse(DanmuSendResponseBean bean) {
		synchronized (this) {
			// The server's cooldown replaces the current value; a new timer starts only when it is
			// positive.
			cdRemaining = DYNumberUtils.toInt(bean.getCdtime());
			if (cdRemaining > 0) {
				startCdTimer();
			}
		}

		// The limit stays 20 when the response has no maxlength; layers receive the raw cdtime
		// string and this limit.
		int maxLength = 20;
		if (bean != null && !TextUtils.isEmpty(bean.getMaxlength())) {
			maxLength = DYNumberUtils.toInt(bean.getMaxlength());
		}
		dispatchAllLayerEvent(new LPDanmuSendResponseEvent(bean.getCdtime(), maxLength));
	}

	@Override
	public void onRoomSendResponse(DanmuSendResponseBean bean) {
		int maxLength = 20;
		if (bean != null && !TextUtils.isEmpty(bean.getMaxlength())) {
			maxLength = DYNumberUtils.toInt(bean.getMaxlength());
		}
		dispatchAllLayerEvent(new LPDanmuSendResponseEvent(bean.getCdtime(), maxLength));
	}

	@Override
	public void onColorDanmu(final ColorDanmuBean bean) {
		if (bean != null && playerView != null) {
			// The horn is saved only when a HornBusinessMgr exists, and it is saved even when the
			// view has no handler. The count update is posted to the view's handler thread.
			final HornBusinessMgr hornMgr =
					LPManagerPolymer.getManager(playerView.getContext(), HornBusinessMgr.class);
			if (hornMgr != null) {
				UserInfoManger.getInstance().saveHorn(bean);
				Handler handler = playerView.getHandler();
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							hornMgr.updateHornCount(bean.getHcnt());
						}
					});
				}
			}
		}
	}

	@Override
	public void onNoSendDanmu(NoSendDanmuBean bean) {
		// Only a ban with a non-empty end time is forwarded to the layers as an LPNotTalkEvent.
		if (!TextUtils.isEmpty(bean.getEndTime())) {
			dispatchAllLayerEvent(new LPNotTalkEvent(bean));
		}
	}

}
