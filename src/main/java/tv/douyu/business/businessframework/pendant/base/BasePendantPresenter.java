/*
 * Manages one pendant view per presenter and drives whether it shows from danmaku data. obtainView
 * finds or creates the view by id inside a parent, hands state over from any previous view, then
 * calls refreshPendant, which picks show, before-compete or hide from the subclass hooks and the
 * model. Events go from onEvent through isEventValid to dispatchEvent, which feeds the model,
 * refreshes on the main thread and notifies data listeners. One main-looper handler is shared by
 * the posted refreshes and the keyed countdown helpers, and room change or activity finish clears
 * it. setModel must be called before events or refreshes reach the model.
 */
package tv.douyu.business.businessframework.pendant.base;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.controller.LiveMvpPresenter;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.douyu.business.businessframework.pendant.OnPendantCloseListener;
import tv.douyu.business.businessframework.pendant.OnReceiveDataListener;
import tv.douyu.business.businessframework.pendant.OnRefreshPendantListener;
import tv.douyu.business.businessframework.pendant.TimeCountdownHelper;
import tv.douyu.exception.DYNewDebugException;

/**
 * 主要作用：
 * <b>1.对该Presenter绑定的View的创建的统一管理
 * <br/>2.通过监听弹幕等数据接口驱动View逻辑</b>
 */
public abstract class BasePendantPresenter<V extends IPendantView, M extends BaseModel> extends LiveMvpPresenter<V> implements OnPendantCloseListener {
    /**
     * Used as the log tag and also copied into the TAG of each BasePendant that obtainView
     * creates.
     */
    public String logTag = "pendant-" + getClass().getSimpleName();

    /**
     * Runs posted refreshes and countdown helpers; removeCallbacksAndMessages(null) in
     * onActivityFinish and onRoomChange drops both at once.
     */
    protected DYHandler handler = new DYHandler(Looper.getMainLooper());

    protected V view;
    protected M model;

    protected OnRefreshPendantListener refreshListener;

    /**
     * Created on first use and keyed by countdown key, so repeated starts for one key reuse one
     * helper instead of stacking runs.
     */
    private HashMap<String, TimeCountdownHelper> helpers;

    /**
     * Called by obtainView only when the parent has no child with getViewId; it may return null.
     */
    protected abstract V createView(Context context,ViewGroup parent);

    /** 挂件是否可用 */
    protected abstract boolean isPendantEnabled();
    /**
     * This id is used both to look up an existing child and to tag a new one, so repeated
     * obtainView calls on one parent reuse the same view.
     */
    protected abstract int getViewId();

    protected void onViewAttached(View view) {
    }

    protected void onPendantCreated(V v) {
    }

    /**
     * 是否需要View显示
     */
    public abstract boolean shouldShowPendant();

    public BasePendantPresenter(Context context) {
        super(context);
    }

    /**
     * With a null parent, nothing changes and null is returned.
     */
    public V obtainView(Context context, ViewGroup parent) {
        V v = null;
        if (parent != null) {
            v = (V) parent.findViewById(getViewId());
            if (v == null) {
                v = createView(context,parent);
                if (MasterLog.isDebug()) MasterLog.error(logTag, "创建View:" + (v == null ? "null" : v.hashCode()) + " by " + this.getClass().getSimpleName());
                if (v != null) {
                    // Only BasePendant instances get the tag and the close listener.
                    if (v instanceof BasePendant) {
                        ((BasePendant) v).TAG = logTag;
                        ((BasePendant) v).setOnPendantCloseListener(this);
                    }
                    // A view that is not an Android View is still kept as the current view but is
                    // never added to the parent.
                    if (v instanceof View) {
                        View pendantView = (View) v;
                        pendantView.setId(getViewId());
                        parent.addView(pendantView);
                        onViewAttached(pendantView);
                    }
                }
                // This runs even when createView returned null.
                onPendantCreated(v);
            }
            // When switching to a different view, its state is copied from the old one and the old
            // one is hidden, so only one copy stays visible.
            if (this.view != null && v != null && this.view != v) {
                v.copyPendant(this.view);
                this.view.setVisibility(View.GONE);
            }
            this.view = v;
            refreshPendant();// 内部会判断view的合法性
        }
        return v;
    }

    /**
     * 是否处于竞猜前状态
     */
    protected abstract boolean isBeforeCompete();

    /**
     * Duplicates are allowed, so a listener added twice is notified twice; removeDataListener
     * removes one occurrence.
     */
    private List<OnReceiveDataListener<M>> dataListeners;

