/*
 * Keeps the current dynamic broadcast configuration for the process and fills broadcast templates
 * from it. initConfig restores the last saved JSON from SpHelper, marks the manager usable and
 * starts a fetch. pullConfig fetches through BroadcastApiHelper, swaps in the config under a write
 * lock and saves the payload. enqueueBroadcast parks a broadcast that needs a newer config and
 * schedules a pull on the main thread after a random delay. When that pull succeeds with a recent
 * enough version, each parked broadcast whose listener is still alive is passed to
 * onDynamicBroadcast; otherwise the parked list is dropped.
 */
package com.evmeto.live.broadcast.dynamicbroadcast;

import android.os.Message;
import android.text.TextUtils;

import android.os.Handler;
import android.os.Looper;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastConfigItem;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.live.broadcast.utils.BroadcastApiHelper;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tv.douyu.control.api.JsonCallback;
import tv.douyu.misc.helper.SpHelper;

/**
 * 动态广播管理类
 */
public class DynamicBroadcastManager {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DONE = 2;

    private static final String TAG = "DynamicBroadcastManager";

    // bean配置项sp key
    private static final String SP_KEY_CONFIG = "dynamic_broadcast";

    // 拉取bean配置项
    private static int MSG_PULL_CONFIG = 1;

    private static DynamicBroadcastManager instance;

    /**
     * Replaced as a whole by applyConfig and only read under configLock's read lock, so readers
     * see either the old config or the new one, never a mix.
     */
    private DynamicBroadcastConfig config = new DynamicBroadcastConfig();

    private ReadWriteLock configLock = new ReentrantReadWriteLock();

    // handler用于控制bean配置项的定时拉取
    private Handler handler;

    private volatile boolean initialized = false;

    private Random random;

    private volatile boolean pulling = false;

    /**
     * -1 means nothing is waiting; otherwise it holds the version of the most recently enqueued
     * broadcast, not the highest one.
     */
    private int pendingVersion = -1;

    private List<PendingBroadcast> pendingBroadcasts = new ArrayList<>();

    private Object pendingLock = new Object();

    private SpHelper spHelper;

    private DynamicBroadcastManager() {
        spHelper = new SpHelper("dynamic_broadcast_config");
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static DynamicBroadcastManager getInstance() {
        if (instance == null) {
            instance = new DynamicBroadcastManager();
        }

        return instance;
    }

    public void initConfig() {
        MasterLog.debug(TAG, "initConfig");

        // 加载sp中的配置信息
        String data = spHelper.getString(SP_KEY_CONFIG);
        // A missing or unparsable saved value leaves the current config in place, because
        // applyConfig ignores a null parse result.
        applyConfig(data);

        initialized = true;

        // 初始化成功后拉取一次配置
        pullConfig();
    }

    private void applyConfig(String data) {
        // 解析动态广播配置
        DynamicBroadcastConfig config = BroadcastConfigUtil.parseConfig(data);
        if (config != null) {
            configLock.writeLock().lock();
            this.config = config;
            configLock.writeLock().unlock();
        }
    }

    public void pullConfig() {
        // Calls made before initConfig, or while a fetch is still in flight, do nothing.
        if (initialized && !pulling) {
            pulling = true;
            MasterLog.debug(TAG, "pullConfig");

            BroadcastApiHelper.fetchBroadcastConfig(new JsonCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    MasterLog.debug(TAG, "pullConfig success:" + data);
                    pulling = false;

                    applyConfig(data);

                    // A payload that parses is saved as received, so initConfig parses it again on
                    // the next start.
                    if (BroadcastConfigUtil.parseConfig(data) != null) {
                        spHelper.putString(SP_KEY_CONFIG, data);
                    }

                    synchronized (pendingLock) {
                        // Example: a parked version of 5 and a fetched config version of 4 give
                        // false, so the parked broadcasts are cleared without delivery; a version
                        // of 5 or higher delivers them. If the payload did not parse, the previous
                        // config's version is compared instead.
                        boolean ready = getConfigVersion() >= pendingVersion;

                        pendingVersion = -1;

                        if (ready) {
                            for (int i = 0; i < pendingBroadcasts.size(); i++) {
                                PendingBroadcast pendingBroadcast = pendingBroadcasts.get(i);
                                DanmuListener listener = pendingBroadcast.listenerRef.get();
                                // Listeners are held weakly, and collected ones are skipped.
                                if (listener != null) {
                                    listener.onDynamicBroadcast(pendingBroadcast.bean);
                                }
                            }
                        }
                        pendingBroadcasts.clear();
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    MasterLog.info(TAG, "pullConfig failed");
                    pulling = false;

                    // 不进行重试，等待下一个广播包到来时进行重试
                    synchronized (pendingLock) {
                        pendingVersion = -1;
                        pendingBroadcasts.clear();
                    }
                }
            });
        }
    }

