package cn.com.norvarex.common.http.base;

/**
 * Callbacks of one request: before it is sent, on a response (of any status) and on a failure.
 */
public interface IRequestHandler {
    void beforeRequest(Request request);

    void onResponse(Request request, IResponse response);

    void onFailure(Request request, Exception e);

    /**
     * Hands a response to requestFinish and a failure to requestError; both do nothing unless
     * overridden.
     */
    class RequestHandlerAdapter implements IRequestHandler {
        @Override
        public void beforeRequest(Request request) {
        }

        @Override
        public void onResponse(Request request, IResponse response) {
            requestFinish(request, response);
        }

        @Override
        public void onFailure(Request request, Exception e) {
            requestError(request, e);
        }

        public void requestFinish(Request request, IResponse response) {
        }

        public void requestError(Request request, Exception e) {
        }
    }
}
