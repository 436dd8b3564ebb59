/*
 * Opens other app modules through the router: each launcher looks up a provider interface and
 * calls it, doing nothing when no provider is returned. Video publishing is the exception, since
 * it starts the recorder activity directly.
 */
package com.dy.live.utils;

import android.app.Activity;
import android.content.Context;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;

public final class ModuleProviderUtil {


    public static void openUserModule(Activity activity) {
        // With a null provider the method returns without launching anything.
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            userProvider.launch(activity);
        }

    }

    public static void openFmModule(Context context) {
        IModuleFmProvider fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        if (fmProvider != null) {
            fmProvider.launch(context);
        }
    }

    /**
     * Opens the login dialog of the user module; nothing happens without the module.
     */
    public static void startLogin(Activity activity) {
        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            userProvider.login(activity);
        }
    }

    /**
     * Creating a video starts with the recorder.
     */
    public static void openVideoPublish(Context context) {
        // No router lookup or null check here; the recorder is started straight from the given
        // context.
        com.dy.video.activity.DYVideoRecorderActivityPlus.start(context);
    }
}
