/*
 * Plays gift and noble-open effects from layer events in one GiftEffectView. The view is created
 * on first use and removed on a room change or when shielding turns on. isShielded reads the
 * setting on each event, so a change applies to the next effect. blockedUids is filled by
 * BlockUserEvent and checked only for broadcasts. giftDataMap is replaced by data-change events
 * and read through getGift.
 */
package tv.douyu.liveplayer.outlayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dy.live.widgets.gift.GiftEffectView;
import com.evmeto.lib.xdanmuku.bean.BlockUserBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.LPRcvAnbcEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import event.BlockUserEvent;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.LPGiftBroadcastEvent;
import tv.douyu.liveplayer.event.LPGiftDataChangedEvent;
import tv.douyu.liveplayer.event.LPShieldGiftEvent;
import tv.douyu.liveplayer.event.LocalGiftEffectEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * Big-gift and noble-open effects over the live player: gift broadcasts (and the user's own gift,
 * LocalGiftEffectEvent) play their effect in a GiftEffectView, noble-open broadcasts (anbc) play
 * the noble's entrance effect. Gifts of users the viewer has blocked are skipped, and nothing plays
 * while the "shield all effects" setting is on.
 */
public class LPGiftEffectLayer extends DYRtmpAbsLayer {
    /**
     * Null until the first effect plays. getEffectView creates it again after it has been removed.
     */
    private GiftEffectView effectView;
    private final Set<String> blockedUids = new HashSet<>();
    /**
     * The map is replaced whole, never merged. A null map becomes an empty one, so getGift never
     * dereferences null.
     */
    private Map<String, GiftBean> giftDataMap = new HashMap<>();

    public LPGiftEffectLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
    }

    private GiftEffectView getEffectView() {
        if (effectView == null) {
            effectView = new GiftEffectView(getContext());
            // The effect view fills the whole layer.
            addView(effectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return effectView;
    }

    private boolean isShielded() {
        return Config.getInstance(SoraApplication.getInstance()).getShieldEffect().isShieldAll();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPGiftBroadcastEvent) {
            GiftBroadcastBean bean = ((LPGiftBroadcastEvent) event).getBroadcast();
            // Only broadcasts are checked against blocked users. The local effect below is the
            // viewer's own gift.
            if (bean != null && !isShielded() && !blockedUids.contains(bean.getUid())) {
                getEffectView().showGiftEffect(bean);
            }
        } else if (event instanceof LocalGiftEffectEvent) {
            String giftId = ((LocalGiftEffectEvent) event).getGiftId();
            if (!TextUtils.isEmpty(giftId) && !isShielded()) {
                // The bean is built from the gift id and the current uid as sid, so the view plays
                // the same effect as it would for a broadcast.
                GiftBroadcastBean bean = new GiftBroadcastBean();
                bean.setGfid(giftId);
                bean.setSid(UserInfoManger.getInstance().getUid());
                getEffectView().showGiftEffect(bean);
            }
        } else if (event instanceof LPRcvAnbcEvent) {
            if (!isShielded()) {
                getEffectView().ShowAnbcBean(((LPRcvAnbcEvent) event).getAnbcBean());
            }
        } else if (event instanceof BlockUserEvent) {
            BlockUserBean blockUser = ((BlockUserEvent) event).getBlockUserBean();
            if (blockUser != null && !TextUtils.isEmpty(blockUser.getUid())) {
                blockedUids.add(blockUser.getUid());
            }
        } else if (event instanceof LPGiftDataChangedEvent) {
            Map<String, GiftBean> map = ((LPGiftDataChangedEvent) event).getGiftDataMap();
            giftDataMap = map != null ? map : new HashMap<String, GiftBean>();
        } else if (event instanceof LPShieldGiftEvent) {
            // Only turning shielding on removes the view. When shielding is off there is nothing
            // to undo, and the next effect creates the view again.
            if (isShielded() && effectView != null) {
                removeView(effectView);
                effectView = null;
            }
        }
    }

    public GiftBean getGift(String giftId) {
        return giftDataMap.get(giftId);
    }

    public boolean isBlocked(String uid) {
        return blockedUids.contains(uid);
    }

    @Override
    public void onRoomChange() {
        // Blocks last only for the current room. giftDataMap is not cleared here.
        blockedUids.clear();
        if (effectView != null) {
            removeView(effectView);
            effectView = null;
        }
    }
}
