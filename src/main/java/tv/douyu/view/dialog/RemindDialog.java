/*
 * A two-button prompt: open and cancel each call the matching listener method when one is set,
 * then dismiss. The click handlers read the listener field at tap time, so setClickListener works
 * at any point before a click. Outside touches do not close it.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYDensityUtils;

public class RemindDialog extends Dialog {

    private OnRemindDiaologClickListener clickListener;

    public RemindDialog(Context context) {
        super(context);
        initView();
    }


    public RemindDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }


    public RemindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * A null listener is allowed; the buttons then only dismiss.
     */
    public void setClickListener(OnRemindDiaologClickListener listener) {
        this.clickListener = listener;
    }

    private void initView() {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remind_new, null);
        item.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                // Dismisses whether or not a listener is set, after the callback has run.
                dismiss();
            }
        });
        item.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onOpen();
                }
                dismiss();
            }
        });
        // 280 dp wide and as tall as its content.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DYDensityUtils.dip2px(280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        getWindow().setContentView(item, params);
    }


    /**
     * Called once per button tap, before the dialog dismisses.
     */
    public interface OnRemindDiaologClickListener {
        void onOpen();
        void onCancel();
    }
}
