/*
 * Asks an already logged-in user to confirm an authorization and hands a session back to the
 * launching screen through the activity result. On create it shows the stored nickname and avatar,
 * or opens the login screen when no nickname is stored. Each later resume re-checks this in init
 * and cancels if there is still no nickname. Tapping login dims the window through the handler and
 * calls the authorization API. Success finishes with result code 7 plus session and timestamp,
 * while failure restores the window and shows the error as a toast. Back, the home arrow and a
 * missing login all finish as RESULT_CANCELED with empty extras.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleUserProvider;

import douyu.domain.extension.ImageLoader;

import java.io.UnsupportedEncodingException;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.AuthorizationLoginBean;
import tv.douyu.view.view.CustomImageView;

public class AuthorizationVerificationActivity extends DYSoraActivity {

    @InjectView(R.id.verification_progress_layout)
    LinearLayout progress_layout;

    @InjectView(R.id.verification_layout)
    RelativeLayout verification_layout;

    @InjectView(R.id.verification_avatar)
    CustomImageView verification_avatar;

    @InjectView(R.id.verification_username)
    TextView verification_username;

    @InjectView(R.id.verification_login)
    TextView verification_login;

    /**
     * Message codes for the handler below. They only need to differ from each other.
     */
    private final int msgHideProgress = 520;
    private final int msgShowProgress = 521;
    /**
     * Skips init on the first onResume, because onCreate has just filled the views or launched
     * login.
     */
    private boolean firstResume = true;
    /**
     * The handler is created with the activity, so it runs on the main thread. That makes it the
     * one place where the progress overlay, the login button and the window alpha change.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgHideProgress:
                    // Hiding undoes both effects of showing: it re-enables the login button and
                    // restores full window alpha.
                    verification_login.setEnabled(true);
                    progress_layout.setVisibility(View.GONE);
                    WindowManager.LayoutParams params = AuthorizationVerificationActivity.this.getWindow().getAttributes();
                    params.alpha = 1f;
                    AuthorizationVerificationActivity.this.getWindow().setAttributes(params);
                    break;
                case msgShowProgress:
                    progress_layout.setVisibility(View.VISIBLE);
                    WindowManager.LayoutParams params2 = AuthorizationVerificationActivity.this.getWindow().getAttributes();
                    // Dims the whole window to 40 percent while the request is in flight.
                    params2.alpha = 0.4f;
                    AuthorizationVerificationActivity.this.getWindow().setAttributes(params2);
                    break;
            }

        }

        ;
    };

    @OnClick(R.id.verification_login)
    public void verification_login_click() {
        // With no network, no request is sent and neither the progress overlay nor the button
        // state is changed.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }

        // Progress is shown and the button disabled before the request starts, so a second tap
        // cannot start a parallel request. The hide message later re-enables the button.
        handler.sendEmptyMessage(msgShowProgress);
        verification_login.setEnabled(false);
        try {
            APIHelper.getInstance().requestAuthorizationLogin(SoraApplication.getInstance(), MakeUrlClient.getInstance().makeUrl(this),
                    getAuthorizationLoginCallback());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_verification_layout);
        setTitle("斗鱼");
        // Having no stored nickname is treated as not logged in, so the login screen opens instead
        // of the user views being filled.
        if (!UserInfoManger.getInstance().hasNickname()) {
            goToLogin();
        } else {
            verification_layout.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
            verification_username.setText(UserInfoManger.getInstance().getUserString("nickname"));
            ImageLoader.getInstance().loadImage(verification_avatar, UserInfoManger.getInstance().getUserString("avatar"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume after the first, which includes coming back from the login screen
        // opened by goToLogin.
        if (!firstResume)
            init();
        firstResume = false;
    }

    @Override
    protected void setToolBarInfo() {
        super.setToolBarInfo();
        // The right toolbar button switches accounts by reopening the login screen.
        btn_right.setText("切换帐号");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                goToLogin();
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true whatever the superclass returned, so the options menu is always displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back never uses the default behaviour. It always finishes with RESULT_CANCELED and empty
        // session and timestamp extras.
        finishWithResult(RESULT_CANCELED, "", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar home arrow goes through the same cancel path as back.
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void goToLogin() {
        // Passes this class's simple name and null to the login screen.
        DYRouter.getInstance().navigation(IModuleUserProvider.class)
                .startLoginActivity(this, AuthorizationVerificationActivity.class.getSimpleName(), null);
    }

    protected void init() {
        // A nickname present now refreshes the user views. Without one, the screen finishes as
        // cancelled through onBackPressed.
        if (UserInfoManger.getInstance().hasNickname()) {
            verification_layout.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
            verification_username.setText(UserInfoManger.getInstance().getUserString("nickname"));
            ImageLoader.getInstance().loadImage(verification_avatar, UserInfoManger.getInstance().getUserString("avatar"));
        } else {
            onBackPressed();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void finishWithResult(int resultCode, String session, String timestamp) {
        Bundle bundle = new Bundle();
        bundle.putString("session", session);
        bundle.putString("timestamp", timestamp);

        // The result reuses the launching intent, so the caller gets its original extras back
        // together with session and timestamp.
        Intent mIntent = getIntent();
        mIntent.putExtras(bundle);
        setResult(resultCode, mIntent);

        finish();
    }

    /**
     * 获取登录回调
     */
    protected DefaultCallback<AuthorizationLoginBean> getAuthorizationLoginCallback() {
        return new DefaultCallback<AuthorizationLoginBean>() {
            @Override
            public void onSuccess(AuthorizationLoginBean dataBeans) {
                onLoginSuccess(dataBeans);
            }

            public void onLoginSuccess(AuthorizationLoginBean dataBeans) {
                // The hide message is only posted; finishWithResult runs straight after in the
                // same call.
                handler.sendEmptyMessage(msgHideProgress);
                // Success uses result code 7. The timestamp is in whole seconds, so 12345678 ms
                // gives "12345".
                finishWithResult(7, dataBeans.getSession(), String.valueOf(System.currentTimeMillis() / 1000));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // the readable message is the fourth part of the quoted error text
                if (!TextUtils.isEmpty(errorMsg)) {
                    String tempre = "";
                    // Example: {"error":"bad token"} splits on quotes into {, error, :, bad token,
                    // } (five parts), so the toast shows bad token. Any other part count, or an
                    // empty fourth part, keeps the full text.
                    String[] arry = errorMsg.split("\"");
                    if (arry.length == 5) {
                        tempre = arry[3];
                        if (!TextUtils.isEmpty(tempre)) {
                            errorMsg = tempre;
                        }
                    }
                }
                // Hiding progress re-enables the login button, so the user can retry after the
                // toast.
                handler.sendEmptyMessage(msgHideProgress);
                try {
                    ToastUtils.show(errorMsg);
                } catch (NullPointerException e) {
                }
            }
        };
    }

}
