/*
 * Fragment dialog with one text input, a content line and cancel and confirm buttons. newInstance
 * puts the content text into the arguments, which initView reads back, so the dialog has to be
 * created through newInstance. The listener's onConfirm is the place to read the entered text with
 * getInputText.
 */
package tv.douyu.lib.ui.dialog2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.live.widgets.dialog.ITwoButtonListener;

import com.evmeto.lib.utils.DYKeyboardUtils;

import tv.douyu.lib.ui.R;

/**
 * 绑定电话使用
 */

public class InputFragmentDialog extends BaseFragmentDialog{

    private EditText phoneInput;
    private ITwoButtonListener buttonListener;

    @Override
    protected int getLayoutId() {
        return R.layout.lib_dialog_input_phone_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        phoneInput = (EditText) rootView.findViewById(R.id.phone_input);
        ((TextView) rootView.findViewById(R.id.tv_content)).setText(getArguments().getString("content"));
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    buttonListener.onCancel();
                }
                dismissDialog();
            }
        });
        // An empty input keeps the dialog open, so the number can still be entered.
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListener != null) {
                    // onConfirm runs before the length check, so it fires even when the input is
                    // empty.
                    buttonListener.onConfirm();
                }
                if (getInputText().length() > 0) {
                    dismissDialog();
                }
            }
        });
    }

    public void setButtonListener(ITwoButtonListener listener) {
        this.buttonListener = listener;
    }

    public String getInputText() {
        // Returns the trimmed text, or an empty string before the view exists; input made only of
        // spaces counts as empty.
        return phoneInput != null ? phoneInput.getText().toString().trim() : "";
    }

    public static InputFragmentDialog newInstance(String content) {
        InputFragmentDialog fragmentDialog = new InputFragmentDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    @Override
    protected void dismissDialog() {
        // Hides the soft keyboard from the input before the dialog goes away, on both the cancel
        // and the confirm path.
        DYKeyboardUtils.hideKeyboard(context, phoneInput);
        super.dismissDialog();
    }
}
