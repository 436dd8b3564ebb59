/*
 * Shows a full-screen, title-less login choice dialog whose buttons only forward to a
 * DialogListener, and the listener decides what each choice does. show and
 * dismissAllowingStateLoss keep a showing flag, so a second show while the dialog is open is
 * ignored. The close button, the back key and dismiss all end in dismissAllowingStateLoss, which
 * clears the flag and reports onDismissed. While no listener is set, clicks and lifecycle
 * callbacks are dropped, though close still dismisses.
 */
package com.evmeto.module.user.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.login.controller.ThirdLoginProcessor;
import com.orhanobut.logger.MasterLog;

public class LoginChoiceDialog extends DialogFragment {

    public static final String FOLLOWING = "Following";
    public static final String SUBSCRIBE = "Subscribe";
    DialogListener listener;
    /**
     * True from a successful super.show until dismissAllowingStateLoss; it is not saved with
     * instance state, so a recreated fragment starts with false.
     */
    private boolean showing;

    public boolean isShowing() {
        return showing;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.m_user_style_login_dialog);
        // requestFeature must run before any content is added to the window, which is why the
        // title and fullscreen setup happens here rather than after onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Outside touches do not close the dialog, and the back key is routed through cancel() in
        // onViewCreated so the listener still gets onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        // The layout is picked once, from the orientation at creation time; both layouts need
        // every view id looked up in onViewCreated, or findViewById returns null and setting its
        // listener throws.
        if(DYWindowUtils.isLandscape()) {
            root = inflater.inflate(R.layout.m_user_dialog_login_horizontal_new, container);
        }else {
            root = inflater.inflate(R.layout.m_user_dialog_login_new, container);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.register_version_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProviderLogin();
                }
            }
        });

        view.findViewById(R.id.douyu_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDouyuLogin();
                }
            }
        });

        view.findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRegister();
                }
            }
        });

        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        view.findViewById(R.id.wechat_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick guards only the three third-party buttons, dropping a tap it judges
                // too soon after the previous one before it reaches the listener.
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onThirdPartyLogin(ThirdLoginProcessor.ThirdParty.WEIXIN);
                }
            }
        });

        view.findViewById(R.id.weibo_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onThirdPartyLogin(ThirdLoginProcessor.ThirdParty.WEIBO);
                }
            }
        });

        view.findViewById(R.id.qq_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onThirdPartyLogin(ThirdLoginProcessor.ThirdParty.QQ);
                }
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog's own cancel handling does
                // not also run; other keys fall through to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    cancel();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every resume, not only the first show, so onShown can fire again when
        // the host comes back to the foreground.
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void dismiss() {
        // Routing dismiss here means a close after the host saved its state does not throw, and
        // the flag reset and onDismissed live in one place.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // The flag is cleared before onDismissed, so a show call made from that callback is not
        // ignored.
        showing = false;
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A repeat call while showing does nothing; if super.show throws IllegalStateException, as
        // a fragment commit does after the host saved its state, it is logged and showing stays
        // false so a later call can retry.
        try {
            if (!showing) {
                super.show(manager, tag);
                showing = true;
            }
        } catch (IllegalStateException e) {
            MasterLog.info("登陆框弹出失败");
            e.printStackTrace();
        }
    }

    private void cancel() {
        // onCancel is sent before the dismissal, so the listener sees onCancel and then
        // onDismissed.
        if (listener != null) {
            listener.onCancel();
        }
        dismissAllowingStateLoss();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * All callbacks come from click, key and lifecycle handlers on the main thread; onDismissed
     * follows every close, including one that began with onCancel.
     */
    public static interface DialogListener {
        void onDouyuLogin();
        void onRegister();
        void onProviderLogin();
        void onShown();
        void onCancel();
        void onDismissed();
        void onThirdPartyLogin(ThirdLoginProcessor.ThirdParty thirdParty);
    }

}
