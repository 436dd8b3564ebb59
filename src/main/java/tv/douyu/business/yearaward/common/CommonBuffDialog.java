/*
 * Shows a transparent, bottom-anchored buff notice with an honor label, a buff text and an mm:ss
 * countdown, and dismisses it on taps, outside touches or a timer. The constructor inflates
 * whatever customView() returns, validates it with checkView(), then initView() looks up the text
 * views and applies window flags and any onLayout() changes. If any of the three text views is
 * missing, the custom flag turns every text, color and visibility setter that checks it into a
 * no-op. Subclasses change the layout through customView(), checkView() and onLayout(), all of
 * which run inside the constructor.
 */
package tv.douyu.business.yearaward.common;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.exception.DYNewDebugException;

/**
 * Touches outside the window reach the screen behind it, because the window is not touch-modal.
 */
public class CommonBuffDialog extends Dialog implements View.OnClickListener {
    /**
     * Gates every dismissal except those from the dismiss view and the close icon. It also gates
     * the main-view callback.
     */
    private boolean outsideDismiss = true;
    protected View rootView;
    private TextView mTvHonorType;
    private TextView mTvBufType;
    private TextView mTvCountDown;
    private View mainView;
    /**
     * Becomes true when the inflated layout lacks any of the countdown, honor or buff text views.
     */
    private boolean custom = false;
    /**
     * -1 means no dismiss view. onClick only matches ids greater than zero.
     */
    private int dismissViewID = -1;
    private OnBuffDialogClickListener mOnBuffDialogClickListener;

