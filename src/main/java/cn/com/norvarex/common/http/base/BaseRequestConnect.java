/*
 * Base for request connections. It records the handler of each asynchronous request under the
 * request's id, then hands the request to one of the abstract enqueue or execute methods chosen by
 * its type. Subclasses do the actual sending and reach the handler map through getHandlers and
 * removeCall. connect and removeCall lock the map object itself, since SparseArray has no locking
 * of its own.
 */
package cn.com.norvarex.common.http.base;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import cn.com.norvarex.Platform;

import java.io.IOException;

/**
 * Keeps the handlers of running requests by request id and sends each request to the method of
 * its type. Subclasses do the sending.
 */
public abstract class BaseRequestConnect implements IRequestConnect {
    /**
     * Keyed by Request.id; connecting the same request again replaces its handler.
     */
    private final SparseArray<IRequestHandler> handlers = new SparseArray<>();
    protected Platform platform;

    @Override
    public void attach(@NonNull Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }

    protected SparseArray<IRequestHandler> getHandlers() {
        return handlers;
    }

    protected void removeCall(Request request) {
        synchronized (handlers) {
            handlers.remove(request.id);
        }
    }

    @Override
    public void connect(Request request, IRequestHandler handler) {
        // A null handler stores nothing, but the request is still sent.
        if (handler != null) {
            synchronized (handlers) {
                handlers.put(request.id, handler);
            }
        }
        switch (request.type) {
            case POST:
                enqueueByType(request);
                break;
            case PUT:
                enqueuePut(request);
                break;
            case DELETE:
                enqueueDelete(request);
                break;
            // GET is the only type left for default; a null type throws NullPointerException at
            // the switch instead.
            default:
                enqueueGet(request);
                break;
        }
    }

    /**
     * Runs synchronously and neither stores nor reads handlers.
     */
    @Override
    public IResponse execute(Request request) throws IOException {
        switch (request.type) {
            case POST:
                return executeByType(request);
            case PUT:
                return executePut(request);
            case DELETE:
                return executeDelete(request);
            default:
                return executeGet(request);
        }
    }

    @Override
    public void abortAll() {
        cancelAll2();
    }

    public abstract void enqueueGet(Request param);

    public abstract void enqueueByType(Request param);

    public abstract void enqueuePut(Request param);

    public abstract void enqueueDelete(Request param);

    public abstract IResponse executeGet(Request param) throws IOException;

    public abstract IResponse executeByType(Request param) throws IOException;

    public abstract IResponse executeDelete(Request param) throws IOException;

    public abstract IResponse executePut(Request param) throws IOException;

    public abstract void cancelAll2();
}