    /**
     * Returns true after setting the broadcast's html and config item. Returns false when the
     * template id has no item or when formatting throws.
     */
    public boolean fillTemplate(DynamicBroadcastBean broadcast) {
        try {
            configLock.readLock().lock();
            DynamicBroadcastConfigItem item = config.items.get(broadcast.getTemplateId());
            configLock.readLock().unlock();

            if (item != null) {
                List<Object> values = new ArrayList<>();

                // 替换参数并对html中的内容进行转义
                List<String> templateKeys = item.getKeys();
                for (int j = 0; j < templateKeys.size(); j++) {
                    String value = broadcast.getValue(templateKeys.get(j));
                    // Stops at the first missing value. Example: keys [a, b] with b absent leave
                    // one value for two %s slots, so String.format throws and the catch returns
                    // false.
                    if (value == null) {
                        break;
                    }

                    // Values are only HTML-encoded. They are passed as format arguments, so a %
                    // inside them is printed as is.
                    values.add(TextUtils.htmlEncode(value));
                }

                broadcast.setHtml(String.format(item.getHtmlTemplate(), values.toArray()));
                broadcast.setConfig(item);

                return true;
            } else {
                MasterLog.info(TAG, "no template for broadcast:" + broadcast);
            }
        } catch (Exception e) {
            MasterLog.warn(TAG, e);
        }

        return false;
    }

    public boolean isNewerVersion(DynamicBroadcastBean broadcast) {
        configLock.readLock().lock();
        // The test is strictly greater: a broadcast at the same version as the loaded config does
        // not count as newer.
        boolean newer = broadcast.getVersion() > config.version;
        configLock.readLock().unlock();
        return newer;
    }

    private int getConfigVersion() {
        int version;
        configLock.readLock().lock();
        version = config.version;
        configLock.readLock().unlock();
        return version;
    }

    public void enqueueBroadcast(DynamicBroadcastBean broadcast, DanmuListener listener) {
        // The handler and the random source are created on the first call and reused afterwards.
        if (handler == null) {
            // A manager outlives any activity, so it uses a plain main-looper handler.
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == MSG_PULL_CONFIG) {
                        pullConfig();
                    }
                    return true;
                }
            });
            random = new Random();
        }

        synchronized (pendingLock) {
            pendingVersion = broadcast.getVersion();
            pendingBroadcasts.add(new PendingBroadcast(broadcast, listener));
        }

        // Only one pull is scheduled at a time; later broadcasts join the parked list and wait for
        // it. The delay is 0 to 9999 ms, and the message runs pullConfig on the main looper.
        if (!handler.hasMessages(MSG_PULL_CONFIG)) {
            // 随机退避
            handler.sendEmptyMessageDelayed(MSG_PULL_CONFIG, random.nextInt(10 * 1000));
        }

    }

    /**
     * Pairs a parked broadcast with a weak reference to its listener, so parking does not keep the
     * listener alive.
     */
    private static class PendingBroadcast {
        DynamicBroadcastBean bean;
        WeakReference<DanmuListener> listenerRef;

        public PendingBroadcast(DynamicBroadcastBean bean, DanmuListener listener) {
            this.bean = bean;
            this.listenerRef = new WeakReference<DanmuListener>(listener);
        }
    }
}
