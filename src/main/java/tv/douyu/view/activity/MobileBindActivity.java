/*
 * Runs the bind-phone screen: the user enters a number, picks a country code, passes a GeeTest
 * check to get an SMS or voice code, then submits that code to bind the number. getGeeStatus
 * validates the number, fetches the check parameters and starts a 60-second countdown at once.
 * showGeeTest runs the check, and on success requestSmsCode asks for the code, retrying with a
 * confirm flag after a dialog when the server answers CODE_NEED_CONFIRM. bindMobile submits the
 * typed code, saves a masked copy of the number, then shows an invite dialog or calls
 * finishBinding, which routes onward by fromType and closes with RESULT_OK. The flags codeSending,
 * validating and binding guard against repeat requests and decide when the get-code label may
 * change.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYValidateUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleRnProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;

import de.greenrobot.event.EventBus;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.GeeTest3Manager;
import tv.douyu.control.manager.InviteUserManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.GeeTest3SecondValidateBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;

/**
 * 绑定手机
 */
public class MobileBindActivity extends DYSoraActivity implements View.OnTouchListener, InviteUserManager.IInviteDialogListener {

    /**
     * Server failure code that asks the user to confirm before a code is sent; requestSmsCode then
     * shows a dialog and repeats the request with confirm set to "1".
     */
    private static final String CODE_NEED_CONFIRM = "130018";

    /**
     * Failure code on which requestSmsCode logs one extra analytics dot, besides the toast and the
     * button reset.
     */
    private static final String CODE_PHONE_LIMIT = "501";
    private static final String TAG = MobileBindActivity.class.getSimpleName();
    public static final String KEY_FROM_TYPE = "KEY_FROM_TYPE";
    public static final String KEY_OPEN_BACK = "KEY_OPEN_BACK";
    /**
     * Despite the KEY_ prefix this holds the area code value 86. It is the default areaCode and
     * selects the SMS text over the voice text and the number format check.
     */
    public static final String KEY_CN_CODE = "86";

    /**
     * 从哪里打开
     */
    public interface FromType {
        /**
         * Values carried in KEY_FROM_TYPE, with NONE used when the extra is absent. initViews
         * shows the tip for 1, 2 and 5, and shows it with the noble text for 3 and 4.
         * finishBinding opens real-name verification for 2, 4 and 5 and posts a relaunch event for
         * 1.
         */
        int NONE = 0;
        /** 从游戏直播间 */
        int RELAUNCH_LIVE = 1;
        int IDENTITY_VERIFY = 2;
        /** 贵族连麦 */
        int NOBLE_LINKMIC = 3;
        /** 贵族连麦 */
        int NOBLE_LINKMIC_ALT = 4;
        int EXTRA = 5;
    }

    @InjectView(R.id.resend_btn)
    LinearLayout resend_btn;
    @InjectView(R.id.tv_get_code)
    TextView tvGetCode;
    @InjectView(R.id.voice_txt)
    TextView voice_txt;
    @InjectView(R.id.mobile_area_code_txt)
    TextView mobile_area_code_txt;
    @InjectView(R.id.mobile_txt)
    EditText mobile_txt;
    @InjectView(R.id.country_txt)
    TextView country_txt;
    @InjectView(R.id.verification_code_txt)
    EditText verification_code_txt;
    @InjectView(R.id.tip_text)
    TextView mTvTip;
    @InjectView(R.id.tv_bind_hint)
    TextView tvBindHint;

    int fromType;


