/*
 * Signs a user in with one of three modes: nickname plus password, phone plus password, or phone
 * plus a texted or voice verification code (the "fast" mode). The flags isPhoneLogin and
 * isFastLogin pick the mode. switchLoginMode and switchToMsgLogin rebuild the form for it, and
 * doLogin checks the input and hands a bundle to a lazily created login processor. The processor's
 * progress callbacks drive the loading dialog, the code button's countdown, the error label and
 * analytics dots. A successful login is saved, announced through EventBus and the app provider,
 * and closes the screen. Focus listeners and reportInputChanges send a dot whenever a field's
 * trimmed text differs from the value last reported for it.
 */
package com.evmeto.module.user.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.user.IntentKeys;
import com.evmeto.module.user.R;
import com.evmeto.module.user.login.controller.DouyuLoginProcessor;
import com.evmeto.module.user.register.RegisterActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog2.DialogUtil;
import tv.douyu.lib.ui.dialog2.IDismissListener;
import tv.douyu.lib.ui.dialog2.ILiveDialog;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.eventbus.FastRegisterEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.ReLauchCameraLiveEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.eventbus.VodLoginSuccesMsgEvent;

/**
 * 登陆页面
 */
public class LoginActivity extends SoraActivity implements IntentKeys {

    public static final String JUMP_TYPE_LOGIN1 = "1";
    public static final String JUMP_TYPE_LOGIN2 = "2";
    public static final String JUMP_TYPE_LOGIN3 = "3";
    public static final String JUMP_TYPE_LOGIN4 = "4";

    /**
     * 跳转类型，用于统计数据
     */
    public static final String KEY_JUMP_TYPE = "jump_type";

    /**
     * Status code that onLoginError answers by clearing and refocusing the password field; any
     * other code only shows its message.
     */
    private static final int ERROR_CODE_INVALID_PASSWORD = 130009;
    /**
     * Minimum password length checked in doLogin for the two password modes only: "abcd" (4) is
     * rejected, "abcde" (5) passes, and fast login skips the check.
     */
    private static final int MIN_PASSWORD_LENGTH = 5;

    /**
     * Request codes matched in onActivityResult: this one comes back from the find-password flow,
     * the next from the country picker.
     */
    private static final int REQUEST_CODE_FIND_PWD = 256;
    private static final int REQUEST_CODE_CHOOSE_COUNTRY = 257;

    /**
     * Area code stored without a prefix; doLogin and the code request prepend "00", so "86" is
     * sent as "0086". isChinaAreaCode compares against it to pick texted versus voice wording.
     */
    private static final String DEFAULT_AREA_CODE = "86";
    /**
     * Tip code for which onLoginTip opens the fast-nickname flow through the app provider.
     */
    private static final String CODE_PHONE_OCCUPIED = "1";
    private EditText etNickname;
    private EditText etPassword;
    private EditText etPhone;
    private TextView tvLoginError;
    private MyHandler handler;
    private String fromActivityName;
    /**
     * Taken from the "reg_tran_bean" extra and passed on unchanged to RegisterActivity.
     */
    private Serializable regTranBean;
    /**
     * From the "KEY_LOGIN_TYPE" extra, 0 when absent; onLoginSuccess sends it with
     * LoginSuccesMsgEvent and posts a relaunch event for 1 or 2.
     */
    private int loginType;
    private TextView tvMsgLogin;

    /**
     * Values already reported per field: a dot fires only when the trimmed text differs, and the
     * stored value is then updated, so losing focus again without edits reports nothing. Starting
     * at "" means an untouched empty field is never reported.
     */
    private String lastNickname = "";
    private String lastPassword = "";
    private String lastPhone = "";
    private String lastVerifyCode = "";
    private String jumpType = "";

    /**
     * Built by initLoginProcessor on the first code request or login and reused after that;
     * isCodeCountingDown treats null as no countdown running.
     */
    private DouyuLoginProcessor loginProcessor;

