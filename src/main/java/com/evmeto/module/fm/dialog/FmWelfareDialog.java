/*
 * Shows a centred, full-width dialog over a dimmed screen that offers a welfare web page. The
 * constructor sets the window attributes and the content view, so the dialog is ready before
 * show() is called. Tapping the frame cancels the dialog. Tapping the welfare text cancels it and
 * asks the app provider to open a fixed web page.
 */
package com.evmeto.module.fm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.fm.R;

/**
 * 电台福利弹窗
 */

public class FmWelfareDialog extends Dialog {
    /**
     * Fetched from DYRouter on the first welfare tap and reused on later taps of the same dialog.
     */
    private IModuleAppProvider appProvider;

    public FmWelfareDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        initView();
    }

    private void initView() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.6 darkens the content
            // behind the dialog most of the way.
            lp.dimAmount = 0.6f;
            dialogWindow.setAttributes(lp);
        }

        // The layout is inflated with no parent, so the window attributes set above decide the
        // dialog's size.
        LayoutInflater from = LayoutInflater.from(getContext());
        View view = from.inflate(R.layout.dialog_fm_welfare, null);

        view.findViewById(R.id.frameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        view.findViewById(R.id.tvWelfare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appProvider == null) {
                    appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                }
                // The dialog is cancelled before the page opens, so it does not stay on screen
                // behind the web page.
                cancel();
                appProvider.openWebPage(getContext(), "",
                        "https://activity.m.duiba.com.cn/newActivity/index?id=2793186&appKey=YOUR_APP_KEY&openBs=openbs");
            }
        });

        setContentView(view);
    }
}
