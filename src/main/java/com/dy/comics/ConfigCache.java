/*
 * Keeps one shared comics configuration for the app and hands it out as an RxJava Observable.
 * loadConfig treats a non-null live cid2 as proof that a configuration is already cached and emits
 * it directly. Otherwise it builds a request through ServiceManager and MobileAPIDouyu, and
 * mapping the response overwrites the cached field. getComicsConfig returns whatever is cached at
 * that moment.
 */
package com.dy.comics;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.functions.Func1;

import tv.douyu.nf.core.bean.ComicsConfig;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

public class ConfigCache {
    private static ConfigCache instance;

    /**
     * Starts as a fresh, unfetched ComicsConfig, so getComicsConfig has an object to return before
     * any load.
     */
    private ComicsConfig comicsConfig = new ComicsConfig();

    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }


    private ConfigCache() {
    }

    public Observable<ComicsConfig> loadConfig(ServiceAdapter serviceAdapter) {
        // When fetching, the field is replaced only when the returned Observable emits, so the
        // caller must subscribe for the cache to fill.
        return comicsConfig.getLiveCid2() != null ?
                Observable.just(comicsConfig) :
                ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter))
                        .getSecondElementConfig()
                        .map(new Func1<String, ComicsConfig>() {
                            @Override
                            public ComicsConfig call(String s) {
                                comicsConfig = S2OUtil.parseObject(s, ComicsConfig.class);
                                return comicsConfig;
                            }
                        });
    }

    public ComicsConfig getComicsConfig() {
        return comicsConfig;
    }
}
