package tv.douyu.business.yearaward.hegemony;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.controller.LiveAgentAllController;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import tv.douyu.business.yearaward.hegemony.event.abslayer.EventHurnk;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventNovday;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventNovrk;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventPkrnk;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventPktwo;

/**
 * The hegemony (year-award PK) activity of a room. The room's ranking and PK messages mark the
 * competition as running, which makes contribution gifts count for it (isInCompetition); the
 * manager keeps where its views go (the actions area, the gift panel) and the anchor's nickname
 * per room for the PK result.
 */
public class HegemonyMgr extends LiveAgentAllController {

    private static boolean inCompetition;

    private static final HashMap<String, String> authorNicknames = new HashMap<>();

    private WeakReference<View> actionsRef;
    private WeakReference<ViewGroup> giftPanelRef;
    private boolean userSide = true;
    private boolean landscape;
    private boolean mobile;
    private boolean fromUser;

    public HegemonyMgr(Context context) {
        super(context);
    }

    /** True once a ranking or PK message of the competition has come in this room. */
    public static boolean isInCompetition() {
        return inCompetition;
    }

    /** The anchor nickname recorded for this room by init, or "". */
    public static String getAuthorNickname(String roomId) {
        String nickname = authorNicknames.get(roomId);
        return nickname == null ? "" : nickname;
    }

    /** Binds the activity's actions area and records the current anchor's nickname. */
    public void init(Context context, View actionsView, boolean isUser, boolean isLandscape) {
        actionsRef = new WeakReference<>(actionsView);
        userSide = isUser;
        landscape = isLandscape;
        String roomId = getCurrRoomId();
        if (!TextUtils.isEmpty(roomId)) {
            authorNicknames.put(roomId, getCurrRoomNickName());
        }
    }

    public void setIsLandScape(boolean isLandscape, ViewGroup giftPanel) {
        landscape = isLandscape;
        if (giftPanel != null) {
            giftPanelRef = new WeakReference<>(giftPanel);
        }
    }

    public void setMobile(boolean isMobile) {
        mobile = isMobile;
    }

    public void setIsFromUser() {
        fromUser = true;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isMobile() {
        return mobile;
    }

    public View getActionsView() {
        return actionsRef == null ? null : actionsRef.get();
    }

    public ViewGroup getGiftPanel() {
        return giftPanelRef == null ? null : giftPanelRef.get();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof EventPkrnk || event instanceof EventPktwo || event instanceof EventHurnk
                || event instanceof EventNovrk || event instanceof EventNovday) {
            inCompetition = true;
        }
    }

    @Override
    public void onRoomChange() {
        inCompetition = false;
    }
}
