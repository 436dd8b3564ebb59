/*
 * Singleton that pairs start and end trace points into timed APM dots, and sends one-off dots and
 * crash reports to ApmPointManager, all sampled by a configured rate. trackAction opens or
 * advances an Action in an LRU cache keyed by action name. The trackActionFull family records the
 * end, and when the end tag is valid, sendActionDot emits a dot if the action is ready and evicts
 * it either way. Sampling is decided when an action starts, so an unsampled start is never cached
 * and its end is dropped. Start and end must share the same action name and uid.
 */
package tv.douyu.misc.amp;

import android.text.TextUtils;
import android.util.LruCache;

import com.evmeto.dot.ApmPointManager;
import com.evmeto.dot.Dot;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.amp.entity.Action;
import tv.douyu.misc.amp.entity.Constant;
import tv.douyu.misc.amp.entity.CrashInfo;
import tv.douyu.misc.config.AppConfig;

/**
 * 用来管理apm
 * 使用预制的规则
 */
public class ApmManager {
    private static final String TAG = "apmlog";
    private static volatile ApmManager instance;
    /**
     * Holds at most one in-flight action per name and at most 10 names. An 11th distinct name
     * evicts the least recently used entry, and that entry's later end is dropped.
     */
    private LruCache<String, Action> actionCache;
    /**
     * -1 means the rate is not loaded yet. shouldReport loads it once and clamps it to [0, 1].
     */
    private float randomRate = -1;

    private ApmManager() {
        actionCache = new LruCache<>(10);
    }

    /**
     * Double-checked locking; the volatile instance ensures other threads see a fully built
     * manager.
     */
    public static ApmManager getInstance() {
        if (instance == null) {
            synchronized (ApmManager.class) {
                if (instance == null) {
                    instance = new ApmManager();
                }
            }
        }
        return instance;
    }

    /**
     * 埋点工具类（需要统计上传时长）
     *
     * @param uid         请传入进入房间开始阶段的用户唯一id；如果参与房间的人数大于1个时传入uid也一致就好
     */
    public synchronized void trackAction(final String constantTag, final String uid) {
        if (TextUtils.isEmpty(constantTag) || TextUtils.isEmpty(uid)) {
            return;
        }
        Constant constant = new Constant(constantTag);
        String actionName = constant.getAction();
        if (TextUtils.isEmpty(actionName)) {
            return;
        }
        // Same name and uid: the cached action starts that prf's timer again without re-sampling.
        // A different uid drops the old action and falls through to start a new one.
        if (actionCache.get(actionName) != null) {
            if (actionCache.get(actionName).matches(actionName, uid)) {
                actionCache.get(actionName).incrementPrf(constant.getPrf());
                return;
            }
            //房间号不一致
            actionCache.remove(actionName);
        }

        //新规则接管统计，上次未到达结束条件的统计都丢弃
        if (constant.isValid()) {
            // Each new action is sampled once. With a rate of 0.3, about 30% of starts get cached,
            // and the ends of the rest are discarded at the cache check below.
            boolean isRandomReport = shouldReport();
            MasterLog.debug(TAG, "tag:" + constantTag + " isRandomReport:" + isRandomReport);
            if (isRandomReport) {
                Action action = new Action(constant, uid);
                action.incrementPrf(constant.getPrf());
                actionCache.put(actionName, action);
                MasterLog.debug(TAG, "snapshot:" + actionCache.snapshot());
            }
        }
    }

    public void trackActionWithExt(String constantTag, String uid, String json) {
        trackActionFull(constantTag, uid, json, null, null);
    }

    public void trackActionWithRid(String constantTag, String uid, String json, String ext) {
        // The fourth argument goes in as ext and rid stays null, so the dot's rid falls back to
        // "0".
        trackActionFull(constantTag, uid, json, null, ext);
    }

    /**
     * 埋点工具类（需要统计上传时长）
     */
    public synchronized void trackActionFull(final String constantTag, String uid, String json, String rid, String ext) {
        if (TextUtils.isEmpty(constantTag) || TextUtils.isEmpty(uid)) {
            return;
        }
        Constant bean = new Constant(constantTag);
        String actionName = bean.getAction();
        if (TextUtils.isEmpty(actionName)) {
            return;
        }
        if (actionCache.get(actionName) == null) {
            //未收到开始埋点，丢弃结束埋点
            return;
        }

        // An end whose uid differs from the cached action's is ignored, and the cached action is
        // kept.
        if (actionCache.get(actionName).matches(actionName, uid)) {
            actionCache.get(actionName).recordPrfWithExt(bean.getPrf(), json, ext);
            // Only a valid end tag closes the action. Otherwise the end just stops its prf timer
            // and merges ext, and the action stays cached.
            if (bean.isValid()) {
                sendActionDot(actionName, rid);
            }
        }
    }