    /**
     * Non-null only after the first startCountDown; resetGetCodeButton and onDestroy cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the moment a bind request is sent until it fails or finishBinding runs, so
     * bindMobile ignores repeat taps. While the invite dialog is showing it stays true until the
     * dialog is hidden.
     */
    private boolean binding;
    /**
     * Request code that onActivityResult uses to recognise the country chooser's result.
     */
    private final int REQUEST_CODE_COUNTRY = 0x111;
    /**
     * Last text read by validateMobile; requestSmsCode sends it and saveMobile falls back to it.
     */
    private String mobile;
    private String areaCode = KEY_CN_CODE;
    private String fromActivityName;
    /**
     * True from startCountDown until the countdown ends or resetGetCodeButton runs. While it is
     * true, choosing a country leaves the get-code label alone so the running countdown isn't
     * overwritten.
     */
    private boolean codeSending = false;
    /**
     * Set when the GeeTest check passes and cleared when the code request answers; getGeeStatus
     * returns early while it is set.
     */
    private boolean validating;
    /**
     * Number and area code captured when a code request succeeded. saveMobile uses them so it
     * records the number the code went to, even if the inputs were edited afterwards.
     */
    private String codeMobile;
    private String codeAreaCode;

    /**
     * The caller gets RESULT_OK after a bind or RESULT_CANCELED on back; no KEY_OPEN_BACK extra is
     * put here.
     */
    public static void startForResult(Activity activity, int fromType, int requestCode){
        Intent intent = new Intent(activity, MobileBindActivity.class);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity context) {
        start(context, FromType.NONE);
    }

    public static void start(Activity context, int fromType) {
        start(context, fromType, true);
    }

