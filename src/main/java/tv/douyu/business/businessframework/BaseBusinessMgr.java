/*
 * Hosts one instance of each listed business manager per context and places their views into the
 * room's father views. getInstance builds the instance, constructs the managers reflectively and
 * runs their onMgrInit. initRoom records the room type and fathers, then posts attachMgrViews for
 * every manager; a manager that needs its views later uses requestViewInit, which goes through
 * buildInitParam. Each manager's view sits in its own FrameLayout wrapper inside the father, and
 * refreshVisibility shows at most one wrapper per father, picking the earliest valid manager in
 * managerClasses order.
 */
package tv.douyu.business.businessframework;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYHandler;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import tv.douyu.business.businessframework.utils.CurrRoomUtils;
import tv.douyu.business.fansdays3.FansDays3Mgr;
import tv.douyu.business.foolprank.FoolPrankMgr;
import tv.douyu.business.lovefight.LoveFightPendentManager;
import tv.douyu.business.loveheadline.LoveHeadlineMgr;
import tv.douyu.business.maylove.MayLoveMgr;
import tv.douyu.business.starlight.StarLightMgr;
import tv.douyu.business.yearaward.ReceivePropManager;
import tv.douyu.exception.DYNewDebugException;

public class BaseBusinessMgr {


    /**
     * Order is priority: refreshVisibility scans forward and shows the first valid manager per
     * father, so MayLoveMgr outranks the rest. Construction runs forward; onMgrInit,
     * setGiftPanelTop and initRoom attachment run in reverse. Each entry needs a public Context
     * constructor and must extend SubBusinessMgr.
     */
    static Class[] managerClasses = {
            MayLoveMgr.class,
            LoveFightPendentManager.class,
            LoveHeadlineMgr.class,
            FoolPrankMgr.class,
            FansDays3Mgr.class,
            StarLightMgr.class,
    };

    /**
     * Room type codes carried by InitParam; CODE_NONE means none has been set, which
     * buildInitParam treats as not ready.
     */
    public static final int CODE_NONE = -1;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;

    /**
     * Room type of the latest attachMgrViews call, read by SubBusinessMgr's room checks.
     */
    int roomType = CODE_NONE;


    /**
     * Keyed by each class's hashCode(); a manager whose construction threw has no entry.
     */
    SparseArray<SubBusinessMgr> subMgrs = new SparseArray<>(managerClasses.length);

    ArrayList<BaseViewType> viewTypes = new ArrayList<>(BaseViewType.VIEW_TYPES.length);

    /**
     * Every father handed to initRoom, by view type, with later calls overwriting the same type;
     * buildInitParam reads it for late attachment.
     */
    ArrayMap<String, ViewGroup> fatherViews = new ArrayMap<>();

    /**
     * Stored before the posted attachment runs, so buildInitParam can use it at once.
     */
    private int pendingRoomType = CODE_NONE;


    public BaseBusinessMgr(Context context) {
        for (String viewType : BaseViewType.VIEW_TYPES) {
            viewTypes.add(new BaseViewType(viewType));
        }
        if (MasterLog.isDebug() && new HashSet<>(viewTypes).size() != BaseViewType.VIEW_TYPES.length)
            DYNewDebugException.toast(new RuntimeException("BaseViewType.viewTypes中的值有重复!!"));
        handler = new DYHandler();
    }

