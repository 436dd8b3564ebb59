/*
 * Registers the app's own native modules and JavaScript modules with React Native. Each native
 * module is wrapped in a ModuleSpec whose Provider builds it from the shared
 * ReactApplicationContext only when React Native asks for it, so no module is constructed before
 * it is needed. DYReactHost includes this package in the list it adds to the instance manager
 * builder. Adding a module means adding one more ModuleSpec entry with its provider here.
 */
package com.evmeto.module.rn.middles;

import com.evmeto.module.rn.jsmodules.DYBundleConfigModule;
import com.evmeto.module.rn.jsmodules.JSBridgeNavigationModule;
import com.evmeto.module.rn.nativemodules.DYRCTCoreEventModule;
import com.evmeto.module.rn.nativemodules.DYRCTDotModule;
import com.evmeto.module.rn.nativemodules.DYRCTLocationModule;
import com.evmeto.module.rn.nativemodules.DYRCTModule;
import com.evmeto.module.rn.nativemodules.DYRCTNavigatorModule;
import com.evmeto.module.rn.nativemodules.DYRCTNetworkModule;
import com.evmeto.module.rn.nativemodules.DYRCTPageResultModule;
import com.evmeto.module.rn.nativemodules.DYRCTToastModule;
import com.evmeto.module.rn.nativemodules.DYRCTZMCreditModule;
import com.evmeto.module.rn.nativemodules.DYRNUserModule;
import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

public class DYReactPackage extends LazyReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(
            final ReactApplicationContext reactContext) {
        // There are ten specs, each pairing a module class with a provider that returns an
        // instance of that same class, as every entry does. Arrays.asList gives a fixed-size list,
        // so callers cannot add entries to the result.
        return Arrays.asList(
                new ModuleSpec(DYRCTModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        // reactContext is captured from the enclosing call, so every module built
                        // from this list shares that one context. Each provider returns a new
                        // instance whenever it is called.
                        return new DYRCTModule(reactContext);
                    }
                }),
                new ModuleSpec(DYRCTNavigatorModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRCTNavigatorModule(reactContext);
                    }
                }),
                new ModuleSpec(DYRCTNetworkModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRCTNetworkModule(reactContext);
                    }
                }),
                new ModuleSpec(DYRCTToastModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRCTToastModule(reactContext);
                    }
                }),
                new ModuleSpec(DYRCTCoreEventModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRCTCoreEventModule(reactContext);
                    }
                }), new ModuleSpec(DYRNUserModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRNUserModule(reactContext);
                    }
                }), new ModuleSpec(DYRCTLocationModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRCTLocationModule(reactContext);
                    }
                }), new ModuleSpec(DYRCTDotModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRCTDotModule(reactContext);
                    }
                }), new ModuleSpec(DYRCTZMCreditModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new DYRCTZMCreditModule(reactContext);
                    }
                }), new ModuleSpec(DYRCTPageResultModule.class, new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        // This is the last entry, and a new module spec goes after it inside the
                        // same Arrays.asList call.
                        return new DYRCTPageResultModule(reactContext);
                    }
                })
        );
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // These are JavaScript-side interfaces that native code calls into, as opposed to the
        // native modules that JavaScript calls above.
        return Arrays.asList(DYBundleConfigModule.class, JSBridgeNavigationModule.class);
    }

    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Module info comes from LazyReactPackage's reflection-based helper, applied to this
        // package.
        return LazyReactPackage.getReactModuleInfoProviderViaReflection(this);
    }
}
