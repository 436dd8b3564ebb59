/*
 * Hosts the gift banner widget and forwards player events to it, dropping gift, welcome and anbc
 * events while banners are suppressed. The layout is inflated in onCreate, so the widget exists
 * before events arrive. Two player status values turn suppression on, and only a configuration
 * change to portrait turns it off; any other orientation clears the widget instead. A click on a
 * gift or welcome banner builds a UserInfoBean from the banner data and sends it to the player in
 * an LPVipDialogEvent.
 */
package tv.douyu.liveplayer.outlayer;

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
 * 礼物横幅
 */

public class LPGiftBannerLayer extends DYRtmpAbsLayer implements LPGiftBannerWidget.OnClickBannerListener {

    private LPGiftBannerWidget giftBannerWidget;

    private boolean layoutInflated;

    /**
     * Set by player status events and cleared only in onConfigurationChanged.
     */
    private boolean suppressBroadcasts;//为 true 时禁止横幅

    public LPGiftBannerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        inflateLayout();
    }

    @Override
    public void onRoomChange() {
        // Relies on onCreate having run, because giftBannerWidget is assigned in bindBannerWidget.
        giftBannerWidget.clear();
    }

    @Override
    public void onActivityFinish() {
    }

    @Override
    public void onRoomConnect() {

    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.lp_layer_gift_banner, this);
        layoutInflated = true;

        bindBannerWidget();
    }

    private void bindBannerWidget() {
        giftBannerWidget = ButterKnife.findById(this, R.id.gift_banner_widget);
        giftBannerWidget.setOnClickBannerListener(this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Status events are still forwarded to the widget after the flag is updated; only the
        // three broadcast types return early.
        if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent statusEvent = (DYPlayerStatusEvent) event;
            // 这两种播放状态下禁止横幅
            if (statusEvent.status == 6401) {
                suppressBroadcasts = true;
            } else if (statusEvent.status == 6402) {
                suppressBroadcasts = true;
            }
        } else if (event instanceof LPGiftBroadcastEvent
                || event instanceof LPRcvWelcomeEvent
                || event instanceof LPRcvAnbcEvent) {
            if (suppressBroadcasts) {//抑制礼物横幅显示临时变量
                return;
            }
        }

        // Every event that does not return early reaches the widget, including types not checked
        // above.
        if (giftBannerWidget != null) {
            giftBannerWidget.onEvent(event);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait re-enables banners. Landscape leaves the suppression flag unchanged and clears
        // the widget.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            suppressBroadcasts = false;
        } else {
            if (giftBannerWidget != null) {
                giftBannerWidget.clear();
            }
        }
    }

    /**
     * 点击  礼物横幅
     *
     * @param giftBroadcast
     */
    @Override
    public void onClickGiftBanner(GiftBroadcastBean giftBroadcast) {
        //防止vip级别为0
        String lew = RankInfoManager.getInstance(getContext()).getLevelIconUrl(giftBroadcast.getLever());
        // The dialog opens only when the rank manager returns an icon URL for the sender's level;
        // an empty URL means the click is ignored.
        if (!TextUtils.isEmpty(lew)) {
            String ncName = giftBroadcast.getSrc_ncnm();
            String rg = giftBroadcast.getRg();
            String pg = giftBroadcast.getPg();
            //用户消息
            UserInfoBean user = new UserInfoBean();
            user.setUid(giftBroadcast.getSid());
            user.setLevel(giftBroadcast.getLever());
            user.setName(ncName);
            user.setMedalIcon(giftBroadcast.getGt());//勋章
            user.setPageLevel(pg);
            user.setRankLevel(rg);
            // Gift clicks mark the user with from-type 3, and welcome clicks use 1.
            user.setFromType(3);
            user.setNl(giftBroadcast.getNl());
            user.setShowSuperIcon(giftBroadcast.getSahf());
            user.setCt(giftBroadcast.getCt());
            user.setUserUrl(AvatarUrlManager.getAvatarUrl(giftBroadcast.getIc(), ""));
            sendPlayerEvent(new LPVipDialogEvent(user, null));
        }
    }

    /**
     * 点击   欢迎横幅
     *
     * @param welcomeMsg
     */
    @Override
    public void onClickWelcomeBanner(RoomWelcomeMsgBean welcomeMsg) {
        // Unlike the gift path, there is no empty check here, so a welcome banner click always
        // sends the dialog event.
        com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfoBean = welcomeMsg.getUserInfo();
        //用户消息
        UserInfoBean user = new UserInfoBean();
        user.setUid(userInfoBean.getUid());

        //按用户身份选择主播等级或用户等级的图标
        String lvl = user.isAnchor() ? AnthorLevelManager.getInstance().getIconUrl(welcomeMsg.getOl()) : RankInfoManager
                .getInstance(getContext()).getLevelIconUrl(welcomeMsg.getUserLever());

        user.setChangeLevel(true);
        user.setLevel(lvl);
        user.setName(welcomeMsg.getNickName());
        user.setMedalIcon(userInfoBean.getPrivilegeGroup());
        user.setPageLevel(userInfoBean.getGiftType());
        user.setRankLevel(userInfoBean.getRankGroup());
        user.setNl(welcomeMsg.getNl());
        user.setShowSuperIcon(userInfoBean.getSuperIconFlag());
        user.setFromType(1);
        user.setUserUrl(AvatarUrlManager.getAvatarUrl(userInfoBean.getIcon(), ""));
        sendPlayerEvent(new LPVipDialogEvent(user, null));
    }

}
