/*
 * Decides, from the server time and the stored expiry, whether the short token needs refreshing,
 * and refreshes it with the long token. checkToken returns true when it cannot judge (no long
 * token, or a time of 0) or when less than two days remain, and in the second case it also starts
 * refreshToken; false means no action was needed. refreshToken uses the global
 * DYBaseApplication.isGettingToken flag so that only one request runs at a time, and reports the
 * outcome through CheckTokenCallback.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.user.MUserAPIHelper;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.ssobean.SsoTokenBean;

public class TokenManager {

    /**
     * The type selects where the long token is read from: getLongToken for primary,
     * getLongTokenFromPrefs for secondary.
     */
    public static final int TOKEN_TYPE_PRIMARY = 1;
    public static final int TOKEN_TYPE_SECONDARY = 2;

    /**
     * 172,800 seconds; both times are compared in the same unit.
     */
    private static final long DANGEROUS_TIME_SECONDS = 24 * 60 * 60 * 2;

    /**
     * For example, an expiry of 1,000,000 and a server time of 900,000 leave 100,000 < 172,800, so
     * a refresh starts and true is returned.
     */
    public boolean checkToken(int type, String time, CheckTokenCallback callBack) {
        long serverTime = DYNumberUtils.parseLong(time);
        long expireTime = DYNumberUtils.parseLong(UserInfoManger.getInstance().getExpireIn());
        MasterLog.verbose("tokencheck", "serverTime: " + serverTime);
        MasterLog.verbose("tokencheck", "expireTime: " + expireTime);
        MasterLog.verbose("tokencheck", "expireTime - serverTime: " + (expireTime - serverTime));
        MasterLog.verbose("tokencheck", "DANGEROUS_TIME: " + DANGEROUS_TIME_SECONDS);

        String longToken = null;
        switch (type) {
            case TOKEN_TYPE_PRIMARY:
                longToken = UserInfoManger.getInstance().getLongToken();
                break;
            case TOKEN_TYPE_SECONDARY:
                longToken = UserInfoManger.getInstance().getLongTokenFromPrefs();
                break;
            // An unknown type leaves longToken null, so the check below returns true without a
            // refresh.
            default:
                break;
        }
        // 长token为空或时间异常时直接返回true
        if (TextUtils.isEmpty(longToken) || serverTime == 0 || expireTime == 0) {
            return true;
        }
        if ((expireTime - serverTime) < DANGEROUS_TIME_SECONDS) { // 距离 需要重新注册token 的时间不足2天
            refreshToken(type, longToken, callBack);
            return true;
        }
        return false;
    }

    public void refreshToken(final int type, final String longToken, final CheckTokenCallback callBack) {
        // While another refresh is in flight, this returns without calling the callback.
        if (DYBaseApplication.isGettingToken) {
            return;
        }
        // An empty long token logs the user out and reports an error instead of requesting.
        if (TextUtils.isEmpty(longToken)) {
            UserInfoManger.getInstance().logout();
            if (callBack != null) {
                callBack.onTokenError("本地信息不存在,请重新登录");
            }
            return;
        }
        // Set before the request and cleared in onComplete.
        DYBaseApplication.isGettingToken = true;
        MUserAPIHelper.getShortToken(longToken, new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean data) {
                handleToken((SsoTokenBean) data);
            }

            @Override
            public void onComplete() {
                DYBaseApplication.isGettingToken = false;
            }

            public void handleToken(SsoTokenBean o) {
                // The new token is saved for the same type that was checked.
                UserInfoManger.getInstance().saveSsoToken(type, o);
                if (callBack != null) {
                    callBack.onTokenValid();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only these two codes log the user out and call onTokenInvalid; any other code
                // reports onTokenError without logging out.
                if (TextUtils.equals(code,"120012")||TextUtils.equals(code,"120013")){//无效的token或者重新登陆
                    UserInfoManger.getInstance().logout();
                    if (callBack!=null) {
                        callBack.onTokenInvalid();
                    }
                }else {
                    if (callBack!=null) {
                        callBack.onTokenError(msg);
                    }
                }
            }
        });
    }

    public interface CheckTokenCallback {
        void onTokenValid();//正常取到token

        void onTokenInvalid();//token失效需要重登

        void onTokenError(String error);//取token失败
    }

}
