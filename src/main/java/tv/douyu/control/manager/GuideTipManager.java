/*
 * Shows a single guide bubble next to an anchor view. The bubble is inflated from a layout whose
 * title_tv gets plain or spanned text and an optional left icon. showTip checks the context, the
 * optional one-time preference flag and the placement code, then inflates, measures and positions
 * the popup. When autoDismiss is set, a three-second CountDownTimer closes the bubble through
 * dismissTip. The instance's onDismiss, registered on each popup it builds, cancels that timer and
 * notifies the OnTipDismiss listener.
 */
package tv.douyu.control.manager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.yuba.R;
import com.dy.video.utils.AnimUtil;
import com.orhanobut.logger.MasterLog;

public class GuideTipManager implements PopupWindow.OnDismissListener {

    /**
     * Placement codes for showTip; any value not handled in its switch leaves the popup unshown.
     */
    public static final int POSITION_ABOVE_LEFT = 0x0002;
    public static final int POSITION_ABOVE_CENTER = 0x0003;
    public static final int POSITION_BELOW_CENTER = 0x0004;
    public static final int POSITION_DROPDOWN_CENTER = 0x0005;
    public static final int POSITION_BELOW_RIGHT = 0x0006;
    public static final int POSITION_ABOVE_OFFSET_LEFT = 0x0007;
    public static final int POSITION_BELOW_OFFSET_CENTER = 0x0008;
    public static final int POSITION_ABOVE_RIGHT = 0x0009;

    private Context context;
    private PopupWindow popup;
    private TextView titleView;
    /**
     * By default the bubble closes itself after three seconds, and a touch outside dismisses it.
     */
    private boolean autoDismiss = true;
    private boolean outsideTouchable = true;
    private OnTipDismiss dismissListener;
    private String text;
    private Bitmap icon;
    /**
     * When set, this takes precedence over text for the title.
     */
    private Spanned spannedText;

    /**
     * config key
     */
    private String configKey;

    /** The context the tip was made with (its screen, to check before dismissing late). */
    public Context getContext() {
        return context;
    }

    public void setDismissListener(OnTipDismiss dismissListener) {
        this.dismissListener = dismissListener;
    }

    public GuideTipManager(Context context) {
        this.context = context;
    }

