/*
 * Holds the router's shared static tables: path routes and interface-name routes to provider
 * classes, one created provider per class, up to 66 recently used injectors keyed by class name,
 * and the class names whose injection failed.
 */
package com.evmeto.lib.dyrouter.api;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RouteCache {
    /**
     * 路由分发表
     */
    static Map<String, Class<? extends IDYProvider>> pathRoutes = new HashMap<>();
    /**
     * 路由分发表
     */
    static Map<String, Class<? extends IDYProvider>> nameRoutes = new HashMap<>();
    /**
     * 存放 Provider 的实例
     */
    static Map<Class, IDYProvider> providerInstances = new HashMap<>();
    /**
     * 依赖注入暂存
     */
    static LruCache<String, ISyringe> syringes = new LruCache<>(66);
    /**
     * 已经注入失败的类，不做重试
     */
    static List<String> injectFailures = new ArrayList<>();
}
