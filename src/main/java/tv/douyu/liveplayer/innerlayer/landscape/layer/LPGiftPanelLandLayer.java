/*
 * Shows and hides the landscape gift panel, an LPUIPresentWidget that slides in and out from the
 * right, and routes live-room layer events into it. A GiftLandClickEvent, or a ShowGiftPannelEvent
 * with visible true, runs handleLandGiftClick. That method inflates the layout on first use, sends
 * dot points, checks room info, the gift cache and login, opens the panel, and then replays events
 * that were queued while the layout was not inflated. Depending on its type, any other event is
 * handled at once, queued until inflation, or dropped. The giftShown flag is shared by the click
 * handlers, the orientation handler and setGiftPanelVisiable, and closes end in onPanelHidden,
 * which broadcasts LPGiftPannerShowEvent(false).
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.FFAllMsgEventController;
import tv.douyu.business.yearaward.RcvNpwarnEvent;
import tv.douyu.business.yearaward.YearEndAwardMgr;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.GiftLandClickEvent;
import tv.douyu.liveplayer.event.LPCfgOrientationEvent;
import tv.douyu.liveplayer.event.LPComboGiftResEvent;
import tv.douyu.liveplayer.event.LPDanmuOnConnectEvent;
import tv.douyu.liveplayer.event.LPFansDayStateEvent;
import tv.douyu.liveplayer.event.LPFirstRechargeSuc_Single_Event;
import tv.douyu.liveplayer.event.LPGiftDataChangedEvent;
import tv.douyu.liveplayer.event.LPGiftPannerShowEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPOnRoomConnectEvent;
import tv.douyu.liveplayer.event.LPRcvDanmuStateEvent;
import tv.douyu.liveplayer.event.LPRcvYuWanEvent;
import tv.douyu.liveplayer.event.LPRecFansGiftEvent;
import tv.douyu.liveplayer.event.LPUpdateYuChiEvent;
import tv.douyu.liveplayer.event.LPUpdateYuWanEvent;
import tv.douyu.liveplayer.event.LPUserInfoUpdatedEvent;
import tv.douyu.liveplayer.event.RcvGiftComboTimeEvent;
import tv.douyu.liveplayer.event.ShowGiftPannelEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkUpdateGiftPanelTipEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftMessageControl;
import tv.douyu.liveplayer.giftpanel.view.LPUIPresentWidget;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.model.event.CustomGetPropEvent;
import tv.douyu.model.event.RefreshPropEvent;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.view.eventbus.GiftPannerShowEvent;

/**
 * The layer is its own click listener (registered in the constructor), so a tap on the layer
 * outside the widget closes an open panel.
 */
public class LPGiftPanelLandLayer extends LPGiftPanelBaseLayer implements View.OnClickListener, LAEventDelegate{
	/**
	 * Loaded once in inflate and reused for every open and close; each setGiftPanelVisiable call
	 * replaces the animation's listener.
	 */
	private Animation showAnimation;
	private Animation dismissAnimation;
	/**
	 * Set at the start of setGiftPanelVisiable, before any animation runs, and cleared by the
	 * portrait switch; onClick and ShowGiftPannelEvent read it to decide whether a close is
	 * needed.
	 */
	private boolean giftShown = false;




	@Override
	protected void inflate() {
		super.inflate();
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
		dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.lp_live_gift_panel_land;
	}

