/*
 * Host-side wrappers for the VideoRecorder plugin, using three channels. The plugin's "recorder"
 * binder, as IVideoRecorderInterface, controls uploads and transcodes. DYPlugin launches
 * activities with Bundles that carry fastjson-serialized beans. Reflection works on a Fragment
 * loaded from the plugin's class loader. Most binder calls need the plugin to be installed and
 * running and do nothing otherwise, while transcode and Yuba upload first download the plugin when
 * it is missing. Remote and reflection failures are swallowed and only printed in debug builds.
 */
package tv.douyu.framework.plugin.plugins;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.dy.video.bean.LiveReplayProduction;
import com.dy.video.bean.TranscodingBean;
import com.dy.video.bean.VideoProduction;
import com.dy.video.bean.WonderMomentProduction;
import com.orhanobut.logger.MasterLog;
import com.qihoo360.replugin.RePlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tv.douyu.framework.plugin.DYPlugin;
import tv.douyu.framework.plugin.download.PluginDownloadCallback;
import tv.douyu.framework.plugin.download.PluginDownloader;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.plugin.video.recorder.IVideoRecorderInterface;
import tv.douyu.view.activity.previewwonderful.PreviewWonderfulTimesActivity;

/**
 * 动漫VideoRecorder的跨插件调用的封装
 */
public class PluginVideoRecorder {

    /**
     * 插件名称
     */
    public static final String PLUGIN_NAME = "VideoRecorder";
    /**
     * This is the binder name passed to RePlugin.fetchBinder by every IVideoRecorderInterface call
     * in this class.
     */
    public static final String BINDER_NAME = "recorder";
    /**
     * 选择视频页面的activity名称
     */
    public static final String MEDIA_SELECTOR_ACTIVITY = "com.dy.video.activity.MediaSelectorActivity";
    /**
     * 录制视频页面
     */
    public static final String RECORDER_ACTIVITY = "com.dy.video.activity.DYVideoRecorderActivityPlus";
    /**
     * 发布视频页面
     */
    public static final String PUBLISH_ACTIVITY = "com.dy.video.videopublish.DYVideoPublishActivity";
    /**
     * 未发布列表
     */
    public static final String NO_RELEASE_FRAGMENT = "com.dy.video.fragment.VideoNoReleaseFragment";
    /**
     * 插件的包名
     */
    public static final String PLUGIN_PACKAGE = "com.evmeto.plugin.video.recorder";

    /**
     * 跳转时传递的类型参数
     */
    public static final String TYPE_EXTRA = "type";
    /**
     * 标题参数
     */
    public static final String TITLE_EXTRA = "title";

    /**
     * 发布精彩时刻
     */
    public static final int PUBLISH_TYPE_WONDER_MOMENT = 1;
    /**
     * 发布到直播回顾
     */
    public static final int PUBLISH_TYPE_LIVE_REPLAY = 2;

