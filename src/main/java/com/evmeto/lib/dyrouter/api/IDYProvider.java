package com.evmeto.lib.dyrouter.api;

/**
 * A module's service. Each module provider interface extends this one; DYRouter finds the
 * implementations with ServiceLoader and hands them out by interface or path.
 */
public interface IDYProvider {
}
