/*
 * Routes requests to show H5 pages into one of several hosts: a CeremonyFragment or GameFragment
 * added to the current activity's layout, a FansAttackRankDialog created on the main looper, or a
 * new H5WebActivity. Each instance registers with the EventBus when constructed and records the
 * URLs it opened in urlSet. JS-ready and load-finished events reach the spot listener only for
 * those URLs, while webOnStates tracks which web ids are open. Messages go out to pages as
 * EventBus posts that carry the recorded web ids. Static state maps URLs to JS handlers for
 * activity-hosted pages and weakly holds the current activity, and unregisterEvents must be called
 * to detach an instance from the bus.
 */
package tv.douyu.business.businessframework.h5jumper;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.utils.MediaPlayUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

import tv.douyu.business.yearaward.CeremonyFragment;
import tv.douyu.enjoyplay.energytask.manager.EnergyMsgManager;
import tv.douyu.hybrid.GameFragment;
import tv.douyu.lib.ui.webview.ProgressWebView;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.FansAttackRankDialog;
import tv.douyu.view.eventbus.WebClosedEvent;
import tv.douyu.view.eventbus.WebJsReadyEvent;
import tv.douyu.view.eventbus.WebLoadFinishedEvent;

/**
 * 对于打开H5的收口类
 */
public class H5JumperManager {


    /**
     * URLs opened through this instance, used to filter incoming web events; an entry is removed
     * when a WebClosedEvent for it arrives.
     */
    private HashSet<String> urlSet = new HashSet<>(0);
    /**
     * Keyed by the web id carried in events: set to true on JS ready and to false on close.
     * Entries are never removed, so closed ids stay in the key set that is sent with messages.
     */
    private HashMap<Integer, Boolean> webOnStates = new HashMap<>(0);

    private ProgressWebView.IjsHandler jsHandler = null;
    private OnJsSpotListener spotListener = null;
    private CeremonyFragment ceremonyFragment;
    private GameFragment gameFragment;
    private Dialog dialog;
    /**
     * Taken from the first live activity resolved and reused by later calls, even when they pass a
     * different context.
     */
    private FragmentManager fragmentManager;



    /**
     * Static, so it is shared by all instances and keyed only by URL. A handler is stored before
     * H5WebActivity is started so the activity side can fetch it with getJsHandler.
     */
    private static HashMap<String, ProgressWebView.IjsHandler> jsHandlers = new HashMap<>();
    /**
     * Held weakly so that holding the reference does not keep a finished activity alive.
     */
    private static WeakReference<Activity> activityRef = null;

    public interface OnJsSpotListener {
        void onJsReady(WebJsReadyEvent event);

        void onLoadFinished(WebLoadFinishedEvent event);

        void onSpot(Object object);
    }

    /**
     * Once registered, the instance receives the onEventMainThread callbacks below until
     * unregisterEvents is called.
     */
    public H5JumperManager() {
        EventBus.getDefault().register(this);
    }

    public H5JumperManager(ProgressWebView.IjsHandler jsHandler, OnJsSpotListener spotListener) {
        EventBus.getDefault().register(this);
        this.setJsHandler(jsHandler);
        this.setSpotListener(spotListener);
    }


    /**
     * The fragment manager is fetched only from an activity that is neither finishing nor
     * destroyed. If isFull is true the fragment goes into root_view, otherwise into the bridge
     * rootLayout.
     */
    public void showCeremony(Context context, String url, boolean isFull) {
        if (context == null) {
            return;
        }

        Activity activity = MediaPlayUtils.scanForActivity(context);
        if (fragmentManager == null) {
            if (activity == null) {
                return;
            } else if (activity.isFinishing()) {
                return;
            } else if (activity.isDestroyed()) {
                return;
            } else {
                fragmentManager = activity.getFragmentManager();
            }
        }

        if (fragmentManager == null) {
            return;
        }

        // Recorded before the commit so that a later WebJsReadyEvent for this URL passes the
        // urlSet filter.
        urlSet.add(url);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Every call creates a new fragment and overwrites the field, so hideCeremony only ever
        // affects the most recent one.
        ceremonyFragment = new CeremonyFragment();
        ceremonyFragment.setJsHandler(jsHandler);
        Bundle bundle = new Bundle();
        bundle.putBoolean(CeremonyFragment.SUPPORTCHANRE, isFull);
        bundle.putString(CeremonyFragment.URL, url);
        ceremonyFragment.setArguments(bundle);
        if (isFull) {
            ft.add(R.id.root_view, ceremonyFragment);
        } else {
            ft.add(com.evmeto.bridge.R.id.rootLayout, ceremonyFragment);
        }
        ft.commit();
    }

