package cn.com.norvarex.common.interf;

import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.Request;

/**
 * A loader that sends requests on its own connection and can load, cancel and be destroyed.
 */
public interface ILoadData {
    void loadData();

    void cancel(Request request);

    void destroy();

    void connect(Request request, IRequestHandler requestHandler);
}
