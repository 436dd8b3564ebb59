package cn.com.norvarex.common.http.base;

import cn.com.norvarex.Platform;
import cn.com.norvarex.common.interf.Method;

import java.io.IOException;

/**
 * A connection that sends requests and hands results to their handlers.
 */
public interface IRequestConnect {
    void attach(Platform platform);

    /** Sends the request asynchronously; the handler, if any, gets its callbacks. */
    void connect(Request request, IRequestHandler handler);

    /** Sends the request on this thread and returns its response. */
    IResponse execute(Request request) throws IOException;

    void cancel(int requestId);

    /** Cancels every request of this connection and drops their handlers. */
    void abortAll();

    void setExtraPlugin(Method<HttpExtraPlugin> plugin);

    RequestConnectStatus getStatus();
}
