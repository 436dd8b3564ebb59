/*
 * Keeps one process-wide tribe configuration in a static field and answers lookups against it by
 * map key or by uid. fetchConfig requests the configuration, parses it into TribeConfigBean and
 * stores it. Until a non-null config is stored, getFlagByKey returns "", isTribeSwitchOn returns
 * false, and the other lookups return null. fetchInfoByFlag requests info for a flag, reads a cid
 * from the response and resolves it through the stored map on a computation worker, so its result
 * callback runs on that worker thread.
 */
package tv.douyu.business.tribe;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYStrUtils;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;

/**
 * 部落相关配置内容的一个工具
 */
public class TribeConfigUtil {

    /**
     * Shared by all the static methods. Within this code it changes only through setCurrentConfig,
     * which fetchConfig calls when parsing yields a non-null bean.
     */
    private static TribeConfigBean currentConfig;

    public static void setCurrentConfig(TribeConfigBean config) {
        currentConfig = config;
    }

    public static TribeConfigBean getCurrentConfig() {
        return currentConfig;
    }

    /**
     * Returns "" rather than null when the config, map or entry is missing, so callers can test
     * the result with isEmpty.
     */
    public static String getFlagByKey(String key) {
        if (currentConfig != null && currentConfig.getTribleInfoMap() != null
                && currentConfig.getTribleInfoMap().get(key) != null) {
            return currentConfig.getTribleInfoMap().get(key).getFlag();
        }

        return "";
    }

    public static TribeInfoBean getInfoByKey(String key) {
        if (currentConfig != null && currentConfig.getTribleInfoMap() != null
                && currentConfig.getTribleInfoMap().get(key) != null) {
            return currentConfig.getTribleInfoMap().get(key);
        }

        return null;
    }

    public static boolean isTribeSwitchOn() {
        // A missing config or any switch value other than SHOW_TRIBE, including the default "0",
        // counts as off.
        return currentConfig != null && TribeConfigBean.SHOW_TRIBE.equals(currentConfig.getTribeSwitch());
    }

    /**
     * 根据某个uid，获取他的标志字
     *
     * @param uid
     * @return
     */
    public static String getFlagByUid(String uid) {
        TribeInfoBean info = findInfoByUid(uid);

        // Unlike getFlagByKey, a missing entry here gives null, not "".
        return info != null ? info.getFlag() : null;
    }

    /**
     * 根据某个uid判断是否有对应的标志字
     *
     * @param uid
     * @return
     */
    public static boolean hasTribeUid(String uid) {
        return findInfoByUid(uid) != null;
    }

    /**
     * Scans every map value and returns the first entry whose uid equals the argument. HashMap
     * iteration order is unspecified, so if two entries share a uid, which one is returned is not
     * fixed. An empty uid or no config gives null.
     */
    public static TribeInfoBean findInfoByUid(String uid) {
        if (DYStrUtils.isEmpty(uid) || currentConfig == null) {
            return null;
        }

        HashMap<String, TribeInfoBean> infoMap = currentConfig.getTribleInfoMap();
        if (infoMap != null && infoMap.size() > 0) {
            // 根据map中的key去遍历
            Iterator<String> keysItr = infoMap.keySet().iterator();

            // 遍历设置结果
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                TribeInfoBean info = infoMap.get(key);
                if (info != null && uid.equals(info.getUid())) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * 请求获取部落一期相关的配置
     */
    public static void fetchConfig(final OnGetConfig callback) {
        APIHelper.getInstance().requestTribeConfig(new JsonCallback() {
            @Override
            public void onSuccess(Object o) {
                parseConfig((String) o);
            }

            public void parseConfig(String response) {
                super.onSuccess(response);
                MasterLog.verbose("tribe-dev", "部落一期配置信息:" + response);
                // A non-null parse result replaces the stored config. A null result leaves the
                // previous config in place but is still passed to callback.onSuccess.
                TribeConfigBean config = JSON.parseObject(response, TribeConfigBean.class);
                if (config != null) {
                    TribeConfigUtil.setCurrentConfig(config);
                }
                if (callback != null) {
                    callback.onSuccess(config);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                MasterLog.error("tribe-dev", "部落一期配置获取出错，errorCode:" + errorCode + ",msg:" + msg);
                // A failed request leaves any previously stored config untouched.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });

    }

    /**
     * 根据uid请求其对应的部落信息
     */
    public static void fetchInfoByFlag(final String flag, final OnGetConfig callback) {
        // With an empty flag no request is made and the callback is never called, so callers must
        // not wait on it.
        if (!DYStrUtils.isEmpty(flag)) { // 只有在参数不为空时才会请求
            APIHelper.getInstance().requestTribeInfo(flag, new JsonCallback() {
                @Override
                public void onSuccess(Object o) {
                    parseFlagMessage((String) o);
                }

                public void parseFlagMessage(String response) {
                    super.onSuccess(response);
                    MasterLog.verbose("tribe-dev", "部落标志字信息:" + response);

                    resolveFlagInfo(response);
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    MasterLog.error("tribe-dev", "部落标志字信息获取出错，errorCode:" + errorCode + ",msg:" + msg);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                private void resolveFlagInfo(final String data) {
                    // Parsing and lookup run on a computation worker, and the worker unsubscribes
                    // itself after its single run.
                    final Scheduler.Worker worker = Schedulers.computation().createWorker();
                    worker.schedule(new Action0() {
                        @Override
                        public void call() {
                            TribeInfoBean result = null;
                            try {
                                // The response must hold a "data" object with a "cid" string. A
                                // missing field throws, is caught, and ends in callback.onFailure,
                                // the same as a cid with no entry.
                                JSONObject object = new JSONObject(data).getJSONObject("data");
                                String cid = object.getString("cid");
                                if (!DYStrUtils.isEmpty(cid)) {
                                    // The cid is used as a key into the stored config map, so this
                                    // succeeds only after fetchConfig has stored a config
                                    // containing that cid.
                                    result = TribeConfigUtil.getInfoByKey(cid);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (callback != null) {
                                if (result != null) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFailure();
                                }
                            }
                            worker.unsubscribe();
                        }
                    });
                }
            });
        }
    }
}
