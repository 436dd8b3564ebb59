/*
 * Base for loaders. Each instance owns one OkHttp-backed IRequestConnect built from
 * LiveOsManager.sLivePlatform, routes every connect call through it, and aborts all of its
 * requests on destroy. Subclasses override loadData and read loadListener directly.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import cn.com.norvarex.common.http.RequestFactory;
import cn.com.norvarex.common.http.base.IRequestConnect;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.interf.ILoadData;
import cn.com.norvarex.common.interf.LoadSuccessListener;
import cn.com.norvarex.keep.LiveOsManager;

public class BaseLoadController<T> implements ILoadData {
    /**
     * Built when the controller is constructed, so sLivePlatform must already be set by then.
     */
    private IRequestConnect requestConnect = RequestFactory.createConnect(RequestFactory.HttpPlugin.OK_HTTP, LiveOsManager.sLivePlatform);


    protected LoadSuccessListener<T> loadListener;

    public void setLoadSuccessListener(LoadSuccessListener<T> listener) {
        this.loadListener = listener;
    }

    @Override
    public void cancel(Request request) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void destroy() {
        requestConnect.abortAll();
    }

    @Override
    public void connect(Request request, IRequestHandler requestHandler) {
        requestConnect.connect(request, requestHandler);
    }
}
