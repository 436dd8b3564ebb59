/*
 * Router-registered history provider with no members of its own.
 */
package com.evmeto.module.history;

import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.module.base.provider.IModuleHistoryProvider;

@Route
public class MHistoryProvider implements IModuleHistoryProvider {
}
