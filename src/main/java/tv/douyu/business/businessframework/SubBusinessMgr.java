/*
 * Base class for each business manager BaseBusinessMgr creates reflectively. Subclasses supply
 * views by overriding setupCustomView or the per-size setup methods, claim their display slot
 * through isValid, and can do setup in onMgrInit once all managers exist. setupView records the
 * group it was given per view type so isTypeViewGroupShowing can tell whether this manager won its
 * slot. requestViewInit and checkForVisible let a manager attach views and refresh visibility
 * after the room was set up.
 */
package tv.douyu.business.businessframework;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import tv.douyu.business.businessframework.utils.CurrRoomUtils;

public class SubBusinessMgr extends FFAllMsgEventController {
    /**
     * Set by BaseBusinessMgr.initSubMgrs right after construction; null before that.
     */
    BaseBusinessMgr baseMgr;

    private int currRoomType = BaseBusinessMgr.CODE_NONE;


    /**
     * View type to a weak reference of the group passed to setupView, which under attachMgrViews
     * is this manager's wrapper.
     */
    HashMap<String, WeakReference<ViewGroup>> typeGroupMap = new HashMap<>();

    public SubBusinessMgr(@Nullable Context context) {
        super(context);
    }

    void setBaseMgr(BaseBusinessMgr baseBusinessMgr) {
        baseMgr = baseBusinessMgr;
    }

    @Override
    public void onRoomChange() {
    }

    protected void onMgrInit(final Context context) {
    }

    void setParam(InitParam param) {
        currRoomType = param.roomType;
    }

    @Nullable
    @Deprecated
    protected View setupBigView(Context context, ViewGroup father, InitParam param) {
        return null;
    }

    @Nullable
    @Deprecated
    protected View setupSmallView(Context context, ViewGroup father, InitParam param) {
        return null;
    }

    @Nullable
    @Deprecated
    protected View setupLongView(Context context, ViewGroup father, InitParam param) {
        return null;
    }

    @Nullable
    protected View setupCustomView(Context context, ViewGroup father, InitParam param) {
        return null;
    }
    /**
     * setupCustomView wins; only when it returns null does the view type choose a size-specific
     * method, and an unknown type gets just the custom view. The group is recorded even when no
     * view results.
     */
    View setupView(Context context, ViewGroup father, InitParam param) {
        if (MasterLog.isDebug())
            MasterLog.debug(BaseBusinessMgr.class.getSimpleName(), "setupView " + param.getViewType() + "_View:");

        View view = setupCustomView(context, father, param);
        switch (param.getViewType()) {
            case BaseViewType.VIEW_TYPE_BIG:
                if (view == null) {
                    view = setupBigView(context, father, param);
                }
                break;
            case BaseViewType.VIEW_TYPE_SMALL:
                if (view == null) {
                    view = setupSmallView(context, father, param);
                }
                break;
            case BaseViewType.VIEW_TYPE_LONG:
                if (view == null) {
                    view = setupLongView(context, father, param);
                }
                break;
        }
        typeGroupMap.put(param.getViewType(), new WeakReference<>(father));
        return view;
    }

    /**
     * True only while the recorded group still exists and is VISIBLE; for a wrapper, that means
     * refreshVisibility picked this manager for that father.
     */
    public boolean isTypeViewGroupShowing(String type) {
        boolean shown = false;
        final WeakReference<ViewGroup> groupRef = typeGroupMap.get(type);
        if (groupRef != null) {
            final ViewGroup vg = groupRef.get();
            if (MasterLog.isDebug())
                MasterLog.debug(BaseBusinessMgr.class.getSimpleName(), vg == null ? "vg==null" : "vg:" + vg.hashCode() + " Showing:" + (vg.getVisibility() == View.VISIBLE));
            shown = vg != null && vg.getVisibility() == View.VISIBLE;
        }
        return shown;
    }

    /**
     * Default false, so a manager that does not override this never has its wrapper shown.
     */
    public boolean isValid() {
        return false;
    }


    /**
     * This and the next three checks classify baseMgr.roomType, the room type of the latest
     * attach, through CurrRoomUtils; they need baseMgr set.
     */
    protected boolean isLandScape() {
        return CurrRoomUtils.isLiveType(baseMgr.roomType);
    }

    protected boolean isMobile() {
        return CurrRoomUtils.isPlaybackType(baseMgr.roomType);
    }

    @Override
    protected boolean isUserSide() {
        return CurrRoomUtils.isUserRoomType(baseMgr.roomType);
    }

    protected boolean isUserNormal() {
        return CurrRoomUtils.isOwnRoomType(baseMgr.roomType);
    }

    protected boolean isActivityAlive() {
        return getLiveActivity() != null && !getLiveActivity().isFinishing() && !getLiveActivity().isDestroyed();
    }

    public void setGiftPanelTop(final ViewGroup topContainer) {


    }

    /**
     * Runs refreshVisibility later on the base manager's handler rather than directly; does
     * nothing before baseMgr is set.
     */
    public final void checkForVisible() {
        if (baseMgr != null) {
            baseMgr.handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            baseMgr.refreshVisibility();
                        }
                    });
        }
    }

    /**
     * For a view needed after initRoom: uses the stored room type and father for viewType,
     * attaches this manager's views, then queues a visibility refresh. Returns quietly when there
     * is no live context or initRoom has not supplied that type.
     */
    public final void requestViewInit(String viewType) {
        if (getLiveContext() == null) {
            if (MasterLog.isDebug())
                MasterLog.info(BaseBusinessMgr.class.getSimpleName(), "getLiveContext==null");
            return;
        }
        InitParam param = baseMgr.buildInitParam(getLiveContext(), viewType);
        if (param != null) {
            baseMgr.attachMgrViews(this, param);
            checkForVisible();
        } else {
            if (MasterLog.isDebug()) {
                MasterLog.info(BaseBusinessMgr.class.getSimpleName(), viewType + " not ready!");
            }
        }
    }

}
