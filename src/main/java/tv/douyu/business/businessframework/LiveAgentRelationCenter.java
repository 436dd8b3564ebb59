/*
 * Per-context relay between the business modules and the live room. On construction it registers
 * itself with LPManagerPolymer as the context's IDYLiveProvider and starts the effect modules.
 * Room-side code installs listeners and interfaces through the setters, and the notify, jump and
 * getPlayerInfo calls forward to them, doing nothing or returning an empty string when none is
 * installed. setManagersEnabled switches several business managers on or off by looking them up in
 * the same registry.
 */
package tv.douyu.business.businessframework;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AllUserInfoEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.common.inferfaces.IDYLiveProvider;
import com.evmeto.live.liveagent.controller.LiveAgentAllController;
import com.evmeto.live.liveagent.core.LPManagerPolymer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import manager.NobleListBannerManager;

import tv.douyu.business.businessframework.activeeffect.ActiveEffectMsgDispatcher;
import tv.douyu.business.fansdays3.FansDays3Mgr;
import tv.douyu.business.foolprank.FoolPrankMgr;
import tv.douyu.business.livemodel.BroadcastModuleApi;
import tv.douyu.business.livemodel.IBusinessFollowStatusChangeListener;
import tv.douyu.business.livemodel.IBusinessPropGetViewListener;
import tv.douyu.business.livemodel.IJumpRoomInterface;
import tv.douyu.business.livemodel.ILiveRoomFollowStatusChangeListener;
import tv.douyu.business.livemodel.IMobilePlayerInterface;
import tv.douyu.business.maylove.MayLoveMgr;
import tv.douyu.debug.ShellCppMsgReceiver;
import tv.douyu.horn.HornBusinessMgr;
import tv.douyu.horn.HornContract;
import tv.douyu.liveplayer.event.LPVipDialogEvent;

public class LiveAgentRelationCenter extends LiveAgentAllController implements IDYLiveProvider {


    private ShellCppMsgReceiver shellCppMsgReceiver;
    /**
     * Created on first add; duplicates are kept, so a listener added twice is notified twice, in
     * add order.
     */
    private List<IBusinessFollowStatusChangeListener> followListeners;
    /**
     * This and the next three hold one value each: the setter replaces the previous value, and
     * null turns the matching forwarding call into a no-op.
     */
    private ILiveRoomFollowStatusChangeListener liveRoomFollowListener;
    private IBusinessPropGetViewListener propGetViewListener;
    private IJumpRoomInterface jumpRoomInterface;
    private IMobilePlayerInterface mobilePlayerInterface;

    @Override
    public void onRoomChange() {

    }

    public LiveAgentRelationCenter(Context context) {
        super(context);
        // Registration comes first, so the provider is already registered while the effect modules
        // are constructed.
        LPManagerPolymer.register(context, IDYLiveProvider.class, this);
        initEffectModules(context);
    }

    /** Registers this center again as its context's IDYLiveProvider (the live room's businesses find it there). */
    public void refresh() {
        LPManagerPolymer.register(getLiveContext(), IDYLiveProvider.class, this);
    }

    /**
     * This class keeps no reference to either module it creates.
     */
    public void initEffectModules(Context context) {
        new ActiveEffectMsgDispatcher(context);
        new NobleListBannerManager(context);
    }

    /**
     * Not run by the constructor; each call registers a new BroadcastModuleApi as the context's
     * IBroadcastModuleApi.
     */
    public void initBroadcastModule(Context context){
        LPManagerPolymer.register(context, IBroadcastModuleApi.class, new BroadcastModuleApi(context));
    }


    @Override
    public void onActivityDestroy() {
        getLiveContext();
        super.onActivityDestroy();
    }

    public void addFollowStatusListener(IBusinessFollowStatusChangeListener listener) {
        if(followListeners == null) {
            followListeners = new ArrayList<>();
        }
        followListeners.add(listener);
    }

    public void notifyFollowStatusChanged(final boolean isFollowed, int position) {
        // No-op until a listener has been added.
        if(followListeners != null) {
            for (IBusinessFollowStatusChangeListener listener : followListeners) {
                listener.onFollowStatusChanged(isFollowed, position);
            }
        }
    }

    /**
     * A business view's avatar was clicked: the user's card opens, through the player in the
     * user's live rooms (types 1 and 2), else through EventBus.
     */
    public void handleAvatarClick(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setUid(uid);
        if (1 == mRoomType || 2 == mRoomType) {
            sendPlayerEvent(new LPVipDialogEvent(userInfo, null));
        } else {
            EventBus.getDefault().post(new AllUserInfoEvent(userInfo));
        }
    }

    public void setFollowStatusChangeListener(ILiveRoomFollowStatusChangeListener LiveRoomFollowListener) {
        liveRoomFollowListener = LiveRoomFollowListener;
    }

    public void setPropGetViewListener(IBusinessPropGetViewListener propGetViewListener) {
        this.propGetViewListener = propGetViewListener;
    }

    public void notifyLiveRoomFollowChanged(boolean isFollowed, int result) {
        if(liveRoomFollowListener != null){
            liveRoomFollowListener.onFollowStatusChanged(isFollowed, result);
        }
    }

    public void notifyPropGetView() {
        if(propGetViewListener != null){
            propGetViewListener.onGetPropView();
        }
    }

    @Override
    public void jumpToRoom(String rid) {
        // Ignored when no interface is set or rid is empty; jumpToRoomWithFlag follows the same
        // rule.
        if(jumpRoomInterface != null && !TextUtils.isEmpty(rid)){
            jumpRoomInterface.jumpToRoom(rid);
        }
    }

    @Override
    public void jumpToRoomWithFlag(String rid, boolean isUpDownSwitch) {
        if(jumpRoomInterface != null && !TextUtils.isEmpty(rid)){
            jumpRoomInterface.jumpToRoomWithFlag(rid, isUpDownSwitch);
        }
    }

    public void setJumpRoomInterface(IJumpRoomInterface jumpListener){
        jumpRoomInterface = jumpListener;
    }


    /**
     * Each manager is looked up in the context's registry and skipped if absent, so managers not
     * created for this context are left alone.
     */
    public void setManagersEnabled(Context context, boolean enabled) {

        FansDays3Mgr fd3mgr = LPManagerPolymer.getManager(context, FansDays3Mgr.class);
        if (fd3mgr != null) {
            fd3mgr.setFansDaysEnabled(enabled);
        }

        FoolPrankMgr foolPrankMgr = LPManagerPolymer.getManager(context, FoolPrankMgr.class);
        if (foolPrankMgr != null) {
            foolPrankMgr.setFoolPrankEnabled(enabled);
        }

        // The horn manager is looked up under HornBusinessMgr but used through its HornPresenter
        // interface.
        HornContract.HornPresenter presenter = LPManagerPolymer.getManager(context, HornBusinessMgr.class);
        if (presenter != null) {
            presenter.setHornEnabled(enabled);
        }

        MayLoveMgr mayLoveMgr = LPManagerPolymer.getManager(context, MayLoveMgr.class);
        if (mayLoveMgr != null) {
            mayLoveMgr.setMayLoveEnabled(enabled);
        }
    }

    public void setMobilePlayerInterface(IMobilePlayerInterface mpInterface){
        mobilePlayerInterface = mpInterface;
    }

    @Override
    public String getPlayerInfo(String rid) {
        // Answers with the mobile player's gift URL for the room; an empty string when no player
        // interface is set or rid is empty.
        if(mobilePlayerInterface != null && !TextUtils.isEmpty(rid)){
            return mobilePlayerInterface.getGiftUrl(rid);
        }
        return "";
    }
}
