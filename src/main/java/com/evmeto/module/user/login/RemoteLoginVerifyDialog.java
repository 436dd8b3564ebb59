/*
 * Shows a dialog that asks for a phone verification code to confirm a login from an unfamiliar
 * place, then completes that login. The caller passes in the server's OffsideLoginBean and a
 * listener. Pressing the get-code button asks the server to send a code and, if that works, starts
 * a 60-second lock on the button. Pressing commit sends the bean's code and the typed code to the
 * remote-login API, and a token result goes to the listener. Every dismiss path stops the timer
 * and tells the listener, and each step posts an analytics dot whose parameters depend on whether
 * the phone is foreign.
 */
package com.evmeto.module.user.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.user.MUserAPIHelper;
import com.evmeto.module.user.R;
import com.evmeto.module.user.bean.OffsideLoginBean;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.lib.ui.dialog2.DialogUtil;
import tv.douyu.lib.ui.dialog2.ProgressDialog;
import tv.douyu.model.ssobean.SsoTokenBeans;

public class RemoteLoginVerifyDialog extends Dialog implements View.OnClickListener {

    /**
     * The lock lasts 60 * 1000 = 60000 ms and ticks every 1000 ms, so the button label counts down
     * about once per second from 60.
     */
    private static final int countdownDuration = 60 * 1000;
    private static final int tickInterval = 1000;

    private Context context;

    private ImageView closeButton;
    private TextView phoneLabel;
    private EditText codeInput;
    private TextView commitButton;
    private Button getCodeButton;

    /**
     * Null until the first code request succeeds. After that it holds the most recent timer, which
     * dismiss cancels.
     */
    private CountDownTimer countDownTimer;
    /**
     * May be null. In that case the phone label is left unset, and both requesting a code and
     * committing do nothing.
     */
    private OffsideLoginBean loginBean;
    /**
     * Gets onLoginSuccess before the dialog dismisses itself, then onDialogDismissed from the
     * dismiss override.
     */
    private LoginSuccListener loginSuccListener;

    public interface LoginSuccListener {
        void onLoginSuccess(SsoTokenBeans ssoChainBean);

        void onDialogDismissed();
    }

    /**
     * The views are built and wired here, so the dialog is fully set up before the caller calls
     * show.
     */
    public RemoteLoginVerifyDialog(Context context, OffsideLoginBean bean, LoginSuccListener listener) {
        super(context, R.style.error_dialog);
        this.context = context;
        this.loginBean = bean;
        this.loginSuccListener = listener;
        initViews();
    }