    /**
     * isPhoneLogin chooses phone fields over the nickname field; isFastLogin is only set alongside
     * it and swaps the password for the verification code. The screen starts in phone-password
     * mode. doLogin gets copies as arguments, but the processor callbacks read these fields when
     * they fire.
     */
    private boolean isPhoneLogin = true;
    private boolean isFastLogin = false;

    private LinearLayout layoutInputPhone;
    private LinearLayout layoutChooseCountry;
    private TextView tvCountry;
    private TextView tvAreaCode;
    private EditText etVerifyCode;
    private RelativeLayout layoutVerifyCode;
    private TextView tvGetCode;
    /**
     * Current area code: reset to the default by switchLoginMode and replaced by the country
     * picker's result.
     */
    private String areaCode = DEFAULT_AREA_CODE;
    /**
     * Progress dialog shown while a login runs; showLoadingDialog replaces it each time, and
     * dismissLoadingDialog leaves the reference in place.
     */
    private ILiveDialog loadingDialog;
    /**
     * From the "fac" extra; sent as the "fac" parameter on most dots and forwarded to
     * RegisterActivity.
     */
    private String fromAppCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved through the router before initViews, whose country and forgot-password handlers
        // use it; it may be null, and most uses check for that.
        mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        setContentView(R.layout.m_user_activity_login);
        handler = new MyHandler(new WeakReference<LoginActivity>(this));
        // Extras are read before the dot below because that dot needs jumpType.
        readIntentExtras();
        initViews();

