/*
 * Wraps a BuffTipsView in a dialog sized to its content and forwards count-down and style calls to
 * it. Taps on the root of the inflated view dismiss the dialog, while taps on its main_view panel
 * reach onClick, which ignores them, so touches outside the panel close it.
 */
package tv.douyu.business.yearaward;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BuffTipsPop extends Dialog implements View.OnClickListener {
    private BuffTipsView mBuffTipsView;

    public BuffTipsPop(Context context) {
        this(context, R.style.total_transparent);
    }

    public BuffTipsPop(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public void updateCountDown(int seconds) {
        mBuffTipsView.updateCountDown(seconds);
    }

    @Override
    public void show() {
        super.show();
    }

    private void init() {
        mBuffTipsView = (BuffTipsView) LayoutInflater.from(getContext()).inflate(R.layout.layout_ceremony_buff_tips, null);
        mBuffTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Registering a listener makes the panel clickable, so touches on it are consumed here
        // instead of reaching the root's dismissing listener.
        mBuffTipsView.findViewById(R.id.main_view).setOnClickListener(this);
        getWindow().setContentView(mBuffTipsView, getDialogWHStyle());
    }

    private ViewGroup.LayoutParams getDialogWHStyle() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // main_view is the only view given this listener here; any other id would dismiss the
        // dialog.
        switch (v.getId()) {
            case R.id.main_view:
                break;
            default:
                dismiss();
        }
    }

    public void setStyle(boolean isLandscape) {
        mBuffTipsView.setStyle(isLandscape);
    }
}
