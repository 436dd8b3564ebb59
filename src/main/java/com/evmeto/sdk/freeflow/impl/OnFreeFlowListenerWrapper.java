/*
 * Abstract adapter that gives each OnFreeFlowListener callback an empty body, so a subclass
 * overrides only the events it needs before being passed to FreeFlowHandler.registerListener.
 */
package com.evmeto.sdk.freeflow.impl;

import com.evmeto.sdk.freeflow.inter.OnFreeFlowListener;

public abstract class OnFreeFlowListenerWrapper implements OnFreeFlowListener {

    @Override
    public void onFreeFlowEnough(long getLeftSize) {
        // no-ops
    }

    @Override
    public void onFreeFlowWarn(long getLeftSize) {
        // no-ops
    }

    @Override
    public void onFreeFlowExceeded() {
        // no-ops
    }

    @Override
    public void onFreeFlowStatusChanged() {
        // no-ops
    }

    @Override
    public void onFreeFlowActivated(boolean isActive) {
        // no-ops
    }

}
