/*
 * Static helpers that open a jump target from push handling. Each call looks up IModuleAppProvider
 * through DYRouter and, if one is found, forwards the context and jump string to one of its open
 * or navigate methods. When no provider is registered, the call does nothing.
 */
package com.evmeto.modulepush;

import android.content.Context;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;

public class ProviderUtils {
    public static void openJumpWithSource(Context context, String jump, String source){
        IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if(null != appProvider){
            // Forwards only the context and jump to openJump.
            appProvider.openJump(context, jump);
        }
    }

    public static void openJump(Context context, String jump){
        IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if(null != appProvider){
            appProvider.openJump(context, jump);
        }
    }

    public static void openJumpWithSourceFlag(Context context, String jump, String source, boolean flag){
        IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if(null != appProvider){
            // The jump is the third argument to openRoomPage, after an empty string, and the flag
            // is passed through as the last argument.
            appProvider.openRoomPage(context, "", jump, flag);
        }
    }

    public static void openJumpTab(Context context, String jump){
        IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if(null != appProvider){
            // Routes through navigateRoute instead of the openJump family.
            appProvider.navigateRoute(context, jump);
        }
    }

    public static void openJumpFlagged(Context context, boolean flag, String jump){
        IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if(null != appProvider){
            // Forwards the jump to openJumpDirect regardless of the flag value.
            appProvider.openJumpDirect(context, jump);
        }
    }
    public static void openJumpAlt(Context context, String jump) {
        IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (null != appProvider) {
            appProvider.openJumpAlt(context, jump);
        }
    }
}
