package com.evmeto.module.rn.common;

/**
 * Load state of the React Native bundle held by DYReactHost: INIT before any load, LOADING while
 * the update and load run, READY once the React context is up, ERROR when the load failed.
 */
public enum DYBundleState {
    INIT, LOADING, READY, ERROR
}
