/*
 * Receives Proxy SDK callbacks and turns the few it handles into OnFreeFlowListener events for the
 * delegate set by FreeFlowHandler. Real-time traffic replies are parsed from JSON into
 * remaining-flow notifications, and order-check results become activated or not. An unhealthy
 * proxy in use becomes a status change. Every forward checks for a null delegate, so callbacks
 * arriving after unregistering are dropped.
 */
package com.evmeto.sdk.freeflow.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.freeflow.R;
import com.evmeto.sdk.freeflow.bean.FreeFlowBean;
import com.evmeto.sdk.freeflow.bean.FreeFlowContentBean;
import com.evmeto.sdk.freeflow.inter.OnFreeFlowListener;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;

public class TMCListenerWrapper implements TMCPListener {

    /**
     * Delegate for translated events; null when nothing is registered.
     */
    private OnFreeFlowListener listener;

    /**
     * Reports a status change only if traffic is enabled, health is false, and DYNetUtils.getNetworkCode() is
     * neither "1" nor "0".
     */
    @Override
    public void onProxyDetected(boolean healthy) {
        // 代理正在使用， 但未保持健康
        if (Proxy.isTrafficEnabled() && !healthy &&
                !TextUtils.equals("1", DYNetUtils.getNetworkCode()) &&
                !TextUtils.equals("0", DYNetUtils.getNetworkCode())
                && listener != null) {
            listener.onFreeFlowStatusChanged();
        }
    }

    @Override
    public void onWspxEventCallback(String event) {
        // no-ops
    }

    @Override
    public void onQueryRealTimeTrafficCallBack(String s) {
        // Replies are ignored unless the wspx status is 0, the same condition FreeFlowHandler uses
        // for an active order.
        if (Proxy.getWspxStatus() == 0) {
            try {
                // A malformed reply, or one that yields no bean, throws here and is logged by the
                // catch below.
                FreeFlowContentBean content = JSON.parseObject(s, FreeFlowBean.class).getContent();
                // A total of -1 skips the flow calculation: non-null content shows a toast
                // instead, and null content does nothing.
                if (content != null && content.getTotalSize() != -1L) {
                    // Remaining flow is total minus used; for example a total of 1000 and a used
                    // size of 250 passes 750 to the delegate.
                    long left = content.getTotalSize() - content.getFlowSize();
                    // Flow status strings other than 0, 1 or 2 fall through without any callback.
                    if (TextUtils.equals(content.getFlowStatus(), "0")) {
                        // 流量足够
                        if (listener != null) {
                            listener.onFreeFlowEnough(left);
                        }
                    } else if (TextUtils.equals(content.getFlowStatus(), "1")) {
                        // 流量不足
                        if (listener != null) {
                            listener.onFreeFlowWarn(left);
                        }
                    } else if (TextUtils.equals(content.getFlowStatus(), "2")) {
                        // 流量超出
                        if (listener != null) {
                            listener.onFreeFlowExceeded();
                        }
                    }
                } else {
                    if (content != null) {
                        ToastUtils.showRes(R.string.free_flow_using_flows_txt);
                    }
                }
            } catch (Exception e) {
                MasterLog.info("log", "wangsu json error");
            }
        }
    }

    @Override
    public void onServiceStatusChanged(boolean b) {
        // no-ops
    }

    @Override
    public void onRealtimeTrafficAlert(String s) {
        // no-ops
    }

    @Override
    public void onCheckPrivilegeCallback(String s) {
        // no-ops
    }

    @Override
    public void onOrderCheckCallback(int i) {
        // Only 1 counts as activated; any other result reports false.
        if (i == 1) {
            if (listener != null) {
                listener.onFreeFlowActivated(true);
            }
        } else {
            if (listener != null) {
                listener.onFreeFlowActivated(false);
            }
        }
    }

    @Override
    public void onSimStatusCheckCallback(int i) {
        // no-ops
    }

    public OnFreeFlowListener getListener() {
        return listener;
    }

    /**
     * Takes effect from the next callback; null silences all forwarding.
     */
    public void setListener(OnFreeFlowListener listener) {
        this.listener = listener;
    }

}
