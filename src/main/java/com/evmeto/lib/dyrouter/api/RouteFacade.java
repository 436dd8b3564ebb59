/*
 * Builds the router's table of interface names to provider classes at startup, and serves lookups,
 * provider creation and field injection from it. init fills RouteCache.nameRoutes in one of two
 * ways: it scans ServiceLoader providers and saves the result in shared preferences, or it reloads
 * that saved map. getInstance throws until init has finished. Lookups go through createProvider,
 * which makes at most one instance per provider class.
 */
package com.evmeto.lib.dyrouter.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.lib.dyrouter.api.utils.DebugUtils;
import com.evmeto.lib.dyrouter.api.utils.PackageUtils;
import com.evmeto.lib.dyrouter.api.utils.RouterLogger;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.ServiceLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RouteFacade {
    private static Context context;
    private static volatile RouteFacade instance = null;
    private static volatile boolean initialized = false;

    private RouteFacade() {

    }

    static void init(Application application) {
        if (!initialized) {
            context = application;
            initRoutes();
            initialized = true;
        }
    }

    static RouteFacade getInstance() {
        if (!initialized) {
            throw new RuntimeException("RouteFacade::Init::Invoke init(context) first!");
        }
        if (instance == null) {
            synchronized (RouteFacade.class) {
                if (instance == null) {
                    instance = new RouteFacade();
                }
            }
        }
        return instance;
    }

    private static void initRoutes() {
        boolean debugMode = DebugUtils.isDebugMode(context);
        boolean newVersion = PackageUtils.isNewVersion(context);
        // A fresh scan runs in debug mode or when PackageUtils reports a new version; otherwise
        // the saved map is reused.
        if (debugMode || newVersion) {
            scanProviders();
        } else {
            loadCache();
        }
    }

    private static void scanProviders() {
        ServiceLoader<IDYProvider> loadedProviders = ServiceLoader.load(IDYProvider.class);
        Class<?> clazz;
        for (IDYProvider provider : loadedProviders) {
            // The instance created by ServiceLoader is used only to read its class; createProvider
            // builds its own instance later.
            clazz = provider.getClass();
            // Only direct interfaces are checked. A provider FooImpl that implements IFoo, where
            // IFoo extends IDYProvider, registers IFoo's full name to FooImpl. If FooImpl instead
            // implements IBar, and IBar extends IFoo, nothing is registered.
            for (Type type : clazz.getGenericInterfaces()) {
                if (type instanceof Class) {
                    for (Type superInterface : ((Class) type).getGenericInterfaces()) {
                        // isAssignableFrom is called on the super-interface, so it matches
                        // IDYProvider itself or any interface that IDYProvider extends.
                        if (superInterface instanceof Class && ((Class) superInterface).isAssignableFrom(IDYProvider.class)) {
                            RouteCache.nameRoutes.put(((Class) type).getName(), provider.getClass());
                        }
                    }
                }
            }
        }
        saveCache();
    }

    private static void saveCache() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SP_DYROUTER_CACHE", Context.MODE_PRIVATE);
        JSONObject jsonObject = new JSONObject();
        // Each route is saved as an interface name mapped to a provider class name, so loadCache
        // can rebuild the classes with Class.forName.
        for (Map.Entry<String, Class<? extends IDYProvider>> entry : RouteCache.nameRoutes.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue().getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sharedPreferences.edit().putString("ROUTER_MAP", jsonObject.toString()).apply();
        sharedPreferences.edit().putInt("LAST_VERSION_CODE", PackageUtils.NEW_VERSION_CODE).apply();
    }

    private static void loadCache() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SP_DYROUTER_CACHE", Context.MODE_PRIVATE);
        try {
            // If nothing is saved, the text does not parse or a class no longer exists, the
            // exception is caught, and routes read before the failure stay in the map.
            JSONObject jsonObject = new JSONObject(sharedPreferences.getString("ROUTER_MAP", ""));
            JSONArray names = jsonObject.names();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String name = names.getString(i);
                    String clazz = jsonObject.getString(name);
                    RouteCache.nameRoutes.put(name, (Class<IDYProvider>) Class.forName(clazz));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A rescan runs only when not a single route could be restored.
        if (RouteCache.nameRoutes.isEmpty()) {
            scanProviders();
        }
    }

    /**
     * Only routes added with addPathRoute are found here; init never fills pathRoutes.
     */
    Object navigateByPath(String path) {
        Class<? extends IDYProvider> cls = RouteCache.pathRoutes.get(path);
        return createProvider(cls);
    }

    /**
     * Returns null for an unknown route. Otherwise it returns the cached instance, or builds one
     * with the public no-argument constructor and caches it, so later lookups of that class get
     * the same object. Any reflection failure becomes a RuntimeException carrying the cause's
     * message.
     */
    private Object createProvider(Class<? extends IDYProvider> providerClass) {
        if (providerClass == null) {
            return null;
        } else {
            IDYProvider p = RouteCache.providerInstances.get(providerClass);
            if (p == null) {
                try {
                    p = providerClass.getConstructor().newInstance();
                    RouteCache.providerInstances.put(providerClass, p);
                    return p;
                } catch (Exception e) {
                    throw new RuntimeException("Init provider failed! " + e.getMessage());
                }
            } else {
                return p;
            }
        }
    }

    <T> T navigateByClass(Class<? extends T> clazz) {
        return (T) createProvider(RouteCache.nameRoutes.get(clazz.getName()));
    }

    void inject(Object instance) {
        String clazzName;
        clazzName = instance.getClass().getName();
        try {
            // A class that has failed once is skipped on every later call and never retried.
            if (!RouteCache.injectFailures.contains(clazzName)) {
                ISyringe syringe = RouteCache.syringes.get(clazzName);
                if (syringe == null) {
                    // The injector is a class named after the target with $$Autowired appended, so
                    // com.app.Home becomes com.app.Home$$Autowired, and it needs a public
                    // no-argument constructor.
                    syringe = (ISyringe) Class.forName(instance.getClass().getName() + "$$Autowired").getConstructor().newInstance();
                }
                syringe.inject(instance);
                RouteCache.syringes.put(clazzName, syringe);
            }
        } catch (Exception e) {
            // A missing injector and an exception thrown while injecting both put the class on the
            // failure list.
            RouterLogger.error("inject failed :: " + e.getMessage());
            RouteCache.injectFailures.add(clazzName);
        }
    }

    static void addPathRoute(String path, Class<? extends IDYProvider> provider) {
        // A duplicate path throws, while addNameRoute silently replaces an existing entry with the
        // same name.
        if (RouteCache.pathRoutes.containsKey(path)) {
            throw new RuntimeException("The route path can not same !");
        }
        RouteCache.pathRoutes.put(path, provider);
    }

    static void addNameRoute(String name, Class<? extends IDYProvider> provider) {
        RouteCache.nameRoutes.put(name, provider);
    }
}
