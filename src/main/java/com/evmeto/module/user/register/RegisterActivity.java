/*
 * Runs the phone-number sign-up screen: the user picks a country dialing code, asks for a text or
 * voice verification code, enters a password and submits. register checks the input, hashes the
 * password and sends it with a location and device bean through MUserAPIHelper;
 * getRegisterCallback sends errors to the two error fields or a toast, or starts a GeeTest
 * captcha, after which showGeeTestVerify repeats the register or verify-code request with the
 * captcha values. A successful registration saves the tokens, loads the user info and opens
 * UpdateNicknameActivity. A shared 60-second countdown and the isCounting flag limit verify-code
 * requests, and trackInputChanges records an analytics point for each field whose trimmed text
 * changed since the last check.
 */
package com.evmeto.module.user.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.location.core.Location;
import com.evmeto.lib.location.core.LocationListener;
import com.evmeto.lib.location.core.LocationRequest;
import com.evmeto.lib.location.core.LocationRequestFactory;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYPasswordChecker;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.user.CleanableEditText;
import com.evmeto.module.user.MUserAPIHelper;
import com.evmeto.module.user.R;
import com.evmeto.module.user.login.LoginActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;
import tv.douyu.model.bean.RegTranBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.model.ssobean.SsoTokenBeans;
import tv.douyu.view.eventbus.FastRegisterEvent;

/**
 * Acts as the focus listener for the phone, password and verify-code fields, so one handler
 * records their edits when any of them loses focus.
 */
public class RegisterActivity extends SoraActivity implements View.OnFocusChangeListener {

    /**
     * isDomesticArea compares the chosen code with this one to pick text-message or voice labels
     * and the analytics "v_type" value.
     */
    private static String DEFAULT_AREA_CODE = "86";
    // Captcha triggered while registering
    private static final int REQUEST_CODE_GEETEST_REGISTER = 0x124;
    // Captcha triggered while requesting a verification code
    private static final int REQUEST_CODE_GEETEST_VERIFY_CODE = 0xb8;
    /**
     * When a register or verify-code request fails with this code, a captcha opens instead of an
     * error message; the register callback also leaves the progress dialog up for it.
     */
    private static final String CODE_CAPTCHA_REQUIRED = "81";
    private static final int REQUEST_CODE_COUNTRY = 0x101;
    /**
     * Checked only when a verify-code request without captcha fails; besides the toast it adds one
     * more analytics point.
     */
    private static final String CODE_PHONE_LIMIT = "501";

    private EditText phoneEdit;
    private CleanableEditText passwordEdit;
    private EditText verifyCodeEdit;
    private CheckBox agreementCheckBox;
    private TextView getCodeText;

    private TextView userErrorText;
    private TextView passwordErrorText;
    private TextView loginText;
    private TextView countryText;
    private TextView areaCodeText;


    private SweetAlertDialog progressDialog;
    private String fromActivityName;
    private RegTranBean regTranBean;

    private String lon;
    private String lat;
    /**
     * True while the countdown runs. sendVerifyCode does nothing while it is set, and the country
     * result leaves the button text alone so the countdown text is not overwritten.
     */
    private boolean isCounting = false;
    private CountDownTimer countDownTimer;
    private IModuleAppProvider appProvider;
    /**
     * Kept without the "00" prefix; each request prepends it, so "86" is sent as "0086".
     */
    private String areaCode = DEFAULT_AREA_CODE;

    /**
     * bindViews replaces this with the intent extra, which is null when the caller did not pass
     * one; it goes into almost every analytics point and into regTranBean.
     */
    private String fac = "";
    private GeeTest3Manager geeTest3Manager;
    /**
     * A verify-code request failing with this code opens the bind-mobile confirm dialog instead of
     * a toast.
     */
    private static final String CODE_MOBILE_BOUND = "130018";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider can be null, so the country picker and agreement page check it before use.
        appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        setContentView(R.layout.m_user_activity_register);
        // Coordinates stay empty until startLocate gets a fix; a registration sent earlier carries
        // empty strings.
        lon = "";
        lat = "";
        bindViews();