	@Override
	protected void initView(){
		// presentWidget is assigned before super.initView() is called, so that call runs with the
		// landscape widget already set.
		presentWidget = (LPUIPresentWidget) findViewById(R.id.gift_present_widget_land);
		super.initView();
		// A tap on the widget itself closes the panel through the animated path.
		presentWidget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setGiftPanelVisiable(false);
			}
		});
	}

    /**
     * activity finish
     */
    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        // Releases the LPGiftMessageControl singleton after the base cleanup when the activity
        // finishes.
        LPGiftMessageControl.getInstance().release();
    }

	public LPGiftPanelLandLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// onClick only acts while giftShown is true, so taps on a closed layer do nothing.
		setOnClickListener(this);
	}

	private void handleLandGiftClick(GiftLandClickEvent giftClickEvent) {
		MasterLog.debug(TAG, "gift panel land click event");
		MasterLog.debug("dot_log", "DOT CLICK_FGIFT");
		//1-判断是否已经初始化
		if (!mLayoutInflated) {
			inflate();
		}
		//2-发送dot点
        if (roomInfoBean == null) {
            roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        }

        // The click dot point needs a room id; without one the click is not dotted, but the checks
        // below still run.
        if (roomInfoBean != null && roomInfoBean.getRoomId() != null) {
            MasterLog.debug("dot_log", "CLICK_FGIFT");
            PointManager.getInstance().dot("click_fgift|page_studio_l|1", roomInfoBean.getRoomId(), "");
        }
		//3-判断房间信息和显示/隐藏
		if (roomInfoBean == null) {
			MasterLog.debug(TAG, "roomInfoBean = null");
		} else if (roomInfoBean.getGiftDataId() == null) {
			MasterLog.debug(TAG, "roomInfoBean.getGiftDataId() = null");
		}
		// checkValid is called here only for the log and is called again in the open condition
		// below.
		MasterLog.debug(TAG, "check=" + presentWidget.giftWidget.checkValid(roomInfoBean));

		if (giftClickEvent != null) {
			// The panel opens only when room info exists, the cached gift list is non-empty and
			// the widget accepts the room; otherwise this just logs, and queued events are still
			// drained below.
			if (roomInfoBean == null || LPGiftManager.getInstance(getContext()).getCachedGifts().size() <= 0 || !presentWidget.giftWidget.checkValid(roomInfoBean)) {
				MasterLog.debug(TAG, "房间信息获取失败~~~");
			} else {
				// A user without a nickname gets a login request event instead, and the early
				// return leaves queued events in the queue until a later click gets past this
				// point.
				if (!UserInfoManger.getInstance().hasNickname()) {
					sendPlayerEvent(new DYRtmpLoginEvent("click_hgift"));
					MasterLog.debug(TAG, "没有登录~~~");
					return;
				}

				PointManager.getInstance().dot("show_fgift|page_studio_l|1", roomInfoBean.getRoomId(),"");
				MasterLog.debug("dot_log", "DOT SHOW_FGIFT");
				setGiftPanelVisiable(true);// 1-显示/隐藏礼物面板
			}
		} else {
			MasterLog.debug(TAG, "handleLandGiftClickEvent=null");
		}

		//4-处理mQueue中的event
		while (queue.size() > 0 && queue.peek() != null) {
			onEvent(queue.poll());
		}

	}




	@Override
	public void onEvent(DYAbsLayerEvent event) {
		if (event == null) {
			return;
		}

		if (event instanceof GiftLandClickEvent) {
			handleLandGiftClick((GiftLandClickEvent) event);
		}

		// The branches fall into three kinds: some handlers run only when inflated and otherwise
		// drop the event, some events are queued until inflation, and the prop-related events run
		// whenever presentWidget exists.
		if (event instanceof LPUpdateYuChiEvent) {
			if (mLayoutInflated) {
				handleUpdateYuChiEvent(((LPUpdateYuChiEvent) event));
			}
		} else if (event instanceof LPUpdateYuWanEvent) {
			if (mLayoutInflated) {
				handleUpdateYuWanEvent((LPUpdateYuWanEvent) event);
			}
		} else if (event instanceof LPRcvYuWanEvent) {
			if (mLayoutInflated) {
				handleRcvYuWanEvent((LPRcvYuWanEvent) event);
			}
		} else if (event instanceof LPMemberInfoUpdateEvent) {
			if (!mLayoutInflated) {
				MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
				queue.offer(event);
			} else {
				handleMemberInfoUpdate((LPMemberInfoUpdateEvent) event);
			}
		} else if (event instanceof LPRcvDanmuStateEvent) {
			if (!mLayoutInflated) {
				MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
				queue.offer(event);
			} else {
				handleRcvDanmuStateEvent((LPRcvDanmuStateEvent) event);
			}
		} else if (event instanceof LPDanmuOnConnectEvent) {
			if (!mLayoutInflated) {
				MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
				queue.offer(event);
			} else {
				handleDanmuOnConnectEvent((LPDanmuOnConnectEvent) event);
			}
		} else if (event instanceof LPRecFansGiftEvent) {
			if (mLayoutInflated) {
				handleUpdateFansGiftEvent((LPRecFansGiftEvent) event);
			}
		} else if (event instanceof DYPlayerStatusEvent) {
			if (mLayoutInflated) {
				handleScreenOrientationChange((DYPlayerStatusEvent) event);
			}
		} else if (event instanceof LPOnRoomConnectEvent) {
			if (!mLayoutInflated) {
				MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
				queue.offer(event);
			} else {
				//房间初始化的时候，直接获取礼物数据
				onRoomConnectedHandler(((LPOnRoomConnectEvent) event).getRoomInfo());
			}
		} else if (event instanceof LPGiftDataChangedEvent) {
			if (!mLayoutInflated) {
				MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
				queue.offer(event);
			} else {
				// The map is kept in the field and also handed to the prop widget, so both share
				// the latest gift data.
				mGiftBeanMap = ((LPGiftDataChangedEvent) event).getGiftDataMap();
				presentWidget.propWidget.setmGiftBeanMap(mGiftBeanMap);
			}
		} else if (event instanceof RcvGiftComboTimeEvent) {
			if (!mLayoutInflated) {
				MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
				queue.offer(event);
			} else {
				handleGiftComboTimeEvent(((RcvGiftComboTimeEvent) event));
			}
		} else if (event instanceof LPFansDayStateEvent) {
			if (!mLayoutInflated) {
				MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
				queue.offer(event);
			} else {
				handleFansDayStateEvent((LPFansDayStateEvent) event);
			}
		} else if (event instanceof LPFirstRechargeSuc_Single_Event) {
			if (mLayoutInflated) {
				handleAdornFirstRecharge6((LPFirstRechargeSuc_Single_Event) event);
			}
		} else if (event instanceof LPUserInfoUpdatedEvent) {
			if (!mLayoutInflated) {
				MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
				queue.offer(event);
			} else {
				handleLPUserInfoUpdatedEvent((LPUserInfoUpdatedEvent) event);
			}
		} else if (event instanceof LPComboGiftResEvent) {
			if (mLayoutInflated) {
				MasterLog.debug("dev_log", "LPGiftPanelLandLayer handlerLPComboGiftResEvent");
				handlerLPComboGiftResEvent((LPComboGiftResEvent) event);
			}
		} else if (event instanceof LPLinkPkUpdateGiftPanelTipEvent) {
			if (!mLayoutInflated) {
				MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
				queue.offer(event);
			} else {
				handleLinkpkUpdateTipEvent((LPLinkPkUpdateGiftPanelTipEvent) event);
			}
		} else if (event instanceof LPCfgOrientationEvent) {
			// Only a landscape orientation event on an inflated layer tells the year-end and
			// hegemony managers about landscape and registers this layer with BaseBusinessMgr.
			if (mLayoutInflated && ((LPCfgOrientationEvent) event).landscape) {
				//年度身份活动
				YearEndAwardMgr yearEndAwardMgr = LPManagerPolymer.getManager(getContext(), YearEndAwardMgr.class);
				if (yearEndAwardMgr != null) {
					yearEndAwardMgr.setIsLandScape(true, this, null);
				}
				if (mHegemonyMgr != null) {
					mHegemonyMgr.setIsLandScape(true, this);
				}

				//通知业务模块显示
				BaseBusinessMgr.getInstance(getContext()).setGiftPanelTop2(this);

			}
		} else if (event instanceof LPGiftPannerShowEvent) {
			// Acts only while the player is in landscape; the show flag is forwarded to
			// YearEndAwardMgr as a GiftPannerShowEvent.
			if (mLayoutInflated && getPlayer().getPlayerOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
				//年度身份活动

				YearEndAwardMgr yearEndAwardMgr = LPManagerPolymer.getManager(getContext(), YearEndAwardMgr.class);
				if (yearEndAwardMgr != null) {
					yearEndAwardMgr.onEventMainThread(new GiftPannerShowEvent(((LPGiftPannerShowEvent) event).show));
				}
                HegemonyMgr hegemonyMgr = LPManagerPolymer.getManager(getContext(), HegemonyMgr.class);
                if (hegemonyMgr != null) {
                }
			}

		} else if (event instanceof RcvNpwarnEvent) {
			// Unlike the branches above, prop events do not check mLayoutInflated; the null check
			// on presentWidget, which initView sets, is their only guard.
			if (presentWidget != null) {
				//如果有新道具，显示小红点
				presentWidget.showPropRedDot(true);
			}
		} else if (event instanceof CustomGetPropEvent) {
			if (presentWidget != null) {
				//获取到新道具，显示小红点
				presentWidget.showPropRedDot(true);
			}
		} else if (event instanceof ShowGiftPannelEvent) {
			// Hiding only runs while the panel is open, so a closed panel gets no dismiss
			// animation and no second hide broadcast. Showing builds a click event and goes
			// through the full click path, so the same room, gift and login checks apply.
			boolean show = ((ShowGiftPannelEvent) event).getVisible();
			if (giftShown && !show) {
				setGiftPanelVisiable(false);
			} else if (show) {
				handleLandGiftClick(new GiftLandClickEvent(true));
			}
		} else if (event instanceof RefreshPropEvent) {
			if (presentWidget != null) {
				presentWidget.refreshProp();
			}
		}
	}
    
	@Override
	protected void handleScreenOrientationChange(DYPlayerStatusEvent screenChangeEvent) {
		if (screenChangeEvent != null) {
			// 6401: 横屏, 6402: 竖屏
			if (screenChangeEvent.status == 6401) {
				MasterLog.debug(TAG, "----->横屏");

			} else if (screenChangeEvent.status == 6402) {
				MasterLog.debug(TAG, "----->竖屏");
				// Portrait hides the widget with no animation; an open panel is closed and the hide
				// event is sent.
				presentWidget.setVisibility(GONE);
				// The hide broadcast is sent only if the panel was open, and giftShown is cleared
				// so a later tap on the layer does not run a close again.
				if (giftShown) {
					giftShown = false;
					onPanelHidden();
				}
			}
		}
	}

	@Override
	protected void handleRcvYuWanEvent(LPRcvYuWanEvent rcvYuWanEvent) {
		if(rcvYuWanEvent != null && rcvYuWanEvent.getYuwan() != null){
			YuwanBean yuwanBean = rcvYuWanEvent.getYuwan();
			// The gift widget and the noble gift widget both get the same balance from the event.
			presentWidget.giftWidget.setYuWan(yuwanBean.getYuwan_sb());
			presentWidget.nobleGiftWidget.setYuWan(yuwanBean.getYuwan_sb());
			//如果是非连击弹幕细带携带数据
			if("0".equals(yuwanBean.getYuwan_r())){
				String giftId = yuwanBean.getYuwan_gfid();
				//执行礼物动画
				startComboAnim(giftId,true);
				// 发送礼物粉丝榜消息
				sendFansAttackEvent(giftId);
				// 发送显示礼物有声指示
				sendGiftEvent(giftId,8);
			}


			MasterLog.debug(TAG, "剩余的【鱼丸】数量信息 -----> " + yuwanBean.toString());
		}else{
			MasterLog.debug(TAG,"rcvYuWanEvent=null");
		}


	}

	@Override
	protected void setGiftPanelVisiable(final boolean visible) {
        // The flag changes before any animation starts, so a second call during the animation
        // already sees the new state.
        giftShown = visible;
		MasterLog.debug(TAG, "----->setGiftPanelVisiable=" + visible);
		if(visible){
			MasterLog.debug(TAG,"start show");
			// Balances are refreshed and the show is broadcast before the widget becomes visible,
			// so listeners learn of the open panel first.
			updatePanelYuChiInfo();
			updatePanelYuWanInfo();
			sendAllLayerEvent(new LPGiftPannerShowEvent(true));
			sendMsgChildrenEvent(FFAllMsgEventController.class,new LPGiftPannerShowEvent(true));
			presentWidget.setVisibility(VISIBLE);
			setVisibility(VISIBLE);
			// A show animation still running is cancelled so the new one starts from its
			// beginning.
			if(!showAnimation.hasEnded()){
				showAnimation.cancel();
			}
			presentWidget.startAnimation(showAnimation);
			// The listener is attached after startAnimation and replaces the one from the previous
			// open. When the slide-in ends, the widget is told it is shown, and prop data loads
			// only after that.
			showAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					//显示礼物面板回调
					presentWidget.onShowGiftPannel(visible);
					updatePropData();

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}else{
			MasterLog.debug(TAG,"start hide");
			// On close the widget stays visible while the dismiss animation runs; onPanelHidden
			// hides it when the animation ends.
			if(!dismissAnimation.hasEnded()){
				dismissAnimation.cancel();
			}
			presentWidget.startAnimation(dismissAnimation);
			dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					onPanelHidden();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
	}

	/**
	 * Shared by the animated close and the portrait switch. It broadcasts the hide to all layers
	 * and to the FFAllMsgEventController children, hides both the widget and the layer, and then
	 * notifies the widget.
	 */
	private void onPanelHidden() {
		sendAllLayerEvent(new LPGiftPannerShowEvent(false));
		sendMsgChildrenEvent(FFAllMsgEventController.class, new LPGiftPannerShowEvent(false));
		presentWidget.setVisibility(View.GONE);
		setVisibility(GONE);
		//显示礼物面板回调
		presentWidget.onShowGiftPannel(false);
	}

	@Override
	public void onClick(View v) {
		MasterLog.debug(TAG, "onClick isGiftShow=" + giftShown);
		if (giftShown) {
			setGiftPanelVisiable(false);
		}
	}

	@Override
	protected int getGiftType() {
		return 1;
	}

	@Override
	protected boolean isLandscape() {
		return true;
	}

	/**
	 * 刷新当前的余额数量
	 */
	private void refreshYuWanInfo() {
		//获取鱼丸数据
		updatePanelYuWanInfo();
	}




}
