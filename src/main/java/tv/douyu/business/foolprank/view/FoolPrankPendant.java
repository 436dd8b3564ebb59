/*
 * Floating pendant that shows a prank-game panel. The first showFoolPrankView call inflates the
 * content layout and finds its rank, total-output, attack and blood views, and every call swaps
 * that layout into the pendant and binds a FoolPrankModel to it. Clicks on the attack view, the
 * close button, the confirm dialog's buttons and the rest of the panel all go through onClick,
 * which records whether the attack view was hit. The close button either hides the pendant at once
 * or opens a confirm dialog built on first use, depending on the constructor flag. A guide image
 * can be placed beside the pendant in the parent layout, and it is taken away on any pendant click
 * through performClick or whenever the pendant goes GONE.
 */
package tv.douyu.business.foolprank.view;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.pendant.base.BasePendant;
import tv.douyu.business.foolprank.model.FoolPrankModel;

/**
 * 游戏整蛊   浮窗   控制器
 */

public class FoolPrankPendant extends BasePendant {
    private static final int PENDANT_WIDTH = 82;
    private static final int PENDANT_HEIGHT = 166;
    private static final String MAX_DISPLAY_TEXT = "99999999+";//界面上最大显示99999999+ 或 --
    /**
     * Values above this cut-off are shown as MAX_DISPLAY_TEXT by formatAttackValue.
     */
    private static final long MAX_DISPLAY_VALUE = 9999999999L;//界面上最大显示99999999+ 或 --
    /**
     * In bindModel, ranks above this are shown as "500+" and ranks of zero or below as "--".
     */
    private static final int MAX_RANK = 500;//界面上最大显示500+ 或 --

    /**
     * Inflated once by showFoolPrankView and reused; while it is null, the child view fields below
     * have not been found yet.
     */
    private View contentView;
    private TextView totalOutputView;
    private AttackView attackView;
    private BloodAmountView bloodAmountView;
    private TextView rankNumberView;
    /**
     * Non-null only while the guide image is attached to the parent, so it doubles as the flag
     * checked by add and remove.
     */
    private ImageView attackGuideView;
    /**
     * Tag passed with contentView to replaceNoticeView.
     */
    public static final String tagShowFoolPrankView = "showFoolPrankView";
    /**
     * Built on the first close click that needs confirmation and reused after that.
     */
    private Dialog closeConfirmDialog;
    private boolean showCloseConfirm = false;//是否显示关闭浮窗的确认框
    /**
     * Reset at the start of every onClick, so it reflects only the latest click.
     */
    private boolean attackClicked = false;//是否点击了攻击按钮


    /**
     * showCloseConfirm decides whether the close button hides the pendant at once or asks first.
     */
    public FoolPrankPendant(final Context context, boolean showCloseConfirm) {
        super(context);
        this.showCloseConfirm = showCloseConfirm;
    }

    @Override
    protected int getSHeight() {
        return dpToPx(PENDANT_HEIGHT);
    }

    @Override
    protected int getSWidth() {
        return dpToPx(PENDANT_WIDTH);
    }