        // Runs after bindViews because fac is read from the intent there.
        PointManager.getInstance().addPoint("show_sign|com_module|1", DYDotUtils.buildParams("fac", fac));
        startLocate();
        geeTest3Manager = new GeeTest3Manager(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish do not update views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COUNTRY:
                // Only a confirmed pick changes the code; on cancel the previous area code and
                // labels stay.
                if (resultCode == RESULT_OK) {
                    String country = data.getStringExtra("country");
                    areaCode = data.getStringExtra("mobile_area_code");
                    areaCodeText.setText(String.format(getString(R.string.m_user_format_area_code), areaCode));
                    countryText.setText(country);
                    // During a countdown the button shows the remaining seconds; onFinish will set
                    // the right label later from the new areaCode.
                    if (!isCounting) {
                        if (isDomesticArea()) {
                            getCodeText.setText(R.string.m_user_msg_verify);
                        } else {
                            getCodeText.setText(R.string.m_user_voice_verify);
                        }
                    }
                }
                break;
        }

    }


    private void bindViews() {
        passwordEdit = (CleanableEditText) findViewById(R.id.password_txt);
        userErrorText = (TextView) findViewById(R.id.user_error_txt);
        passwordErrorText = (TextView) findViewById(R.id.password_error_txt);
        loginText = (TextView) findViewById(R.id.login_txt);
        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_cb);

        countryText = (TextView) findViewById(R.id.tv_country);
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appProvider != null) {
                    appProvider.startCountrySelect(RegisterActivity.this, REQUEST_CODE_COUNTRY);
                }
            }
        });
        areaCodeText = (TextView) findViewById(R.id.tv_mobile_area_code);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        verifyCodeEdit = (EditText) findViewById(R.id.edit_verify_code);
        getCodeText = (TextView) findViewById(R.id.tv_get_code);
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent and the countdown does not start while the phone field is
                // empty.
                if (TextUtils.isEmpty(phoneEdit.getText())) {
                    showUserError(getString(R.string.m_user_phone_number_null));
                    return;
                } else {
                    // The first request uses verify type "0"; the bind-mobile confirm dialog sends
                    // the same number again with "1".
                    sendVerifyCode("00" + areaCode, phoneEdit.getText().toString(), "0");
                }
            }
        });
        clearErrors();

        fromActivityName = getIntent().getStringExtra("fromActivityName");
        fac = getIntent().getStringExtra("fac");
        Serializable serializable = getIntent().getSerializableExtra("reg_tran_bean");
        // The bean is kept only when the extra has the right type; otherwise register creates a
        // new one.
        if (serializable != null && serializable instanceof RegTranBean) {
            regTranBean = (RegTranBean) serializable;
        }
        loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginText.getPaint().setAntiAlias(true);

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setCancelable(false);

        // One shared listener covers all three fields; it only acts when a field loses focus.
        passwordEdit.setOnFocusChangeListener(this);
        verifyCodeEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);
    }

    /**
     * The checks run in order and stop at the first failure: network, agreement box, empty phone,
     * empty password, password length, empty verify code. Only after all pass is the progress
     * dialog shown and the request sent.
     */
    public void register(View view) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.m_user_network_disconnect);
            return;
        }

        if (!agreementCheckBox.isChecked()) {
            ToastUtils.show("请先同意注册协议");
            return;
        }

        final String userName = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        String stringPasswordPlant = passwordEdit.getText().toString();

        // Worked out before validation; its result is used only if every check passes.
        String stringPasswordEncrypted = DYPasswordChecker.check(stringPasswordPlant);
        if (userName.length() < 1) {
            showUserError(getString(R.string.m_user_phone_number_null));
            return;
        }
        if (stringPasswordPlant.length() < 1) {
            showPasswordError(getString(R.string.m_user_error_pwd_null));
            return;
        }
        // Bounds are inclusive: 5 characters are rejected, 6 and 25 pass, 26 are rejected.
        if (stringPasswordPlant.length() < 6 || stringPasswordPlant.length() > 25) {
            showPasswordError("密码长度不正确,仅限6到25个字符");
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showRes(R.string.m_user_msg_verify_toast);
            verifyCodeEdit.requestFocus();
            return;
        }

        // The server gets both the MD5 hex of the plain password and the checker's result; the
        // plain text is never passed on.
        String stringPasswordCiphered = DYMD5Utils.md5(stringPasswordPlant);
        progressDialog.setTitleText("注册中...");
        progressDialog.show();

        String imei = DYDeviceUtils.getImei();

        // The same bean is reused and overwritten on each attempt, so the values sent are those
        // present when the request starts.
        if (regTranBean == null) {
            regTranBean = new RegTranBean();
        }
        regTranBean.setFac(fac);
        regTranBean.setImei(imei);
        regTranBean.setLat(lat);
        regTranBean.setLon(lon);

        // Uses the variant without captcha values; if the server answers with the captcha code,
        // showGeeTestVerify sends it again with them.
        requestRegister(userName, "00" + areaCode, verifyCode, stringPasswordCiphered, stringPasswordEncrypted, regTranBean);

        PointManager.getInstance().addPoint("click_sign_phones_tosign|com_module", DYDotUtils.buildParams("fac", fac));

        // Records edits made right before submitting, when no field lost focus.
        trackInputChanges();
    }

    void requestRegister(String userName, String mobileAreaCode, String verifyCode, String stringPasswordCiphered, String stringPasswordEncrypted, RegTranBean regTranBean) {
        MUserAPIHelper.ssoRegisterBasic(this, userName, mobileAreaCode, verifyCode, stringPasswordCiphered, stringPasswordEncrypted, regTranBean,getRegisterCallback());
    }

    void requestRegister(String userName, String mobileAreaCode, String verifyCode, String stringPasswordCiphered, String stringPasswordEncrypted, RegTranBean regTranBean, String challenge, String validate, String seccode) {
        MUserAPIHelper.ssoRegister(this, userName, mobileAreaCode, verifyCode, stringPasswordCiphered, stringPasswordEncrypted, regTranBean, challenge, validate, seccode,getRegisterCallback());
    }

    public void startLocate() {
        // Asks for one location; both callbacks remove the listener, so only the first result is
        // used, and a failure leaves lon and lat empty.
        final LocationRequest locationRequest = new LocationRequestFactory().create(DYBaseApplication.getInstance(), 4);
        locationRequest.requestLocation(new LocationListener() {
            @Override
            public void onLocateSuccess(Location location) {
                lon = String.valueOf(location.getLongitude());
                lat = String.valueOf(location.getLatitude());
                locationRequest.removeListener(this);
            }

            @Override
            public void onLocateFail(int code, String error) {
                locationRequest.removeListener(this);
            }
        });
    }

    /**
     * Both register variants share this callback, so a captcha-backed retry is handled like a
     * first attempt, including a second captcha.
     */
    protected DefaultCallback getRegisterCallback() {
        return new DefaultCallback<SsoTokenBeans>() {
            @Override
            public void onSuccess(SsoTokenBeans data) {
                super.onSuccess(data);
                clearErrors();
                loginAfterRegister(data);
                PointManager.getInstance().addPoint("show_sign_phones_succ|com_module", DYDotUtils.buildParams(RegisterActivity.this, "fac", fac));
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // For the captcha code the progress dialog stays up; the captcha delegate
                // dismisses it on cancel or failure, and a successful retry reuses it.
                if (!CODE_CAPTCHA_REQUIRED.equals(code)) {
                    progressDialog.dismiss();
                    PointManager.getInstance().addPoint("show_sign_phones_fail|com_module", DYDotUtils.buildParams("em", msg == null ? code : msg, "fac", fac));
                }
                // With a null message only the dialog is dismissed and the analytics point is
                // recorded, with the code used as "em"; no field or toast changes.
                if (msg != null) {
                    // These codes put the message under the phone field and clear the password
                    // error; the 1130xx group below puts it under the password field.
                    if ("110001".equals(code) || "113005".equals(code) || "110002".equals(code) || "110003".equals(code) || "110004".equals(code) || "110005".equals(code)
                            || "110011".equals(code) || "110012".equals(code) || "110013".equals(code) || "110014".equals(code)) {
                        showUserError(msg);
                    } else if ("113001".equals(code) || "113003".equals(code) || "113006".equals(code) || "113009".equals(code)) {
                        showPasswordError(msg);
                    } else if (CODE_CAPTCHA_REQUIRED.equals(code)) {
                        showGeeTestVerify(msg, REQUEST_CODE_GEETEST_REGISTER);
                    } else {
                        clearErrors();
                        ToastUtils.show(msg);
                    }
                }
            }
        };
    }

    /**
     * requestCode picks what a passed captcha does: REGISTER sends the registration again and
     * VERIFY_CODE asks for the code again, both with the challenge, validate and seccode values.
     * The delegate is replaced on every call, so only the newest request's flow is live.
     */
    private void showGeeTestVerify(String msg, final int requestCode) {
        if (requestCode == REQUEST_CODE_GEETEST_REGISTER) {
            PointManager.getInstance().addPoint("show_login_dy_code|com_module|1", DYDotUtils.buildParams("fac", fac));
        }
        geeTest3Manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onCancel() {
                // Cancelling the captcha leaves the form as it was; the user has to press register
                // or the code button again.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onValidateFail(boolean cancel) {
                geeTest3Manager.closeDialog();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (requestCode == REQUEST_CODE_GEETEST_REGISTER) {
                    PointManager.getInstance().addPoint("show_sign_phones_limitcode_fail|com_module", DYDotUtils.buildParams("fac", fac));
                }
            }

            @Override
            public void onSecondValidate(GeeTest3SecondValidateBean geeTest3SecondValidateBean) {
                geeTest3Manager.closeDialog();
                if (requestCode == REQUEST_CODE_GEETEST_REGISTER) {
                    PointManager.getInstance().addPoint("show_sign_phones_limitcode_succ|com_module", DYDotUtils.buildParams("fac", fac));
                    // The fields are read again here, so edits made while the captcha was open are
                    // what gets sent.
                    String userName = phoneEdit.getText().toString();
                    String stringPasswordPlant = passwordEdit.getText().toString();
                    String verifyCode = verifyCodeEdit.getText().toString();

                    String stringPasswordEncrypted = DYPasswordChecker.check(stringPasswordPlant);
                    String stringPasswordCiphered = DYMD5Utils.md5(stringPasswordPlant);
                    String imei = DYDeviceUtils.getImei();

                    if (regTranBean == null) {
                        regTranBean = new RegTranBean();
                    }
                    regTranBean.setFac(fac);
                    regTranBean.setImei(imei);
                    regTranBean.setLat(lat);
                    regTranBean.setLon(lon);

                    requestRegister(userName, "00" + areaCode, verifyCode, stringPasswordCiphered, stringPasswordEncrypted, regTranBean,
                            geeTest3SecondValidateBean.getChallenge(), geeTest3SecondValidateBean.getValidate(), geeTest3SecondValidateBean.getSeccode());
                } else if (requestCode == REQUEST_CODE_GEETEST_VERIFY_CODE) {
                    // The countdown started by the first sendVerifyCode call is still running, so
                    // this request does not start a new one.
                    sendVerifyCodeWithCaptcha("00" + areaCode, phoneEdit.getText().toString(), "0",
                            geeTest3SecondValidateBean.getChallenge(),
                            geeTest3SecondValidateBean.getValidate(),
                            geeTest3SecondValidateBean.getSeccode());
                }
            }
        });
        geeTest3Manager.startCaptcha(msg);
    }

    /**
     * Only one error field shows text at a time; showing one clears the other.
     */
    private void showUserError(String error) {
        userErrorText.setText(error);
        passwordErrorText.setText("");
    }

    private void showPasswordError(String error) {
        userErrorText.setText("");
        passwordErrorText.setText(error);
    }

    private void clearErrors() {
        userErrorText.setText("");
        passwordErrorText.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Records pending edits before leaving for the agreement page, because focus changes while
     * leaving may not be seen.
     */
    public void goToVersionWeb(View view) {
        if (appProvider != null) {
            trackInputChanges();
            appProvider.startH5WebActivity((Context) getActivity(), 4);
        }
    }

    /**
     * Passes fac, the source screen and the bean on so the login screen keeps the same context,
     * then closes this screen so it is not left under the login screen.
     */
    public void goToLogin(View view) {
        trackInputChanges();
        Intent login = new Intent(RegisterActivity.this.getActivity(), LoginActivity.class);
        login.putExtra("fac", fac);
        login.putExtra("fromActivityName", fromActivityName);
        login.putExtra("reg_tran_bean", regTranBean);
        login.putExtra("jump_type", "4");
        startActivity(login);
        finish();
    }

    /**
     * Posts event 0 before finishing so listeners learn the screen was closed without registering.
     */
    @Override
    public void onBackPressed() {
        trackInputChanges();
        EventBus.getDefault().post(new FastRegisterEvent(0));
        RegisterActivity.this.finish();
    }

    /**
     * Tokens and nickname are stored before the user-info call. If that call fails they stay
     * stored, the screen stays open, and event 2 is posted with a toast.
     */
    private void loginAfterRegister(final SsoTokenBeans ssoTokenBeans) {
        if (ssoTokenBeans != null) {
            UserInfoManger.getInstance().saveSsoTokens(ssoTokenBeans);
            UserInfoManger.getInstance().setNickname(ssoTokenBeans.getNickname());

            progressDialog.setTitleText("自动登录中...");
            progressDialog.show();

            MUserAPIHelper.getUserInfo(RegisterActivity.this.getActivity(), new LoginCallback() {
                @Override
                public void onSuccess(UserBean data) {
                    super.onSuccess(data);
                    progressDialog.dismiss();
                    // The nickname from the register response is passed along with the loaded user
                    // data; this screen then finishes so back does not return to it.
                    UpdateNicknameActivity.show(RegisterActivity.this.getActivity(), data, ssoTokenBeans.getNickname(), fromActivityName, fac);
                    RegisterActivity.this.finish();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    progressDialog.dismiss();
                    ToastUtils.show(msg);
                    EventBus.getDefault().post(new FastRegisterEvent(2));
                }
            });
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            trackInputChanges();
        }
    }

    /**
     * These start empty, so an empty field never counts as an edit; each later point is recorded
     * only when the trimmed text differs from the last value recorded.
     */
    private String lastPhone = "";
    private String lastPassword = "";
    private String lastVerifyCode = "";

    /**
     * Example: the phone changes from "" to "138" (one point), then focus passes back and forth
     * without edits (no point), then it becomes "1380" (a second point).
     */
    private void trackInputChanges() {
        String currentPhone = phoneEdit.getText().toString().trim();
        if (!TextUtils.equals(currentPhone, lastPhone)) {
            PointManager.getInstance().addPoint("click_sign_phones_number|com_module", DYDotUtils.buildParams("fac", fac));
            lastPhone = currentPhone;
        }

        String currentPassword = passwordEdit.getText().toString().trim();
        if (!TextUtils.equals(currentPassword, lastPassword)) {
            PointManager.getInstance().addPoint("click_sign_phones_pw|com_module", DYDotUtils.buildParams("fac", fac));
            lastPassword = currentPassword;
        }

        String currentVerifyCode = verifyCodeEdit.getText().toString().trim();
        if (!TextUtils.equals(currentVerifyCode, lastVerifyCode)) {
            Map<String, String> map = new HashMap<>();
            map.put("fac", fac);
            // The verify type comes from the current area code, not the one when the code was
            // sent.
            map.put("v_type", isDomesticArea() ? "mes" : "voice");
            PointManager.getInstance().addPoint("click_sign_phones_codein|com_module", DYDotUtils.buildParams(map));
            lastVerifyCode = currentVerifyCode;
        }
    }

    /**
     * The guard drops clicks during a countdown. The countdown starts before the request, so a
     * failure must end it; only the captcha and bind-mobile cases leave it running, since they
     * send again.
     */
    private void sendVerifyCode(final String areaCode, final String phoneNum, final String verifyType) {
        if (!isCounting) {
            Map<String, String> map = new HashMap<>();
            map.put("fac", fac);
            map.put("v_type", isDomesticArea() ? "mes" : "voice");
            PointManager.getInstance().addPoint("click_sign_phones_get_code|com_module", DYDotUtils.buildParams(map));
            startCountDown();
            MUserAPIHelper.registerCaptchaSimple(this, areaCode, phoneNum, verifyType, new DefaultStringCallback() {

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (CODE_CAPTCHA_REQUIRED.equals(code)) {
                        showGeeTestVerify(msg, REQUEST_CODE_GEETEST_VERIFY_CODE);
                    } else if (CODE_MOBILE_BOUND.equals(code)) {
                        showBindMobileConfirm(msg, areaCode, phoneNum);
                    } else {
                        // Calling onFinish first resets isCounting and the button label at once;
                        // cancel then stops the pending ticks.
                        if (countDownTimer != null) {
                            countDownTimer.onFinish();
                            countDownTimer.cancel();
                        }

                        ToastUtils.show(msg);
                        if (TextUtils.equals(CODE_PHONE_LIMIT, code)) {
                            PointManager.getInstance().addPointWithoutParams("show_sign_poccupy_plessthirty_fail|com_module");
                        }
                    }
                }
            });
        }
    }

    /**
     * Used only after a passed captcha; it does not touch the countdown, except that a plain
     * failure ends it the same way as sendVerifyCode.
     */
    private void sendVerifyCodeWithCaptcha(final String areaCode, final String phoneNum, final String verifyType, String challenge, String validate, final String seccode) {
        MUserAPIHelper.registerCaptcha(this, areaCode, phoneNum, verifyType, challenge, validate, seccode, new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (CODE_CAPTCHA_REQUIRED.equals(code)) {
                    showGeeTestVerify(msg, REQUEST_CODE_GEETEST_VERIFY_CODE);
                } else if (CODE_MOBILE_BOUND.equals(code)) {
                    showBindMobileConfirmWithCaptcha(msg, areaCode, phoneNum, challenge, validate, seccode);
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                        countDownTimer.cancel();
                    }
                    ToastUtils.show(msg);
                }
            }
        });
    }


    /**
     * Any earlier timer is cancelled before a new one is made, so two timers never update the
     * button together.
     */
    private void startCountDown() {
        isCounting = true;
        final String prompt;
        if (isDomesticArea()) {
            prompt = "发送中...(";
        } else {
            prompt = "拨号中...(";
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated: 59,400 ms left shows 59.
                getCodeText.setText(prompt + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Clearing the flag here lets sendVerifyCode accept the next click.
                isCounting = false;
                if (isDomesticArea()) {
                    getCodeText.setText(R.string.m_user_msg_verify);
                } else {
                    getCodeText.setText(R.string.m_user_voice_verify);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * A null areaCode counts as not domestic, so voice labels are shown.
     */
    private boolean isDomesticArea() {
        return TextUtils.equals(areaCode, DEFAULT_AREA_CODE);
    }
    /**
     * Confirming sends the request with type "1" and the earlier captcha values; the countdown is
     * restarted here because sendVerifyCodeWithCaptcha does not start one.
     */
    private void showBindMobileConfirmWithCaptcha(String msg, final String areaCode, final String phoneNum, final String challenge, final String validate, final String seccode) {
        BindMobileConfirmDialog bindMobileConfirmDialog = new BindMobileConfirmDialog();
        bindMobileConfirmDialog.showBindDialog(getSupportFragmentManager(), "confirm", msg, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountDown();
                sendVerifyCodeWithCaptcha(areaCode, phoneNum, "1", challenge, validate, seccode);
            }
        });
    }

    /**
     * Confirming clears isCounting so sendVerifyCode gets past its guard; it then starts a new
     * countdown, cancelling the one still running, and sends with type "1".
     */
    private void showBindMobileConfirm(String msg, final String areaCode, final String phoneNum) {
        BindMobileConfirmDialog bindMobileConfirmDialog = new BindMobileConfirmDialog();
        bindMobileConfirmDialog.showBindDialog(getSupportFragmentManager(), "confirm", msg, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCounting = false;
                sendVerifyCode(areaCode, phoneNum, "1");
            }
        });
    }


}
