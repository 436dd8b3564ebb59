/*
 * Base for managers that own one pendant presenter and, optionally, one gift handler, and build
 * them lazily from incoming danmaku responses. onEvent takes events from any thread and hops to
 * the main looper before calling onEventMainThread. An accepted Response initializes the presenter
 * once, forwards the event to it, and asks the framework for the pendant view if that view is not
 * attached. setupCustomView then returns the presenter's view for the matching pendant type.
 * Subclasses create pendantPresenter in beforeInit and may assign giftHandler in afterInit.
 * releaseResources tears both down on activity destroy or on a refresh request.
 */
package tv.douyu.business.businessframework;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

import tv.douyu.business.businessframework.gifthandle.GiftHandleManager;
import tv.douyu.business.businessframework.gifthandle.IGiftHandler;
import tv.douyu.business.businessframework.pendant.OnRefreshPendantListener;
import tv.douyu.business.businessframework.pendant.base.BasePendantPresenter;
import tv.douyu.view.view.DanmuMockWindow;

/**
 * 带有礼物挂件的manager,封装一些常规操作
 */
public abstract class WithGiftAndPendantMgr<T extends BasePendantPresenter> extends SubBusinessMgr implements OnRefreshPendantListener {

    /**
     * Added to the activity's GiftHandleManager only in initPresenter, and removed there or in
     * releaseResources, so a handler from an earlier init is not left registered.
     */
    protected IGiftHandler giftHandler;

    protected T pendantPresenter;

    protected String logTag = "WithGiftAndPendantMgr";

    /**
     * Weak, so this manager does not keep the container alive; also compared by identity in
     * setupCustomView to detect a new container.
     */
    private WeakReference<ViewGroup> containerRef;

    /**
     * Created on first need, when an event arrives off the main thread.
     */
    protected DYHandler handler;

    public WithGiftAndPendantMgr(Context context) {
        super(context);
        logTag = createLogTag();
    }

    @Override
    public void onActivityDestroy() {
        // Drop queued event posts first, so none can run onEventMainThread after the presenter has
        // been released.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseResources();
        super.onActivityDestroy();
    }

    /**
     * 创建挂件视图，同一个容器只创建一次
     * @return 类型不匹配、容器未变化或者不能创建时返回null
     */
    @Override
    protected View setupCustomView(Context activity, ViewGroup customViewContainer, InitParam initParam) {
        // Only a request for this manager's own pendant type is served, and a repeated call with
        // the same container returns null instead of building a second view.
        if (initParam.getViewType().equals(this.getPendantType())) {
            if (containerRef == null || containerRef.get() != customViewContainer) {
                containerRef = new WeakReference<>(customViewContainer);
                return createPendantView();
            }
        }
        return null;
    }

    @Override
    public void onEvent(final DYAbsLayerEvent event) {
        if(event instanceof BaseEvent) {
            // Comparing loopers tells whether the caller is on the UI thread; otherwise the work
            // is posted so that presenter and view code always run on the main thread.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if(!isMainThread) {
                if(handler == null) {
                    handler = new DYHandler(Looper.getMainLooper());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEventMainThread(((BaseEvent) event));
                    }
                });
            } else {
                onEventMainThread(((BaseEvent) event));
            }
        }
    }

    public void onEventMainThread(BaseEvent event) {
        // Non-Response beans, and responses the subclass rejects, are ignored entirely.
        if (event.getBean() instanceof Response && acceptsResponse((Response) event.getBean())) {
            // The first accepted message triggers initialization; if beforeInit leaves the
            // presenter null, the next accepted message tries again.
            if (pendantPresenter == null) {
                if (MasterLog.isDebug()) {
                    MasterLog.verbose(logTag, "收到C++消息:" + ((Response) event.getBean()).mType + "，执行初始化");
                }
                initPresenter();
            }


            if (pendantPresenter != null) {
                pendantPresenter.onEventMainThread(event);
            }
            // With no view yet, or a view without a parent, the framework is asked again, which
            // leads back to setupCustomView for this type.
            if (!isPendantViewAttached()) {
                requestViewInit(getPendantType());
            }
        }
    }

    /**
     * Order matters: beforeInit is expected to create the presenter, which is then given the log
     * tag and this manager as refresh listener. Any old gift handler is unregistered and cleared
     * before afterInit, so afterInit can assign a fresh one, which is registered last.
     */
    private void initPresenter() {
        beforeInit();

        if (pendantPresenter != null) {
            pendantPresenter.logTag = logTag;
            pendantPresenter.setRefreshListener(this);
        }

        if (giftHandler != null) {
            GiftHandleManager.getInstance(getLiveContext()).removeHandler(giftHandler);
            giftHandler = null;
        }

        afterInit();

        if (giftHandler != null) {
            GiftHandleManager.getInstance(getLiveContext()).addHandler(giftHandler);
        }
    }

    protected abstract void beforeInit();

    protected abstract void onRelease();

    /**
     * Returning true lets createPendantView initialize the presenter when the view is requested
     * before any message has arrived; by default the view waits for a message.
     */
    protected boolean shouldInitPresenter() {
        return false;
    }

    protected abstract String getPendantType();

    protected abstract void afterInit();

    protected abstract String createLogTag();

    /**
     * Runs only after setupCustomView has stored the container. Returns null when the container
     * was collected or no presenter exists.
     */
    private View createPendantView() {
        if (containerRef.get() != null) {
            if (pendantPresenter == null && shouldInitPresenter()) {
                initPresenter();
            }

            if (pendantPresenter != null) {
                pendantPresenter.obtainView(getLiveContext(), containerRef.get());
                return pendantPresenter.getView2();
            }
        }
        return null;
    }

    protected boolean isPendantViewAttached() {
        return pendantPresenter != null && pendantPresenter.getView2() != null && pendantPresenter.getView2().getParent() != null;
    }

    @Override
    public boolean isValid() {
        return pendantPresenter != null && pendantPresenter.isValid();
    }

    @Override
    public void onRefreshPendant(int status) {
        // 状态24：释放挂件后重新请求创建视图
        if (24 == status) {
            releaseResources();
            requestViewInit(getPendantType());
        }
    }

    protected abstract boolean acceptsResponse(Response data);

    /**
     * Unregisters the gift handler, detaches the presenter view from the remembered container, and
     * lets the subclass release its own state. It then finishes and clears the presenter, so the
     * next accepted message runs initPresenter again.
     */
    private void releaseResources() {
        if (giftHandler != null) {
            GiftHandleManager.getInstance(getLiveContext()).removeHandler(giftHandler);
            giftHandler = null;
        }
        if (pendantPresenter != null && containerRef != null && containerRef.get() != null) {
            containerRef.get().removeView(pendantPresenter.getView2());
        }

        onRelease();

        if (pendantPresenter != null) {
            pendantPresenter.onActivityFinish();
            pendantPresenter = null;
        }


    }

    /**
     * Debug aid: the mock danmaku window opens only on Android M or newer, and only when debug
     * logging is on.
     */
    protected void showMockWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MasterLog.isDebug()) {
                DanmuMockWindow.startWindow(getLiveActivity());
            }
        }
    }

}
