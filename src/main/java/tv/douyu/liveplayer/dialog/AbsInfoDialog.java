package tv.douyu.liveplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import air.tv.douyu.comics.R;

/**
 * Base of the user and anchor info cards. The subclass names its layout, its size and binds its
 * views in initViews(); the layout is inflated when the dialog is built, so data can be bound
 * before show(). The close button (R.id.close_btn) dismisses the card.
 */
public abstract class AbsInfoDialog extends Dialog implements View.OnClickListener {
    protected Context context;
    protected Context mContext;
    protected View rootView;
    protected View mRootView;
    protected ImageView closeButton;
    protected ImageView mIvClose;
    protected ImageView mCloseView;

    public AbsInfoDialog(Context context) {
        super(context);
        init(context);
    }

    public AbsInfoDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected AbsInfoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context ctx) {
        this.context = ctx;
        this.mContext = ctx;
        rootView = LayoutInflater.from(ctx).inflate(getLayoutId(), null);
        mRootView = rootView;
        View close = rootView.findViewById(R.id.close_btn);
        if (close instanceof ImageView) {
            closeButton = (ImageView) close;
            mIvClose = closeButton;
            mCloseView = closeButton;
            close.setOnClickListener(this);
        }
        ViewGroup.LayoutParams params = getContentLayoutParams();
        if (params != null) {
            setContentView(rootView, params);
        } else {
            setContentView(rootView);
        }
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    protected ViewGroup.LayoutParams getContentLayoutParams() {
        return getLayoutParams();
    }

    /**
     * Uid of the room owner shown in the card; the subclasses that know the room give it.
     */
    protected String getOwnerUid() {
        return "";
    }

    /**
     * Uid of the user shown in the card; the subclasses that hold the user give it.
     */
    protected String getTargetUid() {
        return "";
    }

    protected String getRoomId() {
        return "";
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.close_btn) {
            dismiss();
        }
    }
}
