/*
 * Tells the user whether a promotion request was rejected or granted. One layout is used, and its
 * texts, icon and close-button visibility depend on the status passed in. The constructor stores
 * the listener and then calls setupStatus, which sets the content, binds the views and fills them.
 * Clicks dismiss the dialog and report through the end dialog's listener, asking for a restart
 * only when a grant is confirmed.
 */
package com.dy.live.widgets.dialog.promotion;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYWindowUtils;
import com.dy.live.bean.PromotionStatusBean;

public class PromotionNotifyDialog extends Dialog{

    /**
     * These are the status values the constructor accepts. Any other value leaves the layout's own
     * texts and icon, and makes the confirm button report nothing.
     */
    public static final int STATUS_REJECT = 0;
    public static final int STATUS_GET = 1;
    private int status;

    @InjectView(R.id.added_people_count_tv)
    TextView sub_title;
    @InjectView(R.id.start_again_tv)
    TextView confirm_btn;
    @InjectView(R.id.promotion_tips_icon)
    ImageView tip_icon;

    private PromotionStatusBean statusBean;
    private PromotionEndDialog.PromotionEndListener listener;

    /**
     * Binds the views the click handlers rely on, so it must run before any click. For a rejection
     * the bean's minimum grade is formatted into the message, and a null bean leaves the subtitle
     * empty.
     */
    private void setupStatus(int status,PromotionStatusBean bean) {
        this.status = status;
        this.statusBean = bean;
        if (DYWindowUtils.isLandscape()) {
            setContentView(R.layout.dialog_promotion_notify_land);
        } else {
            setContentView(R.layout.dialog_promotion_notify);
        }
        ButterKnife.inject(this);
        setCancelable(true);

        switch(status){
            case STATUS_REJECT:
                if (this.statusBean != null){
                    sub_title.setText(String.format(getContext().getString(R.string.promotion_end_reject),this.statusBean.getMin_grade()));
                }else{
                    sub_title.setText("");
                }
                confirm_btn.setText(R.string.i_know);
                tip_icon.setImageResource(R.drawable.icon_promotion_reject);
                break;
            case STATUS_GET:
                sub_title.setText(R.string.promotion_end_get);
                confirm_btn.setText(R.string.live_promotion_now);
                tip_icon.setImageResource(R.drawable.icon_promotion_get);
                this.findViewById(R.id.close_tv).setVisibility(View.VISIBLE);// 此时显示关闭按钮
                break;
        }

    }

    public PromotionNotifyDialog(@NonNull Context context, int status,PromotionStatusBean statusBean, @StyleRes int themeResId, PromotionEndDialog.PromotionEndListener listener) {
        super(context, themeResId);
        this.listener = listener;
        setupStatus(status,statusBean);//init
    }

    @OnClick({R.id.start_again_tv, R.id.close_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Close reports false after dismissing, the same result as confirming a rejection.
            case R.id.close_tv:
                this.dismiss();
                if (listener != null) {
                    listener.onRestart(false);
                }
                break;
            case R.id.start_again_tv:
                // Confirm always dismisses first, then reports false for a rejection and true for
                // a grant.
                this.dismiss();
                switch(status){
                    case STATUS_REJECT:
                        if (listener != null) {
                            listener.onRestart(false);
                        }
                        break;
                    case STATUS_GET:
                        if (listener != null) {
                            listener.onRestart(true);
                        }
                        break;
                }
                break;
        }
    }
}
