/*
 * Binds a phone number using a picture captcha. Creating the screen fetches a captcha image.
 * bindMobile sends the number from the "mobile" intent extra with the typed captcha text. On
 * success it stores the number and a bound status in user prefs, opens the personal-info screen
 * and broadcasts a user-info update. A failed bind fetches a fresh captcha, which also empties the
 * input. picLoading and binding each block a second request of their kind while one is pending.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleRnProvider;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.PictureCallBack;
import tv.douyu.control.manager.UserInfoManger;

/**
 * 绑定手机
 */
@Deprecated
public class MobileBindForeignActivity extends DYSoraActivity {

    private EditText picCodeTxt;
    private ImageView codeImage;
    /**
     * True while a captcha image request is pending; cleared on success or failure.
     */
    private boolean picLoading;
    /**
     * True while a bind request is pending; cleared on either answer.
     */
    private boolean binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind_foreign);
        initViews();
    }

    private void initViews() {
        bindViews();
        loadCaptcha();
    }


    private void bindViews() {
        picCodeTxt = (EditText) findViewById(R.id.pic_code_txt);
        codeImage = (ImageView) findViewById(R.id.verification_code_pic_image);
    }

    /**
     * Takes a View so it can serve as a click handler; it fetches a new captcha image.
     */
    public void reload(View v) {
        loadCaptcha();
    }

    public void bindMobile(View v) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }

        if(binding)
            return;

        // This is the picture captcha text, not an SMS code.
        String code = picCodeTxt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }

        binding = true;
        // The number comes from the launching intent, not from an input on this screen.
        APIHelper.getInstance().bindForeignMobile(this, getIntent().getStringExtra("mobile"),
                code, new DefaultStringCallback("result") {
                    @Override
                    public void onSuccess(Object o) {
                        onText((String) o);
                    }

                    @Override
                    public void onText(String text) {
                        super.onText(text);
                        ToastUtils.show("绑定手机号码成功");
                        // Unlike MobileBindActivity, the number is stored as given, without
                        // masking.
                        UserInfoManger.getInstance().putStringPref("mobile_phone", getIntent().getStringExtra("mobile"));
                        UserInfoManger.getInstance().putStringPref("phone_status", "1");
                        DYRouter.getInstance().navigation(IModuleRnProvider.class).openPersonalInfo(MobileBindForeignActivity.this);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("air.tv.douyu.android.action.update.user.info"));
                        binding = false;
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (msg != null) {
                            ToastUtils.show(msg);
                        }
                        binding = false;
                        // A new image is loaded after every failed bind.
                        loadCaptcha();
                    }
                });
    }

    private void loadCaptcha() {
        // The input is cleared before the network check, so it empties even when no image can be
        // fetched.
        picCodeTxt.setText("");
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }

        if(picLoading)
            return;

        picLoading = true;
        APIHelper.getInstance().getPicCaptcha(this, new PictureCallBack(){
            @Override
            public void onSuccess(Object o) {
                onPicture((Bitmap) o);
            }

            @Override
            public void onPicture(Bitmap bitmap) {
                super.onPicture(bitmap);
                picLoading = false;
                codeImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                picLoading = false;
                if (msg != null) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