    /**
     * Calls the overridable customView(), checkView() and onLayout() during construction, so
     * subclass overrides run before the subclass's own field initializers.
     */
    public CommonBuffDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(customView());
    }

    public CommonBuffDialog(@NonNull Context context) {
        this(context, R.style.total_transparent);
    }

    /**
     * Inflating with a null parent means layout_* attributes on the XML root are not applied.
     */
    public View customView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_buff_dialog, null);
    }

    /**
     * Only reports the missing view. Construction continues, but setTipType needs
     * layout_main_view.
     */
    protected void checkView() {
        if (rootView.findViewById(R.id.layout_main_view) == null) {
            DYNewDebugException.toast(new Exception("没有 R.id.layout_main_view"));
        }
    }

    /**
     * checkView runs before setContentView so a bad layout is reported first. Lookups go through
     * rootView because it is the inflated tree.
     */
    private void initView(View view) {
        rootView = view;
        checkView();
        setContentView(rootView);
        try {
            mTvCountDown = (TextView) rootView.findViewById(R.id.hegmony_buff_count_down);
            mTvHonorType = (TextView) rootView.findViewById(R.id.tv_honor_type);
            mTvBufType = (TextView) rootView.findViewById(R.id.tv_buf_type);
            mainView = rootView.findViewById(R.id.layout_main_view);
            // For example, a layout with only tv_honor_type and tv_buf_type sets custom, and
            // updateCountDown then does nothing.
            if (mTvCountDown == null || mTvHonorType == null || mTvBufType == null) {
                custom = true;
            }
        } catch (Exception e) {

        }
        // Taps anywhere in the content fall through to rootView unless a child consumes them. Per
        // onClick, that dismisses when outsideDismiss is true.
        rootView.setOnClickListener(this);
        Window window = this.getWindow();
        if (window != null) {
            // FLAG_WATCH_OUTSIDE_TOUCH makes the window receive ACTION_OUTSIDE in onTouchEvent,
            // while outside touches still reach the windows behind.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            WindowManager.LayoutParams wl = window.getAttributes();
            // Subclass changes to wl happen before setAttributes, so they are applied together
            // with the bottom gravity.
            onLayout(wl);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(wl);
        }
    }

    protected void onLayout(WindowManager.LayoutParams lp) {
    }

    /**
     * The dismiss is posted before show(). For example, show(3000) hides the dialog about three
     * seconds after it appears.
     */
    public void show(int millis) {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, millis);
        show();
    }

    @Override
    public void onClick(View v) {
        // Branch order matters: a root tap is tested first, then the registered dismiss view, then
        // mainView. The listener callback fires only when outsideDismiss is true, and just before
        // the dismiss.
        if (v == rootView) {
            if (outsideDismiss)
                dismiss();
        } else if (dismissViewID > 0 && v.getId() == dismissViewID) {
            dismiss();
        } else if (v == mainView) {
            if (outsideDismiss) {
                if (mOnBuffDialogClickListener != null)
                    mOnBuffDialogClickListener.onClickBuffDialog();
                dismiss();

            }
        }
    }

    public void setOutsideDismiss(boolean outsideDismiss) {
        this.outsideDismiss = outsideDismiss;
    }

    /**
     * The id is stored even when no such view exists, but then no click can ever match it.
     */
    public void setDismissViewID(int id) {
        this.dismissViewID = id;
        View view = findViewById(id);
        if (view != null)
            view.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Neither path consumes the event, whether or not it was an outside touch.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_OUTSIDE) {
            if (outsideDismiss)
                dismiss();

            return false;
        }
        return false;
    }

    /**
     * Minutes are not capped at 59. For example, 125 gives "02:05" and 3600 gives "60:00".
     */
    public void updateCountDown(int countDownSecond) {
        if (!custom) {
            int min = countDownSecond / 60;
            int sec = countDownSecond % 60;
            mTvCountDown.setText(String.format("%02d", min) + ":" + String.format("%02d", sec));
        }
    }

    public void setTypeColor(int color) {
        if (!custom)
            mTvBufType.setTextColor(color);
    }

    /**
     * 设置倒计时颜色
     *
     * @param color
     */
    public void setCountColor(int color) {
        if (!custom)
            mTvCountDown.setTextColor(color);
    }

    /**
     * 调整buff提示
     *
     * @param isCenter 是否居中显示在底部
     * @param bg
     */
    public void setTipType(boolean isCenter, int bg) {
        // This requires mainView's parent to be a RelativeLayout. Each branch removes the other's
        // rule so only one alignment is active. Centred mode gets 55 bottom padding, right-aligned
        // mode gets 45, both passed through DYDensityUtils.dip2px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
        if (isCenter) {
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), DYDensityUtils.dip2px(55.0F));
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), DYDensityUtils.dip2px(45.0F));
        }
        // A bg of 0 keeps the current background.
        if (bg != 0)
            mainView.setBackgroundResource(bg);
        // Setting the params back makes the rule changes take effect.
        mainView.setLayoutParams(lp);
    }

    public void setHonor(String honorType, CharSequence str) {
        if (!custom) {
            mTvHonorType.setText(honorType);
            mTvBufType.setText(str);
        }
    }

    public void setCountVisible(boolean isVisible) {
        if (!custom) {
            mTvCountDown.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 新年的样式
     * 没有倒计时
     */
    public void setNewYearStyle() {
        if (!custom) {
            mTvCountDown.setVisibility(View.GONE);
            mTvHonorType.setTextColor(Color.parseColor("#fff96c"));
            mTvBufType.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * 提示文案
     *
     * @param tip
     */
    public void setNewYearTip(CharSequence tip) {
        if (!custom) {
            mTvBufType.setText(tip);
        }
    }

    /**
     * 设置关闭按钮
     */
    public void showCloseBtn(boolean isShow, int imgResId) {
        // Does nothing if the layout has no icon_close. The close icon dismisses regardless of
        // outsideDismiss.
        if (rootView != null) {
            ImageView imgClose = (ImageView) rootView.findViewById(R.id.icon_close);
            if (imgClose != null) {
                if (isShow) {
                    imgClose.setVisibility(View.VISIBLE);
                    imgClose.setImageResource(imgResId);
                    imgClose.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                } else {
                    imgClose.setVisibility(View.GONE);
                }
            }
        }

    }

    public void setOnBuffDialogClickListener(OnBuffDialogClickListener listener) {
        this.mOnBuffDialogClickListener = listener;
        // mainView only becomes clickable here, so even a null listener makes taps on it go to
        // onClick's mainView branch and dismiss without a callback.
        if (mainView != null)
            mainView.setOnClickListener(this);
    }

    public interface OnBuffDialogClickListener {
        void onClickBuffDialog();
    }


    /**
     * 愚人节样式
     */
    public void setFoolStyle() {
        // Hides the regular countdown. The remaining time is then shown in the honor title by
        // updateFoolCountDown.
        if (!custom) {
            mTvCountDown.setVisibility(View.GONE);
            mTvBufType.setText(getContext().getString(R.string.fool_attack_suffer));
        }
    }

    /**
     * Builds mm:ss the same way as updateCountDown, for example 75 gives "01:15". It passes the
     * result as the argument of the fool_attack_dialog_title format string.
     */
    public void updateFoolCountDown(int countDownSecond) {
        if (!custom) {
            int min = countDownSecond / 60;
            int sec = countDownSecond % 60;
            String leftTime = String.format("%02d", min) + ":" + String.format("%02d", sec);
            mTvHonorType.setText(getContext().getString(R.string.fool_attack_dialog_title, leftTime));
        }
    }
}
