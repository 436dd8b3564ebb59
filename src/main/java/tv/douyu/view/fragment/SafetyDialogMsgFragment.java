/*
 * Shows a dialog that verifies the user with a code sent by SMS or voice call. Tapping tv_get_code
 * fetches captcha parameters (getClsName). startGeeTest then starts a 60-second countdown and runs
 * GeeTest3Manager, and a validated captcha leads to onPageStart, which requests the code. Tapping
 * btn_next calls onPageEnd, which sends the typed code for checking and closes the dialog on a
 * text response. codeSending and timer hold the countdown state: startCountDown sets them, and
 * resetCodeButton clears them after a captcha cancel or failure, a failed code request, or the end
 * of the countdown. The phone, resource and voiceCaptcha values are saved and restored across
 * recreation.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraDialogFragment;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AccountVerifyResultBean;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;

/**
 * SafetyDialogMsgFragment.java
 *
 * Description:
 *  短信验证对话框
 */
public class SafetyDialogMsgFragment extends SoraDialogFragment implements View.OnClickListener {

    /**
     * 电话号码
     */
    private String phoneNumber;

    /**
     * 获取验证码的button
     */
    private TextView codeButton;

    /**
     * 输入验证码框
     */
    private EditText verifyCodeInput;

    /**
     * 手机号码
     */
    private TextView phoneText;

    /**
     * 是否正在发送验证码
     */
    private boolean codeSending = false;

    /**
     * 验证来源
     */
    private String resource;
    /**
     * Created anew by each startCountDown; cancelled through cancelCountDown.
     */
    private CountDownTimer timer;
    /**
     * Chooses between the voice and SMS button labels and sets verify_type in the request dot.
     */
    private boolean voiceCaptcha = false;

    /**
     * 显示短信验证弹框
     * @param fManager fragmentManager
     * @param tag fragment tag
     */
    public void showWithParams(FragmentManager fManager, String tag, String phone, String verifyType, String resource) {
        super.show(fManager, tag);
        this.phoneNumber = phone;
        this.resource = resource;
        // Only TYPE_FOREIGN selects voice; any other verifyType, including null, gives SMS.
        if (TextUtils.equals(verifyType, AccountVerifyResultBean.TYPE_FOREIGN)) {
            voiceCaptcha = true;
        } else {
            voiceCaptcha = false;
        }
        PointManager.getInstance().dot("show_id_verify_sms|com_module", DotUtil.toJsonPairs("resouce", resource));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogNoSpeakInfoStyle);
        if (savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phone_number");
            resource = savedInstanceState.getString("resource");
            voiceCaptcha = savedInstanceState.getBoolean("voice_captcha", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone_number", phoneNumber);
        outState.putString("resource", resource);
        outState.putBoolean("voice_captcha", voiceCaptcha);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        onCreateView2(inflater, container, null, R.layout.dialog_safety_msg);
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();

        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        verifyCodeInput = (EditText) rootView.findViewById(R.id.edit_verify_code);
        codeButton = (TextView) rootView.findViewById(R.id.tv_get_code);
        codeButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_next).setOnClickListener(this);
        rootView.findViewById(com.evmeto.bridge.R.id.iv_close).setOnClickListener(this);

        // The label can be chosen here because showWithParams or the restored bundle has already
        // set voiceCaptcha before the view is built.
        if (voiceCaptcha) {
            codeButton.setText(getString(R.string.get_voice_captcha));
        } else {
            codeButton.setText(getString(R.string.get_msg_captcha));
        }

        phoneText.setText(getString(R.string.safety_dialog_verify_phone, phoneNumber));
    }

    @Override
    protected String getPageClsName() {
        return null;
    }

