/*
 * Declares the router path and the single call other modules use to open the search page.
 */
package com.evmeto.module.base.provider;

import com.evmeto.lib.dyrouter.api.IDYProvider;

/**
 * Search模块对外提供接口
 */
public interface IModuleSearchProvider extends IDYProvider {

    String PATH = "/IModuleSearchProvider/Provider"; // provider路径

    void openSearchPage();
}
