/*
 * Base RxJava subscriber for API calls that turns each error into one ApiException and hands it to
 * handleApiException. onError picks a throwable from the cause chain and then sorts it. An HTTP
 * failure gets its status code, its response and a message built from the code. An ApiException
 * goes on as it is, and anything else gets code 1000 and one of the configured messages.
 * Subclasses supply onNext and handleApiException.
 */
package tv.douyu.nf.core.service.utils;

import com.orhanobut.logger.MasterLog;

import java.io.IOException;

import douyu.domain.ApiException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

import tv.douyu.control.manager.LogUploadManager;

public abstract class APICallback<T> extends Subscriber<T> {

    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    public static final int UNAUTHORIZED = 401;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    private final String defaultMessage;
    private final String parseErrorMessage;
    private final String networkErrorHint;

    protected APICallback(final String defaultMessage, final String parseErrorMessage, final String networkErrorHint) {
        this.defaultMessage = defaultMessage;
        this.parseErrorMessage = parseErrorMessage;
        this.networkErrorHint = networkErrorHint;
    }

    protected APICallback() {
        this.defaultMessage = "";
        this.parseErrorMessage = "解析错误";
        this.networkErrorHint = "请检查网络设置";
    }

    @Override
    public void onError(Throwable originE) {
        // For A caused by B caused by C, the loop ends with realE as B; a throwable with no cause
        // is used itself.
        Throwable realE = originE;//取原因链中最底层原因的上一层
        while (originE.getCause() != null) {
            realE = originE;
            originE = originE.getCause();
        }

        if (realE instanceof HttpException) {
            final HttpException httpE = (HttpException) realE;
            final int code = httpE.code();

            final ApiException apiExp = new ApiException(realE, code, httpE.response());
            LogUploadManager.getInstance().reportException(httpE);
            // The display text starts with the status code, so a 503 shows 503 followed by the
            // fixed text.
            final String message = code + "网络错误";
            apiExp.setDisplayMessage(message);
            handleApiException(apiExp);
        } else if (realE instanceof ApiException) {
            final ApiException apiExpFromIntercepter = (ApiException) realE;
            if (apiExpFromIntercepter.getCode() == 1002) {
                apiExpFromIntercepter.getMessage();
            }
            LogUploadManager.getInstance().reportException(apiExpFromIntercepter);
            handleApiException((ApiException) realE);
        } else {
            MasterLog.info("logUpload", "ApiException.UNKNOWN");
            final ApiException e = new ApiException(realE, 1000, null);
            // A SocketTimeoutException, being an IOException, gets networkErrorHint; any other
            // type, such as an IllegalStateException, gets parseErrorMessage.
            e.setDisplayMessage(realE instanceof IOException ? networkErrorHint : parseErrorMessage);
            handleApiException(e);
        }

        realE.printStackTrace();
    }

    @Override
    public void onCompleted() {
    }

    /**
     * onError calls this exactly once, always with a non-null exception.
     */
    protected abstract void handleApiException(ApiException apiException);

}