    /**
     * Failures from one manager, including a missing entry, are logged and the loop goes on.
     */
    public void setGiftPanelTop2(final ViewGroup topContainer) {
        for (int i = managerClasses.length - 1; i >= 0; i--) {
            try {
                subMgrs.get(managerClasses[i].hashCode()).setGiftPanelTop(topContainer);
            } catch (Exception e) {
                MasterLog.error(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * For every view type present in param, the father in param is swapped for this manager's
     * wrapper, the manager builds its view against that wrapper, and the wrapper joins the father
     * only when a view came back. With no view, the wrapper and its map entry are dropped so
     * refreshVisibility cannot show an empty slot. Because param is changed here, each manager
     * needs its own param.
     */
    protected final void attachMgrViews(SubBusinessMgr mgr, InitParam param) {
        mgr.setParam(param);
        roomType = param.roomType;
        String viewGroupName;
        for (BaseViewType vt : viewTypes) {
            if (vt.getViewGroup(param) != null) {
                viewGroupName = vt.typeName;
                ViewGroup oriFather = vt.getViewGroup(param);
                if (MasterLog.isDebug())
                    MasterLog.debug("  " + viewGroupName + " oriFather:" + oriFather.hashCode() + " " + mgr);
                @NonNull HashMap<Class, WeakReference<ViewGroup>> msgMap = getOrCreateTypeMap(vt.wrapperMaps, oriFather);
                @NonNull WeakReference<ViewGroup> wrapperRef = getOrCreateWrapper(mgr.getClass(), msgMap, oriFather);
                ViewGroup newWrapper = wrapperRef.get();
                // From here vt.getViewGroup(param) returns the wrapper, so createView passes the
                // wrapper as father and checkNotSelfView compares against it.
                vt.setViewGroup(param, newWrapper);
                View childView = vt.createView(mgr, param);
                if (childView != null) {
                    checkNotSelfView(childView, vt.getViewGroup(param));
                    // A reused wrapper may already be in the father, and adding a view that has a
                    // parent throws, so only an unparented wrapper is added.
                    if (newWrapper.getParent() == null)
                        oriFather.addView(newWrapper);
                    if (MasterLog.isDebug())
                        MasterLog.debug("  " + viewGroupName + " wrapper:" + wrapperRef.get().hashCode() + " " + mgr);
                } else {
                    msgMap.remove(mgr.getClass());
                    oriFather.removeView(newWrapper);
                    if (MasterLog.isDebug())
                        MasterLog.debug("  " + viewGroupName + " View==null; wrapper:" + wrapperRef.get().hashCode() + " " + mgr);
                }
            }
        }

    }

    @NonNull
    private WeakReference<ViewGroup> getOrCreateWrapper(Class<? extends SubBusinessMgr> cls, @NonNull HashMap<Class, WeakReference<ViewGroup>> msgMap, @NonNull ViewGroup oriFather) {
        // Reuses the stored wrapper unless none exists or its weak reference was cleared; then a
        // fresh hidden wrapper replaces the entry. Example: a second initRoom with the same father
        // finds the first call's wrapper, still parented, and reuses it.
        WeakReference<ViewGroup> fatherOrPWrapperRf = msgMap.get(cls);
        if (fatherOrPWrapperRf == null || fatherOrPWrapperRf.get() == null) {
            fatherOrPWrapperRf = new WeakReference<>(createWrapper(oriFather));
            msgMap.put(cls, fatherOrPWrapperRf);
        }
        return fatherOrPWrapperRf;
    }

    @NonNull
    private HashMap<Class, WeakReference<ViewGroup>> getOrCreateTypeMap(SparseArray<HashMap<Class, WeakReference<ViewGroup>>> wrapperMap, @NonNull ViewGroup oriFather) {
        // Keyed by the father's hashCode(), so the same father maps to the same class-to-wrapper
        // table across calls.
        HashMap<Class, WeakReference<ViewGroup>> msgMap = wrapperMap.get(oriFather.hashCode());
        if (msgMap == null) {
            msgMap = new HashMap<>();
            MasterLog.debug("put oriFather:" + oriFather.hashCode());
            wrapperMap.put(oriFather.hashCode(), msgMap);
        }
        return msgMap;
    }

    private ViewGroup createWrapper(ViewGroup oriFather) {
        FrameLayout wrapper = new FrameLayout(oriFather.getContext());
        // Starts hidden; only refreshVisibility makes a wrapper visible.
        wrapper.setVisibility(View.GONE);
        return wrapper;
    }

    private final void checkNotSelfView(View childView, View oriFather) {
        if (childView == oriFather)
            DYNewDebugException.printException(new RuntimeException("错误!! getXXXView()没有返回view本身, 而是返回了父View (param.getXXXFatherView())!!"));
    }


    /**
     * One instance per context, held by LPManagerPolymer; on the first call the managers are built
     * and initialised before registration. A null context is reported but the call continues.
     */
    public static BaseBusinessMgr getInstance(Context context) {
        if (context == null)
            DYNewDebugException.printException(new NullPointerException());
        ReceivePropManager.checkReceivePropManager(context);
        BaseBusinessMgr baseBusinessMgr = LPManagerPolymer.getManager(context, BaseBusinessMgr.class);
        if (baseBusinessMgr == null) {
            baseBusinessMgr = new BaseBusinessMgr(context);
            baseBusinessMgr.initSubMgrs(context);
            LPManagerPolymer.register(context, baseBusinessMgr);
        }
        return baseBusinessMgr;
    }


    private void initSubMgrs(Context context) {
        for (int i = 0; i < managerClasses.length; i++) {
            try {
                Constructor constructor = managerClasses[i].getConstructor(Context.class);
                final SubBusinessMgr mgr = (SubBusinessMgr) constructor.newInstance(context);
                mgr.setBaseMgr(this);
                subMgrs.put(managerClasses[i].hashCode(), mgr);
            } catch (Exception e) {
                DYNewDebugException.printException(e);
            }
        }

        // onMgrInit runs only after pass one has constructed and linked every manager. A manager
        // missing from pass one yields null here; the exception is reported and the loop goes on.
        for (int i = managerClasses.length - 1; i >= 0; i--) {
            try {
                final SubBusinessMgr mgr = subMgrs.get(managerClasses[i].hashCode());
                mgr.onMgrInit(context);
            } catch (Exception e) {
                DYNewDebugException.printException(e);
            }
        }
    }

    final DYHandler handler;

    /**
     * Each manager gets param.copy() because attachMgrViews replaces the fathers in its param with
     * that manager's wrappers; sharing one param would hand the next manager the previous one's
     * wrapper as father. An exception in the posted work is toasted and ends that pass.
     */
    public void initRoom(final InitParam param) {
        CurrRoomUtils.init(param);



        pendingRoomType = param.getRoomType();
        fatherViews.putAll(param.getViewGroups());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MasterLog.isDebug())
                        MasterLog.debug("initMgrsView", param.toString());
                    for (int i = managerClasses.length - 1; i >= 0; i--)
                        if (subMgrs.get(managerClasses[i].hashCode()) != null)
                            attachMgrViews(subMgrs.get(managerClasses[i].hashCode()), param.copy());
                    // All wrappers start GONE; this pass decides which one per father becomes
                    // visible.
                    refreshVisibility();
                } catch (Exception e) {
                    DYNewDebugException.toast(e);
                }
            }
        });
    }

    void refreshVisibility() {
        for (BaseViewType viewType : viewTypes) {
            if (MasterLog.isDebug())
                MasterLog.debug("CHECK VISIBLE " + viewType.typeName + "_View:");
            updateWrapperVisibility(viewType.wrapperMaps);
        }
    }

    // Per father view, only the wrapper of the first valid manager is shown; all others are hidden.
    private void updateWrapperVisibility(SparseArray<HashMap<Class, WeakReference<ViewGroup>>> wrapperMaps) {
        for (int i = 0, tSize = wrapperMaps.size(); i < tSize; i++) {
            boolean hasViewShowing = false;
            final HashMap<Class, WeakReference<ViewGroup>> subMsgMaps = wrapperMaps.valueAt(i);
            for (int j = 0, mSize = managerClasses.length; j < mSize; j++) {
                // Managers with no wrapper at this father, or whose wrapper was collected, are
                // skipped and do not affect hasViewShowing.
                WeakReference<ViewGroup> groupWf = subMsgMaps.get(managerClasses[j]);
                if (groupWf != null) {
                    ViewGroup wrapper = groupWf.get();
                    if (wrapper != null) {
                        boolean isValid = subMgrs.get(managerClasses[j].hashCode()).isValid();
                        // Example: with MayLoveMgr invalid and LoveFightPendentManager and
                        // LoveHeadlineMgr both valid at one father, index 1 is shown and index 2
                        // hidden.
                        boolean trueDo = !hasViewShowing && isValid;

                        if (trueDo) {
                            wrapper.setVisibility(View.VISIBLE);
                            hasViewShowing = true;
                            if (MasterLog.isDebug()) {
                                View child = wrapper.getChildAt(0);
                                MasterLog.debug(j + " VISIBLE: wrapper:" + wrapper.hashCode() + " | child VISIBLE?" + (child == null ? "null" : child.hashCode()) + ":" + (child == null ? "null" : child.getVisibility() == View.VISIBLE) + " |" + subMgrs.get(managerClasses[j].hashCode()));
                            }
                        } else {
                            wrapper.setVisibility(View.GONE);
                            if (MasterLog.isDebug()) {
                                View child = wrapper.getChildAt(0);
                                MasterLog.debug(j + " GONE: wrapper:" + wrapper.hashCode() + " | child VISIBLE?" + (child == null ? "null" : child.hashCode()) + ":" + (child == null ? "null" : child.getVisibility() == View.VISIBLE) + " |" + subMgrs.get(managerClasses[j].hashCode()));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null until initRoom has set a room type and a father for this type; example: with a
     * BIG father only, a request for LONG gets null.
     */
    public InitParam buildInitParam(Context context, String viewType) {

        return pendingRoomType!=CODE_NONE&&fatherViews.get(viewType)!=null?new InitParam()
                .setContext(context)
                .setRoomType(pendingRoomType)
                .putViewGroup(viewType, fatherViews.get(viewType))
                :null;
    }
}
