/*
 * Drives the confirm screen shown after a QR code is scanned for a TV login, using the code passed
 * in the "scan_code" extra. onCreate reads the code, binds views and then asks the server to check
 * it; the result fills in the logo, title and location line and moves the screen into one of the
 * STATE_ values. The login button either confirms the login or, in any other state, returns to
 * ScannerNewActivity. Each exit path except a successful confirm first tells the server to cancel
 * the scan login. Dismissing the progress dialog, or destroying the activity, cancels the requests
 * tagged with this activity.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.ScanLoginBean;

/**
 * 电视登录.
 */
public class TVLoginActivity extends DYSoraActivity implements View.OnClickListener {
    private static final String TAG = "TVLoginActivity";

    /**
     * Kept only in source, so it merely marks the int fields, parameters and methods that hold one
     * of the STATE_ constants below; it checks nothing itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER, ElementType.METHOD})
    private @interface LoginMode {}

    /**
     * The screen states; setState turns each one into the error text and the login button label.
     */
    private static final int STATE_CONFIRM = 0;
    private static final int STATE_EXPIRED = 1;
    private static final int STATE_OTHER_LOGIN = 2;
    private static final int STATE_NETWORK_ERROR = 3;
    private static final int STATE_INITIAL = 4;

    private SimpleDraweeView statusImage;
    private TextView titleText;
    private TextView errorInfoText;
    private TextView loginButton;
    private TextView cancelButton;
    private TextView ipText;
    /**
     * Stays STATE_INITIAL until checkScan gets an answer, so a press on the login button before
     * then goes back to the scanner.
     */
    private @LoginMode
    int state = STATE_INITIAL;
    /**
     * The empty default is replaced in readScanCode, and it becomes null if the extra is absent.
     */
    private String scanCode = "";
    private SweetAlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_login);
        // The scan code must be read before checkScan sends it, and the views must be bound before
        // any callback calls setState.
        readScanCode();
        initViews();
        checkScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any check or confirm request still in flight, so no callback runs against a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 读取传递进来的scanCode.
     */
    private void readScanCode() {
        scanCode = getIntent().getStringExtra("scan_code");
    }

    /**
     * 初始化view.
     */
    private void initViews() {
        statusImage = (SimpleDraweeView) findViewById(R.id.statue_imageview);
        titleText = (TextView) findViewById(live.gl.R.id.title);
        errorInfoText = (TextView) findViewById(R.id.error_info);
        cancelButton = (TextView) findViewById(R.id.cancel_tv_login);
        loginButton = (TextView) findViewById(R.id.tv_login);
        ipText = (TextView) findViewById(R.id.tv_login_ip);
        cancelButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The inherited toolbar back button takes the same path as the cancel button, including
        // the tracking event, unlike the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishToScanner();
                trackCancelClick();
            }
        });
        initProgressDialog();
    }

    /**
     * 初始化等待进度dialog.
     */
    private void initProgressDialog() {
        // Guarded so repeated calls from checkScan and login reuse one dialog.
        if (progressDialog == null) {
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MasterLog.verbose(TAG, "SweetAlertDialog >>>>>> onDismiss");
                    // Runs on every dismissal, both when the user cancels the dialog and after
                    // onComplete dismisses it, so closing the dialog by hand also abandons the
                    // pending request.
                    OkHttpUtils.getInstance().cancelTag(TVLoginActivity.this);
                }
            });
            // Lets the user close the dialog while it is waiting, which fires the dismiss listener
            // above.
            progressDialog.setCancelable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // The same button means "confirm" only in STATE_CONFIRM; in the error states
                // setState has relabelled it to rescan, and in STATE_INITIAL it also leads back to
                // the scanner.
                if (state == STATE_CONFIRM) {
                    login();
                    trackConfirmClick();
                } else {
                    finishToScanner();
                }
                break;
            case R.id.cancel_tv_login:
                finishToScanner();
                trackCancelClick();
                break;
        }
    }

    /**
     * Cancels the pending login on the server before opening the scanner again and closing this
     * screen.
     */
    private void finishToScanner() {
        cancelRemoteLogin();
        startActivity(new Intent(TVLoginActivity.this, ScannerNewActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelRemoteLogin();
        finish();
    }

    /**
     * 设置登录状态，如快过期等.
     */
    private void setState(@LoginMode int state) {
        this.state = state;
        // For example, STATE_OTHER_LOGIN shows the "other user logged in" text and relabels the
        // button to rescan, while STATE_CONFIRM clears the error text and restores the confirm
        // label.
        switch (state) {
            case STATE_CONFIRM:
                errorInfoText.setText("");
                loginButton.setText("确认登录");
                break;
            case STATE_EXPIRED:
                errorInfoText.setText("确认登录已失效，请重新扫码登录");
                loginButton.setText("重新扫码");
                break;
            case STATE_OTHER_LOGIN:
                errorInfoText.setText("其他用户已登录，请重新扫码登录");
                loginButton.setText("重新扫码");
                break;
            case STATE_NETWORK_ERROR:
                errorInfoText.setText("网络问题连接失败，请重新扫码登录");
                loginButton.setText("重新扫码");
                break;
            case STATE_INITIAL:
                // STATE_INITIAL only stores the value and leaves the views as they are.
                break;
        }
    }

    /**
     * 检查二维码.
     */
    private void checkScan() {
        // With no network the request is never sent and no dialog appears; the screen goes
        // straight to the network-error state.
        if (!DYNetUtils.isNetworkAvailable()) {
            setState(STATE_NETWORK_ERROR);
        } else {
            initProgressDialog();
            progressDialog.setTitleText("加载中...");
            progressDialog.show();
            APIHelper.getInstance().checkScanLogin(this, scanCode, new DefaultCallback<ScanLoginBean>() {
                @Override
                public void onSuccess(ScanLoginBean object) {
                    super.onSuccess(object);
                    final ScanLoginBean scanInfo = object;
                    // Callbacks can arrive after the user has left, so the views are touched only
                    // while the activity is not finishing.
                    if (!isFinishing()) {
                        // The confirm state is set even when the bean is null, in which case logo,
                        // title and location keep their layout defaults.
                        setState(STATE_CONFIRM);
                        if (scanInfo != null) {
                            MasterLog.verbose(TAG, scanInfo.toString());
                            if (!TextUtils.isEmpty(scanInfo.getLogo())) {
                                statusImage.setImageURI(scanInfo.getLogo());
                            } else {
                                statusImage.setImageResource(R.drawable.scan_login_default);
                            }
                            if (!TextUtils.isEmpty(scanInfo.getTitle())) {
                                titleText.setText(DYStrUtils.decode(scanInfo.getTitle()));
                            } else {
                                titleText.setText("示例登录确认");
                            }
                            // The location hint needs both values: a non-empty city with an empty
                            // IP hides the line entirely.
                            if (!TextUtils.isEmpty(scanInfo.getCity()) && !TextUtils.isEmpty(scanInfo.getIp())) {
                                ipText.setVisibility(View.VISIBLE);
                                ipText.setText(getString(R.string.scan_login_hint, scanInfo.getCity(), scanInfo.getIp()));
                            } else {
                                ipText.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // The dialog may already be gone after a user cancel, hence the isShowing
                    // check.
                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    MasterLog.debug(TAG, "checkLogin failed, scancode is " + scanCode + ", errorCode is " + code + ", msg :" + msg);
                    if (!isFinishing()) {
                        if (code != null) {
                            // Each code maps to a state: the first two show a token-expired toast,
                            // log the user out and expire the screen; "200002" means another
                            // login; the last two give a network error. Any other code, or a null
                            // one, expires the screen.
                            switch (code) {
                                case "120012":
                                case "120013":
                                    ToastUtils.show((CharSequence) "token过期，请重新登录");
                                    UserInfoManger.getInstance().logout();
                                    setState(STATE_EXPIRED);
                                    break;
                                case "200002":
                                    setState(STATE_OTHER_LOGIN);
                                    break;
                                case "-12343":
                                case "-12349":
                                    setState(STATE_NETWORK_ERROR);
                                    break;
                                default:
                                    setState(STATE_EXPIRED);
                                    break;
                            }
                        } else {
                            setState(STATE_EXPIRED);
                        }
                        // Unlike a successful check, a failure always resets the title to the
                        // fallback text and shows the error image.
                        titleText.setText("示例登录确认");
                        statusImage.setImageResource(R.drawable.scan_login_error);
                    }
                }
            });
        }
    }

    /**
     * 登录.
     */
    private void login() {
        // Uses the same network check and dialog handling as checkScan, but with its own "please
        // wait" title.
        if (!DYNetUtils.isNetworkAvailable()) {
            setState(STATE_NETWORK_ERROR);
        } else {
            initProgressDialog();
            progressDialog.setTitleText("请稍候...");
            progressDialog.show();
            APIHelper.getInstance().confirmScanLogin(this, scanCode, new DefaultStringCallback() {
                @Override
                public void onSuccess(Object object) {
                    // Both success paths end in onText, which closes the screen without reopening
                    // the scanner and without cancelling the scan login.
                    onText((String) object);
                }

                @Override
                public void onText(String text) {
                    super.onText(text);
                    MasterLog.debug(TAG, "tv login success scancode");
                    finish();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    MasterLog.debug(TAG, "tv login failed, scancode is " + scanCode + ", errorCode is " + code + ", msg :" + msg);
                    if (!isFinishing()) {
                        if (code != null) {
                            switch (code) {
                                case "120012":
                                case "120013":
                                    ToastUtils.show((CharSequence) "token过期，请重新登录");
                                    UserInfoManger.getInstance().logout();
                                    setState(STATE_EXPIRED);
                                    break;
                                case "200002":
                                    setState(STATE_OTHER_LOGIN);
                                    break;
                                // login only runs in STATE_CONFIRM, so this re-applies that state:
                                // the error text is cleared and the button keeps its confirm
                                // label, letting the user try again.
                                case "-12345":
                                    setState(state);
                                    break;
                                case "-12343":
                                case "-12349":
                                    setState(STATE_NETWORK_ERROR);
                                    break;
                                default:
                                    setState(STATE_EXPIRED);
                                    break;
                            }
                        } else {
                            setState(STATE_EXPIRED);
                        }
                    }

                }
            });
        }

    }

    /**
     * 取消扫码登录.
     */
    private void cancelRemoteLogin() {
        // This request is not given the activity, unlike the check and confirm calls, and its
        // callbacks only forward to the base class, so the result is ignored.
        APIHelper.getInstance().cancelScanLogin(scanCode, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object object) {
                onText((String) object);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            public void onText(String s) {
                super.onText(s);
            }
        });
    }

    /**
     * 点击确认按钮的打点统计.
     */
    private void trackConfirmClick() {
        // Sent only after a confirm press, not when the same button is used to rescan.
        PointManager.getInstance().onEvent("click_qrcodelogin_confirm|com_module");
    }

    /**
     * 取消按钮的打点统计.
     */
    private void trackCancelClick() {
        PointManager.getInstance().onEvent("click_qrcodelogin_cancel|com_module");
    }
}