        // Sent only when the caller passed jump_type; a missing extra gives null, which isEmpty
        // also covers.
        if (!TextUtils.isEmpty(jumpType)) {
            PointManager.getInstance().dot("click_login_phonelogin|com_module", DYDotUtils.buildParams("type", jumpType));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FIND_PWD:
                if (resultCode == Activity.RESULT_OK) {
                    ToastUtils.show((CharSequence) getString(R.string.m_user_find_pwd_success));
                }
                break;
            case REQUEST_CODE_CHOOSE_COUNTRY:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the country name and its area code, and the code replaces
                    // areaCode so the next code request and login use it.
                    String country = data.getStringExtra("country");
                    areaCode = data.getStringExtra("mobile_area_code");
                    tvAreaCode.setText(String.format(getString(R.string.m_user_format_area_code), areaCode));
                    tvCountry.setText(country);
                    // While a countdown runs, tvGetCode shows the onCaptchaTick text; relabelling
                    // is left to onCaptchaCountdownEnd, which reads the new areaCode then.
                    if (!isCodeCountingDown()) {
                        // The default area code gets the texted-code label and any other the
                        // voice-code label.
                        if (isChinaAreaCode()) {
                            tvGetCode.setText(R.string.m_user_msg_verify);
                        } else {
                            tvGetCode.setText(R.string.m_user_voice_verify);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    IModuleAppProvider mAppProvider;

    @Override
    public void onBackPressed() {
        // Edits still in a focused field have had no focus-loss dot yet, so they are reported
        // before the screen closes.
        reportInputChanges();
        DYKeyboardUtils.hideKeyboard(this);
        EventBus.getDefault().post(new FastRegisterEvent(3));
        PointManager.getInstance().dot("click_login_dy_close|com_module", DYDotUtils.buildParams("fac", fromAppCode));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!LoginDialogManager.getInstance().isShowing()) {
            LoginDialogManager.getInstance().dismiss(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginDialogManager.getInstance().dismiss(this);
    }

    private void readIntentExtras() {
        // Any absent string extra becomes null here; loginType falls back to 0.
        fromActivityName = this.getIntent().getStringExtra("fromActivityName");
        fromAppCode = getIntent().getStringExtra("fac");
        regTranBean = this.getIntent().getSerializableExtra("reg_tran_bean");
        loginType = this.getIntent().getIntExtra("KEY_LOGIN_TYPE", 0);

        jumpType = this.getIntent().getStringExtra(KEY_JUMP_TYPE);
    }

    private void initViews() {
        // The initial labels match the starting phone mode, with the right button offering the
        // nickname mode.
        txt_title.setText(R.string.m_user_mobile_login);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(R.string.m_user_nickname_login);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling with the right button always leaves fast mode; switchLoginMode then
                // clears the inputs and the area code.
                isFastLogin = false;
                isPhoneLogin = !isPhoneLogin;
                switchLoginMode(isPhoneLogin, true);
            }
        });

        layoutInputPhone = (LinearLayout) findViewById(R.id.layout_input_phone);
        layoutChooseCountry = (LinearLayout) findViewById(R.id.layout_choose_country);

        tvCountry = (TextView) findViewById(R.id.tv_country);
        tvCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's answer arrives in onActivityResult under
                // REQUEST_CODE_CHOOSE_COUNTRY; with no provider the tap does nothing.
                if (mAppProvider != null) {
                    mAppProvider.startCountrySelect(LoginActivity.this, REQUEST_CODE_CHOOSE_COUNTRY);
                }
            }
        });

        tvAreaCode = (TextView) findViewById(R.id.tv_mobile_area_code);

        etPhone = (EditText) findViewById(R.id.edit_phone);
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A phone change is reported on focus loss only in phone mode, under a fast or
                // password dot name; lastPhone is shared with reportInputChanges, so the same
                // value is never sent twice.
                if (!hasFocus) {
                    if (isPhoneLogin) {
                        String input = etPhone.getText().toString().trim();
                        if (!TextUtils.equals(input, lastPhone)) {
                            if (isFastLogin) {
                                PointManager.getInstance().dot("click_login_fastphone_number|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                            } else {
                                PointManager.getInstance().dot("click_login_phonelogin_number|com_module"
                                        , DYDotUtils.buildParams("fac", fromAppCode));
                            }
                            lastPhone = input;
                        }
                    }
                }
            }
        });

        etNickname = (EditText) findViewById(R.id.edit_nickname);
        etNickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Nickname changes are reported in either mode.
                    String input = etNickname.getText().toString().trim();
                    if (!TextUtils.equals(input, lastNickname)) {
                        PointManager.getInstance().dot("click_login_nickname_name|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                        lastNickname = input;
                    }
                }
            }
        });

        etPassword = (EditText) findViewById(R.id.edit_password);
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String input = etPassword.getText().toString().trim();
                    if (!TextUtils.equals(input, lastPassword)) {
                        // The password dot name follows the current mode.
                        if (isPhoneLogin) {
                            PointManager.getInstance().dot("click_login_phonelogin_pw|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                        } else {
                            PointManager.getInstance().dot("click_login_nickname_pw|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                        }
                        lastPassword = input;
                    }
                }
            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's done action starts the same login as the button and is consumed;
                // other actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin(isPhoneLogin, isFastLogin);
                    handled = true;
                }
                return handled;
            }
        });

        TextView tvLogin = (TextView) findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doLogin(isPhoneLogin, isFastLogin);
            }
        });
        TextView registerTV = (TextView) findViewById(R.id.tv_register);
        registerTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerTV.getPaint().setAntiAlias(true);
        registerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                goToRegister();
            }
        });
        TextView tvForgotPwd = (TextView) findViewById(R.id.tv_forgot_pwd);
        tvForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToForgotPassword();
            }
        });

        etVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
        layoutVerifyCode = (RelativeLayout) findViewById(R.id.rl_verify_code);

        tvMsgLogin = (TextView) findViewById(R.id.tv_msg_login);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvLoginError = (TextView) this.findViewById(R.id.tv_login_error);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone number is required before a code can be sent. Creating the processor
                // here means its countdown callbacks exist before the first request. The number
                // goes out untrimmed, with "00" added to the area code ("86" becomes "0086").
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtils.show((CharSequence) getString(R.string.m_user_phone_number_null));
                } else {
                    initLoginProcessor();
                    loginProcessor.requestCaptcha("00" + areaCode, (etPhone.getText().toString()));
                }
            }
        });
        etVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String input = etVerifyCode.getText().toString().trim();
                    if (!TextUtils.equals(input, lastVerifyCode)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("fac", fromAppCode);
                        // v_type is "mes" for the default area code and "voice" for any other,
                        // matching the button's label.
                        params.put("v_type", isChinaAreaCode() ? "mes" : "voice");
                        PointManager.getInstance().dot("click_login_fastphone_codein|com_module", DYDotUtils.buildParams(params));
                        lastVerifyCode = input;
                    }
                }
            }
        });
    }

    /**
     * reportClick is true only from the right button; switchToMsgLogin passes false and sends its
     * own dot. The form is reset to a password layout, so fast mode must reapply its changes after
     * this call. The three text fields are emptied but the verification code field is not, and the
     * last* values stay as they were.
     */
    private void switchLoginMode(boolean isPhoneLogin, boolean reportClick) {
        if (reportClick) {
            if (isPhoneLogin) {
                PointManager.getInstance().dot("click_login_phonelogin|com_module", DYDotUtils.buildParams("type", "2"));
            } else {
                PointManager.getInstance().dot("click_login_nickname|com_module");
            }
        }
        txt_title.setText(isPhoneLogin ? R.string.m_user_mobile_login : R.string.m_user_nickname_login);
        btn_right.setText(isPhoneLogin ? R.string.m_user_nickname_login : R.string.m_user_mobile_login);
        layoutChooseCountry.setVisibility(isPhoneLogin ? View.VISIBLE : View.GONE);
        layoutInputPhone.setVisibility(isPhoneLogin ? View.VISIBLE : View.GONE);
        etNickname.setVisibility(isPhoneLogin ? View.GONE : View.VISIBLE);
        etPassword.setVisibility(View.VISIBLE);
        layoutVerifyCode.setVisibility(View.GONE);
        tvMsgLogin.setText(R.string.m_user_msg_login);

        etNickname.setText("");
        etPassword.setText("");
        etPhone.setText("");

        if (isPhoneLogin) {
            etPhone.requestFocus();
        } else {
            etNickname.requestFocus();
        }

        // Every mode switch restores the default country and area code, so a picked country does
        // not survive a switch.
        tvCountry.setText(R.string.m_user_default_country);
        tvAreaCode.setText(R.string.m_user_default_country_code);
        areaCode = DEFAULT_AREA_CODE;
    }


    /**
     * From fast mode it drops back to phone-password login; from any other mode, nickname
     * included, it enters fast mode. Here the flags are set before switchLoginMode, and the
     * password and code rows are swapped after it, because that call shows the password and hides
     * the code row.
     */
    public void switchToMsgLogin(View v) {
        if (isFastLogin) {
            switchLoginMode(true, false);
            isFastLogin = false;
            PointManager.getInstance().dot("click_login_phonelogin|com_module", DYDotUtils.buildParams("type", "3"));
        } else {
            isPhoneLogin = true;
            isFastLogin = true;
            switchLoginMode(true, false);
            tvMsgLogin.setText(R.string.m_user_mobile_psw_login);
            etPassword.setVisibility(View.GONE);
            layoutVerifyCode.setVisibility(View.VISIBLE);
            PointManager.getInstance().dot("click_login_fastphone|com_module", DYDotUtils.buildParams("fac", fromAppCode));
        }
    }

    /**
     * 清空输入框中的密码
     */
    private void clearPassword() {
        // Used after the invalid-password error so the user can retype at once.
        this.etPassword.setText("");
        this.etPassword.requestFocus();
    }

    /**
     * 登录
     */
    private void doLogin(boolean isPhoneLogin, boolean isFastLogin) {

        // With no network nothing else runs: no validation and no dots.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.m_user_network_disconnect);
            return;
        }
        // Password checks run for both password modes, so in nickname mode an empty password is
        // reported before an empty nickname. The length is measured untrimmed, so "ab cd" (5
        // chars) passes.
        if (!isFastLogin) {
            if (TextUtils.isEmpty(etPassword.getText())) {
                ToastUtils.show((CharSequence) getString(R.string.m_user_error_pwd_null));
                return;
            }
            if (etPassword.getText().toString().length() < MIN_PASSWORD_LENGTH) {
                ToastUtils.show((CharSequence) getString(R.string.m_user_error_pwd_short));
                return;
            }
        }
        //登陆前统计变更
        reportInputChanges();
        // The attempt dot fires before the nickname checks, so input that fails them is still
        // counted. The nickname needs at least 2 untrimmed characters.
        if (!isPhoneLogin) {
            PointManager.getInstance().dot("click_login_nickname_tologin|com_module", DYDotUtils.buildParams("fac", fromAppCode));
            if (TextUtils.isEmpty(etNickname.getText())) {
                ToastUtils.show((CharSequence) getString(R.string.m_user_error_nickname_null));
            } else if (etNickname.getText().toString().length() < 2) {
                ToastUtils.show((CharSequence) getString(R.string.m_user_error_nickname_short));
            } else {
                login(DouyuLoginProcessor.DouyuLoginBundle.createAccountBundle((etNickname.getText().toString()), etPassword.getText().toString()));
            }
        } else {
            // A local copy hides the field and carries the "00" prefix: "86" gives "0086".
            String areaCode = "00" + this.areaCode;
            String mobile = etPhone.getText().toString();

            if (isFastLogin) {
                PointManager.getInstance().dot("click_login_fastphone_tologin|com_module", DYDotUtils.buildParams("fac", fromAppCode));
            } else {
                PointManager.getInstance().dot("click_login_phonelogin_tologin|com_module");
            }

            // The phone number is only checked for emptiness; the dot above fires whether or not
            // it passes.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.show((CharSequence) getString(R.string.m_user_phone_number_null));
            } else if (isFastLogin) {
                String verifyCode = etVerifyCode.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showRes(R.string.m_user_msg_verify_toast);
                    etVerifyCode.requestFocus();
                } else {
                    login(DouyuLoginProcessor.DouyuLoginBundle.createTokenBundle(areaCode, mobile, verifyCode));
                }
            } else {
                // Phone-password login hands the typed password as entered to
                // createHashedTokenBundle.
                login(DouyuLoginProcessor.DouyuLoginBundle.createHashedTokenBundle(areaCode, mobile, etPassword.getText().toString()));
            }
        }
    }


    /**
     * 跳转注册页
     */
    private void goToRegister() {
        // Pending edits are reported, the caller's origin extras are forwarded, and this screen
        // finishes so registration takes its place.
        reportInputChanges();
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("fromActivityName", fromActivityName);
        intent.putExtra("fac", fromAppCode);
        intent.putExtra("reg_tran_bean", regTranBean);
        startActivity(intent);
        finish();
    }

    /**
     * 跳转忘记密码页
     */
    private void goToForgotPassword() {
        // Without an app provider the link does nothing, not even the report or the dot.
        if (mAppProvider != null) {
            reportInputChanges();
            // Success comes back through onActivityResult under REQUEST_CODE_FIND_PWD and shows a
            // toast.
            mAppProvider.startFindPasswordActivity(this, 2, REQUEST_CODE_FIND_PWD);
            PointManager.getInstance().dot("click_login_dy_forgpass|com_module", DYDotUtils.buildParams("fac", fromAppCode));
        }
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog(String msg, IDismissListener listener) {
        // Nothing is shown once the activity is finishing.
        if (!isFinishing()) {
            // the dialog replaced here (a login retried after the captcha) must not cancel the new login when it goes
            if (loadingDialog != null) {
                loadingDialog.setDismissListener(null);
            }
            dismissLoadingDialog();
            // The dialog can be cancelled; its listener is attached only after it is shown.
            loadingDialog = DialogUtil.showProgressDialogWithCancel(getFragmentManager(), msg, true);
            loadingDialog.setDismissListener(listener);
        }
    }

    /**
     * 隐藏加载框
     */
    private void dismissLoadingDialog() {
        // Dismissal is skipped when there is no dialog, it is already hidden, or the activity is
        // finishing.
        if (loadingDialog != null && loadingDialog.isShowing() && !LoginActivity.this.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 在登录之前查找输入变化并上报
     */
    private void reportInputChanges() {
        // Runs the same comparisons as the focus listeners for all four fields, whatever the mode.
        // A changed phone field is reported even outside phone mode, and the verification code dot
        // here carries only "fac", without v_type.
        String input = etNickname.getText().toString().trim();
        if (!TextUtils.equals(input, lastNickname)) {
            PointManager.getInstance().dot("click_login_nickname_name|com_module", DYDotUtils.buildParams("fac", fromAppCode));
            lastNickname = input;
        }

        input = etPassword.getText().toString().trim();
        if (!TextUtils.equals(input, lastPassword)) {
            if (isPhoneLogin) {
                PointManager.getInstance().dot("click_login_phonelogin_pw|com_module", DYDotUtils.buildParams("fac", fromAppCode));
            } else {
                PointManager.getInstance().dot("click_login_nickname_pw|com_module", DYDotUtils.buildParams("fac", fromAppCode));
            }
            lastPassword = input;
        }

        input = etPhone.getText().toString().trim();
        if (!TextUtils.equals(input, lastPhone)) {
            if (isFastLogin) {
                PointManager.getInstance().dot("click_login_fastphone_number|com_module", DYDotUtils.buildParams("fac", fromAppCode));
            } else {
                PointManager.getInstance().dot("click_login_phonelogin_number|com_module", DYDotUtils.buildParams("fac", fromAppCode));
            }
            lastPhone = input;
        }

        input = etVerifyCode.getText().toString().trim();
        if (!TextUtils.equals(input, lastVerifyCode)) {
            PointManager.getInstance().dot("click_login_fastphone_codein|com_module", DYDotUtils.buildParams("fac", fromAppCode));
            lastVerifyCode = input;
        }
    }

    private boolean isCodeCountingDown() {
        // False until the processor exists, so before the first code request the button label is
        // always updated.
        return loginProcessor != null && loginProcessor.isCaptchaCoolingDown();
    }


    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> activityRef;

        MyHandler(WeakReference<LoginActivity> ref) {
            activityRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {

                }
            }
        }
    }

    /**
     * The message goes to both a toast and the error label; only the invalid-password code also
     * clears the password.
     */
    private void onLoginError(int code, String description) {
        dismissLoadingDialog();
        ToastUtils.show((CharSequence) description);
        tvLoginError.setText(description);
        switch (code) {
            case ERROR_CODE_INVALID_PASSWORD:
                clearPassword();
                break;
        }
    }

    //是否是中国手机号码
    private boolean isChinaAreaCode() {
        // Compares the unprefixed field, so "86" is true and any picked code other than that is
        // false.
        return TextUtils.equals(areaCode, DEFAULT_AREA_CODE);
    }

    /**
     * Makes sure the processor exists, since a login can be the first thing that needs it.
     */
    private void login(DouyuLoginProcessor.DouyuLoginBundle bundle) {
        initLoginProcessor();
        loginProcessor.login(bundle);
    }

    /**
     * Only the first call builds the processor and its callbacks. Later mode switches still count,
     * because the callbacks read the mode fields when they fire, not when they were created.
     */
    private void initLoginProcessor() {
        if (loginProcessor == null) {
            loginProcessor = new DouyuLoginProcessor(this, new DouyuLoginProcessor.DouyuLoginProgress() {
                @Override
                public void onGeeTestStart() {
                    // The dot name for onGeeTestStart depends on whether fast mode is on.
                    if (isFastLogin) {
                        PointManager.getInstance().dot("click_login_fastphone_limitcode|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    } else {
                        PointManager.getInstance().dot("show_login_dy_code|com_module|1", DYDotUtils.buildParams("fac", fromAppCode));
                    }
                }

                @Override
                public void onGeeTestCancel(boolean islogin) {
                    // A cancelled check closes the loading dialog and sends no dot.
                    dismissLoadingDialog();
                }

                @Override
                public void onGeeTestFailed(boolean islogin) {
                    // The dialog is closed first, then the failure dot is picked by mode: fast,
                    // then phone-password, then nickname.
                    dismissLoadingDialog();
                    if (isFastLogin) {
                        PointManager.getInstance().dot("show_login_fastphone_limitcode_fail|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    } else if (isPhoneLogin) {
                        PointManager.getInstance().dot("show_login_phonelogin_limitcode_fail|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    } else {
                        PointManager.getInstance().dot("show_login_nickname_limitcode_fail|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    }
                }

                @Override
                public void onGeeTestPassed(boolean islogin) {
                    if (isFastLogin) {
                        PointManager.getInstance().dot("show_login_fastphone_limitcode_succ|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    } else if (isPhoneLogin) {
                        PointManager.getInstance().dot("show_login_phonelogin_limitcode_succ|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    } else {
                        PointManager.getInstance().dot("show_login_nickname_limitcode_succ|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    }
                }

                @Override
                public void onCaptchaCountdownStart() {
                    // v_type follows the area code when the countdown starts, the same way as in
                    // the code field's focus dot.
                    Map<String, String> params = new HashMap<>();
                    params.put("fac", fromAppCode);
                    params.put("v_type", isChinaAreaCode() ? "mes" : "voice");
                    PointManager.getInstance().dot("click_login_fastphone_get_code|com_module", DYDotUtils.buildParams(params));
                }

                @Override
                public void onCaptchaCountdownEnd() {
                    // When the countdown ends, the normal label comes back, chosen by the area
                    // code in use at that moment.
                    if (isChinaAreaCode()) {
                        tvGetCode.setText(R.string.m_user_msg_verify);
                    } else {
                        tvGetCode.setText(R.string.m_user_voice_verify);
                    }
                }

                @Override
                public void onCaptchaTick(long remainTime) {
                    // remainTime is in milliseconds and is cut to whole seconds: 59400 shows 59.
                    // The prefix follows the area code.
                    String prefix = isChinaAreaCode() ? "发送中...(" : "拨号中...(";
                    tvGetCode.setText(prefix + (remainTime / 1000) + ")");
                }

                @Override
                public void onCaptchaError(String code, String msg) {
                    ToastUtils.show((CharSequence) msg);
                }

                @Override
                public void onLoginStart() {
                    // Every later dismissal of this dialog, whether the user cancels or
                    // dismissLoadingDialog runs, including the one on success, cancels the OkHttp
                    // requests tagged with this activity.
                    showLoadingDialog(getString(R.string.m_user_logining), new IDismissListener() {
                        @Override
                        public void onDismiss() {
                            OkHttpUtils.getInstance().cancelTag(LoginActivity.this);
                        }
                    });
                }

                @Override
                public void onLoginSucceeded(UserBean user) {
                    // The dialog is closed before onLoginSuccess, which may finish the activity.
                    dismissLoadingDialog();
                    onLoginSuccess(user);
                    mAppProvider.startMessagePolling();
                }

                @Override
                public void onLoginTip(String code) {
                    // Tip "1" opens the fast-nickname flow if a provider exists; the success dot
                    // below is sent for every tip, whatever its code.
                    if (TextUtils.equals(code, CODE_PHONE_OCCUPIED) && mAppProvider != null) {
                        mAppProvider.startFastNickname(getContext());
                        PointManager.getInstance().dot("show_login_fastphone_phnooccupy|com_module");
                    }
                    if (isFastLogin) {
                        PointManager.getInstance().dot("show_login_fastphone_succ|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    } else if (isPhoneLogin) {
                        PointManager.getInstance().dot("show_login_phonelogin_succ|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    } else {
                        PointManager.getInstance().dot("show_login_nickname_succ|com_module", DYDotUtils.buildParams("fac", fromAppCode));
                    }
                }

                @Override
                public void onLoginError(int status, String msg) {
                    // The shared error handling runs first. In fast mode the dot's "em" falls back
                    // to the status number when msg is null.
                    LoginActivity.this.onLoginError(status, msg);

                    if (isFastLogin) {
                        PointManager.getInstance().dot("show_login_fastphone_fail|com_module", DYDotUtils.buildParams("em",msg == null ? String.valueOf(status) : msg,"fac", fromAppCode));
                    } else {
                        if(isPhoneLogin){
                            PointManager.getInstance().dot("show_login_phonelogin_fail|com_module", DYDotUtils.buildParams( "em", msg));
                        } else {
                            PointManager.getInstance().dot("show_login_nickname_fail|com_module", DYDotUtils.buildParams("fac", fromAppCode, "em", msg));
                        }
                    }
                }

                @Override
                public void onLoginFailed(int status, String msg) {
                    // Shows the error like onLoginError but sends no dot.
                    LoginActivity.this.onLoginError(status, msg);
                }

                @Override
                public void onRemoteVerifyDismissed() {
                    dismissLoadingDialog();
                }

                @Override
                public void onCaptchaTip(String msg) {
                    // Tips from the code request go into the error label, and onCaptchaRequestEnd
                    // empties it again.
                    tvLoginError.setText(msg);
                }

                @Override
                public void onCaptchaRequestEnd() {
                    tvLoginError.setText("");
                }
            });
        }
    }

    //登陆结果
    private void onLoginSuccess(UserBean user) {

        // When the returned user has no password, the MD5 of whatever the password field holds is
        // stored with it before saving.
        if (TextUtils.isEmpty(user.getPwd())) {
            user.setPwd(DYMD5Utils.md5(etPassword.getText().toString()));
        }

        //往UserInfoManger填充数据
        UserInfoManger.getInstance().saveUser(user);

        //隐藏键盘
        DYKeyboardUtils.hideKeyboard(LoginActivity.this);

        // If the saved user still does not count as logged in, only a toast about a local/server
        // clock mismatch is shown, and the screen stays open.
        if (!UserInfoManger.getInstance().isLogin()) {
            ToastUtils.show((CharSequence) "本地时间与服务器时间不匹配");
        } else {

            // The login notifications and the three bus events are sent only when the app provider
            // exists.
            if (mAppProvider != null) {
                mAppProvider.onLoginSuccess(LoginActivity.this);
                EventBus.getDefault().post(new UpdateMyFollowEvent());
                EventBus.getDefault().post(new LoginSuccesMsgEvent(loginType, fromActivityName));
                EventBus.getDefault().post(new VodLoginSuccesMsgEvent(fromActivityName));
                mAppProvider.notifyLoginSuccess();
            }

            try {
                IModulePaymentProvider paymentProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
                if (paymentProvider != null) {
                    // When the caller is the recharge activity, that activity is restarted with
                    // CLEAR_TOP; this relies on fromActivityName being a class name, and a null
                    // name does not match. Any exception here is ignored, so the rest of the
                    // success path still runs.
                    if (paymentProvider.getRechargeActivityName().equals(fromActivityName)) {
                        Class<?> skipCls = Class.forName(fromActivityName);
                        Intent intent = new Intent(getActivity(), skipCls);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    }
                }
            } catch (Exception e) {

            }

            ToastUtils.show((CharSequence) getString(R.string.m_user_login_success));

            // Values other than 1 and 2, including the default 0, post no relaunch event.
            switch (loginType) {
                //游戏登陆
                case 1:
                    EventBus.getDefault().post(new ReLaunchMobileGameLiveEvent());
                    break;
                //相机登陆
                case 2:
                    EventBus.getDefault().post(new ReLauchCameraLiveEvent());
                    break;
            }

            if (mAppProvider != null) {
                mAppProvider.onUserSwitched();
            }
            // The screen finishes only on this logged-in path.
            finish();
        }
    }

}