    public GuideTipManager(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public GuideTipManager(Context context, String text, boolean autoDismiss,
                           boolean outsideTouchable) {
        this.context = context;
        this.text = text;
        this.autoDismiss = autoDismiss;
        this.outsideTouchable = outsideTouchable;
    }

    public GuideTipManager(Context context, Bitmap icon, String text) {
        this.context = context;
        this.icon = icon;
        this.text = text;
    }

    public GuideTipManager(Context context, Spanned text, boolean autoDismiss,
                           boolean outsideTouchable) {
        this.context = context;
        this.spannedText = text;
        this.autoDismiss = autoDismiss;
        this.outsideTouchable = outsideTouchable;
    }

    /**
     * A non-empty configKey makes the tip one-time, keyed in the SP_NAME preferences.
     */
    public GuideTipManager(Context context, String text, boolean autoDismiss,
                           boolean outsideTouchable, String configKey) {
        this.context = context;
        this.text = text;
        this.autoDismiss = autoDismiss;
        this.outsideTouchable = outsideTouchable;
        this.configKey = configKey;
    }

    public void showTip(int tipViewResId, View parent, int postion) {
        // Shows the tip without the title animation.
        showTip(tipViewResId, parent, postion, false);
    }

    /**
     * Runs 3000 ms with 1000 ms ticks, and only onFinish acts. showTip starts it and onDismiss
     * cancels it, so a tip closed early cannot trigger a late dismiss of a later popup.
     */
    CountDownTimer autoDismissTimer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            dismissTip();
        }
    };

    /**
     * 显示提示信息
     *
     * @param tipViewResId
     * @param parent       控件
     * @param postion
     */
    public void showTip(int tipViewResId, View parent, int postion, boolean animateOnDrawn) {
        // Returns without showing when there is no context, this instance's tip is still open, or
        // the Activity is destroyed or finishing.
        if (context == null || (popup != null && popup.isShowing())) {
            return;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        // With a configKey, a stored "1" means the tip was shown before. Otherwise "1" is written
        // now, before the popup is built, so the tip counts as shown even if it never appears.
        if (!TextUtils.isEmpty(configKey)) {
            if (TextUtils.equals("1", ShardPreUtils.getInstance()
                    .getString(SP_NAME, configKey))) {
                return;
            } else {
                ShardPreUtils.getInstance().putString(SP_NAME,
                        configKey, "1");
            }
        }

        View contentView = View.inflate(context, tipViewResId, null);
        // Kept as a field so that setIconDrawable and the animation below can reach it.
        titleView = (TextView) contentView.findViewById(R.id.title_tv);
        if (titleView != null) {
            if (null != spannedText) {
                titleView.setText(spannedText);
            } else {
                titleView.setText(text);
            }
        }
        setIconDrawable();
        // UNSPECIFIED specs give the content its natural size, which becomes the popup's fixed
        // size used in the offsets below.
        contentView.measure(0, 0);
        popup = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        // Not focusable, so the screen underneath keeps input focus while the bubble is up.
        popup.setFocusable(false);
        popup.setOutsideTouchable(outsideTouchable);
        popup.setOnDismissListener(this);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 通过Location方式获取位置信息
        int[] location = new int[2];
        // These are window-relative coordinates, and the showAtLocation cases use them directly.
        parent.getLocationInWindow(location);
        // 设置popwindow背景色透明
        popup.setBackgroundDrawable(dw);
        switch (postion) {
            case POSITION_ABOVE_LEFT:// 上左
                // Left edges are aligned, with the bubble's bottom 8dp above the anchor's top.
                popup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight() - DYDensityUtils.dip2px(8.0F));
                break;
            case POSITION_BELOW_CENTER:// 下中
                // The parent is measured first. x = parent width / 2 - popup width / 2 centres the
                // bubble under it; for example, a 200 px parent and a 120 px popup give +40 px,
                // with a 2dp gap below.
                parent.measure(0, 0);
                popup.showAsDropDown(parent, parent.getMeasuredWidth() / 2
                        - popup.getWidth() / 2, DYDensityUtils.dip2px(2.0F));
                break;
            case POSITION_DROPDOWN_CENTER:// 底下中
                // Uses the parent's last measured width without re-measuring. The y offset equals
                // the popup height, so the bubble sits one popup height below the anchor's bottom.
                popup.showAsDropDown(parent, parent.getMeasuredWidth() / 2
                        - popup.getWidth() / 2, popup.getHeight());
                break;
            case POSITION_ABOVE_CENTER:// 上中
                // Centred above the anchor: x = anchor left + half the anchor width - half the
                // popup width, for example 100 + 100 - 60 = 140 px. The bubble's bottom sits 2dp
                // above the anchor.
                popup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() / 2 - popup.getContentView().getMeasuredWidth() / 2, location[1] - popup.getHeight() - DYDensityUtils.dip2px(2.0F));
                break;
            case POSITION_ABOVE_RIGHT:// 上右
                // Right edges are aligned: x = anchor left - popup width + anchor width.
                popup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - popup.getContentView().getMeasuredWidth() + parent.getMeasuredWidth(), location[1] - popup.getHeight() - DYDensityUtils.dip2px(2.0F));
                break;
            case POSITION_BELOW_RIGHT:// 下右
                // Right edges are aligned, with the bubble 4dp below the anchor's bottom.
                popup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - popup.getContentView().getMeasuredWidth() + parent.getMeasuredWidth(), location[1] + parent.getHeight() + DYDensityUtils.dip2px(4.0F));
                break;
            case POSITION_BELOW_OFFSET_CENTER:// 底下 x中间 再向左偏移90
                // x is the anchor's centre minus 90dp. y is counted from the anchor's top plus
                // half the popup height and 20dp, not from its bottom.
                popup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() / 2 - DYDensityUtils.dip2px(90.0F), location[1] + popup.getHeight() / 2 + DYDensityUtils.dip2px(20.0F));// dp
                break;
            case POSITION_ABOVE_OFFSET_LEFT: // 上 x中间向左偏移73
                popup.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getWidth() / 2 - DYDensityUtils.dip2px(73.0F), location[1] - popup.getHeight() - DYDensityUtils.dip2px(2.0F));
                break;
            // Any other code shows nothing, but popup is already set and the timer below still
            // starts when autoDismiss is on.
            default:
        }
        // 气泡自动消失
        if (autoDismiss) {
            autoDismissTimer.start();
        }
        if (animateOnDrawn) {
            // One repeat makes the animator run twice on the title view.
            ObjectAnimator scaleAnim = AnimUtil.createTipAnimator(titleView);
            scaleAnim.setRepeatCount(1);
            scaleAnim.start();
        }
    }

    /**
     * 消失提示
     */
    public void dismissTip() {
        // Exceptions from dismiss are only logged, so the timer or any caller can invoke this
        // without checking state first.
        try {
            if (popup != null) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        } catch (Exception e) {
            MasterLog.debug("GuideTipManager dismiss exception: ", e.getMessage());
        }
    }

    private void setIconDrawable() {
        if (null != icon) {
            // setCompoundDrawables draws nothing without explicit bounds, so the drawable's own
            // minimum size is set here.
            Drawable drawable = new BitmapDrawable(context.getResources(), icon);
            drawable
                    .setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal, whether by timer, outside touch or dismissTip. It stops the
        // timer from firing later, then tells the listener.
        if (null != autoDismissTimer) {
            autoDismissTimer.cancel();
        }
        if (null != dismissListener) {
            dismissListener.onDismissed();
        }
    }

    /**
     * 获取当前引导的view
     *
     * @return
     */
    public View getContentView() {
        // Returns null until the first showTip has built a popup.
        return (popup != null ? popup.getContentView() : null);
    }

    /**
     * Preference file that holds the one-time flags written for each configKey.
     */
    public static final String SP_NAME = "guide_tip_config_sp_name";

    public interface OnTipDismiss {
        void onDismissed();
    }

}