    /**
     * Both shorter overloads end here with openBack true.
     */
    public static void start(Context context, int fromType, boolean openBack) {
        Intent intent = new Intent(context, MobileBindActivity.class);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_OPEN_BACK, openBack);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind);
        initViews();

        //TD点：点击手机验证时的打点
        PointManager.getInstance().dot("show_sign_phone|com_module|1");
    }


    private void initViews() {
        fromType = getIntent().getIntExtra(KEY_FROM_TYPE, FromType.NONE);
        if(fromType == FromType.RELAUNCH_LIVE || fromType == FromType.IDENTITY_VERIFY || fromType == FromType.EXTRA){
            mTvTip.setVisibility(View.VISIBLE);
        }

        if(fromType == FromType.NOBLE_LINKMIC || fromType == FromType.NOBLE_LINKMIC_ALT){
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(R.string.noble_linkmic_bind_phone);
        }
        // MobileBindDialog sets this extra; finishBinding compares it with MobilePlayerActivity's
        // class name.
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        bindViews();
    }

    private void bindViews() {
        // These listeners only log analytics dots.
        mobile_txt.setOnTouchListener(this);
        verification_code_txt.setOnTouchListener(this);
    }

    /**
     * Takes a View so it can serve as a click handler; the choice comes back through
     * onActivityResult.
     */
    public void chooseCountry(View v) {
        //TD点：点击选择国际区号
        PointManager.getInstance().dot("click_sign_phone_cou|com_module");
        startActivityForResult(new Intent(MobileBindActivity.this, CountryChooseActivity.class), REQUEST_CODE_COUNTRY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country chooser's RESULT_OK is handled, with data carrying "country" and
        // "mobile_area_code". For example, area code "44" shows "+44", shows the bind hint and
        // switches the label to the voice-code text.
        if (requestCode == REQUEST_CODE_COUNTRY && resultCode == RESULT_OK) {
            String countryName = data.getStringExtra("country");
            areaCode = data.getStringExtra("mobile_area_code");
            mobile_area_code_txt.setText("+" + areaCode);
            country_txt.setText(countryName);

            // While a countdown runs the label stays as is; the countdown's end or
            // resetGetCodeButton applies the new area code later.
            if (!codeSending) {
                if (TextUtils.equals(areaCode, KEY_CN_CODE)) {
                    tvBindHint.setVisibility(View.GONE);
                    tvGetCode.setText(getResources().getString(R.string.get_msg_captcha));
                } else {
                    tvBindHint.setVisibility(View.VISIBLE);
                    tvGetCode.setText(getResources().getString(R.string.get_voice_captcha));
                }
            }
        }
    }

    /**
     * Stores the typed number in mobile as a side effect. The format check runs only for area code
     * 86; for any other code, non-empty text passes.
     */
    private boolean validateMobile() {
        mobile = this.mobile_txt.getText().toString();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请输入手机号码");
            return false;
        }

        if (KEY_CN_CODE.equals(areaCode) && !DYValidateUtils.isMobile(mobile)) {
            ToastUtils.show("请输入正确手机号码");
            return false;
        }
        return true;
    }


    /**
     * true hides the get-code button and shows the countdown text, so the button can't be tapped
     * again while a code is pending; false does the reverse.
     */
    private void setVoiceMode(boolean on){
        if (on) {
            resend_btn.setVisibility(View.GONE);
            voice_txt.setVisibility(View.VISIBLE);
        } else {
            resend_btn.setVisibility(View.VISIBLE);
            voice_txt.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes startCountDown after a failure or cancel. It clears codeSending, restores the label
     * for the current area code, stops the timer and brings the button back. Only the visibility
     * switch goes through runOnUiThread.
     */
    private void resetGetCodeButton(){
        codeSending = false;
        if (TextUtils.equals(areaCode, KEY_CN_CODE)) {
            tvBindHint.setVisibility(View.GONE);
            tvGetCode.setText(getResources().getString(R.string.get_msg_captcha));
        } else {
            tvBindHint.setVisibility(View.VISIBLE);
            tvGetCode.setText(getResources().getString(R.string.get_voice_captcha));
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVoiceMode(false);
            }
        });
    }

    /**
     * Counts 60 s in 1 s ticks, with the sending prefix for area code 86 and the dialling prefix
     * otherwise. At 42000 ms left the text reads the prefix followed by "42)". The prefix is fixed
     * at start, while onFinish reads areaCode as it is at that time.
     */
    private void startCountDown(){
        setVoiceMode(true);
        codeSending = true;
        final String prefix = TextUtils.equals(areaCode, KEY_CN_CODE) ? "发送中...(" : "拨号中...(";
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                voice_txt.setText(prefix + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                setVoiceMode(false);
                codeSending = false;
                if (TextUtils.equals(areaCode, KEY_CN_CODE)) {
                    tvBindHint.setVisibility(View.GONE);
                    tvGetCode.setText(getResources().getString(R.string.get_msg_captcha));
                } else {
                    tvBindHint.setVisibility(View.VISIBLE);
                    tvGetCode.setText(getResources().getString(R.string.get_voice_captcha));
                }
            }
        }.start();
    }

    /**
     * Checks run in order: network, a pending validation, then the number. The countdown starts
     * right after the parameters request is sent, not when it answers. A failed parameters
     * request, a cancelled or failed GeeTest, and a failed code request each call
     * resetGetCodeButton to stop it.
     */
    public void getGeeStatus(View v) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }
        if(validating)
            return;
        if (!validateMobile()) {
            return;
        }

        APIHelper.getInstance().getGeeStatus(new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                // onSuccess is routed through onText, so the response string becomes the GeeTest
                // parameters JSON.
                onText((String) o);
            }

            @Override
            public void onText(String s) {
                super.onText(s);
                showGeeTest(s);
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                ToastUtils.show(message);
                resetGetCodeButton();
            }
        });

        startCountDown();
    }

    /**
     * A new GeeTest3Manager is built for each attempt. Cancel and failure restore the button;
     * success passes the second-validate bean on to the code request.
     */
    private void showGeeTest(String paramsJson){
        GeeTest3Manager geeTest3Manager = new GeeTest3Manager(getContext());
        geeTest3Manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            @Override
            public void onCancel() {
                resetGetCodeButton();
            }

            @Override
            public void onFailed(boolean success) {
                resetGetCodeButton();
            }

            @Override
            public void onSuccess(final GeeTest3SecondValidateBean bean) {
                // the activity's, not the delegate's own onSecondValidate
                MobileBindActivity.this.onSecondValidate(bean);
            }
        });
        geeTest3Manager.startVerify(paramsJson);
    }

    /**
     * validating is set before the request so getGeeStatus ignores taps until the code request
     * answers.
     */
    private void onSecondValidate(final GeeTest3SecondValidateBean validateBean){
        validating = true;
        requestSmsCode(validateBean, null);
    }

    /**
     * confirm is null on the first try and "1" after the user accepts the confirm dialog, with the
     * same validate bean reused. The area code goes out with "00" in front, so "86" is sent as
     * "0086".
     */
    private void requestSmsCode(final GeeTest3SecondValidateBean validateBean, final String confirm){
        //TD点：点击获取验证码时的打点
        PointManager.getInstance().dotWithExtra("click_sign_phone_get_code|com_module|1", DotUtil.cnAreaExtra());
        // Copies taken now so the success handler records the values used for this request, not
        // later edits.
        final String sendMobile = mobile;
        final String sendAreaCode = areaCode;

        APIHelper.getInstance().getBindMobileCode(this, "00" + areaCode, mobile, confirm, validateBean.getChallenge(), validateBean.getValidate(), validateBean.getSeccode(), new DefaultStringCallback("result") {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                ToastUtils.show("验证码发送成功");
                codeMobile = sendMobile;
                codeAreaCode = sendAreaCode;
                validating = false;
            }

            @Override
            public void onFailure(String code, String msg) {
                // On CODE_NEED_CONFIRM the countdown keeps running and the dialog decides the next
                // step. Other failures toast and restore the button only when msg is non-null.
                // validating is cleared on every failure.
                if(TextUtils.equals(CODE_NEED_CONFIRM, code)){
                    showConfirmDialog(msg, validateBean);
                }else if (msg != null) {
                    ToastUtils.show(msg);
                    resetGetCodeButton();
                    if(TextUtils.equals(CODE_PHONE_LIMIT, code)){
                        PointManager.getInstance().dot("show_newphone_plessthirty_fail|page_phch");
                    }
                }
                validating = false;
            }
        });
    }

    /**
     * If the user provider can't be resolved, no dialog is shown and no retry happens. Confirming
     * calls requestSmsCode again with confirm "1".
     */
    private void showConfirmDialog(String message, final GeeTest3SecondValidateBean validateBean){
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if(provider != null){
            provider.showConfirmDialog(getSupportFragmentManager(),"confirm", message,  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestSmsCode(validateBean, "1");
                }
            });
        }
    }

    /**
     * The dot is logged before any check, so it counts every tap. The number is validated again
     * here, although only the typed code is sent.
     */
    public void bindMobile(View v) {

        //TD点：点击绑定手机按钮时的打点
        PointManager.getInstance().dot("click_sign_phone_tophone|com_module|1");

        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show("网络未连接");
            return;
        }
        if(binding)
            return;
        // 验证手机号码格式
        if (!validateMobile()) {
            return;
        }

        String code = verification_code_txt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            verification_code_txt.requestFocus();
            return;
        }


        // Set only after all local checks pass.
        binding = true;
        APIHelper.getInstance().bindMobile(this, code, new DefaultStringCallback("result") {
            @Override
            public void onText(String text) {
                super.onText(text);
                // Prefers the number the code was sent to; mobile is used only when no code
                // request succeeded on this screen.
                saveMobile(codeMobile != null ? codeMobile : mobile);
                ToastUtils.show("绑定手机号码成功");
                //TD点：绑定手机成功时的打点
                PointManager.getInstance().dot("show_sign_phone_succ|com_module|1");
                DYKeyboardUtils.hideKeyboard(MobileBindActivity.this);
                // With the invite switch on, finishBinding waits until the invite dialog calls
                // hideInviteDialog.
                if(AppConfig.getInstance().isInviteSwitchOn())
                    showInviteDialog();
                else{
                    finishBinding();
                }


            }

            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (msg != null) {
                    ToastUtils.show(msg);
                }
                // 提交手机验证输入错误点
                PointManager.getInstance().dotWithExtra("show_sign_phone_fail|com_module|1", DotUtil.getEmJson(msg != null ? msg : code));
                binding = false;
            }
        });
    }

    /**
     * Created lazily by showInviteDialog with this activity as its listener; onDestroy dismisses
     * its dialog.
     */
    private InviteUserManager mInviteManager;
    @Override
    public void hideInviteDialog() {
        finishBinding();
    }

    /**
     * Builds "00" + area code + number, then keeps the first three characters, eight asterisks and
     * the last four. For example, 86 and 13812345678 give 008613812345678 (15 characters), saved
     * as 008********5678. Strings of seven characters or fewer aren't saved, and phone_status is
     * set only together with the number.
     */
    void saveMobile(String mobile) {
        mobile = "00" + (codeAreaCode != null ? codeAreaCode : areaCode) + mobile;
        if (mobile.length() > 7) {
            mobile = mobile.substring(0, 3) + "********" + mobile.substring(mobile.length() - 4, mobile.length());
            UserInfoManger.getInstance().putStringPref("mobile_phone", mobile);
            UserInfoManger.getInstance().putStringPref("phone_status", "1");
        }
    }

    private void showInviteDialog() {
        if(mInviteManager == null){
            mInviteManager = new InviteUserManager();
            mInviteManager.setInviteDialogListener(this);
        }

        mInviteManager.showInviteDialog(this);
    }

    /**
     * For types 2, 4 and 5, an H5 ident value of "0" opens the native real-name screen through the
     * RN provider with FLAG_ACTIVITY_CLEAR_TOP; any other value opens the H5 identity page. Then
     * it notifies the player screen if that screen started the flow, broadcasts a user-info update
     * and closes with RESULT_OK.
     */
    private void finishBinding() {
        if (fromType == FromType.IDENTITY_VERIFY || fromType == FromType.NOBLE_LINKMIC_ALT
                || fromType == FromType.EXTRA) {
            if (TextUtils.equals("0", AppConfig.getInstance().getH5Ident())) {
                IModuleRnProvider provider = DYRouter.getInstance().navigation(IModuleRnProvider.class);
                if(provider != null) {
                    provider.openRealNameVerify(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, fromType);
                }
            } else {
                H5WebActivity.start(this, WebPageType.IDENT);
            }
        } else if (fromType == FromType.RELAUNCH_LIVE) {
            EventBus.getDefault().post(new ReLaunchMobileGameLiveEvent());
        }
        if (MobilePlayerActivity.class.getName().equals(fromActivityName)) {
            EventBus.getDefault().post(new LoginSuccesMsgEvent(fromActivityName));
        }

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("air.tv.douyu.android.action.update.user.info"));
        binding = false;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super, which finishes the activity, so the caller sees
        // RESULT_CANCELED.
        this.setResult(RESULT_CANCELED);
        super.onBackPressed();

        //TD点：点击关闭手机认证时的打点
        PointManager.getInstance().dot("click_sign_phone_close|com_module");
        DYKeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if(mInviteManager != null){
            mInviteManager.dismissDialog();
        }


    }

    /**
     * Logs a dot on the first touch of an input, and the code-input dot carries the area extra for
     * 86 or for other codes. Returning false leaves the touch to the field's own handling, so
     * focus and editing still work.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            switch (v.getId()){
                case R.id.mobile_txt:
                    //TD点：点击手机输入区域的打点
                    PointManager.getInstance().dot("click_sign_phone|com_module|1");
                    break;
                case R.id.verification_code_txt:
                    //TD点：点击短信验证码输入区域的打点
                    if(TextUtils.equals(areaCode, KEY_CN_CODE)){
                        PointManager.getInstance().dotWithExtra("click_sign_phone_codein|com_module|1", DotUtil.cnAreaExtra());
                    }else{
                        PointManager.getInstance().dotWithExtra("click_sign_phone_codein|com_module|1", DotUtil.otherAreaExtra());
                    }
                    break;
                case R.id.pic_code_txt:
                    //TD点：点击图片验证码输入区域的打点
                    PointManager.getInstance().dot("click_sign_phone_code|com_module|1");
                    break;
            }
        }
        return false;
    }

}
