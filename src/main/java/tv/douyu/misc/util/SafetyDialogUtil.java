/*
 * Asks the server what verification the account needs and opens the matching security dialog
 * fragment. showSafetyDialog sends the request. On success, the callback's handleVerifyResult
 * compares the returned validate type with the AccountVerifyResultBean constants and shows the
 * send-SMS, SMS-code or SafetyDialogGeetestFragment dialog, passing the caller's FragmentManager,
 * verify mode and source. On failure, the server message is shown as a toast.
 */
package tv.douyu.misc.util;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.AccountVerifyResultBean;
import tv.douyu.view.fragment.SafetyDialogGeetestFragment;
import tv.douyu.view.fragment.SafetyDialogMsgFragment;
import tv.douyu.view.fragment.SafetyDialogSendMsgFragment;

/**
 * 各类安全验证弹窗的统一入口
 */
public class SafetyDialogUtil {
    public static final String VERIFY_REQUIRED_CODE = "170001";//需要验证
    /**
     * Verify-mode values callers pass as verify_mode; this class forwards them to the dialogs
     * unchanged.
     */
    public static final String VERIFY_MODE_FIRST = "1";
    public static final String VERIFY_MODE_SECOND = "2";

    /**
     * fm, verify_mode and source are captured by the callback and used only when the response
     * arrives, so fm must still be able to show dialogs by then.
     */
    public static void showSafetyDialog(final FragmentManager fm, final String verify_mode, final String source) {
        APIHelper.getInstance().requestAccountVerify(new DefaultCallback<AccountVerifyResultBean>() {

            @Override
            public void onSuccess(AccountVerifyResultBean data) {
                // The callback's type argument makes the response data an AccountVerifyResultBean, so it must be that type.
                handleVerifyResult(data);
            }

            // Any validate type other than the three dialog types, including TYPE_NONE, opens
            // nothing.
            public void handleVerifyResult(AccountVerifyResultBean mResultData) {
                super.onSuccess(mResultData);

                if (TextUtils.equals(mResultData.getValidateType(), AccountVerifyResultBean.TYPE_SEND_MSG)) {
                    //发送短信验证
                    SafetyDialogSendMsgFragment dialog = new SafetyDialogSendMsgFragment();
                    // The send-SMS dialog receives the phone, the code and the getDouyuPhone value
                    // taken from the response.
                    dialog.showWithParams(fm, verify_mode, mResultData.getPhone(), mResultData.getCode(), mResultData.getDouyuPhone(),
                            source);
                } else if (TextUtils.equals(mResultData.getValidateType(), AccountVerifyResultBean.TYPE_MSG_CODE)) {
                    //显示短信验证码输入
                    SafetyDialogMsgFragment dialog = new SafetyDialogMsgFragment();
                    // The code-entry dialog also receives the foreign-number flag from the
                    // response.
                    dialog.showWithParams(fm, verify_mode, mResultData.getPhone(), mResultData.getIsForeign(), source);
                } else if (TextUtils.equals(mResultData.getValidateType(), AccountVerifyResultBean.TYPE_GEETEST)) {
                    //极验证弹窗
                    SafetyDialogGeetestFragment dialog = new SafetyDialogGeetestFragment();
                    dialog.showWithResource(fm, verify_mode, source);
                } else if (TextUtils.equals(mResultData.getValidateType(), AccountVerifyResultBean.TYPE_NONE)) {
                    //不需要验证
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // The failure message is shown as it is; code only goes to the superclass.
                ToastUtils.show((CharSequence) msg);
            }
        });
    }

}