    /**
     * 添加数据变化监听器
     */
    public void addDataListener(OnReceiveDataListener<M> listener) {
        if (dataListeners == null) {
            dataListeners = new ArrayList<>();
        }
        if (listener != null) {
            dataListeners.add(listener);
        }
    }

    /**
     * 移除数据变化监听器
     */
    public void removeDataListener(OnReceiveDataListener<M> listener) {
        if (dataListeners != null && listener != null) {
            dataListeners.remove(listener);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        // Pending refreshes and countdown ticks are dropped before the model is cleared, so none
        // of them runs against cleared data.
        handler.removeCallbacksAndMessages(null);
        if (model != null) {
            model.clear();
        }
    }

    @Override
    public void onRoomInfoSuccess() {
        super.onRoomInfoSuccess();
        if (view != null) {
            refreshPendant();
        }
    }

    @Override
    public void onRoomChange() {
        // Unlike finish, the view is kept and only hidden; the helpers map is kept too, so a later
        // countdown with the same key resets its old helper.
        handler.removeCallbacksAndMessages(null);
        if (model != null) {
            model.clear();
        }
        if (view != null) {
            view.hidePendant();
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // Only BaseEvent instances are forwarded; other layer events stop at the superclass.
        if (event instanceof BaseEvent) {
            onEventMainThread((BaseEvent) event);
        }
    }

    /**
     * Passes the visibility straight to the listener without running the show/hide decision again.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        if (refreshListener != null) {
            refreshListener.onRefreshPendant(visibility);
        }
    }

    public void onEventMainThread(BaseEvent event) {
        if (isEventValid(event)) {
            dispatchEvent(event);
        }
    }

    protected boolean isEventValid(BaseEvent event) {
        // Events with a null bean are dropped before the model sees them.
        return event != null && event.getBean() != null;
    }

    /**
     * 处理及分发弹幕消息业务
     */
    @SuppressWarnings("unchecked")
    protected void dispatchEvent(BaseEvent event) {
        // The model always consumes the event, but refresh and listeners run only if it then holds
        // a non-null value.
        model.handleEvent(event);
        if (model.getValue() != null) {
            // Off the main thread the refresh is posted and runs later, while the listeners below
            // are called at once on the calling thread.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshPendant();
                    }
                });
            } else {
                refreshPendant();
            }
            if (dataListeners != null && dataListeners.size() > 0) {
                for (OnReceiveDataListener listener : dataListeners) {
                    listener.onReceiveData(model, event);
                }
            }
        }
    }

    /**
     * 统一处理View的显示/隐藏
     */
    protected void refreshPendant() {
        // Decision order: not shown means hide, not enabled means hide, content means
        // requestPendantData, otherwise before-compete or hide; e.g. shown, enabled, empty model
        // and before compete gives showBeforeCompete.
        if (view != null) {
            try {
                if (shouldShowPendant()) {
                    if (!isPendantEnabled()) {
                        // 不可用的时候，隐藏通告
                        view.hidePendant();
                    } else if (!model.isEmpty()) {
                        // 如果Model有内容，向View发起渲染指令
                        requestPendantData();
                    } else if (isBeforeCompete()) {
                        // Model没有内容且处于竞猜前状态
                        view.showBeforeCompete();
                    } else {
                        // Model没有内容，隐藏通告
                        view.hidePendant();
                    }
                } else {
                    view.hidePendant();
                }
            } catch (Exception e) {
                // Any exception from the subclass hooks hides the pendant and is passed to
                // DYNewDebugException.toast instead of propagating.
                if (MasterLog.isDebug()) MasterLog.info(logTag, e.toString());
                view.hidePendant();
                DYNewDebugException.toast(e);
            }
            // The listener gets the visibility left by whichever branch ran, including the
            // exception branch.
            if (refreshListener != null) {
                refreshListener.onRefreshPendant(view.getVisibility());
            }
        }
    }

    /**
     * Called only when the pendant should show, is enabled and the model is not empty; it is
     * expected to render the model.
     */
    protected abstract void requestPendantData();

    public void setRefreshListener(OnRefreshPendantListener listener) {
        refreshListener = listener;
    }

    public M getModel() {
        return model;
    }

    /** The pendant as a view, or null before one was made. */
    public View getView2() {
        // Returns null when the view implements IPendantView but is not an Android View.
        return view instanceof View ? (View) view : null;
    }

    /**
     * Worth showing: the activity runs (shouldShowPendant), the pendant is enabled, there is
     * content or a before-compete state, and the user has not closed it.
     */
    public boolean isValid() {
        // Follows the same conditions as the showing branches of refreshPendant, plus the
        // user-close check; a null view does not count as closed.
        return shouldShowPendant() && isPendantEnabled() && (!model.isEmpty() || isBeforeCompete())
                && (view == null || !view.isUserClickClose());
    }

    public V getPendantView() {
        return view;
    }

    public void setModel(M model) {
        this.model = model;
    }


    public void showToast(String msg) {
        if (view != null) {
            view.showToast(msg);
        }
    }

    public void startCountdown(String key, String timeStamp, Class<? extends TimeCountdownHelper> clz) {
        // The three-argument form uses a delay of 1000.
        startCountdown(key, timeStamp, 1000, clz);
    }

    /**
     * 根据Key和Seconds开启倒计时，同一个Key不会递进开启多个倒计时
     *
     * @param key
     * @param timeStamp 单位秒
     */
    @SuppressWarnings("unchecked")
    public void startCountdown(String key, String timeStamp, long delay, Class<? extends TimeCountdownHelper> clz) {
        // A value that parses to 0 or less does not start anything; it only cancels the key's
        // pending helper.
        int second = DYNumberUtils.parseInt(timeStamp, 0);
        if (second > 0) {
            if (helpers == null) {
                helpers = new HashMap<String, TimeCountdownHelper>();
            }
            TimeCountdownHelper helper = helpers.get(key);
            if (helper == null) {
                try {
                    // Only the first declared constructor is used; four parameters mean (handler,
                    // key, second, delay), five mean an inner class that takes this presenter
                    // first, and any other count logs and creates no helper.
                    Constructor<TimeCountdownHelper> con = (Constructor<TimeCountdownHelper>) clz.getDeclaredConstructors()[0];// 关键代码（如果子类只有一个构造函数的话）
                    con.setAccessible(true);
                    Class<?>[] types = con.getParameterTypes();
                    // 4个参数为普通类，5个参数为内部类（首个参数为外部实例）
                    if (types.length == 4) {
                        helper = con.newInstance(handler, key, second, delay);
                    } else if (types.length == 5) {
                        helper = con.newInstance(this, handler, key, second, delay);
                    } else {
                        MasterLog.info(this.logTag, "倒计时结果回调处理子类没有按照要求提供构造函数");
                    }
                    if (helper != null) {
                        helpers.put(key, helper);
                    }
                } catch (Exception e) {
                    MasterLog.warn(logTag, e);
                }
            } else {
                // An existing helper is given the new seconds instead of a second instance being
                // made.
                helper.reset(second);
            }
            if (helper != null) {
                // Removing before posting keeps at most one pending run per helper, so calling
                // again restarts the countdown instead of doubling it.
                handler.removeCallbacks(helper);
                handler.post(helper);
            }
        } else if (helpers != null) {
            TimeCountdownHelper helper = helpers.get(key);
            if (helper != null) {
                // 取消倒计时
                handler.removeCallbacks(helper);
            }
        }
    }

    /**
     * 根据Key和Seconds开启倒计时，同一个Key不会递进开启多个倒计时
     *
     * @param key
     * @param timeStamp 单位秒
     */
    @SuppressWarnings("unchecked")
    protected void startCountdownWithHelper(String key, String timeStamp) {
        // Same flow as startCountdown, except the helper comes from createCountdownHelper and no
        // delay is passed.
        int second = DYNumberUtils.parseInt(timeStamp, 0);
        if (second > 0) {
            if (helpers == null) {
                helpers = new HashMap<String, TimeCountdownHelper>();
            }
            TimeCountdownHelper helper = helpers.get(key);
            if (helper == null) {
                helper = createCountdownHelper(key, second);
                if (helper != null) {
                    helpers.put(key, helper);
                }
            } else {
                helper.reset(second);
            }

            if (helper != null) {
                handler.removeCallbacks(helper);
                handler.post(helper);
            }

        } else if (helpers != null) {
            TimeCountdownHelper helper = helpers.get(key);
            if (helper != null) {
                // 取消倒计时
                handler.removeCallbacks(helper);
            }
        }
    }

    /**
     * Returns null by default, so startCountdownWithHelper starts nothing unless a subclass
     * overrides this.
     */
    protected TimeCountdownHelper createCountdownHelper(String key, int second) {
        return null;
    }
}