    /**
     * 是否正在发布视频
     *
     * @return 返回状态
     */
    public static boolean isPublishingVideo() {
        // Requiring both installed and running means a stopped plugin reports false.
        if (RePlugin.isPluginInstalled(PLUGIN_NAME) && RePlugin.isPluginRunning(PLUGIN_NAME)) {
            IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
            if (binder != null) {
                IVideoRecorderInterface serviceInterface = IVideoRecorderInterface.Stub.asInterface(binder);
                try {
                    return serviceInterface.isPublishingVideo();
                } catch (RemoteException e) {
                    if (DYEnvConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This false is also returned when the binder is null or the remote call fails, the same
        // answer as "not publishing".
        return false;
    }

    /**
     * 根据任务的key停止对应的上传任务
     *
     * @param taskKey 任务key
     */
    public static void cancelUpload(String taskKey) {
        // No-op unless the plugin is installed and running; taskKey is passed to the plugin as
        // given.
        if (RePlugin.isPluginInstalled(PLUGIN_NAME) && RePlugin.isPluginRunning(PLUGIN_NAME)) {
            IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
            if (binder != null) {
                IVideoRecorderInterface serviceInterface = IVideoRecorderInterface.Stub.asInterface(binder);
                try {
                    serviceInterface.cancelUploadTask(taskKey);
                } catch (RemoteException e) {
                    if (DYEnvConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 打开选择视频界面
     *
     * @param activity 上下文
     * @param minTime  最小时长
     * @param maxTime  最大时长
     * @param product  作品类
     */
    public static void openMediaSelector(Activity activity, long minTime, long maxTime, VideoProduction product) {
        Bundle bundle = new Bundle();
        bundle.putLong("minTime", minTime);
        bundle.putLong("maxTime", maxTime);
        // The product goes as a fastjson string under KEY_V_FINAL_PRODUCT, next to the raw minTime
        // and maxTime bounds; a null product serializes to a JSON null string.
        bundle.putString("KEY_V_FINAL_PRODUCT", JSON.toJSONString(product));
        DYPlugin.startPluginActivity(activity, PLUGIN_NAME, MEDIA_SELECTOR_ACTIVITY, bundle);
    }

    /**
     * 打开视频录制界面
     *
     * @param context 上下文
     * @param topic   要绑定的话题
     */
    public static void openRecorderWithTopic(Context context, TopicBean topic) {
        Bundle bundle = new Bundle();
        if (topic != null) {
            // The topic is optional and is only added when present.
            bundle.putString("topic_bean", JSON.toJSONString(topic));
        }
        // from_where is always "comics" for this entry point.
        bundle.putString("from_where", "comics");
        DYPlugin.startPluginActivity(context, PLUGIN_NAME, RECORDER_ACTIVITY, bundle);
    }

    /**
     * 打开录制界面，录制时有时长上限的限制
     *
     * @param context    调用的上下文
     * @param timelLimit 时长限制
     */
    public static void openRecorderWithTimeLimit(Context context, long timelLimit) {
        Bundle bundle = new Bundle();
        // time_limit and from_yuba_post mark this launch as coming from Yuba.
        // openRecorderWithTopic opens the same activity but sends topic_bean and from_where
        // instead.
        bundle.putLong("time_limit", timelLimit);
        bundle.putBoolean("from_yuba_post", true);
        MasterLog.debug("videolog-", "\n鱼吧唤起录制，最大时长为: ", timelLimit);
        DYPlugin.startPluginActivity(context, PLUGIN_NAME, RECORDER_ACTIVITY, bundle);
    }

    /**
     * 发布精彩时刻
     *
     * @param context 上下文
     * @param product 作品数据
     */
    public static void publishWonderMoment(Activity context, @NonNull WonderMomentProduction product) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_V_FINAL_PRODUCT", JSON.toJSONString(product));
        // Both publish methods open the same activity, and KEY_PUBLISH_TYPE chooses the mode; here
        // it is 1, wonder moment.
        bundle.putInt("KEY_PUBLISH_TYPE", PUBLISH_TYPE_WONDER_MOMENT);
        // The activity is started for a result with request code
        // PreviewWonderfulTimesActivity.TO_PUBLISH, so the calling Activity receives the outcome;
        // this is why it takes an Activity rather than a Context.
        DYPlugin.startPluginActivityForResult(context, PLUGIN_NAME, PUBLISH_ACTIVITY, bundle, PreviewWonderfulTimesActivity.TO_PUBLISH);
    }

    /**
     * 发布到直播回看
     *
     * @param context 上下文
     * @param product 作品数据
     */
    public static void publishLiveReplay(Context context, @NonNull LiveReplayProduction product) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_V_FINAL_PRODUCT", JSON.toJSONString(product));
        bundle.putInt("KEY_PUBLISH_TYPE", PUBLISH_TYPE_LIVE_REPLAY);
        // A plain launch with type 2, live replay, and no result, so a Context is enough.
        DYPlugin.startPluginActivity(context, PLUGIN_NAME, PUBLISH_ACTIVITY, bundle);
    }

    /**
     * 获取插件的未发布Fragment
     *
     * @return 插件中的VideoNoReleaseFragment实例，加载失败时返回null
     */
    public static Fragment getNoReleaseFragment() {
        Fragment fragment = null;
        ClassLoader classLoader = RePlugin.fetchClassLoader(PLUGIN_NAME);
        // Without a class loader the plugin cannot be loaded, so null is returned without trying.
        if (classLoader == null) {
            return null;
        }
        try {
            // The class is resolved through the plugin's own class loader.
            Class cls = classLoader.loadClass(NO_RELEASE_FRAGMENT);
            // 加载Fragment
            fragment = (Fragment) cls.asSubclass(Fragment.class).newInstance();
        } catch (InstantiationException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        }

        // This is null when any of the three caught reflection failures happened.
        return fragment;
    }

    /**
     * 加载Fragment中的数据，使用反射
     *
     * @param fragment        要加载的fragment
     * @param isPausedUpload  是否暂停上传
     * @param isHotDmaierSwit 是否显示热区模型
     */
    public static void loadFragment(Fragment fragment, boolean isPausedUpload, boolean isHotDmaierSwit) {
        // 该fragment是NoReleaseFragment
        try {
            // The fragment must be non-null; a null throws NullPointerException, which none of the
            // catch clauses catch.
            Class fragmentCls = fragment.getClass();
            // getMethod finds only public methods, so the fragment's class must declare a public
            // startLoad(boolean, boolean).
            Method startLoad = fragmentCls.getMethod("startLoad", boolean.class, boolean.class);
            // An exception thrown inside startLoad arrives wrapped in InvocationTargetException
            // and is swallowed below.
            startLoad.invoke(fragment, isPausedUpload, isHotDmaierSwit);
        } catch (IllegalAccessException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停列表中的任务（由虚拟转为暂停）
     *
     * @param fragment 要加载的fragment
     */
    public static void pauseFragmentTasks(Fragment fragment) {
        // 该fragment是NoReleaseFragment
        try {
            Class fragmentCls = fragment.getClass();
            // This needs a public no-arg refreshTask2Pause on the fragment's class; if it is
            // missing, the error is only printed in debug builds.
            Method refresh = fragmentCls.getMethod("refreshTask2Pause");
            refresh.invoke(fragment);
        } catch (IllegalAccessException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停所有数据库中的上传任务
     */
    public static void pauseAllUploads() {
        // Uses the same installed-and-running guard as the other control calls, so uploads are not
        // paused through this path while the plugin is stopped.
        if (RePlugin.isPluginInstalled(PLUGIN_NAME) && RePlugin.isPluginRunning(PLUGIN_NAME)) {
            IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
            if (binder != null) {
                IVideoRecorderInterface serviceInterface = IVideoRecorderInterface.Stub.asInterface(binder);
                try {
                    serviceInterface.pauseAllUpload();
                } catch (RemoteException e) {
                    if (DYEnvConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 清理所有上传任务，包括数据库中已经不存在的
     */
    public static void cleanAllUploads() {
        // No-op unless the plugin is installed and running; a null binder is skipped silently.
        if (RePlugin.isPluginInstalled(PLUGIN_NAME) && RePlugin.isPluginRunning(PLUGIN_NAME)) {
            IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
            if (binder != null) {
                IVideoRecorderInterface serviceInterface = IVideoRecorderInterface.Stub.asInterface(binder);
                try {
                    serviceInterface.cleanAllUpload();
                } catch (RemoteException e) {
                    if (DYEnvConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 视频转码
     *
     * @param bean 转码数据
     */
    public static void transcode(final TranscodingBean bean) {
        // Being installed is enough here and being running is not checked, unlike
        // removeAllTranscodes; startTranscode fetches the binder directly.
        if (RePlugin.isPluginInstalled(PLUGIN_NAME)) {
            startTranscode(bean);
        }
        else {
            // A missing plugin is downloaded first, and transcoding starts from the success
            // callback. If the download fails it is only logged and this transcode request is
            // dropped.
            PluginDownloader.getInstance().download(PLUGIN_NAME, new PluginDownloadCallback() {
                @Override
                public void onSuccess() {
                    startTranscode(bean);
                }

                @Override
                public void onError(int error) {
                    MasterLog.debug("plugin download error... errorCode is:", error);
                }
            });
        }

    }

    /**
     * bind远程执行转码
     *
     * @param bean 转码数据
     */
    private static void startTranscode(TranscodingBean bean) {
        IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
        if (binder != null) {
            IVideoRecorderInterface serviceInterface = IVideoRecorderInterface.Stub.asInterface(binder);
            try {
                // A null bean is sent as a null string instead of being serialized.
                serviceInterface.startTransCode(bean == null ? null : JSON.toJSONString(bean));
                return;
            } catch (RemoteException e) {
                if (DYEnvConfig.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 移除所有的转码数据
     */
    public static void removeAllTranscodes() {
        // Only a running, installed plugin is asked to drop its transcodes; otherwise nothing
        // happens.
        if (RePlugin.isPluginInstalled(PLUGIN_NAME) && RePlugin.isPluginRunning(PLUGIN_NAME)) {
            IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
            if (binder != null) {
                IVideoRecorderInterface serviceInterface = IVideoRecorderInterface.Stub.asInterface(binder);
                try {
                    serviceInterface.removeAllTransCode();
                } catch (RemoteException e) {
                    if (DYEnvConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 上传鱼吧视频
     *
     * @param videoPath     视频地址
     * @param videoProtocol 上传视频需要的信息
     */
    public static void uploadYubaVideo(final String videoPath, final String videoProtocol) {
        // Follows the same download-then-run pattern as transcode(): the captured path and
        // protocol strings are used in the success callback.
        if (RePlugin.isPluginInstalled(PLUGIN_NAME)) {
            startYubaUpload(videoPath, videoProtocol);
        }
        else {
            PluginDownloader.getInstance().download(PLUGIN_NAME, new PluginDownloadCallback() {
                @Override
                public void onSuccess() {
                    startYubaUpload(videoPath, videoProtocol);
                }

                @Override
                public void onError(int errorCode) {
                    MasterLog.debug("plugin download error... errorCode is:", errorCode);
                }
            });
        }
    }

    private static void startYubaUpload(String videoPath, String videoProtocol) {
        // There is no installed-or-running check here; both callers reach this only after
        // confirming installation or a successful download.
        IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
        if (binder != null) {
            IVideoRecorderInterface serviceInterface = IVideoRecorderInterface.Stub.asInterface(binder);
            try {
                // A RemoteException drops the upload request and is only printed in debug builds.
                serviceInterface.startYubaVideoUpload(videoPath, videoProtocol);
            } catch (RemoteException e) {
                if (DYEnvConfig.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }
}
