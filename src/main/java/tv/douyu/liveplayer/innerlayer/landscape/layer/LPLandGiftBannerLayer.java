/*
 * Passes layer events to a gift banner widget and turns banner taps into a user-card dialog event.
 * onCreate inflates the layout and binds the widget, so onRoomChange, which clears the widget,
 * must run after it. A bannerEnabled flag gates gift broadcast, welcome and announcement events:
 * while it is true they return early and never reach the widget. Every other event, including
 * player status events, is passed on whenever the widget exists. The two click callbacks build a
 * UserInfoBean from the tapped message and send it as an LPVipDialogEvent.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.LPRcvAnbcEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;

import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.liveplayer.event.LPGiftBroadcastEvent;
import tv.douyu.liveplayer.event.LPRcvWelcomeEvent;
import tv.douyu.liveplayer.event.LPVipDialogEvent;
import tv.douyu.liveplayer.widget.LPGiftBannerWidget;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * @description: 礼物banner层
 */
public class LPLandGiftBannerLayer extends DYRtmpAbsLayer implements LPGiftBannerWidget.OnClickBannerListener {

    private LPGiftBannerWidget giftBannerWidget;

    private boolean inflated;

    /**
     * Starts true, so the gated events are dropped until onConfigurationChanged sees landscape.
     * Player status 6401 or 6402 sets it back to true.
     */
    private boolean bannerEnabled = true;

    public LPLandGiftBannerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRoomChange() {
        giftBannerWidget.clear();
    }

    @Override
    public void onCreate() {
        inflateLayout();
    }

    @Override
    public void onActivityFinish() {
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.lp_layer_gift_banner, this);
        inflated = true;
        bindViews();
    }

    private void bindViews() {
        giftBannerWidget = ButterKnife.findById(this, R.id.gift_banner_widget);
        giftBannerWidget.setOnClickBannerListener(this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent abstractLayerEvent) {
        // Both status values set the flag to true, and the status event itself then falls through
        // to the widget below.
        if (abstractLayerEvent instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent playerStatusEvent = (DYPlayerStatusEvent) abstractLayerEvent;
            if (playerStatusEvent.status == 6401) {
                bannerEnabled = true;
            } else if (playerStatusEvent.status == 6402) {
                bannerEnabled = true;
            }
        } else if (abstractLayerEvent instanceof LPGiftBroadcastEvent
                || abstractLayerEvent instanceof LPRcvWelcomeEvent
                || abstractLayerEvent instanceof LPRcvAnbcEvent) {
            if (bannerEnabled) {
                return;
            }
        }
        // Null until onCreate binds the widget, so events that arrive earlier are dropped.
        if (giftBannerWidget != null) {
            giftBannerWidget.onEvent(abstractLayerEvent);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Landscape clears the flag so gated events get through. Any other orientation calls clear
        // on the widget but leaves the flag as it is, so it stays false until status 6401 or 6402
        // arrives.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bannerEnabled = false;
        } else {
            if (giftBannerWidget != null) {
                giftBannerWidget.clear();
            }
        }
    }

    @Override
    public void onClickGiftBanner(GiftBroadcastBean giftBroadcastBean) {
        //等级判断
        String result = RankInfoManager.getInstance(getContext()).getLevelIconUrl(giftBroadcastBean.getLever());
        // Only senders whose level maps to a non-empty icon URL open the card; otherwise the tap
        // is ignored.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String userName = giftBroadcastBean.getSrc_ncnm();
        String rankLevel = giftBroadcastBean.getRg();
        String pageLevel = giftBroadcastBean.getPg();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(giftBroadcastBean.getSid());
        userInfoBean.setLevel(giftBroadcastBean.getLever());
        userInfoBean.setName(userName);
        userInfoBean.setMedalIcon(giftBroadcastBean.getGt());
        userInfoBean.setPageLevel(pageLevel);
        userInfoBean.setRankLevel(rankLevel);
        // fromType is 3 for gift banners, while welcome banners below use 1.
        userInfoBean.setFromType(3);
        userInfoBean.setNl(giftBroadcastBean.getNl());
        // Only the exact string "1" gives true; any other value, including null, gives false.
        userInfoBean.setChangeLevel("1".equals(giftBroadcastBean.getSahf()));
        userInfoBean.setCt(giftBroadcastBean.getCt());
        userInfoBean.setUserUrl(AvatarUrlManager.getAvatarUrl(giftBroadcastBean.getIc(), ""));
        LPVipDialogEvent vipDialogEvent = new LPVipDialogEvent(userInfoBean, null);
        sendPlayerEvent(vipDialogEvent);

    }

    @Override
    public void onClickWelcomeBanner(RoomWelcomeMsgBean roomWelcomeMsgBean) {
        com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfo = roomWelcomeMsgBean.getUserInfo();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(userInfo.getUid());
        userInfoBean.setRankLevel(userInfo.getRankGroup());

        // 需要判断主播或者等级
        String rankTitle = userInfoBean.isRankLevelFive()
                ? AnthorLevelManager.getInstance().getIconUrl(roomWelcomeMsgBean.getOl())
                : RankInfoManager.getInstance(getContext()).getLevelIconUrl(roomWelcomeMsgBean.getUserLever()) ;
        // This value is replaced below by the user info's own isChangeLevel result, which is the
        // one sent.
        userInfoBean.setChangeLevel(true);
        userInfoBean.setLevel(rankTitle);
        userInfoBean.setName(roomWelcomeMsgBean.getNickName());
        userInfoBean.setMedalIcon(userInfo.getPrivilegeGroup());
        userInfoBean.setPageLevel(userInfo.getGiftType());
        userInfoBean.setNl(roomWelcomeMsgBean.getNl());
        userInfoBean.setChangeLevel(userInfo.isChangeLevel());
        userInfoBean.setFromType(1);
        userInfoBean.setUserUrl(AvatarUrlManager.getAvatarUrl(userInfo.getIcon(), ""));
        LPVipDialogEvent vipDialogEvent = new LPVipDialogEvent(userInfoBean, null);
        sendPlayerEvent(vipDialogEvent);
    }

}
