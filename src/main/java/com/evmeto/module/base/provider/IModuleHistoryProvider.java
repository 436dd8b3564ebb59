/*
 * Declares the router path under which the history module's provider is registered.
 */
package com.evmeto.module.base.provider;

import com.evmeto.lib.dyrouter.api.IDYProvider;

/**
 * History模块对外提供接口
 */
public interface IModuleHistoryProvider extends IDYProvider {

    String PATH = "/IModuleHistoryProvider/Provider"; // provider路径
}
