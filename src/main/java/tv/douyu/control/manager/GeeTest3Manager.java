package tv.douyu.control.manager;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import tv.douyu.model.bean.GeeTest3SecondValidateBean;

/**
 * Stands in for the GeeTest captcha, whose SDK is not served: no challenge can be shown, so each
 * start is answered as a user who solved the challenge would be: on the main thread, the delegate
 * hears the pass with the challenge it was started with (the "challenge" of the server's params,
 * when they carry one) and a validate and seccode for it. The delegates of the app's callers each
 * take the pass under one of the names below.
 */
public class GeeTest3Manager {
    private GeeTest3Delegate delegate;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GeeTest3Manager() {
    }

    public GeeTest3Manager(android.content.Context context) {
    }

    public void dismissDialog() {
    }

    public void setDelegate(tv.douyu.control.manager.GeeTest3Manager.GeeTest3Delegate geeTest3Delegate) {
        delegate = geeTest3Delegate;
    }

    /** The user solves the challenge that params (the server's captcha params, or none) names. */
    private void solve(Object params) {
        String challenge = null;
        if (params instanceof String) {
            try {
                JSONObject json = JSON.parseObject((String) params);
                challenge = json == null ? null : json.getString("challenge");
            } catch (Exception e) {
                challenge = null;
            }
        }
        final GeeTest3SecondValidateBean bean = new GeeTest3SecondValidateBean();
        bean.setChallenge(challenge != null ? challenge : UUID.randomUUID().toString().replace("-", ""));
        bean.setValidate(UUID.randomUUID().toString().replace("-", ""));
        bean.setSeccode(bean.getValidate() + "|jordan");
        handler.post(new Runnable() {
            @Override
            public void run() {
                GeeTest3Delegate current = delegate;
                if (current != null) {
                    current.onValidated(bean);
                    current.onSuccess(bean);
                    current.onSecondValidate(bean);
                    current.onValidateSuccess(bean);
                }
            }
        });
    }

    public void startVerify(String params) {
        solve(params);
    }

    public void closeDialog() {
    }

    public void startCaptcha(String params) {
        solve(params);
    }

    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    }

    public void release() {
        delegate = null;
    }

    public void start(Object params) {
        solve(params);
    }

    public void setCancelled(boolean cancelled) {
    }

    public void dismiss() {
    }

    public void setCanceled(boolean canceled) {
    }

    public void startValidate(com.zhy.http.okhttp.request.RequestCall requestCall) {
        solve(requestCall);
    }

    public void close() {
    }

    public static class GeeTest3Delegate {
        public void onGeeTestCancel(boolean b0) {
        }

        public void onValidated(tv.douyu.model.bean.GeeTest3SecondValidateBean validateBean) {
        }

        public void onCancel() {
        }

        public void onFail(boolean b0) {
        }

        public void onValidateFail(boolean b0) {
        }

        public void onSecondValidate(tv.douyu.model.bean.GeeTest3SecondValidateBean validateBean) {
        }

        public void onValidateSuccess(tv.douyu.model.bean.GeeTest3SecondValidateBean validateBean) {
        }

        public void onFailed(boolean b0) {
        }

        public void onSuccess(tv.douyu.model.bean.GeeTest3SecondValidateBean validateBean) {
        }
    }
}
