package tv.douyu.control.manager;


public class GeeTest3Manager {
    public GeeTest3Manager() {
    }

    public GeeTest3Manager(android.content.Context context0) {
    }

    public void dismissDialog() {
    }

    public void setDelegate(tv.douyu.control.manager.GeeTest3Manager.GeeTest3Delegate geeTest3Delegate0) {
    }

    public void startVerify(String s0) {
    }

    public void closeDialog() {
    }

    public void startCaptcha(String s0) {
    }

    public void onConfigurationChanged(android.content.res.Configuration configuration0) {
    }

    public void release() {
    }

    public void start(Object o0) {
    }

    public void setCancelled(boolean b0) {
    }

    public void dismiss() {
    }

    public void setCanceled(boolean b0) {
    }

    public void startValidate(com.zhy.http.okhttp.request.RequestCall requestCall0) {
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