    @Override
    protected void adjustBasicView() {
        //调整间距大小
        RelativeLayout.LayoutParams pendantViewParams = (RelativeLayout.LayoutParams) pendantView.getLayoutParams();
        // The close button below gets the same 16 dp top margin, which keeps the two aligned at
        // the top.
        pendantViewParams.topMargin = dpToPx(16);
        pendantView.setLayoutParams(pendantViewParams);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
        closeParams.width = dpToPx(37);
        closeParams.height = dpToPx(23);
        closeParams.topMargin = dpToPx(16);
        closeParams.rightMargin = dpToPx(1);
        closeBtn.setLayoutParams(closeParams);
        //去掉关闭按钮的图片
        closeBtn.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showBeforeCompete() {
    }

    /**
     * Must run before the countdown and animation methods, because they use child views that are
     * only found here.
     */
    public void showFoolPrankView(FoolPrankModel m) {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.fool_prank_pendant_layout, null);
            contentView.setBackgroundResource(R.drawable.fool_prank_pendant_bg);
            ensureInitialized();
        }
        // Runs on every call, not only the first, so the panel is put back even when the layout
        // was already inflated.
        replaceNoticeView(contentView, tagShowFoolPrankView);
        bindModel(m);
    }

    @Override
    public void onClick(View v) {
        attackClicked = false;
        if (attackView != null && attackView.getId() == v.getId()) {
            attackClicked = true;
            // Goes through the overridden performClick, so the guide image is removed before the
            // base click handling.
            performClick();
        } else if (R.id.pendant_close == v.getId()) {
            if (!showCloseConfirm) {//直接关闭浮窗，不需要显示确认框
                setUserClickClose(true);
                setVisibility(GONE);
            } else {//显示确认框
                try {
                    // Builds or shows the confirm dialog, whose buttons call back into this
                    // onClick. Any exception here is only logged, and the pendant stays visible.
                    inflateViews();
                } catch (Exception e) {
                    MasterLog.error(TAG, "显示关闭确认弹窗出错\n" + e);
                }
            }
        } else if (R.id.fool_prank_confirm_close == v.getId() || R.id.fool_prank_confirm_cancel == v.getId()) {
            // Cancel and the dialog's close icon only dismiss the dialog; the pendant stays.
            if (closeConfirmDialog != null && closeConfirmDialog.isShowing()) {
                closeConfirmDialog.dismiss();
            }
        } else if (R.id.fool_prank_confirm_ok == v.getId()) {
            if (closeConfirmDialog != null && closeConfirmDialog.isShowing()) {
                closeConfirmDialog.dismiss();
            }
            // Hides the pendant the same way as the no-confirmation path above, after the dialog
            // is gone.
            setUserClickClose(true);
            setVisibility(GONE);
        } else {
            // Any other view using this listener, such as the panel background, counts as a click
            // on the pendant.
            performClick();
        }
    }

    @Override
    public boolean performClick() {
        removePendantToast();
        return super.performClick();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {//无论何时隐藏浮窗都隐藏提示气泡
            removePendantToast();
        }
    }

    /**
     * 是否点击了攻击按钮且关闭浮窗需要确认
     */
    public boolean isClickJumpAttackWindow() {
        // True only when the most recent onClick hit the attack view and the pendant was built
        // with showCloseConfirm.
        return attackClicked && showCloseConfirm;
    }

    /**
     * 设置等待复活的倒计时
     */
    public void waitResurgenceCountDown(long endTime) {
        // bloodAmountView stays null until showFoolPrankView has run.
        bloodAmountView.waitResurgenceCountDown(endTime);
    }

    /**
     * 设置复活保护的倒计时
     */
    public void protectionCountDown(int remainSeconds) {
        bloodAmountView.protectionCountDown(remainSeconds);
    }

    /**
     * 开启攻击金额的上下轮播动画
     */
    public void startAttackAnim() {
        attackView.startSwitch();
    }

    /**
     * 停止攻击金额的上下轮播动画
     */
    public void stopAttackAnim() {
        attackView.clearAnimation();
    }

    private void ensureInitialized() {
        rankNumberView = (TextView) contentView.findViewById(R.id.fool_prank_rank_number);//排名
        totalOutputView = (TextView) contentView.findViewById(R.id.fool_prank_total_output);//总贡献
        attackView = (AttackView) contentView.findViewById(R.id.fool_prank_attack_amount);//攻击金额
        attackView.setOnClickListener(this);
        bloodAmountView = (BloodAmountView) contentView.findViewById(R.id.fool_prank_blood_amount);//血量
        // The whole panel also reports clicks here, and onClick treats them as pendant clicks.
        contentView.setOnClickListener(this);
    }

    private void bindModel(FoolPrankModel m) {
        String rank = m.getRank();
        int tmpRank = DYNumberUtils.parseInt(rank, 0);
        // Example: "0" or text that does not parse gives "--", "501" gives "500+", and "42" is
        // shown as the original string.
        rankNumberView.setText(tmpRank <= 0 ? "--" : (tmpRank > MAX_RANK ? "500+" : rank));
        totalOutputView.setText(formatAttackValue(m.getTotalOutput()));
        attackView.setText(formatAttackValue(m.getAttackValue()));
        bloodAmountView.updateView(m.getCurrentBlood(), m.getTotalBlood(), m.getBloodStatus(), m.getStatusTime());
    }


    private String formatAttackValue(String value) {
        long tmp = DYNumberUtils.parseLong(value, 0L);
        // Zero, negative or unparsable text gives "--"; anything above MAX_DISPLAY_VALUE gives
        // MAX_DISPLAY_TEXT; every other value goes to DYNumberUtils.formatLargeNumber.
        return tmp <= 0 ? "--" : (tmp > MAX_DISPLAY_VALUE ? MAX_DISPLAY_TEXT : DYNumberUtils.formatLargeNumber(tmp, 1, false));
    }

    /**
     * 显示Toast
     */
    public void addPendantToast() {
        // Added only once, so a second call while the image is attached does nothing.
        if (attackGuideView == null) {//先为气泡提示预留出空间
            attackGuideView = new ImageView(getContext());
            attackGuideView.setImageResource(R.drawable.fool_prank_attack_guide);
            int w = dpToPx(74);
            int h = dpToPx(34.5f);
            FrameLayout.LayoutParams toastParams = new FrameLayout.LayoutParams(w, h);
            // Places the image 94 dp from the parent's top. The casts here require the parent to
            // be a ViewGroup whose children use FrameLayout.LayoutParams.
            toastParams.topMargin = dpToPx(94);
            ((ViewGroup) getParent()).addView(attackGuideView, toastParams);

            FrameLayout.LayoutParams paramsThis = (FrameLayout.LayoutParams) getLayoutParams();
            // Shifts the pendant right by the image width, 74 dp in pixels, so the two sit side by
            // side.
            paramsThis.leftMargin = w;
            setLayoutParams(paramsThis);
        }
    }

    /**
     * 移除Toast
     */
    public void removePendantToast() {
        // Undoes addPendantToast: it detaches the image, restores a zero left margin, and clears
        // the field so a later add builds a new image.
        if (attackGuideView != null) {
            ((ViewGroup) getParent()).removeView(attackGuideView);
            FrameLayout.LayoutParams paramsThis = (FrameLayout.LayoutParams) getLayoutParams();
            paramsThis.leftMargin = 0;
            setLayoutParams(paramsThis);
            attackGuideView = null;
        }
    }

    private int dpToPx(float dp) {
        return DYDensityUtils.dip2px(dp);
    }

    private void inflateViews() {
        // Built once, and its three buttons send their clicks to this pendant's onClick.
        if (closeConfirmDialog == null) {//初始化确认框相关View
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fool_prank_close_pendant_confirm, null);
            contentView.findViewById(R.id.fool_prank_confirm_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.fool_prank_confirm_ok).setOnClickListener(this);
            contentView.findViewById(R.id.fool_prank_confirm_close).setOnClickListener(this);

            closeConfirmDialog = new Dialog(getContext(), R.style.MyDialogStyle);
            closeConfirmDialog.setContentView(contentView);
            // Touches outside the dialog do not dismiss it.
            closeConfirmDialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = closeConfirmDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = dpToPx(280);//宽高可设置具体大小
            lp.height = dpToPx(174);
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(R.drawable.fool_prank_close_pendant_confirm_bg);
        }
        // Prevents a second show of the same dialog when the close button is clicked repeatedly.
        if (!closeConfirmDialog.isShowing()) {
            closeConfirmDialog.show();
        }
    }

}