    public void reportDot(String tag, String json) {
        reportDotWithExt(tag, null, json);
    }

    /**
     * 仅进行单次数据上报(无需时长统计两个点)
     */
    public void reportDotWithExt(String dotTag, String dotRid, String json) {
        // One-off dots are sampled on every call and never touch the action cache.
        boolean isRandomReport = shouldReport();
        MasterLog.debug(TAG, "dotTag:" + dotTag + " isRandomReport:" + isRandomReport);
        if (isRandomReport) {
            Constant constant = new Constant(dotTag);
            String actionName = constant.getAction();
            if (!TextUtils.isEmpty(actionName)) {
                Dot point = new Dot();
                point.setAc(actionName).setRid(TextUtils.isEmpty(dotRid) ? "0" : dotRid).setE(json);
                MasterLog.debug(TAG, "add dot ac:" + point.getAc() + " rid:" + point.getRid() + " ext:" + point.getE());
                ApmPointManager.getInstance().addDot(point);
            }
        }
    }

    public void reportCrash(String errorType, String errorMsg) {
        boolean isRandomReport = shouldReport();
        MasterLog.debug(TAG, "isRandomReport:" + isRandomReport);
        if (isRandomReport) {
            CrashInfo info = new CrashInfo(errorType, errorMsg);
            // A crash dot is sent only when CrashInfo got a type and a usable stack line.
            if (info.isValid()) {
                Dot point = new Dot();
                point.setAc(ApmDotConstant.ActionCode.ACTION_MSG_CRASH).setRid("0").setE(info.buildExt());
                ApmPointManager.getInstance().addDot(point);
            }
        }
    }

    private void sendActionDot(String actionName, String aid) {
        if (!TextUtils.isEmpty(actionName) && actionCache.get(actionName) != null) {
            // The action is removed whether or not it was ready. An end that arrives before the
            // prf meets its parameter discards the whole trace.
            Dot dot = actionCache.get(actionName).toDotIfReady();
            actionCache.remove(actionName);
            if (dot != null) {
                dot.setRid(TextUtils.isEmpty(aid) ? "0" : aid);
                if (dot != null) {
                    MasterLog.debug(TAG, "add dot ac:" + dot.getAc() + " rid:" + dot.getRid() + " ext:" + dot.getE());
                    ApmPointManager.getInstance().addDot(dot);
                }
            }
        }
    }

    private boolean shouldReport() {
        // A configured 1.5 becomes 1, so Math.random() (which is in [0, 1)) always passes. A
        // configured -0.2 becomes 0, so nothing is reported, and the stored 0 stops it reloading.
        if (randomRate < 0) {
            randomRate = AppConfig.getInstance().getPointRand();
            if (randomRate < 0) {
                randomRate = 0;
            } else if (randomRate > 1) {
                randomRate = 1;
            }
        }
        return Math.random() < randomRate;
    }

    public static String hashToString(Object target) {
        return target == null ? null : String.valueOf(target.hashCode());
    }

    public static String hashWithSuffix(Object target, String suffix) {
        // A hashCode of 12345 with suffix "678" gives "12345678". A null target gives null, which
        // makes the trace methods return early.
        return target == null ? null : target.hashCode() + suffix;
    }

    // Names the players and the danmu manager call the members above by.

    public static String getUid(Object target, String roomId) {
        // The uid is built from the object's hash plus the room id, so start and end calls from
        // the same object in the same room match.
        return hashWithSuffix(target, roomId);
    }

    public void startTrace(String constantTag, String uid) {
        trackAction(constantTag, uid);
    }

    public void endTrace(String constantTag, String uid, String json) {
        trackActionWithExt(constantTag, uid, json);
    }

    public void endTraceWithExt(String constantTag, String uid, String json, String ext) {
        trackActionWithRid(constantTag, uid, json, ext);
    }

    public void endTraceWithRoom(String constantTag, String uid, String json, String rid, String ext) {
        trackActionFull(constantTag, uid, json, rid, ext);
    }

}