    /**
     * 请求短信验证码接口
     */
    void onPageStart() {

        // Only failure is handled. On success the countdown keeps running until it ends; on
        // failure the button is reset at once so the user can ask again.
        APIHelper.getInstance().requestSmsCode(new DefaultStringCallback() {
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);

                if (isAdded()) {
                    resetCodeButton();
                }
            }
        });
        // Logged when the request is sent, not when it answers: verify_type is "1" for voice and
        // "2" for SMS.
        PointManager.getInstance().dot("click_id_verify_getsms|com_module", DotUtil.toJsonPairs("resouce", resource, "verify_type",voiceCaptcha ? "1" : "2"));
    }

    /**
     * 点击确定，验证验证码有效性
     */
    void onPageEnd() {
        String code = verifyCodeInput.getText().toString();
        // An empty input shows a toast and returns, so no request and no submit dot are sent.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showRes(R.string.m_user_msg_verify_toast);
            return;
        }
        // On a text response the dialog closes and the success dot is logged. On failure only a
        // toast and the fail dot appear, so the user can correct the code and submit again.
        APIHelper.getInstance().checkVerifyCode(code, resource, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                ToastUtils.show(text);
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
                PointManager.getInstance().dot("show_id_verify_sms_suss|com_module", DotUtil.toJsonPairs("resouce", resource));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
                PointManager.getInstance().dot("show_id_verify_sms_fail|com_module", DotUtil.toJsonPairs("resouce", resource));
            }
        });

        // Runs right after the request is queued, so every non-empty submit is logged whatever the
        // result.
        PointManager.getInstance().dot("click_id_verify_subsms|com_module", DotUtil.toJsonPairs("resouce", resource));
    }

    /**
     * 获取验证码
     */
    void getClsName() {
        // Same parameter fetch as the standalone captcha dialog. The isAdded guard keeps
        // startGeeTest from touching the button or context after the dialog is gone.
        APIHelper.getInstance().getGeeStatus(new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                if (isAdded()){
                    startGeeTest(text);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 开始具体的geetest流程
     */
    void startGeeTest(String param) {

        // While a countdown is active, no second captcha or code request can start.
        if (codeSending) {
            return ;
        }

        // The countdown starts before the captcha, so the button is disabled and shows seconds
        // during the captcha itself. Cancel or failure hands it back through resetCodeButton.
        startCountDown();
        final GeeTest3Manager manager = new GeeTest3Manager(getContext());
        manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onCancel() {
                resetCodeButton();
            }

            @Override
            public void onFailed(boolean isSucess) {
                manager.close();
                resetCodeButton();
            }

            @Override
            public void onValidated(GeeTest3SecondValidateBean msg) {
                // After the captcha passes, its UI is closed and the code request goes out, while
                // the countdown keeps running from when it started.
                manager.close();
                onPageStart();
            }
        });

        manager.start(param);
    }

    /**
     * 验证码请求中，倒计时用，可点击的状态又会重新恢复
     */
    private void startCountDown() {
        codeSending = true;
        codeButton.setEnabled(false);

        // 60000 ms in total with a tick every 1000 ms. For example, a tick with
        // millisUntilFinished 42500 shows 42 through integer division.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // getString needs an attached fragment, so ticks arriving after detach are
                // ignored.
                if (SafetyDialogMsgFragment.this.isAdded()) {
                    codeButton.setText(getString(R.string.change_mobile_resend, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Guarded for the same reason as onTick, since resetCodeButton also calls
                // getString.
                if (SafetyDialogMsgFragment.this.isAdded()) {
                    resetCodeButton();
                }
            }
        };
        timer.start();
    }

    /**
     * Puts the button back to its idle state: clears codeSending, restores the voice or SMS label,
     * enables it and stops the timer. It runs on captcha cancel or failure, on a failed code
     * request and when the countdown finishes.
     */
    private void resetCodeButton() {
        codeSending = false;
        if (voiceCaptcha) {
            codeButton.setText(getString(R.string.get_voice_captcha));
        } else {
            codeButton.setText(getString(R.string.get_msg_captcha));
        }
        codeButton.setEnabled(true);
        // Cancelling stops a pending tick from overwriting the restored label with a seconds
        // count.
        cancelCountDown();
    }

    /**
     * 取消倒计时
     */
    void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer so no tick or finish callback outlives the fragment.
        super.onDestroy();
        cancelCountDown();
    }

    @Override
    public void onClick(View v) {
        // getClsName starts the code request path and onPageEnd the submit path.
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.iv_close:
                dismiss();
                break;

            case R.id.tv_get_code:
                getClsName();
                break;

            case R.id.btn_next:
                onPageEnd();
                break;

            default:
                break;
        }
    }
}
