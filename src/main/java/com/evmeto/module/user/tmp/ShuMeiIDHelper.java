/*
 * Resolves the app-module provider through DYRouter once per instance and returns its id, or an
 * empty string when no provider is found.
 */
package com.evmeto.module.user.tmp;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;

public class ShuMeiIDHelper {
    IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);

    public String getShuMeiId(){
        if(appProvider == null){
            return "";
        }

        return appProvider.getShuMeiId();
    }
}
