/*
 * Turns a LiveTipView into a points-conversion tip that stays hidden until checkAndShow() finds
 * the tip not yet clicked and conversion available. Its button stores a clicked flag in
 * preferences, opens a fixed-size explanation dialog and reports the click. Closing that dialog
 * with its own button hides the tip.
 */
package tv.douyu.scoreconversion.widget;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.dy.live.common.IntroHelper;
import com.dy.live.widgets.LiveTipView;

import tv.douyu.misc.helper.SpHelper;

public class ScoreConversionTipView extends LiveTipView {

    public ScoreConversionTipView(@NonNull Context context) {
        super(context);
    }

    public ScoreConversionTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreConversionTipView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onInitedViews() {
        // Starts hidden, and checkAndShow() decides visibility afterwards.
        setVisibility(GONE);
        titleTv.setText(R.string.sc_anchor_tip_title);
        contentTv.setText(R.string.sc_anchor_tip_content);

        okBt.setText(R.string.sc_anchor_tip_confirm);
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the dialog appears, so the click is stored however
                // the dialog is later closed.
                new SpHelper().putBoolean("KEY_CLICKED_SCORECONVERSIONTIPVIEW", true);
                // The dialog is created once and reused. Its listener hides this tip view when the
                // dialog's button closes it.
                if (tipDialog == null) {
                    tipDialog = new ScoreConversionTipDialog(getContext(), new ScoreConversionTipDialog.DismissListener(){
                        @Override
                        public void onDismiss() {
                            setVisibility(GONE);
                        }
                    });
                }
                // Repeated taps while the dialog is already open do not show it a second time.
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
                // Reports this click event string to PointManager each time the button is tapped.
                PointManager.getInstance().sendDot("click_live_scoreexc_more|page_pliveset");
            }
        });
    }

    /**
     * 初始化显示和隐藏状态
     */
    @Override
    public void checkAndShow() {
        if (!IntroHelper.isScoreTipClicked() && IntroHelper.isScoreConvertible()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Created lazily on the first button click and kept for later clicks.
     */
    private ScoreConversionTipDialog tipDialog;

    /**
     * 积分转换提示弹窗
     */
    public static class ScoreConversionTipDialog extends Dialog {
        /**
         * The dialog size in dp, converted to pixels when it is set on the window: 263 by 279 dp.
         */
        private static final int DIALOG_WIDTH_DP = 263;
        private static final int DIALOG_HEIGHT_DP = 279;
        private DismissListener dismissListener;
        public ScoreConversionTipDialog(@NonNull Context context) {
            this(context, null);
        }

        public ScoreConversionTipDialog(@NonNull Context context, @Nullable DismissListener dismissListener) {
            super(context, R.style.MyDialogStyle);
            this.dismissListener = dismissListener;
            initView(context);
        }

        private void initView(Context context) {
            // Without a window, nothing is inflated and the dialog stays empty.
            if (getWindow() != null) {
                View v = LayoutInflater.from(context).inflate(R.layout.dialog_anchor_score, null);

                getWindow().setContentView(v, new ViewGroup.LayoutParams(DYDensityUtils.dip2px(DIALOG_WIDTH_DP), DYDensityUtils.dip2px(DIALOG_HEIGHT_DP)));
                // Touching outside cancels the dialog without calling dismissListener. Only the
                // button below calls it, so an outside touch leaves the tip view visible.
                setCanceledOnTouchOutside(true);

                v.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                });
            }
        }

        public interface DismissListener {
            void onDismiss();
        }
    }
}
