/*
 * Queues room welcome messages and shows them one at a time in a container, using the first banner
 * type that matches each message. Both enqueue and each banner's dismissal post the same display
 * runnable on the magic handler. The runnable acts only when messages are waiting and the
 * container has no children, so a pass that arrives while a banner is on screen does nothing, and
 * that banner's dismissal starts the next one. A banner's onShowUserInfo request builds a user
 * info bean and sends it either as a player event or on EventBus, depending on room type.
 */
package tv.douyu.business.businessframework.welcomebanner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.live.common.events.AllUserInfoEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveagent.controller.LiveAgentAllController;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.Queue;

import tv.douyu.business.businessframework.welcomebanner.banners.HighNobleSharkWelcomeBanner;
import tv.douyu.business.businessframework.welcomebanner.banners.LowNobleSharkWelcomeBanner;
import tv.douyu.business.businessframework.welcomebanner.banners.NobleWelcomeBanner;
import tv.douyu.business.businessframework.welcomebanner.banners.SharkWelcomeBanner;
import tv.douyu.business.businessframework.welcomebanner.banners.SixWelcomeBanner;
import tv.douyu.business.businessframework.welcomebanner.banners.TopLevelWelcomeBanner;
import tv.douyu.business.businessframework.welcomebanner.banners.TribeWelcomeBanner;
import tv.douyu.business.fansdays3.views.Fans3WelcomeBanner;
import tv.douyu.business.loveheadline.LoveHeadlineWelcomeBanner;
import tv.douyu.business.starlight.StarLightWelcomeBanner;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.LPVipDialogEvent;
import tv.douyu.view.view.flashtextview.FlashTextFactory;

public class WelcomeBannerHelper extends LiveAgentAllController implements DYIMagicHandler {

	private ViewGroup container;
	private FlashTextFactory textFactory;
	private Activity activity;
	private DYMagicHandler magicHandler;

	/**
	 * FIFO of messages waiting for the container to empty. A message is removed as soon as a
	 * display pass takes it, even if it is then not shown.
	 */
	private Queue<RoomWelcomeMsgBean> pendingMessages;
    
	/**
	 * Order sets priority because findBanner returns the first match: a message that both
	 * NobleWelcomeBanner and SharkWelcomeBanner accept is shown with NobleWelcomeBanner.
	 */
	BaseWelcomeBanner[] banners = { new LoveHeadlineWelcomeBanner(), new StarLightWelcomeBanner(), new Fans3WelcomeBanner(),
            new TopLevelWelcomeBanner(),
            new HighNobleSharkWelcomeBanner(), new LowNobleSharkWelcomeBanner(),
            new NobleWelcomeBanner(), new SixWelcomeBanner(), new SharkWelcomeBanner(), new TribeWelcomeBanner()};

	public WelcomeBannerHelper(Activity activity, ViewGroup container) {
		super(activity);
		this.activity = activity;
		this.container = container;
		this.textFactory = new FlashTextFactory();
		this.pendingMessages = new LinkedList();
		this.magicHandler = DYMagicHandlerFactory.create(activity, this);
	}
	
    /**
     * Does nothing, so queued messages and any banner on screen carry over a room change.
     */
    @Override
    public void onRoomChange() {
    }
	
	public void enqueue(RoomWelcomeMsgBean msg) {
		pendingMessages.add(msg);

		scheduleDisplay();
	}

	private Runnable displayRunnable = new Runnable() {
		@Override
		public void run() {
			if (!pendingMessages.isEmpty() && container.getChildCount() <= 0) {
				final RoomWelcomeMsgBean model = pendingMessages.poll();
				final BaseWelcomeBanner processor = findBanner(model);

				// Only messages with a matching banner are shown
				if (processor != null) {
					// The landscape check applies only on the user side. A skipped message is
					// already polled, so it is dropped and a new pass is posted for the next one.
					if (isUserSide() && DYWindowUtils.isLandscape() && !processor.isAllowedInLandscape()) {
						// banner not allowed in landscape: skip it and try the next message
						scheduleDisplay();
					} else {
						// The user side always uses the full-screen style; elsewhere the style
						// follows the window state.
						boolean isFullScreen = isUserSide() || DYWindowUtils.isFullScreen();

						processor.createView(activity, container, model, textFactory, magicHandler, isFullScreen, new WelcomeBannerCallback() {
							@Override
							public void onBannerDismissed() {
								scheduleDisplay();
							}

							@Override
							public void onShowUserInfo(RoomWelcomeMsgBean bean) {
								sendUserInfoEvent(bean);
							}
						});
					}
				}
			}
		}
	};

	private BaseWelcomeBanner findBanner(RoomWelcomeMsgBean msg) {
		for (int i = 0; i < banners.length; i++) {
			if (banners[i].matches(msg)) {
				return banners[i];
			}
		}

		return null;
	}

	private void scheduleDisplay() {
		if (magicHandler != null) {
			magicHandler.post(displayRunnable);
		}
	}
	
	private void sendUserInfoEvent(RoomWelcomeMsgBean msg) {
        UserInfoBean userInfoBean = msg.getUserInfo();
        // A message without user info sends nothing.
        if (userInfoBean != null) {
            com.evmeto.live.common.beans.UserInfoBean liveUserInfoBean = new com.evmeto.live.common.beans.UserInfoBean();
            liveUserInfoBean.setUid(userInfoBean.getUid());
            String mLevel = "";
            // When the message's nickname equals the logged-in user's, the level icon comes from
            // AnthorLevelManager via getOl; otherwise it comes from RankInfoManager via
            // getUserLever.
            if (TextUtils.equals(UserInfoManger.getInstance().getNickname(), msg.getNickName())) {
                mLevel = AnthorLevelManager.getInstance().getIconUrl(msg.getOl());
            } else {
                mLevel = RankInfoManager.getInstance(activity).getLevelIconUrl(msg.getUserLever());
            }
            liveUserInfoBean.setChangeLevel(true);
            liveUserInfoBean.setLevel(mLevel);
            liveUserInfoBean.setName(msg.getNickName());
            liveUserInfoBean.setMedalIcon(userInfoBean.getPrivilegeGroup());
            liveUserInfoBean.setPageLevel(userInfoBean.getGiftType());
            liveUserInfoBean.setRankLevel(userInfoBean.getRankGroup());
            liveUserInfoBean.setNl(msg.getNl());
            liveUserInfoBean.setShowSuperIcon(userInfoBean.getShowSuperIcon());
            liveUserInfoBean.setFromType(1);
            liveUserInfoBean.setUserUrl(AvatarUrlManager.getAvatarUrl(userInfoBean.getIcon(), ""));
            // When the inherited mRoomType is 1 or 2, the bean goes to the player as an
            // LPVipDialogEvent; every other value posts an AllUserInfoEvent on EventBus.
            if (1 == mRoomType || 2 == mRoomType) {
                sendPlayerEvent(new LPVipDialogEvent(liveUserInfoBean, null));
            } else {
                EventBus.getDefault().post(new AllUserInfoEvent(liveUserInfoBean));
            }
        }
	}
}
