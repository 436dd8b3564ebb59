/*
 * Checks whether a nickname can be used, adding a GeeTest captcha step when the server asks for
 * one. verifyNickName sends the name; a response type of "1" passes the server's info to a
 * GeeTest3Manager. The captcha's validation codes are then sent back, with the nickname and the
 * caller's IP, in a second request. The caller's callback hears success, failure with a message,
 * or cancellation from whichever step ends the flow.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;
import tv.douyu.model.bean.NickNameVerifyBean;

public class NickNameVerificationManager {

    private static NickNameVerificationManager instance;

    private NickNameVerificationManager() {
    }

    public static NickNameVerificationManager getInstance() {
        if (instance == null) {
            instance = new NickNameVerificationManager();
        }
        return instance;
    }

    public interface NickNameVerificationCallback {
        void onSuccess();

        void onFailure(String msg);

        void onCancel();
    }

    public void verifyNickName(final Activity activity, final String nickName, final String ip, final NickNameVerificationCallback callback) {
        APIHelper.getInstance().verifyNickName(activity, nickName, new DefaultCallback<NickNameVerifyBean>() {

            @Override
            public void onSuccess(NickNameVerifyBean bean) {
                super.onSuccess(bean);
                // Type "1" starts the captcha step. Any other type, an unknown one included,
                // counts as immediate success.
                switch (bean.getType()) {
                    case "1":
                        startGeeTest3Verify(activity, nickName, callback, bean, ip);
                        break;
                    default:
                        //直接获取成功，可以使用
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        break;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                callback.onFailure(error);
            }
        });
    }

    /**
     * The captcha dialog is dismissed on failure and on validation but not on cancel; cancellation
     * goes straight to the callback.
     */
    private void startGeeTest3Verify(final Activity activity, final String nickName, final NickNameVerificationCallback callback, NickNameVerifyBean bean, final String ip) {
        final GeeTest3Manager geeTest3Manager = new GeeTest3Manager(activity);
        geeTest3Manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailed(boolean passed) {
                geeTest3Manager.dismiss();
                callback.onFailure(activity.getString(R.string.geetest_fail));
            }

            @Override
            public void onValidated(GeeTest3SecondValidateBean codesBean) {
                geeTest3Manager.dismiss();
                // The challenge, validate and seccode values from the captcha are sent together
                // with the original nickname and IP for the server's final check.
                APIHelper.getInstance().verifyNickNameGeeTest(nickName, codesBean.getChallenge(), codesBean.getValidate(), codesBean.getSeccode(), ip, new DefaultStringCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onResult((String) o);
                    }

                    // A null response string ends the flow without calling the callback.
                    public void onResult(String string) {
                        if (string != null) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        super.onFailure(code, error);
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
            }
        });
        // Started only after the delegate is set, so every captcha outcome reaches the handlers
        // above.
        geeTest3Manager.start(bean.getInfo());
    }

}