    /**
     * Dialog.cancel() also ends in dismiss(), so the close button, the back key and a successful
     * login all reach this cleanup. Without the cancel, a running timer would keep updating a
     * button in a dialog that is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) countDownTimer.cancel();
        if (loginSuccListener != null) loginSuccListener.onDialogDismissed();
    }

    @Override
    public void show() {
        // Records one "show" dot each time the dialog is shown, tagged foreign or local by
        // isForeignTel.
        super.show();
        if (isForeignTel()) {
            PointManager.getInstance().postDot("show_login_remote_verify|com_module", DYDotUtils.foreignTelParam());
        } else {
            PointManager.getInstance().postDot("show_login_remote_verify|com_module", DYDotUtils.localTelParam());
        }
    }

    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.m_user_dialog_remote_login_verify, null);
        closeButton = (ImageView) v.findViewById(R.id.close_btn);
        phoneLabel = (TextView) v.findViewById(R.id.tv_phone_verification_label);
        codeInput = (EditText) v.findViewById(R.id.et_phone_verification);
        commitButton = (TextView) v.findViewById(R.id.tv_phone_verification_commit);
        getCodeButton = (Button) v.findViewById(R.id.btn_get_auth_code);
        // Fixes the content width at 295 dp, converted to pixels for this screen, and lets the
        // height wrap the content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                DYDensityUtils.dip2px(295), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setContentView(v, params);

        // Touching outside does not close the dialog, but the back key still cancels it and so
        // still runs the dismiss cleanup.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        if (loginBean != null) {
            // Fills the label template with the phone number from the bean's getHidePhone, as the
            // server sent it.
            String label = context.getString(
                    R.string.m_user_dlg_content2_offside_login_verify,
                    loginBean.getHidePhone());
            phoneLabel.setText(label);
        }

        getCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commit is enabled with the orange background only while at least one character
                // is typed. Clearing the field disables it again, so an empty code cannot be sent.
                if (s != null && s.toString().length() > 0) {
                    commitButton.setEnabled(true);
                    commitButton.setBackgroundResource(R.drawable.bg_orange_radius);
                } else {
                    commitButton.setEnabled(false);
                    commitButton.setBackgroundResource(R.drawable.userlogin_bg_ddd_6);
                }
            }
        });

        // Foreign numbers get the voice-code label and all others the text-message label. The same
        // isForeignTel check picks the dot parameters everywhere else.
        if (isForeignTel()) {
            getCodeButton.setText(context.getResources().getString(R.string.m_user_get_voice_captcha));
        } else {
            getCodeButton.setText(context.getResources().getString(R.string.m_user_get_msg_captcha));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            // Hides the keyboard before cancel() so it does not stay open over the screen once the
            // dialog is gone.
            KeyboardUtil.hideKeyboard(codeInput);
            cancel();
            if (isForeignTel()) {
                PointManager.getInstance().postDot("click_login_remote_code_cancel|com_module", DYDotUtils.foreignTelParam());
            } else {
                PointManager.getInstance().postDot("click_login_remote_code_cancel|com_module", DYDotUtils.localTelParam());
            }
        } else if (id == R.id.btn_get_auth_code) {
            requestAuthCode();
        } else if (id == R.id.tv_phone_verification_commit) {
            // Without a bean there is no code to pair with the typed input, so the tap does
            // nothing and no dot is posted.
            if (loginBean == null) return;

            if (isForeignTel()) {
                PointManager.getInstance().postDot("click_login_remote_code_confirm|com_module", DYDotUtils.foreignTelParam());
            } else {
                PointManager.getInstance().postDot("click_login_remote_code_confirm|com_module", DYDotUtils.localTelParam());
            }

            // The cast needs context to be an Activity, because the progress dialog is shown
            // through its FragmentManager.
            final ProgressDialog dialog = (ProgressDialog) DialogUtil.showProgressDialogWithCancel(
                    ((Activity) context).getFragmentManager(),
                    context.getString(R.string.m_user_phone_verification_loading), true);

            // Sends the bean's code together with whatever is in the input field. The
            // afterTextChanged rule keeps that text non-empty.
            MUserAPIHelper.remoteLogin(context, loginBean.getCode(), codeInput.getText().toString(),
                    new DefaultCallback<SsoTokenBeans>() {
                        @Override
                        public void onSuccess(SsoTokenBeans beans) {
                            super.onSuccess(beans);
                            // A null result returns early, so the listener is not told and the
                            // dialog stays open. The progress dialog is still closed in
                            // onComplete.
                            if (beans == null) return;
                            // success
                            if (loginSuccListener != null) {
                                loginSuccListener.onLoginSuccess(beans);
                            }

                            if (isForeignTel()) {
                                PointManager.getInstance().postDot("show_login_remote_code_succ|com_module", DYDotUtils.foreignTelParam());
                            } else {
                                PointManager.getInstance().postDot("show_login_remote_code_succ|com_module", DYDotUtils.localTelParam());
                            }

                            // Dismissing last means the listener has the tokens before it hears
                            // onDialogDismissed.
                            RemoteLoginVerifyDialog.this.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // The progress dialog is closed here rather than in onSuccess or
                            // onFailure, so it closes on either outcome.
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            // On failure the server message is shown and the dialog stays open, so
                            // the user can correct the code or request a new one.
                            ToastUtils.show(msg);

                            if (isForeignTel()) {
                                PointManager.getInstance().postDot("show_login_remote_code_fail|com_module",
                                        DYDotUtils.foreignTelParamWithMsg(msg));
                            } else {
                                PointManager.getInstance().postDot("show_login_remote_code_fail|com_module",
                                        DYDotUtils.localTelParamWithMsg(msg));
                            }
                        }
                    });
        }
    }

    private void requestAuthCode() {
        // Without a bean there is no code to send to, so no dot and no request.
        if (loginBean == null) return;

        if (isForeignTel()) {
            PointManager.getInstance().postDot("click_login_remote_code|com_module", DYDotUtils.foreignTelParam());
        } else {
            PointManager.getInstance().postDot("click_login_remote_code|com_module", DYDotUtils.localTelParam());
        }

        MUserAPIHelper.sendPhoneCaptcha(context, loginBean.getCode(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                // The countdown starts only after the server accepts the send. A failed send shows
                // a toast and leaves the button usable.
                startCountDown();
                codeInput.requestFocus();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                ToastUtils.show(msg);
            }
        });
    }

    private void startCountDown() {
        // Each successful send replaces countDownTimer with a new timer. The button stays disabled
        // while a timer runs, so a second send cannot start until onFinish re-enables it.
        countDownTimer = new CountDownTimer(countdownDuration, tickInterval) {
            @Override
            public void onTick(long remainT) {
                // The first onTick fires as soon as the timer starts, so the button is disabled at
                // once and not one second later.
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundResource(R.drawable.userlogin_voice_txt_bg);
                // Integer division turns the remaining ms into whole seconds. For example, 60000
                // shows 60 and 59999 shows 59.
                String msg = String.format(context.getResources()
                                .getString(R.string.m_user_dlg_count_down_offside_login_verify),
                        remainT / 1000);
                getCodeButton.setText(msg);
            }

            @Override
            public void onFinish() {
                // Re-enables the button with its normal background and label so the user can
                // request another code.
                getCodeButton.setEnabled(true);
                getCodeButton.setBackgroundResource(R.drawable.userlogin_send_yuwan_btn_bg);
                getCodeButton.setText(context.getResources().getString(R.string.m_user_to_obtain));
            }
        };
        countDownTimer.start();
    }

    private boolean isForeignTel() {
        // Only the exact string "1" counts as foreign. TextUtils.equals handles a null field,
        // which counts as local.
        return loginBean != null && TextUtils.equals("1", loginBean.getIsForeignTel());
    }
}
