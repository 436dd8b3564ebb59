/*
 * A dialog that shows the link PK rules to the anchor, with a "don't show again" option and a
 * start button. Tapping start dismisses the dialog, stores the opt-out flag in SpHelper if it is
 * checked, then calls the delegate's onStartPk. shouldShowRule reads the same key, so callers can
 * skip the dialog. Size and gravity are chosen once at construction from the screen orientation.
 */
package com.dy.live.widgets.linkpk;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import tv.douyu.misc.helper.SpHelper;

/**
 * Description : linkPK rule Dialog for anchor
 */
public class AnchorLinkPkRuleDialog extends Dialog implements View.OnClickListener {

    private Activity activity;

    /**
     * Static so that the static shouldShowRule can read preferences without a dialog instance.
     */
    private static SpHelper spHelper = new SpHelper();

    private RadioButton noNotifyBox;

    public void setDelegate(AnchorLinkPkRuleDelegate delegate) {
        this.delegate = delegate;
    }

    private AnchorLinkPkRuleDelegate delegate;

    public AnchorLinkPkRuleDialog(Activity activity) {
        this(activity, R.style.MyDialogStyle);
    }

    public AnchorLinkPkRuleDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        initViews();
    }

    /**
     * True until the opt-out key has been stored as true. This class never clears it.
     */
    public static boolean shouldShowRule() {
        return !spHelper.getBoolean("anchor_pk_rule_no_notify");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_close:
                dismiss();
                break;
            case R.id.lly_no_notify:
                // A tap anywhere on the row toggles the radio, which lets it be unchecked again.
                noNotifyBox.setChecked(!noNotifyBox.isChecked());
                break;
            case R.id.btn_start_pk:
                dismiss();
                // Only a checked box writes the flag, and an unchecked box never writes false, so
                // an earlier opt-out stays in place.
                if (noNotifyBox.isChecked()) {
                    spHelper.putBoolean("anchor_pk_rule_no_notify", true);
                }
                // The dialog is already dismissed before the delegate is told to start.
                if (delegate != null) {
                    delegate.onStartPk();
                }
                break;
        }
    }

    private void initViews() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_link_pk_pk_rule, null);

        contentView.findViewById(R.id.imgv_close).setOnClickListener(this);
        contentView.findViewById(R.id.btn_start_pk).setOnClickListener(this);
        contentView.findViewById(R.id.lly_no_notify).setOnClickListener(this);
        noNotifyBox = (RadioButton) contentView.findViewById(R.id.rb_no_notify);

        // Outside taps do not dismiss the dialog, so it closes through the close icon or the start
        // button.
        setCanceledOnTouchOutside(false);
        getWindow().setContentView(contentView, buildLayoutParams());
    }

    /**
     * When DYWindowUtils.isLandscape() is true, the dialog is pinned right, 374 units wide and full height.
     * Otherwise it is centred, 70 units narrower than DYWindowUtils.getScreenWidth(activity) and 390 units
     * high.
     */
    private ViewGroup.LayoutParams buildLayoutParams() {
        int width;
        int height;
        if(DYWindowUtils.isLandscape()) {
            getWindow().setGravity(Gravity.RIGHT);
            width = DYDensityUtils.dip2px(374);
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            getWindow().setGravity(Gravity.CENTER);
            width = DYWindowUtils.getScreenWidth(activity) - DYDensityUtils.dip2px(70);
            height = DYDensityUtils.dip2px(390);
        }

        return new ViewGroup.LayoutParams(width, height);
    }

    /**
     * Replaces the window width and height with match-parent and wrap-content. The content view
     * keeps the sizes set by buildLayoutParams.
     */
    public void adjustWindowToContent() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


    public interface AnchorLinkPkRuleDelegate {
        void onStartPk();
    }
}
