/*
 * onAttach keeps the context, and onCreateView falls back to the inflater's context when it is
 * still null. onCreateView drops the title, inflates the layout into rootView and then runs
 * initView. onStart applies cancelable, and every dismiss goes through dismissAllowingStateLoss.
 */
package tv.douyu.lib.ui.dialog2;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog fragment built from the layout getLayoutId names. cancelable says whether back and a
 * touch outside close it; the dismiss listener hears every close.
 */
public abstract class BaseFragmentDialog extends DialogFragment implements ILiveDialog {
    protected View rootView;
    protected Context context;
    protected boolean cancelable = true;
    private IDismissListener dismissListener;

    protected abstract int getLayoutId();

    /** Binds the views of rootView; called once it is inflated. */
    protected void initView() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The title is dropped here, before the fragment makes the returned view the dialog's
            // content.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (context == null) {
            context = inflater.getContext();
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on each start, so a later change to cancelable takes effect at the next onStart.
        setCancelable(cancelable);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }

    @Override
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismiss() {
        // The ILiveDialog dismiss and the framework one both take the state-loss-tolerant path.
        dismissDialog();
    }

    protected void dismissDialog() {
        // A dialog with no fragment manager has never been added, so dismissing it does nothing.
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void setDismissListener(IDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the framework has finished its own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
