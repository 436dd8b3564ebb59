/*
 * Requests user info for one user id and passes the result to the use case callback.
 * executeUseCase gives the request's parameters and id to PaymentApiHelper.requestUserInfo along
 * with an inline DefaultCallback. A failure becomes onError, and a non-null bean is wrapped in a
 * ResponseValue for onSuccess.
 */
package com.evmeto.module.payment.mvp.usecase;

import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.payment.bean.UserInfoBean;
import com.evmeto.module.payment.util.PaymentApiHelper;

import java.util.List;

import tv.douyu.control.api.DefaultCallback;

/**
 * 获取用户信息
 */
public class GetUserInfo extends UseCase<GetUserInfo.RequestValues, GetUserInfo.ResponseValue> {


    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // With a null request no call is made and no callback fires.
        if (requestValues == null) {
            return;
        }
        PaymentApiHelper.requestUserInfo(requestValues.getParameters(), requestValues.getUserId(),
                new DefaultCallback<UserInfoBean>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        GetUserInfo.this.getUseCaseCallback().onError(code, msg);
                    }

                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        handleUserInfo(userInfoBean);
                    }

                    public void handleUserInfo(UserInfoBean userInfoBean) {
                        // A null bean on success is dropped silently. Unlike a failure, it reaches
                        // neither onSuccess nor onError.
                        if (userInfoBean != null) {
                            GetUserInfo.this.getUseCaseCallback().onSuccess(new ResponseValue(userInfoBean));
                        }
                    }
                });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final List<ParameterBean> parameters;
        /**
         * Sent with the parameter list as the id whose info is fetched.
         */
        private final String userId;

        public RequestValues(List<ParameterBean> parameters, String userId) {
            this.parameters = parameters;
            this.userId = userId;
        }

        public List<ParameterBean> getParameters() {
            return parameters;
        }

        public String getUserId() {
            return userId;
        }
    }


    public static final class ResponseValue implements UseCase.ResponseValue {

        private final UserInfoBean userInfo;

        public ResponseValue(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }
    }
}
