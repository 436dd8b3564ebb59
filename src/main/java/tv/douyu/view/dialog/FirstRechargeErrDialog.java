/*
 * Shows a fixed-size error dialog whose content is inflated from a layout when the dialog is
 * constructed. Its confirm button does nothing but dismiss the dialog.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYDensityUtils;

/**
 * 首冲弹窗
 */
public class FirstRechargeErrDialog extends Dialog implements View.OnClickListener {

    public FirstRechargeErrDialog(Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public FirstRechargeErrDialog(Context context, int theme) {
        super(context, theme);
        // setupView runs from the constructor, so the content view exists before any call to
        // show().
        setupView();
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void show() {
        super.show();
    }

    private void setupView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_recharg_err_rmb6, null);
        view.findViewById(R.id.first_6rmb_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The content is set through the window with explicit layout params, which fixes the
        // dialog's size instead of letting it wrap its content.
        getWindow().setContentView(view, createLayoutParams());
    }


    private ViewGroup.LayoutParams createLayoutParams() {
        // The dip values are converted to pixels, so the 290 by 250 dp box keeps the same physical
        // size at any screen density.
        return new ViewGroup.LayoutParams(
                DYDensityUtils.dip2px(290.0F),
                DYDensityUtils.dip2px(250.0F)
        );
    }


}
