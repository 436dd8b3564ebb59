package com.evmeto.sdk.freeflow.inter;

/**
 * Fired by TMCListenerWrapper. leftFlow is the total size minus the used flow size from the
 * real-time traffic query.
 */
public interface OnFreeFlowListener {

    void onFreeFlowEnough(long leftFlow);

    void onFreeFlowWarn(long leftFlow);

    void onFreeFlowExceeded();

    void onFreeFlowStatusChanged();

    void onFreeFlowActivated(boolean isActive);

}
