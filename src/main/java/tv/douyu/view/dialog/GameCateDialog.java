/*
 * A DialogFragment that shows a full-width login layout in a fullscreen dialog without a title.
 * onCreateDialog builds the dialog, and onCreateView inflates the content and routes the back key
 * to dismissAllowingStateLoss. Both dismiss() and the back key go through
 * dismissAllowingStateLoss, so the optional DialogDismissListener is notified on either path.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

public class GameCateDialog extends DialogFragment {
    protected View contentView;

    DialogDismissListener dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The layout is inflated against the window's content view with attachToRoot false, so its
        // root gets the right layout params without being added to the parent here.
        contentView = inflater.inflate(R.layout.activity_dialog_login, (ViewGroup) window.findViewById(android.R.id.content), false);
        // setLayout makes the window full width and as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.inject(this, contentView);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key is consumed and closes the fragment through
                // dismissAllowingStateLoss, which also notifies the listener. Other keys are left
                // to the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
        return contentView;
    }

    @Override
    public void dismiss() {
        // dismiss is redirected so that dismissing after the activity has saved its state does not
        // fail, and so the listener is still notified.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must be called before any content is set, which is why it happens while
        // the dialog is built and not in onCreateView.
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Douyu_Dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 掩码只包含FLAG_FULLSCREEN
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }

    private void setupView() {
    }


    /**
     * 弹窗关闭回调
     */
    public static interface DialogDismissListener {
        /**
         * 弹窗关闭时回调
         *
         */
        void onDismiss();
    }

    public void setDismissListener(DialogDismissListener loginListener) {
        this.dismissListener = loginListener;
    }


}
