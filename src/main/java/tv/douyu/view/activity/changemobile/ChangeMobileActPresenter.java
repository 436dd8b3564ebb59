/*
 * Runs the steps of the change-mobile flow. Each show method builds a step fragment with a
 * callback, and that callback both moves to the next step and sets the activity title through the
 * view. From the verify-mobile step, the flow goes either straight to binding a new phone or first
 * through mobile-number and email verification. bizId, fetched from the server, and mobile, read
 * from the intent, are passed into each step when it is created.
 */
package tv.douyu.view.activity.changemobile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.ServiceGenerator;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.BizIdBean;

public class ChangeMobileActPresenter extends MvpRxPresenter<IChangeMobileActView> {

    private ChangeMobileFragment mobileFragment;
    private VerifyMobileFragment verifyMobileFragment;
    private BindNewPhoneFragment bindNewPhoneFragment;
    private VerifyMobileNumberFragment verifyMobileNumberFragment;
    private VerifyEmailFragment verifyEmailFragment;

    private ChangeMobileApi api;

    private String bizId;
    private String mobile;

    private ChangeMobileApi getApi() {
        if (api == null) {
            api = ServiceGenerator.create(ChangeMobileApi.class);
        }
        return api;
    }

    void readMobileFromIntent(Intent intent) {
        mobile = intent.getStringExtra(ChangeMobileActivity.KEY_MOBILE);
    }

    void showMobileFragment() {
        mobileFragment = ChangeMobileFragment.newInstance(mobile, new JumpToVerifyMobile() {
            @Override
            public void onMobileVerifyNext() {
                showVerifyMobileFragment();
            }

            @Override
            public void setTitleRes(int resId) {
                getView().setTitle(resId);
            }
        });
        getView().addFragment(mobileFragment);
    }

    void showVerifyMobileFragment() {
        // Once onBizIdReceived stores the id, nothing pushes this step automatically; it has to be
        // triggered again.
        if (TextUtils.isEmpty(bizId)) { // 没有bizId时只请求bizId，不push fragment
            fetchBizId();
        } else {
            verifyMobileFragment = VerifyMobileFragment.newInstance(mobile, bizId, new JumpToBindMobile() {
                @Override
                public void onBindMobileNext() {
                    showBindNewPhoneFragment();
                }

                @Override
                public void onMobileVerifyNext() {
                    showVerifyMobileNumberFragment();
                }

                @Override
                public void setTitleRes(int resId) {
                    getView().setTitle(resId);
                }
            });
            getView().addFragment(verifyMobileFragment);
        }
    }

    void showVerifyMobileNumberFragment() {
        // The mobile-number step's callback can only lead on to email verification.
        verifyMobileNumberFragment = VerifyMobileNumberFragment.newInstance(mobile, bizId, new JumpToVerifyEmail() {
            @Override
            public void onEmailVerifyNext() {
                showVerifyEmailFragment();
            }

            @Override
            public void setTitleRes(int resId) {
                getView().setTitle(resId);
            }
        });
        getView().addFragment(verifyMobileNumberFragment);
    }

    void showVerifyEmailFragment() {
        // The email step has no mobile-number route; its onMobileVerifyNext does nothing, so it
        // can only lead to binding.
        verifyEmailFragment = VerifyEmailFragment.newInstance(bizId, new JumpToBindMobile() {
            @Override
            public void onBindMobileNext() {
                showBindNewPhoneFragment();
            }

            @Override
            public void onMobileVerifyNext() {

            }

            @Override
            public void setTitleRes(int resId) {
                getView().setTitle(resId);
            }
        });
        getView().addFragment(verifyEmailFragment);
    }

    void showBindNewPhoneFragment() {
        bindNewPhoneFragment = BindNewPhoneFragment.newInstance(bizId, new TitleChange() {
            @Override
            public void setTitleRes(int resId) {
                getView().setTitle(resId);
            }
        });
        getView().addFragment(bindNewPhoneFragment);
    }

    void fetchBizId() {
        APISubscriber<BizIdBean> apiSubscriber = new APISubscriber<BizIdBean>() {
            @Override
            public void onNext(BizIdBean bizIdBean) {
                onBizIdReceived(bizIdBean);
            }

            @Override
            protected void onError(int errorCode, String msg, Throwable e) {
                // On failure bizId stays empty, so the next showVerifyMobileFragment call fetches
                // it again instead of advancing.
                ToastUtils.show(msg);
            }

            public void onBizIdReceived(BizIdBean bizIdBean) {
                bizId = bizIdBean.getBizId();
            }
        };
        getApi().getBizInfo(DYHostAPI.USER_HOST, UserInfoManger.getInstance().getTokenString()).subscribe(apiSubscriber);

        addSubscription(apiSubscriber);
    }

    void forwardActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // A country result reaches the bind presenter only if a bind step was created. Only the
        // most recently created bind fragment is referenced.
        if (bindNewPhoneFragment != null) {
            ((BindNewPhonePresenter) bindNewPhoneFragment.getPresenter()).onCountryChosen(context, requestCode, resultCode, data);
        }
    }

    void finishActivity() {
        getView().actFinish();
    }

    /**
     * JumpToVerifyMobile pairs the next-step action with a title setter. JumpToBindMobile offers
     * two exits, binding directly or verifying the mobile number.
     */
    public interface JumpToVerifyMobile {
        void onMobileVerifyNext();

        void setTitleRes(int resId);
    }

    public interface JumpToVerifyEmail {
        void onEmailVerifyNext();

        void setTitleRes(int resId);
    }

    public interface JumpToBindMobile {
        void onMobileVerifyNext();

        void onBindMobileNext();

        void setTitleRes(int resId);
    }

    public interface TitleChange {

        void setTitleRes(int resId);
    }
}
