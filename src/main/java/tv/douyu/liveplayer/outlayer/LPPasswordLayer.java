/*
 * Covers the player in a password-protected room with a layer whose button opens a password
 * dialog, then checks the entered password with the server. On room connect the layer appears,
 * stays hidden for a privileged identity, or silently re-checks a password that passed earlier.
 * Live status and identity events show or hide it, and onRoomChange clears the stored password,
 * cancels any request and closes the dialog, loading indicator and keyboard. A successful check
 * stores the password so later reconnects skip the dialog.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.UserIdentityUpdateEvent;
import tv.douyu.model.bean.CheckPasswordBean;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.dialog.EditPasswordDialog;

public class LPPasswordLayer extends DYRtmpAbsLayer implements View.OnClickListener {
    /**
     * Set on the first initView call and never reset, so lp_pwd_layout is added to this layer only
     * once, even across room changes.
     */
    private boolean verified;
    /**
     * Password that last passed the server check; null or empty means the user must enter one.
     */
    private String verifiedPassword;
    private RoomRtmpInfo roomInfo;
    private Button openPasswordButton;
    private EditPasswordDialog passwordDialog;
    private UserIdentity userIdentity;
    /**
     * Latest verify request, kept so that onRoomChange can cancel it.
     */
    private RequestCall requestCall;
    public LoadingDialog mLoadingDialog;

    public LPPasswordLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRoomChange() {
        // Clearing the password makes the next room ask again instead of re-checking the old one.
        verifiedPassword = "";
        roomInfo = null;
        setVisibility(GONE);
        if (requestCall != null)
            requestCall.cancel();
        if (passwordDialog != null && passwordDialog.isShowing())
            passwordDialog.dismiss();
        userIdentity = null;
        hideLoading();
        DYKeyboardUtils.hideKeyboard(getContext());
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onRoomRtmpConnect(RoomRtmpInfo roomRtmpInfo) {
        super.onRoomRtmpConnect(roomRtmpInfo);
        roomInfo = roomRtmpInfo;
        // Users whose identity reports isPrimaryFive or isSecondaryFive never see the layer; this
        // check only applies if an identity event arrived before the connect.
        if (userIdentity != null && (userIdentity.isSecondaryFive() || userIdentity.isPrimaryFive())) {
            if (getVisibility() == VISIBLE)
                setVisibility(GONE);
        } else {
            if (roomRtmpInfo.isPassPlayer()) {
                if (TextUtils.isEmpty(verifiedPassword)) {
                    setVisibility(VISIBLE);
                    initView();
                } else {
                    // A password that passed before is re-checked without toasts; only a rejection
                    // brings the layer back.
                    verifyPassword(verifiedPassword, false);
                }
            }
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYRtmpLiveStatusEvent) {
            onLiveStatusChanged((DYRtmpLiveStatusEvent) event);
        } else if (event instanceof UserIdentityUpdateEvent) {
            onUserIdentityUpdate((UserIdentityUpdateEvent) event);
        }
    }

    private void onUserIdentityUpdate(UserIdentityUpdateEvent event) {
        userIdentity = event.getIdentity();
        if (getVisibility() == View.VISIBLE && (userIdentity.isPrimaryFive() || userIdentity.isSecondaryFive())) {
            setVisibility(GONE);
        }
    }

    private void onLiveStatusChanged(DYRtmpLiveStatusEvent event) {
        // Status events are ignored until a room has connected. Status 0 hides the layer, 2 hides
        // it and forgets the password, and 1 shows it unless the identity is exempt; other values
        // do nothing.
        if (roomInfo != null) {
            if (event.getStatus() == 0)
                setVisibility(GONE);
            else if (event.getStatus() == 2) {
                setVisibility(GONE);
                verifiedPassword = "";
            } else if (event.getStatus() == 1) {
                if (userIdentity == null || !(userIdentity.isSecondaryFive() || userIdentity.isPrimaryFive())) {
                    setVisibility(VISIBLE);
                    initView();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_open_password:
                showPasswordDialog();
                break;
        }
    }

    private void initView() {
        if (!verified) {
            verified = true;
            LayoutInflater.from(getContext()).inflate(R.layout.lp_pwd_layout, this);
            openPasswordButton = (Button) findViewById(R.id.button_open_password);
            openPasswordButton.setOnClickListener(this);
        }
    }

    private void showPasswordDialog() {
        // Without a nickname, a login event is sent instead of opening the dialog.
        if (!UserInfoManger.getInstance().hasNickname()) {
            sendPlayerEvent(new DYRtmpLoginEvent("lick_live_intpass"));
            return;
        }
        // The dialog and its listeners are created once and reused; reset clears the dialog before
        // each show.
        if (passwordDialog == null) {
            passwordDialog = new EditPasswordDialog(getContext(), R.style.MyDialogPasswordStyle);
            passwordDialog.setOnClickPasswordListener(passwordListener);
            passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Hides the keyboard 100 ms after dismissal, using a new handler on the
                    // current thread's looper rather than hiding it inside the callback.
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            DYKeyboardUtils.hideKeyboard(getContext());
                        }
                    }, 100);
                }
            });
        }
        passwordDialog.reset();
        passwordDialog.show();
        passwordDialog.getEditText().requestFocus();
        // Focus, a visible soft-input mode and the toggle together bring up the keyboard for the
        // password field.
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showLoading(String msg) {
        // Created on first use and reused for later checks.
        if (mLoadingDialog == null) {

            mLoadingDialog = new LoadingDialog(getContext());
        }
        mLoadingDialog.showLoading(msg);
    }

    private void hideLoading() {
        // Does nothing when no loading dialog was ever created or it is already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    private EditPasswordDialog.OnClickPasswordListener passwordListener = new EditPasswordDialog.OnClickPasswordListener() {
        @Override
        public void onClickPassword(String pwd) {
            showLoading("正在验证密码...");
            verifyPassword(pwd, true);
        }
    };

    private void verifyPassword(final String pwd, final boolean toast) {
        // roomInfo must already be set, so this only runs after onRoomRtmpConnect; toast is true
        // for a password typed into the dialog and false for the silent re-check.
        requestCall = APIHelper.getInstance().checkRoomPassword(getContext(), roomInfo.getRoomId(), pwd, new DefaultCallback<CheckPasswordBean>() {
            @Override
            public void onSuccess(CheckPasswordBean obj) {
                onPasswordChecked(obj);
            }

            @Override
            public void onComplete() {
                // Runs when the request finishes and hides the loading dialog that the dialog path
                // shows.
                hideLoading();
            }

            public void onPasswordChecked(CheckPasswordBean data) {
                super.onSuccess(data);
                // Status "1" means accepted, and the password is stored for later reconnects. On
                // any other status it is cleared and the dialog stays open for another attempt;
                // after a silent re-check the layer is shown again instead.
                if ("1".equals(data.getStatus())) {
                    verifiedPassword = pwd;
                    if (toast)
                        ToastUtils.show((CharSequence) "验证通过");
                    setVisibility(GONE);
                    passwordDialog.dismiss();
                } else {
                    if (toast)
                        ToastUtils.show((CharSequence) "密码错误");
                    verifiedPassword = "";
                    if (!toast) {
                        setVisibility(VISIBLE);
                        initView();
                    }
                }
            }
        });
    }
}
