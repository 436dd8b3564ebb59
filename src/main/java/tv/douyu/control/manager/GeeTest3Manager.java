package tv.douyu.control.manager;


/**
 * Stands in for the GeeTest captcha, whose SDK is not served: no challenge can be shown, so each
 * start reports a cancel to the delegate and the caller ends its flow as on a user cancel.
 */
public class GeeTest3Manager {
    private GeeTest3Delegate delegate;

    public GeeTest3Manager() {
    }

    public GeeTest3Manager(android.content.Context context0) {
    }

    public void dismissDialog() {
    }

    public void setDelegate(tv.douyu.control.manager.GeeTest3Manager.GeeTest3Delegate geeTest3Delegate0) {
        delegate = geeTest3Delegate0;
    }

    private void cancel() {
        if (delegate != null) {
            delegate.onCancel();
        }
    }

    public void startVerify(String s0) {
        cancel();
    }

    public void closeDialog() {
    }

    public void startCaptcha(String s0) {
        cancel();
    }

    public void onConfigurationChanged(android.content.res.Configuration configuration0) {
    }

    public void release() {
        delegate = null;
    }

    public void start(Object o0) {
        cancel();
    }

    public void setCancelled(boolean b0) {
    }

    public void dismiss() {
    }

    public void setCanceled(boolean b0) {
    }

    public void startValidate(com.zhy.http.okhttp.request.RequestCall requestCall0) {
        cancel();
    }

    public void close() {
    }

    public static class GeeTest3Delegate {
        public void onGeeTestCancel(boolean b0) {
        }

        public void onValidated(tv.douyu.model.bean.GeeTest3SecondValidateBean geeTest3SecondValidateBean0) {
        }

        public void onCancel() {
        }

        public void onFail(boolean b0) {
        }

        public void onValidateFail(boolean b0) {
        }

        public void onSecondValidate(tv.douyu.model.bean.GeeTest3SecondValidateBean geeTest3SecondValidateBean0) {
        }

        public void onValidateSuccess(tv.douyu.model.bean.GeeTest3SecondValidateBean geeTest3SecondValidateBean0) {
        }

        public void onFailed(boolean b0) {
        }

        public void onSuccess(tv.douyu.model.bean.GeeTest3SecondValidateBean geeTest3SecondValidateBean0) {
        }
    }
}