    /**
     * The add is done by addGameFragment. It happens immediately when the room content view
     * already spans the screen width, and on the next layout pass otherwise. If the activity has
     * no view_room_content, the fragment is created and given the listener but nothing is added.
     */
    public void showGameFragment(Context context, final boolean isFull, GameFragment.OnCppMsgListener listener) {
        if (context == null) {
            return;
        }

        Activity activity = MediaPlayUtils.scanForActivity(context);
        if (fragmentManager == null) {
            if (activity == null) {
                return;
            } else if (activity.isFinishing()) {
                return;
            } else if (activity.isDestroyed()) {
                return;
            } else {
                fragmentManager = activity.getFragmentManager();
            }
        }

        if (fragmentManager == null) {
            return;
        }

        gameFragment = new GameFragment();
        // The activity can be null here when fragmentManager was cached by an earlier call, and
        // then no view is looked up.
        final View view = activity == null ? null : activity.findViewById(R.id.view_room_content);
        if (view != null) {
            int viewHeight = view.getHeight();
            int viewWidth = view.getWidth();
            // When the width differs from DYWindowUtils.getScreenWidth(), the add waits for the next layout
            // pass and uses the height measured then.
            if (viewWidth != DYWindowUtils.getScreenWidth()) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the listener runs only once even if layout happens
                        // again.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        addGameFragment(isFull, view.getHeight());
                    }
                });
            } else {
                addGameFragment(isFull, viewHeight);
            }
        }
        // With a deferred add, the listener is set before the fragment is actually added.
        if (listener != null) {
            gameFragment.setOnCppMsgListener(listener);
        }
    }

    /**
     * Depends on gameFragment and fragmentManager already being set by showGameFragment.
     */
    private void addGameFragment(boolean isFull, int height) {
        gameFragment.setHeight(height);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (isFull) {
            ft.add(R.id.root_view, gameFragment);
        } else {
            ft.add(com.evmeto.bridge.R.id.rootLayout, gameFragment);
        }
        ft.commit();
    }

    /**
     * Does nothing once removeGameFragment has cleared the reference.
     */
    public void sendMsgToGame(String msg) {
        if (gameFragment != null) {
            gameFragment.sendMsg(msg);
        }
    }

    /**
     * Only an Activity context is checked for finishing or destroyed; any other context goes
     * straight on. The dialog work is posted to the main looper, and any showing dialog is
     * dismissed first, so only one dialog from this manager is shown at a time.
     */
    public void showFansAttackRank(final Context context, final String url, final boolean isFull) {
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            } else if (activity.isDestroyed()) {
                return;
            }
        }

        DYHandler dyHandler = new DYHandler(Looper.getMainLooper());
        dyHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new FansAttackRankDialog(context, url, 1, isFull);
                urlSet.add(url);
                ((FansAttackRankDialog) dialog).setJsHandler(jsHandler);
                dialog.show();
            }
        });
    }

    /**
     * 打开H5页面
     *
     * @param context  上下文
     * @param url      页面的URL
     * @param isFull   是否全屏
     * @param useCache 是否打开对应的缓存页面
     */
    public void openH5Page(Context context, String url, boolean isFull, boolean useCache) {
        // useCache true opens the page in a fragment, false in a dialog.
        if (useCache) {
            showCeremony(context, url, isFull);
        } else {
            showFansAttackRank(context, url, isFull);
        }
    }

    /**
     * 打开带体力条的syh5页面
     *
     * @param context
     * @param url
     * @param isFull
     * @param useCache 是否打开对应的缓存页面
     */
    public void openH5PageWithEnergy(Context context, String url, boolean isFull, boolean useCache) {
        if (useCache) {
            showCeremony(context, url, isFull);
        } else {
            showFansAttackRank(context, url, isFull);
        }
        // Runs after either branch, whichever host was chosen.
        EnergyMsgManager.getInstance().closeMessages();
    }

    /**
     * 关闭全屏和dialog
     */
    public void closeAll() {
        // The ceremony fragment is hidden, not removed, and the game fragment is left as it is.
        hideCeremony();
        dismissDialog();
    }

    /**
     * 打开H5 Activity
     *
     * @param context 上下文对象
     * @param url     页面URL
     */
    public void startH5Activity(Context context, String url) {
        H5WebActivity.start(context, "", url, null, true, -1, true, true);
    }

    /**
     * 打开H5 Activity,并携带标识
     *
     * @param context
     * @param url
     * @param isShowToolBar
     */
    private void startH5ActivityFlagged(Context context, String url, boolean isShowToolBar) {
        H5WebActivity.start(context, "", url, null, true, -1, true, true, isShowToolBar, false);
    }

    /**
     * 打开H5 Activity,并使用给定类型
     *
     * @param context 上下文
     * @param url     页面链接
     * @param type    页面的类型
     */
    public void startH5ActivityTyped(Context context, String url, WebPageType type) {
        H5WebActivity.start(context, "", url, type, true, -1, true, true);
    }

    /**
     * 打开网页或者全屏
     *
     * @param context  上下文
     * @param url      页面URL
     * @param isFull   是否需要全屏
     * @param cacheUrl
     */
    public void openPageOrCeremony(Context context, String url, boolean isFull, boolean cacheUrl) {
        // A full-screen request goes to a fragment. Otherwise the handler is stored under the URL
        // before the activity starts, and the URL is recorded so that its events are matched.
        if (isFull) {
            showCeremony(context, url, isFull);
        } else {
            jsHandlers.put(url, jsHandler);
            H5WebActivity.start(context, "", url, null, true, -1, true, cacheUrl);
            urlSet.add(url);
        }
    }

    /**
     * 打开网页、全屏或者Dialog
     *
     * @param context
     * @param url
     * @param isFull
     * @param cacheUrl
     */
    public void openPageOrDialog(Context context, String url, boolean isFull, boolean cacheUrl) {
        // cacheUrl takes priority: true always opens the activity, and only when it is false does
        // isFull choose between the fragment and the dialog.
        if (cacheUrl) {
            jsHandlers.put(url, jsHandler);
            H5WebActivity.start(context, "", url, null, true, -1, true, cacheUrl);
            urlSet.add(url);
        } else {
            if (isFull) {
                showCeremony(context, url, isFull);
            } else {
                showFansAttackRank(context, url, cacheUrl);
            }
        }
    }

    /**
     * 零时打开H5链接，并记录
     *
     * @param context 上下文对象
     * @param url     页面URL
     */
    public void startRecordedH5(Context context, String url) {
        // Same order as openPageOrCeremony: store the handler, start the activity, record the URL.
        jsHandlers.put(url, jsHandler);
        startH5Activity(context, url);
        urlSet.add(url);
    }

    /**
     * 零时打开H5链接，并记录
     *
     * @param context       上下文对象
     * @param url           页面URL
     * @param isShowToolBar 是否显示上工具栏
     */
    public void startRecordedFlagged(Context context, String url, boolean isShowToolBar) {
        jsHandlers.put(url, jsHandler);
        startH5ActivityFlagged(context, url, isShowToolBar);
        urlSet.add(url);
    }

    /**
     * 临时打开H5链接，并记录
     *
     * @param context 上下文
     * @param url     页面链接
     * @param type    页面类型
     */
    public void startRecordedTyped(Context context, String url, WebPageType type) {
        jsHandlers.put(url, jsHandler);
        startH5ActivityTyped(context, url, type);
        urlSet.add(url);
    }

    /**
     * 隐藏有缓存的CeremonyFragment
     *
     * @return 如果成功隐藏，返回true，失败false，或没有复用的Fragment
     */
    public boolean hideCeremony() {
        // Requires isVisible, so a fragment whose add has not yet taken effect is neither hidden
        // nor cleared. On success the reference is dropped and the next showCeremony adds a new
        // fragment. commitAllowingStateLoss lets this run even after the activity state has been
        // saved.
        if (fragmentManager != null && ceremonyFragment != null && ceremonyFragment.isVisible()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.hide(ceremonyFragment);
            ft.commitAllowingStateLoss();
            ceremonyFragment = null;
            return true;
        }
        return false;
    }

    /**
     * 销毁缓存的H5游戏Fragment
     *
     * @return 是否销毁了Fragment,如果GamePage不存在返回false
     */
    public boolean removeGameFragment() {
        // Unlike hideCeremony, this removes the fragment, and after it sendMsgToGame does nothing.
        if (fragmentManager != null && gameFragment != null && gameFragment.isVisible()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(gameFragment);
            ft.commitAllowingStateLoss();
            gameFragment = null;
            return true;
        }
        return false;
    }

    /**
     * 游戏Fragment是否可见
     *
     * @return The Game Fragment visibility.
     */
    public boolean isGameFragmentVisible() {
        return gameFragment != null && gameFragment.isVisible();
    }

    /**
     * 关闭H5相关的DIALOG
     */
    public void dismissDialog() {
        // The reference is kept after dismissal and is replaced by the next showFansAttackRank.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissAllOnMain() {
        // Both calls touch UI, so a call from another thread is posted to the main looper; in
        // either case the dialog goes first, then the ceremony.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            dismissDialog();
            hideCeremony();
        } else {
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    hideCeremony();
                }
            });
        }
    }

    public void setJsHandler(ProgressWebView.IjsHandler jsHandler) {
        this.jsHandler = jsHandler;
    }

    /**
     * 负责检查页面是否为打开状态
     */
    public void onEventMainThread(WebJsReadyEvent event) {
        // Events for URLs this instance did not open are ignored.
        if (event != null && urlSet.contains(event.url)) {
            webOnStates.put(event.webId, true);
            if (spotListener != null) {
                spotListener.onJsReady(event);
            }
        }
    }

    /**
     * 页面加载完成后，调用执行函数
     */
    public void onEventMainThread(WebLoadFinishedEvent event) {
        if (event != null && urlSet.contains(event.url) && spotListener != null) {
            spotListener.onLoadFinished(event);
        }
    }

    /**
     * 页面关闭时，移除记录并标记为关闭
     */
    public void onEventMainThread(WebClosedEvent event) {
        urlSet.remove(event.url);
        // Marked false rather than removed, so the id remains a key in webOnStates.
        webOnStates.put(event.webId, false);
    }

    /**
     * 发送H5页面消息
     */
    public void sendH5Message(String msg) {
        if (MasterLog.isDebug()) {
            MasterLog.debug("H5Msg", "c_Msg: " + msg);
        }
        // Sends every recorded web id, open or closed, together with the message.
        EventBus.getDefault().post(new ProgressWebView.H5MsgEvent(webOnStates.keySet(), msg));
    }

    /**
     * 发送JS功能性消息，如调试Log，Toast等。需要约定和实现的消息
     */
    public void dispatchFuncMsg(ProgressWebView.H5FuncMsgEvent event) {
        // Uses the same key set as sendH5Message.
        event.setWebViewHashCodes(webOnStates.keySet());
        EventBus.getDefault().post(event);
    }

    /**
     * 设置JS打点监听器
     */
    public void setSpotListener(OnJsSpotListener spotListener) {
        this.spotListener = spotListener;
    }

    /**
     * 通道上是否存在打开的WebView
     *
     * @return 存在返回true，无返回false
     */
    public boolean isWebOn() {
        // Returns true as soon as any id is marked open; an empty map gives false. Values are only
        // ever put as true or false, so unboxing here does not meet null.
        for (Boolean state : webOnStates.values()) {
            if (state) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug("H5Msg", "isWebOn: true");
                }
                return true;
            }
        }
        if (MasterLog.isDebug()) {
            MasterLog.debug("H5Msg", "isWebOn: false");
        }
        return false;
    }

    //**********************静态管理*********************//
    public static ProgressWebView.IjsHandler getJsHandler(String url) {
        // Returns null when nothing was stored for the URL.
        return jsHandlers.get(url);
    }

    public static void removeJsHandler(String url) {
        jsHandlers.remove(url);
    }

    public void unregisterEvents(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置当前在屏幕中展示的Activity
     */
    public static void setCurrentActivity(Activity activity) {
        // Replaces the previous reference on every call.
        activityRef = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        if (activityRef != null) {
            return activityRef.get();
        } else {
            return null;
        }
    }
}
