/*
 * Public entry point of the router. After a one-time init it hands out a single instance whose
 * methods look up or create provider objects and inject fields, all by delegating to RouteFacade.
 * init must run before getInstance, which throws otherwise; the static add methods register routes
 * directly.
 */
package com.evmeto.lib.dyrouter.api;

import android.app.Application;

import com.evmeto.lib.dyrouter.api.utils.RouterLogger;

public final class DYRouter {

    public static final String TAG = "DYRouter";
    private static volatile DYRouter instance = null;
    private static volatile boolean hasInit = false;

    private DYRouter() {

    }

    public static void init(Application context) {
        // hasInit is set only after RouteFacade.init returns, so an init that throws leaves the
        // router uninitialized, and a later call tries again.
        if (!hasInit) {
            RouterLogger.info("DYRouter start");
            RouteFacade.init(context);
            RouterLogger.info("DYRouter init end");
            hasInit = true;
        }
    }

    public static DYRouter getInstance() {
        if (!hasInit) {
            throw new RuntimeException(TAG + "::Init::Invoke init(context) first!");
        }
        // Double-checked locking on a volatile field creates the instance once.
        if (instance == null) {
            synchronized (DYRouter.class) {
                if (instance == null) {
                    instance = new DYRouter();
                }
            }
        }
        return instance;
    }

    /**
     * 路由跳转
     * 通过 path 路由至 Provider
     */
    @Deprecated
    public Object navigation(String path) {
        return RouteFacade.getInstance().navigateByPath(path);
    }

    /**
     * 通过独立接口类，寻找指定 Provider 实例
     *
     * @param clazz 路由接口
     */
    public <T> T navigation(Class<? extends T> clazz) {
        // Returns null when no provider is registered under the interface's class name.
        return RouteFacade.getInstance().navigateByClass(clazz);
    }

    /**
     * 依赖注入
     *
     * @param obj 实体类，被 @Autowired 注解的属性将赋值
     */
    @Deprecated
    public void inject(Object obj) {
        RouteFacade.getInstance().inject(obj);
    }

    @Deprecated
    private static void initCache() {
    }

    /**
     * 路由注册
     *
     * @param path     路由 path
     * @param provider Provider Class
     */
    @Deprecated
    public static void addPathRoute(String path, Class<? extends IDYProvider> provider) {
        RouteFacade.addPathRoute(path, provider);
    }

    /**
     * 路由注册
     *
     * @param name     路由唯一标识 ，Interface name
     * @param provider Provider Class
     */
    @Deprecated
    public static void addNameRoute(String name, Class<? extends IDYProvider> provider) {
        RouteFacade.addNameRoute(name, provider);
    }

}
