/*
 * Builds the RMB recharge screen on the shared recharge fragment. The custom-amount input copies
 * what is typed into the adapter's custom FinGood and the pay button's label and enabled state.
 * The fragment implements the RmbView callbacks that the RMB presenter calls. These cover an
 * unqualified dialog that leads to real-name verification, an error toast and alternative-channel
 * hooks. The PayPal and hide-Tmall hooks do nothing here, and showTmallOption only hides the
 * option when the shop id is empty.
 */
package com.evmeto.module.payment.mvp.recharge.rmb;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleRnProvider;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.adapter.FinGoodAdapter;
import com.evmeto.module.payment.dialog.UnqualifiedDialog;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.mvp.recharge.RechargeFinBaseFragment;

public class RechargeFinRmbFragment extends RechargeFinBaseFragment implements RmbView {

    public static RechargeFinRmbFragment newInstance() {
        return new RechargeFinRmbFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recorded each time the fragment is created, including re-creation.
        PointManager.getInstance().addPoint("init_page_pay|page_pay|1");
    }

    @Override
    protected FinGoodAdapter.CustomFinListener getCustomFinListener() {
        // Created once and reused on later calls, so the same listener serves every bind.
        if (customFinListener == null) {
            customFinListener = new RmbCustomFinListener();
        }

        return customFinListener;
    }

    @Override
    protected String getMaxPriceLimitText(String maxQuantity) {
        // Puts the maximum quantity into the RMB limit string resource.
        return getContext().getResources().getString(R.string.max_price_limit_rmb, maxQuantity);
    }

    @Override
    protected void initViews(final View parentView) {
        super.initViews(parentView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        titleText.setText(R.string.yuchi_lack);
    }

    @Override
    protected String formatAmount(double rmbAmount) {
        // String.valueOf on a double always shows a decimal part, so an amount of 6 appears as
        // "6.0" in the text.
        return getResources().getString(R.string.pay_rmb, String.valueOf(rmbAmount));
    }

    @Override
    protected int getPaymentType() {
        return 1;
    }

    // 不处理触摸事件
    @Override
    public void handleTouch(MotionEvent event) {
    }

    @Override
    public void showUnqualifiedDialog(String message) {
        FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Removes a dialog already shown under the same tag, so repeated calls leave only one; the
        // back stack entry lets Back dismiss it.
        Fragment prev = fm.findFragmentByTag("PAYMENT_UNQUALIFIED");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        UnqualifiedDialog dialog = UnqualifiedDialog.newInstance();
        dialog.setContent(message);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each confirm tap; when the router returns null, the tap does
                // nothing.
                IModuleRnProvider provider = DYRouter.getInstance().navigation(IModuleRnProvider.class);
                if (provider != null) {
                    provider.openRealNameVerify(getActivity(), 0, 0);
                }
            }
        });
        dialog.show(ft, "PAYMENT_UNQUALIFIED");
    }

    @Override
    public void showPaypalOption() {
    }

    @Override
    public void showTmallOption(String shopId) {
        // An empty id falls back to hiding the option; a non-empty id causes no view change in
        // this method.
        if (TextUtils.isEmpty(shopId)) {
            hideTmallOption();
        }
    }

    @Override
    public void hideTmallOption() {
    }

    @Override
    public void showErrorToast(@Nullable String errCode, String errMsg) {
        // An empty message shows no toast, even when a code is present.
        if (TextUtils.isEmpty(errMsg)) {
            return;
        }

        // For example, message "Failed" with code "E1" gives "Failed: E1"; an empty code gives
        // just "Failed".
        StringBuilder sb = new StringBuilder(errMsg);
        if (!TextUtils.isEmpty(errCode)) {
            sb.append(": ").append(errCode);
        }
        // The cast selects the CharSequence overload of show.
        ToastUtils.show((CharSequence) sb.toString());
    }

    // region 处理自定义鱼翅的输入
    private class RmbCustomFinListener implements FinGoodAdapter.CustomFinListener {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            FinGood customGood = finGoodAdapter.getCustomFinGood();
            // Without a custom good in the adapter, the typed text is ignored.
            if (customGood == null) return;

            String amount;
            // An empty field counts as "0", so the label shows zero and the button is disabled.
            if (TextUtils.isEmpty(s)) {
                amount = "0";
            } else {
                amount = s.toString();
            }
            customGood.setQuantity(amount);

            payButton.setText(getResources().getString(R.string.pay_rmb, amount));
            // Only the exact text "0" disables payment; any other text, such as "5", enables it.
            payButton.setEnabled(!"0".equals(amount));
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Gaining focus opens the keyboard for the custom amount.
                DYKeyboardUtils.showKeyboard(getContext());
            } else {
                // Assumes the listener is attached to an EditText; clearing it fires
                // afterTextChanged with empty text, which resets the quantity to "0" and disables
                // the pay button.
                EditText editText = (EditText) v;
                editText.setText("");
                DYKeyboardUtils.hideKeyboard(getContext(), editText);
            }
        }
    }

    // endregion
}
